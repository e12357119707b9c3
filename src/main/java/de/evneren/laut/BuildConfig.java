package de.evneren.laut;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
