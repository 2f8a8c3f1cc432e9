package com.example.Wholeway;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
