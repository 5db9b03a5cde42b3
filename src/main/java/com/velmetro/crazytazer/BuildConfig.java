package com.velmetro.crazytazer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
