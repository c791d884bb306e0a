/*
 * Process-wide static state shared across the app: loaded configuration, the running main activity
 * and an article URL queued for startup.
 */
package com.belnelix.comitiumnews;

import com.belnelix.comitiumnews.data.AppConfig;

public class ComitiumNews {
    public static AppConfig appConfig;
    public static boolean DEBUG_MODE;
    public static boolean BETA_MODE = false;
    public static MainActivity theApp;
    public static int CURRENT_APP_VERSION = 1000;
    public static String startupArticle = null;
}
