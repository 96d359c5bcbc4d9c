/*
 * Entry point for a tapped promotion notification. It turns the intent extras into a payload and
 * hands it to the application as an ad with request code 0, unless an ad is already showing. It
 * then closes itself and, when it was the only activity in its task, starts the splash screen as a
 * fresh launch.
 */
package com.zendatia.mobile.android.advertisement.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.advertisement.model.AdvertisementItemBundle;
import com.zendatia.mobile.android.common.utils.promotions.PromotionObservables;
import com.zendatia.mobile.android.main.controller.SplashScreenActivity;

import org.json.JSONObject;

public class AdvertisementNotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        JSONObject payload = PromotionObservables.parseBundleJson(getIntent().getExtras());

        AppApplication application = AppApplication.getInstance();
        if (payload != null && !application.isInAdvertisement()) {
            application.announceAd(new AdvertisementItemBundle(payload, 0));
        }

        // finish only schedules the close, so isTaskRoot below still reports this activity's place
        // in the task.
        finish();

        if (isTaskRoot()) {
            // If the app has not been launched yet, start the splash screen
            final Intent intent = new Intent(this, SplashScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        }
    }
}
