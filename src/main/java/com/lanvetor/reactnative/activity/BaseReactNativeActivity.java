/*
 * Extends ReactActivity, with isLoadLocal choosing both the bundle source and whether developer
 * support is on. getJSBundleFile is the only place that fills the path fields, and onDestroy and
 * initBackgroundUpdateFile later build paths from them. The update manager is fetched in onStart
 * and used by the update check, which the layout listener installed in setContentView starts.
 * Subclasses change the two public flags to switch off local loading or the update check.
 */
package com.lanvetor.reactnative.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lanvetor.reactnative.manager.RNFileUpdateManager;
import com.lanvetor.reactnative.view.LoadingDialog;
import com.lanvetor.reactnative.view.SubmitDialog;
import com.facebook.react.ReactActivity;
import com.hxqc.util.DebugLog;

/**
 * Can load the bundle from the app files directory, and deletes it when the screen is left. A
 * loading dialog stays up until the React view has laid out four times, and then one background
 * update check runs.
 */
public abstract class BaseReactNativeActivity extends ReactActivity {

    /**
     * 是否使用local  js bundle
     */
    public boolean isLoadLocal = true;
    /**
     * 是否做热更新
     */
    public boolean isHotUpdate = true;

    /**
     * Both dialogs are created on first use and reused for the life of the activity.
     */
    private SubmitDialog mProgressDialog;
    private LoadingDialog loadingDialog;

    /**
     * If the dialog is already showing, the new text is not applied.
     */
    public void showTextLoading(String text){
        if(mProgressDialog == null){
            mProgressDialog = new SubmitDialog(this);
        }
        if(!mProgressDialog.isShowing()){
            mProgressDialog.setText(text);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
    }

    public void showImgLoading(){
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }
        if(!loadingDialog.isShowing()){
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    /**
     * Hides whichever dialogs are showing and does nothing for dialogs never created.
     */
    public void dismissLoading(){
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    private RNFileUpdateManager manager;

    @Override
    protected void onStart() {
        super.onStart();
        // Fetched here rather than in onCreate; initBackgroundUpdateFile relies on it being set.
        manager = RNFileUpdateManager.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //删除读取文件，节省空间; only when leaving, since a restored screen loads the file again
        if (isFinishing()) {
            RNFileUpdateManager.getInstance(this).deleteExistsFile(savePath+"/"+readFileName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Shown before super.onCreate so the dialog covers bundle loading; with remote loading no
        // dialog appears and the later dismiss does nothing.
        if (isLoadLocal) {
            showImgLoading();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Post-increment makes the log show the count before the increment: passes 0, 1, 2, 3 log
     * those values, and after the fourth pass count is 4, so the block runs. The listener stays
     * registered, but count equals 4 only once.
     */
    int count = 0;
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

            @Override
            public void onGlobalLayout() {
                DebugLog.i("view_a","setContentView: 绘制完成 -- "+count++);
                if(count == 4){
                    dismissLoading();
                    DebugLog.i("view_a","setContentView: 绘制完成 检查是否热更新 -- "+count);
                    // isfirstUpdate also keeps the background check to a single run per activity
                    // instance.
                    if (isHotUpdate && isfirstUpdate) {
                        isfirstUpdate = false;
                        initBackgroundUpdateFile();
                    }
                }
            }
        });
    }

    @Override
    protected boolean getUseDeveloperSupport() {
        // Developer support is on only when the bundle is not loaded from local files.
        return !isLoadLocal;
    }

    private String savePath;
    private String readFileName;
    private String localJSFilePath;
    private String saveNameZip;

    /**
     * 本地加载时返回app文件目录下的js bundle路径，否则使用默认值
     */
    @Override
    protected String getJSBundleFile() {
        // These fields are read later by onDestroy and initBackgroundUpdateFile, so this method
        // must have run before either of them.
        savePath = this.getFilesDir().getAbsolutePath();
        readFileName = "home.js";
        localJSFilePath = savePath + "/" + readFileName;
        saveNameZip = "mallHomeJS.zip";
        return isLoadLocal ?
                localJSFilePath :
                super.getJSBundleFile();
    }

    @Override
    protected String getBundleAssetName() {
        // Returns null when loading locally, so no assets bundle name is supplied alongside the
        // file path.
        return isLoadLocal ?
                null :
                super.getBundleAssetName();
    }


    boolean isfirstUpdate = true;

    private void initBackgroundUpdateFile() {

        // Configuration must come first, since the background check works from the save path, zip
        // name and read file name given here.
        manager.initConfig(savePath, saveNameZip, readFileName);
        manager.doCheckVersionBackground();
    }
}
