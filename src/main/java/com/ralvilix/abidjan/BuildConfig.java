package com.ralvilix.abidjan;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
