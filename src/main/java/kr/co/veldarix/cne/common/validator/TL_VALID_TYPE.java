package kr.co.veldarix.cne.common.validator;

/**
 * Rule kinds of {@link TLValid}. The kinds from MOBILE_PHONE to USER_ID carry their own regex,
 * which must match the whole value.
 */
public enum TL_VALID_TYPE {
    REG_EXPRESSION,
    CONSTRAINT,
    CHECKED,
    UNCHECKED,
    NOT_NULL,
    MAX_LENGTH,
    MIN_LENGTH,
    // 010-1234-5678, 01012345678
    MOBILE_PHONE("01[016789]-?\\d{3,4}-?\\d{4}"),
    NUMBER("\\d+"),
    EMAIL("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}"),
    // yyyyMMdd
    BIRTHDAY("(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])"),
    // 8 to 20 characters with at least one letter and one digit
    PASSWORD("(?=.*[A-Za-z])(?=.*\\d)\\S{8,20}"),
    // 4 to 20 letters, digits or underscores, starting with a letter
    USER_ID("[A-Za-z][A-Za-z0-9_]{3,19}");

    private final String expression;

    TL_VALID_TYPE() {
        this(null);
    }

    TL_VALID_TYPE(String expression) {
        this.expression = expression;
    }

    public String getExpression() {
        return expression;
    }
}
