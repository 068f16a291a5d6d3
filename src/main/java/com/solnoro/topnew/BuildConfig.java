package com.solnoro.topnew;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
