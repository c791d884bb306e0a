/*
 * Wraps one OkHttp client and one Gson instance to call the app's REST endpoints, and reports each
 * outcome to a CompletionListener as an int code plus a payload. A call first runs checkInternet,
 * which reports the offline case by itself. Then the request is enqueued; its OkHttp callback runs
 * off the main thread, does any parsing there, and hands the final code to the listener through
 * runOnUiThread on ComitiumNews.theApp. The Context is used only to look up the connectivity
 * service.
 */
package com.belnelix.comitiumnews.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.belnelix.comitiumnews.ComitiumNews;
import com.belnelix.comitiumnews.data.models.MenuItemData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class WSDataManager {
   
    /**
     * Codes from 200 up match HTTP status numbers, while the negative ones stand for conditions
     * detected on the device, such as no network or a parse failure.
     */
    public static int WS_SUCCESS = 200;
    public static int WS_ERROR_SERVER = 500;
    public static int WS_ERROR_OTHER = -1100;
    public static int WS_ERROR_SERVERNOTFOUND = -1001;
    public static int WS_ERROR_NONETWORKAVAIABLE = -1000;
    public static int WS_ERROR_PARSE = -1002;
    public static int WS_ERROR_RESULT_FALSE = -1003;
    public static int WS_ERROR_NOTLOGGEDIN = 400;//400==NOT LOGGED
    public static int WS_ERROR_NOTACTIVATED = 450;//450==USER ACCOUNT IS NOT ACTIVATED
    public static int WS_ERROR_WAITINGREGISTRY = 451;//451==USER HAS BEEN WAITING TO FINISH REGISTRY
    public static int WS_ERROR_ALREADYREGISTERED = 452;//452==USER HAS BEEN ALREADY REGISTERED
    public static int WS_ERROR_USERNOTFOUND = 453;//453==USER NOT FOUND
    
    
    /**
     * Values returned by getNetworkStatus.
     */
    public static int WS_NETWORKSTATUS_NONE=-1;
    public static int WS_NETWORKSTATUS_WIFI=1;
    public static int WS_NETWORKSTATUS_MOBILE=2;
    
    private String TAG = "INFO";
    
    private final OkHttpClient client;
    private final Gson gson;
 
    //auxiliar data..
    private Context context;
    /**
     * Optional; when it is set, txtLog copies each message to it as well as to logcat.
     */
    private ICustomLogger logger;

    /**
     * WSDataManager
     * This class handles the communication with the server REST api
     *
     */
    public WSDataManager(Context ctx) {

          this.context = ctx; 
 
          // Connecting may take up to 10 s and reading up to 20 s; a call that times out reaches
          // onFailure as an IOException.
          this.client = new OkHttpClient.Builder()
              .connectTimeout(10, TimeUnit.SECONDS)
              .readTimeout(20, TimeUnit.SECONDS)
              .build();
          
          this.gson = new Gson();
     }

    
    
    public void setCustomLogger (ICustomLogger log) {
    	this.logger = log;
    }


    /**
     * The message goes to the custom logger if one is set, and always to logcat at debug level.
     */
    public void txtLog (String txt) {
    	
    	if (logger!=null) {
    		logger.log(txt);
    	}

    	Log.d("Acqustic", txt);
    }

    //----------------------------------------------
    //--  NETWORK UTILS
    //----------------------------------------------    
    public int getNetworkStatus() {
        try {
            /* gets ConnectivityManager from context passed from activity */
            ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNwInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNwInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Wi-Fi is checked first, so when both links are up the result is WIFI.
            if(wifiNwInfo!=null && wifiNwInfo.isConnected())
                return WS_NETWORKSTATUS_WIFI;
            else if (mobileNwInfo!=null && mobileNwInfo.isConnected())
                return WS_NETWORKSTATUS_MOBILE;
            else
                return WS_NETWORKSTATUS_NONE;
        } catch (Exception e) {
            // Any failure during the lookup, such as a null context or a missing service, counts
            // as no network.
            Log.e("connectivity", e.toString());
            return WS_NETWORKSTATUS_NONE;
        }
    }
    
    
        public boolean isInternetConnected() {
        // True for WIFI or MOBILE.
        return getNetworkStatus()==WS_NETWORKSTATUS_NONE?false:true;
    }

    public void runOnUiThread(Runnable r) {
        // When ComitiumNews.theApp is null the runnable is dropped, and the listener is never
        // called.
        if (ComitiumNews.theApp!=null) {
            ComitiumNews.theApp.runOnUiThread(r);
        }
    }

    //----------------------------------------------
    //--  PUBLIC INTERFACES
    //----------------------------------------------    
    public interface CompletionListener {
        /**
         * result is one of the WS_ codes, and data depends on it: an exception, the response's
         * text, a parsed list, or null.
         */
        public void onCompleted (int result, Object data);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one. On false the listener later gets WS_ERROR_NONETWORKAVAIABLE with null data, and the
     * caller should just return.
     */
    public boolean checkInternet (final CompletionListener listener) {

        if (!isInternetConnected()) { //notify asynchronously, after the caller has returned
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleted (WS_ERROR_NONETWORKAVAIABLE, null);
                }
            }, 100);

            return false;
        }
        
        return true;
    }

    //----------------------------------------------
    //--  API CALLS
    //----------------------------------------------
    
    public void getAppConfig(final CompletionListener listener) {

        if (!checkInternet(listener))
            return;

        // The endpoint is read from app config under this key; if it is not a valid http or https
        // URL, Request.Builder.url throws.
        String menuUrl = ComitiumNews.appConfig.stringForKey("datasource.APP_MENU_URL");

        Request request = new Request.Builder()
                .url(menuUrl)
                .build();

        client.newCall(request).enqueue(new Callback() {

            // Connection failures and timeouts land here on an OkHttp worker thread, and the
            // IOException itself is passed on as data.
            @Override public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompleted (WS_ERROR_SERVERNOTFOUND, e);
                    }
                });
            }

            @Override public void onResponse(Call call, final Response response) throws IOException {
                // isSuccessful covers statuses 200 to 299. Any other status is reported with the
                // same code as an unreachable server, with the response's text description as
                // data; string() reads the body fully and closes it.
                if (!response.isSuccessful()) {
                    Log.d("Acqustic", "BAD RESPONSE: " + response.body().string());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompleted (WS_ERROR_SERVERNOTFOUND, response.toString());
                        }
                    });
                } else {

                    // Parsing runs on the network thread; only the finished list is handed to the
                    // UI thread. A body that does not parse as a menu is reported as WS_ERROR_PARSE.
                    ResponseBody responseBody = response.body();

                    final ArrayList<MenuItemData> data;
                    try {
                        // Gson reads straight from the stream. A body that is not JSON, or a menu
                        // object with bad keys or values, throws a RuntimeException that is caught
                        // below.
                        data = MenuItemData.parseData(gson.fromJson(responseBody.charStream(), JsonObject.class));
                    } catch (final RuntimeException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCompleted(WS_ERROR_PARSE, e);
                            }
                        });
                        return;
                    } finally {
                        // The finally also runs for the early return in the catch, so the body is
                        // closed on both paths.
                        responseBody.close();
                    }

                    // data is final and fully built before it is posted, so the UI thread only
                    // ever sees the finished list.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompleted(WS_SUCCESS, data);
                        }
                    });

                }
            }

        });
    }




}
