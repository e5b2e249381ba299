package com.lanvetor.hxshopclient.controler;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hxqc.util.DebugLog;

public class ShopInfoHelper {

    private static ShopInfoHelper shopInstance = null;

    private ShopInfoHelper() {
    }

    /**
     * 获取客户端帮助类的实例
     *
     * @return ShopInfoHelper
     */
    public static ShopInfoHelper getInstance() {
        // Lazy single instance. The second null check inside the lock stops two threads that both
        // saw null from creating two instances.
        if (shopInstance == null) {
            synchronized (ShopInfoHelper.class) {
                if (shopInstance == null) {
                    shopInstance = new ShopInfoHelper();
                }
            }
        }
        return shopInstance;
    }


    //------------------------------------------------------------
    //------------------  用户信息的变量属性和变量接口 ---------------------
    //------------------------------------------------------------
    SharedPreferences sharedPreferences;

    /**
     * 获取用户信息的持久化对象
     *
     * @param context 当前的上下文
     * @return 用户信息的持久化对象
     */
    public SharedPreferences getSharedPreferences(Context context) {
        // Loaded once and cached. The application context is used so the cached object never holds
        // an Activity.
        if (sharedPreferences == null) {
            sharedPreferences = context.getApplicationContext().getSharedPreferences("com.hxqc.shopclient", Context.MODE_PRIVATE);
        }
        return this.sharedPreferences;
    }

    /**
     * 保存token配置时间
     *
     * @param context   上下文
     * @param TokenTime token的配置时间
     */
    public void saveTokenTime(final Context context, final long TokenTime) {
        getSharedPreferences(context).edit().putLong("TokenTime",
                TokenTime).apply();
    }

    /**
     * ************************************** Token获取与保存接口  START  *********************************************
     */
    volatile String token = "";

    /**
     * 获取用户的Token
     *
     * @return 用户的Token{@link java.lang.String} or <code>null</code>
     */
    public synchronized String getToken(Context context) {
        // An empty or null cache falls back to storage. The result is null when no token has been
        // saved or after removeToken().
        if (TextUtils.isEmpty(token))
            token = getSharedPreferences(context.getApplicationContext()).
                    getString("token", null);
        return token;
    }

    /**
     * 保存应用写的Token到应用内
     *
     * @param context 上下文
     * @param token   需要保存的值{@link java.lang.String}
     */
    public synchronized void saveToken(final Context context,
                                       final String token, long TokenTime) {
        // The cache is updated first, so getToken() returns the new value even before the
        // asynchronous apply() has written it.
        this.token = token;
        getSharedPreferences(context).edit().putString("token",
                token).apply();
        saveTokenTime(context, TokenTime);
    }

    /**
     * 清除应用内保存的Token
     *
     * @param context 上下文
     */
    public boolean removeToken(final Context context) {
        token = null;
        // commit() writes synchronously and returns whether the write succeeded, unlike the
        // apply() used when saving.
        return getSharedPreferences(context).edit().
                remove("token").commit();
    }

    /**
     * 清除应用内保存的手机号
     *
     * @param context 上下文
     */
    public boolean removePhoneNumber(final Context context) {
        phoneNumber = null;
        return getSharedPreferences(context).edit().
                remove("phoneNumber").commit();
    }



    /**
     * 清除应用内保存的门店id
     *
     * @param context 上下文
     */
    public boolean removeShopID(final Context context) {
        shopID = null;
        return getSharedPreferences(context).edit().
                remove("shop_id").commit();
    }


    /**
     * 判断是否登录
     *
     * @param context 当前的Application或者Activity对象
     * @return <code>true</code>：已登录
     */
    public boolean isLogin(Context context) {
        // Logged in means a non-empty token, either cached or stored.
        return !TextUtils.isEmpty(getToken(context));
    }

    /**
     * 使用户登出
     *
     * @param tContext 当前的Application或者Activity对象
     */
    public void exit(Context tContext) {
        // Each removal clears the cached field and the stored key. Their success results are
        // ignored here.
        removePhoneNumber(tContext);
        removeShopID(tContext);
        removeToken(tContext);
        DebugLog.i("app_hhh","退出登录");
    }


    /**
     * 手机号
     */
    volatile String phoneNumber = "";


    /**
     * 门店ID
     */
    volatile String shopID = "";

}
