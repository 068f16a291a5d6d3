/*
 * Shows and cancels system notifications for incoming chat messages, one per conversation target.
 * showNotification rejects type 0, null messages and custom-content messages, mutes sound and
 * vibration inside a five-second window, then asks buildNotification for a Notification.
 * buildNotification looks up the message's conversation in storage and composes the title, content
 * and ticker text. The text comes either from the unread count and message type or from a JSON
 * custom-notification payload. It then attaches a broadcast PendingIntent carrying the
 * conversation and message identifiers. The hash of the target ID serves as both notification id
 * and request code, so a newer message for the same target replaces the earlier notification and
 * cancelByTarget can remove it.
 */
package cn.jpush.im.android.common;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.util.Logger;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.internalmodel.InternalConversation;
import cn.jpush.im.android.internalmodel.InternalMessage;
import cn.jpush.im.android.storage.ConversationStorage;
import cn.jpush.im.android.utils.JsonUtils;
import com.google.gson.jpush.reflect.TypeToken;

public final class NotificationHelper {
    /**
     * Lazily created singleton. It keeps the Context from the first getInstance call, and later
     * calls ignore their argument.
     */
    private static NotificationHelper instance;
    // Obfuscated strings, decoded when the class is loaded
    private static final String[] STRINGS = {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")};
    private Context context;
    private NotificationManager notificationManager;
    private ApplicationInfo appInfo;
    /**
     * Time in milliseconds of the last notification allowed to alert. It starts at zero, so the
     * first notification is never muted by the five-second window.
     */
    private long lastNotifyTime = 0L;

    private NotificationHelper(Context paramContext) {
        this.context = paramContext;
        this.notificationManager = ((NotificationManager) this.context.getSystemService(STRINGS[0]));

        this.appInfo = this.context.getApplicationInfo();
    }

    /**
     * Same position-keyed XOR scheme as the other classes, with its own cycle of five keys.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    @TargetApi(16)
    private Notification buildNotification(Message message, boolean sound, boolean vibrate) {
        InternalConversation conversation = ConversationStorage.getConversation(message.getTargetType(), message.getTargetID());
        if (conversation == null) {
            Logger.warn(STRINGS[7], STRINGS[5]);
            return null;

        }
        String contentText = "";
        String tickerText = "";
        int unReadCount = conversation.getUnReadMsgCnt();
        String convtitle = conversation.getTitle();
        String senderTitle = null;
        // In a group, the text names the sender, using the sender ID when the display name is
        // empty. In other conversations, the conversation title takes that place.
        if (ConversationType.group == conversation.getType()) {
            senderTitle = TextUtils.isEmpty(message.getFromName()) ? message.getFromID() : message.getFromName();
        } else {
            senderTitle = convtitle;
        }
        // Without a custom payload, the text is composed here. Example: with 3 unread messages,
        // both strings start with STRINGS[11] formatted with 3. Content then adds the sender title
        // and ticker adds the conversation title, and both end with the message text or a fixed
        // string for its type.
        if (((InternalMessage) message).getCustomNotification() == null) {
            // A single unread message gets no count prefix.
            if (unReadCount > 1) {
                contentText = contentText + String.format(STRINGS[11], new Object[]{Integer.valueOf(unReadCount)});
                tickerText = tickerText + String.format(STRINGS[11], new Object[]{Integer.valueOf(unReadCount)});
            }
            contentText = contentText + senderTitle + "";
            tickerText = tickerText + convtitle + "";
            switch (message.getContentType()) {
            case text:
                // Only text messages show their own text. Voice, image and video append fixed
                // strings, and every other type a generic one, with separate strings for content
                // and ticker.
                contentText = contentText + ((TextContent) message.getContent()).getText();

                tickerText = tickerText + ((TextContent) message.getContent()).getText();

                break;
            case voice:
                contentText = contentText + STRINGS[6];
                tickerText = tickerText + STRINGS[2];

                break;
            case image:
                contentText = contentText + STRINGS[4];
                tickerText = tickerText + STRINGS[1];

                break;
            case video:
                contentText = contentText + STRINGS[12];

                tickerText = tickerText + STRINGS[13];
                break;
            default:
                contentText = contentText + STRINGS[10];

                tickerText = tickerText + STRINGS[15];
                break;
            }
        } else {
            // A custom payload replaces both strings entirely, including any unread-count prefix.
            NotificationContent content = JsonUtils.fromJsonKeepNulls(((InternalMessage) message).getCustomNotification(), new TypeToken<NotificationContent>() {
            });
            tickerText = content.tickerText;
            contentText = content.contentText;

        }

        // The intent takes the app's package name as a category and carries the target ID,
        // conversation type and message ID as extras for the receiver of the click broadcast.
        Intent intent = new Intent(STRINGS[14]);
        intent.addCategory(this.context.getPackageName());
        intent.putExtra(STRINGS[9], message.getTargetID());
        intent.putExtra(STRINGS[8], conversation.getType().toString());
        intent.putExtra(STRINGS[3], message.getId());

        // Using the target ID's hash as request code, with FLAG_UPDATE_CURRENT, makes each
        // conversation reuse one pending intent and refresh it with the newest message's extras.
        PendingIntent localPendingIntent = PendingIntent.getBroadcast(this.context, message.getTargetID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification;
        // Below API 11 the legacy constructor and setLatestEventInfo are used. API 11 to 15 use
        // Notification.Builder.getNotification, and API 16 and up use build().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            notification = new Notification();
            notification.setLatestEventInfo(this.context, convtitle, contentText, localPendingIntent);
            notification.icon = this.appInfo.icon;
            notification.when = System.currentTimeMillis();
            notification.tickerText = tickerText;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        } else {
            Notification.Builder builder = new Notification.Builder(this.context).setContentTitle(convtitle).setContentText(contentText).setTicker(tickerText).setSmallIcon(this.appInfo.icon).setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), this.appInfo.icon)).setAutoCancel(true).setContentIntent(localPendingIntent);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.getNotification();
            } else {
                notification = builder.build();
            }
        }
        // Sound and vibration defaults are OR-ed in after building, so they apply on every SDK
        // path.
        if (sound) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        return notification;
    }

    public static NotificationHelper getInstance(Context paramContext) {
        if (instance == null) {
            instance = new NotificationHelper(paramContext);
        }
        return instance;

    }

    public final void cancelAll() {
        this.notificationManager.cancelAll();
    }

    /**
     * ntypes selects the alerts: 1 means sound and vibration, 2 vibration only, 3 sound only, and
     * 4 or any other non-zero value silent; 0 shows nothing.
     */
    public final void showNotification(int ntypes, Message message) {
        if ((ntypes != 0) && (message != null) && (message.getContentType() != ContentType.custom)) {
            long now = System.currentTimeMillis();
            // Within 5 seconds of the last notification, show without sound or vibration
            if (Math.abs(now - lastNotifyTime) < 5000) {
                // Forcing 4 still shows the notification but drops both alerts, and lastNotifyTime
                // is not moved. Example: an alert at t=0, then messages at 3 s and 6 s; the 3 s
                // one is silent and the 6 s one alerts again. Math.abs also mutes when the clock
                // steps back by less than 5 s.
                ntypes = 4;

            } else {
                lastNotifyTime = now;
            }
            Notification notification = null;
            switch (ntypes) {
            case 4:
                notification = buildNotification(message, false, false);
                break;
            case 1:
                notification = buildNotification(message, true, true);
                break;
            case 2:
                notification = buildNotification(message, false, true);
                break;
            case 3:
                notification = buildNotification(message, true, false);
                break;
            default:
                notification = buildNotification(message, false, false);
            }

            if (notification != null) {
                // Same hash id as cancelByTarget and the pending intent's request code, so at most
                // one notification per target is shown.
                this.notificationManager.notify(message.getTargetID().hashCode(), notification);
            }

        }

    }

    /**
     * Ignores null and removes only the notification posted under that target's hash.
     */
    public final void cancelByTarget(String targetID) {
        if (targetID != null) {
            this.notificationManager.cancel(targetID.hashCode());
        }
    }

    /**
     * Gson target for the custom payload in buildNotification; by Gson's default naming, its field
     * names must match the payload's JSON keys.
     */
    public final class NotificationContent {
        public String contentText;
        public String tickerText;

    }


}
