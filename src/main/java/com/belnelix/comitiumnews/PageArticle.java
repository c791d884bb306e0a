/*
 * Shows one article in a WebView and decides, link by link, whether a tapped URL stays in the
 * view, opens another page of the app, or leaves the app. Preloading fills the static menu list
 * _menuOptions inherited from PageMenu, or shows an error and cancels, because link routing later
 * compares URLs against that list. onEnterPage marks the article URL for the app, configures the
 * WebView, and installs two things: a client that reveals the page after an optional cleanup
 * script, keeps favourite titles current and routes links, and a listener that hands downloads to
 * the system DownloadManager. The url and title fields are shared with the header's favourite and
 * share actions. onLeavePage blanks the WebView before the engine moves on.
 */
package com.belnelix.comitiumnews;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnelix.comitiumnews.data.Favs;
import com.belnelix.comitiumnews.data.WSDataManager;
import com.belnelix.comitiumnews.data.models.MenuItemData;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.JsonObject;
import com.raltaro.pageengine.Page;
import com.raltaro.pageengine.PageContext;
import com.raltaro.pageengine.PageEngine;

import java.util.ArrayList;

public class PageArticle extends PageMenu {

    JsonObject parada;

    View content;
    WebView webView;
    /**
     * Article address after the app marker has been appended; it is the key for favourites and the
     * value shared by clickShare.
     */
    String url;
    /**
     * Title of the last page that finished loading; it stays empty until then, which is why
     * clickFavs falls back to the WebView's current title.
     */
    String title = "";

    /**
     * Gives the page engine a fresh PageArticle for each request.
     */
    public Page.PageFactory getPageFactory() {
        return new PageFactory() {

            public Page newPage() {
                return new PageArticle();
            }
        };
    }

    @Override
    public boolean onPreloadPage(PageContext context) {

        // The checks run 100 ms later on the main thread, after this method has already returned
        // true, and each branch ends in endPreloading with the outcome.
        final Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without a network the standard error is shown and preloading ends with false,
                // which cancels opening the page.
                if (!ComitiumNews.theApp.isNetworkAvailable()) {
                    ComitiumNews.theApp.stdError(WSDataManager.WS_ERROR_NONETWORKAVAIABLE);
                    endPreloading(false); // Cancel operation
                    return;
                }

                // _menuOptions is static in PageMenu, so a list loaded by any earlier page is
                // reused and no config request is made.
                if (_menuOptions != null) {
                    endPreloading(true);
                    return;
                }

                ComitiumNews.theApp.dataManager.getAppConfig(new WSDataManager.CompletionListener() {
                    @Override
                    public void onCompleted(int success, Object object) {
                        if (success == WSDataManager.WS_SUCCESS) {
                            // On success the callback object is the list of menu items; any other
                            // status code goes to stdError and cancels.
                            _menuOptions = (ArrayList<MenuItemData>) object;
                            endPreloading(true);
                        } else {
                            ComitiumNews.theApp.stdError(success);
                            endPreloading(false);
                        }
                    }
                });
            }

        }, 100);

        return true;
    }


    @Override
    public void onEnterPage(PageContext context) {

        // Inflated without a parent, then added to contentView, which PageBase creates, so that it
        // fills the whole page.
        content = ComitiumNews.theApp.getLayoutInflater().inflate(R.layout.page_webview, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentView.addView(content, params);

        header.showBackButton();
        header.hideMenuButton();
        header.hideSearchButtons();
        header.showArticleButton();


        url =  context.paramByName("articleUrl");
        Log.d("Commitium", "OPENING ARTICLE: " + url);
        // Appends the app marker only when it is not already present, for example "/a" becomes
        // "/a?app", "/a?id=3" becomes "/a?id=3&app", and "/a?app" is left unchanged.
        if (!url.contains("?app") && !url.contains("&app")) {
            if (url.contains("?")) url += "&app";
            else  url += "?app";
        }
        // The header's favourite state is looked up by this marked URL, the same string clickFavs
        // adds and removes.
        header.setupFav(url);

        // Pull-to-refresh reloads the WebView and clears the spinner at once instead of waiting
        // for the reload to finish.
        final SwipeRefreshLayout swiper = content.findViewById(R.id.articlo_refresh);
        swiper.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
                swiper.setRefreshing(false);
            }}
        );
        webView = content.findViewById(R.id.articulo_webview);

        // Stays invisible until onPageCommitVisible has applied the cleanup script, so the page is
        // not shown before the script has run.
        webView.setVisibility(View.INVISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Adds a bracketed tag with the package name to the end of the default user agent string.
        String ua = " [COMMITIUM/" + ComitiumNews.theApp.getPackageName() + "]";
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + ua);

        // Third-party cookies are accepted, and the view is registered with the Mobile Ads SDK
        // before the first load.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        MobileAds.registerWebView(webView);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageCommitVisible(WebView view, String s) {

                // Optional cleanup script from the app config; when it is set, the view becomes
                // visible only once the script's result arrives, otherwise it is shown at once.
                String cleanupJS = ComitiumNews.appConfig.stringForKey("datasource.APP_CLEANUP_JS");
                if (cleanupJS != null) {
                    view.evaluateJavascript(cleanupJS, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Log.d("CommitiumNews", "Response: " + (s == null ? "null" : s));
                            view.setVisibility(View.VISIBLE);
                        }
                    });

                } else {
                    view.setVisibility(View.VISIBLE);
                }
                super.onPageCommitVisible(view, s);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The parameter url shadows the field here. The stored title is refreshed, and any
                // favourite for this URL gets the new title, skipping data: URLs and titles such
                // as the blank page that onLeavePage loads.
                title = view.getTitle();
                if (!url.startsWith("data:") && !title.startsWith("data:"))
                    Favs.updateFav(title, url);
            }

            // Returning true stops the WebView's own navigation; false lets it load the URL in
            // place. The checks run in a fixed order: PDF, mailto, the openExternal flag, URLs of
            // the own site, and finally any other URL.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A URL that contains ".pdf" or ".PDF" anywhere, query included, is opened outside
                // the app; mixed case such as ".Pdf" does not match.
                if (url.contains(".pdf") || url.contains(".PDF")) {
                    // Abrir PDF con las app de pdf:
                    ComitiumNews.theApp.JumpToExternalUrl(url);
                    return true;
                }

                // The mailto address, subject, body and cc are copied into an email send intent.
                // When theApp is null, false hands the link back to the WebView.
                if (url.startsWith("mailto:")) {

                    if (ComitiumNews.theApp != null) {
                        MailTo mt = MailTo.parse(url);
                        Intent i = newEmailIntent(ComitiumNews.theApp, mt.getTo() , mt.getSubject(), mt.getBody(), mt.getCc());
                        ComitiumNews.theApp.startActivity(i);
                        view.reload();
                        return true;
                    }
                    return false;
                }

                // A page can force any link out of the app with the openExternal=1 query
                // parameter, as either the first or a later parameter.
                if (url.contains("?openExternal=1") || url.contains("&openExternal=1") ) { // Abrir la url en ventana externa
                    ComitiumNews.theApp.JumpToExternalUrl(url);
                    return true;

                } else if (url.startsWith(ComitiumNews.appConfig.stringForKey("datasource.APP_BASE_URL"))) { // pages de la web propia

                    // Redirect urls to exclude from jumping
                    String appRedirectUrls = ComitiumNews.appConfig.stringForKey("datasource.APP_REDIRECTS");
                    // Exact matches against the semicolon-separated APP_REDIRECTS list load inside
                    // this WebView without any page jump; for example, with the list "a;b", the
                    // URL "b" returns false.
                    if (appRedirectUrls != null) {
                        String[] redirects = appRedirectUrls.split(";");
                        for (int i = 0; i < redirects.length; ++i) {
                            if (url.equals(redirects[i])) {
                                return false;
                            }
                        }
                    }

                    // Home Url => Jump to home
                    if (url.equals(ComitiumNews.appConfig.stringForKey("datasource.APP_BASE_URL")) ||
                            url.equals(ComitiumNews.appConfig.stringForKey("datasource.APP_HOME_URL"))) {

                        // The base or home URL keeps loading in this view (false), and two seconds
                        // later the app jumps to HOME regardless.
                        final Handler h = new Handler(Looper.getMainLooper());
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ComitiumNews.theApp.pages.jumpToPage("HOME", new PageContext(), true);
                            }

                        }, 2000);

                        return false;
                    }

                    // url another section of the current tree
                    for (int i = 0; i < PageMenu._menuOptions.size(); ++i) {
                        // A URL equal to a menu item's URL opens as a SECTION page after 100 ms.
                        // This relies on _menuOptions having been filled during preloading.
                        MenuItemData opt = PageMenu._menuOptions.get(i);
                        if (url.equals(opt.url)) {
                            final Handler h = new Handler(Looper.getMainLooper());
                            h.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ComitiumNews.theApp.pages.jumpToPage("SECTION", new PageContext().addParam("sectionUrl", url), true);
                                }

                            }, 100);
                            return true;
                        }
                    }

                    // url call to extra sections
                    String extras = ComitiumNews.appConfig.stringForKey("datasource.APP_EXTRA_SECTION_URLS");
                    // Semicolon-separated list of further section URLs; when the setting is
                    // missing or empty, this check is skipped.
                    if (extras != null && !extras.equals("")) {
                        String[] extrasList = extras.split(";");

                        for (int k = 0; k < extrasList.length; ++k) {
                            if (url.equals(extrasList[k])) {
                                final Handler h = new Handler(Looper.getMainLooper());
                                h.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ComitiumNews.theApp.pages.jumpToPage("SECTION", new PageContext().addParam("sectionUrl", url), true);
                                    }

                                }, 100);
                                return true; // Cargamos la seccion
                            }
                        }
                    }

                    // otherwise load it as an article
                    // revisar si tiene params
                    String articleUrl = url.contains("?") ? url + "&app" : url + "?app";
                    // Any other URL of the own site opens as a new ARTICLE page, with the marker
                    // appended without checking for an existing one; for example "/a?id=3" becomes
                    // "/a?id=3&app".
                    jumpToArticle(articleUrl);
                    return true;

                } else { // url no propia
                    // Links outside APP_BASE_URL leave the app through JumpToExternalUrl.
                    ComitiumNews.theApp.JumpToExternalUrl(url);
                    return true;
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                // Queues the file with the system DownloadManager. The request carries the
                // WebView's cookies for the URL and its user agent, and the file is saved in the
                // public Downloads folder under a name guessed from the URL, Content-Disposition
                // and MIME type, with a notification that remains after completion.
                DownloadManager.Request request = new DownloadManager.Request(
                        Uri.parse(url));
                request.setMimeType(mimetype);
                String cookies = CookieManager.getInstance().getCookie(url);
                request.addRequestHeader("cookie", cookies);
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Descargando...");
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                DownloadManager dm = (DownloadManager)ComitiumNews.theApp.getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(request);
            }
        });
     }

    /**
     * Opens another ARTICLE page for the URL with advance and back transitions; that page's
     * onEnterPage adds the app marker if it is missing.
     */
    protected void jumpToArticle(String url) {
        PageContext context = new PageContext();
        context.addParam("articleUrl", url);
        ComitiumNews.theApp.pages.jumpToPage("ARTICLE", context, PageEngine.TRANS_ADVANCE, PageEngine.TRANS_BACK);
    }

    /**
     * Builds an ACTION_SEND intent typed message/rfc822. The recipient goes in a one-element
     * array, and the cc extra is a one-element array or null when the link had no cc.
     */
    private Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[] { cc });
        intent.setType("message/rfc822");
        return intent;
    }

    @Override
    public void onOrientationChange(int orientation) {

        // ROTATE => RELOAD
        PageContext newcontext = _context.clone();
        // Reloads by jumping to ARTICLE again with this page's context.
        ComitiumNews.theApp.getPages().jumpToPage("ARTICLE", newcontext, PageEngine.TRANS_NONE, PageEngine.TRANS_NONE, true);
    }


    /**
     * Back steps through the WebView history first; the engine's default back runs only when there
     * is no history left.
     */
    @Override
    public void onHardBackButton() {

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onHardBackButton();
        }
    }

    /**
     * Same history check as onHardBackButton, but it reports the result: false after stepping back
     * inside the WebView, true when there is no history and the caller may leave the page.
     */
    public boolean requestGoBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
    }

    public PageContext onLeavePage(String nextPageName) {

        // HACK... para asegurarse de detener la carga de la página de fondo
        webView.loadData("", "text/html", "utf-8");
        return _context.clone(); // Retornar las variable de contexto de la pagina actual;
        // para poder retroceder a esta misma pantalla si fuera el caso
    }

    public void onShowPage() {
    }

    @Override
    protected void clickFavs() {

        // Toggles the favourite for the marked URL. When no page has finished loading yet, the
        // title comes from the WebView. The header is then refreshed to show the new state.
        if (Favs.hasFav(url)) {
            Favs.removeFav(url);
        }
        else {
            if (title == null || title.isEmpty()) {
                title = webView.getTitle();
            }
            Favs.addFav(title, url);
        }

        header.setupFav(url);
    }

    @Override
    protected void clickShare() {
        // Shares the marked URL, the same string used as the favourites key.
        ComitiumNews.theApp.shareUrl(url);
    }
}
