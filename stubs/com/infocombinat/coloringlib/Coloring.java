/* Stand-in for the coloring library com.infocombinat.coloringlib (outside code, not served). */
package com.infocombinat.coloringlib;

import android.graphics.Color;

import java.util.ArrayList;

/** What the palette and the fill share: the current colour, the dropper and the colours used. */
public class Coloring {
    int color = Color.RED;
    boolean glitter;
    boolean dropper;
    /** Newest first; each entry is the colour's 32 bits, with bit 32 set for glitter. */
    final ArrayList<Long> history = new ArrayList<>();

    void addToHistory(int maxSize) {
        Long entry = (color & 0xFFFFFFFFL) | (glitter ? 1L << 32 : 0);
        history.remove(entry);
        history.add(0, entry);
        while (history.size() > maxSize)
            history.remove(history.size() - 1);
    }
}
