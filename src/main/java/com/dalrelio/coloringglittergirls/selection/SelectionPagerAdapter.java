/*
 * Supplies the selection pager with SelectionActivity.PAGES_N pages: a SelectionFragment for every
 * position but the last, and the promo page at the last index.
 */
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
        // The promo page always comes last, and the positions before it are pictures.
        if (position == SelectionActivity.PAGES_N - 1)
            return SelectionFragmentLast.newInstance();
        else
            return SelectionFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // getItem tests the last index against this same constant, so both stay in step.
        return SelectionActivity.PAGES_N;
    }
}
