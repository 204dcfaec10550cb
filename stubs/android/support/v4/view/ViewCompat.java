// Stand-in for the old support library's ViewCompat (com.android.support is not served by Maven
// Central), for SlidingUpPanel 3.4.0, which was built against it: the framework does the work.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() { }

    public static boolean canScrollHorizontally(View view, int direction) {
        return view.canScrollHorizontally(direction);
    }

    public static boolean canScrollVertically(View view, int direction) {
        return view.canScrollVertically(direction);
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }

    public static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }
}
