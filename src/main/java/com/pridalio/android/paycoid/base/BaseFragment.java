package com.pridalio.android.paycoid.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;

import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.util.ActivityUtils;
import com.pridalio.android.paycoid.util.NetworkStateUtils;
import com.pridalio.android.paycoid.util.PaycoIdUtils;
import com.pridalio.android.paycoid.widget.PaycoIdToast;

/**
 * PAYCO 아이디 내부에서 사용될 Fragment Base Class 입니다.
 *
 */
public class BaseFragment extends Fragment {

    /**
     * Displays a message as a toast.
     *
     * @param msg The message to display
     */
    public void displayMsg(String msg) {
        Activity activity = getActivity();
        // Returns without a toast when the fragment is detached or its activity is finishing, so
        // no toast is built on an ending context.
        if (ActivityUtils.activityNullOrFinishing(activity)) {
            return;
        }

        PaycoIdToast.makeText(activity, msg).show();
    }

    /**
     * Return data connection state
     *
     * @return data connection - true, disconnection - false
     */
    public boolean isDataConnected() {
        Activity activity = getActivity();
        if (ActivityUtils.activityNullOrFinishing(activity)) {
            // A detached fragment, or one whose activity is finishing, reports no connection
            // instead of querying the network state.
            return false;
        }

        return NetworkStateUtils.isDataConnected(activity);
    }


    @SuppressLint("NewApi")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After state is saved, the fragment is marked visible to the user on API level 15 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            setUserVisibleHint(true);
        }
    }

    /**
     * 네트워크 사용이 불가능함을 알리고 사용자가 네트워크 설정화면으로 갈 수 있도록 합니다.
     *
     * @param langType 이 SDK를 이용하는 앱의 지원언어 설정
     */
    public void showMsgNetworkAvailable(final LangType langType) {
        Activity activity = getActivity();
        if (ActivityUtils.activityNullOrFinishing(activity)) {
            // With no usable activity, the message is dropped without any notice.
            return;
        }

        PaycoIdUtils.showMsgNetworkAvailableOnUiThread(activity, langType);
    }

}
