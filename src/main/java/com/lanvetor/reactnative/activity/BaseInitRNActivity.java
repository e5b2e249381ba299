package com.lanvetor.reactnative.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.lanvetor.reactnative.manager.RNFileUpdateManager;
import com.lanvetor.reactnative.utils.RNVersionVerdifyUtil;

/**
 * 操作RN bundle文件
 */
public abstract class BaseInitRNActivity extends AppCompatActivity {

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rnOperate();
    }

    /**
     * RN操作
     */
    private void rnOperate() {
        //初始化版本检查工具
        RNVersionVerdifyUtil verdifyUtil = new RNVersionVerdifyUtil(getApplicationContext());
        //指定js bundle的assets路径
        String RNBundleAssetPath = "rn/home.android.js";
        //指定app启动包下js bundle路径
        String filePath = this.getFilesDir().getAbsolutePath();
        //指定app启动包下的js bundle 文件名
        String readName = "home.android.js";
        //指定解码后的文件名
        String saveName = "home.js";
        // If the version check passes, a bundle already in the files directory is preferred over
        // the asset copy. Otherwise the asset is used. Either way the decoded output is written as
        // home.js, the file BaseReactNativeActivity loads.
        RNFileUpdateManager manager = RNFileUpdateManager.getInstance(getApplicationContext());
        //检查app启动目录下文件是否存在
        boolean isExist = manager.isFileExist(filePath + "/" + readName);
        //验证本地rn包版本
        if (verdifyUtil.verdifyLocalVersion()) {//验证通过，优先加载启动目录下的rn包并保存
            if (isExist)//启动目录文件存在
                manager.localLoadDeCodeAndSave(filePath + "/" + readName, filePath + "/" + saveName);
            else//启动目录文件不存在
                manager.assetLoadDecodeAndSaveRNFile(RNBundleAssetPath, filePath, saveName);


        } else {//验证未通过，从assets加载
            manager.assetLoadDecodeAndSaveRNFile(RNBundleAssetPath, filePath, saveName);
        }


        // The splash screen stays for a fixed 3000 ms, unless the user leaves it first. The delay
        // is not tied to any result from the decode calls above.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity is finished before turnToMain, so a subclass starts the next screen
                // from an activity that is already finishing.
                BaseInitRNActivity.this.finish();
                turnToMain();

            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //finish后的跳转页面
    public abstract void turnToMain();
}
