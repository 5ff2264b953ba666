// Stand-in for the device's haptic-feedback library (com.samsung.hapticfeedback.HapticEffect). No
// device here has it: the constructor fails as a missing native library does, and the note pad
// leaves haptics off.
package com.samsung.hapticfeedback;

import android.content.Context;

public class HapticEffect {
    public HapticEffect(Context context, int width, int height) {
        throw new UnsatisfiedLinkError("no haptic feedback library on this device");
    }

    public void playEffectByDistance(float oldX, float oldY, float x, float y) {
    }

    public void stopAllEffect() {
    }

    public void closeDevice() {
    }
}
