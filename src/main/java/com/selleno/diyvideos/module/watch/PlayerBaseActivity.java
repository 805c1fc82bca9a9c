package com.selleno.diyvideos.module.watch;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.selleno.diyvideos.R;
import com.selleno.diyvideos.network.ApiConfig;

/**
 * Subclasses give the player view that init is retried on after a recovery dialog.
 */
public abstract class PlayerBaseActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

  protected abstract YouTubePlayer.Provider getPlayerProvider();

  @Override
  public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
    // Recoverable errors show a dialog with request code 1, which onActivityResult matches.
    if (errorReason.isUserRecoverableError()) {
      // If the error is recoverable, display an error dialog.
      errorReason.getErrorDialog(this, 1).show();
    } else {
      // Otherwise show the error as a toast.
      String errorMessage =
          String.format(getString(R.string.error_player), errorReason.toString());
      Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Must match the request code of the error dialog above.
    if (requestCode == 1) {
      // Retry initialization if a user recovery action was performed
      getPlayerProvider().initialize(ApiConfig.API_KEY, this);
    }
  }
}
