// Stand-in for the vector-drawable SDK's renderer factory (com.samsung.android.spr.drawable.engine.
// SprRendererFactory): one shared SprRendererImpl.
package com.samsung.android.spr.drawable.engine;

public class SprRendererFactory {
    private static SprRenderer sInstance;

    public static synchronized SprRenderer getInstance() {
        if (sInstance == null) {
            sInstance = new SprRendererImpl();
        }
        return sInstance;
    }
}
