/*
 * Checks that starting the app the way a launcher does ends on MainActivity, with a React context
 * that offers both NativeApiClient and ImagePickerModule, the latter coming from
 * ImagePickerPackage.
 */
package com.lanvetor.hxshopclient;

import android.app.Activity;

import com.lanvetor.hxshopclient.imagepicker.ImagePickerModule;
import com.lanvetor.hxshopclient.nativemodule.NativeApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensMainWithTheNativeModules() throws Exception {
        // Throws a NullPointerException rather than failing an assertion if the launch screen
        // starts nothing within three seconds.
        Activity main = StartApp.startFromLauncher();
        assertTrue(main instanceof MainActivity);
        assertNotNull(((MainActivity) main).getCurrentReactContext().getNativeModule(NativeApiClient.class));
        assertNotNull(((MainActivity) main).getCurrentReactContext().getNativeModule(ImagePickerModule.class));
    }
}
