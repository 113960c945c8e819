/*
 * Static helpers shared by the tests. launch builds MainActivity and keeps its controller, which
 * backToMain later pauses and resumes, so launch must come first. tap, follow and fragment reach
 * views, started screens and fragments, while idle and until run work queued on the main looper.
 */
package com.tx.addcontact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tx.addcontact.view.main.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test helpers: start the app, tap, follow started screens, wait for other threads. */
public final class Ui {

    private Ui() {
    }

    /**
     * Holds only the latest launch. Before any launch, backToMain throws NullPointerException.
     */
    private static ActivityController<MainActivity> controller;

    /** The launcher, as a user starts it, with the given tab (R.id.tab...) tapped. */
    public static MainActivity launch(int tab) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        tap(controller.get(), tab);
        return controller.get();
    }

    /** Back on the launcher from a screen it started. */
    public static void backToMain() {
        // Pausing and resuming runs the launcher's onPause and onResume as on a return from
        // another screen, and idle then runs what those posted.
        controller.pause().resume();
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void tap(Activity activity, int id) {
        // An id absent from that activity gives null, and this line then throws
        // NullPointerException.
        activity.findViewById(id).performClick();
        idle();
    }

    /** The screen that activity started last, checked for its class, then started itself. */
    public static <T extends Activity> T follow(Activity activity, Class<T> type) {
        // The shadow removes the intent it returns, so each started screen can be followed only
        // once. If nothing was started, this is null and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the same intent hands its extras to the new screen. Its controller is not
        // kept, so backToMain still goes to the launcher.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static void idle() {
        // Runs the tasks already due without moving the looper's clock, so delayed posts stay
        // queued; until is the helper that moves the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WeChat, as far as the app looks for it: a package with a launcher activity. */
    public static void installWechat() {
        ActivityInfo info = new ActivityInfo();
        info.packageName = "com.tencent.mm";
        info.name = "com.tencent.mm.ui.LauncherUI";
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(new ComponentName(info.packageName, info.name), filter);
    }

    /** The server stand-in, on the port of the app's base_url setting. */
    public static StubServer server() {
        try {
            // Uri.getPort gives -1 when base_url names no port.
            return StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what other threads post to the main looper, and the clock, until done holds. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round moves the looper clock by 20 ms, which fires delayed posts, then sleeps
            // 20 ms of real time so network threads can post. Since a round takes at least 20 ms,
            // the 10 s deadline allows at most 500 rounds, so a delay beyond 10 s of looper time
            // never fires here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
