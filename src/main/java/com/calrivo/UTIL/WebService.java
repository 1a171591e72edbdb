/*
 * Client for a remote chat and notification service: each method joins its arguments into a
 * REST-style path under baseUrl and returns the text CallWebPage.GetWebPageData gives for it.
 * Member.svc paths cover registration, auth codes, device keys and version checks. Chat.svc paths
 * cover notifications, push and package status, friend lists and ID changes. Arguments are
 * appended in the given order, separated by slashes, with no encoding here, and each call makes
 * one request.
 */
package com.calrivo.UTIL;

public class WebService {


		/**
		 * Read once, when the class loads, from the system property lpm.server with a built-in
		 * default; it must end with a slash, because the paths are appended without one.
		 */
		static String baseUrl = System.getProperty("lpm.server", "https://chat.notice.example/");
		
		
		public static String OnPushReceived(String bdMsg)
		{
			String _WebServiceUrl = "Chat.svc/OnReceive/" + bdMsg;
			return CallWebPage.GetWebPageData(baseUrl,_WebServiceUrl);
		}
		/**
		 * The parameter order userid, device_key, gcm_type, mobile fixes the order of the path
		 * segments.
		 */
		public static String Adduser(String userid, String device_key, String gcm_type, String mobile)
		{
			
			String _WebServiceUrl = "Member.svc/Register/" + userid + "/" + device_key	+ "/" + gcm_type + "/" + mobile;
			return CallWebPage.GetWebPageData(baseUrl,_WebServiceUrl);
		}
		
		public static String RequestAuthCode(String user_mail, String mobile)
		{			
			String _WebServiceUrl = "Member.svc/Register/Auth/" + user_mail + "/" + mobile;
			return CallWebPage.GetWebPageData(baseUrl,_WebServiceUrl);
		}
		
		/**
		 * Uses the same mail and mobile segments as RequestAuthCode, under Confirm, with the code
		 * as the last segment.
		 */
		public static String CommitAuthCode(String user_mail, String mobile, String code)
		{			
			String _WebServiceUrl = "Member.svc/Register/Confirm/" + user_mail + "/" 	+ mobile +"/" + code;
			return CallWebPage.GetWebPageData(baseUrl,_WebServiceUrl);
		}
		
		public static int GetThreadDelay(String mDeviceKey)
		{
			
			String _WebServiceUrl = "Chat.svc/Delay/";
			// The path is fixed; the reply must parse as an int, or NumberFormatException is
			// thrown.
			return Integer.parseInt(CallWebPage.GetWebPageData(baseUrl,_WebServiceUrl));
			
		}
		public static String GetFriendList(String FriendName, String MyID)
		{
			String path = "Chat.svc/FriendList/"+ FriendName + "/" + MyID;
		    return CallWebPage.GetWebPageData(baseUrl, path);
			
		}
		public static String GetNotiList(String ScreenSize, String PageCount, String UserID)
		{
			String _WebServiceUrl = "Chat.svc/NotiList/" + ScreenSize + "/" + PageCount + "/" + UserID;
			return CallWebPage.GetWebPageData(baseUrl, _WebServiceUrl);
		}
		
		
		
		public static String AddUserDeviceKey(String mobile, String useid, String gcm_type)
		{			
			String _WebServiceUrl = "Member.svc/Register/addkey/" + mobile +  "/" + useid + "/" + gcm_type;
			return CallWebPage.GetWebPageData(baseUrl,_WebServiceUrl);
		}
		
		/**
		 * Same shape as AddUserDeviceKey, but under addkey_c2dm and with key in place of the type.
		 */
		public static String AddGcmKey(String mobile, String userid, String key)
		{			
			String _WebServiceUrl = "Member.svc/Register/addkey_c2dm/" + mobile +  "/" + userid + "/" + key;
			return CallWebPage.GetWebPageData(baseUrl,_WebServiceUrl);
		}
		
		
		/**
		 * li_previous_msg_id is sent unchanged as the last segment.
		 */
		public static String CheckNewNoti(String userid, String li_previous_msg_id)
		{
			String _WebServiceUrl = "Chat.svc/NewNotiChk/" + userid + "/" + li_previous_msg_id;
			return CallWebPage.GetWebPageData(baseUrl,_WebServiceUrl);
		}
		
		public static String setNotiRead(String msg_ID)
		{			
			String _WebServiceUrl = "Chat.svc/setNotiRead/" + msg_ID;
			return CallWebPage.GetWebPageData(baseUrl,_WebServiceUrl);
		}
		
		public static String UpdatePushStatus(String userid, String StatusName, String StatusValue)
		{			
			String _WebServiceUrl = "Chat.svc/UpdatePushStatus/" + userid + "/" + StatusName + "/" + StatusValue;
			return CallWebPage.GetWebPageData(baseUrl,_WebServiceUrl);
		}
		
		public static String UpdatePkgStatus(String userid, String PkgName, String PkgStatus)
		{			
			String _WebServiceUrl = "Chat.svc/setPkgStatus/" + userid + "/" + PkgName + "/" + PkgStatus;
			return CallWebPage.GetWebPageData(baseUrl,_WebServiceUrl);
		}
		
		public static String getPushStatus(String userid, String PkgName)
		{			
			String _WebServiceUrl = "Chat.svc/getPushStatus/" + userid + "/" + PkgName;
			return CallWebPage.GetWebPageData(baseUrl,_WebServiceUrl);
		}
		
		public static int getNotiCount(String userid, String PackageName, String PkgStatus)
		{			
			String _WebServiceUrl = "Chat.svc/getNotReadCnt/" + userid + "/" + PackageName + "/" + PkgStatus;
			// As in GetThreadDelay, a reply that is not an int throws NumberFormatException.
			return Integer.parseInt(CallWebPage.GetWebPageData(baseUrl, _WebServiceUrl));
		}
		
		public static String CheckUserStatus(String userid,String mobile)
		{
			String _WebServiceUrl = "Member.svc/Register/Check/" + userid + "/" + mobile;
		    return CallWebPage.GetWebPageData(baseUrl, _WebServiceUrl);
		}
		
		/**
		 * Fixed path with no arguments and no trailing slash.
		 */
		public static String GetIconAddr()
		{
			String _WebServiceUrl = "Chat.svc/IconAddr";
		    return CallWebPage.GetWebPageData(baseUrl, _WebServiceUrl);
		}
		
		
		public static String ChangeUseridToCorpID(String UserID)
		{
			String _WebServiceUrl = "Chat.svc/chgID/" + UserID;
		    return CallWebPage.GetWebPageData(baseUrl, _WebServiceUrl);
		}
		
		public static String UpdatePackageVersion(String userid, String PackageName, String PackageVersion)
		{			
			String _WebServiceUrl = "Member.svc/UpdateVer/" + userid + "/" + PackageName +  "/" + PackageVersion;
			return CallWebPage.GetWebPageData(baseUrl, _WebServiceUrl);
		}
		
		/**
		 * Same three segments as UpdatePackageVersion, but under CheckVer instead of UpdateVer.
		 */
		public static String CheckPackageVersion(String userid, String PackageName, String PackageVersion)
		{			
			String _WebServiceUrl = "Member.svc/CheckVer/" + userid + "/" + PackageName +  "/" + PackageVersion;
			return CallWebPage.GetWebPageData(baseUrl, _WebServiceUrl);
		}
		
}
