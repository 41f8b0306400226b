/*
 * Turns SmartFox client objects into JSON text by building strings by hand. SFSEventtoJsonString
 * walks an event's argument map, sends each value to the toJsonKeyValue overload for its type, and
 * adds extra fields for room-join and public-message events. Users and rooms go through
 * ToJsonString, which serializes their variable lists through UserToJsonString or RoomToJsonString
 * and the Variable overload of toJsonKeyValue. The current room and the own user are read from the
 * SFSSDKManager singleton.
 */
package com.norvolio.network.smartfox;

import android.util.Log;

import com.norvolio.utils.EncodeUtil;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSDataType;
import com.smartfoxserver.v2.entities.data.SFSDataWrapper;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.SFSRoom;
import sfs2x.client.entities.SFSUser;
import sfs2x.client.entities.User;
import sfs2x.client.entities.variables.RoomVariable;
import sfs2x.client.entities.variables.UserVariable;
import sfs2x.client.entities.variables.Variable;

/**
 * 类描述：这是一个辅助的工具类 专门用于将从服务器收到的数据数 转换为Json 格式
 *
 */
public class SFSDecoder {
  private static String TAG = SFSDecoder.class.getCanonicalName();

  /**
   * Each handled entry is written with a trailing comma, which is trimmed at the end. Values of
   * any type not listed in the chain (for example Long or Double) are skipped without output, and
   * the keys come out in the map's iteration order.
   */
  public static String SFSEventtoJsonString(BaseEvent evt) {
    StringBuilder sb = new StringBuilder();
    sb.append("{");
    Map<String, Object> args = evt.getArguments();
    Iterator<Map.Entry<String, Object>> iter = args.entrySet().iterator();
    while(iter.hasNext()) {
      Map.Entry<String, Object> elem = iter.next();
      Object value = elem.getValue();      
      String key = elem.getKey();
      if ( value instanceof Boolean) {        
        sb.append(toJsonKeyValue(key, (Boolean)value));
        sb.append(",");
      } 
      else if ( value instanceof Integer)  {
        sb.append(toJsonKeyValue(key, (Integer)value));
        sb.append(",");
      } 
      else if ( value instanceof String) {
        sb.append(toJsonKeyValue(key, (String)value));
        sb.append(",");
      }
      else if ( value instanceof SFSObject) {
        SFSObject sobj = (SFSObject)value; 
        sb.append(toJsonKeyValue(key, sobj));
        sb.append(",");
      } 
      else if ( value instanceof SFSUser) {
        SFSUser sUser = (SFSUser)value;
        sb.append(toJsonKeyValue(key, sUser));
        sb.append(",");
      }
      else if ( value instanceof ArrayList) {
        ArrayList<String> sList = (ArrayList<String>) value;
        sb.append(toJsonKeyValue(key, sList));
        sb.append(",");
      }
      else if ( value instanceof SFSRoom ) {
        SFSRoom sRoom = (SFSRoom) value;
        sb.append(toJsonKeyValue(key, sRoom));
        sb.append(",");
      }
      else if ( value instanceof Short) {
        sb.append(toJsonKeyValue(key, (Short)value));
        sb.append(",");
      }
    } 

    // The event type match ignores case. For "roomJoin", the local user from SFSSDKManager is
    // added under "user". For "publicMessage", the sender's name, its "n" user variable and the
    // message text are added as id, name and msg, next to the raw arguments already written.
    if (evt.getType().equalsIgnoreCase("roomJoin")) {
      sb.append(toJsonKeyValue("user",(SFSUser)SFSSDKManager.getInstance().getCurSelf()));
      sb.append(",");
    } else if (evt.getType().equalsIgnoreCase("publicMessage")) {
      sb.append(toJsonKeyValue("id",((SFSUser)args.get("sender")).getName()));
      sb.append(",");
      // Throws NullPointerException if the sender has no "n" variable, because getVariable's
      // result is used directly.
      sb.append(toJsonKeyValue("name",((SFSUser)args.get("sender")).getVariable("n").getStringValue()));
      sb.append(",");
      sb.append(toJsonKeyValue("msg",(String)args.get("message")));
      sb.append(",");
    } 
    // With no entries the builder holds only "{" (length 1), so nothing is deleted and the result
    // is "{}". Otherwise the last character is the trailing comma: "{\"a\":1," becomes
    // "{\"a\":1}".
    if (sb.length()>1)
      sb.deleteCharAt(sb.length() - 1);
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * The numeric and boolean overloads write the value unquoted, and the key is inserted as is,
   * with no escaping.
   */
  public static String toJsonKeyValue(String key, int value) {
    return "\"" + key + "\":" + Integer.toString(value); 
  }
  
  public static String toJsonKeyValue(String key, long value) {
    return "\"" + key + "\":"+ Long.toString(value);
  }
  
  public static String toJsonKeyValue(String key, double value) {
    return "\"" + key + "\":" + Double.toString(value);
  }
  
  public static String toJsonKeyValue(String key, boolean value) {
    return "\"" + key + "\":" + Boolean.toString(value); 
  }
  
  /**
   * Bytes become a quoted hex string produced by EncodeUtil.ToHexString.
   */
  public static String toJsonKeyValue(String key, byte[] value ) {
  
    return "\""+key+"\":\"" + EncodeUtil.ToHexString(value) + "\"";
  }
  
  public static String toJsonKeyValue(String key, String value ) {
    // escape backslashes, quotes and control characters so the value stays inside its JSON string
    String escaped = value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"");
    for (char c = 0; escaped != null && c < 0x20; c++)
      if (escaped.indexOf(c) >= 0)
        escaped = escaped.replace(String.valueOf(c), String.format("\\u%04x", (int) c));
    return "\""+key+"\":\""+ escaped+"\"";
  }
  
  /**
   * Each element is treated as a String and written between quotes by concatenation, with commas
   * only between items, so an empty list gives "key":[].
   */
  public static String toJsonKeyValue(String key, ArrayList values ) {
    StringBuilder sb = new StringBuilder();
    sb.append("\"" + key + "\":[");
    Iterator<String> iter = values.iterator();
    while( iter.hasNext() ) {
      String value = iter.next();      
      sb.append("\"" + value +"\"");
      if ( iter.hasNext() )
        sb.append(",");
    }
    sb.append(']');
    return sb.toString();
  }

  /**
   * Always starts with the variable's name. Object and Array types add only a type, with no value,
   * and an unknown type id adds nothing after the name.
   */
  public static String toJsonKeyValue(Variable var) {
    StringBuilder sb = new StringBuilder();
    sb.append(toJsonKeyValue("name", var.getName()));
    
    // variable type ids: 0 null, 1 bool, 2 int, 3 double, 4 string, 5 object, 6 array
    switch(var.getType()) {
      case 1:
        sb.append(",");
        sb.append("\"type\":\"Bool\",");
        sb.append(toJsonKeyValue("value", var.getBoolValue()));
        break;
        
      case 3:
        sb.append(",");
        sb.append("\"type\":\"Double\",");
        sb.append(toJsonKeyValue("value", var.getDoubleValue()));
        break;
        
      case 2:
        sb.append(",");
        sb.append("\"type\":\"Int\",");
        sb.append(toJsonKeyValue("value", var.getIntValue()));
        break;
        
      case 0: 
        sb.append(",");
        sb.append("\"type\":\"Null\",");
        sb.append("\"value\":null");
        break;

      case 5: 
        sb.append(",");
        sb.append("\"type\":\"Object\"");
        break;

      case 4: 
        sb.append(",");
        sb.append("\"type\":\"String\",");
        sb.append(toJsonKeyValue("value", var.getStringValue()));
        break;
        
      case 6: 
        sb.append(",");
        sb.append("\"type\":\"Array\"");
        break;

      default: break;

    }
    return sb.toString();
  }
  
  /**
   * Walks the object's keys and recurses for nested objects. Arrays go through
   * EncodeUtil.ToJsonString and byte arrays become hex. A CLASS entry writes only the class name,
   * and any other type writes the wrapped object's toString, both without quotes.
   */
  public static String toJsonKeyValue(String key, SFSObject sfsobj) {
    StringBuilder sb = new StringBuilder();
    sb.append("\"" + key + "\":{");
    Iterator<String> iter = sfsobj.getKeys().iterator();
    while (iter.hasNext()) {
      String elemKey = iter.next(); 
      SFSDataWrapper dataWrapper = sfsobj.get( elemKey);
      if( dataWrapper.getTypeId() == SFSDataType.SFS_OBJECT) {
        SFSObject sfsobj_elem = (SFSObject)dataWrapper.getObject();
        sb.append(toJsonKeyValue(elemKey,sfsobj_elem));
      }
      else if( dataWrapper.getTypeId() == SFSDataType.SFS_ARRAY) {
        sb.append("\""+ elemKey+"\":");
        sb.append(EncodeUtil.ToJsonString((SFSArray) dataWrapper.getObject()));
      }
      else if( dataWrapper.getTypeId() == SFSDataType.BYTE_ARRAY) {
        byte[] bytes = (byte[])dataWrapper.getObject();
        sb.append(toJsonKeyValue(elemKey, bytes));
      }
      else if( dataWrapper.getTypeId() == SFSDataType.CLASS){
        sb.append("\""+ elemKey + "\":");
        sb.append(dataWrapper.getObject().getClass().getName());
      }
      else {
        sb.append("\"" + elemKey + "\":");
        sb.append(dataWrapper.getObject());
      }
      if (iter.hasNext())
        sb.append(',');
    }
    sb.append('}');
    return sb.toString();
  }
  
  public static String toJsonKeyValue(String key, SFSRoom sRoom) {
    String jsonstr_user = "\""+ key + "\":";
    jsonstr_user += ToJsonString(sRoom);
    return jsonstr_user;
  }
  
  public static String toJsonKeyValue(String key, SFSUser sUser) {
    String jsonstr_user = "\""+ key + "\":";
    jsonstr_user += ToJsonString(sUser);
    return jsonstr_user;
  }

  
  /**
   * Writes id, isItMe, name and privilegeId. playerId is added only while SFSSDKManager reports a
   * current room; if getPlayerId throws, the exception is logged and the field is left out. The
   * comma after the last scalar field separates it from the "variables" object.
   */
  public static String ToJsonString(User user) {
    StringBuilder sb = new StringBuilder();
    sb.append("{");
    sb.append(toJsonKeyValue("id",     user.getId()));
    sb.append(",");
    sb.append(toJsonKeyValue("isItMe", user.isItMe()));
    sb.append(",");
    sb.append(toJsonKeyValue("name",   user.getName())); 
    sb.append(",");
    sb.append(toJsonKeyValue("privilegeId", user.getPrivilegeId()));
    sb.append(",");
    if ( SFSSDKManager.getInstance().getCurRoom() != null ) {
      try {
        sb.append(toJsonKeyValue("playerId", user.getPlayerId()));
        sb.append(",");
      } catch(Exception e) {
        Log.d(TAG, e.getMessage() + "\n" + e.getStackTrace());
      }
    }

    sb.append(UserToJsonString(user.getVariables()));
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * A null room yields an empty string rather than a JSON object.
   */
  public static String ToJsonString(Room room) {
    StringBuilder sb = new StringBuilder();
    if ( room != null) {
      sb.append("{");
      sb.append(toJsonKeyValue("id", room.getId()));
      sb.append(",");
      sb.append(toJsonKeyValue("name",     room.getName()));
      sb.append(",");
      sb.append(toJsonKeyValue("groupId",  room.getGroupId())); 
      sb.append(",");
      sb.append(toJsonKeyValue("isGame", room.isGame()));
      sb.append(",");
      sb.append(toJsonKeyValue("isHidden", room.isHidden()));
      sb.append(",");
      sb.append(toJsonKeyValue("isJoined", room.isJoined()));
      
      sb.append(",");
      sb.append(toJsonKeyValue("isPasswordProtected", room.isPasswordProtected()));
      sb.append(",");
      sb.append(toJsonKeyValue("maxSpectators", room.getMaxSpectators()));
      sb.append(",");
      sb.append(toJsonKeyValue("maxUsers",room.getMaxUsers() ));

      sb.append(",");
      sb.append(RoomToJsonString(room.getVariables()));
      sb.append("}");

    }
    return sb.toString();
  }
  
  /**
   * Produces "variables":{...} keyed by variable name, with commas only between entries, so an
   * empty list gives "variables":{}.
   */
  public static String UserToJsonString(List<UserVariable> variables) {
    StringBuilder sb = new StringBuilder();
    sb.append("\"variables\":{");
    
    for(int i = 0; i < variables.size(); ++i) {
      sb.append(ToJsonString(variables.get(i)));
      if(i + 1 < variables.size())
        sb.append(",");
    }
    sb.append("}");

    return sb.toString();
  }
  
  /**
   * Each user variable becomes "name":{"isPrivate":..,"name":..,"type":..,"value":..}; the value
   * is omitted for Object and Array types.
   */
  public static String ToJsonString(UserVariable variable) {
    StringBuilder sb = new StringBuilder();
    sb.append("\""+ variable.getName() + "\":{");
    sb.append(toJsonKeyValue("isPrivate", variable.isPrivate()));
    sb.append(",");
    sb.append(toJsonKeyValue(variable));
    sb.append("}");
    
    return sb.toString();
  }

  public static String RoomToJsonString(List<RoomVariable> variables) {
    StringBuilder sb = new StringBuilder();
    sb.append("\"variables\":{");
    for(int i = 0; i < variables.size(); ++i) {
      sb.append(ToJsonString(variables.get(i)));
      if( i + 1 < variables.size())
        sb.append(",");
    }
    sb.append("}");
    return sb.toString();
  }

  /**
   * Same layout as the user-variable form, with isPersistent added in front.
   */
  public static String ToJsonString(RoomVariable variable) {
    StringBuilder sb = new StringBuilder();
    sb.append("\""+variable.getName() + "\":{" );
    sb.append(toJsonKeyValue("isPersistent", variable.isPersistent()));
    sb.append(",");
    sb.append(toJsonKeyValue("isPrivate", variable.isPrivate()));
    sb.append(",");
    sb.append(toJsonKeyValue(variable));
    sb.append("}");
    return sb.toString();    
  }
  
  /**
   * Ignores its argument and always returns an empty string.
   */
  public static String ToJsonString(ISFSObject obj) {
    StringBuilder sb = new StringBuilder();
    return sb.toString();
  }
    
  /**
   * Writes only UTF_STRING items, keyed by their index, with no enclosing brackets. For example,
   * the strings "a" and "b" give "0":"a","1":"b"; items of other types add no key/value pair.
   */
  public static String ToJsonString(ISFSArray arr) {
    StringBuilder sb = new StringBuilder();

    Iterator<SFSDataWrapper> iter = arr.iterator();
    int idx = 0;
    while (iter.hasNext()) {
      SFSDataWrapper item = iter.next();
      SFSDataType type = item.getTypeId();
      switch(type) {
        case UTF_STRING:
          sb.append(toJsonKeyValue(""+idx, arr.getUtfString(idx)));
          break;
        default: break;

      }
      idx++;
      if( iter.hasNext() )
        sb.append(",");
    }

    return sb.toString();
  }

  /**
   * Quotes each item as is and joins them with commas: ["a","b"].
   */
  public static String VecToJsonString(List<String> vec) {
    StringBuilder sb = new StringBuilder();
    sb.append("[");
    for(Iterator<String> iter = vec.iterator(); iter.hasNext();) {
      sb.append("\"" + iter.next() + "\"");
      if( iter.hasNext() )
        sb.append(",");
    }
    sb.append("]");
    return sb.toString();
  }

  /**
   * Uses the same type ids as the Variable overload of toJsonKeyValue, but spells type 0 as
   * "NULL"; an unknown id returns an empty string.
   */
  public static String TypeToString(int type) {
    String rt = "";
    switch(type) {
      case 1:
        rt = "Bool";
        break;
      case 6:
        rt = "Array";
        break;
      case 3:
        rt = "Double";
        break;
      case 2:
        rt = "Int";
        break;
      case 0:
        rt = "NULL";
        break;
      case 5:
        rt = "Object";
        break;
      case 4:
        rt = "String";
        break;
      default: break;
    }
    return rt;
  }
}
