/*
 * Runs the app's React Native bundle update under Robolectric against a MockWebServer that answers
 * the version check with JSON and then serves a zip. The tests follow the launch screen to the
 * main screen and check which bundle ends up as files/home.js and when the background check
 * starts. They also check that an unpacked download is used only by a later launch under the same
 * app version. Broken answers must leave the files directory empty, and the last test covers the
 * test screen's push token and its two launch buttons.
 */
package com.lanvetor.reactnative;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.lanvetor.hxshopclient.LaunchActivity;
import com.lanvetor.hxshopclient.MainActivity;
import com.lanvetor.hxshopclient.R;
import com.lanvetor.hxshopclient.TestActivity;
import com.lanvetor.hxshopclient.api.BaseSP;
import com.lanvetor.hxshopclient.util.umpush.CustomMessageHanler;
import com.lanvetor.reactnative.config.RNConfig;
import com.lanvetor.reactnative.manager.RNFileUpdateManager;
import com.lanvetor.reactnative.utils.RNVersionVerdifyUtil;
import com.lanvetor.reactnative.view.LoadingDialog;
import com.lanvetor.reactnative.view.SubmitDialog;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BundleUpdateTest {
    Application app = RuntimeEnvironment.getApplication();
    File files = app.getFilesDir();
    MockWebServer server = new MockWebServer();

    /**
     * RNConfig's fields are static and set by the tests, so they are cleared here to keep one
     * test's address or encoding flag out of the next; shutdown also releases the server's port.
     */
    @After
    public void reset() throws Exception {
        RNConfig.updateUrl = "";
        RNConfig.isEnableEncodeParams = false;
        server.shutdown();
    }

    /**
     * Runs the tasks queued on the main looper up to the current clock, which is where posted UI
     * work and handler messages wait under Robolectric.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to 30 s (30_000_000_000 ns) for work on other threads, idling the main looper every
     * 10 ms so results posted back to it are delivered.
     */
    static void poll(BooleanSupplier done) throws Exception {
        for (long end = System.nanoTime() + 30_000_000_000L; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.nanoTime() < end);
            idle();
        }
    }

    String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(files, name).toPath()));
    }

    static String asset() throws Exception {
        return new String(Files.readAllBytes(new File("src/main/assets/rn/home.android.js").toPath()));
    }

    /**
     * Starts the launch screen with the launcher intent plus a push message extra, so the test can
     * check the extra is passed on to the main screen.
     */
    LaunchActivity launch() {
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LaunchActivity.class,
                i.putExtra(CustomMessageHanler.PushMessageTag, "msg")).setup().get();
    }

    static void layout(MainActivity a) {
        a.getWindow().getDecorView().requestLayout();
        idle();
    }

    /**
     * The zip URL points at the same server, so the download is served by the next queued
     * response.
     */
    MockResponse version2() {
        return new MockResponse().setBody("{\"version\":2,\"url\":\"" + server.url("/mallHomeJS.zip") + "\"}");
    }

    @Test
    public void launchMainAndBackgroundUpdateUsedByNextLaunch() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry("home.android.js"));
            z.write("NEW".getBytes());
        }
        // the answer is held back, so the update must not run on the main thread
        server.enqueue(version2().setHeadersDelay(1, TimeUnit.SECONDS));
        server.enqueue(new MockResponse().setBody(new Buffer().write(zip.toByteArray())));
        RNConfig.updateUrl = server.url("/v").toString();

        LaunchActivity launch = launch();
        // No update is recorded yet, so the launch screen puts the packaged asset in place as
        // home.js.
        assertEquals(asset(), read("home.js"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900)); // setup's frames took some ms
        // The launch screen leaves at about 3 s: 2900 ms plus setup's frames falls short of it,
        // and 100 ms more passes it.
        assertFalse(launch.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(launch.isFinishing());
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals("msg", next.getStringExtra(CustomMessageHanler.PushMessageTag));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get(); // layout pass 1
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        layout(main);
        layout(main);
        assertTrue(loading.isShowing());
        assertTrue(new File(files, "home.js").exists());
        // Three layout passes in, no request has reached the server, so the update check has not
        // started yet.
        assertEquals(0, server.getRequestCount());
        layout(main); // pass 4
        assertFalse(loading.isShowing());
        // restored without the launch screen, it loads the same bundle; leaving it deletes the bundle
        ActivityController<MainActivity> restored = Robolectric.buildActivity(MainActivity.class, next).setup(new Bundle());
        List<ShadowLog.LogItem> react = ShadowLog.getLogsForTag("React");
        assertTrue(react.get(react.size() - 1).msg.endsWith("home.js: " + asset().length() + " bytes"));
        restored.get().finish();
        restored.pause().stop().destroy();
        assertFalse(new File(files, "home.js").exists());
        // Leaving deleted home.js, and the download is not yet recorded; the poll then waits until
        // the version is recorded and the zip is removed after unpacking.
        assertFalse(new RNVersionVerdifyUtil(app).verdifyLocalVersion());
        poll(() -> new RNVersionVerdifyUtil(app).verdifyLocalVersion() && !new File(files, "mallHomeJS.zip").exists());
        assertEquals("NEW", read("home.android.js"));
        layout(main); // pass 5: no second check

        // sendToTarget only queues the message, so idle() must run before the dialogs are checked.
        main.mHandler.obtainMessage(10, "提交中").sendToTarget();
        idle();
        SubmitDialog submit = (SubmitDialog) ShadowDialog.getLatestDialog();
        assertEquals("提交中", shadowOf(submit).getMessage());
        main.mHandler.sendEmptyMessage(20);
        idle();
        assertTrue(submit.isShowing() && loading.isShowing());
        main.mHandler.sendEmptyMessage(1);
        idle();
        assertFalse(submit.isShowing() || loading.isShowing());

        // an equal version downloads nothing
        server.enqueue(version2());
        check(Log.INFO);
        // Two requests come from the first update and one from this check; no zip was fetched for
        // the equal version.
        assertEquals(3, server.getRequestCount());

        launch();
        assertEquals("NEW", read("home.js"));
        // recorded under another app version: not verified
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        launch();
        assertEquals(asset(), read("home.js"));
    }

    @Test
    public void backOnTheLaunchScreenOpensNoMainScreen() {
        ActivityController<LaunchActivity> c = Robolectric.buildActivity(LaunchActivity.class).setup();
        c.get().onBackPressed();
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Records how many rn_update lines exist, starts a background check for the zip and bundle
     * names in the files dir, then asserts the level of the first line written after that count.
     */
    void check(int level) throws Exception {
        int n = ShadowLog.getLogsForTag("rn_update").size();
        RNFileUpdateManager m = RNFileUpdateManager.getInstance(app);
        m.initConfig(files.getPath(), "mallHomeJS.zip", "home.js");
        m.doCheckVersionBackground();
        poll(() -> ShadowLog.getLogsForTag("rn_update").size() > n);
        assertEquals(level, ShadowLog.getLogsForTag("rn_update").get(n).type);
    }

    @Test
    public void brokenAnswerOrUnreachableAddressChangesNothing() throws Exception {
        // Five answers for three checks: the HTML body fails with one request, then the 404 and
        // the non-zip download each come after a version answer, two requests apiece.
        server.enqueue(new MockResponse().setBody("<html>busy</html>"));
        server.enqueue(version2());
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(version2());
        server.enqueue(new MockResponse().setBody("not a zip"));
        RNConfig.updateUrl = server.url("/v").toString();
        for (int i = 0; i < 3; i++) {
            check(Log.ERROR);
        }
        // Nothing answers on port 1, so this check fails without adding to the server's request
        // count of 5.
        RNConfig.updateUrl = "http://127.0.0.1:1/v";
        check(Log.ERROR);
        assertEquals(5, server.getRequestCount());
        assertEquals(0, new RNVersionVerdifyUtil(app).getLocalVersion());
        assertEquals(0, files.list().length);

        // a bundle that was never recorded is not used
        Files.write(new File(files, "home.android.js").toPath(), "OLD".getBytes());
        launch();
        assertEquals(asset(), read("home.js"));
    }

    @Test
    public void testScreenSetsUpPushAndOpensLaunchPlainOrEncoded() {
        idle(); // the application's push setup first
        new BaseSP(app).updateDeviceToken(app, null);
        RNConfig.isEnableEncodeParams = true;
        TestActivity t = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals(PushAgent.getInstance(app).getRegistrationId(), new BaseSP(app).getDeviceToken(app));
        // btn_main is clicked first, while the flag is true, so the loop shows it turns the flag
        // off and the encode button turns it on.
        for (int id : new int[]{R.id.btn_main, R.id.btn_main_encode}) {
            t.findViewById(id).performClick();
            assertEquals(id == R.id.btn_main_encode, RNConfig.isEnableEncodeParams);
            assertEquals(LaunchActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
