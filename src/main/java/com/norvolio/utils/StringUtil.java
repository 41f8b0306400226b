package com.norvolio.utils;

/**
 * Builds single "key":value fragments for hand-assembled JSON. Numbers and booleans are written
 * unquoted, while strings and hex-encoded byte arrays are quoted, and neither key nor value is
 * escaped.
 */
public class StringUtil {

	public static String toJsonKeyValue(String key, int value)
	{
		return "\""+key+"\":"+Integer.toString(value)+"";
	}
	
	public static String toJsonKeyValue(String key, long value)
	{
		return "\""+key+"\":"+Long.toString(value)+"";
	}
	
	public static String toJsonKeyValue(String key, double value)
	{
		return "\""+key+"\":"+Double.toString(value)+"";
	}
	
	public static String toJsonKeyValue(String key, boolean value)
	{
		return "\""+key+"\":"+Boolean.toString(value)+"";
	}
	
	public static String toJsonKeyValue(String key, byte[] value)
	{
		return "\""+key+"\":\""+EncodeUtil.ToHexString(value)+"\"";
	}
	
	public static String toJsonKeyValue(String key, String value)
	{
		return "\""+key+"\":\""+value+"\"";
	}
}
