/*
 * Tests the sticker screen reached from a coloured picture. openStickers fills the inside of
 * picture 1 with a plain colour, keeps that colour in colored and opens the sticker screen, whose
 * background photo must show it. The tests add and drag stickers with raw touch events, save and
 * share after the storage permission callback, and check the denied path, the sound switch and
 * Back. answerPermission feeds the activity's permission callback by hand and returns the dialog
 * that follows.
 */
package com.dalrelio.coloringglittergirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrelio.coloringglittergirls.selection.SelectionActivity;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class StickerTest extends AppTest {
    /**
     * Set by openStickers, so it holds a colour only after that call in the same test.
     */
    private int colored;

    private StickerScreenActivity openStickers() {
        ColoringActivity coloring = ColoringTest.openPicture();
        colored = ColoringTest.pick(ColoringTest.paletteButton(coloring, 1, 0));
        ColoringTest.tap(coloring, 200, 200);
        click(coloring, "Stickers");
        return next(coloring, StickerScreenActivity.class);
    }

    /**
     * Only the action and the point vary; down time and event time are the same moment.
     */
    private static void touch(StickerView view, int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    @Test
    public void stickersGoOverTheColoringAndDrag() {
        StickerScreenActivity stickers = openStickers();
        ImageView photo = stickers.findViewById(R.id.backPhotoView);
        assertEquals(colored, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(200, 200));
        StickerView view = stickers.findViewById(R.id.sticker_view);
        int x = view.getWidth() / 2, y = view.getHeight() / 2;
        // The centre pixel before any sticker, to show later that a sticker covers it.
        int background = view.createBitmap().getPixel(x, y);

        ViewGroup row = stickers.findViewById(R.id.rvHorizontalList);
        // Each list click adds a sticker at the centre, the second over the first, so the centre
        // pixel changes twice.
        row.getChildAt(0).performClick();
        int first = view.createBitmap().getPixel(x, y);
        row.getChildAt(1).performClick();
        int second = view.createBitmap().getPixel(x, y);
        assertNotEquals(background, first);
        assertNotEquals(first, second);

        // Dragging from the centre moves the top sticker, the second one, 100 px left and uncovers
        // the first beneath it.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x - 100, y);
        touch(view, MotionEvent.ACTION_UP, x - 100, y);
        Bitmap moved = view.createBitmap();
        assertEquals(first, moved.getPixel(x, y));
        assertEquals(second, moved.getPixel(x - 100, y));

        touch(view, MotionEvent.ACTION_DOWN, x - 100, y);
        // After a drag to x = -500 the second sticker is still drawn at x = 60, so this drag does
        // not take it fully off the view.
        touch(view, MotionEvent.ACTION_MOVE, -500, y);
        touch(view, MotionEvent.ACTION_UP, -500, y);
        assertEquals(second, view.createBitmap().getPixel(60, y));
    }

    private static Dialog answerPermission(StickerScreenActivity stickers, int result) {
        click(stickers, "Save or share");
        // Save or share first requests storage permission with code 456, and the result is passed
        // back by hand because no system dialog runs here.
        assertEquals(456, shadowOf(stickers).getLastRequestedPermission().requestCode);
        stickers.onRequestPermissionsResult(456, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{result});
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void savesSharesAndGoesHome() {
        // External storage is marked mounted so that saving can write to the pictures folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StickerScreenActivity stickers = openStickers();
        Dialog dialog = answerPermission(stickers, PackageManager.PERMISSION_GRANTED);
        assertNotNull(((ImageView) dialog.findViewById(R.id.imageView)).getDrawable());

        dialog.findViewById(R.id.saveButton).performClick();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                stickers.getString(R.string.saveFolderName));
        // Exactly one JPEG is saved in the app's folder under Pictures, and the toast names that
        // folder.
        assertEquals(1, folder.list().length);
        assertTrue(folder.list()[0].endsWith(".jpg"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("saved in " + folder));

        dialog.findViewById(R.id.shareButton).performClick();
        Intent share = shadowOf(stickers).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing goes through a chooser whose inner intent sends a PNG through a content URI from
        // this app's file provider, with text ending in the package name.
        assertEquals(stickers.getPackageName() + ".fileprovider", image.getAuthority());
        assertEquals("image/png", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(stickers.getPackageName()));

        dialog.findViewById(R.id.homeButton).performClick();
        Intent home = shadowOf(stickers).getNextStartedActivity();
        assertEquals(SelectionActivity.class.getName(), home.getComponent().getClassName());
        // Home returns to the selection screen with CLEAR_TOP, so the screens above it are
        // dropped.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void deniedPermissionBackAndSound() {
        StickerScreenActivity stickers = openStickers();
        // With the permission denied, the dialog's save button shows the permission message.
        answerPermission(stickers, PackageManager.PERMISSION_DENIED).findViewById(R.id.saveButton).performClick();
        assertEquals(stickers.getString(R.string.permission_message), ShadowToast.getTextOfLatestToast());
        checkSoundSwitch(stickers);
        click(stickers, "Back");
        // Back must finish the sticker screen.
        assertTrue(stickers.isFinishing());
    }
}
