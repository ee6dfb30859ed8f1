/*
 * A horizontal LinearLayout that builds all its children from a PromoAdapter at once, when the
 * adapter is set, instead of recycling views as list widgets do. Every constructor forces
 * horizontal orientation. Setting a different adapter, or null, removes the old children first.
 */
package com.dalrelio.coloringglittergirls.selection.promo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PromoLinearLayout extends LinearLayout {

    private PromoAdapter adapter;

    public PromoLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PromoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PromoLinearLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(PromoAdapter adapter) {
        // The check is by identity only, so setting the same adapter again does not pick up
        // changes to its list.
        if (this.adapter == adapter) {
            return;
        }
        this.adapter = adapter;
        reloadChildViews();
    }

    private void reloadChildViews() {
        removeAllViews();

        if (adapter == null) {
            return;
        }

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A null convertView makes the adapter create a fresh view for every position; null
            // results are skipped.
            View view = adapter.getView(i, null, this);
            if (view != null) {
                addView(view);
            }
        }

        requestLayout();
    }

}
