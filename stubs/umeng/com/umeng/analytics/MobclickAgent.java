// Stand-in for UMeng analytics' MobclickAgent: page events are ignored; no analytics service is contacted.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
