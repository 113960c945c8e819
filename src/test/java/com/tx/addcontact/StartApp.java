/*
 * Renders the home tab on a fixed 360×640 dp xhdpi screen with native graphics, against a
 * StubServer. It waits for the banner pages and writes the whole window as a PNG for viewing.
 */
package com.tx.addcontact;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.tx.addcontact.view.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The app's start (README): the launcher under Robolectric, against the server stand-in in
 * stubs/; the screen it shows is saved to
 * target/screenshots/main.png. Not part of the test suite: run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = Ui.server();
        MainActivity main = Ui.launch(R.id.tabhome);
        // In the ConvenientBanner stub the ViewPager is the first child added, so index 0 reaches
        // it.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0);
        Ui.until(() -> banner.getAdapter().getCount() > 0);
        Thread.sleep(500); // the banner pictures
        // The sleep gives image loads time off the main thread, and idle then runs what they
        // posted before drawing.
        Ui.idle();
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs makes the folder if it is missing. The quality argument of 100 has no effect,
        // because PNG is lossless.
        new File("target/screenshots").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screenshots/main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
