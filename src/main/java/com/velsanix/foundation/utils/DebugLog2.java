/*
 * Writes debug lines to Android's Log, tagged with the calling class and method, but only while
 * the static enabled flag is true. The flag is computed once at class load from the device serial
 * number. log passes stack index 2 to logWithCaller, which parses that stack frame's text, strips
 * the package and hands the result to printLocating.
 */
package com.velsanix.foundation.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;

@SuppressLint("NewApi")
public class DebugLog2
{
	static boolean enabled = false;
	static {
		// Runs when the class loads, so enabled is settled before the first log call.
		refreshEnabled();
	}
	
	//仅在指定序列号的设备上开启调试日志
	static void refreshEnabled()
	{
		// Any Throwable from reading Build.SERIAL is swallowed, and enabled keeps its previous
		// value.
		try
		{
		// OR-ed with the current value, so once true it stays true.
		enabled = enabled || Build.SERIAL.equals("8f652f70")
				|| Build.SERIAL.equals("4d00f1ee64b26087")
				|| Build.SERIAL.equals("4e56e231")
				|| Build.SERIAL.equals("JTJ4C16224011336")
				;
		}
		catch (Throwable e)
		{
		}
	}
	
	static public boolean isEnabled(){
		return enabled;
	}
	
	
	static void printLocating(String functionName, String description)
	{
		String tag = "Locating";
		
		
		// A name without "Locating" is prefixed: ".Foo.bar" gives the tag "Locating:.Foo.bar".
		if( functionName.indexOf("Locating")<0 )
		{
			tag = tag + ":" + functionName;
		}
		else
		{
			tag = functionName;
		}
		
		Log.d(tag, description);
	}
	
	//在日志后附加调用者的类名与方法名
	public static void logWithCaller(String description, int index)
	{
		if( DebugLog2.isEnabled() )
		{
			// Frame 0 is this method and frame 1 is log, so index 2 from log is log's caller.
			String infoName = new Error().getStackTrace()[index].toString();
			// Example: "com.a.Foo.bar(Foo.java:10)" gives str1 = "com.a.Foo.bar". The branch below
			// then yields the tag part ".Foo.bar" and infoName ".Foo.bar(Foo.java:10)".
			java.lang.String str1 = infoName.substring(0, infoName.lastIndexOf("("));
			int idx1 = str1.lastIndexOf("$");
			if( idx1 < 0 )
			{
				idx1 = str1.lastIndexOf(".");
				String funcName = str1.substring(idx1);	//函数名
				str1 = str1.substring(0, idx1);			//完整类名
				idx1 =  str1.lastIndexOf(".");
				infoName = infoName.replace( str1.substring(0, idx1), ""); //去除包名
				str1 = str1.substring(idx1) + funcName;
			}
			else
			{
				// For nested or anonymous classes, everything from the last "$" is kept:
				// "com.a.Foo$1.run(Foo.java:5)" gives "$1.run".
				str1 = str1.substring(idx1);
				infoName = infoName.substring(idx1);
			}
			
			description = description + "\t(" + infoName + ")";
			
			printLocating(str1, description);
		}
	}
	
	public static void  log(String description)
	{
		logWithCaller(description, 2);
	}
}
