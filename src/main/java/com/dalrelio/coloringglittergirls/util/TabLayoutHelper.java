package com.dalrelio.coloringglittergirls.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Keeps the page dots of a TabLayout in step with a ViewPager, and its tab mode with the width that
 * the dots need.
 */
public class TabLayoutHelper {
    private final TabLayout tabLayout;
    private final ViewPager viewPager;
    /** One listener for every helper, so a TabLayout holds it once however many helpers it gets. */
    private static final View.OnLayoutChangeListener TAB_MODE_ADJUSTER =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> adjustTabMode((TabLayout) v);

    public TabLayoutHelper(TabLayout tabLayout, ViewPager viewPager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /**
     * When enabled, the dots are fixed while they all fit the TabLayout's width, and scroll when
     * they don't.
     */
    public void setAutoAdjustTabModeEnabled(boolean enabled) {
        tabLayout.removeOnLayoutChangeListener(TAB_MODE_ADJUSTER);
        if (enabled) {
            tabLayout.addOnLayoutChangeListener(TAB_MODE_ADJUSTER);
            adjustTabMode(tabLayout);
        }
    }

    /**
     * One dot for each page of the pager's adapter, with the current page's dot selected.
     */
    public void updateAllTabs() {
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (tabLayout.getTabCount() != count) {
            tabLayout.removeAllTabs();
            for (int i = 0; i < count; i++)
                tabLayout.addTab(tabLayout.newTab(), false);
        }
        TabLayout.Tab tab = tabLayout.getTabAt(viewPager.getCurrentItem());
        if (tab != null && !tab.isSelected())
            tab.select();
    }

    private static void adjustTabMode(TabLayout tabLayout) {
        int available = tabLayout.getWidth() - tabLayout.getPaddingLeft() - tabLayout.getPaddingRight();
        if (available <= 0 || tabLayout.getChildCount() == 0)
            return;
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        int needed = 0;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View dot = strip.getChildAt(i);
            dot.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            needed += dot.getMeasuredWidth();
        }
        int mode = needed <= available ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE;
        if (tabLayout.getTabMode() != mode)
            tabLayout.setTabMode(mode);
    }
}
