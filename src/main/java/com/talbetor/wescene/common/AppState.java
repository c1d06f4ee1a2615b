package com.talbetor.wescene.common;

/**
 * Flags one screen sets for another screen to act on when it shows again.
 */
public class AppState {

    /**
     * Set when a recording ends or a new video's description is done; LatestFragment reloads its
     * list on its next resume and clears the flag.
     */
    public static boolean needRefresh;

    /**
     * Set when the user's profile, avatar or settings change; ProfileFragment fetches the profile
     * again on its next resume and clears the flag.
     */
    public static boolean refreshRequired;

    /**
     * When true, MainActivity opens on LatestFragment with its tab selected instead of the hot
     * list. Nothing sets it, so the hot list comes first.
     */
    public static boolean indexFrag;
}
