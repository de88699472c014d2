/*
 * Implements the notification service. It keeps one listener list per notification type. It queues
 * push registration only after checking that a sender id is configured and the receivers are
 * declared. It routes incoming C2DM and click intents to task objects, and it posts trigger
 * broadcasts as JSON requests. The add, remove and notify paths share the listener lists and all
 * synchronize on the same array. Intent handling runs on the main thread through the SDK task
 * manager, while trigger submission and push registration run in the background.
 */
package com.applovin.impl.sdk;

import android.content.Context;
import android.content.Intent;

import com.applovin.notifications.AppLovinNotificationMessage;
import com.applovin.sdk.AppLovinNotificationListener;
import com.applovin.sdk.AppLovinNotificationReceiver;
import com.applovin.sdk.AppLovinNotificationService;
import com.applovin.sdk.AppLovinPushReceiver;
import com.applovin.sdk.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppLovinNotificationServiceImpl implements AppLovinNotificationService {
   private final AppLovinSdkImpl sdk;
   private final Logger logger;
   // One listener collection per notification type, indexed by the type's ordinal
   private final Collection[] listeners;

   /**
    * Rejects a null sdk. Otherwise it creates one empty list, with initial capacity 2, for every
    * NotificationType, so a lookup by ordinal never finds null.
    */
   AppLovinNotificationServiceImpl(AppLovinSdkImpl sdk) {
      if(sdk == null) {
         throw new IllegalArgumentException("No sdk specified");
      } else {
         this.sdk = sdk;
         this.logger = sdk.getLogger();
         this.listeners = new Collection[NotificationType.values().length];

         for(int i = 0; i < NotificationType.values().length; ++i) {
            Collection[] typeListeners = this.listeners;
            ArrayList list = new ArrayList(2);
            typeListeners[i] = list;
         }

      }
   }

   /**
    * Serializes the message into a JSON body with trigger_id, an optional "fields" object built
    * from the parameter map, an optional title and subtitle, and "identifiers" only when that
    * collection is non-empty. It then queues a SubmitTriggerTask on a background thread with the
    * SUBMIT_RETRIES setting applied.
    */
   private void submitTrigger(String endpoint, AppLovinNotificationMessage message, Collection<String> identifiers) {
      if(endpoint == null) {
         throw new IllegalArgumentException("No endpoint specified");
      } else if(message == null) {
         throw new IllegalArgumentException("No message specified");
      } else {
         try {
            JSONObject request = new JSONObject();
            request.put("trigger_id", message.getId());
            Map parameters = message.getParameters();
            if(parameters != null && !parameters.isEmpty()) {
               JSONObject fields = new JSONObject();
               Iterator entries = parameters.entrySet().iterator();

               while(entries.hasNext()) {
                  Map.Entry entry = (Map.Entry)entries.next();
                  // Keys are cast to String and values go in as given, so each map entry becomes
                  // one property of "fields".
                  fields.put((String)entry.getKey(), entry.getValue());
               }

               request.put("fields", fields);
            }

            String title = message.getTitle();
            if(title != null) {
               request.put("title", title);
            }

            String subtitle = message.getSubtitle();
            if(subtitle != null) {
               request.put("subtitle", subtitle);
            }

            if(identifiers != null && !identifiers.isEmpty()) {
               JSONArray identifierArray = new JSONArray();
               Iterator identifierIterator = identifiers.iterator();

               while(identifierIterator.hasNext()) {
                  String identifier = (String)identifierIterator.next();
                  identifierArray.put(identifier);
               }

               request.put("identifiers", identifierArray);
            }

            SubmitTriggerTask task = new SubmitTriggerTask(this, "SubmitTrigger", SettingKeys.API_URL, this.sdk, endpoint, request);
            task.applySetting(SettingKeys.SUBMIT_RETRIES);
            this.sdk.getTaskManager().execute(task, ThreadType.BACKGROUND);
         } catch (JSONException e) {
            this.logger.e("NotificationService", "Unable to create a SMS track message", e);
         }

      }
   }

   /**
    * Both checks run before their results are combined, so each missing receiver logs its own user
    * error. For example, if both receivers are absent, two errors are logged and false is
    * returned.
    */
   private boolean areReceiversDeclared(Context context) {
      boolean pushDeclared = this.isReceiverDeclared("com.google.android.c2dm.intent.RECEIVE", AppLovinPushReceiver.class);
      boolean clickDeclared = this.isReceiverDeclared("com.applovin.notifications.intent.CLICK", AppLovinNotificationReceiver.class);
      boolean declared;
      if(pushDeclared && clickDeclared) {
         declared = true;
      } else {
         declared = false;
      }

      return declared;
   }

   /**
    * Resolves an explicit intent for the action and receiver class through the package manager. A
    * null or empty result counts as an undeclared receiver and is reported as a user error.
    */
   private boolean isReceiverDeclared(String action, Class receiverClass) {
      boolean declared = false;
      Intent intent = new Intent(action);
      intent.setClass(this.sdk.getApplicationContext(), receiverClass);
      List receivers = this.sdk.getApplicationContext().getPackageManager().queryBroadcastReceivers(intent, 0);
      if(receivers != null && receivers.size() > 0) {
         declared = true;
      } else {
         Logger log = this.logger;
         StringBuilder builder = (new StringBuilder()).append(receiverClass.getName());
         String suffix = " is not in the AndroidManifest.xml. Push notifications will be disabled.";
         String errorMessage = builder.append(suffix).toString();
         log.userError("NotificationService", errorMessage);
      }

      return declared;
   }

   void initialize() {
      (new NotificationInitializer(this, this.sdk)).start();
   }

   /**
    * Delivers the message to every listener registered for the type while holding the listener
    * lock. An exception from one listener is logged, and the loop moves on to the next. A null
    * type is ignored.
    */
   void notifyListeners(NotificationType type, PushMessage message) {
      if(type != null) {
         Collection[] lock = this.listeners;
         synchronized(lock) {
            Iterator iterator = this.listeners[type.ordinal()].iterator();

            while(iterator.hasNext()) {
               AppLovinNotificationListener listener = (AppLovinNotificationListener)iterator.next();

               try {
                  listener.notificationRecieved(message, this.sdk.getApplicationContext());
               } catch (Exception e) {
                  this.logger.e("NotificationService", "Unable to notify listener of the new push message", e);
               }
            }
         }
      }

   }

   /**
    * Null arguments are rejected, and a listener already present for the type is not added a
    * second time.
    */
   void addListener(NotificationType type, AppLovinNotificationListener listener) {
      if(type == null) {
         throw new IllegalArgumentException("No message type specified");
      } else if(listener == null) {
         throw new IllegalArgumentException("No listener specified");
      } else {
         Collection[] lock = this.listeners;
         synchronized(lock) {
            Collection typeListeners = this.listeners[type.ordinal()];
            if(!typeListeners.contains(listener)) {
               typeListeners.add(listener);
            }

         }
      }
   }

   /**
    * Push registration is queued only when the PUSH_SENDER_ID setting is longer than three
    * characters and both receivers are declared. Otherwise nothing is queued, and the only output
    * is whatever receiver errors were logged.
    */
   void registerForPush() {
      String senderId = (String)this.sdk.getSetting(SettingKeys.PUSH_SENDER_ID);
      boolean hasSenderId;
      if(senderId != null && senderId.length() > 3) {
         hasSenderId = true;
      } else {
         hasSenderId = false;
      }

      if(hasSenderId && this.areReceiversDeclared(this.sdk.getApplicationContext())) {
         this.sdk.getTaskManager().execute(new RegistrationTask(this.sdk), ThreadType.BACKGROUND);
      }
   }

   @Override
   public void broadcastMessage(AppLovinNotificationMessage message) {
      if(message == null) {
         throw new IllegalArgumentException("No message specified");
      } else {
         // The id is path-encoded, giving an endpoint of the form trigger/<encoded id>/broadcast.
         String path = PathEncoder.encode(message.getId()) + "/broadcast";
         // With an empty identifier list, the request carries no "identifiers" key.
         List identifiers = Collections.emptyList();
         this.submitTrigger("trigger/" + path, message, identifiers);
      }
   }

   @Override
   public void broadcastMessage(String triggerId) {
      if(triggerId == null) {
         throw new IllegalArgumentException("No trigger id specified");
      } else {
         // Wraps the trigger id in a message and delegates, so both overloads share one submission
         // path.
         AppLovinNotificationMessage message = new AppLovinNotificationMessage(triggerId);
         this.broadcastMessage(message);
      }
   }

   @Override
   public void handleMessage(Context context, Intent intent) {
      String action = intent.getAction();
      Logger log = this.logger;
      String logMessage = "Hanlding C2DM intent: " + action;
      log.d("NotificationService", logMessage);
      // When the SDK reports critical errors, the intent is only logged and then dropped.
      if(!this.sdk.hasCriticalErrors()) {
         if("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
            RegistrationIntentTask registrationTask = new RegistrationIntentTask(intent, this.sdk);
            this.sdk.getTaskManager().execute(registrationTask, ThreadType.MAIN);
         } else if("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            ReceiveIntentTask receiveTask = new ReceiveIntentTask(intent, this.sdk);
            this.sdk.getTaskManager().execute(receiveTask, ThreadType.MAIN);
         } else if(action.startsWith("com.applovin.notifications.intent.CLICK")) {
            ClickIntentTask clickTask = new ClickIntentTask(intent, this.sdk);
            this.sdk.getTaskManager().execute(clickTask, ThreadType.MAIN);
         }
      }
   }

   /**
    * Removes the listener from every type's list under the shared lock. Lists that did not contain
    * it are left unchanged.
    */
   public void removeNotificationListener(AppLovinNotificationListener listener) {
      Collection[] lock = this.listeners;
      synchronized(lock) {
         int i = 0;

         while(true) {
            if(i < NotificationType.values().length) {
               this.listeners[i].remove(listener);
               ++i;
               continue;
            }

            return;
         }
      }
   }

   @Override
   public void setBarNotificationFactory(Class factoryClass) {
      if(factoryClass == null) {
         throw new IllegalArgumentException("No factory class specified");
      } else {
         SettingsManager settingsManager = this.sdk.getSettingsManager();
         // Only the class name is stored, under BAR_NOTIFICATION_FACTORY, and the settings are
         // saved immediately.
         settingsManager.put(SettingKeys.BAR_NOTIFICATION_FACTORY, factoryClass.getName());
         settingsManager.save();
      }
   }
}
