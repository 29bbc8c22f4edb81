/*
 * Turns calculator button clicks, long presses and hardware key events into calls on a Logic
 * handler, and may then move a PanelSwitcher back from its second panel. onClick vibrates if
 * enabled, relabels the delete button after delete or equals, and edits the text for the
 * reciprocal and percentage buttons. setHandler must run before any event arrives, because every
 * path except the vibration uses mHandler.
 */
package com.ralverex.calculator;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import org.javia.arity.Symbols;
import org.javia.arity.SyntaxException;
import org.javia.arity.Util;

public class EventListener 
	implements View.OnKeyListener, View.OnClickListener, View.OnLongClickListener {

    /**
     * Passed to KeyEvent.getMatch so any key whose character is '=' under the current meta state
     * counts as equals.
     */
    private static final char[] EQUAL = {'='};
    
    Logic mHandler;
    PanelSwitcher mPanelSwitcher;

    public void setHandler(Logic handler, PanelSwitcher panelSwitcher) {
        mHandler = handler;
        mPanelSwitcher = panelSwitcher;
    }

	@Override
	public void onClick(View v) {
		// Vibrator
		if (Calculator.vibrateIsEnabled) {
			Calculator.vibrator.vibrate(Calculator.vibrationDuration);
		}

		switch (v.getId()) {
		case R.id.del:
			// After a delete the button reads as delete; after equals it reads as clear.
			Calculator.delbutton.setText(v.getResources().getString(
					R.string.delete));
			mHandler.onDelete();
			break;
		case R.id.equal:
			Calculator.delbutton.setText(v.getResources().getString(
					R.string.clear));
			mHandler.onEnter();
			break;
		case R.id.diaX:
			String text = mHandler.getText();
			if (!TextUtils.isEmpty(text)) {
				// The parentheses keep the reciprocal applying to the whole expression, so "2+3"
				// becomes "1/(2+3)".
				text = "1/("+text+")";
				mHandler.setText(text);
			}
			switchPanel();
			break;
		case R.id.percentage:
			// The result replaces the whole display text, which is unchanged when the percentage
			// cannot be computed.
			text = calculatePercentage();
			mHandler.setText(text);
			switchPanel();
			break;
		default:
			if (v instanceof Button) {
				String chars = ((Button) v).getText().toString();
				// Function buttons (e.g. "sin") get an opening parenthesis
				if (chars.length() >= 2) {
					chars = chars + "(";
				}
				mHandler.insert(chars);
				switchPanel();
			}
			break;
		}
	} 
    
	// Divides the last operand of the expression (or the whole one) by 100
	private String calculatePercentage() {
		String result;

		String text = mHandler.getText();
		if (!TextUtils.isEmpty(text)) {
         	// Holds the rightmost of the last '+', '-', '/' and '*' positions, or stays -1 when
         	// none occurs.
         	int pos= -1; 
         	if(text.contains("+")){ 
         		pos = text.lastIndexOf("+");
         	}
         	if(text.contains("-")){
         		pos = Math.max(pos, text.lastIndexOf("-"));
         	}
         	if(text.contains("/")){
         		pos = Math.max(pos, text.lastIndexOf("/"));
         	}
         	if(text.contains("*")){
         		pos = Math.max(pos, text.lastIndexOf("*"));
         	}
            
            Symbols symbols = new Symbols();
            String temptxt;
            
            // For "50+20", pos is 2 and temptxt is "20"; "20/100" evaluates to 0.2, and the
            // display becomes "50+" followed by the formatted 0.2.
            if (pos > -1) {	
            	temptxt = text.substring(pos+1, text.length());
            	
            	try{
            		double d = symbols.eval(temptxt+"/100");
            		result = Util.doubleToString(d, 1);            		
            		result = text.substring(0, pos + 1) + result;
            			
            		return result;
            	} catch (SyntaxException se) {
            		se.printStackTrace();
            	}
            } else {
            	try{
            		// With no operator, the whole text is divided by 100: "50" evaluates to 0.5.
            		double d = symbols.eval(text+"/100");
            		result = Util.doubleToString(d, 1);            		
            			return result;
            	} catch (SyntaxException se) {
            		se.printStackTrace();
            	}
            }
        }
		// Reached on empty text or on a SyntaxException, and onClick then sets the display back to
		// the unchanged text.
		return text;
	}
	
    /**
     * Only a long press on delete is consumed, and it clears everything; other views return false
     * so their default handling runs.
     */
    public boolean onLongClick(View v) {
        boolean handled = false;
        if (v.getId() == R.id.del) {
            mHandler.onClear();
            handled = true;
        }
        return handled;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int action = event.getAction();

        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            return mHandler.eatHorizontalMove(keyCode == KeyEvent.KEYCODE_DPAD_LEFT);
        }

        // Consumes multi-character events, which report KEYCODE_UNKNOWN, so they don't reach the
        // checks below.
        if (action == KeyEvent.ACTION_MULTIPLE && keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            return true;
        }

        if (event.getMatch(EQUAL, event.getMetaState()) == '=') {
            // The handler acts only on key release, but the press is consumed too so it is not
            // handled elsewhere.
            if (action == KeyEvent.ACTION_UP) {
                mHandler.onEnter();
            }
            return true;
        }

        switch (keyCode) {
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:
            // Enter, centre, up and down are consumed on both press and release, acting once on
            // release.
            if (action == KeyEvent.ACTION_UP) {
                switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    mHandler.onUp();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    mHandler.onDown();
                    break;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    mHandler.onEnter();
                    break;
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Only when the second panel (index 1) is showing does it move right; a null switcher or any
     * other index does nothing.
     */
    void switchPanel() {
		if (mPanelSwitcher != null
				&& mPanelSwitcher.getCurrentIndex() == 1) {
			mPanelSwitcher.moveRight();
		}
    }

    
}
