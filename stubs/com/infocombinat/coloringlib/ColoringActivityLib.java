/* Stand-in for the coloring library com.infocombinat.coloringlib (outside code, not served). */
package com.infocombinat.coloringlib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * A coloring screen: a tap on the picture fills the tapped region, bounded by dark outline pixels,
 * with the palette's colour (sprinkled with glitter and stars for a glitter colour), or with the
 * dropper on takes the tapped colour. Each fill is saved as bitmaps/[nCategoryNumber]_pic_[picI].png.
 */
public abstract class ColoringActivityLib extends AppCompatActivity implements TouchImageView.Listener {
    protected int picI;
    protected String sCategoryNumber;
    protected int nCategoryNumber;
    protected TouchImageView coloringView;
    protected View prevButton;
    protected View nextButton;
    protected Coloring coloring = new Coloring();

    private ArrayList<Sound.SoundType> sounds = new ArrayList<>();
    private ViewPager palettePager;
    private int pageLayout;
    private SelectionPalette palette;
    private Bitmap picture;
    /** Star sizes are in ten-thousandths of the picture's width. */
    private int minStarSize, maxStarSize;
    /** One pixel in glitterChance sparkles; one star in starChance * 100 pixels. */
    private int glitterChance, starChance;
    private final Random random = new Random();

    protected abstract void markColorButtonActive(View button);

    protected abstract void markColorButtonInactive(View button);

    protected abstract void markGlitterActive(View button);

    protected abstract void markGlitterInactive(View button);

    protected abstract void markColorDropperActive(View button);

    protected abstract void markColorDropperInactive(View button);

    /** Called with each palette button as it is made. */
    public abstract void setColorDropperButton(View view);

    public abstract void setColorPickerButton(View view);

    public abstract void setGlitterButton(View view);

    /** Called after each zoom change. */
    protected abstract void UpdateView();

    /** Pixels darker than this in red, green and blue are outlines, which stop a fill. */
    protected abstract int getBlackColorBound();

    protected abstract SelectionPalette.TypeAdapterVP getViewPagerType();

    protected abstract int getColorHistNum();

    protected abstract int getPalettePagesCount();

    /** The sounds played on the palette's taps. */
    public void setSound(ArrayList<Sound.SoundType> sounds) {
        this.sounds = sounds;
    }

    void playSounds() {
        for (Sound.SoundType type : sounds)
            Sound.playSound(type);
    }

    public void setColoringView(TouchImageView coloringView) {
        this.coloringView = coloringView;
        coloringView.setListener(this);
    }

    public void setLayoutTouchImage(int top, int bottom, int left, int right) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) coloringView.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        coloringView.setLayoutParams(params);
    }

    public void setResources(ViewPager palettePager, int pageLayout) {
        this.palettePager = palettePager;
        this.pageLayout = pageLayout;
    }

    public void initPalettePager(Coloring coloring, View prevButton, View nextButton) {
        palette = new SelectionPalette(this, coloring, pageLayout);
        palettePager.setAdapter(palette);
        prevButton.setOnClickListener(v -> palettePager.setCurrentItem(palettePager.getCurrentItem() - 1));
        nextButton.setOnClickListener(v -> palettePager.setCurrentItem(palettePager.getCurrentItem() + 1));
    }

    public void setGlitterOptions(int minStarSize, int maxStarSize, int glitterChance, int starChance) {
        this.minStarSize = minStarSize;
        this.maxStarSize = maxStarSize;
        this.glitterChance = glitterChance;
        this.starChance = starChance;
    }

    private ImageSaver saver() {
        return new ImageSaver(this).setDirectoryName("bitmaps").setFileName(nCategoryNumber + "_pic_" + picI + ".png");
    }

    /** The saved coloring when there is one, else the asset [sCategoryNumber][picI].png. */
    public void loadImage() {
        Bitmap bitmap = saver().load();
        if (bitmap == null) {
            try (InputStream in = getAssets().open(sCategoryNumber + picI + ".png")) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.e("ColoringActivityLib", "no picture " + sCategoryNumber + picI, e);
                return;
            }
        }
        picture = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        coloringView.setImageBitmap(picture);
    }

    @Override
    public void onZoomChanged() {
        UpdateView();
    }

    @Override
    public void onPictureTap(int x, int y) {
        if (picture == null)
            return;
        if (coloring.dropper) {
            coloring.color = picture.getPixel(x, y) | 0xFF000000;
            coloring.glitter = false;
            palette.onColorPicked();
            return;
        }
        int bound = getBlackColorBound();
        if (isOutline(picture.getPixel(x, y), bound))
            return;
        fill(x, y, bound);
        coloringView.invalidate();
        coloring.addToHistory(getColorHistNum());
        palette.onHistoryChanged();
        try {
            saver().save(picture);
        } catch (IOException e) {
            Log.e("ColoringActivityLib", "not saved", e);
        }
    }

    private static boolean isOutline(int pixel, int bound) {
        return Color.red(pixel) < Color.red(bound) && Color.green(pixel) < Color.green(bound)
                && Color.blue(pixel) < Color.blue(bound);
    }

    private void fill(int x, int y, int bound) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        boolean[] region = new boolean[pixels.length];
        int[] stack = new int[pixels.length];
        int top = 0;
        stack[top++] = y * width + x;
        region[y * width + x] = true;
        while (top > 0) {
            int p = stack[--top];
            int px = p % width;
            int[] neighbours = {px > 0 ? p - 1 : -1, px < width - 1 ? p + 1 : -1, p - width, p + width};
            for (int q : neighbours) {
                if (q >= 0 && q < pixels.length && !region[q] && !isOutline(pixels[q], bound)) {
                    region[q] = true;
                    stack[top++] = q;
                }
            }
        }
        int sparkle = ColorUtils.blendARGB(coloring.color, Color.WHITE, 0.6f);
        for (int p = 0; p < pixels.length; p++) {
            if (!region[p])
                continue;
            pixels[p] = coloring.color;
            if (coloring.glitter && glitterChance > 0 && random.nextInt(glitterChance) == 0)
                pixels[p] = sparkle;
        }
        if (coloring.glitter && starChance > 0) {
            for (int p = 0; p < pixels.length; p++) {
                if (region[p] && random.nextInt(starChance * 100) == 0)
                    drawStar(pixels, region, width, p % width, p / width);
            }
        }
        picture.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** A four-pointed white star, kept inside the filled region. */
    private void drawStar(int[] pixels, boolean[] region, int width, int cx, int cy) {
        int size = minStarSize + random.nextInt(Math.max(1, maxStarSize - minStarSize + 1));
        int radius = Math.max(1, width * size / 10000);
        for (int d = -radius; d <= radius; d++) {
            int diagonal = Math.abs(d) <= radius / 2 ? d : 0;
            int[][] points = {{cx + d, cy}, {cx, cy + d}, {cx + diagonal, cy + diagonal}, {cx + diagonal, cy - diagonal}};
            for (int[] point : points) {
                int p = point[1] * width + point[0];
                if (point[0] >= 0 && point[0] < width && p >= 0 && p < pixels.length && region[p])
                    pixels[p] = Color.WHITE;
            }
        }
    }
}
