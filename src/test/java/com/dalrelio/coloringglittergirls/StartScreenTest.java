/*
 * Checks the start screen: its Play button, privacy link, music, interstitial, and bird and click
 * sounds, and that no music plays when sound is disabled before launch.
 */
package com.dalrelio.coloringglittergirls;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.dalrelio.coloringglittergirls.selection.SelectionActivity;
import com.dalrelio.coloringglittergirls.util.InterstitialManager;
import com.dalrelio.coloringglittergirls.util.MusicManager;

import org.junit.Test;

public class StartScreenTest extends AppTest {
    @Test
    public void startScreenPlaysMusicTweetsAndOpensSelection() {
        MainActivity main = launch();
        assertNotNull(find(main.getWindow().getDecorView(), "Play"));
        TextView link = main.findViewById(R.id.privacyPolicyLink);
        assertTrue(link.isShown());
        // The link text must carry at least one URLSpan, so that it opens an address.
        assertTrue(((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class).length > 0);
        assertTrue(musicPlaying());
        assertNotNull(InterstitialManager.getInstance(main).getInterstitial());

        // The bird handler is called directly with a null view, and the tweet is read from the
        // shared SoundPool.
        main.onBirdClick(null);
        assertTrue(soundPlayed(R.raw.tweet));
        click(main, "Play");
        assertTrue(soundPlayed(R.raw.click));
        next(main, SelectionActivity.class);
        assertTrue(musicPlaying());
    }

    @Test
    public void noMusicWhileSoundIsOff() {
        // Sound is disabled before launch, so MusicManager.start returns early and no player is
        // made.
        MusicManager.setSoundEnable(false);
        launch();
        assertFalse(musicPlaying());
    }
}
