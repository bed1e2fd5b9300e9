/*
 * Holds the sticker drawable list and string settings in one lazily created instance that the
 * activity, the adapter and the tests all share. The stickers list is public and mutable, so a
 * change to it is seen by every later reader; this is why a test that grows it trims it back
 * afterwards.
 */
package com.zallalin.aplication.template.helpers;

import com.zallalin.aplication.template.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The app's stickers and settings, shared through one instance.
 */
public class Constants {

    private static Constants instance;

    /**
     * Drawable ids of the app's stickers, in the order the grid shows them.
     */
    public ArrayList<Integer> stickers = new ArrayList<>(Arrays.asList(
            R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3, R.drawable.sticker_4,
            R.drawable.sticker_5, R.drawable.sticker_6, R.drawable.sticker_7, R.drawable.sticker_8,
            R.drawable.sticker_9, R.drawable.sticker_10, R.drawable.sticker_11, R.drawable.sticker_12));

    private HashMap<String, String> settings = new HashMap<>();

    private Constants() {
        // hex colour without '#', readable on the native ad cell's dark background
        settings.put("nativeAdsTextColor", "FFD54F");
    }

    /**
     * The first call creates the instance and later calls return that same object, so all callers
     * share one stickers list and one settings map.
     */
    public static Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    /**
     * The app's setting stored under key, as text.
     */
    public String getValue(String key) {
        // A key that was never put gives null, as HashMap.get does.
        return settings.get(key);
    }
}
