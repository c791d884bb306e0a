/*
 * Stand-in for the push service's SDK (com.onesignal), which is not served here: just what
 * ComitiumNewsApplication calls. It talks to no server; it keeps the click listeners it is given,
 * so that a run can deliver a notification click through click() as the service would.
 */
package com.onesignal;

import android.content.Context;

import com.onesignal.debug.LogLevel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class OneSignal {

    public interface Debug {
        void setLogLevel(LogLevel level);
    }

    public interface Notification {
        JSONObject getAdditionalData();
    }

    public interface NotificationClickEvent {
        Notification getNotification();
    }

    public interface NotificationClickListener {
        void onClick(NotificationClickEvent event);
    }

    public static final class Notifications {
        private final List<NotificationClickListener> clickListeners = new ArrayList<>();

        public void requestPermission(boolean fallbackToSettings, Continue<Boolean> callback) {
        }

        public void addClickListener(NotificationClickListener listener) {
            clickListeners.add(listener);
        }

        /** Delivers a click on a notification carrying this additional data to every listener. */
        public void click(JSONObject additionalData) {
            NotificationClickEvent event = () -> () -> additionalData;
            for (NotificationClickListener listener : new ArrayList<>(clickListeners)) {
                listener.onClick(event);
            }
        }
    }

    private static Notifications notifications = new Notifications();

    private OneSignal() {
    }

    public static Debug getDebug() {
        return level -> { };
    }

    /** A new start of the SDK: listeners of an earlier start are dropped. */
    public static void initWithContext(Context context, String appId) {
        notifications = new Notifications();
    }

    public static Notifications getNotifications() {
        return notifications;
    }
}
