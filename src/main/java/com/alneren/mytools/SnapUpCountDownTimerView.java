/*
 * Holds a count of remaining seconds and redraws it as hh:mm:ss on each tick.
 */
package com.alneren.mytools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;
import java.util.Timer;

/** Exam countdown shown as hh:mm:ss; the owner's Timer sends message 0 to handler once a second, and at 00:00:00 the timer is cancelled. */
public class SnapUpCountDownTimerView extends TextView {
    public Timer timer;
    private int seconds;
    /**
     * The main looper makes setText run on the UI thread even though a Timer thread sends the
     * messages.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 0) return;
            if (seconds > 0) seconds--;
            show();
            // If setTime was never called, the count is 0, so the first tick cancels the timer.
            // Nulling it makes later stray ticks only redraw 00:00:00.
            if (seconds == 0 && timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    };

    public SnapUpCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int hour, int min, int sec) {
        // setTime(1, 2, 3) gives 3723, shown as 01:02:03: 3723/3600 = 1, 3723/60 % 60 = 2, 3723 %
        // 60 = 3.
        seconds = hour * 3600 + min * 60 + sec;
        show();
    }

    private void show() {
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
