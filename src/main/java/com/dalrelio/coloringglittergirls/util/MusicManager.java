package com.dalrelio.coloringglittergirls.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.dalrelio.coloringglittergirls.R;

/**
 * The looping background music, one player for the whole process, and the sound setting that every
 * screen shares.
 */
public class MusicManager {
    /**
     * The tracks, by the index that start takes.
     */
    private static final int[] MUSIC = {R.raw.music};
    private static boolean soundEnable = true;
    private static MediaPlayer player;
    private static int playing = -1;

    /**
     * Plays the track from where it was paused, or from its start when another track was playing.
     * Does nothing while sound is disabled.
     */
    public static void start(Context context, int music) {
        if (!soundEnable)
            return;
        if (player == null || playing != music) {
            if (player != null)
                player.release();
            player = MediaPlayer.create(context.getApplicationContext(), MUSIC[music]);
            playing = music;
            if (player == null)
                return;
            player.setLooping(true);
        }
        if (!player.isPlaying())
            player.start();
    }

    public static void pause() {
        if (player != null && player.isPlaying())
            player.pause();
    }

    public static boolean isSoundEnable() {
        return soundEnable;
    }

    public static void setSoundEnable(boolean soundEnable) {
        MusicManager.soundEnable = soundEnable;
    }
}
