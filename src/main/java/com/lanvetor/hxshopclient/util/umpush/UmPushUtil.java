/*
 * Wraps the push SDK agent for one app context. initPush starts the agent, enables it with a
 * registration callback and saves the current registration id through BaseSP. When registration
 * completes, the callback saves the id again on the handler's thread. addAlias and removeAlias run
 * the blocking SDK call on a fresh thread and send a result code to AliasHanlder, which only logs
 * it. Both alias calls return at once while the agent is unregistered, so they have effect only
 * after registration has finished.
 */
package com.lanvetor.hxshopclient.util.umpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanvetor.hxshopclient.api.BaseSP;
import com.hxqc.util.DebugLog;
import com.umeng.common.message.UmengMessageDeviceConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.proguard.k;

import org.json.JSONException;

/**
 * 友盟推送的工具类
 */
public class UmPushUtil {
    private PushAgent mPushAgent;
    private Context context;
    /**
     * Result codes carried in Message.what from the alias worker threads to AliasHanlder.
     */
    private static final int ADD_ALIAS_SUC = 1;
    private static final int ADD_ALIAS_FAIL = 2;
    private static final int REMOVE_ALIAS_SUC = 3;
    private static final int REMOVE_ALIAS_FAIL = 4;
    /**
     * Bound to the looper of the thread that constructs UmPushUtil, so that thread must have one;
     * the registration callback's work runs there.
     */
    public Handler handler = new Handler();
    /**
     * Used for both adding and removing, so a removal matches only aliases added through this
     * class.
     */
    private static final String ALIASTYPE = "HXQC";

    public UmPushUtil(Context context) {
        this.context = context.getApplicationContext();
        mPushAgent = PushAgent.getInstance(context);
    }

    public void initPush() {
        mPushAgent.onAppStart();
        mPushAgent.enable(mRegisterCallback);
        // Saves whatever registration id exists right now, which may be empty before registration;
        // onRegistered saves it again once it is known.
        updateStatus();
    }

    public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

        @Override
        public void onRegistered(String registrationId) {
            // Re-posts because the SDK may call back on its own thread; updateStatus then runs on
            // the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DebugLog.i("updateStatus","DeviceToken:"+mRegisterCallback);
                    updateStatus();
                }
            });
        }

    };

    private AliasHanlder mAliasHanlder = new AliasHanlder();

    /**
     * Static, so it keeps no reference to the enclosing UmPushUtil; it only logs each result.
     */
    static class AliasHanlder extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Only the success codes carry a String in msg.obj; the failure codes log fixed text.
            switch (msg.what) {
                case ADD_ALIAS_SUC:
                    DebugLog.i("aliasSuccess", (String) msg.obj);
                    break;
                case ADD_ALIAS_FAIL:
                    DebugLog.i("Fail", "addAlias Fail");
                    break;
                case REMOVE_ALIAS_SUC:
                    DebugLog.i("removeAlias Success", (String) msg.obj);
                    break;
                case REMOVE_ALIAS_FAIL:
                    DebugLog.i("Fail", "removeAlias Fail");
                    break;
            }
        }
    }

    /**
     * Logs agent state, then stores the current registration id through BaseSP on every call.
     */
    private void updateStatus() {
        String info = String.format("enabled:%s  isRegistered:%s  DeviceToken:%s SdkVersion:%s AppVersionCode:%s AppVersionName:%s",
                mPushAgent.isEnabled(), mPushAgent.isRegistered(),
                mPushAgent.getRegistrationId(), "2.8.1",
                UmengMessageDeviceConfig.getAppVersionCode(context), UmengMessageDeviceConfig.getAppVersionName(context));
        DebugLog.i("push", "info: " + info);
        DebugLog.i("push", "updateStatus:" + String.format("enabled:%s  isRegistered:%s",
                mPushAgent.isEnabled(), mPushAgent.isRegistered()));
        String deviceToken = mPushAgent.getRegistrationId();
        DebugLog.i("push", "deviceToken:  " + deviceToken);
        BaseSP sp = new BaseSP(context);
        sp.updateDeviceToken(context, deviceToken);
    }


    public void addAlias(final String userId) {
        if (!mPushAgent.isRegistered()) {
            DebugLog.i("mPushAgentmPushAgent", "unRegistered");
            return;
        }
        // Each call starts its own thread, so concurrent add and remove calls finish in no set
        // order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    boolean isSuc = mPushAgent.addAlias(userId, ALIASTYPE);
                    if (isSuc) {
                        msg.what = ADD_ALIAS_SUC;
                        msg.obj = " Alias was set successfully: " + userId;
                    } else {
                        msg.what = ADD_ALIAS_FAIL;
                    }
                } catch (k.e e) {
                    msg.what = ADD_ALIAS_FAIL;
                    e.printStackTrace();
                } catch (JSONException e) {
                    msg.what = ADD_ALIAS_FAIL;
                    e.printStackTrace();
                } catch (Exception e) {
                    msg.what = ADD_ALIAS_FAIL;
                    e.printStackTrace();
                }
                // Delivered to AliasHanlder, created when UmPushUtil was constructed, so logging
                // happens on that thread.
                mAliasHanlder.sendMessage(msg);
            }
        }).start();
    }


    /**
     * 移除别名userId
     *
     * @param userId
     */
    public void removeAlias(final String userId) {
        if (!mPushAgent.isRegistered()) {
            DebugLog.i("mPushAgentmPushAgent", "unRegistered");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    boolean isSuc = mPushAgent.removeAlias(userId, ALIASTYPE);
                    if (isSuc) {
                        msg.what = REMOVE_ALIAS_SUC;
                        msg.obj = "removeAlias success: " + userId;
                    } else {
                        msg.what = REMOVE_ALIAS_FAIL;
                    }

                } catch (k.e e) {
                    msg.what = REMOVE_ALIAS_FAIL;
                    e.printStackTrace();
                } catch (JSONException e) {
                    msg.what = REMOVE_ALIAS_FAIL;
                    e.printStackTrace();
                } catch (Exception e) {
                    msg.what = REMOVE_ALIAS_FAIL;
                    e.printStackTrace();
                }
                mAliasHanlder.sendMessage(msg);
            }
        }).start();
    }
}
