// Stand-in for Vitamio's io.vov.vitamio.LibsChecker (checks that the player's native libraries are
// installed). Vitamio is not served; the stand-in player hands on to android.media.MediaPlayer, which
// needs no libraries of its own.
package io.vov.vitamio;

import android.app.Activity;

public final class LibsChecker {

    private LibsChecker() {
    }

    /** Nothing to install for the platform player: always ready. */
    public static boolean checkVitamioLibs(Activity context) {
        return true;
    }
}
