/*
 * Robolectric tests of the countdown notifications. A local HttpServer on a free port records
 * request paths; its address is stored in the AE_Notification preferences as the push host and,
 * under /b, as the backup host, so each report is expected on both. The tests cover scheduling and
 * cancelling alarms from Base64 JSON configs, what a fired alarm or fcm broadcast posts and
 * reports, the two-hour limit and AERemindService start-up.
 */
package com.norvolio.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.util.Base64;

import com.games.poker.teenpatti.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.*;

import org.cocos2dx.javascript.AppActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NtfctTest {
    /**
     * Config in relaxed JSON with single quotes and unquoted keys; its fields become the intent
     * extras taskid, userid, device, title and message.
     */
    static final String CFG = "{task:'t1',userId:'u1',device:'d1',title:'Hi',msg:'Play'}";
    AppActivity act;
    AlarmManager am;
    NotificationManager nm;
    HttpServer server;
    /**
     * Filled on the server's handler thread and drained with timed polls, so assertions wait for
     * the asynchronous HTTP reports.
     */
    BlockingQueue<String> hits = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.add(ex.getRequestURI().toString());
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        act = Robolectric.buildActivity(AppActivity.class).setup().get();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // commit writes synchronously, so the hosts are stored before any alarm fires.
        act.getSharedPreferences("AE_Notification", Context.MODE_PRIVATE).edit()
                .putString("Ntfct_Push_Host", base).putString("Ntfct_Push_Backup_Host", base + "/b").commit();
        am = act.getSystemService(AlarmManager.class);
        nm = act.getSystemService(NotificationManager.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    static void start(int id, long timeout, long count, String json) {
        NtfctHelper.startNotifyCountdown(id, timeout, count, Base64.encodeToString(json.getBytes(), Base64.DEFAULT));
    }

    @Test
    public void countdownSchedulesAndCancels() {
        long now = System.currentTimeMillis();
        start(3, 60, 0, CFG);
        start(4, 60, 3600, CFG);
        // Invalid JSON and a config without device schedule nothing, which leaves two alarms, for
        // ids 3 and 4.
        start(5, 60, 0, "not json");
        start(6, 60, 0, "{task:'t1',userId:'u1',title:'Hi',msg:'Play'}");
        java.util.List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        assertEquals(2, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm a : alarms) {
            assertEquals(AlarmManager.RTC_WAKEUP, a.type);
            // timeout is in seconds, so 60 puts the trigger about 60000 ms after now. count 3600
            // gives a repeat interval of 3600000 ms, and count 0 a one-shot alarm.
            assertEquals(now + 60000, a.triggerAtTime, 1000);
            Intent i = shadowOf(a.operation).getSavedIntent();
            int id = i.getIntExtra("ntfctid", 0);
            assertEquals(id == 4 ? 3600000 : 0, a.interval);
            assertEquals("com.norvolio.TIMER_ACTION_ONCE", i.getAction());
            assertEquals("t1 u1 d1 Hi Play", i.getStringExtra("taskid") + " " + i.getStringExtra("userid") + " "
                    + i.getStringExtra("device") + " " + i.getStringExtra("title") + " " + i.getStringExtra("message"));
        }
        // Starting id 3 again replaces its alarm instead of adding one, so only that alarm carries
        // the new title.
        start(3, 60, 0, CFG.replace("Hi", "Evening bonus"));
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            assertEquals(i.getIntExtra("ntfctid", 0) == 3 ? "Evening bonus" : "Hi", i.getStringExtra("title"));
        }
        nm.notify(7, new Notification.Builder(act, "x").setSmallIcon(R.mipmap.ic_launcher).build());
        // Cancelling clears every scheduled alarm and also posted notifications, including one
        // that the helper did not make.
        NtfctHelper.cancelAllNotifyCountdown();
        assertEquals(0, shadowOf(am).getScheduledAlarms().size());
        assertEquals(0, shadowOf(nm).size());
    }

    void fire(PendingIntent pi) throws Exception {
        pi.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to 5 seconds for each of two requests and expects, in either order, the path with
     * its query on the main host and under /b on the backup.
     */
    void assertHits(String path) throws Exception {
        String q = path + "?userid=u1&taskid=t1&device=d1";
        java.util.Set<String> got = new java.util.HashSet<>();
        for (int n = 0; n < 2; n++) {
            got.add(hits.poll(5, TimeUnit.SECONDS));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(q, "/b" + q)), got);
    }

    @Test
    public void alarmPostsOnceInTwoHoursAndReports() throws Exception {
        start(3, 60, 0, CFG);
        PendingIntent pi = shadowOf(am).getScheduledAlarms().get(0).operation;
        NtfctHelper.setNotifyEnable(false);
        fire(pi);
        assertEquals(0, shadowOf(nm).size());

        NtfctHelper.setNotifyEnable(true);
        fire(pi);
        Notification n = shadowOf(nm).getNotification(3);
        assertEquals("Hi", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Play", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(AppActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // The notification takes the alarm id and the config text, opens AppActivity, and is
        // followed by a DailyShow report.
        assertHits("/Game/FcmPush/DailyShow");

        nm.cancelAll();
        // A second firing right after the first posts nothing, because of the two-hour limit.
        fire(pi);
        assertEquals(0, shadowOf(nm).size());

        SharedPreferences prefs = act.getSharedPreferences("AE_Notification", Context.MODE_PRIVATE);
        // Moving Ntfct_Time_Last back 7200 seconds makes the last post two hours old, so the fcm
        // broadcast may post again. It reports to FcmCallback, and the final poll checks that no
        // extra request arrived.
        prefs.edit().putLong("Ntfct_Time_Last", prefs.getLong("Ntfct_Time_Last", 0) - 7200).commit();
        Intent fcm = new Intent(shadowOf(pi).getSavedIntent()).putExtra("fcm", true);
        act.sendBroadcast(fcm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(nm).size());
        assertHits("/Game/FcmPush/FcmCallback");
        assertNull(hits.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void remindServiceStartsOnceAndPosts() {
        assertNotNull(nm.getNotificationChannel(act.getString(R.string.default_notification_channel_id)));
        AERemindService.startService(act);
        Intent started = shadowOf(act.getApplication()).getNextStartedService();
        assertEquals(AERemindService.class.getName(), started.getComponent().getClassName());
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = started.getComponent();
        // Once the activity manager lists the service as running, a second startService starts
        // nothing.
        shadowOf(act.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(info));
        AERemindService.startService(act);
        assertNull(shadowOf(act.getApplication()).getNextStartedService());

        AERemindService svc = Robolectric.buildService(AERemindService.class, started).create().startCommand(0, 1).get();
        assertEquals("title1", shadowOf(nm).getNotification(1111).extras.getString(Notification.EXTRA_TITLE));
        svc.startCountdownNotification(0, 0, 0, "");
        java.util.List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        assertEquals(2, alarms.size());
        // The service schedules two alarms, and exactly one of them uses a service PendingIntent.
        assertTrue(shadowOf(alarms.get(0).operation).isServiceIntent() != shadowOf(alarms.get(1).operation).isServiceIntent());
    }
}
