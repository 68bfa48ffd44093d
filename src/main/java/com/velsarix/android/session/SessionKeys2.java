package com.velsarix.android.session;

public abstract class SessionKeys2 {
    /**
     * Preference key names; changing them loses the values already stored.
     */
    public static final String lastTouchedKey;
    public static final String viewCountMapKey;

    static {
        viewCountMapKey = "am_view_count_map";
        lastTouchedKey = "last_touched";
    }
}
