/*
 * Turns a timer broadcast into a notification whose title and text come from the intent extras and
 * whose tap opens AppActivity. Nothing is shown when the "Ntfct_Enable" preference is false, or
 * when less than two hours have passed since the last shown notification, whose time in seconds is
 * kept in "Ntfct_Time_Last". After showing one, it records the time and reports the user, task and
 * device ids to two hosts read from the same preferences.
 */
package com.norvolio.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.norvolio.analytics.firebase.NorvolioFirebaseAnalytics;
import com.norvolio.utils.LogUtil;
import com.games.poker.teenpatti.R;

import org.cocos2dx.javascript.AppActivity;

public class NtfctReceiver extends BroadcastReceiver {

    private static String TAG = "NtfctReceiver";
    public void onReceive(Context context, Intent intent) {
        LogUtil.i(TAG, "-------- Sender Notification ---------");
        // A missing "ntfctid" gives 0. The id is both the request code and the notification id, so
        // a new notification with the same id replaces the old one.
        int id = intent.getIntExtra("ntfctid", 0);
        String taskId = intent.getStringExtra("taskid");
        String userId = intent.getStringExtra("userid");
        String device = intent.getStringExtra("device");
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        boolean IsFcm = intent.getBooleanExtra("fcm",false);
        SharedPreferences mPreferences = context.getSharedPreferences("AE_Notification", Context.MODE_PRIVATE);
        // A missing flag counts as enabled, so notifications show until the flag is stored as
        // false.
        if(null == mPreferences || !mPreferences.getBoolean("Ntfct_Enable", true)){
            LogUtil.i(TAG, "Notification is not enable!");
            return;
        }
        double current_time = System.currentTimeMillis() * 0.001;
        double last_time = mPreferences.getLong("Ntfct_Time_Last",0);
        double delta_time = 2.0 * 60.0 * 60.0;

        // Times are in seconds, the gap is truncated to whole seconds, and the limit is 7200 s.
        // With the last show at 1000 s, a broadcast at 7000 s (gap 6000) is skipped and one at
        // 8200 s (gap 7200) shows. A stored time of 0 lets the first broadcast through, and a
        // skipped broadcast leaves the stored time unchanged.
        if((long)(current_time - last_time) <(long)delta_time) {
            LogUtil.i(TAG, "Notification interval is less than 2 hour!");
            return;
        }

        Intent i_activity = new Intent(context, AppActivity.class);
        i_activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Below API 31 the tap intent is one-shot; from API 31 it is marked immutable, since those
        // versions require a mutability flag.
        PendingIntent pi_activity =  PendingIntent.getActivity(context,id,i_activity,(Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? PendingIntent.FLAG_ONE_SHOT : PendingIntent.FLAG_IMMUTABLE));

        String channelId = context.getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pi_activity);

        NorvolioFirebaseAnalytics.notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        NorvolioFirebaseAnalytics.notificationManager.notify(id, notificationBuilder.build());
        mPreferences.edit().putLong("Ntfct_Time_Last",(long)current_time).apply();

        // The "fcm" extra picks the callback endpoint; each report goes to the two hosts set in
        // "Ntfct_Push_Host" and "Ntfct_Push_Backup_Host".
        String host = mPreferences.getString("Ntfct_Push_Host", "http://push.example");
        String backupHost = mPreferences.getString("Ntfct_Push_Backup_Host", "http://203.0.113.10:7788");
        if(IsFcm){
            NorvolioFirebaseAnalytics.sendHttpMsg(host + "/Game/FcmPush/FcmCallback?userid=" + userId +"&taskid=" + taskId +"&device=" + device);
            NorvolioFirebaseAnalytics.sendHttpMsg(backupHost + "/Game/FcmPush/FcmCallback?userid=" + userId +"&taskid=" + taskId +"&device=" + device);
        }else{
            NorvolioFirebaseAnalytics.sendHttpMsg(host + "/Game/FcmPush/DailyShow?userid=" + userId +"&taskid=" + taskId +"&device=" + device);
            NorvolioFirebaseAnalytics.sendHttpMsg(backupHost + "/Game/FcmPush/DailyShow?userid=" + userId +"&taskid=" + taskId +"&device=" + device);
        }
    }

}
