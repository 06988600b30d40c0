/*
 * Holds one-line static wrappers that pass fixed values to Notification.Builder setters, plus one
 * that writes Configuration.colorMode directly. Each wrapper that returns a builder returns what
 * the setter gives back, so calls can be chained. setGroupAlertBehaviorNone and setColorMode
 * return nothing.
 */
package app.delegate;

import android.app.Notification;
import android.content.Context;
import android.content.res.Configuration;

public abstract class NotificationBuilderHelper {
    public static Notification.Builder setBadgeIconNone(Notification.Builder builder) {
        return builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static void setGroupAlertBehaviorNone(Notification.Builder builder) {
        builder.setGroupAlertBehavior(0);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static Notification.Builder clearSettingsText(Notification.Builder builder) {
        return builder.setSettingsText(null);
    }

    public static Notification.Builder clearShortcutId(Notification.Builder builder) {
        return builder.setShortcutId(null);
    }

    public static Notification.Builder setTimeoutAfterZero(Notification.Builder builder) {
        return builder.setTimeoutAfter(0L);
    }
}
