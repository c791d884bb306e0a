package com.belnelix.comitiumnews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;

import com.belnelix.comitiumnews.data.AppSession;
import com.belnelix.comitiumnews.data.Favs;
import com.belnelix.comitiumnews.data.StringUtils;
import com.belnelix.comitiumnews.data.WSDataManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raltaro.pageengine.LogUtils;
import com.raltaro.pageengine.Page;
import com.raltaro.pageengine.PageContext;
import com.raltaro.pageengine.PageEngine;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public class MainActivity extends AppCompatActivity {
    // Request codes
    public static final int GCM_REQUEST = 0x1112;
    public static final int CAPTURE_REQUEST = 0x1113;
    public static final int GPS_REQUEST = 0x1114;

    // Dialog, fonts
    public Typeface TitulliumRegular;
    public Typeface RobotoRegular;
    public Typeface RobotoBold;

    // Main containers
    public RelativeLayout baseLayout;
    PageEngine pages;

    public boolean initialized = false;
    public boolean alive = false;
    public boolean paused = false;
    public boolean keyboardVisible = false;

    public WSDataManager dataManager;                   // Servicios WEB
    public String gcmDeviceToken = null;
    public boolean gcmDeviceLinked;
    public AppSession appSession;                       // Datos de la sesión



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Evita la rotación del teléfono
        if ( !isTablet() && ComitiumNews.appConfig.booleanForKey("interface.avoidPhoneRotation") )
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // theApp is set before the session, favourites and pages are created. Code reached from
        // those steps can use ComitiumNews.theApp. onDestroy clears it again.
        ComitiumNews.theApp = this;
        alive = true;

        // Establecer el manager de Servicios
        dataManager = new WSDataManager(getApplicationContext());

        // Traslucent
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        Window w = getWindow();
        WindowManager.LayoutParams attr = w.getAttributes();
        // XOR with all ones gives the complement of FLAG_TRANSLUCENT_STATUS, so the AND clears
        // just that flag and keeps the rest. setStatusBarColor is then applied with the flag off.
        attr.flags &= (0xFFFFFFFF ^ WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.setAttributes(attr);
        w.setStatusBarColor(Color.TRANSPARENT);

        // Inicializar el estado del token de Firebase
        LogUtils.d("ENC", "GCM INITIALIZE");
        gcmDeviceToken = null;
        gcmDeviceLinked = false;

        // INICIALIZAR ------------------------------------------------------------------------------------
        //  SESIÓN - Inicializar la sesión
        AppSession.init(this);
        appSession = AppSession.current();

        //  FAVORITOS - Inicializar los favoritos
        Favs.init();

        // Crear la vista
        baseLayout = new RelativeLayout(this);      // Contenedor base
        baseLayout.setFitsSystemWindows(false);

        // Pages are registered by name here. The names passed to jumpToPage and injectHistoryItem
        // elsewhere must match these keys.
        pages = new PageEngine(this, PageEngine.VERTICAL);     // Contenedor de páginas, en vertical
        pages.setBackgroundColor(Color.WHITE);
        pages.addPage(new PagePortada(), "PORTADA");            // Registrar la página de portada (cabecera y menú)
        pages.addPage(new PageHome(), "HOME");                  // Registrar la página de HOME
        pages.addPage(new PageSection(), "SECTION");            // Registrar la página de sección
        pages.addPage(new PageArticle(), "ARTICLE");            // Registrar la página de artículo (mostrar un artículo)
        pages.addPage(new PageFavs(), "FAVS");
        pages.addPage(new PageTour(), "TOUR");
        baseLayout.addView(pages, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // The dim layer is added after pages, so it sits on top of them in z-order. It starts
        // invisible and is driven by setDimMode.
        dimLayer = new View(this);                  // Capa oscura
        dimLayer.setBackgroundColor(0x80808080);
        dimLayer.setVisibility(View.INVISIBLE);
        baseLayout.addView(dimLayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        setContentView(baseLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Escuchador de teclado (abrir/cerrar)
        baseLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The soft keyboard is taken as open when the root view is more than 125 px
                // shorter than PageEngine.screenHeight. For example, a screen of 1920 with a root
                // of 1200 gives a difference of 720, which counts as visible. Pages are notified
                // only when that state changes, not on every layout pass.
                int heightDiff = PageEngine.screenHeight - baseLayout.getHeight();
                boolean vis = (heightDiff>125);
                if ( keyboardVisible != vis ) {
                    keyboardVisible = vis;
                    pages.notifySoftKeyboardStatus(vis);
                }
            }
        });


        // Inicializar las métricas de PageEngine y saltar a la portada
        Runnable jumpRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.d("ENC", "SALTANDO...");
                pages.initPageEngineMetrics(baseLayout);
                pages.jumpToPage("PORTADA", new PageContext());
            }
        };
        LogUtils.d("ENC", "TODO LISTO PARA SALTAR A LA PAGINA PRINCIPAL");
        // Saltar a la página inicial de la app en al menos 0.2 seg
        new Handler().postDelayed(jumpRunnable, 200);
    }

    public static String getUserCountryFromSimOrNetwork(Context context) {
        String country = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Ver si está registrado en redes de telefonia
            country = tm.getSimCountryIso();
            // Only a two-letter ISO code is accepted, and it is returned upper-cased, for example
            // "es" becomes "ES". Any failure in the telephony service is swallowed and gives null.
            if (country != null && country.length() == 2) // Sera del tipo "es", silo es se devuelve el pais
                return country.toUpperCase();

            // Con CDMA no se comprueba la red
            if ( tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA )
                return null;

            // Comprobar también en la red conectada
            country = tm.getNetworkCountryIso();
            if (country != null && country.length() == 2) // Sera del tipo "es", silo es se devuelve el pais
                return country.toUpperCase();

        } catch (Exception e) { }
        return null;
    }


    @Override
    public void onDestroy( ) {
        alive = false;
        ComitiumNews.theApp = null;
        if ( pages != null )
            pages.endPages();

        AppSession.term();
        super.onDestroy();
        return;
    }

    @Override
    protected void onPause() {
        LogUtils.d("ENC", "ON PAUSE");
        // alive is false after onDestroy, and the page callbacks below are skipped then. Pages are
        // also not notified while the activity is finishing.
        if ( !alive ) { return; }
        paused = true;
        if ( !isFinishing() ) {
            Page p = pages.getCurPage();
            if ( p != null ) {
                p.onActivityPause();
            }
        }
        super.onPause();

        LogUtils.d("ENC", "END ON PAUSE");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("ENC", "ON RESUME");

        if (!alive) {
            return;
        }
        paused = false;

        if ( !isFinishing() ) {
            Page p = pages.getCurPage();
            if ( p != null ) {
                p.onActivityResume();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils.d("ENC", "ON SAVE INSTANCE");

        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("ENC", "ON ACTIVITY RESULT");

        if (!alive) {
            return;
        }

        Page p = pages.getCurPage();
        if ( p != null ) {
            p.onActivityResult(requestCode, resultCode, data);
        }

        LogUtils.d("ENC", "END ON ACTIVITY RESULT");
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null)
        {
            for (String key : intent.getExtras().keySet())
            {
                Object value = intent.getExtras().get(key);
                Log.d("Commitium", "Key: " + key + " Value: " + value);
            }
        }
        LogUtils.d("ENC", "END ON ACTIVITY NEW INTENT");
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Page p = pages.getCurPage();
        if ( p instanceof PageMenu )
            ((PageMenu) p).onOrientationChange(newConfig.orientation);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Page p = pages.getCurPage();
        if ( p != null ) {
            p.onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /** Volcar los extras del intent de la actividad sobre el log
     *
     */
    protected void dumpIntentExtras( Intent intent ) {
        Intent i = getIntent();
        Bundle bundle = i.getExtras();

        if ( bundle != null ) {
            for ( String key : bundle.keySet() ) {
                LogUtils.d("ENC", "INTENT EXTRA: " + key + " = " + bundle.get(key));
            }
        } else {
            LogUtils.d("ENC", "INTENT NO EXTRAS");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d("ENC", "ON START");

        Intent intent = getIntent();
        if ( intent != null ) {
            intent.getAction();                 // Intent action recibido
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d("ENC", "ON STOP");
        LogUtils.d("ENC", "ON STOP - FACEBOOK DONE");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first down press starts tracking so that onKeyUp can tell a real back press from a
        // canceled or long one. Returning true here stops the default handler from acting on key
        // down.
        if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ( keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled() ) {
            // Back is consumed only when PageEngine has history. With an empty history the event
            // falls through to the default handler, which normally finishes the activity. The
            // current page gets first say through onHardBackButton; goBack is used only when there
            // is no current page.
            if ( pages != null && pages.historyCount() > 0 ) {
                Page p = pages.getCurPage();
                if ( p != null ) {
                    p.onHardBackButton();
                } else {
                    pages.goBack();
                }
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    /** Atender a cambios del token de Firebase
     *
     */
    public void onFirebaseTokenChanged( String newToken ) {
        gcmDeviceToken = newToken;
    }


    public PageEngine getPages() {
        return pages;
    }


    /**
     * Startup goes to TOUR unless the session parameter P:TourDone is exactly "done". A pending
     * startup article takes precedence over both, and it is cleared so it opens only once.
     */
    public void jumpToStart() {
        String startup = "HOME";

        AppSession session = AppSession.current();
        session.userInfo();

        String toured = session.getParam("P:TourDone");                 // Tour hecho?
        if ( toured != null && toured.equals("done")) {
            startup = "HOME";
        } else {
            startup = "TOUR";
        }

        if ( ComitiumNews.startupArticle != null ) {
            openArticle(ComitiumNews.startupArticle);
            ComitiumNews.startupArticle = null;
        } else {
            pages.jumpToPage(startup, new PageContext());
        }
    }


    public void JumpToExternalUrl(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        startActivity(browserIntent);
    }

    /** Obtener nombre del dispositivo
     *
     * @return Nombre del dispositivo
     */
    public String getDeviceName( ) {
        String manufacturer = Build.MANUFACTURER;           // Fabricante ("samsumg", etc)
        String model = Build.MODEL;                         // Modelo
        if (model.startsWith(manufacturer)) {
            return StringUtils.capitalize(model);
        } else {
            return StringUtils.capitalize(manufacturer) + " " + model;
        }
    }

    /** Obtener la versión actual de la aplicación
     *
     * @return  Versión como major.build
     */
    public String getAppVersion( ) {
        String version = "not found";
        try {
            PackageInfo pInfo = ComitiumNews.theApp.getPackageManager().getPackageInfo(ComitiumNews.theApp.getPackageName(), 0);
            // The version string is the versionName joined to the versionCode, for example "2.1"
            // and 45 give "2.1.45". If the package lookup fails, the string stays "not found".
            version = pInfo.versionName + "." + pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /** Obtener la versión actual de la aplicación
     *
     * @return  Build
     */
    public String getAppBuild( ) {
        int version = 0;
        try {
            PackageInfo pInfo = ComitiumNews.theApp.getPackageManager().getPackageInfo(ComitiumNews.theApp.getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, the build is reported as "0".
        return version + "";
    }


    /* Conectado a Internet?
     *
     * @return True si hay conexión a Internet
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Ocultar teclado virtual
     **/
    public void hideKeyboard() {
        try {
            InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view, getCurrentFocus() is null. The resulting exception is
            // swallowed, so the call simply does nothing.
            inputMgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
        return;
    }

    /**
     * Mostrar teclado virtual
     **/
    public void showKeyboard(View who) {
        who.requestFocus();
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(who, InputMethodManager.SHOW_IMPLICIT);
    }


    /** Abrir un artículo (como un item)
     *
     * @param articleUrl URL del artículo a mostrar
     */
    public void openArticle( String articleUrl ) {
        // HOME is injected into history before the article, so back from an article opened
        // directly returns to HOME and not out of the app.
        pages.injectHistoryItem("HOME", new PageContext(), PageEngine.TRANS_BACK);
        pages.jumpToPage("ARTICLE", new PageContext().addParam("articleUrl", articleUrl), false);
    }


    /** Mostrar caja de mensajes nativo simple
     *
     * @param sMessage Mensaje a mostrar
     */
    public void NativeMessageBox(String sMessage) {
        AlertDialog aDialog = new AlertDialog.Builder(this).create();
        aDialog.setTitle(getString(R.string.app_name_dialogs));
        aDialog.setMessage(sMessage);

        aDialog.setButton(getString(R.string.btn_aceptar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        aDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        aDialog.show();
    }


    /** Mostrar caja de mensajes nativo simple, pero notificar al terminar
     *
     * @param sMessage Mensaje a mostrar
     * @param listener Función a cargar al terminar
     */
    public void NativeMessageBox(String sMessage, final PopupListener listener) {
        AlertDialog aDialog = new AlertDialog.Builder(this).create();
        aDialog.setTitle(getString(R.string.app_name_dialogs));
        aDialog.setMessage(sMessage);

        // Both the accept button and cancelling report command 0 to the listener, so callers
        // cannot tell the two apart.
        aDialog.setButton(getString(R.string.btn_aceptar), new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int which ) {
                if ( listener != null )
                    listener.onCommand(PopupListener.CMD_YES, null);
            }
        });

        aDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if ( listener != null )
                    listener.onCommand(PopupListener.CMD_YES, null);
            }
        });

        aDialog.show();
    }


    /** Mostrar caja de confirmación nativo simple
     *
     * @param sPrompt Mensaje para el prompt
     * @param yesButton Texto para el sí
     * @param noButton Texto para el no
     * @param listener Función llamado al terminar
     */
    public void NativeConfirm(String sPrompt, String yesButton, String noButton, final PopupListener listener) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name_dialogs))
                .setMessage(sPrompt)
                .setPositiveButton(yesButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        // The listener gets 0 for yes and 1 for no. The dialog cannot be
                        // cancelled, so exactly one of these is always delivered.
                        if ( listener != null )
                            listener.onCommand(PopupListener.CMD_YES, null);
                    }
                })
                .setNegativeButton(noButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        if ( listener != null )
                            listener.onCommand(PopupListener.CMD_NO, null);
                    }
                })
                .setCancelable(false)
                .show();
    }


    /** Pedir un valor
     *
     * @param sPrompt Texto de introducción
     * @param defValue Valor por defecto
     * @param yesButton Texto del botón aceptar
     * @param noButton Texto del botón de cancelar
     * @param neutralButton Texto del botón neutro
     * @param listener Función a llamar al terminar
     */
    public void NativePrompt(String sPrompt, String defValue, String yesButton, String noButton, String neutralButton, final PopupListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        TextView titleTextView = new TextView(this);
        titleTextView.setPadding( PageEngine.getPixelsFromDps(10), PageEngine.getPixelsFromDps(10), PageEngine.getPixelsFromDps(10), PageEngine.getPixelsFromDps(10));
        titleTextView.setText(sPrompt);
        builder.setCustomTitle(titleTextView);

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(defValue);
        builder.setView(input);

        // The listener gets 0 with the text for accept, 1 with null for cancel, and 2 with the
        // text for neutral. The neutral button exists only when its label is non-null.
        if ( neutralButton != null )
            builder.setNeutralButton(neutralButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if ( listener != null )
                        listener.onCommand( 2, input.getText().toString());
                }
            });

        builder.setPositiveButton(yesButton, new DialogInterface.OnClickListener() {
            @Override
        public void onClick( DialogInterface dialog, int which ) {
                if ( listener != null )
                    listener.onCommand(PopupListener.CMD_YES, input.getText().toString());
            }
        });

        builder.setNegativeButton(noButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {
                if ( listener != null )
                    listener.onCommand(PopupListener.CMD_NO, null);
            }
        });

        builder.setCancelable(false);
        builder.show();
    }


    /** Mostrar un menu y seleccionar una opción
     *
     * @param sTitle Titulo del menú
     * @param aOptions Array de opciones dentro del menú
     * @param bCancel Permitir cancelar la selección
     * @param listener Función a llamar al terminar
     */
    public void NativeMenu(String sTitle, String[] aOptions, boolean bCancel, final PopupListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(sTitle);
        builder.setCancelable(bCancel);
        // The listener receives the index of the chosen option. If bCancel allows the menu to be
        // dismissed, the listener is not called at all.
        builder.setItems(aOptions, new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int which ) {
                if ( listener != null )
                    listener.onCommand(which, null);
            }
        });
        builder.show();
    }


    /** Pasarela a MessageBox nativo
     *
     * @param sMessage Mensaje a mostrar
     */
    public void MessageBox(String sMessage) {
        NativeMessageBox(sMessage);
    }


    /** Pasarela a MessageBox nativo
     *
     * @param sMessage Mensaje a mostrar
     * @param listener Función a llamar al terminar
     */
    public void MessageBox(String sMessage, final PopupListener listener) {
        NativeMessageBox(sMessage, listener);
    }


    /** Pasarela a QueryMessage nativo
     *
     * @param sPrompt Mensaje del query
     * @param listener Función a llamar al terminar
     */
    public void QueryMessage(String sPrompt, final PopupListener listener) {
        NativeConfirm(sPrompt, getString(R.string.btn_si), getString(R.string.btn_no), listener);
    }


    /** Pasarela a QueryMessage nativo
     *
     * @param sPrompt Mensaje del query
     * @param posLabel Texto positivo
     * @param negLabel Texto negativo
     * @param listener Función a llamar al terminar
     */
    public void QueryMessage(String sPrompt, String posLabel, String negLabel, final PopupListener listener) {
        NativeConfirm(sPrompt, posLabel, negLabel, listener);
    }


    /** Pasarela a Prompt nativo
     *
     * @param sPrompt Mensaje del prompt
     * @param defValue Valor por defecto
     * @param posLabel Texto positivo
     * @param negLabel Texto negativo
     * @param listener Función a llamar al terminar
     */
    public void Prompt(String sPrompt, String defValue, String posLabel, String negLabel, final PopupListener listener) {
        NativePrompt(sPrompt, defValue, posLabel, negLabel, null, listener);
    }


    /** Pasarela a Prompt nativo
     *
     * @param sPrompt Mensaje del prompt
     * @param defValue Valor por defecto
     * @param posLabel Texto positivo
     * @param negLabel Texto negativo
     * @param neutralLabel Texto neutro. Aparece entre el positivo y el negativo
     * @param listener Función a llamar al terminar
     */
    public void Prompt(String sPrompt, String defValue, String posLabel, String negLabel, String neutralLabel, final PopupListener listener) {
        NativePrompt(sPrompt, defValue, posLabel, negLabel, neutralLabel, listener);
    }


    /** Pasarela a Menu nativo
     *
     * @param sTitle Título del menu
     * @param aOptions Array de opciones dentro del menu
     * @param bCancel Permitir cancelar el menu con la tecla de atrás del dispositivo
     * @param listener Función a llamar al terminar
     */
    public void Menu(String sTitle, String[] aOptions, boolean bCancel, final PopupListener listener) {
        NativeMenu(sTitle, aOptions, bCancel, listener);
    }


    ArrayList<PopupWindow> popups = new ArrayList<PopupWindow>();

    /** Lanzar un popup con estilo
     *
     * @param contentView Vista de contenido a mostrar
     * @return Popup generado
     */
    public PopupWindow showPopup( ViewGroup contentView ) {
        PopupWindow pw = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        pw.setWindowLayoutMode(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        pw.setFocusable(true);
        pw.setAnimationStyle(R.style.popup_window_animation);
        // The popup is recorded before it is shown. If showing throws, null is returned, but the
        // popup stays in the list until closeAllPopups removes it.
        popups.add(pw);

        try {
            pw.showAtLocation(baseLayout, Gravity.CENTER, 0, 0);
            return pw;
        } catch ( Exception e ) {
            return null;
        }
    }

    public void closePopup( PopupWindow popup ) {
        if ( popup != null ) {
            try {
                popups.remove(popup);
                popup.dismiss();
            } catch( Exception e ) {
            }
        }
    }

    public void closeAllPopups() {
        // Popups are closed from the last one opened backwards. closePopup removes each entry,
        // which is what ends the loop.
        while ( popups.size() > 0 ) {
            closePopup(popups.get(popups.size()-1));
        }
    }



    /** Mostrar popup con mensaje de error estándar
     *
     * @param errorCode Código de error
     * @return  Siempre true
     */
    public boolean stdError( int errorCode ) {
        // Every branch shows a message and returns true. Codes other than the two known ones are
        // shown as a raw number.
        if ( errorCode == WSDataManager.WS_ERROR_NONETWORKAVAIABLE) {
            MessageBox(getString(R.string.error_no_internet));
            return true;
        } else if ( errorCode == WSDataManager.WS_ERROR_SERVERNOTFOUND) {
            MessageBox(getString(R.string.error_no_server));
            return true;
        } else {
            MessageBox("ERROR Cod " + errorCode);
            return true;
        }
    }


    RelativeLayout waitLayout;
    PopupWindow waitPopup;
    int waitCount = 0;

    public void setWaitMode( boolean wait ) {
        if ( wait ) {
            // The overlay is built only on the first nested request, and only while the activity
            // is alive and not finishing. A request during teardown still raises waitCount, so it
            // must still be balanced by a false call.
            if ( waitCount == 0 && !isFinishing() && alive ) {
                waitLayout = new RelativeLayout(this);

                waitLayout.setBackgroundColor(0x00000000);

                LinearLayout l = new LinearLayout(this);
                l.setOrientation(LinearLayout.HORIZONTAL);
                ProgressBar progress = new ProgressBar(this);
                progress.setIndeterminate(true);
                l.addView(progress, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT ));

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.CENTER_VERTICAL);

                waitLayout.addView(l, params);

                // The clickable layout with an empty listener swallows taps so the pages
                // underneath cannot be touched while waiting.
                waitLayout.setClickable(true);
                waitLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        // No hacem res
                    }
                });

                // A focusable full-screen popup also takes key events, so the back key goes to the
                // popup while waiting instead of to onKeyUp.
                waitPopup = new PopupWindow(waitLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);

                baseLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // The show is posted and rechecks waitPopup because a setWaitMode(false)
                        // arriving before the post runs nulls the field. In that case the spinner
                        // is never shown.
                        if (waitPopup != null)
                            waitPopup.showAtLocation(baseLayout, Gravity.CENTER, 0, 0);
                    }
                });
            }
            waitCount++;

        } else {
            // Closing only tears down the overlay when this is the last outstanding wait request.
            // Three setWaitMode(true) calls need three setWaitMode(false) calls before the spinner
            // goes away. Extra false calls are absorbed, because the count is clamped back to zero
            // below.
            if ( waitCount <= 1 ) {
                if ( waitPopup != null && !isFinishing() && alive) {
                    waitPopup.dismiss();
                }
                waitPopup = null;
                waitLayout = null;
            }
            waitCount--;
            if ( waitCount < 0 )
                waitCount = 0;
        }
    }



    View dimLayer;
    int dimCount = 0;

    public void setDimMode( boolean dim ) {
        if ( dim ) {
            if ( dimCount == 0 ) {
                dimLayer.setVisibility(View.VISIBLE);
            }
            dimCount++;
        } else {
            // The dim layer is reference-counted like the wait overlay: it hides only when the
            // last request is released. dimCount is not clamped here, so an unmatched false drives
            // it negative. Later true calls must first climb back to zero before the layer shows
            // again.
            if ( dimCount <= 1 ) {
                dimLayer.setVisibility(View.INVISIBLE);
            }
            dimCount--;
        }
    }


    boolean showPromo = false;


    /** Detectar si el dispositivo es una tableta
     *
     * @return True si la diagonal de la pantalla es de al menos 7"
     */
    public boolean isTablet( ) {
        // Obtener las dimensiones de la pantalla
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Obtenemos el ancho y alto de la pantalla en píxeles y pulgadas
        float width_px = metrics.widthPixels;
        float height_px = metrics.heightPixels;
        // Dividing by the physical dpi gives inches. For example, 1200 px
        // at 200 dpi is 6 in. With a 1920 px height at 240 dpi (8 in), the diagonal is 10 in,
        // which counts as a tablet.
        float width_in = width_px / metrics.xdpi;
        float height_in = height_px / metrics.ydpi;

        // Diagonal en pulgadas
        double diagonal_in = Math.sqrt(Math.pow(width_in, 2) + Math.pow(height_in, 2));

        return diagonal_in >= 7;
    }


    public boolean isTablet( Context context ) {
        // This overload uses the configuration size class instead: large or xlarge screens count
        // as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    public boolean isLandscape( ) {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    public void shareUrl( String url ) {
        ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setChooserTitle("Share")
                .setText(url)
                .startChooser();
    }


    /** Obtener un drawable dado el nombre de un recurso
     *
     * @param name Nombre del drawable
     * @return Drawable asociado, null en caso de no existir el recurso
     */
    public Drawable getDrawableByName( String name ) {
        Resources resources = getResources();
        final int resourceId = resources.getIdentifier(name, "drawable", getPackageName());
        // getIdentifier returns 0 when no drawable has that name, and in that case this method
        // returns null.
        if (resourceId > 0) {
            return resources.getDrawable(resourceId);
        }
        return null;
    }


    /** Obtener un objeto JsonObject, partiendo de un archivo almacenado en assets
     *
     * @param stringFile Archivo de texto a cargar
     * @return Objeto JSon (o null si no se pudo cargar el archivo)
     */
    public JsonObject getJsonObjectFromAssets( String stringFile ) {
        String json;
        try {
            InputStream is = getAssets().open(stringFile);
            // The whole asset is read in one call into a buffer sized from available(). An
            // IOException yields null, while malformed JSON comes from Gson as an unchecked
            // exception.
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");

            Gson gson = new Gson();
            return gson.fromJson(json, JsonObject.class);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }


    /**
     * Tracking de eventos
     */
    public void sendTrackingEvent(String nombreEvento, Map<String, Object> customData) {
    }
}
