/*
 * Lists seven placement alignments and maps lowercase hyphenated names such as "top-left" or
 * "center" to them for parsing.
 */
package com.amazon.device.ads;

import java.util.HashMap;

enum Alignment {
    TOP_LEFT,
    TOP_RIGHT,
    CENTER,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    TOP_CENTER,
    BOTTOM_CENTER;

    private static final HashMap<String, Alignment> alignmentsByName;
    static {
        alignmentsByName = new HashMap<String, Alignment>();
        alignmentsByName.put("top-left", TOP_LEFT);
        alignmentsByName.put("top-right", TOP_RIGHT);
        alignmentsByName.put("top-center", TOP_CENTER);
        alignmentsByName.put("bottom-left", BOTTOM_LEFT);
        alignmentsByName.put("bottom-right", BOTTOM_RIGHT);
        alignmentsByName.put("bottom-center", BOTTOM_CENTER);
        alignmentsByName.put("center", CENTER);
    }

    /**
     * Lookup is exact, so an unknown name, different casing such as "Top-Left", or null all return
     * null.
     */
    public static Alignment fromName(String name) {
        return alignmentsByName.get(name);
    }
}
