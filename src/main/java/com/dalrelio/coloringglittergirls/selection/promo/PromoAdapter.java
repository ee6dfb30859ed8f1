/*
 * Turns a list of promo items into icon views for PromoLinearLayout. Each view gets a click
 * handler that reports the item's app value to the optional PromoListener. When a PromoLoader is
 * set, each view also starts downloading its icon from the promo base address joined with the
 * item's icon name. The setters return the adapter so they can be chained right after
 * construction.
 */
package com.dalrelio.coloringglittergirls.selection.promo;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.promo.model.ItemModel;
import com.dalrelio.coloringglittergirls.R;

import java.util.ArrayList;

public class PromoAdapter extends BaseAdapter {
    /**
     * Icon names are appended straight to this address, which already ends in a slash.
     */
    private static final String PROMO_URL = "http://promo.example/coloringglittergirls/";
    private LayoutInflater lInflater;
    private ArrayList<ItemModel> promoList;
    private PromoLoader promoLoader;
    private PromoListener listener;

    /**
     * Only the reference is stored, so getCount and getView see the caller's list as it is at the
     * time of each call.
     */
    public PromoAdapter(Context context, ArrayList<ItemModel> promoList) {
        this.promoList = promoList;
        lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public PromoAdapter setListener(PromoListener listener) {
        this.listener = listener;
        return this;
    }

    public PromoAdapter setPromoLoader(PromoLoader promoLoader) {
        this.promoLoader = promoLoader;
        return this;
    }

    @Override
    public int getCount() {
        return promoList.size();
    }

    @Override
    public Object getItem(int position) {
        return promoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions, not items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // convertView is reused when given; PromoLinearLayout always passes null, so there every
        // call inflates a new item.
        if (view == null) {
            view = lInflater.inflate(R.layout.promo_item, parent, false);
        }

        ItemModel model = promoList.get(position);
        ImageView imageView = view.findViewById(R.id.promoImage);
        // The listener is read at tap time, so one set after getView still receives taps; with
        // none set a tap does nothing.
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPromoClick(model.getApp());
            }
        });

        if (promoLoader != null) {
            // Example: an icon value of icon1.png yields the base address followed directly by
            // icon1.png.
            promoLoader.loadPromoIconFromOnline(imageView, Uri.parse(PROMO_URL + model.getIcon()));
        }

        return view;
    }

}
