/*
 * A progress dialog whose setText only forwards to setMessage to change the shown text.
 */
package com.lanvetor.reactnative.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 文字加载框
 */
public class SubmitDialog extends ProgressDialog {

    public SubmitDialog(Context context) {
        super(context);
    }

    public void setText(String text) {
        setMessage(text);
    }
}
