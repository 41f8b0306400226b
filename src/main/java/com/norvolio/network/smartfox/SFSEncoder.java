/*
 * Builds SmartFox requests from a command name and a string payload. Callers first store the user
 * name, zone and current room on an instance; encode then picks the request type by a
 * case-insensitive match on cmd and reads those stored fields. Login and extension payloads are
 * hex strings that createSFSObject decodes into a byte array under the key "m".
 */
package com.norvolio.network.smartfox;

import com.norvolio.utils.LogUtil;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.entities.Room;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.IRequest;
import sfs2x.client.requests.JoinRoomRequest;
import sfs2x.client.requests.LeaveRoomRequest;
import sfs2x.client.requests.LoginRequest;
import sfs2x.client.requests.LogoutRequest;
import sfs2x.client.requests.PublicMessageRequest;
import sfs2x.client.util.ByteArray;

/**
 * 类描述：这是一个辅助的工具类 专门用于将从Js 发送过来数据数 转换为SFS 服务器可读取的请求Request
 *
 */
public class SFSEncoder {
  private static final String TAG = SFSEncoder.class.getSimpleName();
  private String strUserName;
  private String strZoneName;
  /**
   * Nothing in this class changes it, so login requests always carry an empty password.
   */
  private String strPassword = "";
  private Room curRoom;

  public void setUserName(String strUserName) {
    if (strUserName == null)
      this.strUserName = "";
    else
      this.strUserName = strUserName;
  }

  public void setZoneName(String strZoneName) {
    if (strZoneName == null)
      this.strZoneName = "";
    else
      this.strZoneName = strZoneName;
  }

  public void setCurRoom(Room room) {
    this.curRoom = room;
  }

  /**
   * A null or unrecognized cmd returns null. Because user name and zone are stored only through
   * their setters, a login built before those setters run passes null for them.
   */
  public IRequest encode(String extensionCmd, String cmd, String strSFSObj, boolean useCurRoom) {
    if (cmd == null)
      return null;
    if (cmd.equalsIgnoreCase("LoginRequest")) {
      return new LoginRequest(strUserName,  strPassword, strZoneName, createSFSObject(strSFSObj));
    } else if (cmd.equalsIgnoreCase("LogoutRequest")) {
      return new LogoutRequest();
    } else if (cmd.equalsIgnoreCase("JoinRoomRequest")) {
      String roomName = "";
      try {
        JSONObject jObj = new JSONObject(strSFSObj);
        // If the payload isn't JSON or has no "room" key, the error is logged and the join goes
        // ahead with an empty room name.
        roomName = jObj.getString("room");
      } catch (JSONException ex) {
        LogUtil.e(TAG, "There is a error on convet to json", ex);
      }

      return new JoinRoomRequest(roomName);
    } else if (cmd.equalsIgnoreCase("LeaveRoomRequest")) {
      return new LeaveRoomRequest();
    } else if (cmd.equalsIgnoreCase("ExtensionRequest")) {
      ISFSObject sfsObj = this.createSFSObject(strSFSObj);
      // The current room is attached only when useCurRoom is true, and it may still be null if
      // setCurRoom was never called.
      return new ExtensionRequest(extensionCmd, sfsObj, useCurRoom ? this.curRoom : null);
    } else if (cmd.equalsIgnoreCase("KeepConnection")) {
      // The keep-alive is an extension request named "keepconnection" that carries the client's
      // current epoch milliseconds under "t".
      SFSObject sfsObj = SFSObject.newInstance();
      sfsObj.putLong("t", System.currentTimeMillis());
      return new ExtensionRequest("keepconnection", sfsObj);
    } else if (cmd.equalsIgnoreCase("PublicMessageRequest")) {
      return new PublicMessageRequest(strSFSObj, null, curRoom);
    }
    return null;
  }

  /**
   * Decodes two hex characters per byte: "0aff" gives 0x0a, 0xff. An odd final character is
   * ignored, a non-hex pair throws NumberFormatException, and a null or "null" input stores an
   * empty byte array.
   */
  public static ISFSObject createSFSObject(String jsonObj) {
    ISFSObject obj = SFSObject.newInstance();

    String elemValue = null;
    ByteArray byteArr = new ByteArray();
    if (jsonObj == null || "null".equals(jsonObj)) {

    } else {
      // the input is a hex string: every two characters form one byte
      for (int i = 0; i < jsonObj.length() / 2; ++i) {
        elemValue = jsonObj.substring(2 * i, 2 * i + 2);
        byteArr.writeByte((byte) (Integer.parseInt(elemValue, 16) & 0xFF));
      }
    }
    obj.putByteArray("m", byteArr.getBytes());

    return obj;
  }



}
