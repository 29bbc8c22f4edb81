/*
 * Moves between the calculator pads and refuses to step past either end, so repeated menu choices
 * leave the current pad unchanged.
 */
package com.ralverex.calculator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * Holds the basic pad (index 0) and the advanced pad (index 1) and shows one at a time.
 */
public class PanelSwitcher extends ViewAnimator {

    public PanelSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentIndex() {
        return getDisplayedChild();
    }

    // Forward, toward the advanced pad; nothing on the last pad.
    void moveLeft() {
        // getChildCount() - 1 is the last pad, so with two pads showNext runs only from index 0.
        if (getDisplayedChild() < getChildCount() - 1) {
            showNext();
        }
    }

    // Back toward the basic pad; nothing on the first pad.
    void moveRight() {
        if (getDisplayedChild() > 0) {
            showPrevious();
        }
    }
}
