/*
 * Turns incoming chat messages and push messages into system notifications. Each public entry
 * point picks a target activity, wraps it in a PendingIntent, and creates a fresh
 * NotificationUtils for one channel ID and one notification ID. The constructor registers the
 * channel on Android O and later, SettingBuilder fills the builder, and sendSingleLineNotification
 * posts it. Posting again with the same notification ID replaces the earlier notification instead
 * of adding one. Channel ID strings must match across the constructor, SettingBuilder and the
 * callers, because both switches choose sounds by them.
 */
package com.velvinex.beidouchongdriver.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.velvinex.beidouchongdriver.BeidouchongdriverApplication;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.model.AliPushMessage;
import com.velvinex.beidouchongdriver.model.ChatMsg;
import com.velvinex.beidouchongdriver.ui.ChayueOrderListsActivity;
import com.velvinex.beidouchongdriver.ui.ChuxingOrderInfoActivity;
import com.velvinex.beidouchongdriver.ui.ChuxingQianbaoActivity;
import com.velvinex.beidouchongdriver.ui.ImChatActivity;
import com.velvinex.beidouchongdriver.ui.MainActivity;
import com.velvinex.beidouchongdriver.ui.MessageActivity;
import com.velvinex.beidouchongdriver.ui.WebviewActivity;

/**
 * Notification帮助类
 */
public class NotificationUtils {

    private NotificationManager manager;
    /**
     * Bound to the channel ID given to the constructor, so each instance posts on exactly one
     * channel.
     */
    private NotificationCompat.Builder builder;
    private Context context;
    /**
     * Passed to notify. A later notify with the same ID replaces the notification already shown.
     */
    private int notificationId;

    /**
     * Registers the channel before the builder is made, so the builder targets an existing channel
     * on O and later. Android keeps a channel's sound and importance from its first creation, so
     * changing a soundUri below has no effect where that channel already exists.
     */
    @SuppressLint("WrongConstant")
    private NotificationUtils(Context context, int notificationId, String channelID) {
        this.context = context;
        this.notificationId = notificationId;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. On older versions the sound and priority come from the
        // builder in SettingBuilder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "";
            Uri soundUri = null;
            switch (channelID) {
                case "NEW_ORDER":
                    channelName = "新订单通知";
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_3);
                    break;
                case "NEW_ORDER_ONLINE":
                    channelName = "在线新订单通知";
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_guojiyuyin);
                    break;
                case "RECEIVE_ORDER_PAY":
                    channelName = "收款通知";
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131689496");
                    break;
                case "CHAT":
                    channelName = "聊天消息";
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification);
                    break;
                case "ORDER":
                    channelName = "订单通知";
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_auto_clear);
                    break;
                case "ACCOUNT":
                    channelName = "账户消息";
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification);
                    break;
                case "URL":
                    channelName = "链接消息";
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification);
                    break;
                // "APP" leaves soundUri null, so setSound is skipped and the channel keeps the
                // system default sound.
                case "APP":
                    channelName = "系统信息";
                    break;
                case "MESSAGE":
                    channelName = "通知消息";
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification);
                    break;
                default:
                    // Unknown IDs still get a channel, named by the ID itself and using the
                    // default sound.
                    channelName = channelID;
                    break;
            }
            // IMPORTANCE_HIGH lets notifications on this channel make sound and appear as heads-up
            // banners.
            NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Starts vibrating after 0 ms and vibrates for 200 ms.
            channel.setVibrationPattern(new long[]{0, 200});
            if (soundUri != null) {
                channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
            manager.createNotificationChannel(channel);
        }
        // NotificationCompat ignores the channel ID below O, so one builder call covers every
        // version.
        builder = new NotificationCompat.Builder(this.context, channelID);
    }

    /**
     * Fills the builder with text, tap action, icons and sound. On O and later the channel's
     * settings take precedence over the priority, defaults and sound set here, so those calls
     * matter mainly on older versions.
     */
    private void SettingBuilder(String contentTicker, String contentTitle, String contentText, PendingIntent pendingIntent, String channelID) {
        builder.setTicker(contentTicker);//状态栏提示文字
        builder.setContentTitle(contentTitle);//通知内容标题
        builder.setContentText(contentText);//通知内容
        builder.setContentIntent(pendingIntent);
        builder.setColor(Color.RED);//图标背景色
        builder.setNumber(10);
        builder.setSmallIcon(R.drawable.ic_launcher);//图标
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));//图标

        // The shown time is the posting moment, not the time the message was sent.
        builder.setWhen(System.currentTimeMillis());//创建通知时间
        // Tapping the notification fires pendingIntent and then removes the notification.
        builder.setAutoCancel(true);//点击通知后自动清除

        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // DEFAULT_SOUND is left out so that the explicit setSound below is not overridden by the
        // system default.
        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
        // This is the starting value. Before O, "APP" and unknown channel IDs fall to the default
        // case and keep this sound.
        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_auto_clear);
        switch (channelID) {
            case "NEW_ORDER":
                soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_3);
                break;
            case "NEW_ORDER_ONLINE":
                soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_guojiyuyin);
                break;
            case "RECEIVE_ORDER_PAY":
                soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131689497");
                break;
            case "CHAT":
                soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification);
                break;
            case "ACCOUNT":
            case "URL":
            case "ORDER":
            case "MESSAGE":
                soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_auto_clear);
                break;
            default:
                break;
        }
        builder.setSound(soundUri);

        // CATEGORY_MESSAGE exists only from API 21. Older versions receive the channel ID string
        // as the category.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(Notification.CATEGORY_MESSAGE);
        } else {
            builder.setCategory(channelID);
        }
    }

    /**
     * 单条文字通知
     *
     * @param contentTicker:状态栏提示文字
     * @param contentTitle        :通知内容标题
     * @param contentText         ：通知内容
     */
    private void sendSingleLineNotification(String contentTicker, String contentTitle, String contentText, PendingIntent pendingIntent, String channelID) {

        SettingBuilder(contentTicker, contentTitle, contentText, pendingIntent, channelID);
        // Posting under an ID already on screen replaces that notification instead of stacking a
        // new one.
        manager.notify(this.notificationId, builder.build());
    }


    /**
     * Posts only when a user is logged in (userid above 0) and the sender is not that user's own
     * account, so the user's own echoed messages raise nothing. TEXT shows its payload, PIC_FILE
     * shows a fixed picture placeholder, and any other bizType keeps the fallback text.
     */
    public static void show_notification(Context context, ChatMsg message) {
        if (BeidouchongdriverApplication.getInstance().getUserid() > 0 &&
                !message.getFromAccount().equals(BeidouchongdriverApplication.getUserInfo().getUsername())) {
            // Fallback text for bizTypes other than TEXT and PIC_FILE.
            String sTexto = "无消息内容";
            switch (message.getBizType()) {
                case "TEXT":
                    sTexto = new String(message.getMsg().getPayload());
                    break;
                case "PIC_FILE":
                    sTexto = "[图片消息]";
                    break;
            }
            Intent orderIntent = new Intent(context, ImChatActivity.class);
            // CLEAR_TOP with SINGLE_TOP finishes any activities above an existing chat screen.
            // That screen then receives the intent instead of a new instance being started.
            orderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            orderIntent.putExtra("UserAccount", message.getFromAccount());
            // The request code comes from uptime, so each tap keeps its own extras under
            // FLAG_UPDATE_CURRENT. Two calls in the same millisecond share a code, and the later
            // call overwrites the earlier extras.
            PendingIntent orderPendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Every chat notification uses ID 0, so a new message from any sender replaces the
            // previous chat notification.
            NotificationUtils notificationUtil = new NotificationUtils(context, 0, "CHAT");
            // The ticker joins nickname and text with a colon, for example "nick:hi". The title is
            // the nickname alone.
            notificationUtil.sendSingleLineNotification(String.format("%s:%s", message.getMsg().getFromNickname(), sTexto), message.getMsg().getFromNickname(), sTexto, orderPendingIntent, "CHAT");
        }
    }

    /**
     * The push's data as its notification ID. Data that is not a number (or none) gets the ID of
     * its text, so a push with the same data still replaces the earlier one.
     */
    private static int notificationId(String data) {
        try {
            return Integer.parseInt(data);
        } catch (NumberFormatException e) {
            // A number outside int range, such as "3000000000", also throws and falls to the hash.
            // String.valueOf turns null into "null", so a missing field hashes instead of
            // throwing.
            return String.valueOf(data).hashCode();
        }
    }

    /**
     * Routes a push by its type. Every type except "URL" and the default branch needs a logged-in
     * user. For most types the data field gives the notification ID (notificationId), and a push
     * with the same data replaces the earlier one.
     */
    public static void notification(Context context, AliPushMessage message) {
        Intent orderIntent;
        PendingIntent orderPendingIntent;
        NotificationUtils notificationUtil;
        // A string switch dereferences its value, so getType must not return null.
        switch (message.getType()) {
            case "MESSAGE"://消息通知
                // A userid of 0 means nobody is logged in, and the push is then dropped without
                // any notification.
                if (BeidouchongdriverApplication.getInstance().getUserid() > 0) {
                    orderIntent = new Intent(context, MessageActivity.class);
                    orderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    orderPendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationUtil = new NotificationUtils(context, notificationId(message.getData()), "MESSAGE");
                    notificationUtil.sendSingleLineNotification(message.getTitle(), message.getTitle(), message.getContent(), orderPendingIntent, "MESSAGE");
                }
                break;
            case "ACCOUNT"://账户通知
                if (BeidouchongdriverApplication.getInstance().getUserid() > 0) {
                    // ACCOUNT and RECEIVE_ORDER_PAY open the same activity but post on different
                    // channels, so they differ only in sound and grouping.
                    orderIntent = new Intent(context, ChuxingQianbaoActivity.class);
                    orderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    orderPendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationUtil = new NotificationUtils(context, notificationId(message.getData()), "ACCOUNT");
                    notificationUtil.sendSingleLineNotification(message.getTitle(), message.getTitle(), message.getContent(), orderPendingIntent, "ACCOUNT");
                }
                break;
            case "RECEIVE_ORDER_PAY"://收款通知
                if (BeidouchongdriverApplication.getInstance().getUserid() > 0) {
                    orderIntent = new Intent(context, ChuxingQianbaoActivity.class);
                    orderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    orderPendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationUtil = new NotificationUtils(context, notificationId(message.getData()), "RECEIVE_ORDER_PAY");
                    notificationUtil.sendSingleLineNotification(message.getTitle(), message.getTitle(), message.getContent(), orderPendingIntent, "RECEIVE_ORDER_PAY");
                }
                break;
            case "CHAT"://聊天
                if (BeidouchongdriverApplication.getInstance().getUserid() > 0) {
                    orderIntent = new Intent(context, ImChatActivity.class);
                    orderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The chat screen opens on the account named in the push. The peer's user ID
                    // becomes the notification ID, so each peer keeps one notification.
                    orderIntent.putExtra("UserAccount", message.getChat_to_username());
                    orderPendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationUtil = new NotificationUtils(context, message.getChat_to_userid(), "CHAT");
                    notificationUtil.sendSingleLineNotification(message.getTitle(), message.getTitle(), message.getContent(), orderPendingIntent, "CHAT");
                }
                break;
            case "ORDER"://订单通知
                if (BeidouchongdriverApplication.getInstance().getUserid() > 0) {
                    orderIntent = new Intent(context, ChuxingOrderInfoActivity.class);
                    orderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // ORDER requires numeric data. Non-numeric data throws NumberFormatException
                    // here, unlike the notificationId helper. The order ID is also the
                    // notification ID, so a later push for the same order replaces the earlier
                    // one.
                    orderIntent.putExtra("order_id", Integer.valueOf(message.getData()));
                    orderPendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationUtil = new NotificationUtils(context, Integer.parseInt(message.getData()), "ORDER");
                    notificationUtil.sendSingleLineNotification(message.getTitle(), message.getTitle(), message.getContent(), orderPendingIntent, "ORDER");
                }
                break;
            case "NEW_ORDER_ONLINE"://在线新订单
                if (BeidouchongdriverApplication.getInstance().getUserid() > 0) {
                    // NEW_ORDER_ONLINE and NEW_ORDER open the same list and differ only in
                    // channel, and so in sound.
                    orderIntent = new Intent(context, ChayueOrderListsActivity.class);
                    orderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    orderPendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationUtil = new NotificationUtils(context, notificationId(message.getData()), "NEW_ORDER_ONLINE");
                    notificationUtil.sendSingleLineNotification(message.getTitle(), message.getTitle(), message.getContent(), orderPendingIntent, "NEW_ORDER_ONLINE");
                }
                break;
            case "NEW_ORDER"://新订单
                if (BeidouchongdriverApplication.getInstance().getUserid() > 0) {
                    orderIntent = new Intent(context, ChayueOrderListsActivity.class);
                    orderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    orderPendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationUtil = new NotificationUtils(context, notificationId(message.getData()), "NEW_ORDER");
                    notificationUtil.sendSingleLineNotification(message.getTitle(), message.getTitle(), message.getContent(), orderPendingIntent, "NEW_ORDER");
                }
                break;
            // URL needs no logged-in user. The fixed ID 10002 means a newer URL push replaces the
            // older one, and the data field carries the page address.
            case "URL":
                orderIntent = new Intent(context, WebviewActivity.class);
                orderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                orderIntent.putExtra("title", "详情");
                orderIntent.putExtra("url", message.getData());
                orderIntent.putExtra("canshare", false);
                orderPendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationUtil = new NotificationUtils(context, 10002, "URL");
                notificationUtil.sendSingleLineNotification(message.getTitle(), message.getTitle(), message.getContent(), orderPendingIntent, "URL");
                break;
            default:
                // Unknown types whose title contains the order keyword post on the NEW_ORDER
                // channel. All others open MainActivity on the MESSAGE channel.
                if (message.getTitle().contains("订单")) {
                    orderIntent = new Intent(context, ChayueOrderListsActivity.class);
                    orderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    orderPendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationUtil = new NotificationUtils(context, notificationId(message.getData()), "NEW_ORDER");
                    notificationUtil.sendSingleLineNotification(message.getTitle(), message.getTitle(), message.getContent(), orderPendingIntent, "NEW_ORDER");
                } else {
                    orderIntent = new Intent(context, MainActivity.class);
                    // REORDER_TO_FRONT brings an existing MainActivity forward instead of starting
                    // a second one.
                    orderIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    orderPendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationUtil = new NotificationUtils(context, notificationId(message.getData()), "MESSAGE");
                    notificationUtil.sendSingleLineNotification(message.getTitle(), message.getTitle(), message.getContent(), orderPendingIntent, "MESSAGE");
                }
                break;

        }
    }

}
