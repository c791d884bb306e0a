/*
 * Tests HOME as the app shows it once the tour is done: the URL under the header, the menu built
 * from the menu service, the social icons, the menu and search buttons, pull to refresh, and the
 * errors shown when the network or the menu service fails. Most tests start at HOME through the
 * base class; the error tests start the activity instead and expect it to stay on PORTADA with an
 * AlertDialog. errorWhenTheMenuServiceAnswers swaps the menu service for a bare HttpServer on the
 * same port and restarts the service afterwards, so the @After stop still has a running service.
 */
package com.belnelix.comitiumnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnelix.comitiumnews.data.WSDataManager;
import com.belnelix.comitiumnews.ui.HeaderMenuItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTestBase {

    /**
     * Only HeaderMenuItem children count, as the list can hold other views.
     */
    private List<HeaderMenuItem> menuItems() {
        LinearLayout list = view(R.id.header_menu_menu);
        List<HeaderMenuItem> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof HeaderMenuItem) {
                items.add((HeaderMenuItem) list.getChildAt(i));
            }
        }
        return items;
    }

    private static String text(HeaderMenuItem item) {
        return ((TextView) item.findViewById(R.id.menu_item_text)).getText().toString();
    }

    /**
     * The message of the latest AlertDialog, or null when none was shown.
     */
    private String errorShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void homePreloadsMenuAndShowsHomeUrlUnderHeader() {
        startAtHome();
        // HOME loads its URL with "?app" appended.
        assertEquals("http://localhost:18080/portada?app", loadedUrl());
        assertEquals(WebSettings.getDefaultUserAgent(app) + " [COMMITIUM com.belnelix.comitiumnews]",
                webView().getSettings().getUserAgentString());
        assertEquals(View.VISIBLE, view(R.id.header_iv_logo).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.header_btn_menu).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.header_btn_search).getVisibility());

        List<String> titles = new ArrayList<>();
        for (HeaderMenuItem item : menuItems()) {
            titles.add(text(item));
        }
        assertEquals(List.of("Favoritos", "Actualidad", "Deportes", "Cultura"), titles);
        // social.interface.valignment is "bottom": the icons sit in the container, not the list.
        LinearLayout icons = view(R.id.menu_item_share_container);
        // The icons' grandparent is the menu container, and four of them are visible.
        assertEquals(view(R.id.header_menu_menu_container), icons.getParent().getParent());
        int shown = 0;
        for (int i = 0; i < icons.getChildCount(); i++) {
            shown += icons.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(4, shown);
    }

    @Test
    public void menuItemOpensItsSection() {
        startAtHome();
        // Index 2 is "Deportes" in the title order checked above.
        HeaderMenuItem sports = menuItems().get(2);
        sports.performClick();
        // Active while the tap shows, in the pressed colour.
        assertEquals(0xffececec, ((ColorDrawable) sports.getChildAt(0).getBackground()).getColor());
        idle(100);
        // After 100 ms the background is cleared to 0, before SECTION opens with the section URL
        // plus "?app".
        assertEquals(0, ((ColorDrawable) sports.getChildAt(0).getBackground()).getColor());
        waitFor(() -> "SECTION".equals(page()));
        assertEquals("http://localhost:18080/deportes/?app", loadedUrl());
    }

    @Test
    public void pullToRefreshReloadsThePage() throws Exception {
        startAtHome();
        SwipeRefreshLayout swiper = view(R.id.articlo_refresh);
        swiper.setRefreshing(true);
        // The layout calls its listener when a pull's spinner animation ends on screen, which
        // Robolectric does not draw; it is called here as the layout calls it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swiper)).onRefresh();
        // onRefresh reloads the WebView once and stops the spinner.
        assertEquals(1, shadowOf((WebView) view(R.id.articulo_webview)).getReloadInvocations());
        assertFalse(swiper.isRefreshing());
    }

    @Test
    public void socialIconOpensItsUrlInAnotherApp() {
        startAtHome();
        // The second social icon starts an ACTION_VIEW intent with its URL, handled outside the
        // app.
        view(R.id.menu_item_share_2).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://twitter.com/", intent.getDataString());
    }

    @Test
    public void menuButtonFadesMenuInAndOutAndShowsItsState() {
        startAtHome();
        ImageView button = view(R.id.header_btn_menu);
        PageMenu home = (PageMenu) app.getPages().getCurPage();
        assertEquals(View.GONE, home.menu.getVisibility());
        assertEquals(R.drawable.menu, drawableRes(button));

        // After 250 ms of looper time the menu is fully shown, alpha 1, and the button shows the
        // back drawable; a second tap returns both to GONE and the menu drawable.
        button.performClick();
        idle(250);
        assertEquals(View.VISIBLE, home.menu.getVisibility());
        assertEquals(1.0f, home.menu.getAlpha(), 0.01f);
        assertEquals(R.drawable.back, drawableRes(button));

        button.performClick();
        idle(250);
        assertEquals(View.GONE, home.menu.getVisibility());
        assertEquals(R.drawable.menu, drawableRes(button));
    }

    @Test
    public void withoutNetworkTheErrorShowsAndTheAppStays() {
        // The network is off before start, so the menu cannot load: the no-internet error shows
        // and the page stays PORTADA instead of reaching HOME.
        setNetwork(false);
        tourDone();
        start();
        idle(3500);
        assertEquals(app.getString(R.string.error_no_internet), errorShown());
        assertEquals("PORTADA", page());
    }

    /** Starts with the menu service answering with this status and body; the error shown. */
    private String errorWhenTheMenuServiceAnswers(int status, String body) throws Exception {
        // The menu service must stop first to free port 18080 for this server.
        menuService.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", 18080), 0);
        failing.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, so an empty body goes out as a
            // bare status.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        failing.start();
        try {
            tourDone();
            start();
            idle(3200);
            waitFor(() -> errorShown() != null);
            assertEquals("PORTADA", page());
            return errorShown();
        } finally {
            // Runs even when an assertion fails, so the next test and @After find a running menu
            // service.
            failing.stop(0);
            startMenuService();
        }
    }

    @Test
    public void serverErrorShowsNoServer() throws Exception {
        // A 500 with an empty body shows error_no_server.
        String shown = errorWhenTheMenuServiceAnswers(500, "");
        assertEquals(app.getString(R.string.error_no_server), shown);
    }

    @Test
    public void menuThatIsNotKeyedByPositionShowsAParseError() throws Exception {
        // A 200 whose JSON is keyed by name fails to parse, and the dialog shows "ERROR Cod "
        // followed by WS_ERROR_PARSE.
        assertEquals("ERROR Cod " + WSDataManager.WS_ERROR_PARSE,
                errorWhenTheMenuServiceAnswers(200, "{\"portada\": {\"title\": \"Portada\"}}"));
    }

    @Test
    public void searchOpensSectionWithEncodedTextAndBlankTextDoesNothing() {
        startAtHome();
        ImageView searchButton = view(R.id.header_btn_search);
        searchButton.performClick();
        assertEquals(View.VISIBLE, view(R.id.header_search).getVisibility());
        // The open search bar is shown by the search_close drawable on the same button.
        assertEquals(R.drawable.search_close, drawableRes(searchButton));

        EditText field = view(R.id.header_search_edit);
        field.setText("   ");
        view(R.id.header_search_btn_search).performClick();
        // Blank text is ignored: after 500 ms the page is still HOME.
        idle(500);
        assertEquals("HOME", page());

        field.setText("fútbol y más");
        // Enter in the field searches too; "fútbol y más" goes into q URL-encoded as UTF-8 with
        // spaces as "+", and "?app" becomes "&app" because the URL already has a query.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> "SECTION".equals(page()));
        assertEquals("http://localhost:18080/buscar?q=f%C3%BAtbol+y+m%C3%A1s&app", loadedUrl());
    }
}
