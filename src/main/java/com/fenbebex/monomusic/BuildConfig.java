package com.fenbebex.monomusic;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
