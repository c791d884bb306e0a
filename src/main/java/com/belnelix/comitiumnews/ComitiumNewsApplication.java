/*
 * Sets up the process at launch by building the shared AppConfig, starting OneSignal with the app
 * ID read from that config, and asking for notification permission. A click listener reads the
 * tapped notification's extra data and picks an article URL, trying the device's language first
 * and then Catalan. If the main activity is registered in ComitiumNews.theApp, the article opens
 * on its UI thread; otherwise the URL is kept in ComitiumNews.startupArticle.
 */
package com.belnelix.comitiumnews;

import android.app.Application;
import android.util.Log;

import com.belnelix.comitiumnews.data.AppConfig;
import com.onesignal.Continue;
import com.onesignal.OneSignal;
import com.onesignal.debug.LogLevel;

import org.json.JSONObject;

public class ComitiumNewsApplication extends Application {

    public static ComitiumNewsApplication refThis;

    @Override
    public void onCreate() {
        super.onCreate();
        // Exposes this Application instance through a static field.
        refThis = this;

        // Must run before the OneSignal initialization, which reads its app ID from this config.
        ComitiumNews.appConfig = new AppConfig(getApplicationContext());

        // OneSignal Initialization
        OneSignal.getDebug().setLogLevel(LogLevel.VERBOSE);
        OneSignal.initWithContext(this, ComitiumNews.appConfig.stringForKey("notifications.ONESIGNAL_APP_ID"));

        // requestPermission will show the native Android notification permission prompt.
        OneSignal.getNotifications().requestPermission(false, Continue.none());

        // Extract push notification payload from event parameters
        OneSignal.getNotifications().addClickListener(event -> {
            JSONObject data = event.getNotification().getAdditionalData();
            // The key suffix comes from the localized lang resource, so a value of "es" makes the
            // lookup key "url_es".
            String lang = getApplicationContext().getString(R.string.lang);
            if(data != null) {
                Log.d("Comitium", "NOTIFICATION DATA: "+data.toString());
                Log.d("Comitium", "WE HAVE DATA");
                // optString with a null fallback returns null only when the key is absent, which
                // tells a missing language URL apart from a present one.
                if (data.optString("url_" + lang, null) != null) {
                    String articuloUrl = data.optString("url_" + lang);
                    Log.d("Comitium", "ARTICULO_URL EN EL IDIOMA " + lang + ": " + articuloUrl);
                    if(ComitiumNews.theApp != null) {
                        Log.d("Comitium", "APP ACTIVA");
                        // Hands openArticle to the activity's UI thread instead of running it in
                        // the listener's thread.
                        ComitiumNews.theApp.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ComitiumNews.theApp.openArticle(articuloUrl);
                            }
                        });
                    } else {
                        Log.d("Comitium", "APP INACTIVA - SETTING STARTUP ARTICLE");
                        // With no activity registered, the URL waits in the shared field instead
                        // of being opened.
                        ComitiumNews.startupArticle = articuloUrl;
                    }
                } else if (data.optString("url_ca", null) != null) {
                    String articuloUrl = data.optString("url_ca");
                    Log.d("Comitium", "ARTICULO_URL EN CATALAN: " + articuloUrl);
                    if(ComitiumNews.theApp != null) {
                        Log.d("Comitium", "APP ACTIVA");
                        ComitiumNews.theApp.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ComitiumNews.theApp.openArticle(articuloUrl);
                            }
                        });
                    } else {
                        Log.d("Comitium", "APP INACTIVA - SETTING STARTUP ARTICLE");
                        ComitiumNews.startupArticle = articuloUrl;
                    }
                }
            }
        });
    }


}
