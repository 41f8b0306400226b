/*
 * Converts between hex text and bytes, and renders maps and SmartFox objects and arrays as text.
 * ToHexString writes two uppercase digits per byte, and FromHexString reads two digits per byte
 * and decodes the bytes as UTF-8, so the two reverse each other for UTF-8 text. The two SmartFox
 * ToJsonString overloads call each other, so nested objects and arrays are walked depth-first and
 * built in one pass.
 */
package com.norvolio.utils;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSDataType;
import com.smartfoxserver.v2.entities.data.SFSDataWrapper;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.protocol.serialization.DefaultObjectDumpFormatter;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class EncodeUtil {
	
private static String	TAG					= "com.norvolio.utils.EncodeUtil";
	
	public static String FromHexString(String hexString)
	{
		// Integer division drops an odd trailing digit, so "41A" yields a single byte.
		byte[] bytes = new byte[hexString.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
		        int value = 0;
		        try
		        {
		        	value = (Integer.parseInt(hexString.substring(i*2, i*2+2), 16));
		        }
		        catch(Exception e)
		        {
		        	// A pair that is not valid hex is logged and leaves value at 0, so that byte
		        	// becomes zero and parsing carries on.
		        	LogUtil.e(TAG, "There is error on parse", e);
		        }
		        byte b = (byte)(value & 0xff);
		        bytes[i] = b;
		}
		// If the UTF-8 decode throws, the hex input itself is returned.
		String str = hexString;
		try {
			str = new String(bytes, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
 	public static String ToHexString(byte[] buf) {
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < buf.length; i++) {
			// Masking turns the signed byte into 0..255, so -1 becomes "ff" rather than
			// "ffffffff".
			int n = 0xFF & buf[i];

			String append = Integer.toHexString(n);

			// Pads one-digit values so each byte takes two characters, for example 0x0A becomes
			// "0A".
			if (append.length() == 1)
				sb.append('0');
			sb.append(append.toUpperCase());
		}
		
		return sb.toString();
	}
 	
 	public static String ToJsonString(Map<String, Object> map)
 	{
 		String result = "";
 		try
 		{
 			result = new JSONObject(map).toString();
 		}
 		catch (Error e)
 		{
 			// When JSONObject raises an Error the result stays the empty string.
 			LogUtil.e(TAG, "There is a error on convet to json", e);
 		}
 		return result;
 	}

    public static String ToJsonString(ISFSObject value)
    {
		StringBuilder sb = new StringBuilder();
		
		sb.append('{');

		// Each entry is written as "key": value, with ';' between entries and none after the last.
		Iterator<String> iterator = value.getKeys().iterator();
		
		while(iterator.hasNext()) {
		    String key = iterator.next();
		    SFSDataWrapper dw = value.get(key);
		    sb.append("\"");
            sb.append(key);
            sb.append("\": ");
			
		    if(dw.getTypeId() == SFSDataType.SFS_OBJECT) {
		        sb.append(ToJsonString((SFSObject)dw.getObject()));
		    } else if(dw.getTypeId() == SFSDataType.SFS_ARRAY) {
		    	sb.append(ToJsonString((SFSArray)dw.getObject()));
		    } else if(dw.getTypeId() == SFSDataType.BYTE_ARRAY) {
		        // Byte arrays go through SmartFox's pretty-printer and CLASS values give their
		        // class name, while any other type is appended through its toString.
		        sb.append(DefaultObjectDumpFormatter.prettyPrintByteArray((byte[])dw.getObject()));
		    } else if(dw.getTypeId() == SFSDataType.CLASS)
				sb.append(dw.getObject().getClass().getName());
			else {
		        sb.append(dw.getObject());
		    }
			
		    if(iterator.hasNext()) {
		        sb.append(';');
		    }
		}
		
		sb.append('}');

		return sb.toString();
    }
    
    public static String ToJsonString(ISFSArray value)
    {
		StringBuilder sb = new StringBuilder();
		sb.append('{');
		
        // The loop's update clause appends ';' after every element, including the last, which the
        // size check below removes, and an empty array gives "{}".
        for(Iterator<SFSDataWrapper> iterator = value.iterator(); iterator.hasNext(); sb.append(';'))
		{
		    SFSDataWrapper dw = iterator.next();

		    Object res = null;
		    
		    if(dw.getTypeId() == SFSDataType.SFS_OBJECT)
		    {
		        res = ToJsonString((ISFSObject)dw.getObject());
		    } 
		    else if(dw.getTypeId() == SFSDataType.SFS_ARRAY) 
		    {
		        res = ToJsonString((ISFSArray)dw.getObject());
		    } 
		    else if(dw.getTypeId() == SFSDataType.BYTE_ARRAY) 
		    {
		        res = DefaultObjectDumpFormatter.prettyPrintByteArray((byte[])dw.getObject());
		    } 
		    else if(dw.getTypeId() == SFSDataType.CLASS)
   				res = dw.getObject().getClass().getName();
		    else 
		    {
		        res = dw.getObject();
		    }

		    sb.append(res);
		}

		// drop the trailing separator
    	if (value.size() > 0)
    		sb.delete(sb.length() - 1, sb.length());
    	
    	sb.append('}');
		return sb.toString();
    }

}
