/*
 * Checks the selection screen: its sixteen pages with their arrows and dots, thumbnails from
 * assets or from a saved colouring, the intent a picture sends, the sound switch, and the rate and
 * share flows. centreColor draws any ImageView's drawable into a bitmap and reads its middle
 * pixel; ColoringTest also uses it to check a stored colouring. Every test reaches the screen
 * through openSelection, so the start screen runs first.
 */
package com.dalrelio.coloringglittergirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.dalrelio.coloringglittergirls.selection.SelectionActivity;
import com.google.android.material.tabs.TabLayout;
import com.infocombinat.coloringlib.ImageSaver;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

public class SelectionTest extends AppTest {
    static int centreColor(ImageView view) throws InterruptedException {
        // Thumbnails load in the background, so this waits for a drawable with a real size; a zero
        // intrinsic width would make createBitmap throw.
        waitFor(() -> view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() > 0);
        Drawable drawable = view.getDrawable();
        // Drawing at the intrinsic size gives a copy independent of the view's layout; for
        // example, a 40 x 40 saved picture is read at pixel (20, 20).
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void pagesArrowsDotsAndPictures() throws Exception {
        // A solid blue 40 x 40 PNG is saved as picture 2 before the screen under test opens. The
        // first openSelection only supplies a context for ImageSaver.
        Bitmap saved = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        saved.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new ImageSaver(openSelection())
                .setDirectoryName("bitmaps").setFileName("1_pic_2.png").createFile())) {
            saved.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SelectionActivity selection = openSelection();
        ViewPager pager = selection.findViewById(R.id.pager);
        TabLayout dots = selection.findViewById(R.id.tabDots);
        View prev = selection.findViewById(R.id.page_prev);
        View next = selection.findViewById(R.id.page_next);
        // There are sixteen pages with one dot each. On the first page the previous arrow is
        // hidden, and at the default screen size the dots don't all fit, so they scroll.
        assertEquals(16, pager.getAdapter().getCount());
        assertEquals(16, dots.getTabCount());
        assertEquals(View.INVISIBLE, prev.getVisibility());
        assertEquals(TabLayout.MODE_SCROLLABLE, dots.getTabMode());

        // The second thumbnail must come from the saved blue file, not from its asset.
        assertEquals(Color.BLUE, centreColor(selection.findViewById(R.id.imageView1)));
        int asset = centreColor(selection.findViewById(R.id.imageView0));
        // The first thumbnail is compared with the asset's pixel (100, 100) within 16 per channel,
        // since scaling and JPEG decoding shift colours slightly; blue is not compared.
        int expected = BitmapFactory.decodeStream(selection.getAssets().open("1/pic_m/1.jpg")).getPixel(100, 100);
        assertEquals(Color.red(expected), Color.red(asset), 16);
        assertEquals(Color.green(expected), Color.green(asset), 16);

        // Next advances the pager and the selected dot together and reveals the previous arrow.
        click(selection, "Next");
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, dots.getSelectedTabPosition());
        assertEquals(View.VISIBLE, prev.getVisibility());
        // Fourteen more clicks reach page 15, the last, where the next arrow hides; Previous then
        // selects dot 14.
        for (int i = 1; i < 15; i++)
            click(selection, "Next");
        assertEquals(15, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, next.getVisibility());
        click(selection, "Previous");
        assertEquals(14, dots.getSelectedTabPosition());
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    @Test
    @Config(qualifiers = "w800dp-h600dp")
    public void dotsAreFixedWhenTheyFit() {
        TabLayout dots = openSelection().findViewById(R.id.tabDots);
        assertEquals(TabLayout.MODE_FIXED, dots.getTabMode());
    }

    @Test
    public void pictureOpensColoring() {
        SelectionActivity selection = openSelection();
        selection.findViewById(R.id.imageView3).performClick();
        Intent intent = shadowOf(selection).getNextStartedActivity();
        assertEquals(ColoringActivity.class.getName(), intent.getComponent().getClassName());
        // imageView3 is the fourth picture, so picI is 4, with category 1 and its folder 1/pic_b/.
        assertEquals(4, intent.getIntExtra("picI", 0));
        assertEquals("1/pic_b/", intent.getStringExtra("sCategoryNumber"));
        assertEquals(1, intent.getIntExtra("nCategoryNumber", 0));
    }

    @Test
    public void soundSwitch() {
        checkSoundSwitch(openSelection());
    }

    /**
     * Answers the two dialogs that Rate shows in turn, idling after each click so the next dialog
     * or activity start is posted, then returns the last started activity.
     */
    private static Intent answer(SelectionActivity selection, int first, int second) {
        click(selection, "Rate");
        for (int button : new int[]{first, second}) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            idle();
        }
        return shadowOf(selection).getNextStartedActivity();
    }

    @Test
    public void rateOpensTheStoreOrAMail() {
        SelectionActivity selection = openSelection();
        String app = selection.getPackageName();
        // Positive twice opens a view intent whose address names this app as both target and
        // source.
        Intent market = answer(selection, DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("https://promo.example/redirect.php?toID=" + app + "&fromID=" + app, market.getDataString());

        // Negative, then positive, leads to a chooser wrapping a mail intent whose address,
        // subject and body come from resources, the latter two Uri-encoded.
        Intent mail = answer(selection, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE)
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        Uri uri = mail.getData();
        assertEquals("mailto:" + selection.getString(R.string.mail_email) + "?subject="
                + Uri.encode(selection.getString(R.string.mail_subject)) + "&body="
                + Uri.encode(selection.getString(R.string.mail_body)), uri.toString());
        // The rating library's preferences must record one launch.
        assertEquals(1, selection.getSharedPreferences("android_rate_pref_file", 0)
                .getInt("android_rate_launch_times", 0));
    }

    @Test
    public void shareSendsTheStoreAddress() {
        SelectionActivity selection = openSelection();
        click(selection, "Share");
        // The chooser wraps a send intent whose text is the share body, a space, then the store
        // prefix followed by the package name.
        Intent share = shadowOf(selection).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(selection.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(selection.getString(R.string.share_body) + " "
                        + selection.getString(R.string.market_url_details_prefix) + selection.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
