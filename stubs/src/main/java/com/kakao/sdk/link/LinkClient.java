/*
 * Stand-in for the Kakao SDK v2 link client (not served here). Sharing goes through KakaoTalk: where
 * it isn't installed, isKakaoLinkAvailable is false and defaultTemplate reports the error to the
 * callback; where it is, the callback gets the intent that hands the feed to KakaoTalk.
 */
package com.kakao.sdk.link;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.kakao.sdk.common.KakaoSdk;
import com.kakao.sdk.link.model.LinkResult;
import com.kakao.sdk.template.model.Content;
import com.kakao.sdk.template.model.FeedTemplate;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class LinkClient {

    public static final String KAKAOTALK_PACKAGE = "com.kakao.talk";

    private static LinkClient instance;

    public static synchronized LinkClient getInstance() {
        if (instance == null) {
            instance = new LinkClient();
        }
        return instance;
    }

    public boolean isKakaoLinkAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(KAKAOTALK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void defaultTemplate(Context context, FeedTemplate template, Map<String, String> serverCallbackArgs,
                                Function2<? super LinkResult, ? super Throwable, Unit> callback) {
        if (!isKakaoLinkAvailable(context)) {
            callback.invoke(null, new IllegalStateException("KakaoTalk not installed"));
            return;
        }
        Content content = template.getContent();
        Uri.Builder uri = new Uri.Builder().scheme("kakaolink").authority("send")
                .appendQueryParameter("appkey", String.valueOf(KakaoSdk.getAppKey()))
                .appendQueryParameter("title", content.getTitle())
                .appendQueryParameter("imageUrl", content.getImageUrl());
        if (content.getLink() != null) {
            uri.appendQueryParameter("webUrl", content.getLink().getWebUrl())
                    .appendQueryParameter("mobileWebUrl", content.getLink().getMobileWebUrl());
        }
        Map<String, String> argumentMsg = new HashMap<>();
        if (serverCallbackArgs != null) {
            for (Map.Entry<String, String> e : serverCallbackArgs.entrySet()) {
                uri.appendQueryParameter(e.getKey(), e.getValue());
                argumentMsg.put(e.getKey(), e.getValue());
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build()).setPackage(KAKAOTALK_PACKAGE);
        callback.invoke(new LinkResult(intent, new HashMap<String, String>(), argumentMsg), null);
    }
}
