/*
 * Keeps a static reference to itself so getAppContext can hand out a Context anywhere, and at
 * startup turns on DebugLog and sets up push messaging: PushAgent is put in debug mode, a
 * UmPushUtil runs its own initPush, and custom handlers for incoming messages and notification
 * clicks are attached.
 */
package com.lanvetor.hxshopclient.app;

import android.app.Application;
import android.content.Context;

import com.lanvetor.hxshopclient.util.umpush.CustomMessageHanler;
import com.lanvetor.hxshopclient.util.umpush.CustomNotificationClickHandler;
import com.lanvetor.hxshopclient.util.umpush.UmPushUtil;
import com.hxqc.util.DebugLog;
import com.umeng.message.PushAgent;

public class MyApplication extends Application {

    private static MyApplication mApp;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static reference is set here, so getAppContext returns null for any call made before
        // onCreate runs.
        mApp = this;
        DebugLog.setDebug(true);
        initPush();
    }

    public static Context getAppContext() {
        return mApp;
    }


    /**
     * 初始化推送
     */
    private void initPush() {


        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(true);

        UmPushUtil umPushUtil=new UmPushUtil(getApplicationContext());
        umPushUtil.initPush();

        //消息处理
         CustomMessageHanler   messageHandler=new CustomMessageHanler();
        mPushAgent.setMessageHandler(messageHandler);

        //通知点击处理
        CustomNotificationClickHandler  notificationClickHandler=new CustomNotificationClickHandler();
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }
}
