// Stand-in for the maker's photolib BaseActivitySwitch: opens the stand-in large-picture viewer.
package com.hxqc.photolib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hxqc.photolib.activity.ViewLargePicActivity;
import com.hxqc.photolib.model.ImageModel;

import java.util.ArrayList;

public class BaseActivitySwitch {

    public static void toViewLagerPic(int position, ArrayList<ImageModel> models, Context context, Bundle options) {
        Intent intent = new Intent(context, ViewLargePicActivity.class);
        intent.putExtra(ViewLargePicActivity.EXTRA_POSITION, position);
        intent.putExtra(ViewLargePicActivity.EXTRA_MODELS, models);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent, options);
    }
}
