package com.dalrelio.coloringglittergirls.selection;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class SelectionPagerAdapter extends FragmentPagerAdapter {

    SelectionPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 15 is the last of the 16 pages (see getCount), so the promo page always comes
        // last and positions 0 to 14 are pictures.
        if (position == 15)
            return SelectionFragmentLast.newInstance();
        else
            return SelectionFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Must stay one more than the promo position checked in getItem.
        return 16;
    }
}
