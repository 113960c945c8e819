package com.tx.addcontact.util;

import android.view.View;

/**
 * A click listener that drops a click coming less than a second after the last one it passed.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    /**
     * The first click always passes, because lastClickTime starts at 0.
     */
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        // Dropped clicks do not move lastClickTime. Clicks at t, t+400 and t+1000 therefore run
        // for the first and third only. The timer belongs to each listener instance.
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            onMultiClick(v);
        }
    }
}
