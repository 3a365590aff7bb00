package kr.co.veldarix.cne.front.common;

import android.content.DialogInterface;
import android.content.Intent;

import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.auth.MemberAgreementActivity;

class CommonStaticWebViewActivity$2 implements DialogInterface.OnClickListener {
    CommonStaticWebViewActivity.ACTIVITY_TYPE activityType;
    CommonStaticWebViewActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (CommonStaticWebViewActivity.ACTIVITY_TYPE.AUTH == activityType) {
            Intent intent = MemberAgreementActivity.newIntent(activity);
            activity.startActivityForResult(intent, 9011);
        } else if (CommonStaticWebViewActivity.ACTIVITY_TYPE.LOGIN == activityType) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 9001);
        }
    }
}
