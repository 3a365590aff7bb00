package kr.co.veldarix.cne.front.main.coexfragment;

import android.os.Bundle;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.constant.CATEGORY;

/**
 * MY 탭. launchType 이 BOOKING_LIST 이면 예매 내역을, 그 밖에는 MY 메인을 연다.
 */
public class TabBarMyFragment extends TabBarWebViewFragment {
    public static final String TAG = "TabBarMyFragment";

    @Override
    protected int layoutId() {
        return R.layout.tab_bar_my_fragment;
    }

    @Override
    protected int webViewId() {
        return R.id.myWebview;
    }

    @Override
    protected String pageUrl() {
        // 예매 내역: 예매 상세 주소에서 예매번호를 뺀 목록 주소
        Bundle args = getArguments();
        String launchType = args != null ? args.getString("launchType") : null;
        if (CATEGORY.TYPE.BOOKING_LIST.getType().equals(launchType)) {
            return API_URL.TICKETLINK_WEBVIEW.RESERVE_DETAIL.getUrl().replace("/{reserveNo}", "");
        }
        return API_URL.TICKETLINK_WEBVIEW.MY.getUrl();
    }
}
