package com.sohu.passport;

public final class R {

    private R() {}

}
