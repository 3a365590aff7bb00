/*
 * Keeps the member profile, login state and small UI flags in one private SharedPreferences file.
 * Each getter reads one key and returns a fixed default when the key is absent: an empty string
 * for text, -1 for numbers and false for flags, so those values mean nothing was stored. Setters
 * write one key each through apply, while setMember writes the whole profile at once or wipes the
 * file. AuthApiUtil builds its member cookies from values saved here.
 */
package kr.co.veldarix.cne.util;

import android.content.Context;
import android.content.SharedPreferences;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.model.Member;

public class CommonPreference {
	/**
	 * Looks the file up through the application context on every call, so every method here needs
	 * TLApplication.getInstance to return a ready instance.
	 */
	private static SharedPreferences getPreferences() {
		Context applicationContext = TLApplication.getInstance().getApplicationContext();
		return applicationContext.getSharedPreferences("ticketlink_cne_shared_prefs", Context.MODE_PRIVATE);
	}

	/**
	 * Removes every key in the file, not just member data: the device id, push setting, modal,
	 * team, theater and notice values go too.
	 */
	public static void clearPrefereces() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.clear();
		editor.apply();
	}

	public static String getAddress() {
		return getPreferences().getString("address", "");
	}

	public static String getAddressDetail() {
		return getPreferences().getString("addressDetail", "");
	}

	public static String getAndroidId() {
		return getPreferences().getString("androidId", "");
	}

	public static String getAppPushUse() {
		return getPreferences().getString("pushUseYn", "");
	}

	public static String getBirthday() {
		return getPreferences().getString("birthday", "");
	}

	public static String getCellPhoneNo() {
		return getPreferences().getString("cellPhoneNo", "");
	}

	public static String getDrtourCookie() {
		return getPreferences().getString("drtourCookie", "");
	}

	public static String getEmail() {
		return getPreferences().getString("email", "");
	}

	public static String getEncryptedCi() {
		return getPreferences().getString("encryptedCi", "");
	}

	public static String getHomeType() {
		return getPreferences().getString("homeType", "");
	}

	public static String getMemberId() {
		return getPreferences().getString("memberId", "");
	}

	public static String getMemberName() {
		return getPreferences().getString("memberName", "");
	}

	/**
	 * Stored as text because setMember converts the member number with String.valueOf.
	 */
	public static String getMemberNo() {
		return getPreferences().getString("memberNo", "");
	}

	public static String getMemberTypeCode() {
		return getPreferences().getString("memberTypeCode", "");
	}

	/**
	 * A result of -1 means no modal popup id has been saved.
	 */
	public static int getModalId() {
		return getPreferences().getInt("modalPopupId", -1);
	}

	/**
	 * Holds a formatted date string written by setModalPopupShowTime, not a timestamp.
	 */
	public static String getModalPopupShowTime() {
		return getPreferences().getString("modalPopupShowTime", "");
	}

	public static String getPaycoIdNo() {
		return getPreferences().getString("paycoIdno", "");
	}

	public static String getPhoneNo() {
		return getPreferences().getString("phoneNo", "");
	}

	public static String getSex() {
		return getPreferences().getString("sex", "");
	}

	public static int getSportsClubCategoryId() {
		return getPreferences().getInt("sportsClubCategoryId", -1);
	}

	public static boolean getSportsTeamAutoLogin() {
		return getPreferences().getBoolean("sportsTeamAutoLogin", false);
	}

	public static int getTeamId() {
		return getPreferences().getInt("teamId", -1);
	}

	public static String getTheaterAccessToken() {
		return getPreferences().getString("theaterAccessToken", "");
	}

	public static int getTheaterNo() {
		return getPreferences().getInt("theaterNo", -1);
	}

	public static String getUnmaskedMemberId() {
		return getPreferences().getString("unmaskedMemberId", "");
	}

	public static int getUrgentNoticeNo() {
		return getPreferences().getInt("urgentNoticeNo", -1);
	}

	public static String getZipCode() {
		return getPreferences().getString("zipCode", "");
	}

	/**
	 * setMember does not touch this flag; only setSportsClubMember writes it.
	 */
	public static boolean isSportsClubMember() {
		return getPreferences().getBoolean("sportsClubMember", false);
	}

	public static void setAndroidId(String androidId) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString("androidId", androidId);
		editor.apply();
	}

	public static void setAppPushUse(String appPushUse) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString("pushUseYn", appPushUse);
		editor.apply();
	}

	public static void setEncryptedCi(String encryptedCi) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString("encryptedCi", encryptedCi);
		editor.apply();
	}

	public static void setHomeType(String homeType) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString("homeType", homeType);
		editor.apply();
	}

	/**
	 * A null member clears the whole file and returns, which drops unrelated settings too.
	 * Otherwise fifteen profile keys are written through one editor and applied together, so a
	 * reader never sees half of a new profile in memory.
	 */
	public static void setMember(Member member) {
		if (member == null) {
			CommonPreference.clearPrefereces();
			return;
		}
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// getter called right after sees the new values.
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString("memberNo", String.valueOf(member.getMemberNo()));
		editor.putString("memberId", member.getMemberId());
		editor.putString("memberName", member.getMemberName());
		editor.putString("cellPhoneNo", member.getCellPhoneNo());
		editor.putString("phoneNo", member.getPhoneNo());
		editor.putString("sex", member.getSex());

		editor.putString("zipCode", member.getZipCode());
		editor.putString("address", member.getAddress());
		editor.putString("addressDetail", member.getAddressDetail());
		editor.putString("birthday", member.getBirthday());
		editor.putString("email", member.getEmail());
		editor.putString("paycoIdno", member.getPaycoIdNo());
		editor.putString("memberTypeCode", member.getMemberTypeCode());
		editor.putString("unmaskedMemberId", member.getUnmaskedMemberId());
		editor.putString("drtourCookie", member.getDrtourCookie());
		editor.apply();
	}

	public static void setModalId(int id) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt("modalPopupId", id);
		editor.apply();
	}

	/**
	 * showTime is unboxed, so a null throws. The value is stored as a yyyy.MM.dd string in Seoul
	 * time, which keeps only the day; two timestamps on the same Seoul day store the same text.
	 */
	public static void setModalPopupShowTime(Long showTime) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString("modalPopupShowTime", DateTimeUtil.convertTimeStampToDateFormat(showTime, DateTimeUtil.DATE_FORMAT_YYYYMMDD));
		editor.apply();
	}

	/**
	 * The parameter is stored under sportsClubCategoryId, a separate key from the teamId key that
	 * setTeamId writes.
	 */
	public static void setSportsClubCategoryId(int teamId) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt("sportsClubCategoryId", teamId);
		editor.apply();
	}

	public static void setSportsClubMember(boolean sportsClubMember) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("sportsClubMember", sportsClubMember);
		editor.apply();
	}

	public static void setSportsTeamAutoLogin(boolean autoLogin) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("sportsTeamAutoLogin", autoLogin);
		editor.apply();
	}

	public static void setTeamId(int teamId) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt("teamId", teamId);
		editor.apply();
	}

	public static void setTheaterAccessToken(String theaterAccessToken) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString("theaterAccessToken", theaterAccessToken);
		editor.apply();
	}

	public static void setTheaterNo(int theaternNo) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt("theaterNo", theaternNo);
		editor.apply();
	}

	public static void setUrgentNoticeNo(int urgentNoticeNo) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt("urgentNoticeNo", urgentNoticeNo);
		editor.apply();
	}
}
