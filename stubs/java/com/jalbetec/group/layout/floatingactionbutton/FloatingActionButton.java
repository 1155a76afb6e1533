/*
 * Stand-in for the floating action button the app bundled under this package: the real
 * com.getbase.floatingactionbutton.FloatingActionButton (served, in the pom) plus the
 * attachToListView that CustomerFragment and LeavesFragment call, which getbase lacks.
 */
package com.jalbetec.group.layout.floatingactionbutton;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class FloatingActionButton extends com.getbase.floatingactionbutton.FloatingActionButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Hides the button while the list scrolls down and shows it again when it scrolls up.
     */
    public void attachToListView(AbsListView listView) {
        attach(this, listView);
    }

    /**
     * Shared with AddFloatingActionButton. From Android 6 on the list's scroll-change listener is
     * used, so an OnScrollListener that the caller sets on the list, before or after, keeps working;
     * older systems offer only the OnScrollListener.
     */
    static void attach(final View button, final AbsListView listView) {
        final ScrollDetector detector = new ScrollDetector(button, listView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            listView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    detector.onScroll();
                }
            });
        } else {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    detector.onScroll();
                }
            });
        }
    }

    /**
     * Follows the first visible row to tell the scroll direction, and slides the button below
     * the bottom edge when the list moves down by more than the touch slop.
     */
    static class ScrollDetector {
        private final View button;
        private final AbsListView listView;
        private final int threshold;
        private int lastPosition;
        private int lastTop;
        private boolean shown = true;

        ScrollDetector(View button, AbsListView listView) {
            this.button = button;
            this.listView = listView;
            threshold = ViewConfiguration.get(button.getContext()).getScaledTouchSlop();
            lastPosition = listView.getFirstVisiblePosition();
            lastTop = getTop();
        }

        private int getTop() {
            View first = listView.getChildAt(0);
            return first == null ? 0 : first.getTop();
        }

        void onScroll() {
            int position = listView.getFirstVisiblePosition();
            int top = getTop();
            // the distance the rows moved up; a change of first row counts as a full step
            int delta;
            if (position == lastPosition)
                delta = lastTop - top;
            else
                delta = position > lastPosition ? threshold + 1 : -threshold - 1;
            lastPosition = position;
            lastTop = top;
            if (Math.abs(delta) > threshold)
                show(delta < 0);
        }

        private void show(boolean visible) {
            if (visible == shown)
                return;
            shown = visible;
            int margin = 0;
            if (button.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
                margin = ((ViewGroup.MarginLayoutParams) button.getLayoutParams()).bottomMargin;
            button.animate().translationY(visible ? 0 : button.getHeight() + margin);
        }
    }
}
