/*
 * Drives the coloring screen through AppTest's helpers. openPicture goes from the start screen
 * through the selection screen to the first picture. tap maps a picture pixel through the view's
 * image matrix into a touch, and pick taps a palette button and reads back its colour. The tests
 * then check the coloured bitmap pixel by pixel against the square outline described below, so
 * every coordinate they use depends on that picture's layout.
 */
package com.dalrelio.coloringglittergirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dalrelio.coloringglittergirls.selection.SelectionActivity;
import com.dalrelio.coloringglittergirls.util.InterstitialManager;
import com.infocombinat.coloringlib.TouchImageView;

import org.junit.Test;

/** Picture 1 is a black square outline from (60, 60) to (340, 340) on a white 400 x 400 picture. */
public class ColoringTest extends AppTest {
    /**
     * Opens the first picture of the first selection page; next checks that the started intent is
     * for ColoringActivity before building it.
     */
    static ColoringActivity openPicture() {
        SelectionActivity selection = openSelection();
        selection.findViewById(R.id.imageView0).performClick();
        return next(selection, ColoringActivity.class);
    }

    /**
     * The fill test reads this one reference again after later taps, so it expects fills to draw
     * into this same bitmap.
     */
    static Bitmap picture(ColoringActivity coloring) {
        return ((BitmapDrawable) ((TouchImageView) coloring.findViewById(R.id.coloringView)).getDrawable()).getBitmap();
    }

    /** Taps the screen where the picture's pixel (x, y) is shown. */
    static void tap(ColoringActivity coloring, int x, int y) {
        TouchImageView view = coloring.findViewById(R.id.coloringView);
        // Adding 0.5 aims at the pixel's centre, so the mapped point falls inside that pixel at
        // any zoom; for example, pixel (200, 200) becomes (200.5, 200.5) before mapping.
        float[] point = {x + 0.5f, y + 0.5f};
        // Turns picture coordinates into view coordinates using the current zoom and pan.
        view.getImageMatrix().mapPoints(point);
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
        // The fill may post work to the main looper, so the looper is drained before the caller
        // reads pixels.
        idle();
    }

    /** Rows of a palette page: glitter colours, plain colours, then the dropper and the history. */
    static View paletteButton(ColoringActivity coloring, int row, int column) {
        // Takes the pager's first child as the page of palette rows; rows are that page's
        // children, and buttons are the children of a row.
        ViewGroup page = (ViewGroup) ((ViewPager) coloring.findViewById(R.id.pagerPalette)).getChildAt(0);
        return ((ViewGroup) page.getChildAt(row)).getChildAt(column);
    }

    /** Taps a palette button and gives its colour. */
    static int pick(View button) {
        button.performClick();
        // The cast needs a ColorDrawable background, so only colour buttons can be passed here.
        return ((ColorDrawable) button.getBackground()).getColor();
    }

    @Test
    public void fillsRegionsPicksColoursAndKeepsThem() throws Exception {
        // A one-element array lets the anonymous callback count showings, since a captured local
        // int must be effectively final.
        int[] shown = {0};
        // The listener goes on the shared interstitial before a picture is opened, so opening the
        // picture must show the ad exactly once.
        InterstitialManager.getInstance(openSelection()).setListeners(new InterstitialManager.FullScreenUserCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                shown[0]++;
            }
        });
        ColoringActivity coloring = openPicture();
        assertEquals(1, shown[0]);
        assertEquals(12, ((ViewPager) coloring.findViewById(R.id.pagerPalette)).getAdapter().getCount());

        // Row 1, column 0 is a plain colour. Filling at (200, 200) inside the square must reach
        // the inner corner (70, 330), stop at the outline (62, 200) and leave the outside (10, 10)
        // white.
        int inside = pick(paletteButton(coloring, 1, 0));
        tap(coloring, 200, 200);
        Bitmap picture = picture(coloring);
        assertEquals(inside, picture.getPixel(200, 200));
        assertEquals(inside, picture.getPixel(70, 330));
        assertEquals(Color.WHITE, picture.getPixel(10, 10));
        assertEquals(Color.BLACK, picture.getPixel(62, 200));

        // A second plain colour fills the outside from (10, 10) round to the far corner (399,
        // 399), while the inside keeps its colour.
        int outside = pick(paletteButton(coloring, 1, 3));
        tap(coloring, 10, 10);
        assertEquals(outside, picture.getPixel(399, 399));
        assertEquals(inside, picture.getPixel(200, 200));
        // The dropper's row holds 3 children: the dropper at 0, then the used colours newest
        // first, so the outside colour is at 1 and the inside colour at 2.
        ViewGroup history = (ViewGroup) paletteButton(coloring, 2, 0).getParent();
        assertEquals(3, history.getChildCount());
        assertEquals(outside, ((ColorDrawable) history.getChildAt(1).getBackground()).getColor());
        assertEquals(inside, ((ColorDrawable) history.getChildAt(2).getBackground()).getColor());

        // With the dropper chosen, a tap inside picks up the inside colour, and the next tap
        // paints it over the outside.
        paletteButton(coloring, 2, 0).performClick();
        tap(coloring, 200, 200);
        tap(coloring, 10, 10);
        assertEquals(inside, picture.getPixel(10, 10));

        // Rebuilding the coloring screen from the same intent, and reopening the selection
        // thumbnail, both still show the inside colour where the outside was.
        assertEquals(inside, picture(start(ColoringActivity.class, coloring.getIntent())).getPixel(10, 10));
        assertEquals(inside, SelectionTest.centreColor(openSelection().findViewById(R.id.imageView0)));
    }

    @Test
    public void glitterSparklesInsideTheOutline() {
        ColoringActivity coloring = openPicture();
        // Row 0 holds glitter colours. After the fill, each interior pixel from 70 to 329 on both
        // axes counts either as the base colour or as a sparkle.
        int glitter = pick(paletteButton(coloring, 0, 0));
        tap(coloring, 200, 200);
        Bitmap picture = picture(coloring);
        int base = 0, sparkles = 0;
        for (int y = 70; y < 330; y++)
            for (int x = 70; x < 330; x++) {
                if (picture.getPixel(x, y) == glitter) base++;
                else sparkles++;
            }
        // The fill must be mostly base colour with at least one sparkle, and the outside and the
        // outline stay untouched.
        assertTrue(base > sparkles && sparkles > 0);
        assertEquals(Color.WHITE, picture.getPixel(10, 10));
        assertEquals(Color.BLACK, picture.getPixel(62, 200));
    }

    @Test
    public void zoomPaletteFlipAndSound() {
        ColoringActivity coloring = openPicture();
        TouchImageView view = coloring.findViewById(R.id.coloringView);
        View zoomOut = coloring.findViewById(R.id.zoomBtn);
        // The zoom-out button is hidden at minimum zoom and appears once the zoom is raised to 3.
        assertEquals(View.INVISIBLE, zoomOut.getVisibility());
        view.setZoom(3f);
        assertEquals(View.VISIBLE, zoomOut.getVisibility());
        int color = pick(paletteButton(coloring, 1, 2));
        // At 3x zoom, tap maps through the zoomed matrix, so (180, 180) still lands inside the
        // square: the fill reaches (300, 300) but not (30, 30).
        tap(coloring, 180, 180);
        assertEquals(color, picture(coloring).getPixel(300, 300));
        assertNotEquals(color, picture(coloring).getPixel(30, 30));
        click(coloring, "Zoom out");
        assertEquals(View.INVISIBLE, zoomOut.getVisibility());
        // Zooming out returns exactly to the minimum zoom, compared with zero tolerance.
        assertEquals(view.getMinZoom(), view.getCurrentZoom(), 0f);

        // Next moves the palette pager to page 1; the sound switch check then needs the music
        // already running on this screen.
        click(coloring, "Next");
        assertEquals(1, ((ViewPager) coloring.findViewById(R.id.pagerPalette)).getCurrentItem());
        checkSoundSwitch(coloring);
    }
}
