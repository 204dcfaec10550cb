// Stand-in for the old support library's RecyclerView (not served by Maven Central), which
// SlidingUpPanel 3.4.0's default ScrollableViewHelper checks for; the app's lists are androidx
// RecyclerViews and never this one, and its screens give the panel their own helper.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {
    public RecyclerView(Context context) {
        super(context);
    }

    /**
     * Always null here; the real class returns its set adapter.
     */
    public Adapter getAdapter() { return null; }

    public LayoutManager getLayoutManager() { return null; }

    public int getChildLayoutPosition(View child) { return -1; }

    public abstract static class Adapter {
        public abstract int getItemCount();
    }

    public abstract static class LayoutManager {
        public int getDecoratedTop(View child) { return child.getTop(); }

        public int getDecoratedBottom(View child) { return child.getBottom(); }

        public int getDecoratedMeasuredHeight(View child) { return child.getMeasuredHeight(); }
    }
}
