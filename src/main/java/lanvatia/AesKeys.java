package lanvatia;

import androidx.annotation.Nullable;

public class AesKeys extends AesCrypto {
    /**
     * 128bit 사이즈의 AES 비밀키를 생성한다.
     *
     * @return 생성에 성공하면 비밀키(raw data) 값을 돌려준다. 생성에 실패하면 null 을 돌려준다.
     */
    @Nullable
    public static byte[] generateKey() {
        return generateKey(128);
    }
}
