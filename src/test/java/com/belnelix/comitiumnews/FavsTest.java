/*
 * Tests the FAVS page: favourites are added from articles with the header button, listed, opened,
 * deleted and kept across an activity restart. The helpers open each article as a notification
 * does and tap its favourite button, then reach FAVS by jumping to HOME and tapping the menu's
 * first item.
 */
package com.belnelix.comitiumnews;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelix.comitiumnews.ui.HeaderMenuItem;

import org.junit.Test;

public class FavsTest extends AppTestBase {

    private static final String SITE = "http://localhost:18080/";

    private void favourite(String url) {
        openArticle(url);
        view(R.id.header_btn_fav).performClick();
    }

    /** Opens FAVS from the menu's "Favoritos" item. */
    private void openFavs() {
        // FAVS is reached from HOME's menu, so the test returns to HOME first.
        app.getPages().jumpToPage("HOME", new com.raltaro.pageengine.PageContext());
        waitFor(() -> "HOME".equals(page()));
        LinearLayout menu = view(R.id.header_menu_menu);
        HeaderMenuItem favs = (HeaderMenuItem) menu.getChildAt(0);
        assertEquals("Favoritos", ((TextView) favs.findViewById(R.id.menu_item_text)).getText().toString());
        favs.performClick();
        waitFor(() -> "FAVS".equals(page()));
    }

    private LinearLayout list() {
        return view(R.id.favs_favs);
    }

    private String title(int i) {
        return ((TextView) list().getChildAt(i).findViewById(R.id.fav_item_text)).getText().toString();
    }

    @Test
    public void favsListsOpensAndDeletesThemThenShowsTheEmptyPanel() {
        startAtHome();
        favourite(SITE + "deportes/cronica");
        favourite(SITE + "cultura/concierto");
        openFavs();
        assertEquals(2, list().getChildCount());
        assertEquals(View.GONE, view(R.id.favs_nofavs).getVisibility());

        // Rows follow the order of adding, so row 1 is the concert, opened with its "?app" URL.
        list().getChildAt(1).performClick();
        waitFor(() -> "ARTICLE".equals(page()));
        assertEquals(SITE + "cultura/concierto?app", loadedUrl());
        app.getPages().goBack();
        waitFor(() -> "FAVS".equals(page()));

        list().getChildAt(0).findViewById(R.id.fav_item_delete).performClick();
        assertEquals(1, list().getChildCount());
        // No page finished loading with a title, so the remaining row shows its loaded URL as
        // title.
        assertEquals(SITE + "cultura/concierto?app", title(0));
        list().getChildAt(0).findViewById(R.id.fav_item_delete).performClick();
        assertEquals(0, list().getChildCount());
        // With the list empty, the favs_nofavs panel shows.
        assertEquals(View.VISIBLE, view(R.id.favs_nofavs).getVisibility());

        view(R.id.favs_btn_home).performClick();
        waitFor(() -> "HOME".equals(page()));
    }

    @Test
    public void favouritesSurviveARestart() {
        startAtHome();
        favourite(SITE + "deportes/cronica");
        // The activity is destroyed and a new one started without the @Before reset; the favourite
        // is still listed afterwards.
        controller.pause().stop().destroy();

        startAtHome();
        openFavs();
        assertEquals(1, list().getChildCount());
    }
}
