/*
 * Loads promo icons into ImageViews through Glide, reusing one set of request options: a 2000 ms
 * timeout, a spinning progress placeholder, and disk caching of both source and transformed data.
 * The loader registers itself as the Glide request listener and forwards success and failure to an
 * optional IPromoLoadCallback. Both handlers return false, so Glide still applies the result or
 * the failure to the view itself.
 */
package com.dalrelio.coloringglittergirls.selection.promo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dalrelio.coloringglittergirls.MyApplication;

public class PromoLoader implements RequestListener {
    private Context context;
    /**
     * Null when the one-argument constructor is used; load results then only reach Glide's own
     * handling.
     */
    private IPromoLoadCallback promoLoadCallback;
    private RequestOptions requestOptions;

    public PromoLoader(Context context) {
        this.context = context;
        // The options are built once per loader and shared by every icon it loads.
        initRequestOptions();
    }

    public PromoLoader(Context context, IPromoLoadCallback promoLoadCallback) {
        this.context = context;
        this.promoLoadCallback = promoLoadCallback;
        initRequestOptions();
    }


    private void initRequestOptions() {
        requestOptions = new RequestOptions();
        requestOptions.timeout(2000);
        // A single drawable instance serves as the placeholder for every request made with these
        // options.
        requestOptions.placeholder(getProgressDrawable());
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public void loadPromoIconFromOnline(ImageView imageView, Uri uri) {
        // Glide is bound to the application instance rather than to a view or activity, so these
        // requests follow the application's lifecycle, not a screen's.
        Glide.with(MyApplication.getInstance())
                .load(uri)
                .apply(requestOptions)
                .listener(this)
                .into(imageView);
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        if (promoLoadCallback != null) {
            promoLoadCallback.onLoadFailed();
        }
        // Returning false lets Glide go on to its normal failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        if (promoLoadCallback != null) {
            promoLoadCallback.onResourceReady();
        }
        return false;
    }

    private Drawable getProgressDrawable() {
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(15f);
        circularProgressDrawable.setColorSchemeColors(Color.BLACK);
        // Started here so the placeholder is already animating when it is first shown.
        circularProgressDrawable.start();
        return circularProgressDrawable;
    }

    public interface IPromoLoadCallback{
        void onLoadFailed();
        void onResourceReady();
    }
}
