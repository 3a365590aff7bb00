/*
 * Implemented by requests that accept a LastRequestResult to record parsed responses.
 */
package kr.co.veldarix.datamanager.helper;

import kr.co.veldarix.datamanager.LastRequestResult;

public interface LastRequestResultAware {
    void setLastRequestResult(LastRequestResult lastRequestResult);
}
