package com.telmevo;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
