// Stand-in for UMeng push's UmengNotificationClickHandler: plain default actions for a tapped notification.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dismissNotification(Context context, UMessage msg) {
        // Nothing to do.
    }

    /** Opens the app's launcher activity. */
    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openActivity(Context context, UMessage msg) {
        // Nothing to do.
    }

    public void openUrl(Context context, UMessage msg) {
        // Nothing to do.
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
        // Nothing to do.
    }

    public void autoUpdate(Context context, UMessage msg) {
        // Nothing to do.
    }
}
