/*
 * Keeps one lazily created game-server client, built together with its AESFSClient wrapper in
 * onCreate, and answers status questions from it. Until onCreate runs the client is null, so
 * isSFSInit and isConnected return false and getCurSelf and getCurRoom return null.
 */
package com.norvolio.network.smartfox;

import org.cocos2dx.lib.Cocos2dxActivity;

import sfs2x.client.SmartFox;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.User;

/**
 * Holds the game-server client, wrapped in an AESFSClient, and answers the app's questions about it.
 */
public class SFSSDKManager {
  private static SFSSDKManager sInstance = null;
  private SmartFox sfsClient;
  private AESFSClient aeClient;

  public static SFSSDKManager getInstance() {
    if (sInstance == null)
      sInstance = new SFSSDKManager();
    return sInstance;
  }

  /**
   * Each call replaces any earlier client and wrapper; the activity argument is not used here.
   */
  public void onCreate(Cocos2dxActivity activity) {
    sfsClient = new SmartFox();
    aeClient = new AESFSClient(sfsClient);
  }

  public boolean isSFSInit() {
    return sfsClient != null;
  }

  public boolean isConnected() {
    return sfsClient != null && sfsClient.isConnected();
  }

  public User getCurSelf() {
    return sfsClient == null ? null : sfsClient.getMySelf();
  }

  public Room getCurRoom() {
    return sfsClient == null ? null : sfsClient.getLastJoinedRoom();
  }
}
