// Stand-in for the old support library's VelocityTrackerCompat (not served by Maven Central),
// for SlidingUpPanel 3.4.0: the framework's VelocityTracker does the work.
package android.support.v4.view;

import android.view.VelocityTracker;

public final class VelocityTrackerCompat {
    private VelocityTrackerCompat() { }

    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getXVelocity(pointerId);
    }

    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getYVelocity(pointerId);
    }
}
