/*
 * Static helpers that start the app's screens. The code scanner and the map are started for a
 * result, tagged with request codes 0 and 101 so the caller's onActivityResult can tell them
 * apart. The main screen is started with push-message data attached.
 */
package com.lanvetor.hxshopclient.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvetor.hxshopclient.MainActivity;
import com.lanvetor.hxshopclient.karics.library.zxing.android.CaptureActivity;
import com.lanvetor.hxshopclient.map.MapActivity;
import com.lanvetor.hxshopclient.util.umpush.CustomMessageHanler;
import com.hxqc.photolib.util.BaseActivitySwitch;

public class ActivitySwitcher extends BaseActivitySwitch {

    public static final int REQUEST_CODE_SCAN = 0;
    public static final int REQUEST_CODE_MAP = 101;
    public static final String DECODED_CONTENT_KEY = "codedContent";
    public static final String DECODED_BITMAP_KEY = "codedBitmap";
    public static final String MAP_DATA = "map_data";

    public static void toScanCode(Activity ac) {
        Intent intent = new Intent(ac, CaptureActivity.class);
        ac.startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    public static void toMap(Activity ac) {
        Intent intent = new Intent(ac, MapActivity.class);
        ac.startActivityForResult(intent, REQUEST_CODE_MAP);
    }


    public static void toMain(Context context, String data) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(CustomMessageHanler.PushMessageTag, data);
        // Needed because context may be a non-Activity context, which cannot start an activity
        // without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
