/*
 * Robolectric tests check DeviceUtil's device facts, stored device id, outgoing intents, keyboard
 * height share, vibration and network type against shadowed Android services. Each test gets a
 * fresh AppActivity from start(), and the services are changed through that activity's shadows.
 * installGooglePlay registers the store package, which switches the store checks and the market
 * intents. The static Amazon flag is reset after each test because the intents test sets it.
 */
package com.norvolio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {
    private AppActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void stop() {
        AmazonInAppPurchaseUtil.isAmazon = false;
    }

    private void installGooglePlay() {
        PackageInfo info = new PackageInfo();
        // Only the package name is set; the store checks look for this package.
        info.packageName = "com.android.vending";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private Intent nextStarted() {
        // Each call takes the next started intent, so intents are read in the order they were
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "en-rIN")
    public void deviceFacts() throws Exception {
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("X1");
        ShadowBuild.setVersionRelease("15");
        // Brand and model are joined with '-', then after a space comes a value ending in '-15'
        // from the release.
        assertEquals("Acme-X1 35-15", DeviceUtil.getDeviceModel());
        assertEquals("IN", DeviceUtil.getCountryZipCode());
        assertEquals("1.0", DeviceUtil.getAppVersion());

        JSONObject detail = new JSONObject(DeviceUtil.getDeviceDetail());
        assertEquals("X1", detail.getString("Build.MODEL"));
        // With no light sensor the detail reports false and the device counts as a simulator;
        // adding one flips the result.
        assertFalse(detail.getBoolean("sensor_light"));
        assertTrue(DeviceUtil.isSimulator());
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        assertFalse(DeviceUtil.isSimulator());

        // False until the store package is installed.
        assertFalse(DeviceUtil.checkGooglePlayExist());
        installGooglePlay();
        assertTrue(DeviceUtil.checkGooglePlayExist());

        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow reports notifications as enabled until told otherwise.
        assertTrue(DeviceUtil.areNotificationsEnabled());
        shadowOf(nm).setNotificationsEnabled(false);
        assertFalse(DeviceUtil.areNotificationsEnabled());
    }

    @Test
    public void openUdidIsKeptInLocalStorage() {
        // Nothing is stored under this key before the first call.
        assertNull(Cocos2dxLocalStorage.getItem("NorvoLio_Device_ID"));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "first");
        assertEquals("first", DeviceUtil.getOpenUDID());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "second");
        // Once stored, the id no longer follows ANDROID_ID; it is served from local storage.
        assertEquals("first", DeviceUtil.getOpenUDID());
        assertEquals("first", Cocos2dxLocalStorage.getItem("NorvoLio_Device_ID"));
    }

    @Test
    public void intents() throws Exception {
        DeviceUtil.goToNotificationSetting();
        Intent settings = nextStarted();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals("com.games.poker.teenpatti", settings.getStringExtra("app_package"));

        DeviceUtil.openMarket();
        assertEquals("https://play.google.com/store/apps/details?id=com.games.poker.teenpatti",
                nextStarted().getDataString());
        DeviceUtil.openStorePage("market://details?id=a.b");
        assertEquals("https://play.google.com/store/apps/details?id=a.b", nextStarted().getDataString());
        // Once the store is installed, market links go to com.android.vending unchanged, and other
        // links also pass unchanged.
        installGooglePlay();
        DeviceUtil.openMarket();
        Intent market = nextStarted();
        assertEquals("market://details?id=com.games.poker.teenpatti", market.getDataString());
        assertEquals("com.android.vending", market.getComponent().getPackageName());
        DeviceUtil.openStorePage("market://details?id=a.b");
        assertEquals("market://details?id=a.b", nextStarted().getDataString());
        DeviceUtil.openStorePage("https://example.com/x");
        assertEquals("https://example.com/x", nextStarted().getDataString());
        // The Amazon flag wins even with the store installed, giving an amzn link.
        AmazonInAppPurchaseUtil.isAmazon = true;
        DeviceUtil.openMarket();
        assertEquals("amzn://apps/android?p=com.games.poker.teenpatti", nextStarted().getDataString());

        // The run "[%@]" becomes a single space, while '#' and the existing space survive.
        DeviceUtil.sendWhatsAppMessage("a b#c[%@]d", "");
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("a b#c d", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", share.getType());
    }

    @Test
    public void keyboardShareFollowsVisibleFrame() {
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int full = activity.getResources().getDisplayMetrics().heightPixels;
        ShadowViewRootImpl root = Shadow.extract(activity.getWindow().getDecorView().getViewRootImpl());

        // The display is shrunk to 60% of full height, so the keyboard share is 1 - 0.6 = 0.4.
        display.setHeight(full * 6 / 10);
        // Resize, then layout, then idle, so layout listeners have run before the share is read.
        root.callDispatchResized();
        activity.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.4f, DeviceUtil.getSoftKeyboardHeightPercent(), 0.01f);

        display.setHeight(full);
        root.callDispatchResized();
        activity.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // Restoring full height gives exactly 0.
        assertEquals(0f, DeviceUtil.getSoftKeyboardHeightPercent(), 0f);
    }

    @Test
    public void vibrateAndFirstScene() {
        DeviceUtil.vibrate(300);
        assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        DeviceUtil.firstSceneLoaded();
        // Expected as the first entry under the Cocos2dxActivity tag.
        assertEquals("setFirstSceneLoaded true", ShadowLog.getLogsForTag("Cocos2dxActivity").get(0).msg);
    }

    @Test
    public void networkTypeFollowsConnectivity() {
        ShadowConnectivityManager cm = shadowOf(activity.getSystemService(ConnectivityManager.class));
        // Cleared so only the network added next is active.
        cm.clearAllNetworks();
        cm.addNetwork(ShadowNetwork.newInstance(2), info(ConnectivityManager.TYPE_WIFI, "WIFI"));
        String types = broadcast();
        cm.removeNetwork(ShadowNetwork.newInstance(2));
        cm.addNetwork(ShadowNetwork.newInstance(1), info(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
        types += broadcast();
        cm.clearAllNetworks();
        types += broadcast();
        // Each broadcast appends the type and a space: WiFi, then Cellular, then Offline once no
        // network is left.
        assertEquals("WiFi Cellular Offline ", types);
        assertFalse(DeviceUtil.hasNetwork());
    }

    private static NetworkInfo info(int type, String name) {
        NetworkInfo n = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is written to the field directly because newInstance, as called here,
        // takes no name.
        ReflectionHelpers.setField(n, "mTypeName", name);
        return n;
    }

    private String broadcast() {
        // The broadcast is followed by an idle so the receiver has run before the type is read.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return DeviceUtil.getNetworkType() + " ";
    }
}
