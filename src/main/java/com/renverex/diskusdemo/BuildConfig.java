package com.renverex.diskusdemo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
