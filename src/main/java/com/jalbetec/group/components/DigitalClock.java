package com.jalbetec.group.components;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalbetec.group.utils.PreferenceHelper;

import java.util.Locale;

/**
 * Today's working time as HH:mm:ss, ticking once a second while it is on screen. It starts from the
 * time stored at login or at the last pause (PreferenceHelper hour/minute/second) plus the time
 * passed since that pause (last time, 0 right after login), so it keeps counting while the app is
 * paused.
 */
public class DigitalClock extends TextView {

    /**
     * Wall-clock time at which the working time stood at zero.
     */
    private final long startTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateTime();
            handler.postDelayed(this, 1000);
        }
    };

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
        long worked = (preferenceHelper.getHour() * 3600L + preferenceHelper.getMinute() * 60L
                + preferenceHelper.getSecond()) * 1000L;
        long lastTime = preferenceHelper.getLastTime();
        startTime = (lastTime != 0 ? lastTime : System.currentTimeMillis()) - worked;
        updateTime();
    }

    private long getElapsedSeconds() {
        return Math.max(0, System.currentTimeMillis() - startTime) / 1000;
    }

    public int getCurrentHours() {
        return (int) (getElapsedSeconds() / 3600);
    }

    public int getCurrentMinute() {
        return (int) (getElapsedSeconds() / 60 % 60);
    }

    public int getCurrentSecond() {
        return (int) (getElapsedSeconds() % 60);
    }

    private void updateTime() {
        setText(String.format(Locale.US, "%02d:%02d:%02d", getCurrentHours(), getCurrentMinute(), getCurrentSecond()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(ticker);
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
