/*
 * Static helpers for an Android app: opening databases, finishing tracked activities, keyboard
 * control, wake locks with the keyguard, backslash-u text escaping, APK download and install,
 * phone number and device ID lookup, package info, process restart and EUC-KR byte-based
 * substrings. Several helpers depend on static state: context and activity must be set before the
 * keyboard and install helpers run. Each acquire method pairs with a release method through a
 * static lock field.
 */
package com.calrivo.UTIL;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

public class Utils {


	/**
	 * Used by ShowHideKeyboard's error toast and by downloadFile to start the installer, instead
	 * of their own arguments, so it must be set first.
	 */
	public static Context context;
	public static Activity activity;
	
	public Application application;


	/**
	 * EndAllActivity casts each element to Activity, so only activities belong here; nothing in
	 * this class removes them.
	 */
	public static ArrayList mActivityList = new ArrayList();
	private static KeyguardManager.KeyguardLock keyguardLock = null;
	/**
	 * Non-null exactly while the lock from acquireCpuWakeLock is held; releaseCpuLock clears it.
	 */
	private static PowerManager.WakeLock cpuWakeLock = null;
	private static PowerManager.WakeLock alarmWakeLock = null; 
	/**
	 * True only when acquireCpuWakeLock disabled the keyguard, so releaseCpuLock re-enables it
	 * only in that case.
	 */
	private static boolean keyguardDisabled;
	  
	
	/**
	 * Opens the database, which creates its file if it is absent, then closes it at once; BASEMODE
	 * is passed as the open mode.
	 */
	public static void CreateDB(Context context, String DBName,int BASEMODE ) {

		SQLiteDatabase db = context.openOrCreateDatabase(
				DBName, 
				BASEMODE, 
				null);
		db.close();
		
	}
	/**
	 * Calls finish on every tracked activity but leaves the list unchanged.
	 */
	public static void EndAllActivity()
	{
		Log.d("Movie114", "Activity List = " + mActivityList.size());
		for(int i =0; i < mActivityList.size();i++)
		{
			((Activity)mActivityList.get(i)).finish();
		}
		
	}
	public static void ShowHideKeyboard(boolean bShow, EditText mEdittext)
	{
		try
		{
			InputMethodManager im =(InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);	

			if (bShow)
				im.showSoftInput(mEdittext, 0);
			else
				im.hideSoftInputFromWindow(mEdittext.getWindowToken(), 0);
			
		} catch (Exception e)
		{
			// Any failure, including a null activity, is shown as a short toast through the static
			// context.
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			
		}

	}

	public static void acquireCpuWakeLock(Context context) {
	    Log.e("PushWakeLock", "Acquiring cpu wake lock");
	    // A second call while the lock is held returns before the keyguard is touched.
	    if (cpuWakeLock != null) {
	        return;
	    }
	 
	    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	    cpuWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
	                                   | PowerManager.ACQUIRE_CAUSES_WAKEUP
	                                   | PowerManager.ON_AFTER_RELEASE, 
	                                   "I'm your father");
	    cpuWakeLock.acquire();
	 
	    // disable key guard also
	    KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
	    keyguardLock = km.newKeyguardLock("key guard");
	    // The keyguard is disabled only when the device is currently locked for input; otherwise
	    // the flag stays false so release skips it.
	    if(km.inKeyguardRestrictedInputMode()) {
	        keyguardLock.disableKeyguard();
	        keyguardDisabled = true;
	    } else {
	        keyguardDisabled = false;
	    }
	}
	
	/**
	 * Replaces each backslash-u sequence with the char whose code is the next four hex digits and
	 * copies all other text unchanged. For example, x, then backslash-u with 0041, then y gives
	 * xAy. Each sequence needs four hex digits after it, or substring or parseInt throws.
	 */
	public static String decode(String str) {
		StringBuffer sb = new StringBuffer();
		int start = str.indexOf("\\u");
		
		while(start >= 0) {
			String number = str.substring(start+2, start+6);
			int hex = Integer.parseInt(number, 16);
			char ch = (char)hex;		
			sb.append(str.substring(0, start));
			sb.append(String.valueOf(ch));
			str = str.substring(start + 6);
			start = str.indexOf("\\u");
		}
		sb.append(str);
		return sb.toString();
	}
	/**
	 * Fetches url_str, replaces v3mobile.apk in external storage one byte at a time, then has the
	 * static context open it as a package archive. A malformed URL or an IOException returns
	 * before the intent is sent.
	 */
	public static void downloadFile(final Context context, String url_str) {
	 
	    URL myFileUrl =null; 
	    
	    Log.e("_TAG", "get v3Mobile");
	    
	    try { 
	        myFileUrl= new URL(url_str); 
	    } catch (MalformedURLException e) { 
	        return;
	    } 
	    try { 
	        HttpURLConnection conn= (HttpURLConnection)myFileUrl.openConnection(); 
	        conn.setDoInput(true); 
	        conn.connect(); 

	        InputStream is = conn.getInputStream();
	        File f = new File(Environment.getExternalStorageDirectory() + "/v3mobile.apk");
	        f.delete();
	        if(f.createNewFile()) {
		        FileOutputStream fos = new FileOutputStream(f);
		        
		        int read = 0;
		        
		        while(true) {
		        	read = is.read();
		        	if(read == -1)
		        		break;
		        	fos.write(read);
		        }
		        fos.close();
	        }
	        
	        
	    } catch (IOException e) { 
	        return;
	    } 
	    
	    File statusFile = new File(Environment.getExternalStorageDirectory() + "/v3mobile.apk");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(statusFile), "application/vnd.android.package-archive");
		Utils.context.startActivity(intent);	    
	}
	/**
	 * Reverse of decode for its own output: spaces are kept and every other char becomes
	 * backslash-u plus four lowercase hex digits, so A becomes the sequence for 0041.
	 */
	public static String encode(String str) {
		
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < str.length(); i++) {
			if(str.charAt(i) == ' ')
				sb.append(" ");
			else {
				sb.append("\\u");
				sb.append(String.format("%04x", (int)str.charAt(i)));
			}
		}
		
		return sb.toString();
	}

	
	/**
	 * Returns the line-1 number with dashes, or an empty string when it is missing or is not 10 or
	 * 11 digits after the prefix change.
	 */
	public static String getMobileNumber(Context con) {
		
	       TelephonyManager telephonyManager =   (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);   
	       String phoneNumber = telephonyManager.getLine1Number();
	       if (phoneNumber == null)
	           phoneNumber = "";
	       
	       
			if (phoneNumber.startsWith("+82")) // 한국 국가번호일 때
	            {
	                // Example: +82 followed by 1012345678 becomes 01012345678, which has 11
	                // digits, so it is split 3-4-4 into 010-1234-5678.
	                phoneNumber = "0" + phoneNumber.replace("+82", "");
	            }
	       
		   String tempNum = "";
		   
		   if(phoneNumber.length()==10)
		   {
			   tempNum = phoneNumber.substring(0,3);
			   tempNum += "-";
			   tempNum += phoneNumber.substring(3,6);
			   tempNum += "-";
			   tempNum += phoneNumber.substring(6,10);
		   }
		   else if(phoneNumber.length()==11)
		   {
			   tempNum = phoneNumber.substring(0,3);
			   tempNum += "-";
			   tempNum += phoneNumber.substring(3,7);
			   tempNum += "-";
			   tempNum += phoneNumber.substring(7,11);
		   }
		   
	       return tempNum;
	}
	   
   
	/**
	 * Reads this app's own PackageInfo; getPackageVersion does the same lookup for versionName.
	 */
	public static String getPackageName(Context con)
    {
   	 PackageInfo packageInfo = null;
         PackageManager pm = con.getPackageManager();
         try 
         {
             packageInfo = pm.getPackageInfo(con.getPackageName(), 0);
         } catch (PackageManager.NameNotFoundException e) {}
    	
         return packageInfo.packageName;
    }
    public static String getPackageVersion(Context con)
     {
    	 PackageInfo packageInfo = null;
         PackageManager pm = con.getPackageManager();
         try 
         {
             packageInfo = pm.getPackageInfo(con.getPackageName(), 0);
         } catch (PackageManager.NameNotFoundException e) {}
    	 
          return packageInfo.versionName;
     }
    
    /**
     * The high 64 bits come from the Android ID hash, and the low bits combine the device ID and
     * SIM serial hashes. A null value becomes the text null before hashing, so every call returns
     * the same UUID while the three values stay the same.
     */
    public static String makeDeviceID(Context con)
    {
	       final TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE); 
	       
	       final String tmDevice, tmSerial, androidId; 
	       
	       tmDevice = "" + tm.getDeviceId(); 
	       
	       tmSerial = "" + tm.getSimSerialNumber(); 
	       
	       androidId = "" + android.provider.Settings.Secure.getString(con.getContentResolver(),  android.provider.Settings.Secure.ANDROID_ID); 
	       
	       UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode()); 
	       
	       String deviceId = deviceUuid.toString(); 

	    	return deviceId;
    }
  	public static SQLiteDatabase openDB(Context context, String DBName , int BASEMODE) {
		return context.openOrCreateDatabase(
				DBName, 
				BASEMODE, 
				null);
	}
  	/**
  	 * Reverses acquireCpuWakeLock; each part is released only if it was taken, and clearing
  	 * cpuWakeLock lets a later acquire run again.
  	 */
  	public static void releaseCpuLock() {
  	    if(keyguardDisabled) {
  	        keyguardLock.reenableKeyguard();
  	        Log.d("movie114", "Enable Keyguard.!");
  	        keyguardDisabled = false;
  	    }
  	    if(cpuWakeLock != null) {
  	            cpuWakeLock.release();
  	            Log.d("movie114", "release CpuLock.!");
  	            cpuWakeLock = null;
  	        }
  	}
  	public static void releaseWakeLock()
	{
	     if ( alarmWakeLock != null)
	     {
	    	 alarmWakeLock.release();
	    	 alarmWakeLock = null;
	     }
	}

  
	/**
	 * Build.VERSION.SDK holds the API level as a string; below Froyo the package is restarted
	 * through ActivityManager, otherwise a ProcessRestarter runs on its own thread.
	 */
	public static void requestKillProcess(Context con, String packageName, String processName)
    {
	    //Android 'FroYo' 버전 이후인지 아닌지 구분.
	    if( Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO )
	        ((ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE)).restartPackage(packageName);
	    else
	        new Thread(new ProcessRestarter(con, processName, packageName), "Process Killer").start();
    }

	/**
	 * String 에서 시작 문자와 길이를 넣어서 문자를 자른다.<br><br>
	 * 
	 * @param text 자를 문자열
	 * @param start 자를 시작 위치
	 * @param length 자를 길이
	 * @return 문자열
	 */
	static public String subString(String text, int start, int length)
	{
		int iStart = 0;
		int iEnd = 0;

		try
		{
			// start and length count EUC-KR bytes, where a byte outside 0 to 127 starts a two-byte
			// char; the loops turn them into char indices. Example: one two-byte Korean char
			// followed by a, with start 2 and length 1, gives iStart 1, iByteStart 2 and iEnd 2,
			// so a is returned.
			byte[] bText = text.getBytes("EUC-KR");

			int iByteLen = bText.length;

			iStart = 0;
			for(int i = 0; i < iByteLen && start > i; i++)
			{
				byte bChar = bText[i];

				// this is 1 byte char
				if(bChar <= 127 && bChar >= 0)
					iStart++;
				// this is 2 byte char
				else
				{
					iStart++;
					i++;
				}
			}

			int iByteStart = text.substring(0, iStart).getBytes("EUC-KR").length;
			int iLimit = iByteStart + length;
			iEnd = iStart;
			// A range past the last byte throws inside the try; the error is logged and the chars
			// counted so far are returned.
			for(int i = iByteStart; i < iLimit; i++)
			{
				byte bChar = bText[i];

				// this is 1 byte char
				if(bChar <= 127 && bChar >= 0)
					iEnd++;
				// this is 2 byte char
				else
				{
					iEnd++;
					i++;
				}
			}
		}
		catch(Exception e)
		{
			Log.d("DEBUG", e.getMessage());
		}
		return text.substring(iStart, iEnd);
	}
		
	/**
	 * Takes a full wake lock once; later calls return while it is held, until releaseWakeLock
	 * clears it.
	 */
	public static void wakeLock(Context con) {
	 
	   if(alarmWakeLock != null) {
	            return;
	        }
	 
		PowerManager pm = (PowerManager)con.getSystemService(Context.POWER_SERVICE);
		
		alarmWakeLock = pm .newWakeLock(
						PowerManager .FULL_WAKE_LOCK, 
					"AlarmWakeLock"); 
		alarmWakeLock.acquire();
	}
}
