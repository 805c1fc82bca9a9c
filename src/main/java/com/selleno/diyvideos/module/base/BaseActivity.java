/*
 * Shared base for the app's screens: it wraps each screen's layout inside a common base layout,
 * styles the action bar, and adds slide animations to forward and back navigation. onCreate gives
 * every screen except MainActivity an up arrow with a blank title. onOptionsItemSelected routes
 * that arrow to onBackPressed, so it plays the same exit animation. setProgressVisible depends on
 * setContentView having built the wrapper, since it looks for the body container first.
 */
package com.selleno.diyvideos.module.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.selleno.diyvideos.R;
import com.selleno.diyvideos.main.MainActivity;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Restores the app name and hides the up arrow. Without an action bar, getSupportActionBar
     * returns null, and the catch absorbs the resulting exception.
     */
    public void resetToolbarTitle() {
        try {
            setToolbarTitle(getString(R.string.app_name));
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public void enableUpNavigation() {
        try {
            setToolbarTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until setContentView has added the body container and the layout also holds the
     * progress view.
     */
    public void setProgressVisible(boolean visible) {
        View mProgressView = findViewById(R.id.sign_in_progress);
        if (findViewById(R.id.body) != null && mProgressView != null) {
            if (visible) {
                mProgressView.setVisibility(View.VISIBLE);
            } else {
                mProgressView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // MainActivity is the root screen, so it leaves without the slide-out animation.
        if (getClass() != MainActivity.class) {
            overridePendingTransition(0, R.anim.right_out);
        }
    }

    @Override
    public void onClick(View v) {

        v.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            getSupportActionBar().setElevation(0.0F);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (getClass() != MainActivity.class) {
            enableUpNavigation();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() != android.R.id.home)
            return super.onOptionsItemSelected(item);

        onBackPressed();
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {

        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        ViewGroup fullLayout = (ViewGroup) layoutInflater.inflate(R.layout.activity_base_layout, null, false);

        // Place the activity's own layout inside the base layout's body
        FrameLayout activityContainer = fullLayout.findViewById(R.id.body);
        activityContainer.addView(getLayoutInflater().inflate(layoutResID, null));

        // Only the wrapper goes to the superclass, so every screen's own layout always ends up as
        // a child of the body container.
        super.setContentView(fullLayout);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every screen launched from here slides in from the right while the current one holds
        // still.
        overridePendingTransition(R.anim.right_in, R.anim.hold);
    }
}
