/*
 * Keeps one verdict per URL: SUCCESS, FALSE or ERROR. setResult records the UrlResultCondition's
 * verdict only when no entry is stored yet, so the first result stays until getResult reads it.
 * getResult removes the entry and returns ERROR when nothing is stored.
 */
package kr.co.veldarix.datamanager;

import java.util.concurrent.ConcurrentHashMap;

import kr.co.veldarix.datamanager.helper.UrlResultCondition;

/**
 * api 요청결과가 에러, 실패, 성공의 상태값을 가져야 할 때 사용
 */
public class LastRequestResult {

    private ConcurrentHashMap resultMap;
    private UrlResultCondition condition;

    public LastRequestResult(UrlResultCondition condition) {
        this.resultMap = new ConcurrentHashMap<String, RESULT>();
        this.condition = condition;
    }

    public void clear(String url) {
        if ( resultMap.get(url) != null ) {
            resultMap.remove(url);
        }
    }

    public void clearAll() {
        resultMap.clear();
    }

    public RESULT getResult(String url) {
        RESULT resultValue = (RESULT)resultMap.remove(url);
        if (  resultValue == null ) {
            resultValue = RESULT.ERROR;
        }
        return resultValue;
    }

    public <T> void setResult(String url, T t) {
        // The query is stripped, so "/api/list?page=2" is stored under "/api/list". getResult does
        // not strip it, so callers must read with the bare path.
        int index = url.indexOf("?");
        if ( index > -1 ) {
            url = url.substring(0, index);
        }
        // With no condition, nothing is recorded, and later reads return ERROR.
        if ( condition != null ) {
            boolean resultValue = condition.isSuccess(url, t);
            resultMap.putIfAbsent(url, RESULT.from(String.valueOf(resultValue)));
        }
    }

    public enum RESULT {
        SUCCESS("true"),
        FALSE("false"),
        ERROR("error");

        String mCode;
        RESULT(String code) {
            this.mCode = code;
        }

        /**
         * Matches "true" or "false" without regard to case; null or any other text maps to ERROR.
         */
        public static RESULT from(String result) {
            RESULT resultStatus = RESULT.ERROR;
            if ( result != null ) {
                for(RESULT r : RESULT.values()) {
                    if ( result.equalsIgnoreCase(r.mCode) ) {
                        resultStatus = r;
                        break;
                    }
                }
            }

            return resultStatus;
        }
    }
}
