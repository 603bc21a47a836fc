package com.altalia.hot;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
