/*
 * Drives the popup calculator service, PopupWindow, under Robolectric. Each test starts
 * PopupActivity, hands the service intents it requested to the service, and then clicks inside the
 * window. The tests check the display, the panels, the toasts, the notifications for hidden
 * windows, and how preferences reach a newly opened window.
 */
package com.ralverex.calculator.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralverex.calculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PopupWindowTest {

    private PopupWindow service;

    /** Starts PopupActivity and delivers the intents that it sent to PopupWindow, as Android would. */
    @Before
    public void setUp() {
        Robolectric.setupActivity(PopupActivity.class);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The activity's first intent builds and starts the service, and the second, given start
        // id 2, opens the first window. The last test shows that this first intent, delivered
        // alone, closes every window.
        Intent closeAll = app.getNextStartedService();
        service = Robolectric.buildService(PopupWindow.class, closeAll).create().startCommand(0, 1).get();
        service.onStartCommand(app.getNextStartedService(), 0, 2);
    }

    private View window() {
        // service.editText follows the window most recently brought to the front, so this finds
        // that window's root view.
        return service.editText.getRootView();
    }

    private void click(int... ids) {
        for (int id : ids) {
            window().findViewById(id).performClick();
        }
    }

    /** Clicks an advanced button that has no id, found by its label. */
    private void clickLabel(int label) {
        ArrayList<View> found = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches labels that contain the text, ignoring case, so the exact
        // comparison below keeps only the button whose label is the string itself.
        window().findViewsWithText(found, service.getString(label), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(service.getString(label))) {
                view.performClick();
            }
        }
    }

    private String shown() {
        return service.editText.getText().toString();
    }

    @Test
    public void popupCalculates() {
        click(R.id.button7, R.id.buttonMultiply, R.id.button6, R.id.buttonEqual);
        assertEquals("42", shown());
        clickLabel(R.string.popup_clear);
        click(R.id.button1, R.id.buttonDivide, R.id.button3, R.id.buttonEqual);
        assertEquals("0.333333333333333", shown());
        clickLabel(R.string.popup_clear);

        ViewFlipper panels = (ViewFlipper) window().findViewById(R.id.viewSwitcher);
        TextView next = (TextView) window().findViewById(R.id.button_next);
        next.performClick();
        assertEquals(1, panels.getDisplayedChild());
        // The next button flips to panel 1 and is relabelled to lead back to the basic calculator.
        assertEquals(service.getString(R.string.basic_calculator), next.getText().toString());
        clickLabel(R.string.diaX);
        // diaX with an empty display is expected to ask for a number in a toast and flip back to
        // panel 0.
        assertEquals(service.getString(R.string.toast_write_number), ShadowToast.getTextOfLatestToast());
        assertEquals(0, panels.getDisplayedChild());

        click(R.id.button2, R.id.button0, R.id.button0, R.id.buttonPlus, R.id.button5, R.id.button0,
                R.id.button_next);
        clickLabel(R.string.percentage);
        // Percentage turns the last number, 50, into 0.5 while 200+ stays.
        assertEquals("200+0.5", shown());

        clickLabel(R.string.popup_clear);
        click(R.id.button1, R.id.buttonDivide, R.id.button0, R.id.buttonEqual);
        // 1/0 gives the infinity sign and 0/0 the error string, which delete then shortens by one
        // character like any other text.
        assertEquals("\u221e", shown());
        clickLabel(R.string.popup_clear);
        click(R.id.button0, R.id.buttonDivide, R.id.button0, R.id.buttonEqual);
        assertEquals(service.getString(R.string.error), shown());
        click(R.id.button_del);
        assertEquals(service.getString(R.string.error).length() - 1, shown().length());
    }

    private Intent contentIntent(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void windowHidesRestoresOpensAnotherAndCloses() {
        NotificationManager notifications =
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        View first = window();
        click(R.id.button4);
        first.findViewById(wei.mark.standout.R.id.hide).performClick();
        // Idling for a second lets the hide finish. The view is then detached, and a notification
        // tagged hidden with id 0 stands for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(first.getParent());
        Notification hidden = shadowOf(notifications).getNotification("hidden", 0);
        service.onStartCommand(contentIntent(hidden), 0, 3);
        // The notification's content intent restores the same view object and removes the
        // notification. In this test it also brings back an empty display, although 4 was typed.
        assertNotNull(first.getParent());
        assertSame(first, window());
        assertEquals("", shown());
        assertNull(shadowOf(notifications).getNotification("hidden", 0));

        // The foreground notification's intent opens a second window with id 1, which window()
        // then returns.
        service.onStartCommand(contentIntent(shadowOf(service).getLastForegroundNotification()), 0, 4);
        assertTrue(service.isExistingId(1));
        View second = window();
        assertFalse(first == second);
        // A tap brings the first window to the front again.
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, window());

        // A new start of PopupActivity sends the intent that closes all windows, leaving neither
        // id and detaching both views.
        Robolectric.setupActivity(PopupActivity.class);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        service.onStartCommand(app.getNextStartedService(), 0, 5);
        assertFalse(service.isExistingId(0) || service.isExistingId(1));
        assertNull(first.getParent());
        assertNull(second.getParent());
    }

    @Test
    public void operatorAndPointGuards() {
        click(R.id.buttonMultiply, R.id.buttonDivide, R.id.button5, R.id.buttonPlus, R.id.buttonPlus,
                R.id.buttonMultiply, R.id.buttonMinus, R.id.buttonMinus, R.id.button3, R.id.buttonPoint,
                R.id.buttonPoint, R.id.button5);
        // Leading * and / are dropped, as are a second + and a * after +. One - may follow +, and
        // a second point in the same number is ignored.
        assertEquals("5+-3.5", shown());
        click(R.id.buttonEqual);
        assertEquals("1.5", shown());
        click(R.id.buttonMinus, R.id.buttonEqual);
        // After the result, the minus and the equals leave 1.5 unchanged.
        assertEquals("1.5", shown());
    }

    @Test
    public void settingsApplyToTheNextWindow() {
        assertEquals(200, window().getLayoutParams().width);
        // vibration_time is stored as a string, as Calculator also reads it. The new values reach
        // only a window opened afterwards, here with start id 3.
        PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("state", true)
                .putBoolean("background", true).putInt("bg_color", 0xff000080)
                .putBoolean("vibration", true).putString("vibration_time", "50").commit();
        service.onStartCommand(contentIntent(shadowOf(service).getLastForegroundNotification()), 0, 3);
        View second = window();
        assertEquals(0xff000080,
                ((ColorDrawable) second.findViewById(R.id.RelativeLayout1).getBackground()).getColor());
        click(R.id.button9);
        assertEquals(50, shadowOf(service.vibrator).getMilliseconds());

        second.findViewById(wei.mark.standout.R.id.hide).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With state set, the typed 9 survives hiding and restoring, unlike the empty display in
        // the hide test.
        service.onStartCommand(service.getHiddenNotificationIntent(1), 0, 4);
        assertEquals("9", shown());
    }
}
