/*
 * Wraps calls to the AldaVia promotions library in RxJava Observables, and holds helpers for
 * favourites and push payloads. The loading Observables turn tag strings into a JSON array of
 * slug/tag objects, fetch promotion JSON and parse it into AldaViaPromotion values. They emit
 * these one at a time and then complete. Favourites are read from and written to the library held
 * by AppApplication. Each Observable does its work when subscribed and sends exceptions to
 * onError. Library callbacks may arrive later and only then emit and complete the stream.
 */
package com.zendatia.mobile.android.common.utils.promotions;

import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.aldavia.library.AldaViaLibrary;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.advertisement.model.AdvertisementItemBundle;
import com.zendatia.mobile.android.advertisement.model.AldaViaId;
import com.zendatia.mobile.android.advertisement.model.AldaViaPromotion;
import com.zendatia.mobile.android.common.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionObservables {

    /**
     * Loads initial promotions according to tags
     *
     * @param library aldavia library
     * @param tags    array of tags used for this view, typically slug
     */

    public static Observable<AldaViaPromotion> loadInitialPromotions(AldaViaLibrary library, String[] tags) {
        return Observable.create(emitter -> {
            try {
                if (emitter.isDisposed()) return;

                // Unlike fetchPublicPromotionsByTags, missing tags or a missing library end this
                // stream with an error.
                if (tags == null || tags.length == 0 || library == null) {
                    emitter.onError(new Exception("Initial data are empty"));
                    return;
                }

                // An array holding only empty strings passes the check above and reaches the
                // loader as an empty JSON array.
                JSONArray tagsArray = buildTagsJson(tags);

                // The loader returns its result directly, so this call blocks the subscribing
                // thread until the data is loaded.
                JSONArray promotionsData = new PromotionLoader().loadPromotions(tagsArray);

                AldaViaPromotion[] promotions = AldaViaPromotion.parseJSONArray(promotionsData);

                for (AldaViaPromotion promotion : promotions) {
                    emitter.onNext(promotion);
                }

                emitter.onComplete();
            } catch (Exception e) {
                if (emitter.isDisposed()) return;
                emitter.onError(e);
            }
        });
    }

    public static Observable<AldaViaPromotion> fetchPublicPromotionsByTags(AldaViaLibrary library, String... tags) {
        return Observable.create(emitter -> {
            try {
                if (emitter.isDisposed()) return;

                // Missing input completes with no items rather than failing, so subscribers get an
                // empty result instead of an error.
                if (tags == null || tags.length == 0 || library == null) {
                    emitter.onComplete();
                    return;
                }

                JSONArray tagsArray = buildTagsJson(tags);

                // The library answers through a callback; the stream emits and completes only when
                // the callback fires, and stays open if it never does.
                library.MB_GetPublicPromotionsWithTags(tagsArray, (JSONArray promotionsArray) -> {
                    try {
                        if (emitter.isDisposed()) return;

                        AldaViaPromotion[] promotions = AldaViaPromotion.parseJSONArray(promotionsArray);

                        for (AldaViaPromotion promotion : promotions) {
                            emitter.onNext(promotion);
                        }

                        emitter.onComplete();
                    } catch (Exception e) {
                        if (emitter.isDisposed()) return;
                        emitter.onError(e);
                    }
                });

            } catch (Exception e) {
                if (emitter.isDisposed()) return;
                emitter.onError(e);
            }
        });
    }

    /**
     * Fetch favorite promotions
     */

    public static Observable<AldaViaPromotion[]> favoritePromotions() {
        return Observable.create(emitter -> {
            try {
                if (emitter.isDisposed()) return;
                AldaViaLibrary library = AppApplication.getInstance().getAldaVia();
                if (library != null) {
                    JSONArray favorites = library.MB_GetFavorite();
                    AldaViaPromotion[] promotions = AldaViaPromotion.parseJSONArray(favorites);

                    for (AldaViaPromotion promotion : promotions) {
                        // Every parsed item is marked as a favourite, since each one came from the
                        // favourites list.
                        promotion.isFavorite = true;
                    }

                    // Emits the whole array as one item, unlike the loaders, which emit one
                    // promotion at a time.
                    emitter.onNext(promotions);
                    emitter.onComplete();
                } else {
                    // Thrown so that the catch below turns it into onError.
                    throw new RuntimeException("Advertisement content is not available");
                }
            } catch (Exception e) {
                if (emitter.isDisposed()) return;
                emitter.onError(e);
            }
        });
    }

    /**
     * Add given promotion to favorites or remove it
     *
     * @param value true add, false delete
     * @param id    promotion id
     */

    public static Observable<Boolean> setFavorite(boolean value, AldaViaId id) {
        return Observable.create(emitter -> {
            try {
                if (emitter.isDisposed()) return;

                AldaViaLibrary.MB_FavoriteActionInterface fan = (AldaViaLibrary.MB_FavoriteAction action, JSONObject promotionRegResult) -> {
                    try {
                        if (emitter.isDisposed()) return;

                        // Both flags need the matching action and a status of "OK"; if the status
                        // key is missing, getString throws JSONException, which goes to onError.
                        boolean added = AldaViaLibrary.MB_FavoriteAction.MB_FavoriteActionAdd.equals(action) &&
                                "OK".equals(promotionRegResult.getString("status"));

                        boolean deleted = AldaViaLibrary.MB_FavoriteAction.MB_FavoriteActionDeleteItem.equals(action) &&
                                "OK".equals(promotionRegResult.getString("status"));

                        // result is not conclusive, so check whether promotion is favorite
                        boolean result = added || deleted ? added : isFavorite(id);

                        // The value is the new favourite state: a confirmed add emits true and a
                        // confirmed delete emits false.
                        emitter.onNext(result);
                        emitter.onComplete();
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                };

                if (value) {
                    // Only the id string is sent; the type matters only when the result falls back
                    // to isFavorite. A null library throws here and ends in onError.
                    AppApplication.getInstance().getAldaVia().MB_AddPromotionToFavorite(id.id, fan);
                } else {
                    AppApplication.getInstance().getAldaVia().MB_DeleteFavoriteItem(id.id, fan);
                }

            } catch (Exception e) {
                if (emitter.isDisposed()) return;
                emitter.onError(e);
            }

        });
    }


    private static JSONArray buildTagsJson(String[] tags) throws JSONException {
        JSONArray tagsArray = new JSONArray();

        for (String tag : tags) {
            // Empty tags are skipped, and each other tag becomes an object holding the same value
            // under "slug" and under "tag"; for example, "food" gives
            // {"slug":"food","tag":"food"}.
            if (StringUtils.isEmpty(tag)) continue;

            JSONObject tagDto = new JSONObject();
            tagDto.put("slug", tag);
            tagDto.put("tag", tag);
            tagsArray.put(tagDto);
        }

        return tagsArray;
    }

    /**
     * Extract data from push notification payload to json
     */

    public static JSONObject parseBundleJson(Bundle push) {
        // The AldaVia payload sits under "_mb". Its string form is parsed as JSON. A missing
        // key, a null value or malformed JSON all return null.
        if (push != null && push.containsKey("_mb")) {
            try {
                Object data = push.get("_mb");
                if (data != null) {
                    return new JSONObject(data.toString());
                }
            } catch (Exception e) {
                Logger.e("onMessageReceived json convert");
            }
        }

        return null;
    }

    /**
     * Register push token
     */

    public static void registerPushToken(String token) {
        try {
            if (StringUtils.isEmpty(token)) return;

            // Both handlers are empty, so a failure from this call is ignored and never reaches
            // the catch below, which only covers exceptions thrown while starting it.
            AppApplication.getInstance().getApiClient().notifyAdvertisementClick(token)
                    .subscribe(() -> {
                    }, Functions.emptyConsumer());

        } catch (Exception e) {
            AppApplication.getInstance().logError(e);
        }
    }

    /**
     * Check whether given promotion is in favorites
     */

    public static boolean isFavorite(AldaViaId id) throws JSONException {

        // Throws when the library isn't set, and inside the setFavorite callback this becomes
        // onError.
        AldaViaLibrary library = AppApplication.getInstance().getAldaVia();
        if (library == null) {
            throw new RuntimeException("Advertisement library is not available");
        }

        JSONArray promotions = library.MB_GetFavorite();

        if (promotions != null) {
            for (int i = 0; i < promotions.length(); i++) {
                JSONObject promotionJson = promotions.getJSONObject(i);
                // Each favourite must hold an id object with id and type strings; a missing key
                // throws JSONException instead of skipping the entry.
                JSONObject idJson = promotionJson.getJSONObject("id");
                String itemId = idJson.getString("id");
                String itemType = idJson.getString("type");
                // Both id and type must match, so the same id under another type does not count as
                // a favourite.
                if (id.id.equals(itemId) && id.type.equals(itemType)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isPromotion(AldaViaId id) throws JSONException {
        // Compares the type only, so a null type gives false.
        return "PROMOTION".equals(id.type);
    }

    /**
     * Handle push message
     */

    public static void handlePushMessage(Bundle push) {
        if (push != null) {
            JSONObject json = parseBundleJson(push);
            if (json != null) {
                // The whole parsed payload becomes one ad bundle that is announced through the
                // application; a missing or malformed payload gives null above and is dropped.
                AdvertisementItemBundle itemBundle = new AdvertisementItemBundle(json, 0);
                AppApplication.getInstance().announceAd(itemBundle);
            }
        }
    }

}
