/*
 * Shows one promotion or article from the AldaVia library in a popup, with an optional YouTube
 * player. Companion starts it with the payload as text and a request code. onCreate sets the
 * result early and passes the payload to loadPayload, which picks the library fragment by type and
 * wires the favorite and close cards. The library reports actions back through the two view
 * interfaces: opening a URL finishes the popup and opens a custom tab, and a video asset fetches
 * its data, then shows a player in a second container. releaseAndFinish is the only place that
 * finishes, freeing the player first.
 */
package com.zendatia.mobile.android.advertisement.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.aldavia.MB_PromotionView.MB_PromotionView;
import com.aldavia.library.AldaViaLibrary;
import com.aldavia.richmessageview.MB_RichMessageView;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.model.AdvertisementItemBundle;
import com.zendatia.mobile.android.advertisement.model.AldaViaId;
import com.zendatia.mobile.android.binding.MbAdBinding;
import com.zendatia.mobile.android.common.utils.promotions.PromotionObservables;

import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdvertisementPopupActivity extends AppCompatActivity
        implements MB_PromotionView.MB_PromotionViewInterface, MB_RichMessageView.MB_RichMessageViewInterface {

    /**
     * Assigned in onCreate right after the layout is set; every view lookup in this class goes
     * through it.
     */
    public MbAdBinding binding;

    /**
     * Id of the loaded payload, passed to registerPushToken on URL and video actions; it stays
     * empty until loadPayload parses the payload.
     */
    private String aldaViaId = "";
    /**
     * Set only once the player initializes and null until then, which releaseAndFinish and
     * onBackPressed check for.
     */
    private YouTubePlayer youTubePlayer;
    /**
     * Mirrors the player's fullscreen state through its listener so Back can leave fullscreen
     * first.
     */
    private boolean fullscreen;

    public YouTubePlayer getPlayer() {
        return youTubePlayer;
    }

    public void setPlayer(YouTubePlayer player) {
        this.youTubePlayer = player;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * The payload travels as JSON text under "PAYLOAD". A request code above zero starts the
         * popup for a result, so the caller gets it back when the popup closes; 0 or below starts
         * it plainly. Example: code 3 gives startActivityForResult(intent, 3).
         */
        public final void launch(Activity context, AdvertisementItemBundle item) {
            Intent intent = new Intent(context, AdvertisementPopupActivity.class);
            intent.putExtra("PAYLOAD", item.getPayload().toString());
            intent.putExtra("REQUEST_CODE", item.getRequestCode());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            if (item.getRequestCode() > 0) {
                context.startActivityForResult(intent, item.getRequestCode());
            } else {
                context.startActivity(intent);
            }
        }

        /**
         * An ad from the app's ad stream was tapped (a push or its notification): the click is
         * recorded for its promotion, then the popup shows it.
         */
        public final void trackClick(Activity context, AdvertisementItemBundle item) {
            PromotionObservables.registerPushToken(new AldaViaId(item.getPayload()).id);
            launch(context, item);
        }
    }

    private void sendClickTracking(AldaViaId aldaViaId) {
        // Marks the promotion as favorite on a new thread; both consumers discard the outcome, so
        // the popup neither waits for nor reports the result.
        PromotionObservables.setFavorite(true, aldaViaId)
                .subscribeOn(Schedulers.newThread())
                .subscribe(AdvertisementPopupActivity$SubscribeSuccessConsumer.INSTANCE, AdvertisementPopupActivity$SubscribeErrorConsumer.INSTANCE);
    }

    private void loadPayload(String payload) {
        try {
            //make sure Mob Bridge lib is ready
            AldaViaLibrary mb = AppApplication.getInstance().getAldaVia();
            if (mb == null) {
                // Thrown inside the try so the catch below logs it and closes the popup.
                throw new Exception("MB lib is not ready");
            }

            JSONObject obj = new JSONObject(payload);
            final AldaViaId aldaViaId = new AldaViaId(obj);
            // Stored before the fragment is created, so callbacks from the fragment below see this
            // id rather than the empty default.
            this.aldaViaId = aldaViaId.id;

            // Only PROMOTION and ARTICLE have a view; a null or other type throws, and the catch
            // closes the popup.
            if (aldaViaId.type != null) {
                switch (aldaViaId.type) {
                    case "PROMOTION":
                        MB_PromotionView promotionView = MB_PromotionView.newInstance(obj, this);
                        getSupportFragmentManager().beginTransaction().replace(R.id.mb_container, promotionView).commit();
                        break;

                    case "ARTICLE":
                        MB_RichMessageView richMsg = MB_RichMessageView.newInstance(obj, this);
                        getSupportFragmentManager().beginTransaction().replace(R.id.mb_container, richMsg).commit();
                        break;

                    default:
                        throw new RuntimeException("Unsupported mobile bridge type!");
                }
            } else {
                throw new RuntimeException("Unsupported mobile bridge type!");
            }

            // The library view starts visible and the video container hidden until a video loads.
            showPlayerContainer(false);

            MbAdBinding binding = this.binding;

            CardView cv = binding.favoriteAdCard;
            boolean isFavorite = PromotionObservables.isFavorite(aldaViaId);
            boolean isPromotion = PromotionObservables.isPromotion(aldaViaId);
            // The favorite card shows only for a promotion not yet marked favorite. Example:
            // isPromotion true and isFavorite false gives VISIBLE; an article or an
            // already-favorite promotion gives GONE.
            int visibility = isFavorite || !isPromotion ? View.GONE : View.VISIBLE;
            cv.setVisibility(visibility);
            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Marks the favorite, then closes; nothing disposes that subscription, so
                    // closing doesn't stop the request.
                    sendClickTracking(aldaViaId);
                    releaseAndFinish();
                }
            });
            MbAdBinding binding2 = this.binding;

            binding2.closeAdCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    releaseAndFinish();
                }
            });
        } catch (Exception e) {
            // Any failure here, from a missing library to bad JSON or an unknown type, ends the
            // popup instead of leaving it empty.
            com.orhanobut.logger.Logger.e((Throwable) e, "Cannot open asset!");
            releaseAndFinish();
        }
    }

    private void openUrl(JSONObject payload) {
        try {
            // A missing "url" throws JSONException, which is logged, and no tab is opened.
            JSONObject json = new JSONObject(payload.toString());
            String url = json.getString("url");

            openCustomTab(url);

        } catch (JSONException e) {
            AppApplication.getInstance().logError((Throwable) e);
        }
    }

    private void fetchVideoData(JSONObject payload, final Function1<? super String, Unit> callback) {
        AldaViaLibrary mb = AppApplication.getInstance().getAldaVia();
        // With no library instance the callback is never called and no player appears.
        if (mb != null) {
            mb.MB_GetVideoData(payload, new AdvertisementPopupActivity$VideoDataCallback(callback));
        }
    }

    private void showPlayerContainer(boolean show) {
        MbAdBinding binding = this.binding;

        // The two containers are always opposite: true displays only the video, false only the
        // library view.
        binding.singleVideoContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.containerFrame.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void releaseAndFinish() {
        YouTubePlayer player = this.youTubePlayer;
        if (player != null) {
            player.release();
        }

        finish();
    }

    private void initYouTubePlayer(final String videoId) {
        String apiKey = this.getString(R.string.map_access_token);

        final YouTubePlayerSupportFragment playerFragment = YouTubePlayerSupportFragment.newInstance();
        // Initialization is asynchronous; the fragment is placed in singleVideoContainer below at
        // once, but that container is shown only once a player is ready.
        playerFragment.initialize(apiKey, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
                // User-recoverable errors get no toast here; other errors show their reason in a
                // long toast (1 is Toast.LENGTH_LONG).
                if (!errorReason.isUserRecoverableError()) {
                    Object[] args = new Object[]{errorReason.toString()};
                    String message = String.format("There was an error initializing the YouTubePlayer (%1$s)", Arrays.copyOf(args, args.length));

                    Toast.makeText(AdvertisementPopupActivity.this, (CharSequence) message, 1).show();
                }
            }

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer localPlayer, boolean wasRestored) {
                // Storing the player lets releaseAndFinish and onBackPressed reach it later.
                setPlayer(localPlayer);
                YouTubePlayer player = getPlayer();
                if (player != null) {
                    player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                        @Override
                        public final void onFullscreen(boolean isFullscreen) {
                            fullscreen = isFullscreen;
                        }
                    });

                    showPlayerContainer(true);
                    player.loadVideo(videoId);
                }
            }
        });

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        MbAdBinding binding = this.binding;
        transaction.replace(binding.singleVideoContainer.getId(), (Fragment) playerFragment).commit();
    }

    private void openCustomTab(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        Context context = this;
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.color_blue_middle));
        builder.setStartAnimations(context, R.anim.fragment_slide_enter, R.anim.fragment_slide_exit);
        builder.setExitAnimations(context, R.anim.fragment_slide_pop_enter, R.anim.fragment_slide_pop_exit);
        CustomTabsIntent customTabIntent = builder.build();
        customTabIntent.launchUrl(context, Uri.parse(url));
    }

    @Override
    public void MB_PromotionViewAction(AldaViaLibrary.MB_PromotionViewAction action, JSONObject jsonObject) {
        switch (action) {
            case MB_PromotionViewOpenUrl:
                // The push token is registered with the stored id before leaving. The popup is
                // finished before the tab opens, and since finish only schedules the close, this
                // still serves as the context for openCustomTab.
                PromotionObservables.registerPushToken(aldaViaId);
                releaseAndFinish();
                openUrl(jsonObject);
                break;

            case MB_PromotionViewOpenAsset:
                try {
                    String type = jsonObject.getString("type");

                    // Only "video" assets are handled; other types do nothing, and a missing
                    // "type" throws and is only logged.
                    if ("video".equals(type)) {
                        this.fetchVideoData(jsonObject, new Function1<String, Unit>() {
                            @Override
                            public Unit invoke(String it) {
                                // Runs only after the library returns a usable YouTube id, so the
                                // token is registered only for videos that then get a player.
                                PromotionObservables.registerPushToken(aldaViaId);
                                initYouTubePlayer(it);
                                return Unit.INSTANCE;
                            }
                        });
                    }

                } catch (Exception e) {
                    com.orhanobut.logger.Logger.e("error", e);
                }
                break;

            // Other library actions are ignored.
            default:

        }
    }

    @Override
    public void MB_PromotionViewClose(String value) {
        releaseAndFinish();
    }

    @Override
    public void MB_PromotionViewDoesNotExistMessage(String error) {
        // A missing promotion leaves nothing to show, so the popup closes after logging.
        com.orhanobut.logger.Logger.e("Promotion View Does Not Exist Message: " + error, new Object[0]);

        releaseAndFinish();
    }

    @Override
    public void MB_PromotionViewTitle(String s) {
    }

    @Override
    public void MB_RichMessageDoesNotExistMessage(String error) {
        com.orhanobut.logger.Logger.t("AldaVia").e("Rich Message Does Not Exist Message: " + error, new Object[0]);
        releaseAndFinish();
    }

    @Override
    public void MB_RichMessageViewTitle(String title) {
    }

    @Override
    public void onBackPressed() {
        // Back never calls the default handler, so it never closes the popup. In fullscreen with a
        // player it only leaves fullscreen. Otherwise a visible video is hidden and paused,
        // bringing back the library view, and with no video shown it does nothing.
        if (this.fullscreen) {
            YouTubePlayer player = this.getPlayer();
            if (player != null) {
                player.setFullscreen(false);
                return;
            }
        }

        MbAdBinding binding = this.binding;

        if (binding.singleVideoContainer.getVisibility() == View.VISIBLE) {
            showPlayerContainer(false);

            YouTubePlayer player = this.getPlayer();
            if (player != null) {
                player.pause();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.overridePendingTransition(0, 0);
        ViewDataBinding contentBinding = DataBindingUtil.setContentView((Activity) this, R.layout.activity_advertisement_popup);
        this.binding = (MbAdBinding) contentBinding;

        // Stays 0 when no extras are present, meaning no result is set.
        int requestCode = 0;
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            requestCode = extras.getInt("REQUEST_CODE");
        }

        if (requestCode > 0) {
            // The result code is the request code itself, set up front so it is returned whenever
            // the popup finishes. Example: launched with code 3, the caller gets result code 3
            // with an empty intent.
            setResult(requestCode, new Intent());
        }

        showPlayerContainer(false);
        // The PAYLOAD text written by Companion.launch is parsed and shown by loadPayload.
        String payload = getIntent().getExtras().getString("PAYLOAD");
        loadPayload(payload);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the parent handles a new intent; the payload already shown is not replaced.
        super.onNewIntent(intent);
    }
}
