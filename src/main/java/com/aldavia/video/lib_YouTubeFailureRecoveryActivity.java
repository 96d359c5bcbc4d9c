/*
 * A base activity that recovers from YouTube player setup failures. A failure the user can fix
 * shows the library's error dialog, and its result triggers a new initialization through the
 * subclass's provider; other failures show a toast. Subclasses supply the provider.
 */
package com.aldavia.video;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.aldavia.library.MBLibrary;

public abstract class lib_YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Links the error dialog to onActivityResult.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    // Provider used to (re)initialize the player.
    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries for any result code, including when the user backs out of the dialog.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(MBLibrary.youtube_key, this);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            // The string resource is found by name and must hold one format slot for the error
            // text.
            String error = String.format(
                    getString(MBLibrary.GetIdentifier("there_was_an_error_initializing_the_youtubeplayer_1_s_", "string")), errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }
}
