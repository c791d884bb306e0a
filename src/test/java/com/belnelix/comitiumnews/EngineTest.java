/*
 * Tests the page engine through the running app: jumps whose preload fails, history items injected
 * without a page, and going back to a cached page, plus the size and bitmap arithmetic of
 * PageEngine and Utils and the view helpers of UIUtils. Navigation tests start at HOME and read
 * the current Page and historyCount from app.getPages(); setNetwork switches the network off to
 * make a preload fail and back on. The helper tests only need a started activity, for its context
 * and the engine's screenWidth.
 */
package com.belnelix.comitiumnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belnelix.comitiumnews.ui.UIUtils;
import com.raltaro.pageengine.Page;
import com.raltaro.pageengine.PageContext;
import com.raltaro.pageengine.PageEngine;
import com.raltaro.pageengine.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The page engine's navigation rules and the engine's and UI's helpers. */
public class EngineTest extends AppTestBase {

    @Test
    public void failedPreloadKeepsThePageAndHistoryAndLaterJumpsWork() {
        startAtHome();
        Page home = app.getPages().getCurPage();
        int history = app.getPages().historyCount();
        // With no network the SECTION preload fails, so the jump is not made: HOME stays current
        // and nothing is pushed onto history.
        setNetwork(false);

        app.getPages().jumpToPage("SECTION", new PageContext().addParam("sectionUrl", "http://localhost:18080/cultura/"));
        idle(500);
        assertSame(home, app.getPages().getCurPage());
        assertEquals(history, app.getPages().historyCount());

        setNetwork(true);
        // The same jump with the network back succeeds and pushes HOME, one more entry.
        app.getPages().jumpToPage("SECTION", new PageContext().addParam("sectionUrl", "http://localhost:18080/cultura/"));
        waitFor(() -> "SECTION".equals(page()));
        assertEquals(history + 1, app.getPages().historyCount());
    }

    @Test
    public void injectedHistoryItemIsRebuiltOnBackWithIsBack() {
        startAtHome();
        // Items are pushed onto history without building a page; FAVS, injected last, is on top.
        app.getPages().injectHistoryItem("SECTION", new PageContext().addParam("sectionUrl", "http://localhost:18080/cultura/"), PageEngine.TRANS_BACK);
        app.getPages().injectHistoryItem("FAVS", null, PageEngine.TRANS_BACK);
        assertEquals(2, app.getPages().historyCount());

        // Going back builds FAVS from its item, with a context marked as back.
        app.getPages().goBack();
        waitFor(() -> "FAVS".equals(page()));
        assertTrue(app.getPages().getCurPage()._context.isBack());
        // The next back rebuilds SECTION from its saved sectionUrl, which loads with "?app", and
        // leaves history empty.
        app.getPages().goBack();
        waitFor(() -> "SECTION".equals(page()));
        assertEquals("http://localhost:18080/cultura/?app", loadedUrl());
        assertEquals(0, app.getPages().historyCount());
    }

    @Test
    public void backToACachedPageLeavesTheOutgoingPageAndHoldsJumpsUntilItShows() {
        startAtHome();
        Page home = app.getPages().getCurPage();
        // Jumps with advance and back transitions and two flags; HOME later comes back as the very
        // same Page object, so it stays cached.
        app.getPages().jumpToPage("ARTICLE", new PageContext().addParam("articleUrl", "http://localhost:18080/deportes/cronica"),
                PageEngine.TRANS_ADVANCE, PageEngine.TRANS_BACK, false, true);
        waitFor(() -> "ARTICLE".equals(page()));
        // Lets the forward transition finish before going back.
        idle(300);
        WebView article = webView();

        app.getPages().goBack();
        // HOME is current straight after goBack, the same object, without a rebuild.
        assertSame(home, app.getPages().getCurPage());
        // The article was left: its WebView stops loading.
        ShadowWebView.LoadData left = shadowOf(article).getLastLoadData();
        // The left page's WebView gets empty data; comparing with "" fails both when nothing was
        // loaded and when other data was.
        assertEquals("", left == null ? null : left.data);
        // A jump during the slide back is ignored.
        app.getPages().jumpToPage("TOUR", new PageContext());
        idle(500);
        // Even after 500 ms HOME is still current and no history entry was added.
        assertSame(home, app.getPages().getCurPage());
        assertEquals(0, app.getPages().historyCount());
    }

    @Test
    public void scalingHelpers() {
        start();
        idle(300);
        // Scaling keeps the aspect ratio: 400x300 at width 200 gives height 300*200/400 = 150, and
        // at height 150 gives width 400*150/300 = 200.
        assertEquals(150, PageEngine.getBitmapScaledHeight(400, 300, 200));
        assertEquals(200, PageEngine.getBitmapScaledWidth(400, 300, 150));
        assertEquals(PageEngine.screenWidth / 2, PageEngine.getPercentSizeX(50));
        // Size 1 at base 480 comes out as 10, while the unlimited form below gives
        // screenWidth*10/480, that is screenWidth/48.
        assertEquals(10, PageEngine.getFontScaledSize(1, 480));
        assertEquals(PageEngine.screenWidth / 48, PageEngine.getFontScaledSizeNoLimit(10, 480));

        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // A 200x100 bitmap scaled to width 100 keeps its ratio: height 100*100/200 = 50.
        Bitmap scaled = Utils.scaleBitmapToWidth(wide, 100, true);
        assertEquals(50, scaled.getHeight());
        // Cropping to 500x40 keeps the width at 200, as the bitmap is narrower, and cuts the
        // height to 40.
        Bitmap cropped = Utils.cropBitmap(wide, 500, 40, false);
        assertEquals(200, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
        // A proportion of 1/4 of width 200 gives 50.
        assertEquals(50, Utils.scaleBitmapToWidthProp(wide, 1, 4, true).getWidth());
        Bitmap band = Utils.scaleBitmapAndCropToWidth(wide, 60, 50, true);
        assertEquals(60, band.getWidth());
        assertEquals(50, band.getHeight());
        // Saved to the app's files and loaded back at the same width.
        assertTrue(Utils.saveBitmapAsPNG(app, wide, "x.png"));
        assertEquals(200, Utils.loadBitmapFromFile(app, "x.png").getWidth());
    }

    @Test
    public void uiUtilsButtonsTextAndFields() {
        start();
        LinearLayout root = new LinearLayout(app);
        EditText field = new EditText(app);
        field.setId(R.id.header_search_edit);
        root.addView(field);

        // setText with null empties the field; getText trims, so "  hola  " reads as "hola", and
        // an id with no view under root reads as "".
        UIUtils.setText(root, R.id.header_search_edit, null);
        assertEquals("", field.getText().toString());
        UIUtils.setText(root, R.id.header_search_edit, "  hola  ");
        assertEquals("hola", UIUtils.getText(root, R.id.header_search_edit));
        assertEquals("", UIUtils.getText(root, R.id.header_search_btn_search));

        List<View> clicked = new ArrayList<>();
        field.setBackgroundColor(Color.WHITE);
        // The press colour 0xffececec shows at once, while the listener only runs once the flash
        // ends, after which the original white returns.
        UIUtils.makeButton(root, field, clicked::add);
        root.performClick();
        assertEquals(0xffececec, ((ColorDrawable) field.getBackground()).getColor());
        assertTrue(clicked.isEmpty());
        idle(300);
        assertEquals(List.of(root), clicked);
        assertEquals(Color.WHITE, ((ColorDrawable) field.getBackground()).getColor());

        // The date set on the field reads back unchanged; for an id with no view under root,
        // getDate returns the given default, 5.
        UIUtils.setDatePicker(root, R.id.header_search_edit, 86400L * 365, 0, 0, null);
        assertEquals(86400L * 365, (long) UIUtils.getDate(root, R.id.header_search_edit));
        assertEquals(5L, (long) UIUtils.getDate(root, R.id.header_search_btn_search, 5));
    }
}
