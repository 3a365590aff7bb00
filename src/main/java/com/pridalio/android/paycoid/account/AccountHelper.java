package com.pridalio.android.paycoid.account;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.pridalio.android.paycoid.auth.PaycoIdConstants;
import com.pridalio.android.paycoid.auth.PaycoIdInstance;

/**
 * Simple-login accounts: one Android account of PaycoIdConstants.ACCOUNT_TYPE per PAYCO id, with
 * the simple-login token and its creation time kept as the account's user data. At most
 * MAX_NUM_SIMPLE_ID of them.
 */
public class AccountHelper {

    private static AccountManager getAccountManager() {
        return PaycoIdInstance.getInstance().getAccountManager();
    }

    /**
     * An existing account only gets the new token. Throws SecurityException when this app does
     * not own the authenticator of the account type.
     */
    public static boolean addSimpleAccount(String id, String token) {
        AccountManager accountManager = getAccountManager();
        String now = String.valueOf(System.currentTimeMillis());
        Account account = getUserAccount(id);
        if (account == null) {
            account = new Account(id, PaycoIdConstants.ACCOUNT_TYPE);
            if (!accountManager.addAccountExplicitly(account, null, null)) {
                return false;
            }
            accountManager.setUserData(account, PaycoIdConstants.KEY_CREATED, now);
        }
        accountManager.setUserData(account, PaycoIdConstants.KEY_TOKEN, token);
        accountManager.setUserData(account, PaycoIdConstants.KEY_UPDATED, now);
        accountManager.setUserData(account, PaycoIdConstants.KEY_VERSION, "1.6.8");
        return true;
    }

    public static String getAmCreated(String id) {
        Account account = getUserAccount(id);
        return account == null ? null : getAccountManager().getUserData(account, PaycoIdConstants.KEY_CREATED);
    }

    public static Account[] getSimpleAccounts() {
        return getAccountManager().getAccountsByType(PaycoIdConstants.ACCOUNT_TYPE);
    }

    public static String getToken(String id) {
        Account account = getUserAccount(id);
        return account == null ? null : getAccountManager().getUserData(account, PaycoIdConstants.KEY_TOKEN);
    }

    public static Account getUserAccount(String id) {
        for (Account account : getSimpleAccounts()) {
            if (account.name.equals(id)) {
                return account;
            }
        }
        return null;
    }

    public static boolean isExistSimpleAccounts() {
        return getSimpleAccounts().length > 0;
    }

    public static boolean isPossibleAddSimpleAccount() {
        return getSimpleAccounts().length < PaycoIdConstants.MAX_NUM_SIMPLE_ID;
    }

    /**
     * Removes every account with that name: at once when sync, else through the AccountManager's
     * asynchronous removal.
     */
    public static void removeSimpleAccount(String id, boolean sync) {
        AccountManager accountManager = getAccountManager();
        for (Account account : getSimpleAccounts()) {
            if (account.name.equals(id)) {
                if (sync) {
                    accountManager.removeAccountExplicitly(account);
                } else {
                    accountManager.removeAccount(account, null, null, null);
                }
            }
        }
    }
}
