/*
 * Keeps the calculator's expression in the display. It inserts over the selection, deletes before
 * the cursor, evaluates with arity's Symbols, and walks a history of evaluated expressions read
 * back through FileUtilities. A shown result changes what delete does, and each evaluation resets
 * the history position.
 */
package com.ralverex.calculator;

import android.content.Context;
import android.widget.EditText;

import com.ralverex.calculator.utils.FileUtilities;

import org.javia.arity.Symbols;
import org.javia.arity.SyntaxException;
import org.javia.arity.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits and evaluates the display's expression for EventListener.
 */
public class Logic {

    private final EditText mDisplay;
    private final String mErrorString;
    private final Symbols mSymbols = new Symbols();
    /** True right after onEnter, while its result or the error is shown. */
    private boolean mResultShown;
    /** How many entries back from the newest the history walk stands; 0 is past the newest. */
    private int mHistoryBack;

    Logic(Context context, EditText display) {
        mDisplay = display;
        mErrorString = context.getResources().getString(R.string.error);
    }

    String getText() {
        return mDisplay.getText().toString();
    }

    void setText(String text) {
        mResultShown = false;
        mDisplay.setText(text);
        mDisplay.setSelection(text.length());
    }

    /**
     * Start and end are ordered first because a selection can be made backwards. An empty
     * selection just inserts at the cursor.
     */
    void insert(String delta) {
        mResultShown = false;
        int start = mDisplay.getSelectionStart();
        int end = mDisplay.getSelectionEnd();
        mDisplay.getText().replace(Math.min(start, end), Math.max(start, end), delta);
    }

    void onDelete() {
        if (mResultShown) {
            onClear();
            return;
        }
        // Only the character before the selection start is removed, so a selected range is not
        // deleted as a whole.
        int cursor = mDisplay.getSelectionStart();
        if (cursor > 0) {
            mDisplay.getText().delete(cursor - 1, cursor);
        }
    }

    void onClear() {
        setText("");
    }

    void onEnter() {
        String text = getText();
        // A blank display is neither evaluated nor recorded, and the history walk stays where it
        // was.
        if (text.trim().length() == 0) {
            return;
        }
        mHistoryBack = 0;
        String result;
        try {
            double value = mSymbols.eval(text);
            if (Double.isNaN(value)) {
                result = mErrorString;
            } else {
                // Only an expression that yields a number is written to history, and what is
                // stored is the text, not the result: "2+3" stores "2+3" and shows "5". A syntax
                // error, or NaN as from "0/0", shows the error string and stores nothing.
                result = Util.doubleToString(value, 1);
                FileUtilities.writeStringToFile(text);
            }
        } catch (SyntaxException e) {
            result = mErrorString;
        }
        setText(result);
        mResultShown = true;
    }

    void onUp() {
        List<String> history = readHistory();
        // History is reread on every press. With ["2+3", "4*5"], a first press sets the step to 1
        // and shows "4*5", a second shows "2+3", and a third finds 2 not below 2 and does nothing.
        if (mHistoryBack < history.size()) {
            mHistoryBack++;
            setText(history.get(history.size() - mHistoryBack));
        }
    }

    void onDown() {
        List<String> history = readHistory();
        // The file may have been cleared since the walk began.
        mHistoryBack = Math.min(mHistoryBack, history.size());
        if (mHistoryBack > 0) {
            mHistoryBack--;
            setText(mHistoryBack == 0 ? "" : history.get(history.size() - mHistoryBack));
        }
    }

    // The file's first line is empty, and so is any line that holds no entry.
    private static List<String> readHistory() {
        List<String> history = new ArrayList<String>();
        for (String line : FileUtilities.readFileToString().split("\n")) {
            if (line.length() > 0) {
                history.add(line);
            }
        }
        return history;
    }

    /** True when the cursor already stands at the edge that the move would pass. */
    boolean eatHorizontalMove(boolean left) {
        int cursor = mDisplay.getSelectionStart();
        return left ? cursor == 0 : cursor == mDisplay.length();
    }
}
