/*
 * Base FrameLayout for pen input views that supplies a delayed stroke-change notice.
 * setStrokeChangeListener stores the listener and, when timing is on, creates a fresh Timer;
 * addStrokeChangeNotificationTask then schedules a task that after TOUCH_TIMER_TIME hops to the
 * main looper and calls the listener; destroyPen stops the timer. Scroll hooks do nothing unless a
 * subclass overrides them.
 */
package com.ml.inputmethod.tools.pen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.Timer;
import java.util.TimerTask;

public abstract class SignInputView extends FrameLayout implements ISignInput, ISignExpandableInput {
    protected final static long TOUCH_TIMER_TIME = 1000L;

    protected OnStrokeChangeListener mStrokeChangeListener;

    protected Timer mTouchTimer;
    protected TimerTask mStrokeChangeNotificationTask;

    protected boolean mUseTimer;

    public SignInputView(Context context) {
        super(context);
    }

    /**
     * Does nothing when no timer exists, that is before a timer-enabled listener is set or after
     * destroyPen; the task runs on the timer thread, so it posts to the main looper before calling
     * the listener.
     */
    protected void addStrokeChangeNotificationTask() {
        if (mTouchTimer != null) {
            mStrokeChangeNotificationTask =  new TimerTask() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            OnStrokeChangeListener listener = mStrokeChangeListener;
                            if (listener != null) {
                                listener.onStrokeChange();
                            }
                        }
                    });
                }
            };

            mTouchTimer.schedule(mStrokeChangeNotificationTask, TOUCH_TIMER_TIME);
        }
    }

    @Override
    public void moveScrollToLeft(int distance) {

    }

    @Override
    public void moveScrollToRight(int distance) {

    }

    /**
     * A cancelled Timer cannot schedule again, so the field is nulled, making later notice
     * requests no-ops.
     */
    @Override
    public void destroyPen() {
        if (mTouchTimer != null) {
            mTouchTimer.purge();
            mTouchTimer.cancel();
            mTouchTimer = null;
        }
    }

    public void setStrokeChangeListener(OnStrokeChangeListener l) {
        setStrokeChangeListener(l, true);
    }

    public void setStrokeChangeListener(OnStrokeChangeListener l, boolean useTimer) {
        mStrokeChangeListener = l;
        mUseTimer = useTimer;

        // Cancelling the old timer drops any notice still pending for the previous listener before
        // a fresh Timer replaces it.
        if (mUseTimer) {
            if (mTouchTimer != null) {
                mTouchTimer.purge();
                mTouchTimer.cancel();
            }
            mTouchTimer = new Timer();
        }
    }

    public interface OnStrokeChangeListener {
        void onStrokeChange();
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int position);
    }
}
