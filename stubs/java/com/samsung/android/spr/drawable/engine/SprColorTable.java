// Stand-in for the vector-drawable SDK's theme colour table (com.samsung.android.spr.drawable.engine.
// SprColorTable), indexed by a theme colour attribute's value. Plain colours here.
package com.samsung.android.spr.drawable.engine;

class SprColorTable {
    static final int[] colorThemeTable = {
            0x000000, 0xffffff, 0x3e91ff, 0x252525, 0x757575, 0xbdbdbd, 0xe0e0e0, 0xf44336,
    };
}
