/*
 * Stores one boolean, whether video caching is on, in a private SharedPreferences file, and reads
 * it back.
 */
package com.bramenix.wordpad.videocache;

import android.content.Context;

/**
 * Keeps the user's video-cache setting.
 */
public class ProxyVideoCacheSingleton {
    private static final String PREFS_FILE = "video_cache";
    private static final String KEY_CACHE_SWITCH = "cache_switch";

    public static boolean getCacheSwitch(Context context) {
        // Reads false until setCacheSwitch has stored a value.
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getBoolean(KEY_CACHE_SWITCH, false);
    }

    public static void setCacheSwitch(Context context, boolean open) {
        // apply writes to disk in the background, but a read made straight afterwards already sees
        // the new value.
        context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_CACHE_SWITCH, open).apply();
    }
}
