/*
 * Static device helpers for the game: keyboard height tracking, device and app details, a stored
 * device id, store and settings navigation, sharing and vibration. init must run first, since it
 * stores the activity that most methods use and registers the global-layout listener that updates
 * the keyboard fields. The keyboard value is a fraction of the first visible height the listener
 * saw, and getSoftKeyboardHeightPercent reads it back. Network state comes from
 * NetWorkStateReceiver's singleton flags rather than being queried here.
 */
package com.norvolio.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.app.NotificationManagerCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLocalStorage;

public class DeviceUtil {
  static String TAG = "DeviceUtil";

  static Cocos2dxActivity mContext;
  static TelephonyManager mTelephonyManager;
  static String mOpenUDID = "";
  static Vibrator mVibrator;

  /**
   * On each layout pass, compares the visible frame height with the first height recorded. The
   * first pass only records that baseline, a different later height sets the keyboard share, and
   * an equal height resets the share to 0.
   */
  private static ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    // UI layout method
    public void onGlobalLayout() {
      Rect r = new Rect();
      View view = mContext.getWindow().getDecorView();
      view.getWindowVisibleDisplayFrame(r);

      int visibleHeight = r.height();
      // The baseline is taken once and never refreshed, so it is only accurate if the first layout
      // shows no keyboard.
      if (mWindowHeight == 0) {
        mWindowHeight = visibleHeight;
      } else if (mWindowHeight != visibleHeight) {
        int heightDiff = mWindowHeight - visibleHeight;
        // Example: window 2000, visible 1200, giving 0.4.
        keyboardHeightPercent = (float) heightDiff / mWindowHeight;
        System.out.println("SoftKeyboard height = " + heightDiff + "Window height = " + mWindowHeight);
      } else {
        keyboardHeightPercent = 0;
      }
    }
  };

  public static float getSoftKeyboardHeightPercent() {
    return keyboardHeightPercent;
  }

  /**
   * 0 means no baseline has been recorded yet.
   */
  static int mWindowHeight = 0;
  static float keyboardHeightPercent = 0;


  /**
   * Caches the stored id in memory after the first call, using an empty string as the
   * not-yet-loaded marker.
   */
  public static String getmOpenUDID() {
    if (mOpenUDID.isEmpty()) {
      mOpenUDID = getOpenUDID();
    }
    return mOpenUDID;
  }

  public static void init(Cocos2dxActivity context) {
    mContext = context;
    mTelephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
    mVibrator=(Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
    // The decor view's layout listener keeps the keyboard fields current, and nothing here removes
    // it.
    mContext.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
  }

  public static void firstSceneLoaded() {
    // The null check lets a call made before init do nothing instead of throwing.
    if (mContext != null) {
      mContext.setFirstSceneLoaded(true);
    }
  }

  public static boolean areNotificationsEnabled() {
    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
    return notificationManagerCompat.areNotificationsEnabled();
  }

  /**
   * Tries the per-app notification settings screen with package and uid extras. If no activity
   * handles that intent, it opens the app details settings screen instead.
   */
  public static void goToNotificationSetting() {
    try {
      Intent intent = new Intent();
      intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
      intent.putExtra("app_package", mContext.getPackageName());
      intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
      mContext.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Log.d(TAG, e.getMessage() + "\n" + e.getStackTrace());
      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
      mContext.startActivity(intent);
    }
  }

  /**
   * Wi-Fi wins when both flags are set, and neither flag gives "Offline".
   */
  public static String getNetworkType() {
    if (NetWorkStateReceiver.getInstance().lastWIFIStatus) {
      return "WiFi";
    }
    if (NetWorkStateReceiver.getInstance().lastMobileStatus) {
      return "Cellular";
    }

    return "Offline";
  }

  public static boolean hasNetwork() {
    return NetWorkStateReceiver.getInstance().hasNetwork();
  }

  /**
   * Returns false for a null or empty name. Any other name is true only if the package manager
   * finds it, and the flag also matches packages uninstalled with their data kept.
   */
  private static boolean checkApkExist(String packageName) {
    if (TextUtils.isEmpty(packageName)) {
      return false;
    }
    try {
      ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
      Log.d(TAG, info.toString());
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      Log.d(TAG, e.toString());
      return false;
    }
  }

  /**
   * Targets one messaging app's package only when it is installed, and otherwise leaves the intent
   * untargeted. An empty image path sends text only. A missing, non-file or unreadable path
   * returns before any activity starts, so nothing is shared. imgFullPath must not be null.
   */
  public static void sendWhatsAppMessage(String text, String imgFullPath) throws UnsupportedEncodingException {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    if (DeviceUtil.checkApkExist("com.whatsapp")) {
      intent.setPackage("com.whatsapp");
    }

    // The text goes as plain text, not in a URL, so it is not URL-encoded; only "[%@]" becomes a
    // space. A single replace call covers every occurrence, so the loop runs at most once.
    while (-1 != text.indexOf("[%@]")) {
      text = text.replace("[%@]", " ");
    }

    intent.putExtra(Intent.EXTRA_TEXT, text);
    intent.setType("text/plain");
    if (!imgFullPath.equals("")) {
      File file = new File(imgFullPath);
      // The copy is named ScreenShoot plus the current millisecond count, which keeps each copy's
      // name distinct.
      String saveImgpath = "ScreenShoot" + new Date().getTime() + ".png";
      try {
        if (!file.exists() || !file.isFile() || !file.canRead())
          return;

        // Copies the image to /sdcard under a timestamped name; both streams close, and only a
        // finished copy is attached, so a copy error shares the text alone.
        try (FileInputStream fosfrom = new FileInputStream(imgFullPath);
             FileOutputStream fosto = new FileOutputStream("/sdcard/" + saveImgpath)) {
          byte bt[] = new byte[1444];
          int c;
          int total = 0;
          while ((c = fosfrom.read(bt)) != -1) {
            total += c;
            System.out.println(total);
            fosto.write(bt, 0, c);
          }
        }

        // Switches the type to image/png so the copied image goes along with the text, and grants
        // read access to the receiving app.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File("/sdcard/" + saveImgpath)));
        intent.setType("image/png");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      } catch (Exception e) {
        System.out.println("复制WhatsApp分享图出错");
        e.printStackTrace();
      }
    }

    mContext.startActivity(intent);
  }

  public static boolean checkGooglePlayExist() {
    return checkApkExist("com.android.vending");
  }

  /**
   * init must have set mVibrator first, or this throws NullPointerException.
   */
  public static void vibrate(int milliSeconds){
    mVibrator.vibrate(milliSeconds);
  }

  /**
   * On Amazon builds, opens the app's page through the amzn scheme and only logs if that fails.
   * Otherwise it checks that the Play Store package exists, opens the market URI in its URL
   * handler activity, and on any exception falls back to the web store page.
   */
  public static void openMarket() {
	  if (AmazonInAppPurchaseUtil.isAmazon) {
	      try {
	          final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + mContext.getPackageName()));
	          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	          mContext.startActivity(intent);
	      } catch (Exception anfe) {
	    	  LogUtil.e(TAG, "amazon open market fail.");
	      }
	  } else {
		  String googlePlayStoreUrl = "market://details?id=" + mContext.getPackageName();
	      try {
	          mContext.getPackageManager().getPackageInfo("com.android.vending", 0);
	          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayStoreUrl));
	          intent.setComponent(new ComponentName("com.android.vending","com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
	          mContext.startActivity(intent);
	      } catch (Exception e) {
	    	  mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
	      }
	  }
  }

  
  /**
   * Builds BRAND-MODEL SDK-RELEASE. For example, brand Foo, model Bar, SDK 33 and release 13 give
   * "Foo-Bar 33-13".
   */
  public static String getDeviceModel() {
	     StringBuilder strRet = new StringBuilder();
	     strRet.append(android.os.Build.BRAND);
	     strRet.append("-");
	     strRet.append(android.os.Build.MODEL);
	     strRet.append(" " + android.os.Build.VERSION.SDK_INT);
	     strRet.append("-" + android.os.Build.VERSION.RELEASE);
	     return strRet.toString();
    }
  
  /**
   * On API 24 and up, uses the first locale in the configuration's list, and before that uses the
   * single legacy locale field. The result is the region code, which is empty when the locale has
   * no country.
   */
  public static String getCountryZipCode(){
      String CountryZipCode = "";
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    	  CountryZipCode = mContext.getResources().getConfiguration().getLocales().get(0).getCountry();
      } else {
    	  CountryZipCode = mContext.getResources().getConfiguration().locale.getCountry();
      }
      return CountryZipCode;
  }
  
  /**
   * Any failure, including a missing package entry, returns the literal "unknown version".
   */
  public static String getAppVersion() {
	     try {
	         return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
	     } catch (Exception e) {
	    	 e.printStackTrace();
	    	 return "unknown version";
	     }
  }
  
  /**
   * Returns the id saved in Cocos2d-x local storage. Only when none is saved does it store
   * ANDROID_ID, so later calls return the saved value for as long as that storage lasts.
   */
  public static String getOpenUDID() {
	  String strRet = Cocos2dxLocalStorage.getItem("NorvoLio_Device_ID");
	     if(strRet == null){
	    	 strRet = Settings.Secure.getString(
	    			 mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	         Cocos2dxLocalStorage.setItem("NorvoLio_Device_ID", strRet);
	     }
	     return strRet;
  }
  
  @SuppressWarnings("unused")
  private static String getMacAddress() {
	     WifiManager wifi = (WifiManager)mContext.getApplicationContext().
	    		 getSystemService(Context.WIFI_SERVICE);
	     WifiInfo info = wifi.getConnectionInfo();
	     if(info == null)
	         return null;
	     return info.getMacAddress();
  }

  /**
   * A device with no default light sensor is treated as a simulator.
   */
  public static boolean isSimulator() {
    Log.d(TAG, "This is Simulator = " + isSensorLight());
    return !isSensorLight();
  }

  public static boolean isSensorLight() {
    SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
    Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    return lightSensor != null;
  }

  /**
   * Builds a JSON object by hand: string fields for the Build values and the GL renderer, then
   * booleans for a shared-folder check and the light sensor. Each optional block ends with its own
   * comma and the final sensor_light entry has none, so a block skipped by an exception still
   * leaves correct separators.
   */
  public static String getDeviceDetail() {
    StringBuilder strRet = new StringBuilder();
    strRet.append("{");
    strRet.append("\"");
    strRet.append("Build.PRODUCT");
    strRet.append("\":\"");
    strRet.append(android.os.Build.PRODUCT);
    strRet.append("\",");
    strRet.append("\"");
    strRet.append("Build.MANUFACTURER");
    strRet.append("\":\"");
    strRet.append(android.os.Build.MANUFACTURER);
    strRet.append("\",");
    strRet.append("\"");
    strRet.append("Build.BRAND");
    strRet.append("\":\"");
    strRet.append(android.os.Build.BRAND);
    strRet.append("\",");
    strRet.append("\"");
    strRet.append("Build.DEVICE");
    strRet.append("\":\"");
    strRet.append(android.os.Build.DEVICE);
    strRet.append("\",");
    strRet.append("\"");
    strRet.append("Build.MODEL");
    strRet.append("\":\"");
    strRet.append(android.os.Build.MODEL);
    strRet.append("\",");
    strRet.append("\"");
    strRet.append("Build.HARDWARE");
    strRet.append("\":\"");
    strRet.append(android.os.Build.HARDWARE);
    strRet.append("\",");
    strRet.append("\"");
    strRet.append("Build.FINGERPRINT");
    strRet.append("\":\"");
    strRet.append(android.os.Build.FINGERPRINT);
    strRet.append("\",");
    try {
      String glRenderer = android.opengl.GLES20.glGetString(android.opengl.GLES20.GL_RENDERER);
      strRet.append("\"");
      strRet.append("GL_RENDERER");
      strRet.append("\":\"");
      strRet.append(glRenderer);
      strRet.append("\",");
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      // Checks for one fixed folder path under external storage and reports whether it exists as
      // Share.Folder.
      File file = new File(Environment.getExternalStorageDirectory().toString() + File.separatorChar +"windows" + File.separatorChar + "BstSharedFolder");
      boolean runFromVB = file.exists();
      strRet.append("\"");
      strRet.append("Share.Folder");
      strRet.append("\":");
      strRet.append(runFromVB);
      strRet.append(",");
    } catch (Exception e) {
      e.printStackTrace();
    }

    strRet.append("\"");
    strRet.append("sensor_light");
    strRet.append("\":");
    strRet.append(isSensorLight());
    strRet.append("}");

    return strRet.toString();
  }

  public static void openStorePage(String url) {
  	if (url.indexOf("market://details?id=") != -1) {
        try {
            mContext.getPackageManager().getPackageInfo("com.android.vending", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setComponent(new ComponentName("com.android.vending","com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
            mContext.startActivity(intent);
        } catch (Exception e) {
        	String pkgName = url.substring(url.indexOf("market://details?id=") + "market://details?id=".length());
        	mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));
        }
	  } else {
		  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		  mContext.startActivity(intent);
	  }
  }


  public static void setCrashReportUserId(String userId) {
  }

  public static void putCrashReportUserData(String key, String val) {
  }
}
