/*
 * Robolectric tests of the game-server layer. SFSEncoder turns a command name and a hex payload
 * into a SmartFox request, and SFSDecoder renders events, users, rooms and SFS data as JSON text.
 * AESFSClient reacts to socket events, and SFSSDKManager answers from the client that
 * AppActivity.onCreate builds. Setup reads that client out of the manager so tests can set the
 * current user and room, which the decoder's output depends on.
 */
package com.norvolio.network.smartfox;

import static com.smartfoxserver.v2.entities.data.SFSDataType.*;
import static org.junit.Assert.*;

import com.smartfoxserver.v2.entities.data.*;

import java.lang.reflect.Field;
import java.util.*;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.*;
import sfs2x.client.entities.variables.*;
import sfs2x.client.requests.*;

@RunWith(RobolectricTestRunner.class)
public class SmartFoxTest {
    private SmartFox sfs;

    @Before
    public void start() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        // sfsClient is private; reflection hands the test the exact client the manager holds, so
        // events fired on it change what the manager reports.
        Field f = SFSSDKManager.class.getDeclaredField("sfsClient");
        f.setAccessible(true);
        sfs = (SmartFox) f.get(SFSSDKManager.getInstance());
    }

    /**
     * Dispatches an event carrying one argument through the socket's dispatcher, the path a real
     * connect, data, error or disconnect takes.
     */
    private static void fire(SmartFox s, String type, String key, Object value) {
        BaseEvent e = new BaseEvent(type);
        e.getArguments().put(key, value);
        s.getSocketEngine().getSocket().getDispatcher().dispatchEvent(e);
    }

    /**
     * Reads the byte array the encoder stored under key m in a request's parameters.
     */
    private static byte[] m(ISFSObject o) {
        return (byte[]) o.get("m").getObject();
    }

    @Test
    public void encodeBuildsEachRequest() {
        SFSEncoder enc = new SFSEncoder();
        Room room = new SFSRoom(3, "t", "g");
        enc.setUserName(null);
        enc.setZoneName("Z");
        enc.setCurRoom(room);
        // A null command name and an unrecognized name both yield null.
        assertNull(enc.encode("c", null, "", true));
        assertNull(enc.encode("c", "Unknown", "", true));
        // The payload 0aff1 is read as hex pairs: 0a gives 10, ff gives -1, and the odd trailing
        // digit is dropped. The login takes zone Z, with an empty user name and an empty password.
        LoginRequest login = (LoginRequest) enc.encode(null, "loginrequest", "0aff1", false);
        assertEquals("|Z|", login.getUserName() + "|" + login.getZoneName() + "|" + login.getPassword());
        assertArrayEquals(new byte[] {10, -1}, m(login.getParams()));
        assertTrue(enc.encode(null, "LogoutRequest", null, false) instanceof LogoutRequest);
        assertTrue(enc.encode(null, "LeaveRoomRequest", null, false) instanceof LeaveRoomRequest);
        assertEquals("lobby", ((JoinRoomRequest) enc.encode(null, "JoinRoomRequest", "{\"room\":\"lobby\"}", false)).getId());
        assertEquals("", ((JoinRoomRequest) enc.encode(null, "JoinRoomRequest", "{}", false)).getId());
        // The text null encodes as an empty byte array. Flag true attaches the current room to the
        // extension request, while flag false leaves it null.
        ExtensionRequest ext = (ExtensionRequest) enc.encode("bet", "ExtensionRequest", "null", true);
        assertSame(room, ext.getRoom());
        assertEquals("bet", ext.getCmd());
        assertEquals(0, m(ext.getParams()).length);
        assertNull(((ExtensionRequest) enc.encode("bet", "ExtensionRequest", "01", false)).getRoom());
        long now = System.currentTimeMillis();
        // KeepConnection ignores the payload and sends the command keepconnection with a t
        // parameter no earlier than the time read just before.
        ExtensionRequest keep = (ExtensionRequest) enc.encode(null, "KeepConnection", null, true);
        assertEquals("keepconnection", keep.getCmd());
        assertTrue((Long) keep.getParams().get("t").getObject() >= now);
        // Public messages keep the payload as text instead of decoding it, and target the current
        // room even with the flag false.
        PublicMessageRequest msg = (PublicMessageRequest) enc.encode(null, "PublicMessageRequest", "6869", false);
        assertEquals("6869", msg.getMessage());
        assertSame(room, msg.getRoom());
        assertThrows(NumberFormatException.class, () -> SFSEncoder.createSFSObject("zz"));
    }

    @Test
    public void eventsToJson() throws Exception {
        // Each event argument becomes a JSON field by its type, but the Long argument skip is
        // expected to be left out. The current user is added under user together with its
        // variables.
        SFSUser me = new SFSUser(1, "me", true);
        me.setVariable(new SFSUserVariable("n", "Ann"));
        sfs.setMySelf(me);
        SFSObject o = SFSObject.newInstance();
        o.putLong("l", 5);
        Map<String, Object> args = new HashMap<>(Map.of("b", true, "i", 2, "s", "q\"", "o", o, "u", new SFSUser(2, "x", false),
                "a", new ArrayList<>(List.of("p")), "r", new SFSRoom(4, "t", "g"), "h", (short) 6, "skip", 7L));
        BaseEvent e = new BaseEvent("roomJoin");
        e.setArguments(args);
        JSONObject j = new JSONObject(SFSDecoder.SFSEventtoJsonString(e));
        assertEquals("true 2 q\" 5 x p t 6 false Ann", j.get("b") + " " + j.get("i") + " " + j.get("s") + " "
                + j.getJSONObject("o").get("l") + " " + j.getJSONObject("u").get("name") + " " + j.getJSONArray("a").get(0) + " "
                + j.getJSONObject("r").get("name") + " " + j.get("h") + " " + j.has("skip") + " "
                + j.getJSONObject("user").getJSONObject("variables").getJSONObject("n").get("value"));
        e = new BaseEvent("publicMessage");
        e.getArguments().put("sender", me);
        e.getArguments().put("message", "hi\n\tall");
        String raw = SFSDecoder.SFSEventtoJsonString(e);
        // Newline and tab must be escaped so the output parses. The test expects id to hold the
        // sender's name and name to hold its variable n.
        assertFalse(raw.matches("(?s).*[\\x00-\\x1f].*")); // no raw control character in a JSON string
        j = new JSONObject(raw);
        assertEquals("me Ann hi\n\tall", j.get("id") + " " + j.get("name") + " " + j.get("msg"));
        assertEquals("{}", SFSDecoder.SFSEventtoJsonString(new BaseEvent("x")));

        SFSArray arr = new SFSArray();
        arr.add(new SFSDataWrapper(UTF_STRING, "a"));
        arr.add(new SFSDataWrapper(LONG, 5L));
        arr.add(new SFSDataWrapper(UTF_STRING, "b"));
        // On an array only the body is rendered, with string items keyed by index; the Long item
        // leaves an empty slot between two commas.
        assertEquals("\"0\":\"a\",,\"2\":\"b\"", SFSDecoder.ToJsonString(arr));
        SFSObject top = SFSObject.newInstance();
        top.put("n", new SFSDataWrapper(SFS_OBJECT, o));
        top.put("a", new SFSDataWrapper(SFS_ARRAY, arr));
        top.putByteArray("y", new byte[] {1, -1});
        top.put("c", new SFSDataWrapper(CLASS, "x"));
        // Inside an object, nested objects become JSON objects and arrays take a brace form with
        // semicolon-separated values. Byte arrays become uppercase hex, and a CLASS value is
        // written unquoted as its class name.
        assertEquals("\"k\":{\"n\":{\"l\":5},\"a\":{a;5;b},\"y\":\"01FF\",\"c\":java.lang.String}", SFSDecoder.toJsonKeyValue("k", top));
    }

    @Test
    public void userAndRoomJson() throws Exception {
        SFSUser u = new SFSUser(7, "u", false);
        u.setPlayerId(2);
        Object[] vals = {null, true, 3, 1.5, "s", SFSObject.newInstance(), new SFSArray()};
        for (int i = 0; i < vals.length; i++)
            u.setVariable(new SFSUserVariable("v" + i, vals[i]));
        // playerId stays absent until the client has a last joined room, here a game room.
        assertFalse(new JSONObject(SFSDecoder.ToJsonString(u)).has("playerId"));
        SFSRoom room = new SFSRoom(9, "t", "g");
        room.setGame(true);
        room.setMaxUsers(5);
        SFSRoomVariable pot = new SFSRoomVariable("pot", 100);
        pot.setPersistent(true);
        pot.setPrivate(true);
        room.setVariable(pot);
        sfs.setLastJoinedRoom(room);
        JSONObject j = new JSONObject(SFSDecoder.ToJsonString(u));
        assertEquals(2, j.getInt("playerId"));
        StringBuilder got = new StringBuilder();
        for (int i = 0; i < vals.length; i++) {
            JSONObject v = j.getJSONObject("variables").getJSONObject("v" + i);
            got.append(v.get("type")).append(v.opt("value")).append(',');
        }
        // Each variable reports a type name and a value; object and array values come out as null.
        assertEquals("Nullnull,Booltrue,Int3,Double1.5,Strings,Objectnull,Arraynull,", got.toString());
        assertFalse(new JSONObject(SFSDecoder.ToJsonString(new SFSUser(8, "w", false))).has("playerId"));
        JSONObject r = new JSONObject(SFSDecoder.ToJsonString((Room) room));
        JSONObject v = r.getJSONObject("variables").getJSONObject("pot");
        assertEquals("true 5 false true true Int 100", r.get("isGame") + " " + r.get("maxUsers") + " " + r.get("isHidden")
                + " " + v.get("isPersistent") + " " + v.get("isPrivate") + " " + v.get("type") + " " + v.get("value"));
        // A null room renders as the empty string, not as JSON.
        assertEquals("", SFSDecoder.ToJsonString((Room) null));
    }

    @Test
    public void clientForwardsSocketEvents() {
        SmartFox s = new SmartFox();
        List<String> seen = new ArrayList<>();
        for (String t : new String[] {"connect", "disconnect", "ioError", "data", "dataError"})
            s.getSocketEngine().addEventListener(t, ev -> seen.add(ev.getType() + " " + ev.getArguments().get("message")));
        AESFSClient c = new AESFSClient(s);
        c.resetListener();
        fire(s, "OnConnect", null, null);
        assertTrue(s.isConnected());
        fire(s, "OnData", "data", new byte[] {1});
        // An empty packet is forwarded as dataError carrying the SFSException text, while the
        // one-byte packet yields data.
        fire(s, "OnData", "data", new byte[0]);
        fire(s, "OnError", "message", "lost");
        // The expected reconnection delay follows the last sync time: a sync 9500 ms before the
        // disconnect leaves 15 seconds, and a sync time of 0 leaves 1.
        c.setLastSyncTime(System.currentTimeMillis() - 9500);
        fire(s, "OnDisconnect", null, null);
        assertFalse(s.isConnected());
        assertEquals(15, s.getSocketEngine().getReconnectionSeconds());
        c.setLastSyncTime(0);
        fire(s, "OnDisconnect", null, null);
        assertEquals(1, s.getSocketEngine().getReconnectionSeconds());
        fire(s, "OnConnect", null, null);
        // After setRemove, incoming data is expected to disconnect the client, and a later connect
        // event is ignored, so it stays disconnected.
        c.setRemove();
        fire(s, "OnData", "data", new byte[] {1});
        assertFalse(s.isConnected());
        fire(s, "OnConnect", null, null);
        assertFalse(s.isConnected());
        assertEquals("[connect null, data null, dataError com.smartfoxserver.v2.exceptions.SFSException: Unexpected empty packet, "
                + "ioError lost, disconnect null, disconnect null, connect null, disconnect null]", seen.toString());
    }

    @Test
    public void managerAnswersFromItsClient() throws Exception {
        SFSSDKManager mgr = SFSSDKManager.getInstance();
        // AppActivity.onCreate has built the client, so it is initialized but not connected, with
        // no user or room yet.
        assertTrue(mgr.isSFSInit());
        assertFalse(mgr.isConnected());
        assertNull(mgr.getCurSelf());
        assertNull(mgr.getCurRoom());
        fire(sfs, "OnConnect", null, null);
        assertTrue(mgr.isConnected());
    }
}
