package com.pridalio.android.paycoid;

import com.pridalio.android.paycoid.model.user.PaycoMemberProfile;

/**
 * Result of the member profile lookup.
 */
public interface OnMemberProfileListener {
    void onMemberProfile(PaycoMemberProfile profile);

    void onFail(PaycoIdError error);
}
