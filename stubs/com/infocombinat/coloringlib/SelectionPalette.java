/* Stand-in for the coloring library com.infocombinat.coloringlib (outside code, not served). */
package com.infocombinat.coloringlib;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * The palette pages: two rows of colours computed around the hue circle (the first of glitter
 * colours for GLITTER_BUTTONS_FIRST_ROW), then a row with the dropper and the colour history.
 */
public class SelectionPalette extends PagerAdapter {
    public enum TypeAdapterVP {GLITTER_BUTTONS_FIRST_ROW}

    private static final int COLUMNS = 6;
    private final ColoringActivityLib activity;
    private final Coloring coloring;
    private final int pageLayout;
    private final ArrayList<ViewGroup> historyRows = new ArrayList<>();
    private View activeButton;
    private boolean activeGlitter;
    private View activeDropper;

    SelectionPalette(ColoringActivityLib activity, Coloring coloring, int pageLayout) {
        this.activity = activity;
        this.coloring = coloring;
        this.pageLayout = pageLayout;
    }

    @Override
    public int getCount() {
        return activity.getPalettePagesCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup page = (ViewGroup) LayoutInflater.from(activity).inflate(pageLayout, container, false);
        boolean glitterRow = activity.getViewPagerType() == TypeAdapterVP.GLITTER_BUTTONS_FIRST_ROW;
        for (int row = 0; row < 2; row++) {
            ViewGroup line = addRow(page);
            for (int column = 0; column < COLUMNS; column++) {
                float hue = 360f * (position * COLUMNS + column) / (getCount() * COLUMNS);
                int color = Color.HSVToColor(new float[]{hue, row == 0 ? 0.5f : 0.9f, row == 0 ? 1f : 0.8f});
                line.addView(colorButton(color, glitterRow && row == 0));
            }
        }
        ViewGroup history = addRow(page);
        ImageView dropper = newButton();
        activity.setColorDropperButton(dropper);
        activity.markColorDropperInactive(dropper);
        dropper.setOnClickListener(this::onDropperClick);
        history.addView(dropper);
        historyRows.add(history);
        fillHistory(history);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewGroup page = (ViewGroup) object;
        historyRows.remove(page.getChildAt(page.getChildCount() - 1));
        container.removeView(page);
    }

    private ViewGroup addRow(ViewGroup page) {
        LinearLayout row = new LinearLayout(activity);
        // One slot for each button of the widest row, so that every row fits the page.
        row.setWeightSum(Math.max(COLUMNS, activity.getColorHistNum() + 1));
        page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private ImageView newButton() {
        ImageView button = new ImageView(activity);
        int height = (int) (36 * activity.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 1f);
        params.setMargins(2, 2, 2, 2);
        button.setLayoutParams(params);
        button.setScaleType(ImageView.ScaleType.FIT_XY);
        return button;
    }

    private View colorButton(int color, boolean glitter) {
        ImageView button = newButton();
        button.setBackgroundColor(color);
        if (glitter)
            activity.setGlitterButton(button);
        else
            activity.setColorPickerButton(button);
        mark(button, glitter, false);
        button.setOnClickListener(v -> {
            activity.playSounds();
            if (activeButton != null)
                mark(activeButton, activeGlitter, false);
            setDropper(null);
            activeButton = v;
            activeGlitter = glitter;
            mark(v, glitter, true);
            coloring.color = color;
            coloring.glitter = glitter;
        });
        return button;
    }

    private void mark(View button, boolean glitter, boolean active) {
        if (glitter) {
            if (active) activity.markGlitterActive(button);
            else activity.markGlitterInactive(button);
        } else if (active) activity.markColorButtonActive(button);
        else activity.markColorButtonInactive(button);
    }

    private void onDropperClick(View dropper) {
        activity.playSounds();
        setDropper(coloring.dropper ? null : dropper);
    }

    private void setDropper(View dropper) {
        if (activeDropper != null)
            activity.markColorDropperInactive(activeDropper);
        activeDropper = dropper;
        coloring.dropper = dropper != null;
        if (dropper != null)
            activity.markColorDropperActive(dropper);
    }

    /** After the dropper took a colour from the picture, no palette button holds the colour. */
    void onColorPicked() {
        setDropper(null);
        if (activeButton != null)
            mark(activeButton, activeGlitter, false);
        activeButton = null;
    }

    void onHistoryChanged() {
        for (ViewGroup row : historyRows)
            fillHistory(row);
    }

    private void fillHistory(ViewGroup row) {
        row.removeViews(1, row.getChildCount() - 1);
        for (long entry : coloring.history)
            row.addView(colorButton((int) entry, entry >> 32 != 0));
    }
}
