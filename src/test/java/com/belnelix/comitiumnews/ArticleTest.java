/*
 * Tests the ARTICLE page: the URL it loads, its header buttons, and what the favourite, share,
 * download and back actions do. Each test starts at HOME with the menu served locally, then opens
 * the article the way a notification does, through the base class helpers. The WebView is
 * Robolectric's shadow, so titles, history entries, finished loads, link taps and downloads are
 * pushed or called by hand, as a real WebView would report them.
 */
package com.belnelix.comitiumnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;

import com.belnelix.comitiumnews.data.Favs;
import com.raltaro.pageengine.PageContext;

import org.junit.Test;

public class ArticleTest extends AppTestBase {

    /**
     * The app loads this URL with "?app" appended, which the assertions on loadedUrl, the share
     * text and the saved favourite all expect.
     */
    private static final String ARTICLE = "http://localhost:18080/deportes/cronica";

    @Test
    public void articleShowsItsUrlWithBackFavouriteAndShareButtons() {
        startAtHome();
        openArticle(ARTICLE);
        assertEquals(ARTICLE + "?app", loadedUrl());
        // The browser's user agent, with the app's tag added.
        assertEquals(WebSettings.getDefaultUserAgent(app) + " [COMMITIUM/com.belnelix.comitiumnews]",
                webView().getSettings().getUserAgentString());
        // In an article the header swaps the menu and search buttons for the back button and the
        // article buttons.
        assertEquals(View.VISIBLE, view(R.id.header_btn_back).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.header_article_btns).getVisibility());
        assertEquals(View.GONE, view(R.id.header_btn_menu).getVisibility());
        assertEquals(View.GONE, view(R.id.header_search_btns).getVisibility());
    }

    @Test
    public void favouriteButtonAddsAndRemovesAndPageTitleIsKept() {
        startAtHome();
        openArticle(ARTICLE);
        // The favourite is stored under the loaded URL, suffix included, not under the URL that
        // was opened.
        String url = ARTICLE + "?app";
        ImageView fav = view(R.id.header_btn_fav);
        assertEquals(R.drawable.fav_normal, drawableRes(fav));

        // Each click toggles: this one adds the URL to Favs and switches the drawable to
        // fav_active.
        fav.performClick();
        assertTrue(Favs.hasFav(url));
        assertEquals(R.drawable.fav_active, drawableRes(fav));

        // The page finishes loading with its title.
        shadowOf(webView()).pushEntryToHistory("Crónica del partido");
        // onPageFinished for the same URL gives the stored favourite, the only one and so at index
        // 0, the title of the pushed history entry.
        shadowOf(webView()).getWebViewClient().onPageFinished(webView(), url);
        assertEquals("Crónica del partido", Favs.getFavs().get(0).title);

        // The second click removes it and restores fav_normal.
        fav.performClick();
        assertFalse(Favs.hasFav(url));
        assertEquals(R.drawable.fav_normal, drawableRes(fav));
    }

    @Test
    public void shareOpensTheShareSheetWithTheUrl() {
        startAtHome();
        openArticle(ARTICLE);
        view(R.id.header_btn_share).performClick();
        // The share intent is wrapped in a chooser, so it is unwrapped from EXTRA_INTENT to reach
        // the text.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(ARTICLE + "?app", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void downloadGoesToTheDownloadManager() {
        startAtHome();
        openArticle(ARTICLE);
        // Called as the WebView would for a link that answers with an attachment; exactly one
        // request with the same URI must reach the DownloadManager.
        shadowOf(webView()).getDownloadListener().onDownloadStart("http://localhost:18080/docs/horario.zip",
                "agent", "attachment; filename=horario.zip", "application/zip", 100);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals("http://localhost:18080/docs/horario.zip", shadowOf(request).getUri().toString());
    }

    @Test
    public void backStepsInTheWebViewThenThroughHistoryThenCloses() {
        startAtHome();
        assertEquals(0, app.getPages().historyCount());
        app.getPages().jumpToPage("SECTION", new PageContext().addParam("sectionUrl", "http://localhost:18080/cultura/"));
        waitFor(() -> "SECTION".equals(page()));
        // A link tapped inside the section's WebView is simulated here; the article URL opens as a
        // new ARTICLE page instead of loading in place.
        shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), ARTICLE);
        waitFor(() -> "ARTICLE".equals(page()));
        // The article, then two pages followed inside it.
        shadowOf(webView()).pushEntryToHistory(ARTICLE + "?app");
        shadowOf(webView()).pushEntryToHistory("http://localhost:18080/deportes/otra");
        shadowOf(webView()).pushEntryToHistory("http://localhost:18080/deportes/tercera");

        // The header button and the device key each step back once in the WebView, so the page
        // stays ARTICLE and goBack was called twice.
        view(R.id.header_btn_back).performClick();
        pressBack();
        idle(1000);
        assertEquals("ARTICLE", page());
        assertEquals(2, shadowOf(webView()).getGoBackInvocations());
        // Further backs leave the article for SECTION, then HOME; at HOME, with history empty,
        // back finishes the activity.
        pressBack();
        waitFor(() -> "SECTION".equals(page()));
        pressBack();
        waitFor(() -> "HOME".equals(page()));
        assertFalse(app.isFinishing());
        pressBack();
        assertTrue(app.isFinishing());
    }
}
