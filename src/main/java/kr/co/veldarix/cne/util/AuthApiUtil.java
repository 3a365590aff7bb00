/*
 * Builds the cookie lists and host that a reservation web view needs, and sends member login,
 * member detail and SSO login requests. Membership checks on TLApplication pick the branch:
 * theater or sports club members get one facility cookie and the facility host, and everyone else
 * gets member cookies and the general host. Member cookie values are read from CommonPreference,
 * so they reflect whatever CommonPreference.setMember last saved. Requests go through the
 * application's DataManager and report to the listener the caller passes in.
 */
package kr.co.veldarix.cne.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.datamanager.DataManager;
import kr.co.veldarix.datamanager.dto.HttpMethod;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

public class AuthApiUtil {
	public static final String TAG = "AuthApiUtl";

	/** 회원 인증에 사용할 쿠키 리스트 (memberId 포함) */
	public static List<String> getLinkonReservationCookie(String walkIn) {
		// Returns null rather than an empty list when no one is logged in, so callers must check
		// before using the cookies.
		if (!TLApplication.getInstance().isLoggedIn()) {
			return null;
		}

		List<String> cookieList = new ArrayList<>();

		// 공연장 회원도 스포츠 클럽 회원도 아닌 경우 사용할 쿠키
		if (!TLApplication.getInstance().isTheaterMember() && !TLApplication.getInstance().isSportsClubMember()) {
			// The JSON holds the member number, the unmasked member id and a third stored id;
			// String.valueOf turns a null getter result into the text null. For member number 12
			// the encoded value begins %7B%22memberNo%22%3A%2212%22.
			String memberNoPaycoIdNo = String.format("{\"memberNo\":\"%s\",\"memberId\":\"%s\",\"paycoIdno\":\"%s\"}", String.valueOf(CommonPreference.getMemberNo()), String.valueOf(CommonPreference.getUnmaskedMemberId()), String.valueOf
			        (CommonPreference.getPaycoIdNo()));

			// 인코딩에 실패하면 빈 값으로 쿠키를 만든다
			String encodedMemberNoPaycoIdNo = "";
			try {
				encodedMemberNoPaycoIdNo = URLEncoder.encode(memberNoPaycoIdNo, "utf-8");
			} catch (UnsupportedEncodingException unsupportedEncodingException) {
				ToastLogUtils.sendReservationCookieError(walkIn, TLApplication.getInstance().getAccessToken(), memberNoPaycoIdNo, unsupportedEncodingException);
				unsupportedEncodingException.printStackTrace();
			} finally {
				// Both cookies are added in finally, so they exist even when encoding fails; the
				// member cookie then carries an empty value, and the failure has already been
				// reported through ToastLogUtils.
				cookieList.add(String.format("TKLINK_SES=\"%s\"", TLApplication.getInstance().getAccessToken()));
				cookieList.add(String.format("TKLINK=%s; path=/", encodedMemberNoPaycoIdNo));
			}
		}
		// 공연장 회원 또는 스포츠 클럽 회원인 경우
		else {
			cookieList.add(String.format("FA_TKLINK=\"%s\"; path=/", TLApplication.getInstance().getAccessToken()));
		}

		return cookieList;
	}

	public static List<String> getReservationCookie(String walkIn) {
		if (!TLApplication.getInstance().isLoggedIn()) {
			return null;
		}

		List<String> cookieList = new ArrayList<>();

		if (!TLApplication.getInstance().isTheaterMember() && !TLApplication.getInstance().isSportsClubMember()) {
			// Unlike getLinkonReservationCookie, this JSON leaves out the member id.
			String memberNoPaycoIdNo = String.format("{\"memberNo\":\"%s\",\"paycoIdno\":\"%s\"}", String.valueOf(CommonPreference.getMemberNo()), String.valueOf
                    (CommonPreference.getPaycoIdNo()));

			// 인코딩에 실패하면 빈 값으로 쿠키를 만든다
			String encodedMemberNoPaycoIdNo = "";
			try {
				encodedMemberNoPaycoIdNo = URLEncoder.encode(memberNoPaycoIdNo, "utf-8");
			} catch (UnsupportedEncodingException unsupportedEncodingException) {
				ToastLogUtils.sendReservationCookieError(walkIn, TLApplication.getInstance().getAccessToken(), memberNoPaycoIdNo, unsupportedEncodingException);
				unsupportedEncodingException.printStackTrace();
			} finally {
				cookieList.add(String.format("TKLINK_SES=\"%s\"", TLApplication.getInstance().getAccessToken()));
				cookieList.add(String.format("TKLINK=%s; path=/", encodedMemberNoPaycoIdNo));
				// The extra cookies are formatted without URL encoding, and a null from any getter
				// becomes the text null in its cookie.
				cookieList.add(String.format("DRTOUR=%s", CommonPreference.getDrtourCookie()));
				cookieList.add(String.format("ENCRYPTED_CI=%s", TLApplication.getInstance().getEncryptedCi()));
				cookieList.add(String.format("TKL_MEMBER_DEVICE_ID=%s", TLApplication.getInstance().getAndroidId()));
				cookieList.add(String.format("TKL_MEMBER_DEVICE_NAME=%s", Build.MODEL));
				cookieList.add(String.format("HOME_TYPE=%s", TLApplication.getInstance().getHomeType()));
				TLLog.d("홈타입", TLApplication.getInstance().getHomeType());
			}
		} else {
			cookieList.add(String.format("FA_TKLINK=\"%s\"; path=/", TLApplication.getInstance().getAccessToken()));
		}

		return cookieList;
	}

	/**
	 * Uses the same membership test as the cookie builders, so this host matches the cookie set
	 * they return.
	 */
	public static String getReservationHost() {
		if (!TLApplication.getInstance().isTheaterMember() && !TLApplication.getInstance().isSportsClubMember()) {
			return TLApplication.getInstance().getApplicationContext().getResources().getString(R.string.url_webview);
		} else {
			return TLApplication.getInstance().getApplicationContext().getResources().getString(R.string.facility_reservation_webview);
		}
	}

	/**
	 * True only when the intent has a data URI whose hashdata query parameter is non-empty; a URI
	 * ending in ?hashdata= gives false.
	 */
	public static boolean isSSOAuth(@Nullable Intent intent) {
		if (intent == null) {
			return false;
		}

		Uri scheme = intent.getData();
		if (scheme == null) {
			return false;
		}

		return !StringUtil.isNullOrEmpty(scheme.getQueryParameter("hashdata"));
	}

	/**
	 * Logged-in sports club or theater members are skipped, as is any call made while DataManager
	 * has no header map; in these cases the listener is never called. Otherwise it posts an empty
	 * map and an empty body string and parses the reply as t.
	 */
	public static <T> void postMemberLogin(Class<T> t, DefaultApiRequestListenerImpl<T> defaultApiRequestListener) {
		/* 스포츠 회원 */
		if (TLApplication.getInstance().isLoggedIn() && TLApplication.getInstance().isSportsClubMember()) {
			return;
		}

		/* 공연 회원 */
		if (TLApplication.getInstance().isLoggedIn() && TLApplication.getInstance().isTheaterMember()) {
			return;
		}

		DataManager dataManager = TLApplication.getInstance().getDataManager();
		if (dataManager.getHeaders() == null) {
			return;
		}

		String url = API_URL.TICKETLINK_API.MEMBER_LOGIN.getUrl();
		Map<String, String> postBody = new HashMap<>();
		String bodyString = "";
		dataManager.requestJson(url, postBody, HttpMethod.POST, bodyString, t, defaultApiRequestListener);
	}

	/**
	 * Puts the token into DataManager's header map before the request so that the detail call
	 * carries it. getHeaders must not return null here. The reply is parsed as a JsonResponseBase
	 * wrapping Member.
	 */
	public static <T> void requestMember(String accessToken, String reservationToken, DefaultApiRequestListenerImpl<T> defaultApiRequestListener) {
		DataManager dataManager = TLApplication.getInstance().getDataManager();
		dataManager.getHeaders().put("accessToken", accessToken);

		Type type = new TypeToken<JsonResponseBase<Member>>() {
		}.getType();

		dataManager.requestJson(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(), type, defaultApiRequestListener);
	}

	/**
	 * This is an instance method, so it needs an AuthApiUtil object. It sends the four values as
	 * the request body and expects a JsonResponseBase wrapping a String.
	 */
	public <T> void loginBySSO(String partnerNo, String memberNo, String tid, String hashData, DefaultApiRequestListenerImpl<T> defaultApiRequestListener) {
		String url = API_URL.TICKETLINK_API.SPORTS_SSO_LOGIN.getUrl();

		Type type = new TypeToken<JsonResponseBase<String>>() {
		}.getType();

		Map<String, String> postBody = new HashMap<>();
		postBody.put("partnerNo", partnerNo);
		postBody.put("memberNo", memberNo);
		postBody.put("tid", tid);
		postBody.put("hashData", hashData);
		TLApplication.getInstance().getDataManager().requestJson(url, postBody, type, defaultApiRequestListener);
	}

	/**
	 * Sends the same member detail request as the overload above, but leaves the headers as
	 * DataManager already holds them.
	 */
	public static <T> void requestMember(DefaultApiRequestListenerImpl<T> defaultApiRequestListener) {
		DataManager dataManager = TLApplication.getInstance().getDataManager();

		Type type = new TypeToken<JsonResponseBase<Member>>() {
		}.getType();

		dataManager.requestJson(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(), type, defaultApiRequestListener);
	}

}
