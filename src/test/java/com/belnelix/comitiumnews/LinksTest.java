/*
 * Robolectric tests that call the current page's WebViewClient.shouldOverrideUrlLoading as the
 * WebView would, then check where each link led: an activity started outside the app, a new
 * SECTION or ARTICLE page, or no change. Each test starts at home through the AppTestBase helpers.
 * assertOpens notes the current Page object before the link and waits for a different one, since
 * the jump completes asynchronously.
 */
package com.belnelix.comitiumnews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.raltaro.pageengine.Page;
import com.raltaro.pageengine.PageContext;

import org.junit.Test;

/** Links followed inside the pages, through each page's own WebViewClient as the WebView calls it. */
public class LinksTest extends AppTestBase {

    /**
     * Base of the site the pages load; links under it open inside the app, except the cases in
     * assertLinksLeavingThePage.
     */
    private static final String SITE = "http://localhost:18080/";

    /**
     * The String overload is deprecated; a true result means the app took the link and the WebView
     * loads nothing.
     */
    @SuppressWarnings("deprecation")
    private boolean follow(String url) {
        return shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), url);
    }

    private void assertBrowser(String url) {
        // Takes the next started activity from the shadow's queue, so each check consumes exactly
        // one intent, in order.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /** Follows url and waits for a new page of that name, which loads expectedUrl. */
    private void assertOpens(String url, String pageName, String expectedUrl) {
        Page before = app.getPages().getCurPage();
        assertTrue(follow(url));
        waitFor(() -> app.getPages().getCurPage() != before);
        assertEquals(pageName, page());
        assertEquals(expectedUrl, loadedUrl());
    }

    private void assertLinksLeavingThePage() {
        Page here = app.getPages().getCurPage();
        // A PDF, a link with openExternal=1 and an off-site link all open ACTION_VIEW with the URL
        // unchanged.
        assertTrue(follow(SITE + "docs/informe.pdf"));
        assertBrowser(SITE + "docs/informe.pdf");
        assertTrue(follow(SITE + "nota?openExternal=1"));
        assertBrowser(SITE + "nota?openExternal=1");
        assertTrue(follow("https://example.org/otra"));
        assertBrowser("https://example.org/otra");

        // A mailto link becomes ACTION_SEND of type message/rfc822, with the address as
        // EXTRA_EMAIL and the subject query parameter as EXTRA_SUBJECT.
        assertTrue(follow("mailto:redaccion@example.org?subject=Hola&body=Texto"));
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"redaccion@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hola", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // "login" returns false, so the WebView loads it itself; after 300 ms no activity has
        // started and the page is the same object.
        assertFalse("a listed redirect stays in the WebView", follow(SITE + "login"));
        idle(300);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(here, app.getPages().getCurPage());
    }

    @Test
    public void linksFollowedInASection() {
        startAtHome();
        app.getPages().jumpToPage("SECTION", new PageContext().addParam("sectionUrl", SITE + "deportes/"), true);
        waitFor(() -> "SECTION".equals(page()));
        assertLinksLeavingThePage();
        // "?app" is appended to the loaded URL, or "&app" when the URL already has a query, e.g.
        // concierto?id=7 loads concierto?id=7&app.
        assertOpens(SITE + "cultura/", "SECTION", SITE + "cultura/?app");
        assertOpens(SITE + "opinion/", "SECTION", SITE + "opinion/?app");
        assertOpens(SITE + "cultura/concierto?id=7", "ARTICLE", SITE + "cultura/concierto?id=7&app");
    }

    @Test
    public void linksFollowedInAnArticle() {
        startAtHome();
        openArticle(SITE + "deportes/cronica");
        assertLinksLeavingThePage();
        assertOpens(SITE + "deportes/previa", "ARTICLE", SITE + "deportes/previa?app");
        assertOpens(SITE + "agenda/", "SECTION", SITE + "agenda/?app");

        // The article is opened again because the previous jump left the app on the agenda
        // SECTION.
        openArticle(SITE + "deportes/cronica");
        assertOpens(SITE + "deportes/", "SECTION", SITE + "deportes/?app");
    }

    @Test
    public void homeUrlFromAnArticleLeadsHome() {
        startAtHome();
        openArticle(SITE + "deportes/cronica");
        // The home URL gives false; the article stays for at least 1.9 s before HOME replaces it.
        assertFalse(follow(SITE + "portada"));
        idle(1900);
        assertEquals("ARTICLE", page());
        waitFor(() -> "HOME".equals(page()));
    }
}
