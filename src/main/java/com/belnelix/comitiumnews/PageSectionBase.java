/*
 * Shows a web section in a WebView and decides where each link tap leads. Before the page is
 * shown, onPreloadPage loads the menu options into the shared static list and reports back through
 * endPreloading. onEnterPageSection builds the view, adds an app marker to the URL, sets up the
 * WebView and installs a client. That client keeps a link in the WebView, opens it outside the
 * app, jumps to another section page or opens an article page. The WebView stays hidden until the
 * first visible commit and the optional cleanup script have run. After a pause longer than the
 * configured number of seconds, the page reloads on resume.
 */
package com.belnelix.comitiumnews;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnelix.comitiumnews.data.WSDataManager;
import com.belnelix.comitiumnews.data.models.MenuItemData;
import com.google.android.gms.ads.MobileAds;
import com.raltaro.pageengine.Page;
import com.raltaro.pageengine.PageContext;
import com.raltaro.pageengine.PageEngine;

import java.util.ArrayList;

public class PageSectionBase extends PageMenu {

    protected View content;
    protected WebView webView;

    private long deactivateTS = 0;

    @Override
    public PageFactory getPageFactory() {
        return new PageFactory() {
            @Override
            public Page newPage() {
                return new PageSectionBase();
            }
        };
    }

    /**
     * Returns true at once while the request runs; the result arrives later through
     * endPreloading(true) on success or stdError and endPreloading(false) on failure.
     */
    @Override
    public boolean onPreloadPage(PageContext context) {
        // Ask webservice to get menu options

        ComitiumNews.theApp.dataManager.getAppConfig(new WSDataManager.CompletionListener() {
            @Override
            public void onCompleted(int errorCode, Object obj) {
                if (errorCode == WSDataManager.WS_SUCCESS) {
                    // Stores the result in the static list, so every menu page and the link
                    // routing below read the same options.
                    _menuOptions = (ArrayList<MenuItemData>)obj;
                    endPreloading(true);
                }
                else {
                    ComitiumNews.theApp.stdError(errorCode);
                    endPreloading(false);
                }
            }
        });
        return true;
    }

    /**
     * Builds the page for url and starts loading it. This method must be called on entry, since it
     * creates the webView that refresh and the swipe handler use.
     */
    public void onEnterPageSection(PageContext context, String url) {

        this.content = ComitiumNews.theApp.getLayoutInflater().inflate(R.layout.page_webview, null);
        RelativeLayout.LayoutParams paramsContent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.contentView.addView(content, paramsContent);

        // Add special label to identify the application
        if (url.contains("?app") == false && url.contains("&app") == false) {
            if (url.contains("?")) {
                url = url + "&app";
            } else {
                url = url + "?app";
            }
        }


        // Setup refresh control
        final SwipeRefreshLayout swiper = this.content.findViewById(R.id.articlo_refresh);
        // Reloads and then clears the spinner at once, so the spinner stops without waiting for
        // the reload to finish.
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                webView.reload();
                swiper.setRefreshing(false);
            }
        });

        // Setup WebView
        this.webView = content.findViewById(R.id.articulo_webview);
        // Stays invisible until onPageCommitVisible shows it.
        this.webView.setVisibility(View.INVISIBLE);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        // Adds a tag with the package name to the WebView's default user agent.
        this.webView.getSettings().setUserAgentString(this.webView.getSettings().getUserAgentString() + " [COMMITIUM " + ComitiumNews.theApp.getPackageName() + "]");
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);


        MobileAds.registerWebView(webView);

        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // PDF files are opened externally
                if(url.contains(".pdf") || url.contains(".PDF")) {
                    ComitiumNews.theApp.JumpToExternalUrl(url);
                    return true;
                }

                if (url.startsWith("mailto:")) {
                    // Without an app instance it returns false and leaves the mailto link to the
                    // WebView.
                    if (ComitiumNews.theApp != null) {
                        MailTo mt = MailTo.parse(url);
                        Intent i = newEmailIntent(ComitiumNews.theApp, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                        ComitiumNews.theApp.startActivity(i);
                        // Reloads the current page after the mail app is started.
                        view.reload();
                        return true;
                    } else {
                        return false;
                    }
                }


                // The flag is recognised only as the first or a later query parameter with the
                // exact value 1.
                if (url.contains("?openExternal=1") || url.contains("&openExternal=1")) {

                    ComitiumNews.theApp.JumpToExternalUrl(url);
                    return true;

                } else if (url.startsWith(ComitiumNews.appConfig.stringForKey("datasource.APP_BASE_URL"))) {

                    // Check if this is an specific redirect.
                    String redirects = ComitiumNews.appConfig.stringForKey("datasource.APP_REDIRECTS");
                    if (redirects != null) {

                        // A URL stays in the WebView only if it equals one of the
                        // semicolon-separated entries exactly.
                        String[]redir = redirects.split(";");
                        for (int r = 0; r < redir.length; r++) {
                            if (url.equals(redir[r]))
                                // This url must be opened inside webview
                                return false;
                        }
                    }

                    // Check if this is an app menu link
                    for (int i = 0; i < _menuOptions.size(); i++) {
                        MenuItemData item = _menuOptions.get(i);
                        if (url.equals(item.url)) {
                            // This appears in menu. Open it on current page

                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            ComitiumNews.theApp.pages.jumpToPage("SECTION", new PageContext().addParam("sectionUrl", url), true);
                                        }
                                    },
                                    100);

                            return true;
                        }
                    }

                    // Check if this is an extra category url
                    String extraUrls = ComitiumNews.appConfig.stringForKey("datasource.APP_EXTRA_SECTION_URLS");
                    // Extra section URLs are matched exactly, like menu URLs, and an empty setting
                    // is skipped.
                    if (extraUrls != null && !extraUrls.equals("")) {
                        String[] xtra = extraUrls.split(";");
                        for (int i = 0; i < xtra.length; i++) {
                            if (url.equals(xtra[i])) {
                                new Handler(Looper.getMainLooper()).postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                ComitiumNews.theApp.pages.jumpToPage("SECTION", new PageContext().addParam("sectionUrl", url), true);
                                            }
                                        },
                                        100);
                                return true;
                            }
                        }
                    }

                    // Otherwise open article page
                    String articleUrl = url;
                    // Any other base URL link becomes an article with the marker added: "base/a/1"
                    // turns into "base/a/1?app".
                    if (articleUrl.contains("?")) {
                        articleUrl += "&app";
                    }
                    else {
                        articleUrl += "?app";
                    }

                    jumpToArticle(articleUrl);

                    return true;

                } else {
                    ComitiumNews.theApp.JumpToExternalUrl(url);
                    return true;
                }
            }

            @Override
            public void onPageCommitVisible(final WebView view, String url) {
                Log.d("CommitumNews","PAGE COMMIT VISIBLE " + url);
                // Run the configured cleanup script before showing the page

                String js = ComitiumNews.appConfig.stringForKey("datasource.APP_CLEANUP_JS");
                // With a script configured, the view is shown only in the callback, after the
                // script has run; without one it is shown right away.
                if(js != null) {
                    view.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.d("CommitiumNews", "Response: " + (value == null ? "null" : value));

                            view.setVisibility(View.VISIBLE);
                        }
                    });
                }
                else {
                    view.setVisibility(View.VISIBLE);
                }
                super.onPageCommitVisible(view, url);
            }
        });
    }

    @Override
    public PageContext onLeavePage(String target)
    {
        return _context.clone();
    }

    /**
     * Builds a send intent of type message/rfc822 with one recipient. A null cc puts a null CC
     * extra rather than an empty array.
     */
    protected Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[]{cc});
        intent.setType("message/rfc822");
        return intent;
    }



    @Override
    protected void onMenuItemClicked(int pos) {

        if (pos == -1) {
            ComitiumNews.theApp.pages.jumpToPage("HOME", new PageContext(), true);
        }
        else  if (pos == -2) {
            ComitiumNews.theApp.pages.jumpToPage("FAVS", new PageContext(), true);
        }
        else {
            String url = _menuOptions.get(pos).url;
             // This appears in menu. Open it on current page
            ComitiumNews.theApp.pages.jumpToPage("SECTION", new PageContext().addParam("sectionUrl", url), true);
        }
    }

    protected void jumpToArticle(String url) {

        PageContext pctx = new PageContext();
        // The URL reaches the article page as its articleUrl parameter.
        pctx.addParam("articleUrl", url);
        // Opens the article sliding in, and it slides back out on return.
        ComitiumNews.theApp.pages.jumpToPage("ARTICLE", pctx, PageEngine.TRANS_ADVANCE, PageEngine.TRANS_BACK);
    }

    @Override
    public void onActivityPause() {

        // Stored in whole seconds; 0 means the page has not been paused yet.
        deactivateTS = System.currentTimeMillis() / 1000;

        super.onActivityPause();
    }

    @Override
    public void onActivityResume() {

        // Skipped until a first pause has happened. Example: paused at 1000 s, resumed at 1400 s,
        // everySeconds 300 gives a gap of 400, which exceeds 300, so the page reloads. A gap of
        // exactly 300 does not reload.
        if (deactivateTS != 0) {
            // Check for refreshing
            if (ComitiumNews.appConfig.booleanForKey("refreshing.enabled")) {
                // Get time lapse
                long tsNow = System.currentTimeMillis() / 1000;
                if(tsNow-deactivateTS > ComitiumNews.appConfig.intForKey("refreshing.everySeconds")) {
                    // Needs refresh
                    refresh();
                }
            }
        }
        super.onActivityResume();
    }

    public void refresh() {
        webView.reload();
    }

    public void onOrientationChange(int oldOrientation) {

    }

}
