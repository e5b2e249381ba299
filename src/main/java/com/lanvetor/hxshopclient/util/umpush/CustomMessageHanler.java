/*
 * Handles custom push payloads by parsing the JSON in msg.custom into a PushMessageModel on the
 * main thread, then converting its parameters back to JSON. When the app's own activity is on top
 * and the message field is "ok", it only logs. Otherwise it posts a local notification that opens
 * LaunchActivity and carries that JSON. Every parsed payload is then passed to UmMessageHelper.
 * mContext is set on each incoming message and read later by createNotification, so notifications
 * can only be built after a message has arrived.
 */
package com.lanvetor.hxshopclient.util.umpush;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lanvetor.hxshopclient.LaunchActivity;
import com.lanvetor.hxshopclient.R;
import com.lanvetor.hxshopclient.controler.UmMessageHelper;
import com.lanvetor.hxshopclient.model.PushMessageModel;
import com.google.gson.reflect.TypeToken;
import com.hxqc.util.DebugLog;
import com.hxqc.util.JSONUtils;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.List;

public class CustomMessageHanler extends UmengMessageHandler {

    /**
     * Extra key under which createNotification puts the parameters JSON on the LaunchActivity
     * intent.
     */
    public static String PushMessageTag = "PushMessageTag";

    /**
     * Overwritten by every dealWithCustomMessage call; the posted runnable and createNotification
     * read it rather than their own argument.
     */
    private Context mContext;

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
        mContext = context;
        // Posting to the main looper moves parsing, the foreground check and notification building
        // onto the main thread, whichever thread the SDK calls from.
        new Handler(context.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                DebugLog.i("um_msg", msg.custom);
                PushMessageModel messageModel = JSONUtils.fromJson(msg.custom, new TypeToken<PushMessageModel>() {
                });
                // A payload that fails to parse or has no parameters is dropped entirely: no
                // notification, and UmMessageHelper is not called.
                if (messageModel == null || messageModel.parameters == null)
                    return;
                DebugLog.i("um_msg", "post");
                DebugLog.i("um_msg", messageModel.parameters.toString());
                String messageJson = JSONUtils.toJson(messageModel.parameters);
                DebugLog.i("um_msg", messageJson);
                // Foreground with message "ok" only logs; foreground with any other message, null
                // included, notifies; background always notifies.
                if (isRunningForeground(mContext)) {
                    if ("ok".equals(messageModel.message)) {
                        DebugLog.i("um_msg", "成功");
                    } else {
                        DebugLog.i("um_msg", "失败");
                        createNotification(messageModel, messageJson);
                    }
                }else{
                    createNotification(messageModel, messageJson);
                }
                // Runs for every payload that passed the null check, whether or not a notification
                // was shown.
                UmMessageHelper.getInstance().activeUMMessage(messageJson);
            }
        });
    }

    /**
     * Checks by prefix, so package "com.lanvetor.hxshopclient" with top activity
     * "com.lanvetor.hxshopclient.LaunchActivity" gives true. A foreign top activity, or none at
     * all, gives false.
     */
    public boolean isRunningForeground(final Context context) {
        String packageName = getPackageName(context);
        String topActivityClassName = getTopActivityName(context);
        DebugLog.i("um_msg", "packageName=" + packageName + ",topActivityClassName=" + topActivityClassName);
        if (packageName != null && topActivityClassName != null && topActivityClassName.startsWith(packageName)) {

            DebugLog.i("um_msg", "在前台");
            return true;
        } else {
            DebugLog.i("um_msg", "不在前台");
            return false;
        }
    }

    public String getTopActivityName(Context context) {
        String topActivityClassName = null;
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only the single most recent task; an empty or null list leaves the result null,
        // which isRunningForeground treats as background.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            topActivityClassName = topActivity.getClassName();
        }
        return topActivityClassName;
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    private void createNotification(PushMessageModel messageModel, String msg) {
        NotificationManager mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notify;
        DebugLog.i("um_msg", "生成本地通知");
        Notification.Builder builder = new Notification.Builder(mContext); // 获取一个Notification构造器
        builder.setContentInfo("示例应用"); // 设定在通知栏展示的extra text
        builder.setContentText(messageModel.content); // 设置通知栏内容
        builder.setContentTitle(messageModel.title); // 设置通知栏标题
        builder.setSmallIcon(R.drawable.icon_app); // 设置通知小ICON
        builder.setTicker(messageModel.content); // 通知首次出现在通知栏，带上升动画效果的
        builder.setAutoCancel(true); // 点击后取消
        builder.setWhen(System.currentTimeMillis()); // 通知产生的时间，会在通知信息里展示
        Intent intent = new Intent(mContext, LaunchActivity.class);
        intent.putExtra(PushMessageTag, msg);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so tapping
        // always delivers the newest message JSON.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        notify = builder.build();
        // The fixed id 111 makes each new notification replace the previous one instead of
        // stacking.
        mNotificationManager.notify(111, notify);
    }
}
