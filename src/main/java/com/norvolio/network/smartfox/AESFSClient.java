/*
 * Wraps a SmartFox client so its TCP socket events pass through this object before they reach the
 * BitSwarm engine. The constructor takes the engine and its TCP socket layer, then resetListener
 * replaces the socket's listeners with four that route connect, disconnect, data and error events
 * to the on* methods here. Those methods call the engine's own declared handlers by reflection,
 * and the close handler first resets the engine's reconnection delay from lastSyncTime. Once
 * setRemove has been called, connect and data events disconnect the client instead of being passed
 * on.
 */
package com.norvolio.network.smartfox;

import com.norvolio.utils.LogUtil;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import sfs2x.client.SmartFox;
import sfs2x.client.bitswarm.BitSwarmClient;
import sfs2x.client.bitswarm.BitSwarmEvent;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.core.sockets.TCPSocketLayer;
import sfs2x.client.util.ByteArray;

public class AESFSClient {
  private final String TAG = AESFSClient.class.getSimpleName();
  private SmartFox sfsClient;
  private BitSwarmClient socketEngine;
  private TCPSocketLayer socket;
  /**
   * Per-instance monitor held while the close and error handlers are invoked on the engine, so
   * those two calls from this client never overlap.
   */
  private Object lock = new Object();
  private AESFSClient sIntance = this;
  /**
   * Epoch milliseconds of the last sync, starting at construction time; both reconnection-delay
   * calculations count down from it.
   */
  private long lastSyncTime;
  /**
   * Set only by setRemove and never cleared here; while true, connect and data events tear the
   * connection down.
   */
  private boolean isRemove;
  private static final boolean DEBUG_SFS = false;

  public AESFSClient(SmartFox sfsClient) {
    super();

    this.sfsClient = sfsClient;
    this.socketEngine = this.sfsClient.getSocketEngine();
    // The cast assumes the engine's socket is a TCPSocketLayer; any other layer makes the
    // constructor throw ClassCastException.
    this.socket = (TCPSocketLayer) this.socketEngine.getSocket();
    this.lastSyncTime = System.currentTimeMillis();
    this.isRemove = false;
    this.resetListener();
  }

  public void setRemove() {
    isRemove = true;
  }

  public void setLastSyncTime(long lastTime) {
    lastSyncTime = lastTime;
    LogUtil.i(TAG, "------------------------ SetLastSyncTime ------------------------" + this.lastSyncTime);
  }

  public void resetListener() {
    LogUtil.i(TAG, "------------------------ Reset Listener Begin ------------------------");
    this.socketEngine.addEventListener("", new IEventListener() {
      public void dispatch(BaseEvent event) throws SFSException {
        onConnectRetry();
      }
    });
    // Clears every listener on the socket's dispatcher, so the four added below are the only
    // socket handlers and a repeat call does not stack copies on the socket.
    socket.getDispatcher().removeAll();
    this.socket.addEventListener("OnConnect", new IEventListener() {
      public void dispatch(BaseEvent event) {
        sIntance.onSocketConnect();
      }
    });
    this.socket.addEventListener("OnDisconnect", new IEventListener() {
      public void dispatch(BaseEvent event) {
        sIntance.onSocketClose();
      }
    });

    this.socket.addEventListener("OnData", new IEventListener() {
      public void dispatch(BaseEvent event) throws SFSException {
        sIntance.onSocketData(new ByteArray((byte[]) event.getArguments().get("data")));
      }
    });
    this.socket.addEventListener("OnError", new IEventListener() {
      public void dispatch(BaseEvent event) {
        sIntance.onSocketError((String) event.getArguments().get("message"));
      }
    });
    LogUtil.i(TAG, "------------------------ Reset Listener End ------------------------");
  }

  public void onConnectRetry() {
    // The delay is what remains of a 2.5 s window after the last sync, truncated to whole seconds
    // with a 1 s minimum: a sync 1 s ago leaves 1500 ms, so 1 s; a sync 10 s ago gives a negative
    // value, so still 1 s.
    double rt = this.lastSyncTime + 2500L - System.currentTimeMillis();
    this.socketEngine.setReconnectionSeconds(Math.max(1, (int) (0.001 * rt)));
    LogUtil.i(TAG, "------------------------ onConnectRetry ------------------------" + this.socketEngine.getReconnectionSeconds());
  }

  public void onSocketConnect() {
    LogUtil.e(TAG, "-----------## onSocketConnect ##-----------------");
    // A removed client drops the connection instead of completing it
    if (isRemove) {
      sfsClient.disconnect();
      return;
    }

    String methodName = "onSocketConnect";
    try {
      // Runs the engine's own declared onSocketConnect; setAccessible lets the call through even
      // if that method isn't public. Reflection failures are only logged, so in that case the
      // engine never sees the connect.
      Method e = BitSwarmClient.class.getDeclaredMethod(methodName);
      e.setAccessible(true);
      e.invoke(this.socketEngine);
    } catch (NoSuchMethodException ex) {
      LogUtil.e(TAG, "Error onSocketConnect: ", ex);
    } catch (IllegalAccessException ex) {
      LogUtil.e(TAG, "Error onSocketConnect: ", ex);
    } catch (InvocationTargetException ex) {
      LogUtil.e(TAG, "Error onSocketConnect: ", ex);
    }

  }

  public void onSocketClose() {
    LogUtil.e(TAG, "-----------## onSocketClose ##-----------------" + this.socketEngine.getReconnectionSeconds());
    String methodName = "onSocketClose";

    try {
      // Same countdown as onConnectRetry but over a 25 s window: a sync 5 s ago leaves 20000 ms,
      // so 20 s; anything older than 24 s falls to the 1 s minimum.
      long rt = this.lastSyncTime + 25000L - System.currentTimeMillis();
      this.socketEngine.setReconnectionSeconds(Math.max(1, (int) (rt * 0.001F)));
      LogUtil.e(TAG, "-----------## onSocketClose ##-----------------" + this.socketEngine.getReconnectionSeconds() + "  " + System.currentTimeMillis() + " " + rt);

      Method e = BitSwarmClient.class.getDeclaredMethod(methodName);
      e.setAccessible(true);
      synchronized (lock) {
        e.invoke(this.socketEngine);
      }
    } catch (NoSuchMethodException ex) {
      ex.printStackTrace();
    } catch (IllegalAccessException ex) {
      ex.printStackTrace();
    } catch (InvocationTargetException ex) {
      ex.printStackTrace();
    }

  }

  @SuppressWarnings("unchecked")
  public void onSocketData(ByteArray byteArray) throws SFSException {
    LogUtil.e(TAG, "-----------## onSocketData ##-----------------");
    // A removed client ignores incoming data and disconnects
    if (isRemove) {
      sfsClient.disconnect();
      return;
    }
    // delegate the request to the protocol codec
    try {
      // The engine's IO handler decodes the bytes; any exception is logged and turned into a
      // "dataError" event on the engine dispatcher, with the error's toString as "message".
      this.socketEngine.getIoHandler().onDataRead(byteArray);
    } catch (Exception error) {
      LogUtil.e(TAG, "## SocketDataError: " + error.getMessage(), error);

      // Manually dispatch a dataError event
      BitSwarmEvent evt = new BitSwarmEvent("dataError");

      Map<String, Object> evtParams = new HashMap<String, Object>();
      evtParams.put("message", error.toString());
      evt.setArguments(evtParams);

      socketEngine.getDispatcher().dispatchEvent(evt);
    }
  }

  public void onSocketError(String errorMessage) {
    LogUtil.e(TAG, "-----------## onSocketError ##-----------------");
    String methodName = "onSocketError";

    try {
      // Looks up the one-argument variant that takes the error text and invokes it under the lock,
      // as onSocketClose does; reflection failures only print a stack trace.
      Method e = BitSwarmClient.class.getDeclaredMethod(methodName, String.class);
      e.setAccessible(true);

      synchronized (lock) {
        e.invoke(this.socketEngine, errorMessage);
      }
    } catch (NoSuchMethodException ex) {
      ex.printStackTrace();
    } catch (IllegalAccessException ex) {
      ex.printStackTrace();
    } catch (InvocationTargetException ex) {
      ex.printStackTrace();
    }

  }

}
