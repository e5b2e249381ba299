/*
 * Tests push-message handling. The areas covered are registration at app start, custom messages in
 * background versus foreground, taps on notifications, and adding or removing aliases. deliver
 * hands a custom payload to the agent's message handler and idles the main looper. notification
 * reads the posted notification with id 111, or null, and logs collects ShadowLog messages by tag.
 * The helper singleton is reset before each test, so messages queued in one test cannot drain into
 * the next.
 */
package com.lanvetor.hxshopclient.util.umpush;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.lanvetor.hxshopclient.LaunchActivity;
import com.lanvetor.hxshopclient.MainActivity;
import com.lanvetor.hxshopclient.api.BaseSP;
import com.lanvetor.hxshopclient.controler.UmMessageHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The "message" field is filled in per test, while the parameters object is what gets
     * forwarded. JSON is that object in the form the tests expect to see it delivered, with
     * "message" ahead of "orderID".
     */
    static final String MSG = "{\"title\":\"t\",\"content\":\"c\",\"message\":\"%s\",\"parameters\":{\"orderID\":\"9\",\"message\":\"fail\"}}";
    static final String JSON = "{\"message\":\"fail\",\"orderID\":\"9\"}";
    static final String OTHER = "{\"parameters\":{\"orderID\":\"10\"}}";
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshHelper() throws Exception { // the singleton outlives each test's app
        // The singleton lives in a private static "instance" field, cleared by reflection.
        Field f = UmMessageHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    void deliver(String custom) {
        UMessage m = new UMessage();
        m.custom = custom;
        PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app, m);
        shadowOf(Looper.getMainLooper()).idle();
    }

    Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(111);
    }

    List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void appStartSavesRegistrationIdAndSetsTheAppsHandlers() {
        PushAgent agent = PushAgent.getInstance(app);
        // App start must already have registered: the id is non-empty and is stored as BaseSP's
        // device token.
        assertFalse(agent.getRegistrationId().isEmpty());
        assertEquals(agent.getRegistrationId(), new BaseSP(app).getDeviceToken(app));
        assertTrue(agent.getMessageHandler() instanceof CustomMessageHanler);
        assertTrue(agent.getNotificationClickHandler() instanceof CustomNotificationClickHandler);
    }

    @Test
    public void backgroundMessageNotifiesTapReachesMainQueueReachesJs() throws Exception {
        // No foreground task is set, so this "fail" message posts a notification. Its content
        // intent opens LaunchActivity with JSON under PushMessageTag.
        deliver(String.format(MSG, "fail"));
        Notification n = notification();
        assertEquals("t", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("c", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        n.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(JSON, tap.getStringExtra(CustomMessageHanler.PushMessageTag));
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, tap).setup().get();
        // Advancing the looper clock 3 seconds runs the launch screen's delayed hand-off to
        // MainActivity, which carries the same extra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(JSON, next.getStringExtra(CustomMessageHanler.PushMessageTag));
        Robolectric.buildActivity(MainActivity.class, next).setup();
        deliver(OTHER); // the module now listens: the queued message and this one go to JS
        // The queued message reaches JS before the newer one, each as a UMMessage event whose
        // um_msg holds the parameters.
        assertEquals(Arrays.asList("RCTDeviceEventEmitter.emit[UMMessage, {um_msg=" + JSON + "}]",
                "RCTDeviceEventEmitter.emit[UMMessage, {um_msg={\"orderID\":\"10\"}}]"),
                logs("ReactNativeJS").stream().filter(s -> s.contains("UMMessage")).collect(Collectors.toList()));
    }

    @Test
    public void foregroundOkOnlyForwardsBadPayloadsDropQueueDrainsInOrder() {
        // Making MainActivity the top task puts the app in the foreground for these deliveries.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        // The payload without parameters and the non-JSON one are dropped. The "ok" message is
        // queued for forwarding without a notification, so none is posted after all three.
        deliver("{\"title\":\"t\",\"message\":\"fail\"}");
        deliver("not json");
        deliver(String.format(MSG, "ok"));
        assertNull(notification());
        List<String> got = new ArrayList<>();
        // Setting the listener drains the queue first, so the "ok" message's parameters arrive
        // before OTHER's.
        UmMessageHelper.getInstance().setListener(got::add);
        deliver(OTHER);
        assertEquals(Arrays.asList(JSON, "{\"orderID\":\"10\"}"), got);
        assertNotNull(notification()); // foreground, not "ok"
    }

    @Test
    public void clickHandlerLogsParametersAndOpensLauncher() {
        UMessage m = new UMessage();
        m.extra.put("parameters", "p1");
        // The click handler logs the "parameters" extra under "um_msg" and starts LaunchActivity.
        PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, m);
        assertTrue(logs("um_msg").contains("launchApp: key: p1"));
        assertEquals(LaunchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aliasesSucceedOnlyOnceRegistered() throws Exception {
        UmPushUtil util = new UmPushUtil(app);
        // getApplicationContext returning the wrapper itself makes the agent for it separate from
        // the app's registered one.
        UmPushUtil unregistered = new UmPushUtil(new ContextWrapper(app) { // its own, never enabled agent
            @Override
            public Context getApplicationContext() {
                return this;
            }
        });
        unregistered.addAlias("u1");
        unregistered.removeAlias("u1");
        // Both calls on the unregistered util log under "mPushAgentmPushAgent" instead of reaching
        // the agent.
        assertEquals(2, logs("mPushAgentmPushAgent").size());
        util.addAlias("u1");
        util.removeAlias("u1");
        // On a registered agent the alias calls complete asynchronously. The loop polls for up to
        // 10 seconds, idling and sleeping, until both success tags have logged.
        long deadline = System.currentTimeMillis() + 10000;
        while (logs("aliasSuccess").isEmpty() || logs("removeAlias Success").isEmpty()) {
            assertTrue(System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(" Alias was set successfully: u1", logs("aliasSuccess").get(0));
        assertEquals("removeAlias success: u1", logs("removeAlias Success").get(0));
        assertTrue(logs("Fail").isEmpty());
    }
}
