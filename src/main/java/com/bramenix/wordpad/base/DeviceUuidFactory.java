/*
 * Holds one UUID per process, read from a private preferences file or, on the first run, created
 * randomly and written there. getInstance builds the single instance lazily with double-checked
 * locking on the volatile field, so later calls return the same object and their context is not
 * used.
 */
package com.bramenix.wordpad.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id for this install, made once and kept in the app's preferences, so it stays the same
 * across starts.
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static volatile DeviceUuidFactory instance;
    private final UUID uuid;

    private DeviceUuidFactory(Context context) {
        // The application context is used, so the instance does not keep the activity that was
        // passed in.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk in the background; the value is used right away from memory in
            // this process.
            prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
        }
        // The stored text was produced by UUID.randomUUID here, so fromString reads it back into
        // the same UUID on each start.
        uuid = UUID.fromString(id);
    }

    public static DeviceUuidFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceUuidFactory.class) {
                if (instance == null) {
                    instance = new DeviceUuidFactory(context);
                }
            }
        }
        return instance;
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
