package com.belnelix.comitiumnews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start with Robolectric as host (see README): starts ComitiumNewsApplication and
 * MainActivity from the manifest, runs the main looper for -Dstart.seconds (default 1), then
 * prints the page shown and saves a screenshot of the window to target/screenshot.png.
 * -Dstart.tourDone=true starts as a later start does, the first-run tour done.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    @Test
    public void run() throws Exception {
        // Fractional values are accepted: 2.5 gives 125 steps of 20 ms.
        double seconds = Double.parseDouble(System.getProperty("start.seconds", "1"));
        if (Boolean.getBoolean("start.tourDone")) {
            tourDone();
        }
        start();
        // The looper runs in step with real time, which the menu service's answers take.
        for (long ms = 0; ms < seconds * 1000; ms += 20) {
            idle(20);
            Thread.sleep(20);
        }
        System.out.println("PAGE: " + page());

        View window = app.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view. Real pixels are drawn only because
        // of NATIVE graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
