/*
 * Decides whether a server response means the user must log in again. It pulls a numeric result
 * code out of the response and checks it against the invalid-token and invalid-authentication
 * codes. JsonResponseBase objects give the code through getResult(); any other object gives it
 * from its first field declared as ResponseBase, read through reflection.
 */
package kr.co.veldarix.cne.common;

import android.util.Log;

import java.lang.reflect.Field;

import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.ResponseBase;
import kr.co.veldarix.datamanager.helper.LoginChecker;

import org.apache.commons.lang3.ArrayUtils;

public class TLLoginCheckerImpl implements LoginChecker {

    private static final String logTag = TLLoginCheckerImpl.class.getSimpleName();

    // 로그인이 필요한 응답 코드 정의
    public static final int[] NEED_LOGIN_CODES = {RESPONSE_ERROR_CODE.INVALID_TOKEN.getCode(), RESPONSE_ERROR_CODE.INVALIDATE_AUTHENTICATION.getCode()};

    /**
     * True only when the extracted code is in NEED_LOGIN_CODES; a null target or one without a
     * ResponseBase field yields 0.
     */
    @Override
    public <T> boolean needLogin(T target) {
        final int resultCode = getResultCode(target);

        // 로그인이 필요한 코드 (수신 응답 코드 값들 중 로그인 필요 여부 체크)
        if (ArrayUtils.contains(NEED_LOGIN_CODES, resultCode)) {
            return true;
        }

        return false;
    }

    public static <T> int getResultCode(T target) {
        if (target == null) {
            return 0;
        }

        int resultCode = 0;
        Class<?> returnType = target.getClass();

        if (target instanceof JsonResponseBase) {
            resultCode = ((JsonResponseBase) target).getResult().getCode();

        } else {
            // 첫 번째 ResponseBase 타입 필드에서 응답 코드를 읽는다
            for (Field field : returnType.getDeclaredFields()) {
                // Only fields declared on the object's own class are scanned, not inherited ones,
                // and the type must equal ResponseBase exactly, so a field typed as a subclass is
                // passed over.
                field.setAccessible(true);
                if (field.getType().equals(ResponseBase.class)) {
                    Log.d(logTag, "find ResponseBase!!");
                    try {
                        if (field.get(target) != null) {
                            resultCode = ((ResponseBase) field.get(target)).getCode();
                        }
                    } catch (IllegalAccessException ex) {
                        TLLog.d(logTag, String.format("IllegalAccessException[%s]", ex.getMessage()));
                    }
                    break;
                }
            }
        }

        return resultCode;
    }
}
