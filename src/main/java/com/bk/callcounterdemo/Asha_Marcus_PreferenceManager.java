/*
 * Wraps one private SharedPreferences file behind static methods. init stores the application-wide
 * instance in a static field, and each getter or setter then reads or writes a fixed key in it, so
 * the class keeps no other state. Ints go through put; the one boolean is written directly.
 */
package com.bk.callcounterdemo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * About this File - This class keeps the ad settings in the app's SharedPreferences, so that they
 * last across starts. init must be called before any getter or setter.
 */
public class Asha_Marcus_PreferenceManager {
    /**
     * Public so that other code, such as AdSettingsTest, can open the same file by this name and
     * read the stored keys.
     */
    public static final String PREFS_NAME = "Asha_Marcus_PreferenceManager";
    /**
     * Null until init runs, so any getter or setter called before it throws NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getFixParam1() {
        // A key that was never written reads as 0, the same as a stored 0.
        return preferences.getInt("FixParam1", 0);
    }

    public static int getFixParam2() {
        return preferences.getInt("FixParam2", 0);
    }

    public static void setFixParam1(int value) {
        put("FixParam1", value);
    }

    public static void setFixParam2(int value) {
        put("FixParam2", value);
    }

    public static void setVarParam1(int value) {
        put("VarParam1", value);
    }

    public static void setVarParam2(int value) {
        put("VarParam2", value);
    }

    public static void setVarV1(int value) {
        put("VarV1", value);
    }

    public static void setVarV2(int value) {
        put("VarV2", value);
    }

    public static void setVReset(boolean value) {
        preferences.edit().putBoolean("VReset", value).apply();
    }

    public static void setFixVariant(int value) {
        put("FixVariant", value);
    }

    private static void put(String key, int value) {
        // apply changes the in-memory values at once and writes the file in the background, so a
        // getter called right after already sees the new value.
        preferences.edit().putInt(key, value).apply();
    }
}
