package com.dalrelio.coloringglittergirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.dalrelio.coloringglittergirls.selection.SelectionActivity;
import com.dalrelio.coloringglittergirls.util.FileUtil;
import com.dalrelio.coloringglittergirls.util.InterstitialManager;
import com.dalrelio.coloringglittergirls.util.MusicManager;
import com.infocombinat.coloringlib.Sound;

import hotchemi.android.rate.AppRate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * Runs the app as a user would: from the launcher screen, by taps, with the static state that the
 * app keeps for its whole process reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    @Before
    public void playAnyMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Libraries and the app keep state for the whole process, which the next test starts anew. */
    @After
    public void resetProcess() {
        Glide.tearDown();
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        ReflectionHelpers.setStaticField(MusicManager.class, "player", null);
        ReflectionHelpers.setStaticField(MusicManager.class, "playing", -1);
        MusicManager.setSoundEnable(true);
        ReflectionHelpers.setStaticField(InterstitialManager.class, "singleton", null);
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
        FileUtil.setPermissionWriteDenied(false);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the condition holds, for work done on background threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one asked for, which must be of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    static MainActivity launch() {
        return start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    static SelectionActivity openSelection() {
        MainActivity main = launch();
        click(main, "Play");
        return next(main, SelectionActivity.class);
    }

    /** The shown view whose text or content description is the given word. */
    static View find(View view, String word) {
        if (view.isShown() && (word.equals(view.getContentDescription())
                || view instanceof TextView && word.equals(((TextView) view).getText().toString())))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), word);
                if (found != null)
                    return found;
            }
        return null;
    }

    static void click(Activity activity, String word) {
        View view = find(activity.getWindow().getDecorView(), word);
        assertNotNull(word, view);
        assertTrue(view.performClick());
        idle();
    }

    static boolean musicPlaying() {
        MediaPlayer player = ReflectionHelpers.getStaticField(MusicManager.class, "player");
        return player != null && player.isPlaying();
    }

    static boolean soundPlayed(int resId) {
        SoundPool pool = ReflectionHelpers.getStaticField(Sound.class, "soundPool");
        return shadowOf(pool).wasResourcePlayed(resId);
    }

    /** The sound switch of any screen: off stops the music and shows "on", which starts it again. */
    static void checkSoundSwitch(Activity activity) {
        assertTrue(musicPlaying());
        click(activity, "Sound off");
        assertFalse(MusicManager.isSoundEnable());
        assertFalse(musicPlaying());
        click(activity, "Sound on");
        assertTrue(musicPlaying());
        assertNotNull(find(activity.getWindow().getDecorView(), "Sound off"));
    }
}
