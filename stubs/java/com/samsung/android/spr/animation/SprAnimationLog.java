// Stand-in for the vector-drawable SDK's animation log (com.samsung.android.spr.animation.SprAnimationLog).
package com.samsung.android.spr.animation;

import android.util.Log;

public class SprAnimationLog {
    public static void d(String message) {
        Log.d("SprAnimation", message);
    }
}
