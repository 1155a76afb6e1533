/*
 * Stand-in for the floating action button the app bundled under this package: the real
 * com.getbase.floatingactionbutton.FloatingActionButton (served, in the pom) plus the
 * attachToListView that LeavesFragment calls, which getbase lacks.
 */
package com.jalbetec.group.layout.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class FloatingActionButton extends com.getbase.floatingactionbutton.FloatingActionButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hides the button while the list scrolls down and shows it again when it scrolls up.
     */
    public void attachToListView(AbsListView listView) {
        attach(this, listView);
    }

    /**
     * Shared with AddFloatingActionButton. Follows the first visible row to tell the scroll
     * direction, and slides the button below the bottom edge when the list moves down by more
     * than the touch slop.
     */
    static void attach(final View button, AbsListView listView) {
        final int threshold = ViewConfiguration.get(button.getContext()).getScaledTouchSlop();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastPosition;
            private int lastTop;
            private boolean shown = true;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View first = view.getChildAt(0);
                int top = first == null ? 0 : first.getTop();
                // the distance the rows moved up; a change of first row counts as a full step
                int delta;
                if (firstVisibleItem == lastPosition)
                    delta = lastTop - top;
                else
                    delta = firstVisibleItem > lastPosition ? threshold + 1 : -threshold - 1;
                lastPosition = firstVisibleItem;
                lastTop = top;
                if (Math.abs(delta) <= threshold || (delta < 0) == shown)
                    return;
                shown = delta < 0;
                int margin = 0;
                if (button.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
                    margin = ((ViewGroup.MarginLayoutParams) button.getLayoutParams()).bottomMargin;
                button.animate().translationY(shown ? 0 : button.getHeight() + margin);
            }
        });
    }
}
