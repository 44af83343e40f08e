package com.pelrelor.queck.cn;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
