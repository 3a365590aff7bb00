package kr.co.veldarix.cne.common.validator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TLValid {
    /**
     * order는 검증 순서를 말해요(firstname > email > email_confirm 순서로, error 가 있으면 첫 번째 1개만 결과로 돌려줍니다)
     */
    int order() default Integer.MAX_VALUE;

    /**
     * group 이라는 개념은 TLValid 에만 들어갑니다.
     * validate 에 group 을 지정하면 해당 group 의 항목만 검증합니다.
     * (strictGroupOrder 인 경우 지정한 group 이하의 항목도 검증합니다.)
     */
    int group() default -1;

    // Regex for REG_EXPRESSION, which must match the whole value.
    String expression() default "";

    TL_VALID_TYPE type() default TL_VALID_TYPE.REG_EXPRESSION;

    // When true, a null value passes whatever its group, except for CONSTRAINT rules.
    boolean successAtNull() default false;

    // Limit for both MIN_LENGTH and MAX_LENGTH.
    int length() default 0;

    int errorMessageResId() default 0;
}
