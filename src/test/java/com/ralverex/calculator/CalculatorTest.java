/*
 * Drives the calculator activity under Robolectric. Tests click pad buttons found by their labels,
 * send keys to the display and choose menu items. They then check the display, the pads, the
 * changelog dialog, the history and the toasts. Each test starts from a fresh activity built in
 * setUp.
 */
package com.ralverex.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    private Calculator calculator;
    private EditText display;

    @Before
    public void setUp() {
        // ChangelogHelper records the version in AsyncTasks: run them at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setupActivity takes the activity through creation to the resumed state, so onCreate's
        // wiring and changelog check have run before any test.
        calculator = Robolectric.setupActivity(Calculator.class);
        display = calculator.findViewById(R.id.display);
    }

    private void press(String... labels) {
        PanelSwitcher pads = calculator.findViewById(R.id.panelswitch);
        // Every pad is searched whichever one is shown, so a button on a hidden pad can still be
        // clicked. If two buttons share a label the last wins, and each label must match some
        // button.
        for (String label : labels) {
            Button found = null;
            for (int pad = 0; pad < pads.getChildCount(); pad++) {
                ViewGroup buttons = (ViewGroup) pads.getChildAt(pad);
                for (int i = 0; i < buttons.getChildCount(); i++) {
                    Button button = (Button) buttons.getChildAt(i);
                    if (button.getText().toString().equals(label)) {
                        found = button;
                    }
                }
            }
            found.performClick();
        }
    }

    private String shown() {
        return display.getText().toString();
    }

    private void key(int keyCode) {
        display.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        display.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private void menu(int title) {
        // A fresh menu is filled by the activity itself, and each item whose title matches the
        // string goes to onOptionsItemSelected as a tap would.
        Menu menu = new RoboMenu(calculator);
        calculator.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().equals(calculator.getString(title))) {
                calculator.onOptionsItemSelected(menu.getItem(i));
            }
        }
    }

    @Test
    public void mainScreenTypesAndEvaluates() {
        Button del = calculator.findViewById(R.id.del);
        press("2", "+", "3", "=");
        assertEquals("5", shown());
        // After a result the test expects the delete button to read clear and a click to empty the
        // display. Back at an empty display, the button reads delete again.
        assertEquals(calculator.getString(R.string.clear), del.getText().toString());
        del.performClick();
        assertEquals("", shown());
        assertEquals(calculator.getString(R.string.delete), del.getText().toString());

        press("5", "0", "+", "2", "0", "%");
        // The percent key is expected to turn the last number into a fraction, 20 into 0.2, and to
        // do nothing after an operator.
        assertEquals("50+0.2", shown());
        press("+", "%");
        assertEquals("50+0.2+", shown());

        // A long click empties the display, so 1/x applied to a fresh 4 evaluates to 0.25.
        del.performLongClick();
        press("4", "1/x", "=");
        assertEquals("0.25", shown());

        del.performClick();
        press("2", "+");
        key(KeyEvent.KEYCODE_ENTER);
        // "2+" ends on an operator: term finds no operand, eval throws a SyntaxException, and
        // enter shows the error string.
        assertEquals(calculator.getString(R.string.error), shown());
    }

    @Test
    public void menuMovesPanelsAndAnAdvancedButtonReturns() {
        PanelSwitcher pads = calculator.findViewById(R.id.panelswitch);
        menu(R.string.advanced);
        assertEquals(1, pads.getCurrentIndex());
        press("sin");
        // An advanced button inserts its text and the test expects the basic pad to come back. The
        // two menu items then move forward and back again.
        assertEquals("sin(", shown());
        assertEquals(0, pads.getCurrentIndex());
        menu(R.string.advanced);
        menu(R.string.basic);
        assertEquals(0, pads.getCurrentIndex());
    }

    @Test
    public void deleteEditsAtTheCursorUntilAResultIsShown() {
        Button del = calculator.findViewById(R.id.del);
        press("1", "2", "3");
        display.setSelection(1);
        // setSelection(1) puts the cursor between 1 and 2, so one left key reaches the start.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, display.getSelectionStart());
        // At the left edge the move is eaten, so the cursor stays.
        assertTrue(display.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        display.setSelection(2);
        press("+");
        assertEquals("12+3", shown());
        del.performClick();
        assertEquals("123", shown());
        press("=");
        // Evaluating 123 shows a result. Typing 7 after it is expected to append and end the
        // result state, so delete then takes back only the 7.
        press("7");
        del.performClick();
        assertEquals("123", shown());
    }

    @Test
    public void changeLogShowsOnceOnTheFirstStartOfAVersion() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(calculator.getString(R.string.changelog_title),
                shadowOf(dialog).getTitle().toString());
        // The stored changelog value can be read at once because setUp made the recording task run
        // inline.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(calculator).getInt("changelog", 0));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(calculator).getNextStartedActivity().getAction());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        ShadowAlertDialog.reset();
        Robolectric.setupActivity(Calculator.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void historyIsWrittenRecalledAndCleared() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Button del = calculator.findViewById(R.id.del);
        press("2", "+", "3", "=");
        del.performClick();
        press("4", "*", "5", "=");
        // Two ups walk back past the newest entry, 4*5, to 2+3. Two downs then return to 4*5 and
        // to an empty display past the newest.
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("2+3", shown());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("4*5", shown());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("", shown());

        menu(R.string.clear_history);
        assertEquals(calculator.getString(R.string.toast_history_deleted), ShadowToast.getTextOfLatestToast());
        // With the file gone, the up key finds no entries and leaves the display empty.
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("", shown());
        menu(R.string.clear_history);
        assertEquals(calculator.getString(R.string.toast_history_file_not_exists),
                ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed, the mount check fails first, before the file is looked at.
        menu(R.string.clear_history);
        assertEquals(calculator.getString(R.string.toast_sd_card_not_mounted),
                ShadowToast.getTextOfLatestToast());
    }
}
