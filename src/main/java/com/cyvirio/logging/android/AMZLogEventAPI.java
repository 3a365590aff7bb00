/*
 * Gathers device and app facts once into static fields, then for each tracked event refreshes
 * session and visit counters kept in preferences, fills the event's fields and posts them all as a
 * URL-encoded form from a background thread. getInstance must run first, since it reads the
 * manifest code and tracker address and builds the hashed unique id. Each event method follows the
 * same order: updateSession, updatePurchaseStats, set trackType and the event fields,
 * updatePageUrl, then sendRequest. sendRequest snapshots the fields and clears them with
 * clearPageParameters. getParameters builds a query-string fragment instead of posting.
 */
package com.cyvirio.logging.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class AMZLogEventAPI
{
	/**
	 * When true, sendRequest logs every field it sent, the raw response body and any exception
	 * message; when false nothing is logged.
	 */
	public static boolean				DEBUG_MODE			= false;

	/**
	 * Set by the first getInstance call and cleared by onTerminate; device facts are only gathered
	 * while this is null.
	 */
	private static AMZLogEventAPI		sharedInstance;

	/**
	 * Read from manifest meta-data CYVIRIO_GCODE and sent as "mid"; set to "" when the lookup
	 * throws.
	 */
	private static String				gcode				= "";
	/**
	 * Address the events are posted to: manifest meta-data CYVIRIO_TRACKER_URL.
	 */
	private static String				trackerUrl			= "";
	private static String				sdkVersion			= "1.0";
	private static String				uniqueId			= "";
	private static String				deviceModel			= "";
	private static String				osVersion			= "";
	private static String				appVersion			= "";
	private static String				timeZone			= "";
	private static String				locale				= "";
	private static String				userRegion			= "";
	/**
	 * Epoch millis when the current session began; 0 means no session, and updateSession then
	 * starts one.
	 */
	private static long					sessionStart		= 0;
	private static String				pageUrl				= "";
	/**
	 * Built by updateSession as "start|lastRequest|searchTime".
	 */
	private static String				sessionStats		= "";
	/**
	 * Built by updatePurchaseStats as "uv_ts|sessionsBefore|lastBuy|buyCount".
	 */
	private static String				visitStats			= "";
	private static String				dimension			= "";
	private static int					orientation			= 0;
	/**
	 * Millis of the latest updateSession call; onProductBuy also stores it as "buy_ts".
	 */
	private static long					lastRequestTime		= 0;
	private static long					searchTime			= 0;
	/**
	 * Idle limit in seconds before updateSession opens a new session; 60 * 60 gives one hour.
	 */
	private static long					timeout				= 60 * 60;

	private static String				groupName			= "";
	private static int					payment				= 0;

	private static int					trackType			= 0;
	private static int					age					= 0;
	private static String				gender				= "";
	private static String				marry				= "";
	private static String				joinId				= "";
	private static String				memberKey			= "";
	private static String				join				= "";

	private static String				searchKeyword		= "";
	private static String				commandName			= "";
	private static String				commandIndex		= "";
	private static String				mediaName			= "";
	private static String				mediaType			= "";
	private static long					mediaPlayTime		= 0;

	private static String				conversionName		= "";
	private static String				customName			= "";
	private static String				customValue			= "";
	private static String				errorMessage		= "";
	private static double				latitude			= 0;
	private static double				longitude			= 0;

	private static String				productInfo			= "";
	private static String				productAction		= "";
	private static String				orderNumber			= "";

	/**
	 * The event methods assign these same numbers to trackType as literals, e.g. onCommandClick
	 * uses 2 and onTrackLocation uses 7.
	 */
	public static final int				TYPE_PAGES			= 0;
	public static final int				TYPE_PRODUCT		= 1;
	public static final int				TYPE_CLICK			= 2;
	public static final int				TYPE_MEDIA			= 3;
	public static final int				TYPE_CONVERSION		= 4;
	public static final int				TYPE_ERROR			= 5;
	public static final int				TYPE_CUSTOM			= 6;
	public static final int				TYPE_LOCATION		= 7;

	private AMZLogEventAPI()
	{
	}

	/**
	 * Copies every field into a new thread object, clears the per-event fields, then starts the
	 * thread; it returns at once and reports no result to the caller.
	 */
	private void sendRequest()
	{
		Thread tA = new Thread()
		{
				// Fields are copied when sendRequest creates the thread object, so the copy
				// reflects what the static fields hold for this event.
				String gcode = AMZLogEventAPI.gcode;
				String sdk_ver = sdkVersion;
				String act_url = pageUrl;
				String gname = groupName;
				String uqid = uniqueId;
				String st = sessionStats;
				String vt = visitStats;
				String dev = deviceModel;
				String os = osVersion;
				String dim = dimension;
				int cd = orientation;
				int pay = payment;
				String av = appVersion;
				String tz = timeZone;
				String ul = locale;
				String bz = userRegion;
				int tp = trackType;
				int age = AMZLogEventAPI.age;
				String gender = AMZLogEventAPI.gender;
				String marry = AMZLogEventAPI.marry;
				String jid = AMZLogEventAPI.joinId;
				String member_key = AMZLogEventAPI.memberKey;
				String join = AMZLogEventAPI.join;

				String skey = AMZLogEventAPI.searchKeyword;
				String xlnk = AMZLogEventAPI.commandName;
				String xidx = AMZLogEventAPI.commandIndex;
				String mname = AMZLogEventAPI.mediaName;
				String mtype = AMZLogEventAPI.mediaType;
				long mplay = AMZLogEventAPI.mediaPlayTime;
				String acqn = AMZLogEventAPI.conversionName;
				String cname = AMZLogEventAPI.customName;
				String cval = AMZLogEventAPI.customValue;
				String emsg = AMZLogEventAPI.errorMessage;
				double lati = AMZLogEventAPI.latitude;
				double longi = AMZLogEventAPI.longitude;

				String ll = AMZLogEventAPI.productInfo;
				String md = AMZLogEventAPI.productAction;
				String ono = AMZLogEventAPI.orderNumber;

			public void run()
			{
				// Declared outside the try so the finally block can reach it even when
				// construction or the post throws.
				DefaultHttpClient httpclient = null;
				try
				{
					// The same 10-second limit applies to opening the connection and to each
					// socket read.
					int cTimeOutMillis = 10000;
					HttpParams hpHttpParams = new BasicHttpParams();

					HttpConnectionParams.setConnectionTimeout(hpHttpParams, cTimeOutMillis);
					HttpConnectionParams.setSoTimeout(hpHttpParams, cTimeOutMillis);
					httpclient = new DefaultHttpClient(hpHttpParams);
					HttpPost httppost = new HttpPost(trackerUrl);

					// The seventeen fields added first are sent on every post, even when empty;
					// the optional fields after them go only when non-empty or positive.
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("mid", gcode));
					nameValuePairs.add(new BasicNameValuePair("sv", sdk_ver));
					nameValuePairs.add(new BasicNameValuePair("url", act_url));
					nameValuePairs.add(new BasicNameValuePair("gname", gname));
					nameValuePairs.add(new BasicNameValuePair("uqid", uqid));
					nameValuePairs.add(new BasicNameValuePair("st", st));
					nameValuePairs.add(new BasicNameValuePair("vt", vt));
					nameValuePairs.add(new BasicNameValuePair("dev", dev));
					nameValuePairs.add(new BasicNameValuePair("os", os));
					nameValuePairs.add(new BasicNameValuePair("dim", dim));
					nameValuePairs.add(new BasicNameValuePair("cd", "" + cd));
					nameValuePairs.add(new BasicNameValuePair("pay", "" + pay));
					nameValuePairs.add(new BasicNameValuePair("av", av));
					nameValuePairs.add(new BasicNameValuePair("tz", tz));
					nameValuePairs.add(new BasicNameValuePair("ul", ul));
					nameValuePairs.add(new BasicNameValuePair("bz", bz));
					nameValuePairs.add(new BasicNameValuePair("tp", "" + tp));

					// 0 is the cleared value, so age is left out unless a positive value was set
					// for this event.
					if (age > 0)
					{
						nameValuePairs.add(new BasicNameValuePair("age", "" + age));
					}

					if (gender != null && !gender.equals("")) {
						nameValuePairs.add(new BasicNameValuePair("gd", "" + gender));
					}
					if (marry != null && !marry.equals("")) {
						nameValuePairs.add(new BasicNameValuePair("mr", "" + marry));
					}

					if (jid != null && !jid.equals("")) {
						nameValuePairs.add(new BasicNameValuePair("jid", "" + jid));
					}

					if (member_key != null && !member_key.equals("")) {
						nameValuePairs.add(new BasicNameValuePair("id", "" + member_key));
					}

					if (join != null && !join.equals("")) {
						nameValuePairs.add(new BasicNameValuePair("jin", "" + join));
					}

					if (skey != null && !skey.equals("")) {
						nameValuePairs.add(new BasicNameValuePair("skey", "" + skey));
					}

					if (xlnk != null && !xlnk.equals("")) {
						nameValuePairs.add(new BasicNameValuePair("xlnk", "" + xlnk));
					}

					if (xidx != null && !xidx.equals("")) {
						nameValuePairs.add(new BasicNameValuePair("xidx", "" + xidx));
					}

					if (mname != null && !mname.equals("")) {
						nameValuePairs.add(new BasicNameValuePair("mname", "" + mname));
					}

					if (mtype != null && !mtype.equals("")) {
						nameValuePairs.add(new BasicNameValuePair("mtype", "" + mtype));
					}

					if (mplay > 0) {
						nameValuePairs.add(new BasicNameValuePair("mplay", "" + mplay));
					}

					if (acqn != null && !acqn.equals("")) {
						nameValuePairs.add(new BasicNameValuePair("acqn", "" + acqn));
					}

					if (cname != null && !cname.equals("")) {
						nameValuePairs.add(new BasicNameValuePair("cname", "" + cname));
					}

					if (cval != null && !cval.equals("")) {
						nameValuePairs.add(new BasicNameValuePair("cval", "" + cval));
					}

					if (emsg != null && !emsg.equals("")) {
						nameValuePairs.add(new BasicNameValuePair("emsg", "" + emsg));
					}

					// Only non-zero coordinates are sent; zero values are left out.
					if (lati != 0) {
						nameValuePairs.add(new BasicNameValuePair("lati", "" + lati));
					}

					if (longi != 0) {
						nameValuePairs.add(new BasicNameValuePair("longi", "" + longi));
					}

					if (ll != null && !ll.equals("")) {
						nameValuePairs.add(new BasicNameValuePair("ll", "" + ll));
					}

					if (md != null && !md.equals("")) {
						nameValuePairs.add(new BasicNameValuePair("md", "" + md));
					}

					if (ono != null && !ono.equals("")) {
						nameValuePairs.add(new BasicNameValuePair("ono", "" + ono));
					}

					// "smt" is sent with the fixed value "2" on every post.
					nameValuePairs.add(new BasicNameValuePair("smt", "2"));

					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

					// Blocks only this background thread; the whole response body is read, but it
					// is used only for the debug log.
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity respEntity = response.getEntity();
					InputStream in = respEntity.getContent();
					InputStreamReader isr = new InputStreamReader(in);
					BufferedReader br = new BufferedReader(isr);
					String linedata = "";
					String rawdata = "";

					// readLine drops line endings, so "\n" is put back after each line.
					while ((linedata = br.readLine()) != null)
					{
						rawdata += linedata + "\n";
					}
					br.close();
					in.close();

					if (DEBUG_MODE)
					{
						String info = "";
						info += "\n mid: " + gcode;
						info += "\n sv: " + sdk_ver;
						info += "\n url: " + act_url;
						info += "\n gname: " + gname;
						info += "\n uqid: " + uqid;
						info += "\n st: " + st;
						info += "\n vt: " + vt;
						info += "\n dev: " + dev;
						info += "\n os: " + os;
						info += "\n dim: " + dim;
						info += "\n cd: " + cd;
						info += "\n pay: " + pay;
						info += "\n av: " + av;
						info += "\n tz: " + tz;
						info += "\n ul: " + ul;
						info += "\n bz: " + bz;
						info += "\n tp: " + tp;
						info += "\n age: " + age;
						info += "\n gender: " + gender;
						info += "\n marry: " + marry;
						info += "\n jid: " + jid;

						info += "\n member_key: " + member_key;
						info += "\n join: " + join;
						info += "\n skey: " + skey;
						info += "\n xlnk: " + xlnk;
						info += "\n xidx: " + xidx;
						info += "\n mname: " + mname;
						info += "\n mtype: " + mtype;
						info += "\n mplay: " + mplay;
						info += "\n acqn: " + acqn;
						info += "\n cname: " + cname;
						info += "\n cval: " + cval;
						info += "\n emsg: " + emsg;
						info += "\n lati: " + lati;
						info += "\n longi: " + longi;

						info += "\n ll: " + ll;
						info += "\n md: " + md;
						info += "\n ono: " + ono;
						Log.d("TrackerLogging", info);
						Log.d("TrackerLoggingResult", rawdata);
					}
				}
				catch (Exception e)
				{
					if (DEBUG_MODE)
					{
						// Some exceptions carry no message, so a fixed text is logged instead.
						if (e.getMessage() == null)
						{
							Log.e("TrackerLogging ERROR", "NETWORK ERROR");
						}
						else
						{
							Log.e("TrackerLogging ERROR", e.getMessage());
						}
					}
				}
				finally
				{
					// Runs on success and on failure alike, so the connection is always released.
					if (httpclient != null)
					{
						httpclient.getConnectionManager().shutdown();
					}
				}
			}
		};
		// The thread object holds its own copy, so the per-event fields of one event are not
		// resent with the next.
		AMZLogEventAPI.clearPageParameters();
		// run() then executes concurrently with later event calls, which is why it works only on
		// its own copies of the fields.
		tA.start();
	}

	/**
	 * Marks activity and opens a new session when idle time reaches timeout. Example with timeout
	 * 3600: last request at 1,000,000 ms and now 4,700,000 ms gives 3,700 s, which is at least
	 * 3600, so both times reset and a new session starts. On the first call lastRequestTime is 0,
	 * so the difference is huge and a session always starts.
	 */
	private void updateSession(Context context)
	{
		// a new session starts once the idle time reaches the timeout (in seconds)
		if ((long)((System.currentTimeMillis() - lastRequestTime) / 1000.0) >= timeout)
		{
			lastRequestTime = 0;
			sessionStart = 0;
		}

		lastRequestTime = System.currentTimeMillis();
		if (sessionStart == 0)
		{
			lastRequestTime = System.currentTimeMillis();
			sessionStart = lastRequestTime;

			// "cur_ts" still holds the previous session's start, so it is copied to "uv_ts" before
			// being overwritten. Example: sessions starting at 5000 then 9000 leave uv_ts=5000 and
			// cur_ts=9000. With no earlier session, uv_ts takes this session's start.
			long uvd_ts = PrefHelper.loadPref(context, "cur_ts");
			if (uvd_ts == 0)
			{
				uvd_ts = sessionStart;
			}
			PrefHelper.savePref(context, "uv_ts", uvd_ts);
			PrefHelper.savePref(context, "cur_ts", sessionStart);
			// "uv_cnt" counts sessions, so it grows once per new session and not once per event.
			PrefHelper.savePref(context, "uv_cnt", PrefHelper.loadPref(context, "uv_cnt") + 1);
		}

		// searchTime is reset to 0 by every clearPageParameters, so it is non-zero only on the
		// event that has a keyword set.
		if (searchKeyword != null && !searchKeyword.equals(""))
		{
			searchTime = lastRequestTime;
		}

		// Example: a session started at 5000 with this request at 8000 and no keyword gives
		// "5000|8000|0".
		sessionStats = sessionStart + "|" + lastRequestTime + "|" + searchTime;
	}

	/**
	 * When no page name was set, the page is derived from the context's class name: the first n
	 * characters are cut, where n is the package name's length, and the dots become slashes.
	 * Example: package "org.sample.app" and class "org.sample.app.ui.Main" give ".ui.Main", then
	 * "/ui/Main", then "org.sample.app/ui/Main". With setPageName("Home") the result is
	 * "org.sample.app/Home". If substring throws, pageUrl stays "" and only the package name is
	 * used.
	 */
	private void updatePageUrl(Context context)
	{
		String packageName = context.getPackageName();
		if (pageUrl == null || pageUrl.equals(""))
		{
			pageUrl = "";
			String className = context.getClass().getName();
			try
			{
				int n = packageName.length();
				pageUrl = className.substring(n);
				pageUrl = pageUrl.replaceAll("[.]", "/");
			}
			catch (Exception e)
			{
			}
		}
		pageUrl = packageName + pageUrl;
	}

	/**
	 * Relies on updateSession having run first in the same call, so "uv_cnt" already counts the
	 * current session and subtracting 1 gives the sessions before it. Example: uv_ts=5000,
	 * uv_cnt=3 and no purchase yet give "5000|2|5000|0", because the last-buy time falls back to
	 * uv_ts.
	 */
	private void updatePurchaseStats(Context context)
	{
		long uv_ts = PrefHelper.loadPref(context, "uv_ts");
		long pre_uv_cnt = PrefHelper.loadPref(context, "uv_cnt") - 1;
		long last_buy_ts = PrefHelper.loadPref(context, "buy_ts");
		if (last_buy_ts == 0)
		{
			last_buy_ts = uv_ts;
		}
		long buy_cnt = PrefHelper.loadPref(context, "buy_cnt");
		visitStats = uv_ts + "|" + pre_uv_cnt + "|" + last_buy_ts + "|" + buy_cnt;
	}

	/**
	 * Resets every per-event field, including the profile values from the setters (age, gender,
	 * group, payment and the rest), so those must be set again before each event. gcode,
	 * trackerUrl, uniqueId, the device facts, sessionStart, lastRequestTime and timeout are kept.
	 */
	static public void clearPageParameters()
	{
		pageUrl = "";
		sessionStats = "";
		visitStats = "";
		dimension = "";
		orientation = 0;
		searchTime = 0;

		groupName = "";
		payment = 0;

		trackType = 0;
		age = 0;
		gender = "";
		marry = "";
		joinId = "";
		memberKey = "";
		join = "";

		searchKeyword = "";
		commandName = "";
		commandIndex = "";
		mediaName = "";
		mediaType = "";
		mediaPlayTime = 0;
		conversionName = "";
		customName = "";
		customValue = "";
		errorMessage = "";
		latitude = 0;
		longitude = 0;

		productInfo = "";
		productAction = "";
		orderNumber = "";
	}

	/**
	 * Clears the per-event fields on every call, so values given to setters before this call are
	 * lost. Device facts are collected only when no instance exists. Any exception in that setup
	 * is swallowed and the instance, assigned first, is still returned.
	 */
	public static AMZLogEventAPI getInstance(Context context)
	{
		try
		{
			clearPageParameters();

			if (sharedInstance == null)
			{
				sharedInstance = new AMZLogEventAPI();

				try
				{
					ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
					// If the manifest has no meta-data, get on null throws; the catch then sets
					// gcode to "" and trackerUrl keeps its earlier value.
					gcode = (String)ai.metaData.get("CYVIRIO_GCODE");
					trackerUrl = (String)ai.metaData.get("CYVIRIO_TRACKER_URL");
				}
				catch (Exception e)
				{
					AMZLogEventAPI.gcode = "";
				}

				TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

				// Any exception from getDeviceId, for instance a missing permission, leaves this
				// as "".
				String dtID = "";
				try
				{
					dtID = tm.getDeviceId();
				}
				catch (Exception e)
				{
				}

				String androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
				if (androidId != null)
				{
					dtID += androidId;
				}

				MessageDigest messageDigest = null;
				try
				{
					messageDigest = MessageDigest.getInstance("MD5");
				}
				catch (NoSuchAlgorithmException e)
				{

				}

				// the unique id is the hex MD5 of device id and android id
				messageDigest.update(dtID.getBytes(), 0, dtID.length());
				byte[] md5sum = messageDigest.digest();
				int len = md5sum.length;
				AMZLogEventAPI.uniqueId = "";
				// Each byte becomes two lowercase hex digits. Example: byte -1 becomes 255, which
				// gives "ff"; byte 10 becomes "0a". MD5 gives 16 bytes, so the id is 32
				// characters.
				for (int i = 0; i < len && i < 64; i++)
				{
					int j = md5sum[i];
					if (j < 0)
					{
						j += 256;
					}
					if (j <= 15)
					{
						AMZLogEventAPI.uniqueId += "0";
					}
					AMZLogEventAPI.uniqueId += Integer.toHexString(j);
				}

				AMZLogEventAPI.deviceModel = Build.MODEL;

				try
				{
					// Takes the text after ":" in the fourth "/" segment, then falls back to the
					// third. Example: "acme/prod/dev:9/ID1/42:user/keys" has no ":" in "ID1", so
					// index 1 throws; the fallback reads "dev:9" and gives "Android 9". If both
					// fail, the version is "Android Unknown".
					String rawOs = Build.FINGERPRINT;
					String[] parts = rawOs.split("/");
					String ver = parts[3].split(":")[1];
					AMZLogEventAPI.osVersion = "Android " + ver;
				}
				catch (Exception e)
				{
					try
					{
						String rawOs = Build.FINGERPRINT;
						String[] parts = rawOs.split("/");
						String ver = parts[2].split(":")[1];
						AMZLogEventAPI.osVersion = "Android " + ver;
					}
					catch (Exception ee)
					{
						AMZLogEventAPI.osVersion = "Android Unknown";
					}
				}

				try
				{
					PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					// The integer versionCode is sent as a decimal string; if the lookup fails,
					// appVersion stays "".
					AMZLogEventAPI.appVersion = new Integer(packageInfo.versionCode).toString();
				}
				catch (Exception e)
				{
				}

				// The raw offset ignores daylight saving and is cut to whole hours toward zero.
				// Example: +5:30 is 19,800,000 ms, giving 5.5 and so "5"; -3:30 gives "-3".
				int tm_val = TimeZone.getDefault().getRawOffset();
				String tz = "" + (int)(tm_val / 1000.0 / 60.0 / 60.0);
				AMZLogEventAPI.timeZone = tz;

				AMZLogEventAPI.locale = Locale.getDefault().toString();
				AMZLogEventAPI.userRegion = System.getProperty("user.region");
			}
		}
		catch (Exception e)
		{
		}
		return sharedInstance;
	}

	/**
	 * The next getInstance collects the device facts again. With sessionStart at 0, the next event
	 * always opens a new session, whatever lastRequestTime holds.
	 */
	public static void onTerminate()
	{
		sharedInstance = null;
		sessionStart = 0;
	}

	/**
	 * Runs the same session, stats and screen updates as onViewPages but returns "&key=value"
	 * pairs instead of posting them. The values are not URL-encoded, and trackType is set but not
	 * included. The per-event fields are cleared before returning, just as sendRequest clears
	 * them.
	 */
	public String getParameters(Activity context)
	{
		updateSession(context);
		updatePurchaseStats(context);

		trackType = 0;
		updatePageUrl(context);
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		dimension = dm.widthPixels + "*" + dm.heightPixels;
		orientation = context.getWindowManager().getDefaultDisplay().getOrientation();

		String strParams = "";
		String gcode = AMZLogEventAPI.gcode;
		String groupName = AMZLogEventAPI.groupName;
		String uniqueId = AMZLogEventAPI.uniqueId;
		String sessionStats = AMZLogEventAPI.sessionStats;
		String visitStats = AMZLogEventAPI.visitStats;
		String deviceModel = AMZLogEventAPI.deviceModel;
		String osVersion = AMZLogEventAPI.osVersion;
		String dimension = AMZLogEventAPI.dimension;
		int orientation = AMZLogEventAPI.orientation;
		int payment = AMZLogEventAPI.payment;

		String appVersion = AMZLogEventAPI.appVersion;
		String timeZone = AMZLogEventAPI.timeZone;
		String locale = AMZLogEventAPI.locale;
		String userRegion = AMZLogEventAPI.userRegion;

		// Example start of the result: "&mid=G1&gname=&uqid=…", with the leading "&" left for the
		// caller to join.
		strParams += "&mid=" + gcode;
		strParams += "&gname=" + groupName;
		strParams += "&uqid=" + uniqueId;
		strParams += "&st=" + sessionStats;
		strParams += "&vt=" + visitStats;
		strParams += "&dev=" + deviceModel;
		strParams += "&os=" + osVersion;
		strParams += "&dim=" + dimension;
		strParams += "&cd=" + orientation;
		strParams += "&pay=" + payment;
		strParams += "&av=" + appVersion;
		strParams += "&tz=" + timeZone;
		strParams += "&ul=" + locale;
		strParams += "&bz=" + userRegion;

		clearPageParameters();
		return strParams;
	}

	public void onCommandClick(Context context, String xlnk, String xidx)
	{
		updateSession(context);
		updatePurchaseStats(context);

		trackType = 2;
		commandName = xlnk;
		commandIndex = xidx;

		updatePageUrl(context);
		sendRequest();
	}

	/**
	 * The buy count and time are saved before updatePurchaseStats, so the visitStats sent already
	 * include this purchase. Example: two items give "^A@p1@100@2^B@p2@50@1^"; an empty list gives
	 * "^".
	 */
	public void onProductBuy(Context context, ArrayList<LogProduct> products, String orderNo)
	{
		updateSession(context);

		PrefHelper.savePref(context, "buy_cnt", PrefHelper.loadPref(context, "buy_cnt") + 1);
		PrefHelper.savePref(context, "buy_ts", lastRequestTime);
		updatePurchaseStats(context);

		trackType = 1;
		productInfo = "";
		for (int i = 0; i < products.size(); i++)
		{
			LogProduct product = products.get(i);
			productInfo += "^" + product.getCategoryName();
			productInfo += "@" + product.getProductName();
			productInfo += "@" + product.getAmount();
			productInfo += "@" + product.getQty();
		}
		productInfo += "^";

		productAction = "b";
		orderNumber = orderNo;

		updatePageUrl(context);
		sendRequest();
	}

	/**
	 * Builds a single "^category@name@amount@qty" entry with no closing "^", unlike the list-based
	 * methods.
	 */
	public void onProductInsert(Context context, LogProduct product)
	{
		updateSession(context);
		updatePurchaseStats(context);

		trackType = 1;
		productInfo = "^" + product.getCategoryName();
		productInfo += "@" + product.getProductName();
		productInfo += "@" + product.getAmount();
		productInfo += "@" + product.getQty();

		productAction = "i";
		updatePageUrl(context);
		sendRequest();
	}

	public void onProductRemove(Context context, LogProduct product)
	{
		updateSession(context);
		updatePurchaseStats(context);

		trackType = 1;
		productInfo = "^" + product.getCategoryName();
		productInfo += "@" + product.getProductName();
		productInfo += "@" + product.getAmount();
		productInfo += "@" + product.getQty();

		productAction = "o";
		updatePageUrl(context);
		sendRequest();
	}

	/**
	 * Uses the same list format as onProductBuy but tags it with action "x" and does not touch the
	 * buy counters.
	 */
	public void onProductRemoveAll(Context context, ArrayList<LogProduct> products)
	{
		updateSession(context);
		updatePurchaseStats(context);

		trackType = 1;
		productInfo = "";
		for (int i = 0; i < products.size(); i++)
		{
			LogProduct product = products.get(i);
			productInfo += "^" + product.getCategoryName();
			productInfo += "@" + product.getProductName();
			productInfo += "@" + product.getAmount();
			productInfo += "@" + product.getQty();
		}
		productInfo += "^";

		productAction = "x";
		updatePageUrl(context);
		sendRequest();
	}

	/**
	 * Sends the quantity as a fixed 1 whatever the product holds.
	 */
	public void onProductView(Context context, LogProduct product)
	{
		updateSession(context);
		updatePurchaseStats(context);

		trackType = 1;
		productInfo = "^" + product.getCategoryName();
		productInfo += "@" + product.getProductName();
		productInfo += "@" + product.getAmount();
		productInfo += "@1";

		productAction = "v";
		updatePageUrl(context);
		sendRequest();
	}

	/**
	 * The conversion name goes out as "acqn" only when it is non-empty.
	 */
	public void onTrackConversion(Context context, String acqn)
	{
		updateSession(context);
		updatePurchaseStats(context);

		trackType = 4;
		conversionName = acqn;

		updatePageUrl(context);
		sendRequest();
	}

	/**
	 * The name and value go out as "cname" and "cval", each only when non-empty.
	 */
	public void onTrackCustom(Context context, String cname, String cval)
	{
		updateSession(context);
		updatePurchaseStats(context);

		trackType = 6;
		customName = cname;
		customValue = cval;

		updatePageUrl(context);
		sendRequest();
	}

	/**
	 * The message goes out as "emsg" only when non-empty.
	 */
	public void onTrackError(Context context, String emsg)
	{
		updateSession(context);
		updatePurchaseStats(context);

		trackType = 5;
		errorMessage = emsg;

		updatePageUrl(context);
		sendRequest();
	}

	/**
	 * A coordinate of exactly 0 is stored but not sent.
	 */
	public void onTrackLocation(Context context, double lati, double longi)
	{
		updateSession(context);
		updatePurchaseStats(context);

		trackType = 7;
		latitude = lati;
		longitude = longi;

		updatePageUrl(context);
		sendRequest();
	}

	/**
	 * The play time goes out as "mplay" only when it is above 0; the name and type go only when
	 * non-empty.
	 */
	public void onTrackMedia(Context context, String mname, String mtype, long mplay)
	{
		updateSession(context);
		updatePurchaseStats(context);

		trackType = 3;
		mediaName = mname;
		mediaType = mtype;
		mediaPlayTime = mplay;

		updatePageUrl(context);
		sendRequest();
	}

	/**
	 * The only posting event that records screen size and orientation. Example: a 1080 by 1920
	 * display gives "1080*1920".
	 */
	public void onViewPages(Activity activity)
	{
		updateSession(activity);
		updatePurchaseStats(activity);

		trackType = 0;
		updatePageUrl(activity);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		dimension = dm.widthPixels + "*" + dm.heightPixels;
		orientation = activity.getWindowManager().getDefaultDisplay().getOrientation();

		sendRequest();
	}

	/**
	 * Like every setter here, this lasts only until the next event is sent or getInstance is
	 * called, since both clear the per-event fields.
	 */
	public void setAge(int age)
	{
		AMZLogEventAPI.age = age;
	}

	public void setGender(String gender)
	{
		AMZLogEventAPI.gender = gender;
	}

	public void setGroupName(String groupName)
	{
		AMZLogEventAPI.groupName = groupName;
	}

	public void setJoin(String join)
	{
		AMZLogEventAPI.join = join;
	}

	public void setJoinID(String joinID)
	{
		AMZLogEventAPI.joinId = joinID;
	}

	public void setMarry(String marry)
	{
		AMZLogEventAPI.marry = marry;
	}

	public void setMemberKey(String memberKey)
	{
		AMZLogEventAPI.memberKey = memberKey;
	}

	/**
	 * The leading "/" lets updatePageUrl join the name directly after the package name.
	 */
	public void setPageName(String pageName)
	{
		pageUrl = "/" + pageName;
	}

	public void setPay(int pay)
	{
		payment = pay;
	}

	/**
	 * A non-empty keyword makes updateSession stamp searchTime for the next event.
	 */
	public void setSearchKeyword(String searchKeyword)
	{
		AMZLogEventAPI.searchKeyword = searchKeyword;
	}

	/**
	 * Value in seconds; updateSession compares the idle time, converted from millis, against it.
	 */
	public void setTimeout(long timeout)
	{
		AMZLogEventAPI.timeout = timeout;
	}

	public void setType(int type)
	{
		AMZLogEventAPI.trackType = type;
	}
}
