/*
 * Posts a notification from fixed in-code values each time the service gets a start command, and
 * tapping it reopens AppActivity with the task and user ids as extras. startService starts the
 * service only when isRunning finds no instance of it among up to 50 running services.
 * startCountdownNotification sets two RTC_WAKEUP alarms thirty seconds ahead: one starts this
 * service again and one broadcasts to NtfctReceiver. It reads mContext and mId, so onCreate must
 * have run first. The NotificationManager is stored in a static field of NorvolioFirebaseAnalytics
 * before each notify.
 */
package com.norvolio.notification;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.norvolio.analytics.firebase.NorvolioFirebaseAnalytics;
import com.norvolio.utils.LogUtil;
import com.games.poker.teenpatti.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class AERemindService extends Service {
    private static String TAG = "AERemindService";

    private Context mContext;
    private Notification.Builder mBuilder;
    private NotificationManager notificationManager;

    private Notification notification;
    /**
     * Request code for the next alarm PendingIntent. onCreate sets it to 1, and
     * startCountdownNotification adds one after each of its two alarms, so one call uses 1 and 2
     * and the next uses 3 and 4.
     */
    private int mId;

    public AERemindService(){

    }
    /**
     * Without the isRunning check, a second start would call onStartCommand again on the running
     * service and post the notification once more.
     */
    public static  void startService(AppActivity activity) {
        if(!isRunning(activity)) {
            Intent startIntent = new Intent(activity, AERemindService.class);
            activity.startService(startIntent);
        }
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        mContext = this;
        mId = 1;
        notificationManager = (NotificationManager)mContext.getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new Notification.Builder(mContext);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "-------- Finish Countdown Notification ---------");
        LogUtil.i(TAG, "-------- Sender Notification ---------");

        Bundle bundle = new Bundle();
        Map<String,String> data = new HashMap<>();
        data.put("taskid", "1111");
        data.put("userid", "2222");
        data.put("title", "title1");
        data.put("body", "body1");
        bundle.putString("taskid", data.get("taskid"));
        bundle.putString("userid", data.get("userid"));

        // The task id string parses to 1111 and serves as both the PendingIntent request code and
        // the notification id, so each later run replaces the notification already shown instead
        // of adding another.
        Long mL_taskId = Long.parseLong(data.get("taskid"));
        Intent i_activity = new Intent(this, AppActivity.class);
        i_activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i_activity.putExtras(bundle);
        PendingIntent pi_activity =  PendingIntent.getActivity(this,mL_taskId.intValue(),i_activity,PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("body"))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pi_activity);

        NorvolioFirebaseAnalytics.notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        NorvolioFirebaseAnalytics.notificationManager.notify(mL_taskId.intValue(), notificationBuilder.build());

        // START_REDELIVER_INTENT asks the system to restart the service and deliver the last
        // intent again if the process is killed after this returns.
        return START_REDELIVER_INTENT;
    }

    public void startCountdownNotification(int id,long timeout,long count , String content){
        LogUtil.i(TAG, "-------- start Countdown Notification ---------");

        // Both alarms fire 30 * 1000 ms, that is 30 s, after the current wall-clock time, and
        // RTC_WAKEUP wakes the device if it sleeps.
        long triggerAtTime = System.currentTimeMillis() + 30 * 1000;
        Intent next_intent = new Intent(mContext, AERemindService.class);
        next_intent.putExtra("id", 10);
        next_intent.putExtra("title", "测试");
        next_intent.putExtra("contentText", "测试本地通知");
            PendingIntent sender = PendingIntent.getService(mContext, mId, next_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) mContext.getSystemService(ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, triggerAtTime, sender);
        mId ++;
        Intent ae_intent = new Intent(mContext, NtfctReceiver.class);
        PendingIntent sr_intent =  PendingIntent.getBroadcast(mContext,mId,ae_intent,PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+ 30 * 1000,sr_intent);
        mId ++;
    }

    /**
     * Matches running services by fully qualified class name. A null ActivityManager, an empty
     * list or no match gives false.
     */
    public static boolean isRunning(Context context){
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(50);
            if (serviceList.isEmpty()) {
                return false;
            }
            int size = serviceList.size();
            for (int i = 0; i < size; ++i) {
                if (serviceList.get(i).service.getClassName().equals("com.norvolio.notification.AERemindService")) {
                    return true;
                }
            }
            return  false;
        }
        return false;
    }

}
