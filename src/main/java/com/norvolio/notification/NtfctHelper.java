/*
 * Static entry points that forward countdown scheduling and cancelling to the NtfctProxy
 * singleton, and that store the enable flag NtfctReceiver checks in the "AE_Notification"
 * preferences.
 */
package com.norvolio.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NtfctHelper {

    public static void startNotifyCountdown(int id,long timeout,long count , String config) {
        // The config arrives Base64-encoded and is decoded to a JSON string with the platform
        // default charset before NtfctProxy parses it.
        String log_config = new String(Base64.decode(config, Base64.DEFAULT));
        NtfctProxy.getInstance().startCountdownNotification(id,timeout,count,log_config);
    }

    public static void cancelAllNotifyCountdown(){
        NtfctProxy.getInstance().CancelAll();
    }

    public static void setNotifyEnable(boolean enable){
        SharedPreferences mPreferences = Cocos2dxActivity.getContext().getSharedPreferences("AE_Notification",Context.MODE_PRIVATE);
        if (null == mPreferences){
            return;
        }
        mPreferences.edit().putBoolean("Ntfct_Enable", enable).apply();
    }

}
