// Stand-in for the YouTube Android Player API (not served by any registry here): why a player
// could not start.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING, INTERNAL_ERROR;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        // Ignores requestCode and offers no install or update action, unlike the YouTube API's
        // dialog.
        return new AlertDialog.Builder(activity).setMessage("YouTube service missing").create();
    }
}
