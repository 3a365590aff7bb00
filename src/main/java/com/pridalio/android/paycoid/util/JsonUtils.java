package com.pridalio.android.paycoid.util;

import android.accounts.Account;

import com.google.gson.JsonArray;
import com.pridalio.android.paycoid.account.AccountHelper;
import com.pridalio.android.paycoid.auth.PaycoIdInstance;
import com.pridalio.android.paycoid.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class JsonUtils {
    private static final String TAG = JsonUtils.class.getSimpleName();

    /**
     * The simple-login tokens of the accounts, and with withLoginToken the access token of the
     * current login too. Null when there is none to revoke.
     */
    public static JsonArray getDeleteTokenListByJson(Set<Account> accounts, boolean withLoginToken) {
        JsonArray tokenList = new JsonArray();
        for (Account account : accounts) {
            if (account != null && StringUtils.isNotBlank(AccountHelper.getToken(account.name))) {
                tokenList.add(AccountHelper.getToken(account.name));
            }
        }
        if (withLoginToken && StringUtils.isNotBlank(PaycoIdInstance.getInstance().getAccessToken())) {
            tokenList.add(PaycoIdInstance.getInstance().getAccessToken());
        }
        return tokenList.size() == 0 ? null : tokenList;
    }

    /**
     * Top-level members of a JSON object as text; blank or broken JSON gives an empty table.
     */
    public static Hashtable<String, String> makeHashtableByJsonStr(String json) {
        Hashtable<String, String> table = new Hashtable<>();
        if (StringUtils.isBlank(json)) {
            return table;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!object.isNull(key)) {
                    table.put(key, object.get(key).toString());
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return table;
    }
}
