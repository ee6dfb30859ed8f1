/* Stand-in for the coloring library com.infocombinat.coloringlib (outside code, not served). */
package com.infocombinat.coloringlib;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;

/** Short sounds on one SoundPool, looked up by type. */
public class Sound {
    public enum SoundType {CLICK, TWEET}

    private static SoundPool soundPool;
    private static HashMap<SoundType, Integer> map;

    public static void enableSoundPool() {
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        map = new HashMap<>();
    }

    /** Type to SoundPool sound id; null before enableSoundPool. */
    public static HashMap<SoundType, Integer> getMap() {
        return map;
    }

    public static int loadSound(int resId, Context context) {
        return soundPool.load(context, resId, 1);
    }

    public static void playSound(SoundType type) {
        if (map != null && map.containsKey(type))
            soundPool.play(map.get(type), 1f, 1f, 1, 0, 1f);
    }
}
