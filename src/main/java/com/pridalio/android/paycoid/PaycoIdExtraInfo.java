package com.pridalio.android.paycoid;

import java.io.Serializable;

/**
 * Extra login parameters the app hands to the login screens (intent extra "authExtraInfo").
 */
public class PaycoIdExtraInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
