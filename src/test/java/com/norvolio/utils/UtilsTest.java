/*
 * Robolectric tests check EncodeUtil's hex and JSON conversions, including SmartFox object dumps,
 * StringUtil's key/value formatting, and NetWorkStateReceiver's reaction to connectivity
 * broadcasts. The receiver is a singleton bound to the activity that started it. The second test
 * reads its fields after each broadcast, including one sent after that activity is destroyed.
 */
package com.norvolio.utils;

import static com.smartfoxserver.v2.entities.data.SFSDataType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.smartfoxserver.v2.entities.data.*;
import com.smartfoxserver.v2.protocol.serialization.DefaultObjectDumpFormatter;

import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void hexAndDumps() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Each byte becomes two uppercase hex digits; -1 gives FF.
        assertEquals("0AFF", EncodeUtil.ToHexString(new byte[] {10, -1}));
        // Odd length: the trailing digit is dropped, and "41" gives 'A'.
        assertEquals("A", EncodeUtil.FromHexString("414"));
        // The non-hex pair "zz" yields a zero char instead of failing.
        assertEquals("\0B", EncodeUtil.FromHexString("zz42"));
        assertEquals("{\"k\":1}", EncodeUtil.ToJsonString(Map.<String, Object>of("k", 1)));
        SFSObject o = SFSObject.newInstance();
        o.putLong("l", 5);
        SFSArray a = new SFSArray();
        a.add(new SFSDataWrapper(UTF_STRING, "s"));
        a.add(new SFSDataWrapper(SFS_OBJECT, o));
        a.add(new SFSDataWrapper(SFS_ARRAY, new SFSArray()));
        // CLASS wrappers dump as the value's class name, here java.lang.Integer.
        a.add(new SFSDataWrapper(CLASS, 1));
        byte[] b = {1, -1};
        a.add(new SFSDataWrapper(BYTE_ARRAY, b));
        SFSObject top = SFSObject.newInstance();
        top.put("a", new SFSDataWrapper(SFS_ARRAY, a));
        top.put("o", new SFSDataWrapper(SFS_OBJECT, o));
        top.putByteArray("b", b);
        top.put("c", new SFSDataWrapper(CLASS, "x"));
        String dump = DefaultObjectDumpFormatter.prettyPrintByteArray(b);
        // Keys are quoted and members separated by ';'; arrays sit in braces with unquoted
        // strings, byte arrays use prettyPrintByteArray, and CLASS values show their class name.
        assertEquals("{\"a\": {s;{\"l\": 5};{};java.lang.Integer;" + dump + "};\"o\": {\"l\": 5};\"b\": " + dump
                + ";\"c\": java.lang.String}", EncodeUtil.ToJsonString(top));
        // Byte arrays become quoted uppercase hex, numbers stay unquoted and strings are quoted.
        assertEquals("\"k\":\"01FF\" \"i\":2 \"s\":\"v\"", StringUtil.toJsonKeyValue("k", b) + " "
                + StringUtil.toJsonKeyValue("i", 2) + " " + StringUtil.toJsonKeyValue("s", "v"));
    }

    @Test
    public void connectivityBroadcastUpdatesState() {
        ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
        NetWorkStateReceiver r = NetWorkStateReceiver.getInstance();
        // The singleton receiver holds the started activity as its context.
        assertSame(c.get(), r.mContext);
        ShadowConnectivityManager cm = shadowOf(c.get().getSystemService(ConnectivityManager.class));
        cm.clearAllNetworks();
        cm.addNetwork(ShadowNetwork.newInstance(2), info(ConnectivityManager.TYPE_WIFI, "WIFI"));
        String states = broadcast(c, r);
        cm.removeNetwork(ShadowNetwork.newInstance(2));
        cm.addNetwork(ShadowNetwork.newInstance(1), info(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
        states += broadcast(c, r);
        // After destroy, the third broadcast leaves the state as it was, so hasNetwork stays true
        // even though the networks are cleared.
        c.destroy();
        cm.clearAllNetworks();
        states += broadcast(c, r);
        assertEquals("true true false,true false true,true false true,", states);
    }

    private static NetworkInfo info(int type, String name) {
        NetworkInfo n = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(n, "mTypeName", name);
        return n;
    }

    private static String broadcast(ActivityController<AppActivity> c, NetWorkStateReceiver r) {
        c.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Each triple is hasNetwork, last WiFi status and last mobile status, ending with a comma.
        return r.hasNetwork() + " " + r.lastWIFIStatus + " " + r.lastMobileStatus + ",";
    }
}
