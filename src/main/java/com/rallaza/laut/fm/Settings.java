/*
 * Holds a compile-time debug flag and the keys under which screen and fullscreen preference values
 * are stored.
 */
package com.rallaza.laut.fm;

public class Settings {

    public static final boolean DEBUG = false;

    // preferences keys
    public static final String PREF_KEEP_SCREEN_ON = "pref_keep_screen_on";
    public static final String PREF_KEEP_SCREEN_ON_FULLSCREEN = "pref_keep_screen_on_fullscreen";
    public static final String PREF_PLAY_STARTS_FULLSCREEN = "pref_play_starts_fullscreen";
}
