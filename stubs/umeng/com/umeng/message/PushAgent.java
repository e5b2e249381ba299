// Stand-in for UMeng push's PushAgent: registration happens locally; no push service is contacted.
package com.umeng.message;

import android.content.Context;

import java.security.SecureRandom;

public class PushAgent {

    private static PushAgent sInstance;

    private final Context appContext;
    private volatile boolean enabled;
    /** Empty string until enable() has registered this agent. */
    private volatile String registrationId = "";
    private volatile UmengMessageHandler messageHandler;
    private volatile UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context appContext) {
        this.appContext = appContext;
    }

    /** One agent per application context; a different application context gets a new agent. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (sInstance == null || sInstance.appContext != app) {
            sInstance = new PushAgent(app);
        }
        return sInstance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void onAppStart() {
        // Nothing to report: there is no push service.
    }

    /** Registers locally: makes a registration id, then tells the callback. */
    public void enable(IUmengRegisterCallback callback) {
        String id;
        synchronized (this) {
            if (registrationId == null || registrationId.isEmpty()) {
                registrationId = newRegistrationId();
            }
            enabled = true;
            id = registrationId;
        }
        if (callback != null) {
            callback.onRegistered(id);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRegistered() {
        String id = registrationId;
        return id != null && !id.isEmpty();
    }

    /** Returns "" before registration. */
    public String getRegistrationId() {
        return registrationId;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /** Sets the alias for its type: succeeds (true) only once registered. */
    public boolean addAlias(String alias, String type)
            throws com.umeng.message.proguard.k.e, org.json.JSONException {
        return isRegistered();
    }

    /** Removes the alias for its type: succeeds (true) only once registered. */
    public boolean removeAlias(String alias, String type)
            throws com.umeng.message.proguard.k.e, org.json.JSONException {
        return isRegistered();
    }

    private static String newRegistrationId() {
        byte[] bytes = new byte[22];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder(44);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
