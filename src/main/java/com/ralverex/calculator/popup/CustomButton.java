/*
 * Adds nothing to Button but the constructor that layout inflation calls when it builds the button
 * from XML.
 */
package com.ralverex.calculator.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The button of the popup calculator's layout.
 */
public class CustomButton extends Button {

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
