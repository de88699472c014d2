/*
 * Builds the status-bar Notification for a picture notification message. createNotification checks
 * the context, the message and a non-empty title, then sets the icon, ticker text and timestamp.
 * It hands the notification to buildContent, which fills the expanded view, and afterwards applies
 * the flags and default sound and lights, plus vibration when the app may vibrate. A null return
 * means no notification was built.
 */
package com.applovin.impl.notifications;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.applovin.notifications.AppLovinBarNotificationFactory;
import com.applovin.notifications.AppLovinPictureNotificationMessage;

public class AppLovinBarNotificationFactoryImpl implements AppLovinBarNotificationFactory {
   /**
    * Fills the expanded content. When all four system resource ids resolve, it binds the platform
    * layout into RemoteViews under this package. Otherwise it falls back to setLatestEventInfo
    * with a null content intent and the app icon.
    */
   private void buildContent(Notification notification, AppLovinPictureNotificationMessage message, Context context) {
      int icon = context.getApplicationInfo().icon;
      String title = message.getTitle();
      String subtitle;
      // A missing subtitle becomes an empty string, so both the text view and the fallback get a
      // non-null value.
      if(message.getSubtitle() != null) {
         subtitle = message.getSubtitle();
      } else {
         subtitle = "";
      }

      Bitmap titlePicture = message.getTitlePicture();
      // Reuse the platform's standard notification layout when its ids can be resolved
      int layoutId = Resources.getSystem().getIdentifier("status_bar_latest_event_content", "layout", "android");
      int iconId = Resources.getSystem().getIdentifier("icon", "id", "android");
      int titleId = Resources.getSystem().getIdentifier("title", "id", "android");
      int textId = Resources.getSystem().getIdentifier("text", "id", "android");
      // getIdentifier returns 0 for an unknown name, so a single unresolved id selects the
      // fallback branch.
      if(layoutId > 0 && iconId > 0 && titleId > 0 && textId > 0) {
         RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
         views.setTextViewText(titleId, title);
         views.setTextViewText(textId, subtitle);
         // The message's title picture takes the icon slot; without one, the app icon from
         // ApplicationInfo is used instead.
         if(titlePicture != null) {
            views.setImageViewBitmap(iconId, titlePicture);
         } else {
            views.setImageViewResource(iconId, icon);
         }

         notification.contentView = views;
      } else {
         notification.setLatestEventInfo(context, title, subtitle, null);
         notification.icon = icon;
      }
   }

   private boolean hasPermission(String permission, Context context) {
      boolean granted;
      // checkPermission returns 0, which is PackageManager.PERMISSION_GRANTED, when the package
      // holds the permission.
      if(context.getPackageManager().checkPermission(permission, context.getPackageName()) == 0) {
         granted = true;
      } else {
         granted = false;
      }

      return granted;
   }

   @Override
   public Notification createNotification(AppLovinPictureNotificationMessage message, Context context) {
      // Stays null, and is returned as null, when the context or message is null or the title is
      // null or empty.
      Notification result = null;
      if(context != null && message != null) {
         String title = message.getTitle();
         if(title != null) {
            int titleLength = title.length();
            if(titleLength > 0) {
               int icon = context.getApplicationInfo().icon;
               Notification notification = new Notification();
               notification.icon = icon;
               notification.tickerText = title;
               notification.when = System.currentTimeMillis();
               // Runs after the icon is set; its fallback branch sets the same icon again.
               this.buildContent(notification, message, context);
               // auto-cancel when clicked
               notification.flags = 16;
               int defaults = notification.defaults;
               // default sound and lights
               notification.defaults = defaults | 1 | 4;
               // Bit 2 asks for the default vibration and is added only when this package holds
               // the VIBRATE permission.
               if(this.hasPermission("android.permission.VIBRATE", context)) {
                  int vibrateDefaults = notification.defaults;
                  notification.defaults = vibrateDefaults | 2;
               }

               result = notification;
            }
         }
      }

      return result;
   }
}
