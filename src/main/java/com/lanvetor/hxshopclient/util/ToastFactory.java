/*
 * Keeps a single Toast tied to the last context passed in. A call with that same context object,
 * compared by reference, rewrites the cached toast's text and duration, so repeated messages
 * replace each other. A different context makes a new toast, which becomes the cached one. Callers
 * still call show() themselves.
 */
package com.lanvetor.hxshopclient.util;

import android.content.Context;
import android.widget.Toast;

public class ToastFactory {

    private static Context context = null;
    private static Toast toast = null;

    public static Toast getToast(Context context_, String msg) {

        if (context == context_)
        {
            toast.setText(msg);
            // A toast last made long is switched back to short.
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        else
        {
            context = context_;
            toast = Toast.makeText(context_, msg, Toast.LENGTH_SHORT);
	    
        }
        return toast;
    }

    public static Toast getToastLong(Context context_, String msg) {

        if (context == context_)
        {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        else
        {
            context = context_;
            toast = Toast.makeText(context_, msg, Toast.LENGTH_LONG);

        }
        return toast;
    }



    public static void cancelToast() {
        if (toast !=null){
            toast.cancel();
        }
    }
}
