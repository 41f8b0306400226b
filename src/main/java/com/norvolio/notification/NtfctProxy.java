/*
 * Schedules and cancels alarms that broadcast the "com.norvolio.TIMER_ACTION_ONCE" action,
 * carrying notification details taken from a JSON config. Each alarm is keyed by its numeric id,
 * used as the PendingIntent request code. The singleton needs onCreate to have stored a context
 * before any other call, since every method reads it. Scheduling an id again replaces its earlier
 * alarm, because AlarmManager cancels an alarm that was set with an equal PendingIntent.
 */
package com.norvolio.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.norvolio.utils.LogUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class NtfctProxy {

    private static NtfctProxy sInstance;
    private Context context;
    private static String TAG = "NtfctProxy";

    public static NtfctProxy getInstance()
    {
        if (null == sInstance)
        {
            sInstance = new NtfctProxy();
        }

        return sInstance;
    }

    public void onCreate(Cocos2dxActivity activity)
    {
        this.context = activity;
    }

    /**
     * Rebuilds an intent equal in action, request code and mutability to the scheduled one so
     * AlarmManager can match and cancel it; extras do not take part in the match.
     */
    public void CancelNotification(int id) {

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent();
        i.setAction("com.norvolio.TIMER_ACTION_ONCE");
        PendingIntent pi = PendingIntent.getBroadcast(context, id, i, (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? 0 : PendingIntent.FLAG_IMMUTABLE));
        am.cancel(pi);
    }

    public void CancelAll() {
        // Only ids 0 through 9 are cancelled here, so an alarm scheduled with a larger id stays
        // set.
        for(int i = 0; i < 10 ;i++){
            CancelNotification( i);
        }
        NotificationManager notificationManager = (NotificationManager)context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, including ones not started by these
        // alarms.
        notificationManager.cancelAll();
    }

    /**
     * The config must hold the keys task, userId, device, title and msg. If any is missing,
     * getString throws JSONException, which is logged, and nothing is scheduled.
     */
    public void startCountdownNotification(int id, long timeout, long count, String config){
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent();
        i.setAction("com.norvolio.TIMER_ACTION_ONCE");
        i.putExtra("id", id);
        try{
            JSONObject jsonObj = new JSONObject(config);
            // Key "ntfctid" is the one NtfctReceiver reads.
            i.putExtra("ntfctid", id);
            i.putExtra("taskid" , jsonObj.getString("task"));
            i.putExtra("userid" , jsonObj.getString("userId"));
            i.putExtra("device" , jsonObj.getString("device"));
            i.putExtra("title"  , jsonObj.getString("title"));
            i.putExtra("message", jsonObj.getString("msg"));
            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach components of an app in the
            // stopped state, for example after a force stop.
            i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            if (jsonObj.has("count")) {
                jsonObj.getInt("count");
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "Notify Config Parse Error ", e);
            return;
        }

        LogUtil.i(TAG, "-------- start Countdown Notification ---------"+id+" "+timeout);
        SharedPreferences mPreferences = context.getSharedPreferences("AE_Notification", Context.MODE_PRIVATE);
        Editor mEditor = mPreferences.edit();
        PendingIntent pi = null;
        // With count > 0 the alarm first fires after timeout seconds and then repeats every count
        // seconds; for example, timeout 3600 and count 86400 fire in one hour and then daily.
        // Otherwise it fires once after timeout seconds. Both values are seconds, multiplied by
        // 1000 for AlarmManager.
        if (count > 0){
            // From API 31 on, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
            // there; FLAG_UPDATE_CURRENT gives an id scheduled again its new extras.
            pi = PendingIntent.getBroadcast(context, id, i, (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeout * 1000, count * 1000,pi);
        }else{
            pi = PendingIntent.getBroadcast(context, id, i, (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeout * 1000,pi );
        }
    }
}
