package com.selleno.diyvideos.module.watch;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.d;
import com.selleno.diyvideos.R;

/**
 * Subclasses give the player view that init is retried on after a recovery dialog.
 */
public abstract class PlayerBaseActivity extends com.google.android.youtube.player.b implements d.a {

  protected abstract d.d_2 getPlayerProvider();

  @Override
  public void a(d.d_2 provider, com.google.android.youtube.player.c errorReason) {
    // Recoverable errors show a dialog with request code 1, which onActivityResult matches.
    if (errorReason.c()) {
      // If the error is recoverable, display an error dialog.
      errorReason.a(this, 1).show();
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
      getPlayerProvider().a(com.selleno.diyvideos.network.ApiConfig.apiKey, this);
    }
  }
}
