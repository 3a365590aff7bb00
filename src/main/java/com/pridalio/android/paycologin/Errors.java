package com.pridalio.android.paycologin;

/**
 * Error codes of the login SDK; messages show them as "[3E" + code + "]".
 */
public enum Errors {
    E101(101), E102(102), E103(103), E104(104), E105(105), E106(106), E107(107), E108(108),
    E109(109), E110(110), E111(111), E112(112), E116(116), E117(117), E118(118), E119(119),
    E120(120), E121(121),
    // code -> token exchange of the web view login: refused, state mismatch, no access token,
    // call failed
    E122(122), E123(123), E124(124), E125(125),
    E127(127), E128(128), E129(129), E133(133), E134(134), E135(135), E136(136), E137(137), E138(138);

    private final int errorCode;

    Errors(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
