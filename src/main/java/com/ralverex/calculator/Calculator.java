/*
 * Sets up the calculator screen. On creation it shows the changelog once and reads the vibration
 * settings into static fields. It then gives one EventListener, built around a Logic for the
 * display and the PanelSwitcher, to every pad button, to the delete button and to the display's
 * keys. The options menu switches pads through PanelSwitcher and clears the history file,
 * reporting the outcome in a toast.
 */
package com.ralverex.calculator;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralverex.calculator.utils.ChangelogHelper;
import com.ralverex.calculator.utils.FileUtilities;

public class Calculator extends Activity {

    private static final int MENU_BASIC = 1;
    private static final int MENU_ADVANCED = 2;
    private static final int MENU_CLEAR_HISTORY = 3;

    /**
     * These fields are static, so they keep what the last onCreate set for as long as the class
     * stays loaded, not just for this activity.
     */
    static boolean vibrateIsEnabled;
    static Vibrator vibrator;
    static int vibrationDuration = 30;
    static Button delbutton;

    private PanelSwitcher mPanelSwitcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Must run first: it hands the preferences to the rest of ChangelogHelper.
        if (!ChangelogHelper.hasSeenChangeLog(this, prefs)) {
            ChangelogHelper.showChangeLog(this);
        }

        // Vibration stays off unless the preference is set. A duration of 0 or less keeps the
        // default of 30.
        vibrateIsEnabled = prefs.getBoolean("vibration", false);
        if (vibrateIsEnabled) {
            // Because vibrationDuration is static, a stored value of 0 or less keeps whatever an
            // earlier onCreate set. That is 30 only on the first run: "50" followed later by "0"
            // leaves 50.
            int duration = Integer.parseInt(prefs.getString("vibration_time", "30"));
            if (duration > 0) {
                vibrationDuration = duration;
            }
            // The vibrator is fetched only when vibration is on, so it stays null until some run
            // has the preference set.
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }

        EditText display = (EditText) findViewById(R.id.display);
        mPanelSwitcher = (PanelSwitcher) findViewById(R.id.panelswitch);
        delbutton = (Button) findViewById(R.id.del);

        EventListener listener = new EventListener();
        listener.setHandler(new Logic(this, display), mPanelSwitcher);

        // Every button of both pads
        for (int pad = 0; pad < mPanelSwitcher.getChildCount(); pad++) {
            // Each direct child of the switcher must be a ViewGroup, one per pad (basic at 0,
            // advanced at 1). Only the direct children of a pad get the listener; buttons nested
            // deeper would not.
            ViewGroup buttons = (ViewGroup) mPanelSwitcher.getChildAt(pad);
            for (int i = 0; i < buttons.getChildCount(); i++) {
                buttons.getChildAt(i).setOnClickListener(listener);
            }
        }
        // Only the delete button takes long clicks, and its click listener is set here whether or
        // not the loop above already reached it.
        delbutton.setOnClickListener(listener);
        delbutton.setOnLongClickListener(listener);
        display.setOnKeyListener(listener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_BASIC, 0, R.string.basic);
        menu.add(0, MENU_ADVANCED, 0, R.string.advanced);
        menu.add(0, MENU_CLEAR_HISTORY, 0, R.string.clear_history);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case MENU_BASIC:
            mPanelSwitcher.moveRight();
            return true;
        case MENU_ADVANCED:
            mPanelSwitcher.moveLeft();
            return true;
        case MENU_CLEAR_HISTORY:
            int message;
            // Each check runs only if the one before it passed, so unmounted storage is reported
            // before anything about the file. A failed delete gets its own message.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                message = R.string.toast_sd_card_not_mounted;
            } else if (!FileUtilities.fileExists()) {
                message = R.string.toast_history_file_not_exists;
            } else if (FileUtilities.deleteFile()) {
                message = R.string.toast_history_deleted;
            } else {
                message = R.string.toast_history_file_not_deleted;
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
