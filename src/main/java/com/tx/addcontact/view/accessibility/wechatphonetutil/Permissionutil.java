/*
 * Helpers that send the user to system settings: one for the draw-over-other-apps permission, one
 * for this app's details page.
 */
package com.tx.addcontact.view.accessibility.wechatphonetutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class Permissionutil {

    /**
     * True when the app may draw over other apps; else opens that permission's settings page and
     * answers false.
     */
    public static boolean ispremission(Context context) {
        // Below API 23 this permission is granted at install, so only newer versions ask Settings.
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context)) {
            return true;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK is required because context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Answers false even if the user grants the permission on that page; callers must check
        // again when they return.
        return false;
    }

    /** Opens this app's details in the system settings. */
    public static void getAppDetailSettingIntent(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
