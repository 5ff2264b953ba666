// Stand-in for the pen SDK's context menu (com.samsung.android.sdk.pen.engine.SpenContextMenu): only its
// type, which picks handle sizes; 0 is the standard menu, 1 the large one.
package com.samsung.android.sdk.pen.engine;

public class SpenContextMenu {
    public static int getType() {
        return 0;
    }
}
