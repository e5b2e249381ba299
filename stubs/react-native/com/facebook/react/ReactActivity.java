// Stand-in for React Native's ReactActivity. RN's bridge and JS engine are native code for Android
// devices, so this host does what RN's activity does without them: it asks the same questions,
// creates every package's native modules on one ReactApplicationContext and shows an empty root view.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public abstract class ReactActivity extends Activity {

    private static final String TAG = "React";

    private ReactApplicationContext mReactContext;

    protected abstract String getMainComponentName();

    protected abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected String getJSBundleFile() {
        return null;
    }

    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean developerSupport = getUseDeveloperSupport();
        String bundleFile = getJSBundleFile();
        String assetName = bundleFile == null ? getBundleAssetName() : null;
        mReactContext = new ReactApplicationContext(getApplicationContext());
        for (ReactPackage reactPackage : getPackages()) {
            mReactContext.addNativeModules(reactPackage.createNativeModules(mReactContext));
        }
        Log.i(TAG, "component " + getMainComponentName() + ", developer support " + developerSupport
                + ", bundle " + (bundleFile != null ? bundleFile : "assets://" + assetName)
                + ": " + bundleSize(bundleFile, assetName) + " bytes");
        setContentView(new FrameLayout(this));
    }

    /**
     * Reads the bundle as the JS engine would load it; -1 when it is missing.
     */
    private long bundleSize(String bundleFile, String assetName) {
        if (bundleFile != null) {
            File file = new File(bundleFile);
            return file.isFile() ? file.length() : -1;
        }
        if (assetName == null) {
            return -1;
        }
        try (InputStream in = getAssets().open(assetName)) {
            long size = 0;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                size += n;
            }
            return size;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * The context that holds the native modules, as RN's instance manager hands it out.
     */
    public ReactContext getCurrentReactContext() {
        return mReactContext;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReactContext.onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mReactContext.onHostPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mReactContext.onActivityResult(requestCode, resultCode, data);
    }
}
