/*
 * Receives the video data the library fetched for a promotion asset, reads content.url, extracts
 * the YouTube id and passes it to the callback. A missing key or any other exception is logged and
 * the callback is not called; a null id is skipped silently.
 */
package com.zendatia.mobile.android.advertisement.controller;

import com.aldavia.library.AldaViaLibrary;
import com.zendatia.mobile.android.common.utils.StringUtils;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

final class AdvertisementPopupActivity$VideoDataCallback implements AldaViaLibrary.MB_GetVideoDataInterface {
    final Function1 callback;

    @Override
    public final void MB_GetVideoFinished(JSONObject result) {
        try {
            String url = result.getJSONObject("content").getString("url");
            String videoId = StringUtils.extractYoutubeId(url);
            if (videoId != null) {
                this.callback.invoke(videoId);
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e("prepareVideoId", e);
        }

    }

    AdvertisementPopupActivity$VideoDataCallback(Function1 callback) {
        this.callback = callback;
    }
}
