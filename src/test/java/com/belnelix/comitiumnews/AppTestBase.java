package com.belnelix.comitiumnews;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.raltaro.pageengine.Page;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import menuservice.MenuService;

/** Starts the app as Android would, with the menu service stand-in serving on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MenuService menuService;
    protected ActivityController<MainActivity> controller;
    protected MainActivity app;

    @Before
    public void serveMenu() throws IOException {
        // Statics outlive one test's activity inside the same sandbox.
        ComitiumNews.theApp = null;
        ComitiumNews.startupArticle = null;
        PageMenu._menuOptions = null;
        startMenuService();
    }

    protected void startMenuService() throws IOException {
        // The menu service listens at the address the app's config gives for its menu, so the
        // app's own request reaches it; it answers from the stub file.
        menuService = MenuService.start(ComitiumNews.appConfig.stringForKey("datasource.APP_MENU_URL"),
                Paths.get("stubs/menuservice/menu.json"));
    }

    @After
    public void stopMenu() {
        // Frees the address so the next test's service can take it again; HomeTest also stops it
        // and restarts it before this runs.
        menuService.stop();
    }

    protected MainActivity start() {
        // setup() takes the activity through create, start and resume, as a launch would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        app = controller.get();
        return app;
    }

    /** Marks the first-run tour as done, as its last slide's button does. */
    protected static void tourDone() {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", 0).edit()
                .putString("P:TourDone", "done").commit();
    }

    /** Sets the mobile network, the only one there is, connected or not. */
    protected static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments: detailed state, mobile type, subtype 0, available, and the matching coarse
        // state.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
        // Both the per-type and the active entry are set, so either lookup sees the same state.
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper, giving background work real time, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 500 rounds: 5 s of looper clock and at least 5 s of real sleep, which
        // background threads get to run in.
        for (int i = 0; i < 500; i++) {
            // The condition is checked after the looper runs, so work it just posted counts before
            // any sleep.
            idle(10);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    /** Starts with the tour done and waits for HOME, its menu loaded from the menu service. */
    protected MainActivity startAtHome() {
        tourDone();
        start();
        // Moves the looper clock 3200 ms ahead at once; waitFor alone would need 320 rounds for
        // that much clock.
        idle(3200);
        waitFor(() -> "HOME".equals(page()));
        return app;
    }

    /** A view of the page shown (the engine keeps the page before it too). */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        // The cast is unchecked: a wrong T fails with ClassCastException where the caller assigns
        // the result.
        return (T) app.getPages().getCurPage().pageView.findViewById(id);
    }

    protected static int drawableRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    protected WebView webView() {
        return view(R.id.articulo_webview);
    }

    protected String loadedUrl() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    /** Opens an article as a notification does and waits for it. */
    protected void openArticle(String url) {
        Page before = app.getPages().getCurPage();
        app.openArticle(url);
        // Requiring a new page object keeps an ARTICLE page that is already showing from passing
        // at once.
        waitFor(() -> app.getPages().getCurPage() != before && "ARTICLE".equals(page()));
    }

    /** The device back key. */
    protected void pressBack() {
        // A full press, down then up; Android's default back handling acts on the up that follows
        // a tracked down.
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
    }

    protected String page() {
        Page p = app.getPages().getCurPage();
        // Null before the engine has shown any page.
        return p == null ? null : p.pageName;
    }
}
