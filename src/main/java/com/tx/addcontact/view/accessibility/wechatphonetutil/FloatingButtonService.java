/*
 * A started service that adds a button to the window manager as an overlay at the right edge,
 * centred vertically. A tap calls stopSelf, and onDestroy removes the view. Starting the service
 * again while the button exists adds nothing. On API 23 and later the overlay needs the permission
 * that Permissionutil.ispremission checks.
 */
package com.tx.addcontact.view.accessibility.wechatphonetutil;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

/**
 * While it runs, one floating button stays over other apps; a tap on it removes it and stops the
 * service.
 */
public class FloatingButtonService extends Service {

    private WindowManager windowManager;
    private Button button;

    @Override
    public IBinder onBind(Intent intent) {
        // The service can't be bound; it runs only when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Guards against repeat starts adding a second button.
        if (button == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            button = new Button(this);
            button.setText("结束");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopSelf();
                }
            });
            windowManager.addView(button, params);
        }
        // After the system kills it, the service is not restarted, so no button reappears.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check makes destroy harmless when no button was added; clearing it keeps a
        // later start able to add one again.
        if (button != null) {
            windowManager.removeView(button);
            button = null;
        }
    }
}
