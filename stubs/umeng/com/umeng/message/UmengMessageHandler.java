// Stand-in for UMeng push's UmengMessageHandler: receives custom messages delivered by a caller.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
        // Default: nothing.
    }
}
