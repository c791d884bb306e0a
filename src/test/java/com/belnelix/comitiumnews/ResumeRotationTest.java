/*
 * Tests of configuration changes and pause/resume. A rotation rebuilds the current page with the
 * same URL inside the same activity. A SECTION reloads its WebView after a pause of 301 s but not
 * after 299 s, nor when appConfig's "refreshing" is disabled. Phones are locked to portrait while
 * an xlarge screen is left unspecified.
 */
package com.belnelix.comitiumnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.raltaro.pageengine.Page;
import com.raltaro.pageengine.PageContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Instrumented, the app's System.currentTimeMillis() follows the looper's clock.
@Config(instrumentedPackages = "com.belnelix.comitiumnews.PageSectionBase")
public class ResumeRotationTest extends AppTestBase {

    private static final String SITE = "http://localhost:18080/";

    /** Turns the screen; the manifest lets MainActivity handle it. */
    private void rotate() {
        Page before = app.getPages().getCurPage();
        // "+land" adds landscape to the current qualifiers, and the controller then hands the
        // change to the running activity instead of recreating it.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(app.getResources().getConfiguration()));
        // The rebuild shows as a new Page object.
        waitFor(() -> app.getPages().getCurPage() != before);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, app.getResources().getConfiguration().orientation);
    }

    private int reloadsAfterPause(long pauseSeconds) {
        // Each call jumps to the section again, so the reload count is read from the WebView
        // current after resume.
        app.getPages().jumpToPage("SECTION", new PageContext().addParam("sectionUrl", SITE + "cultura/"));
        waitFor(() -> "SECTION".equals(page()));
        controller.pause();
        // The pause is spent on the looper clock, which the instrumented page code reads as
        // elapsed time.
        idle(pauseSeconds * 1000);
        controller.resume();
        return shadowOf(webView()).getReloadInvocations();
    }

    @Test
    public void turningHomeRebuildsHome() {
        MainActivity before = startAtHome();
        rotate();
        // The same activity instance, since the change was handled without recreation.
        assertEquals(before, app);
        assertEquals("HOME", page());
        assertEquals(SITE + "portada?app", loadedUrl());
    }

    @Test
    public void turningAnArticleRebuildsTheSameArticle() {
        startAtHome();
        openArticle(SITE + "deportes/cronica");
        rotate();
        assertEquals("ARTICLE", page());
        assertEquals(SITE + "deportes/cronica?app", loadedUrl());
    }

    @Test
    public void sectionReloadsAfterAPauseLongerThanEverySeconds() {
        startAtHome();
        assertEquals(1, reloadsAfterPause(301));
    }

    @Test
    public void sectionDoesNotReloadAfterAShortPauseOrWhenRefreshingIsOff() {
        startAtHome();
        assertEquals(0, reloadsAfterPause(299));
        // The shared appConfig is changed in place, so even a 400 s pause must not reload.
        ComitiumNews.appConfig.objectForKey("refreshing").addProperty("enabled", false);
        assertEquals(0, reloadsAfterPause(400));
    }

    @Test
    public void phonesStayPortraitAndTabletsTurn() {
        start();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.getRequestedOrientation());
        controller.pause().stop().destroy();

        // An xlarge landscape screen of 1280 by 800 dp, which the activity leaves free to turn.
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-xlarge-land-mdpi");
        start();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, app.getRequestedOrientation());
    }
}
