/*
 * Image loading helpers for coloring pictures. Static methods read images bundled in assets or
 * look up drawable ids by name, and fall back to the launcher background when an asset cannot be
 * opened. Instance methods use the stored context to choose a selection thumbnail: a copy saved
 * through ImageSaver if one exists, otherwise the bundled asset. Glide then loads the chosen
 * image.
 */
package com.dalrelio.coloringglittergirls.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.infocombinat.coloringlib.ImageSaver;
import com.dalrelio.coloringglittergirls.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class Common {

    Context context;

    public Common(Context context) {
        this.context = context;
    }

    public static Drawable loadDrawableImageFromAsset(Context context, String name) {
        // .png is appended, so name comes without an extension; try-with-resources closes the
        // stream on both paths.
        try (InputStream ims = context.getAssets().open(name + ".png")) {
            return Drawable.createFromStream(ims, null);
        } catch (IOException ex) {
            // Any IOException, such as a missing asset, yields the launcher background instead of
            // null.
            return context.getResources().getDrawable(R.drawable.ic_launcher_background);
        }
    }

    public static int loadResourseImageFromDrawable(Context context, String name) {
        // Returns 0 when this package has no drawable of that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static Bitmap loadBitmapImageFromAsset(Context context, String name) {
        // Unlike the Drawable variant, this one expects a .jpg asset.
        try (InputStream ims = context.getAssets().open(name + ".jpg")) {
            return BitmapFactory.decodeStream(ims);
        } catch (IOException ex) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_background);
        }
    }

    public void loadBitmapImageFromFileSystem(ImageView imageView, String selFolder, String picName) {
        Log.i("myTag", "loadFromSystem");
        File f = new ImageSaver(context).setDirectoryName(selFolder).
                setFileName(picName).
                createFile();

        // With the disk cache off and the memory cache skipped, a file rewritten under the same
        // name is read again rather than served stale from a cache.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(imageView)
                .load(f)
                .apply(requestOptions)
                .skipMemoryCache(true)
                .into(imageView);
    }

    public void loadBitmapImageFromAsset(ImageView imageView, String picName) {
        Log.i("myTag", "loadFromAssets");
        String path = "file:///android_asset/1/pic_m/" + picName + ".jpg";

        Glide.with(imageView).load(Uri.parse(path)).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public void loadBitmapToImageSelection(ImageView imageView, String selFolder, String picName) {
        // Example: picName 7 looks for 1_pic_7.png in selFolder; if it is absent, the asset 7.jpg
        // is shown instead.
        if (isImageSave("1_pic_" + picName + ".png", selFolder)) {
            loadBitmapImageFromFileSystem(imageView, selFolder, "1_pic_" + picName + ".png");
        } else
            loadBitmapImageFromAsset(imageView, picName);
    }

    private boolean isImageSave(String pictureFileName, String selFolder) {
        ImageSaver imageSaver = new ImageSaver(context);
        return imageSaver.setFileName(pictureFileName).setDirectoryName(selFolder).exist();

    }
}
