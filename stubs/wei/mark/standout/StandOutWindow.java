/* Stand-in for the StandOut floating-window library (wei.mark.standout), which no registry here
 * serves: a Service that puts its windows on the WindowManager, written for this project with the
 * members that the calculator's popup calls. */
package wei.mark.standout;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class StandOutWindow extends Service {

    public static final int DEFAULT_ID = 0;

    private static final String ACTION_SHOW = "wei.mark.standout.SHOW";
    private static final String ACTION_CLOSE_ALL = "wei.mark.standout.CLOSE_ALL";
    private static final String EXTRA_ID = "id";
    private static final String HIDDEN_TAG = "hidden";
    private static final int PERSISTENT_NOTIFICATION_ID = 1;

    public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
        context.startService(getShowIntent(context, cls, id));
    }

    public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
        context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
    }

    public static Intent getShowIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
        return new Intent(context, cls).setAction(ACTION_SHOW).putExtra(EXTRA_ID, id);
    }

    /** Shown and hidden windows by id. */
    private final SparseArray<Window> mWindows = new SparseArray<Window>();
    private Window mFront;
    private WindowManager mWindowManager;
    private NotificationManager mNotificationManager;

    protected abstract void createAndAttachView(int id, FrameLayout frame);

    protected abstract LayoutParams getParams(int id, Window window);

    protected abstract int getFlags(int id);

    protected abstract String getAppName();

    protected abstract int getAppIcon();

    protected abstract String getPersistentNotificationTitle(int id);

    protected abstract String getPersistentNotificationMessage(int id);

    protected abstract Intent getPersistentNotificationIntent(int id);

    protected abstract int getHiddenIcon();

    protected abstract String getHiddenNotificationTitle(int id);

    protected abstract String getHiddenNotificationMessage(int id);

    protected abstract Intent getHiddenNotificationIntent(int id);

    /** Return true to cancel the show. */
    protected boolean onShow(int id, Window window) {
        return false;
    }

    /** Return true to leave the window where it is. */
    protected boolean onBringToFront(int id, Window window) {
        return false;
    }

    protected Animation getShowAnimation(int id) {
        return AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
    }

    protected Animation getHideAnimation(int id) {
        return AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The views of the windows get this service as their context, so android:onClick finds its methods. */
    @Override
    public Object getSystemService(String name) {
        Object service = super.getSystemService(name);
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            return ((LayoutInflater) service).cloneInContext(this);
        }
        return service;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_SHOW.equals(intent.getAction())) {
            show(intent.getIntExtra(EXTRA_ID, DEFAULT_ID));
        } else if (intent != null && ACTION_CLOSE_ALL.equals(intent.getAction())) {
            while (mWindows.size() > 0) {
                close(mWindows.keyAt(0));
            }
        }
        // The start id keeps a show that is already on its way from being lost.
        if (mWindows.size() == 0) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    public final boolean isExistingId(int id) {
        return mWindows.get(id) != null;
    }

    public final int getUniqueId() {
        int id = DEFAULT_ID;
        while (isExistingId(id)) {
            id++;
        }
        return id;
    }

    /** Opens a window for a new id, or restores the hidden window of that id. */
    public final void show(int id) {
        Animation animation = getShowAnimation(id);
        Window window = mWindows.get(id);
        if (window == null) {
            window = new Window(this, id);
        } else if (window.getParent() != null) {
            return;
        }
        if (onShow(id, window)) {
            return;
        }
        mWindows.put(id, window);
        mNotificationManager.cancel(HIDDEN_TAG, id);
        LayoutParams params = getParams(id, window);
        if ((window.flags & StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE) != 0) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        mWindowManager.addView(window, params);
        mFront = window;
        window.getChildAt(0).startAnimation(animation);
        startForeground(PERSISTENT_NOTIFICATION_ID, notification(getAppIcon(),
                getPersistentNotificationTitle(id), getPersistentNotificationMessage(id),
                getPersistentNotificationIntent(id), -1));
    }

    /** Takes the window off the screen and leaves a notification that restores it. */
    public final void hide(final int id) {
        final Window window = mWindows.get(id);
        if (window == null || window.getParent() == null) {
            return;
        }
        Animation animation = getHideAnimation(id);
        window.getChildAt(0).startAnimation(animation);
        // Taken off when the animation has run; posted, so no touch in progress on it is cut.
        // A close in the meantime has taken it off already.
        window.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (window.getParent() != null) {
                    mWindowManager.removeView(window);
                }
            }
        }, animation.getDuration());
        mNotificationManager.notify(HIDDEN_TAG, id, notification(getHiddenIcon(),
                getHiddenNotificationTitle(id), getHiddenNotificationMessage(id),
                getHiddenNotificationIntent(id), id));
    }

    /** Takes the window off and forgets it. */
    public final void close(int id) {
        Window window = mWindows.get(id);
        if (window == null) {
            return;
        }
        if (window.getParent() != null) {
            mWindowManager.removeView(window);
        }
        mNotificationManager.cancel(HIDDEN_TAG, id);
        mWindows.remove(id);
    }

    private void bringToFront(int id) {
        Window window = mWindows.get(id);
        if (window == null || window == mFront || window.getParent() == null
                || onBringToFront(id, window)) {
            return;
        }
        mWindowManager.removeView(window);
        mWindowManager.addView(window, window.getLayoutParams());
        mFront = window;
    }

    @SuppressWarnings("deprecation")
    private Notification notification(int icon, String title, String message, Intent intent,
            int requestCode) {
        PendingIntent pending = PendingIntent.getService(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return new Notification.Builder(this).setSmallIcon(icon).setContentTitle(title)
                .setContentText(message).setContentIntent(pending).build();
    }

    /** A floating window: the frame that createAndAttachView fills, with the system decorations. */
    public class Window extends FrameLayout {
        final int id;
        final int flags;

        public Window(Context context, final int id) {
            super(context);
            this.id = id;
            flags = getFlags(id);
            FrameLayout body = this;
            // These system decorations only wire up the title text and the hide and close buttons;
            // unlike the StandOut library, whose decorated windows can also be dragged by the
            // title bar, resized and maximized, this stub's Window has no drag, resize or maximize
            // handling.
            if ((flags & StandOutFlags.FLAG_DECORATION_SYSTEM) != 0) {
                View decorations = LayoutInflater.from(context)
                        .inflate(R.layout.system_window_decorators, this, true);
                ((TextView) decorations.findViewById(R.id.title)).setText(getAppName());
                View hide = decorations.findViewById(R.id.hide);
                hide.setVisibility((flags & StandOutFlags.FLAG_HIDE_ENABLE) != 0 ? VISIBLE : GONE);
                hide.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hide(id);
                    }
                });
                decorations.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close(id);
                        if (mWindows.size() == 0) {
                            stopSelf();
                        }
                    }
                });
                body = (FrameLayout) decorations.findViewById(R.id.body);
            }
            createAndAttachView(id, body);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Raised once the tap is over, so the tap still reaches the view under it.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && (flags & StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP) != 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        StandOutWindow.this.bringToFront(id);
                    }
                });
            }
            return super.dispatchTouchEvent(event);
        }
    }

    public static class LayoutParams extends WindowManager.LayoutParams {
        @SuppressWarnings("deprecation")
        public LayoutParams(int id, int width, int height) {
            super(width, height, TYPE_PHONE, FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        }
    }

    public static class StandOutFlags {
        public static final int FLAG_DECORATION_SYSTEM = 1;
        public static final int FLAG_HIDE_ENABLE = 1 << 1;
        public static final int FLAG_WINDOW_BRING_TO_FRONT_ON_TAP = 1 << 2;
        /**
         * This stub declares the flag but never reads it, so setting it changes nothing here; in
         * the library it turns off the library's compatibility workarounds.
         */
        public static final int FLAG_FIX_COMPATIBILITY_ALL_DISABLE = 1 << 3;
        public static final int FLAG_WINDOW_FOCUSABLE_DISABLE = 1 << 4;
    }
}
