package ixrolin;

import androidx.annotation.NonNull;

import com.cynovio.android.logger.LogData;

import java.util.Map;

/**
 * {@link LogData} 객체를 {@link Map} 객체로 변환한다.
 */

public interface LogDataMapper {
    /**
     * {@code LogData}를 {@link Map} 객체로 변환한다.
     *
     * @param data 로그 데이터
     * @return 변환된 {@link Map} 객체
     */
    Map<String, Object> toMap(@NonNull LogData data);
}
