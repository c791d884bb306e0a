/*
 * Stand-in for the ads SDK (com.google.android.gms.ads), which is not served here: registering a
 * WebView for ads does nothing.
 */
package com.google.android.gms.ads;

import android.webkit.WebView;

public class MobileAds {
    public static void registerWebView(WebView webView) {
    }
}
