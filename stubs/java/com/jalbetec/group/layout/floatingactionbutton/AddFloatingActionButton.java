/*
 * Stand-in for the "add" floating action button the app bundled under this package: the real
 * com.getbase.floatingactionbutton.AddFloatingActionButton (served, in the pom) plus the
 * attachToListView that CustomerFragment calls, which getbase lacks.
 */
package com.jalbetec.group.layout.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class AddFloatingActionButton extends com.getbase.floatingactionbutton.AddFloatingActionButton {

    public AddFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hides the button while the list scrolls down and shows it again when it scrolls up.
     */
    public void attachToListView(AbsListView listView) {
        FloatingActionButton.attach(this, listView);
    }
}
