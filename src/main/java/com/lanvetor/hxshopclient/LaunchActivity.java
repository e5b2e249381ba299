/*
 * Moves from the launch screen to the main screen, handing on the launching intent's push-message
 * string extra, which is null when the extra is absent.
 */
package com.lanvetor.hxshopclient;

import com.lanvetor.hxshopclient.util.ActivitySwitcher;
import com.lanvetor.hxshopclient.util.umpush.CustomMessageHanler;
import com.lanvetor.reactnative.activity.BaseInitRNActivity;

/**
 * 启动页：准备 js bundle，之后进入首页并带上推送消息
 */
public class LaunchActivity extends BaseInitRNActivity {

    @Override
    public void turnToMain() {
        ActivitySwitcher.toMain(this, getIntent().getStringExtra(CustomMessageHanler.PushMessageTag));
    }
}
