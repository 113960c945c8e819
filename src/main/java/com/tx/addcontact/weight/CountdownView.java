/*
 * setlongtime stores the target, cancels any pending tick and runs one tick at once. Each tick
 * reposts itself every second while time remains. Detaching from the window cancels the ticks.
 */
package com.tx.addcontact.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows the time left until a moment as HH:mm:ss, ticking each second down to 00:00:00.
 */
public class CountdownView extends AppCompatTextView {

    private long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A target already passed clamps to 0. For example, 3,725,400 ms left is 3725 s, shown
            // as "01:02:05".
            long left = Math.max(0, endTime - System.currentTimeMillis()) / 1000;
            setText(String.format(Locale.CHINA, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
            // At zero it stops reposting, leaving 00:00:00 on screen.
            if (left > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** endTime: the moment in milliseconds since the epoch. */
    public void setlongtime(long endTime) {
        this.endTime = endTime;
        // Removing first keeps repeated calls from stacking several ticks.
        removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ticks stop once the view leaves the window, and reattaching doesn't restart them until
        // setlongtime is called again.
        removeCallbacks(tick);
    }
}
