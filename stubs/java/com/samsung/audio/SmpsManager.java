// Stand-in for the device's pen-sound service (com.samsung.audio.SmpsManager). No device here plays
// pen sounds: isSupport is false, so the note pad never creates one.
package com.samsung.audio;

import android.content.Context;
import android.view.MotionEvent;

public class SmpsManager {
    public static final boolean isSupport = false;

    public SmpsManager(Context context) {
        throw new SecurityException("pen sound is not supported on this device");
    }

    public int getPenIndex(int kind) {
        return -1;
    }

    public void setActivePen(int index) {
    }

    public void setThickness(float thickness) {
    }

    public void generateSound(MotionEvent event) {
    }

    public void onDestroy() {
    }
}
