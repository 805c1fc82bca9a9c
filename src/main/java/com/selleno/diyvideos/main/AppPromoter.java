/*
 * Shows an in-app promotion for one app taken from a JSON list kept in PrefsStore under the key
 * app_promote, rotating entries by a per-app display count. showPromotion gets the lowest-count
 * entry from pickLeastShownApp, which also raises and saves that count. It then inflates
 * promote_layout into the given FrameLayout and fills in the texts and images. The install button
 * opens the store page and pushes the app's count up by 300. Every call reloads the list through
 * loadApps and writes it back through saveApps, so no copy is cached.
 */
package com.selleno.diyvideos.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selleno.diyvideos.R;
import com.selleno.diyvideos.common.constant.AppFlags;
import com.selleno.diyvideos.common.entity.AppModel;
import com.selleno.diyvideos.common.utils.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class AppPromoter {

    public static void showPromotion(FrameLayout parent, Context context) {

        // The pick runs before the flag and parent checks, so the chosen app's count is raised and
        // saved even when nothing is then shown.
        AppModel app = pickLeastShownApp(context);

        if (app == null || !AppFlags.promoteApps || parent == null)
            return;

        try {
            parent.setVisibility(View.VISIBLE);

            // Inflating with attachToRoot false and then clearing the parent means a repeated call
            // replaces the previous promotion instead of stacking views.
            final View promoView = LayoutInflater.from(context).inflate(R.layout.promote_layout, parent, false);
            parent.removeAllViews();
            parent.addView(promoView);

            TextView appName = promoView.findViewById(R.id.app_name_textView);
            TextView description = promoView.findViewById(R.id.description_textView);
            ImageView logoImage = promoView.findViewById(R.id.logo_imageView);
            ImageView bannerImage = promoView.findViewById(R.id.banner_imageView);

            appName.setText(app.getTitle());
            description.setText(app.getDescription());

            Glide.with(context)
                    .load(app.getLogo())
                    .into(logoImage);
            Glide.with(context)
                    .load(app.getBanner())
                    .into(bannerImage);

            promoView.findViewById(R.id.install_button).setOnClickListener(view -> {
                Uri uri = Uri.parse("market://details?id=" + app.getmPackage());

                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    context.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    // If no activity handles the market scheme, the same package is opened as a
                    // Play Store web URL.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + app.getmPackage())));
                }

                // Push the installed app far back in the rotation
                List<AppModel> appModels = loadApps(context);
                for (AppModel model : appModels) {
                    if (app.getmPackage().equals(model.getmPackage())) {
                        // The new count is based on app, which already carries the increment from
                        // pickLeastShownApp: a stored count of 5 becomes 6 on the pick and 306
                        // here. Only the first entry with that package changes.
                        model.setShowed(app.getShowed() + 300);
                        break;
                    }
                }
                saveApps(context, appModels);
            });

        } catch (Exception e) {
            // Any failure while inflating, binding text or starting image loads hides the
            // container rather than leaving a half-filled promotion.
            parent.setVisibility(View.GONE);
        }
    }

    private static AppModel pickLeastShownApp(Context context) {
        List<AppModel> list = loadApps(context);
        AppModel appModel = null;

        for (AppModel model :
                list) {
            // The strict comparison keeps the earliest entry on ties, so counts [3, 1, 1] pick the
            // second entry, whose count then becomes 2.
            if (appModel == null || appModel.getShowed() > model.getShowed()) {
                appModel = model;
            }
        }

        // An empty list gives null, and nothing is saved.
        if (appModel != null) {
            appModel.setShowed(appModel.getShowed() + 1);
            saveApps(context, list);
        }

        return appModel;
    }

    public static List<AppModel> loadApps(Context context) {
        Gson gson = new Gson();
        List<AppModel> result = null;

        try {
            String appsJson = PrefsStore.getString(context.getApplicationContext(), "app_promote");
            if (appsJson != null)
                result = gson.fromJson(appsJson, new TypeToken<List<AppModel>>() {
                }.getType());
        } catch (Exception e) {
            result = null;
        }

        // Missing or unparsable JSON gives a fresh empty list, so callers never receive null.
        return result == null ? new ArrayList<>() : result;
    }

    public static void saveApps(Context context, List<AppModel> list) {
        String json = new Gson().toJson(list);
        PrefsStore.putString(context.getApplicationContext(), "app_promote", json);
    }
}
