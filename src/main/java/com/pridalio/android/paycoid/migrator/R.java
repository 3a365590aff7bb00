package com.pridalio.android.paycoid.migrator;

public final class R {

    private R() {
    }
}
