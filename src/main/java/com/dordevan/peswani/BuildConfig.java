package com.dordevan.peswani;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
