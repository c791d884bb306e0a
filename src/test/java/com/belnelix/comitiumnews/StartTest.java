/*
 * Checks the start: the application class is ComitiumNewsApplication, no page exists at first, and
 * after 200 ms the splash "PORTADA" shows "v. 1.0.1".
 */
package com.belnelix.comitiumnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void splashShowsVersionAfterFifthOfASecond() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ComitiumNewsApplication);
        start();
        // The splash is not shown at once; it appears after a delay.
        assertNull(page());
        idle(200);
        assertEquals("PORTADA", page());
        TextView version = app.findViewById(R.id.tv_version);
        assertEquals("v. 1.0.1", version.getText().toString());
    }
}
