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
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    @Test
    public void run() throws Exception {
        double seconds = Double.parseDouble(System.getProperty("start.seconds", "1"));
        start();
        for (long ms = 0; ms < seconds * 1000; ms += 32) {
            idle(32);
            Thread.sleep(2);
        }
        System.out.println("PAGE: " + page());

        View window = app.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
