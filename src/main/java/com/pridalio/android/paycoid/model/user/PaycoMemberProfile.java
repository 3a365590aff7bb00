/*
 * Reads id and name from the member object once; a missing key gives "" rather than null.
 */
package com.pridalio.android.paycoid.model.user;

import org.json.JSONObject;

/**
 * Member profile of find_member_v2.
 */
public class PaycoMemberProfile {
    private final String id;
    private final String name;

    public PaycoMemberProfile(JSONObject member) {
        id = member.optString("id");
        name = member.optString("name");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
