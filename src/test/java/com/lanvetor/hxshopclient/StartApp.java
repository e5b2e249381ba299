/*
 * Starts the app under Robolectric the way the home screen would, and prints the resulting
 * activity and its native modules. startFromLauncher is also the shared entry point for other
 * tests, which rely on it returning the fully set-up activity that the launch screen opened.
 */
package com.lanvetor.hxshopclient;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would, under Robolectric (README: mvn -q test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity main = startFromLauncher();
        System.out.println("opened " + main.getClass().getName());
        // Lists each registered module's JS name and class.
        for (NativeModule module : ((MainActivity) main).getCurrentReactContext().getNativeModules()) {
            System.out.println("native module " + module.getName() + " (" + module.getClass().getName() + ")");
        }
    }

    /**
     * Starts the launcher activity from its launcher intent, lets 3 s pass and brings up the
     * activity that it started.
     */
    public static Activity startFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, resume and visible, so the launch
        // screen begins its work.
        Activity launch = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("opened " + launch.getClass().getName());
        // Advances the main looper's clock by 3 s so that posted or delayed work runs, including
        // the start of the next activity.
        shadowOf(launch.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Null if nothing was started in that time, which makes the next line throw.
        Intent next = shadowOf(launch).getNextStartedActivity();
        return Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }
}
