/*
 * Callback taking a request code, result code and Intent, like Android's activity-result triple.
 */
package kr.co.veldarix.datamanager.helper;

import android.content.Intent;

public interface AfterLoginAware {
    void executeAfterLogin(int requestCode, int resultCode, Intent intent);
}
