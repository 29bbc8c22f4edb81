/*
 * Floating calculator window run by the StandOut library. createAndAttachView inflates the keypad
 * and applies the vibration and background preferences, and the library calls onShow, getParams,
 * getFlags and the notification getters to place and manage the window. Key handlers build an
 * expression in the shared editText by appending tokens, with five boolean guards that suppress
 * repeated operators and points. The equals handler passes the text to evaluate, which trims
 * trailing operators and calls the arity Symbols evaluator. A ViewFlipper holds the basic and
 * advanced keypads: nextView toggles between them, and each advanced-key handler advances the
 * flipper after inserting its token.
 */
package com.ralverex.calculator.popup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ralverex.calculator.R;

import org.javia.arity.Symbols;
import org.javia.arity.SyntaxException;
import org.javia.arity.Util;

import wei.mark.standout.StandOutWindow;

public class PopupWindow extends StandOutWindow {

    private static final String LOG_TAG = "Calculator";
    
    /**
     * Child indexes of the ViewFlipper; nextView compares the displayed child with BASIC_PANEL to
     * choose the next label.
     */
    static final int BASIC_PANEL = 0;
    static final int ADVANCED_PANEL = 1;

    /**
     * Passed to Util.doubleToString as the rounding setting for every displayed result, both in
     * evaluate and in the percentage handler.
     */
    private static final int ROUND_DIGITS = 1;
    /**
     * Typographic minus that evaluate uses in place of ASCII '-' in results; isOperator also
     * counts it as an operator.
     */
    static final char MINUS = 0x2212;
    /**
     * evaluate replaces this text in a result with INFINITY_UNICODE; a result equal to NAN becomes
     * the error string instead.
     */
    private static final String INFINITY = "Infinity";
    private static final String INFINITY_UNICODE = "\u221e";
    private static final String NAN = "NaN";

	/**
	 * Shared display field. Every key handler reassigns it from the pressed view's root before
	 * reading or writing, so it refers to the field in the same view tree as the button.
	 */
	EditText editText;
	private ViewFlipper switcher;
	private CustomButton btnNext;
	CustomButton button0, button1, button2, button3, button4, button5, button6, button7, 
	button8, button9, buttonPoint, buttonPlus, buttonMinus, buttonMultiply, 
	buttonDivide, buttonEqual, buttonReset, button_bin, button_dec,
	button_sin, button_cos, button_tan, button_root, button_del , button_squared_2, button_pi;

	/**
	 * Read once from the vibration preference in createAndAttachView; vibrateButton does nothing
	 * while it is false.
	 */
	public boolean vibrateIsEnabled;
	/**
	 * Localized error text shown on a SyntaxException or a NaN result; it is loaded in
	 * createAndAttachView and is null before that.
	 */
	private String mErrorString;
	

	public Vibrator vibrator;
	/**
	 * Input guards: an operator or point key appends only if its flag is false. Digit keys and
	 * reset clear all five, so after any digit each symbol can be typed again.
	 */
	boolean minusClicked = false;
	boolean plusClicked = false;
	boolean mulClicked = false;
	boolean divideClicked = false;
	boolean pointClicked = false;
	
	/**
	 * Builds a window's content for the given id: inflates the calc layout into the frame the
	 * library supplies, binds the views, then applies the stored preferences.
	 */
	@Override
    protected void createAndAttachView(int id, FrameLayout frame) {
        // inflate the calculator layout into the window frame
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Because attachToRoot is true, the layout is added to frame, which is why later lookups
        // through frame find the buttons.
        View layout = inflater.inflate(R.layout.calc, frame, true);
        
        Log.d(LOG_TAG, "on createAndAttachView" +" WITH ID="+id);
        
        editText = (EditText)layout.findViewById(R.id.popup_edittext);
        button0 = (CustomButton) frame.findViewById(R.id.button0);
        button1 = (CustomButton) frame.findViewById(R.id.button1);
        button2 = (CustomButton) frame.findViewById(R.id.button2);
        button3 = (CustomButton) frame.findViewById(R.id.button3);
        button4 = (CustomButton) frame.findViewById(R.id.button4);
        button5 = (CustomButton) frame.findViewById(R.id.button5);
        button6 = (CustomButton) frame.findViewById(R.id.button6);
        button7 = (CustomButton) frame.findViewById(R.id.button7);
        button8 = (CustomButton) frame.findViewById(R.id.button8);
        button9 = (CustomButton) frame.findViewById(R.id.button9);
        buttonPlus = (CustomButton) frame.findViewById(R.id.buttonPlus);
        buttonMinus = (CustomButton) frame.findViewById(R.id.buttonMinus);
        buttonMultiply = (CustomButton) frame.findViewById(R.id.buttonMultiply);
        buttonDivide = (CustomButton) frame.findViewById(R.id.buttonDivide);
        buttonPoint = (CustomButton) frame.findViewById(R.id.buttonPoint);
        buttonEqual = (CustomButton) frame.findViewById(R.id.buttonEqual);
        button_sin = (CustomButton)frame.findViewById(R.id.button_sin);
        button_cos = (CustomButton)frame.findViewById(R.id.button_cos);
        button_tan = (CustomButton)frame.findViewById(R.id.button_tan);
        button_root = (CustomButton)frame.findViewById(R.id.button_sqrt);
        button_del = (CustomButton)frame.findViewById(R.id.button_del);
		
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        // The display starts empty each time a window is created; onShow decides later whether to
        // clear it again.
        editText.setText("");
		
		switcher = (ViewFlipper)frame.findViewById(R.id.viewSwitcher); 
		btnNext = (CustomButton)frame.findViewById(R.id.button_next);

		// Kept in a field so the handlers and evaluate can write it on failure.
		mErrorString = frame.getResources().getString(R.string.error);
		Log.d(LOG_TAG,"button id="+id+" value="+button0);
		Log.d(LOG_TAG,"editext id="+editText);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Vibration stays off when the preference is absent.
        vibrateIsEnabled = prefs.getBoolean("vibration", false); 
        if(vibrateIsEnabled ) {
	        // Stored as a string preference. Integer.parseInt throws NumberFormatException if it
	        // is not a whole number, and a value of 0 or below leaves vibrationDuration at its
	        // default of 30 ms.
	        String dur = prefs.getString("vibration_time", "30");
	        int duration = Integer.parseInt(dur);
	        Log.i(LOG_TAG, "popup vibration time="+duration);
	        if(duration > 0) {
	        	vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
	        	vibrationDuration = duration;
	        }
        }
        
        // The custom background applies only when the background switch is on and bg_color differs
        // from the default 0xffffffff, so a stored 0xffffffff is handled the same as no choice.
        boolean hasCustomBg = prefs.getBoolean("background", false); 
        Log.i(LOG_TAG, "hasCustomBg="+hasCustomBg);
        if(hasCustomBg){
	        int bgcolor = prefs.getInt("bg_color", 0xffffffff);
	        Log.i(LOG_TAG, "bg_color="+bgcolor);
	        if(bgcolor != 0xffffffff) {
	        	Log.i(LOG_TAG, "popup color="+bgcolor);
	        	RelativeLayout lay = (RelativeLayout) frame.findViewById(R.id.RelativeLayout1);
	        	lay.setBackgroundColor(bgcolor);
	        }
        }
    }
	
	// called when the window is brought to the front
	@Override
	protected boolean onBringToFront(int id, Window window) {
		Log.i(LOG_TAG,"onBringToFront with id="+id);
		// Rebinds editText to this window's field, so code that later uses the field acts on the
		// window now in front.
		editText = (EditText)window.findViewById(R.id.popup_edittext);
		return super.onBringToFront(id, window);
	}

	@Override
	protected boolean onShow(int id, Window window) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editText = (EditText)window.findViewById(R.id.popup_edittext);
		// With the state preference off, which is the default, reopening the window clears the
		// previous expression; with it on, the text survives hide and show.
		boolean saveStateIsEnabled = prefs.getBoolean("state", false); 
		if(!saveStateIsEnabled) {
			editText.setText("");
		}
		return super.onShow(id, window);
	}
	
    /**
     * Chooses a fixed window size by screen density: ldpi gets 100 by 200, mdpi 200 by 400, and
     * every other density 300 by 600. The id is passed straight through to the library's
     * LayoutParams.
     */
    @Override
    protected StandOutWindow.LayoutParams getParams(int id, Window window) {
        
    	StandOutWindow.LayoutParams param;

        if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW){
        	param = new StandOutWindow.LayoutParams(id, 100, 200);       	 
        }else{
        	if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM)
        	{
        		param = new StandOutWindow.LayoutParams(id, 200, 400);
        	}else{
        		param = new StandOutWindow.LayoutParams(id, 300, 600);
        	}
        }
        return param;
    }
    
    /**
     * Bitwise OR of StandOut flags that the library reads for a window; id is ignored, so every
     * window gets the same set.
     */
    @Override
    protected int getFlags(int id) {
        return StandOutFlags.FLAG_DECORATION_SYSTEM
                | StandOutFlags.FLAG_HIDE_ENABLE  
                | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP          
                | StandOutFlags.FLAG_FIX_COMPATIBILITY_ALL_DISABLE
                | StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE;
    }
    
    @Override
    protected String getAppName() {
    	return getResources().getString(R.string.app_name);
	}
    
    @Override
    protected int getAppIcon() {
    	return R.drawable.ic_stat_add;
	}
    
    /**
     * Title for the notification shown while a window is open: the app name followed by a
     * localized suffix.
     */
    @Override
    protected String getPersistentNotificationTitle(int id) {
    	return getAppName() + " " + getResources().getString(R.string.popup_notification_title);
	}
    
    @Override
    protected String getPersistentNotificationMessage(int id) {
    	return getResources().getString(R.string.popup_AddNotificationMsg) + " " + getAppName();
	}
    @SuppressWarnings("rawtypes")
	@Override
    protected Intent getPersistentNotificationIntent(int id) {
        // Tapping the persistent notification sends a show intent for the id returned by
        // getUniqueId rather than for the given id, unlike the hidden notification's intent below.
        return StandOutWindow.getShowIntent(this, getClass(), getUniqueId());
    }
    
    @Override
    protected int getHiddenIcon() {
    	return R.drawable.ic_stat_restore;
    }
    
    @Override
    protected String getHiddenNotificationTitle(int id) {
    	return getAppName() + " " + getResources().getString(R.string.popup_MinimizeMsg);
    }
    @Override
    protected String getHiddenNotificationMessage(int id) {
    	// The window id is appended directly to the localized restore message; for id 3 the
    	// message ends in 3.
    	return getResources().getString(R.string.popup_RestoreMsg)+id;
    }
    @SuppressWarnings("rawtypes")
	@Override
    protected Intent getHiddenNotificationIntent(int id) {
        // Re-shows the same id, so tapping restores the hidden window instead of opening another.
        return StandOutWindow.getShowIntent(this, getClass(), id);
    }
    
    @SuppressWarnings("deprecation")
	@Override
    protected Animation getShowAnimation(int id) {
        // An id that already exists slides in from the left; any other id gets the library's
        // default show animation.
        if (isExistingId(id)) {
            return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        } else {
            return super.getShowAnimation(id);
        }
    }
    
    @SuppressWarnings("deprecation")
	@Override
    protected Animation getHideAnimation(int id) {
        // Every hide slides the window out to the right, whatever the id.
        return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
    }
    
    /******************************************************************/
    // OnClick Listeners
    
    public void onClickListener0(View v){
    	// v is the clicked button; the edit text is looked up from its root view
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	// A digit ends any run of operators or points, so all five guards are cleared before the
    	// digit is appended. onClickListener1 to onClickListener9 follow the same steps with their
    	// own digits.
    	vibrateButton();
    	minusClicked = false;
    	plusClicked = false;
    	mulClicked = false;
    	divideClicked = false;
    	pointClicked = false;
    	Log.d(LOG_TAG,"editext id="+editText);
    	String text = editText.getText().toString();
    	// The digit is appended to the end of the text with setText, not inserted at the field's
    	// cursor.
    	editText.setText(text + "0");
    }
    
    public void onClickListener1(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	minusClicked = false;
    	plusClicked = false;
    	mulClicked = false;
    	divideClicked = false;
    	pointClicked = false;
    	String text = editText.getText().toString();
    	editText.setText(text + "1");
    }
    
    public void onClickListener2(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	minusClicked = false;
    	plusClicked = false;
    	mulClicked = false;
    	divideClicked = false;
    	pointClicked = false;
    	String text = editText.getText().toString();
    	editText.setText(text + "2");
    }
    
    public void onClickListener3(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	minusClicked = false;
    	plusClicked = false;
    	mulClicked = false;
    	divideClicked = false;
    	pointClicked = false;
    	String text = editText.getText().toString();
    	editText.setText(text + "3");
    }
    
    public void onClickListener4(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	minusClicked = false;
    	plusClicked = false;
    	mulClicked = false;
    	divideClicked = false;
    	pointClicked = false;
    	String text = editText.getText().toString();
    	editText.setText(text + "4");
    }
    
    public void onClickListener5(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	minusClicked = false;
    	plusClicked = false;
    	mulClicked = false;
    	divideClicked = false;
    	pointClicked = false;
    	String text = editText.getText().toString();
    	editText.setText(text + "5");
    }
    
    public void onClickListener6(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	minusClicked = false;
    	plusClicked = false;
    	mulClicked = false;
    	divideClicked = false;
    	pointClicked = false;
    	String text = editText.getText().toString();
    	editText.setText(text + "6");
    }
    
    public void onClickListener7(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	minusClicked = false;
    	plusClicked = false;
    	mulClicked = false;
    	divideClicked = false;
    	pointClicked = false;
    	String text = editText.getText().toString();
    	editText.setText(text + "7");
    }
    
    public void onClickListener8(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	minusClicked = false;
    	plusClicked = false;
    	mulClicked = false;
    	divideClicked = false;
    	pointClicked = false;
    	String text = editText.getText().toString();
    	editText.setText(text + "8");
    }
    
    public void onClickListener9(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	minusClicked = false;
    	plusClicked = false;
    	mulClicked = false;
    	divideClicked = false;
    	pointClicked = false;
    	String text = editText.getText().toString();
    	editText.setText(text + "9");
    }
   
    // basic callback methods

    public void onClickListenerPlus(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	// Appends '+' only if the previous symbol press was not '+'. Setting mulClicked and
    	// divideClicked as well blocks '*' or '/' directly after it. minusClicked is left
    	// unchanged, so after a digit '1+-' can still be typed.
    	if(!plusClicked) {
    		String text = editText.getText().toString();
    		editText.setText(text + "+");
    	}
    	plusClicked = true;
    	mulClicked = true;
    	divideClicked = true;
    }

    public void onClickListenerMinus(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	// As with plus, a repeated '-' is dropped and '*' or '/' cannot follow it. plusClicked is
    	// left alone, so '-+' is possible after a digit.
    	if(!minusClicked) {
    		String text = editText.getText().toString();
    		editText.setText(text + "-");
    	}
    	minusClicked = true;
    	mulClicked = true;
    	divideClicked = true;
    }

    public void onClickListenerMultiply(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	// '*' needs non-empty text and no preceding '*' or '/' guard. It blocks '/' and a second
    	// '*' but leaves plus and minus open, so '2*-3' can be typed.
    	if(!mulClicked && !TextUtils.isEmpty(editText.getText().toString())) {
    		String text = editText.getText().toString();
    		editText.setText(text + "*");
    	}
    	mulClicked = true;
    	divideClicked = true;
    }

    public void onClickListenerDivide(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	// Mirrors multiply: after '/', another '/' or a '*' is refused, but a sign can still
    	// follow.
    	if(!divideClicked && !TextUtils.isEmpty(editText.getText().toString())) {
    		String text = editText.getText().toString();
    		editText.setText(text + "/");
    	}
    	divideClicked = true;
    	mulClicked = true;
    }

    public void onClickListenerPoint(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	// A point is refused only directly after another point; any digit clears the flag.
    	if(!pointClicked) {
    		String text = editText.getText().toString();
    		editText.setText(text + ".");
    	}
    	pointClicked = true;
    }
    
    /**
     * Appends the function name with an open parenthesis, then advances the flipper, so an
     * advanced key also switches the keypad panel. The cos, tan, ln, log, sqrt, constant,
     * factorial, power and parenthesis handlers below do the same with their own tokens.
     */
    public void onClickListener_sin(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	String text = editText.getText().toString();
    	editText.setText(text + "sin(");
    	((ViewFlipper)v.getRootView().findViewById(R.id.viewSwitcher)).showNext();
    }
    
    public void onClickListener_cos(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	String text = editText.getText().toString();
    	editText.setText(text + "cos(");
    	((ViewFlipper)v.getRootView().findViewById(R.id.viewSwitcher)).showNext();
    }
    
    public void onClickListener_tan(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	String text = editText.getText().toString();
    	editText.setText(text + "tan(");
    	((ViewFlipper)v.getRootView().findViewById(R.id.viewSwitcher)).showNext();
    }
    
    public void onClickListener_ln(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	String text = editText.getText().toString();
    	editText.setText(text + "ln(");
    	((ViewFlipper)v.getRootView().findViewById(R.id.viewSwitcher)).showNext();
    }
    
    public void onClickListener_log(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	String text = editText.getText().toString();
    	editText.setText(text + "log(");
    	((ViewFlipper)v.getRootView().findViewById(R.id.viewSwitcher)).showNext();
    }
    
    /**
     * Factorial is appended as a postfix '!' with no parenthesis, so it applies to what comes
     * before it, as in '5!'.
     */
    public void onClickListener_factorial(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	String text = editText.getText().toString();
    	editText.setText(text + "!");
    	((ViewFlipper)v.getRootView().findViewById(R.id.viewSwitcher)).showNext();
    }
    
    /**
     * Inserts the name pi as text for the evaluator to resolve; no '*' is added before it, and the
     * same holds for e below.
     */
    public void onClickListener_pi(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	String text = editText.getText().toString();
    	editText.setText(text + "pi");
    	((ViewFlipper)v.getRootView().findViewById(R.id.viewSwitcher)).showNext();
    }
    
    public void onClickListener_e(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	String text = editText.getText().toString();
    	editText.setText(text + "e");
    	((ViewFlipper)v.getRootView().findViewById(R.id.viewSwitcher)).showNext();
    }
    
    public void onClickListener_power(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	String text = editText.getText().toString();
    	editText.setText(text + "^");
    	((ViewFlipper)v.getRootView().findViewById(R.id.viewSwitcher)).showNext();
    }
    
    public void onClickListener_leftParen(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	String text = editText.getText().toString();
    	editText.setText(text + "(");
    	((ViewFlipper)v.getRootView().findViewById(R.id.viewSwitcher)).showNext();
    }
    
    public void onClickListener_rightParen(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	String text = editText.getText().toString();
    	editText.setText(text + ")");
    	((ViewFlipper)v.getRootView().findViewById(R.id.viewSwitcher)).showNext();
    }
    
    /**
     * The root key inserts 'sqrt(' as its token.
     */
    public void onClickListener_root(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	String text = editText.getText().toString();
    	editText.setText(text + "sqrt(");
    	((ViewFlipper)v.getRootView().findViewById(R.id.viewSwitcher)).showNext();
    }
    
    /**
     * Wraps the whole expression as a reciprocal: '4+1' becomes '1/(4+1)'. Empty text only shows a
     * toast, and the flipper still advances in both cases.
     */
    public void onClickListener_diaX(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	String text = editText.getText().toString();
    	if(TextUtils.isEmpty(text))
        {
        	Toast.makeText(this, getResources().getString(R.string.toast_write_number), Toast.LENGTH_LONG).show();
        }
    	else{
	    	text = "1/(" + text + ")";
	    	editText.setText(text);
    	}
    	((ViewFlipper)v.getRootView().findViewById(R.id.viewSwitcher)).showNext();
    }
    
    /**
     * Turns the last operand into a percentage. The rightmost '+', '-', '/' or '*' marks where
     * that operand starts; the operand is evaluated over 100 and written back in its place. With
     * '200+50', the operator is at index 3, '50/100' evaluates to 0.5, and the text becomes '200+'
     * followed by the rounded result. With no operator, the whole text is divided by 100.
     */
    public void onClickListener_tisEkato(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	String text = editText.getText().toString();
    	if(TextUtils.isEmpty(text))
        {
        	Toast.makeText(this, getResources().getString(R.string.toast_write_number), Toast.LENGTH_LONG).show();
        }
    	else{
    		// percentage applies to the operand after the last operator
    		int operator = -1;
    		// Each lastIndexOf is combined with Math.max, so the rightmost of the four operators
    		// wins; operator stays -1 if none is present.
    		if(text.contains("+")) operator = text.lastIndexOf("+");
    		if(text.contains("-")) operator = Math.max(operator, text.lastIndexOf("-"));
    		if(text.contains("/")) operator = Math.max(operator, text.lastIndexOf("/"));
    		if(text.contains("*")) operator = Math.max(operator, text.lastIndexOf("*"));
    		
    		Symbols symbols = new Symbols();
    		if(operator > -1) {
    			Log.i(LOG_TAG, "found operator at position="+operator);
    			// If the text ends with the operator, this substring is empty and eval receives
    			// only '/100'; any SyntaxException from eval shows the error string.
    			String temptxt = text.substring(operator+1, text.length());
    			Log.i(LOG_TAG, "temptxt="+temptxt);
    			try {
					String result = Util.doubleToString(symbols.eval(temptxt + "/100"), ROUND_DIGITS);
					Log.i(LOG_TAG, "result="+result);
					// Keeps everything up to and including the operator and replaces only the
					// operand.
					editText.setText(text.substring(0, operator+1) + result);
				} catch (SyntaxException e) {
					e.printStackTrace();
					// On a parsing failure, the error text replaces the whole expression.
					editText.setText(mErrorString);
				}
    		}
    		else {
    			Log.i(LOG_TAG, "no operator");
    			try {
					String result = Util.doubleToString(symbols.eval(text + "/100"), ROUND_DIGITS);
					Log.i(LOG_TAG, "result="+result);
					editText.setText(result);
				} catch (SyntaxException e) {
					e.printStackTrace();
					editText.setText(mErrorString);
				}
    		}
    	}
    	((ViewFlipper)v.getRootView().findViewById(R.id.viewSwitcher)).showNext();
    	}

    /**
     * Evaluates the current text and replaces it with the formatted result. 'mod' is rewritten to
     * '%' first, and a SyntaxException shows the error string instead.
     */
    public void onClickListenerEqual(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	String text = editText.getText().toString();
    	if(text.contains("mod")) text = text.replace("mod", "%");
    	try {
			editText.setText(evaluate(text));
		} catch (SyntaxException e) {
			e.printStackTrace();
			editText.setText(mErrorString);
		}
    }
    
    
    /********** Advanced Calculator **********/

    public void onClickListenerReset(View v){
        // Clears the text and all five guards, which returns input to the same state as a newly
        // created window.
        editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
    	minusClicked = false;
    	plusClicked = false;
    	mulClicked = false;
    	divideClicked = false;
    	pointClicked = false;
        editText.setText("");
    }
    
    /**
     * Removes only the last character and does nothing when the text is empty; the guard flags
     * keep their values.
     */
    public void onClickListener_del(View v){
    	editText = (EditText)v.getRootView().findViewById(R.id.popup_edittext);
    	vibrateButton();
        String text = editText.getText().toString();
        if(text.length()>0) {
	        text = text.substring(0, text.length() - 1);
	        editText.setText(text);
        }
    }
    
    /**
     * Refreshes switcher and btnNext from the pressed view's root and plays the button animation.
     * It then toggles panels through nextView, which reads these two fields.
     */
    public void onClickListenerNext(View v){

        btnNext = (CustomButton)v.getRootView().findViewById(R.id.button_next);
        switcher = (ViewFlipper)v.getRootView().findViewById(R.id.viewSwitcher);
        vibrateButton();

        Animation animationNext = AnimationUtils.loadAnimation(this, R.anim.btn_style_next);
        btnNext.startAnimation(animationNext);
        nextView();
    }
    
    private void nextView() {

		// switch the default view between the 2 calculator panels
		Log.d(LOG_TAG, "switcher id="+switcher.getDisplayedChild());
		// The label is set before showNext, so it names the panel the button will lead to next:
		// leaving the basic panel sets the basic_calculator text.
		if(switcher.getDisplayedChild() == BASIC_PANEL) {
			btnNext.setText(R.string.basic_calculator);
		} else {
			btnNext.setText(R.string.advanced_calculator);
		}
		// Animations are set on every toggle; advanced-key handlers that call showNext directly
		// reuse whatever animations the flipper currently has.
		switcher.setInAnimation(this, R.anim.in_animation);
		switcher.setOutAnimation(this,R.anim.out_animation);
		switcher.showNext();
        
	}
    
    /********** Arity Evaluation **********/
    String evaluate(String input) throws SyntaxException {

        if (input.trim().equals("")) {
            return "";
        }
        
        // cancel operator at end of string
        int size = input.length();
        // Loops so that several trailing operators are all removed: '7+*' becomes '7', and input
        // made only of operators shrinks to empty before eval.
        while(size > 0 && isOperator(input.charAt(size-1) )) {
        	input = input.substring(0, size-1);
        	size--;
        }
        
        Symbols symbols = new Symbols();
        Log.i(LOG_TAG, "input="+input);
        // The second argument is the rounding setting.
        String result = Util.doubleToString(symbols.eval(input), ROUND_DIGITS);
        // NaN is tested on the formatted string, before the replacements below run.
        if (result.equals(NAN)) {
        	return mErrorString;
        }
        // For example, -2.5 is shown with the MINUS character in place of '-', and an infinite
        // result shows INFINITY_UNICODE.
        return result.replace('-', MINUS).replace(INFINITY, INFINITY_UNICODE);
    }
    
    static boolean isOperator(String text) {
    	// True only for a one-character string whose character passes the char version.
    	return text.length() == 1 && isOperator(text.charAt(0));
    }

    static boolean isOperator(char c) {
    	// The set is '+', '-', U+2212, multiplication sign, division sign, '/' and '*'.
    	return ("+-" + MINUS + "\u00d7\u00f7/*").indexOf(c) != -1;
    }
    
    /**
     * Milliseconds passed to Vibrator.vibrate. It stays 30 unless a positive vibration_time
     * preference overrides it in createAndAttachView.
     */
    public int vibrationDuration = 30;
    /**
     * Called first by each key handler. The vibrator reference is set in createAndAttachView, so
     * that method must run before a key is pressed.
     */
    private void vibrateButton(){
    	if(vibrateIsEnabled) {
    		vibrator.vibrate(vibrationDuration);
    	}	
    }
}
