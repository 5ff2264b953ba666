// Stand-in for the device framework's "quint out" interpolator (android.view.animation.interpolator.
// QuintOut80): a quintic ease-out, fast at first and settling at the end.
package android.view.animation.interpolator;

import android.view.animation.Interpolator;

public class QuintOut80 implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        float r = 1.0f - t;
        return 1.0f - r * r * r * r * r;
    }
}
