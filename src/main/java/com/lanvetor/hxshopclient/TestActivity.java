/*
 * A debug launcher screen. On create it starts push registration. It opens LaunchActivity with
 * request-parameter encryption switched off or on, deletes a picture album, and opens the map
 * picker, then shows the picked address in a toast.
 */
package com.lanvetor.hxshopclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lanvetor.hxshopclient.model.AddressModel;
import com.lanvetor.hxshopclient.util.ActivitySwitcher;
import com.lanvetor.hxshopclient.util.ToastFactory;
import com.lanvetor.hxshopclient.util.img.ImageUtils;
import com.lanvetor.hxshopclient.util.umpush.UmPushUtil;
import com.lanvetor.reactnative.config.RNConfig;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        UmPushUtil mUmPushUtil = new UmPushUtil(this);
        mUmPushUtil.initPush();
    }

    public void mainActivity(View v) {
        // The flag is static and global, so it stays set for every later request BaseApiClient
        // makes, not only for this launch.
        RNConfig.isEnableEncodeParams = false;
        Intent intent = new Intent(this, LaunchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void mainActivityEncode(View v) {
        RNConfig.isEnableEncodeParams = true;
        Intent intent = new Intent(this, LaunchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void testHttp(View v) {
        ImageUtils.deleteAlbum(this, Environment.DIRECTORY_PICTURES);
    }

    //跳转 测试地图
    public void map(View v) {
        ActivitySwitcher.toMap(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,
                resultCode, data);

        // Any RESULT_OK is handled whatever the requestCode. A null intent or a missing "map_data"
        // extra raises NullPointerException here, which is caught and printed, and no toast
        // appears.
        if (resultCode == Activity.RESULT_OK) {
            try {
                AddressModel entity = data.getParcelableExtra("map_data");
                ToastFactory.getToast(this, entity.address()).show();
            } catch (NullPointerException e) {

                e.printStackTrace();
            }
        }
    }


}
