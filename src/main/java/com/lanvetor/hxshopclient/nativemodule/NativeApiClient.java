/*
 * Bridges React Native JavaScript to the app's HTTP clients under the module name RNApiClient.
 * Most request methods post a numeric loading code to MainActivity's handler, send the call
 * through CommonApiClient, then dismiss loading and invoke the success or error callback with the
 * raw response text. Login saves the returned token and starts device binding, which bdDevice
 * retries every repeatDelay seconds. bindRound is the shared counter that login and loginOut raise
 * so that retries from an older session stop. Logout starts the unbind and the logout request and
 * then calls ShopInfoHelper.exit without waiting for either.
 */
package com.lanvetor.hxshopclient.nativemodule;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanvetor.hxshopclient.MainActivity;
import com.lanvetor.hxshopclient.api.BaseShopStringHttpCallBack;
import com.lanvetor.hxshopclient.api.CommonApiClient;
import com.lanvetor.hxshopclient.api.DeviceApiClient;
import com.lanvetor.hxshopclient.controler.ShopInfoHelper;
import com.lanvetor.hxshopclient.model.Token;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.reflect.TypeToken;
import com.hxqc.util.DebugLog;
import com.hxqc.util.JSONUtils;

public class NativeApiClient extends ReactContextBaseJavaModule {

    CommonApiClient apiClient;
    /**
     * Refreshed from getCurrentActivity on every showLoading and dismissLoading call; null when no
     * activity is current, in which case no message is sent.
     */
    MainActivity activity;
    /**
     * Used for binding in bdDevice; loginOut builds its own local instance for unbinding.
     */
    DeviceApiClient deviceApiClient;
    Context context;

    /**
     * Seconds between binding retries; bdDevice multiplies it by 1000, so 10 gives a 10000 ms
     * delay.
     */
    int repeatDelay = 10;

    /**
     * Counts logins and logouts, so that the binding retries of an earlier login stop.
     */
    volatile int bindRound = 0;

    public NativeApiClient(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
        apiClient = new CommonApiClient(context.getApplicationContext());
        deviceApiClient = new DeviceApiClient(context.getApplicationContext());
    }

    @Override
    public String getName() {
        return "RNApiClient";
    }


    /**
     * Saves the token together with the current time in milliseconds; login also calls this
     * directly with the parsed token.
     */
    @ReactMethod
    public void saveToken(String token) {

        DebugLog.i("http_test", " NativeApiClient 保存token");
        ShopInfoHelper.getInstance().saveToken(context.getApplicationContext(), token, System.currentTimeMillis());

    }

    /**
     * thenTag becomes Message.what and msg becomes Message.obj for MainActivity's mHandler, so
     * thenTag must be a decimal string such as "10", or Integer.parseInt throws
     * NumberFormatException.
     */
    public void showLoading(String thenTag, String msg) {
        int what = Integer.parseInt(thenTag);
        // The cast throws ClassCastException if the current activity is not a MainActivity.
        activity = (MainActivity) getCurrentActivity();
        Message loading = Message.obtain();
        loading.what = what;
        loading.obj = msg;
        if (activity != null) {
            activity.mHandler.sendMessage(loading);
        }
    }

    /**
     * Sends what code 1 to the same handler; every request that calls showLoading calls this first
     * in each of its three result callbacks.
     */
    public void dismissLoading() {
        activity = (MainActivity) getCurrentActivity();
        Message finish = Message.obtain();
        finish.what = 1;
        if (activity != null) {
            activity.mHandler.sendMessage(finish);
        }
    }

    /**
     * Answers with the string "1" or "0" rather than a boolean.
     */
    @ReactMethod
    public void isLogin(Callback loggedIn) {
        boolean isLogin = ShopInfoHelper.getInstance().isLogin(context.getApplicationContext());
        DebugLog.i("http_test", "" + isLogin);
        if (isLogin)
            loggedIn.invoke("1");
        else
            loggedIn.invoke("0");
    }

    /**
     * Always answers with this fixed string literal; nothing is read at run time.
     */
    @ReactMethod
    public void appVersion(Callback callback) {
        callback.invoke("1.0.1");
    }

    /**
     * Sends the login as a GET. On success the response is parsed into Token and its token is
     * saved before device binding starts; then loading is dismissed and success receives the raw
     * JSON.
     */
    @ReactMethod
    public void login(String sKey, String url, String params, final Callback success, final Callback error) {

        DebugLog.i("http_test", " NativeApiClient login");
        showLoading("10", "正在登录中...");
        apiClient.rnGet(sKey, url, params, new BaseShopStringHttpCallBack() {
            @Override
            public void onSuccessBack(String json) {
                Token token = JSONUtils.fromJson(json, new TypeToken<Token>() {
                });
                saveToken(token.token);
                // Strips the login path to get the base address for binding, so
                // "base/Authenticate/login" becomes "base"; a url without that path passes through
                // unchanged.
                String uniqueApi = url.replace("/Authenticate/login", "");
                // Raised before bdDevice reads it, so this login's retries carry the new round and
                // any retries still pending from an earlier login stop at their next check.
                bindRound++;
                bdDevice(sKey, uniqueApi);
                dismissLoading();
                success.invoke(json);
            }

            // Failure and error are handled the same way: loading is dismissed and error receives
            // the body.
            @Override
            public void onFailureBack(String json) {
                dismissLoading();
                error.invoke(json);
            }

            @Override
            public void onErrorBack(String json) {
                dismissLoading();
                error.invoke(json);
            }

        });
    }

    // binds the device, retrying after repeatDelay seconds until it succeeds or the user logs in
    // again or out
    public void bdDevice(String sk, String URL) {
        // Captured on each call; a retry re-enters bdDevice and captures bindRound again, which
        // still equals round as long as no login or logout came in between.
        final int round = bindRound;
        deviceApiClient.bondDevice(sk, URL, new BaseShopStringHttpCallBack() {
            @Override
            public void onSuccessBack(String json) {
                // Success ends the retry chain; the response is only logged.
                DebugLog.i("http_test", " DeviceApiClient " + json);
            }

            @Override
            public void onFailureBack(String json) {
                DebugLog.i("http_test", " DeviceApiClient " + json);
                // new Handler() uses the looper of the thread running this callback and schedules
                // the retry there. The check inside drops the retry once bindRound has moved on:
                // login leaves bindRound at 1, binding fails, logout raises it to 2, and ten
                // seconds later 1 != 2, so no retry is made.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (round == bindRound) bdDevice(sk, URL);
                    }
                }, repeatDelay * 1000);
            }

            @Override
            public void onErrorBack(String json) {
                DebugLog.i("http_test", " DeviceApiClient " + json);
                // Same delayed, round-checked retry as for a failure response.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (round == bindRound) bdDevice(sk, URL);
                    }
                }, repeatDelay * 1000);
            }
        });
    }

    @ReactMethod
    public void loginOut(String sKey, String url, String params, final Callback success, final Callback error) {
        // Raised first so any binding retry pending from login stops at its next check.
        bindRound++;
        // This local instance shadows the field; unbinding results are only logged and never reach
        // the callbacks.
        DeviceApiClient deviceApiClient = new DeviceApiClient(context.getApplicationContext());
        // Same path stripping as in login, using the logout path.
        String uniqueApi = url.replace("/Authenticate/logout", "");
        deviceApiClient.unbondDevice(sKey, uniqueApi, new BaseShopStringHttpCallBack() {
            @Override
            public void onSuccessBack(String json) {
                DebugLog.i("http_test", " DeviceApiClient " + json);
            }

            @Override
            public void onFailureBack(String json) {
                DebugLog.i("http_test", " DeviceApiClient " + json);
            }

            @Override
            public void onErrorBack(String json) {
                DebugLog.i("http_test", " DeviceApiClient " + json);
            }
        });
        // Only this request's outcome reaches success or error, and no loading indicator is shown
        // for logout.
        apiClient.rnDelete(sKey, url, params, new BaseShopStringHttpCallBack() {
            @Override
            public void onSuccessBack(String json) {
                success.invoke(json);
            }

            @Override
            public void onFailureBack(String json) {
                error.invoke(json);
            }

            @Override
            public void onErrorBack(String json) {
                error.invoke(json);
            }

        });
        // Runs right after both requests are started, before either response arrives.
        ShopInfoHelper.getInstance().exit(context.getApplicationContext());
    }

    /**
     * Shows loading code 0 with empty text, sends the call through pjmg, and dismisses loading
     * before invoking the matching callback.
     */
    @ReactMethod
    public void editMTProject(String sKey, String url, String params, final Callback success, final Callback error) {
        showLoading("0","");
        apiClient.pjmg(sKey, url, params, new BaseShopStringHttpCallBack() {
            @Override
            public void onSuccessBack(String json) {
                dismissLoading();
                success.invoke(json);
            }

            @Override
            public void onFailureBack(String json) {
                dismissLoading();
                error.invoke(json);
            }

            @Override
            public void onErrorBack(String json) {
                dismissLoading();
                error.invoke(json);
            }

        });
    }

    /**
     * Sends through feedback under the fixed loading code 20 with empty text.
     */
    @ReactMethod
    public void request_advice(String loadingType, String loadingText, String sKey, String url, String params, final Callback success, final Callback error) {
        showLoading("20","");
        apiClient.feedback(sKey, url, params, new BaseShopStringHttpCallBack() {
            @Override
            public void onSuccessBack(String json) {
                dismissLoading();
                success.invoke(json);
            }

            @Override
            public void onFailureBack(String json) {
                dismissLoading();
                error.invoke(json);
            }

            @Override
            public void onErrorBack(String json) {
                dismissLoading();
                error.invoke(json);
            }

        });
    }
    /**
     * loadingType and loadingText go straight to showLoading, so loadingType must be a numeric
     * string; the response is also logged before success receives it.
     */
    @ReactMethod
    public void request_get(String loadingType, String loadingText, String sKey, String url, String params, final Callback success, final Callback error) {
        showLoading(loadingType, loadingText);
        apiClient.rnGet(sKey, url, params, new BaseShopStringHttpCallBack() {
            @Override
            public void onSuccessBack(String json) {
                dismissLoading();
                DebugLog.i("http_test", " NativeApiClient " + json);
                success.invoke(json);
            }

            @Override
            public void onFailureBack(String json) {
                dismissLoading();
                error.invoke(json);
            }

            @Override
            public void onErrorBack(String json) {
                dismissLoading();
                error.invoke(json);
            }

        });
    }

    /**
     * Same flow as request_get, sent through rnPost and without the extra log.
     */
    @ReactMethod
    public void request_post(String loadingType, String loadingText, String sKey, String url, String params, final Callback success, final Callback error) {
        showLoading(loadingType, loadingText);
        apiClient.rnPost(sKey, url, params, new BaseShopStringHttpCallBack() {
            @Override
            public void onSuccessBack(String json) {
                dismissLoading();
                success.invoke(json);
            }

            @Override
            public void onFailureBack(String json) {
                dismissLoading();
                error.invoke(json);
            }

            @Override
            public void onErrorBack(String json) {
                dismissLoading();
                error.invoke(json);
            }

        });
    }

    /**
     * Uploads the file at filePath, passing hasRegions and fileName through to rnPostFile, under
     * the fixed loading code 10 and its upload text.
     */
    @ReactMethod
    public void request_postFile(String loadingType, String loadingText, String sKey, String url, String filePath, String hasRegions, String fileName, final Callback success, final Callback error) {
        showLoading("10","图片上传中...");
        apiClient.rnPostFile(sKey, url, filePath, hasRegions, fileName, new BaseShopStringHttpCallBack() {
            @Override
            public void onSuccessBack(String json) {
                dismissLoading();
                success.invoke(json);
            }

            @Override
            public void onFailureBack(String json) {
                dismissLoading();
                error.invoke(json);
            }

            @Override
            public void onErrorBack(String json) {
                dismissLoading();
                error.invoke(json);
            }

        });
    }

    /**
     * Same flow as request_post, sent through rnPut.
     */
    @ReactMethod
    public void request_put(String loadingType, String loadingText, String sKey, String url, String params, final Callback success, final Callback error) {
        showLoading(loadingType, loadingText);
        apiClient.rnPut(sKey, url, params, new BaseShopStringHttpCallBack() {
            @Override
            public void onSuccessBack(String json) {
                dismissLoading();
                success.invoke(json);
            }

            @Override
            public void onFailureBack(String json) {
                dismissLoading();
                error.invoke(json);
            }

            @Override
            public void onErrorBack(String json) {
                dismissLoading();
                error.invoke(json);
            }

        });
    }

    /**
     * Unlike the other requests it shows and dismisses no loading indicator; failure and error
     * both go to error.
     */
    @ReactMethod
    public void request_delete(String sKey, String url, String params, final Callback success, final Callback error) {
        apiClient.rnDelete(sKey, url, params, new BaseShopStringHttpCallBack() {
            @Override
            public void onSuccessBack(String json) {
                success.invoke(json);
            }

            @Override
            public void onFailureBack(String json) {
                error.invoke(json);
            }

            @Override
            public void onErrorBack(String json) {
                error.invoke(json);
            }

        });
    }


}
