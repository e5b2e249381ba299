/*
 * Hooks every notification click action of the push SDK only to log it, then calls the superclass
 * so the SDK's default handling still runs unchanged. launchApp also reads the "parameters" extra,
 * though only to write it to the log.
 */
package com.lanvetor.hxshopclient.util.umpush;

import android.content.Context;

import com.hxqc.util.DebugLog;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class CustomNotificationClickHandler extends UmengNotificationClickHandler {
    private static final String TAG = "um_msg";

    @Override
    public void dismissNotification(Context context, UMessage msg) {
        DebugLog.d(TAG,"dismissNotification");
        super.dismissNotification(context, msg);
    }

    @Override
    public void launchApp(Context context, UMessage msg) {
        DebugLog.d(TAG,"launchApp");
        // Requires msg.extra to be non-null; a missing "parameters" key just logs null.
        String key = msg.extra.get("parameters");
        DebugLog.d(TAG,"launchApp: key: "+key);
        super.launchApp(context, msg);
    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        DebugLog.d(TAG,"openActivity");
        super.openActivity(context, msg);
    }

    @Override
    public void openUrl(Context context, UMessage msg) {
        DebugLog.d(TAG,"openUrl");
        super.openUrl(context, msg);
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        // Requires msg.custom to be non-null, since toString is called on it before anything else.
        String customContent = msg.custom.toString();
        DebugLog.e("dealWithCustomAction",customContent);
        super.dealWithCustomAction(context, msg);
    }

    @Override
    public void autoUpdate(Context context, UMessage msg) {
        DebugLog.d(TAG,"autoUpdate");
        super.autoUpdate(context, msg);
    }

}
