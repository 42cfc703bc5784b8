/*
 * Every instance opens the same named file, so a screen or test that makes its own instance reads
 * what another instance wrote. Each getter reads the current value from the file, and each setter
 * writes one or two keys in a single edit.
 */
package com.dormeren.mycima2.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Small store kept in one private SharedPreferences file: the local account (username and
 * password) and the tag of the ad network used last. Writes use commit so a read right after
 * sees the new value.
 */
public class AdPreferences {

    private static final String PREFS_NAME = "ad_preferences";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_AD_NETWORK = "ad_network";

    private final SharedPreferences preferences;

    public AdPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Username at index 0 and password at index 1. Values never saved are null, so they never
     * equal typed text.
     */
    public List<String> getCredentials() {
        // A new list is built on every call, so changes the caller makes to it are never written
        // back.
        List<String> credentials = new ArrayList<>();
        credentials.add(preferences.getString(KEY_USERNAME, null));
        credentials.add(preferences.getString(KEY_PASSWORD, null));
        return credentials;
    }

    public void saveCredentials(String username, String password) {
        preferences.edit()
                .putString(KEY_USERNAME, username)
                .putString(KEY_PASSWORD, password)
                .commit();
    }

    /**
     * The stored network tag, or "" when none was stored; never null.
     */
    public String getAdNetwork() {
        return preferences.getString(KEY_AD_NETWORK, "");
    }

    /**
     * Any string is stored as given; this method does not check the tag.
     */
    public void setAdNetwork(String tag) {
        preferences.edit()
                .putString(KEY_AD_NETWORK, tag)
                .commit();
    }
}
