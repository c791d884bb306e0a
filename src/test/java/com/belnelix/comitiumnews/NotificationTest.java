/*
 * Tests that deliver notification clicks through the push SDK stub, whose click() passes the
 * additional data to every listener the app registered. The data holds per-language URLs: "url_es"
 * opens when present, "url_ca" when only it is present, and anything else opens nothing. The
 * article loads with "?app" added, and Back from it leads home.
 */
package com.belnelix.comitiumnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;

/** Notification clicks delivered through the push SDK stand-in's listeners, as the service does. */
public class NotificationTest extends AppTestBase {

    private static final String SITE = "http://localhost:18080/";

    private static void click(JSONObject data) {
        // Reaches only the listeners registered since the last initWithContext.
        OneSignal.getNotifications().click(data);
    }

    @Test
    public void clickOpensTheArticleInTheAppLanguageAndBackLeadsHome() throws Exception {
        startAtHome();
        click(new JSONObject().put("url_es", SITE + "es/noticia").put("url_ca", SITE + "ca/noticia"));
        waitFor(() -> "ARTICLE".equals(page()));
        assertEquals(SITE + "es/noticia?app", loadedUrl());
        pressBack();
        waitFor(() -> "HOME".equals(page()));
    }

    @Test
    public void withoutTheLanguageKeyTheCatalanUrlOpens() throws Exception {
        startAtHome();
        click(new JSONObject().put("url_ca", SITE + "ca/noticia"));
        waitFor(() -> "ARTICLE".equals(page()));
        assertEquals(SITE + "ca/noticia?app", loadedUrl());
    }

    @Test
    public void withNeitherKeyNothingOpens() throws Exception {
        startAtHome();
        // A key for another language alone is ignored: after 1 s the app is still on HOME.
        click(new JSONObject().put("url_fr", SITE + "fr/noticia"));
        idle(1000);
        assertEquals("HOME", page());
    }

    @Test
    public void withNoActivityTheUrlWaitsAndOpensOnceAtTheNextStart() throws Exception {
        // The click arrives before any activity exists; the URL is held until the next start, and
        // afterwards ComitiumNews.startupArticle is null.
        tourDone();
        click(new JSONObject().put("url_es", SITE + "es/noticia"));
        start();
        // 3.2 s lets the splash run out before the article opens.
        idle(3200);
        waitFor(() -> "ARTICLE".equals(page()));
        assertEquals(SITE + "es/noticia?app", loadedUrl());
        assertNull(ComitiumNews.startupArticle);
        pressBack();
        waitFor(() -> "HOME".equals(page()));

        controller.pause().stop().destroy();
        // This second start must show HOME, proving the held URL opened only once.
        startAtHome();
    }
}
