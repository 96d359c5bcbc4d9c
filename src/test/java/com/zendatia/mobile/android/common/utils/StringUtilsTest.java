/*
 * Checks StringUtils.extractYoutubeId on a watch link with extra query parameters, a short link
 * and a URL-encoded embed link, and checks that a non-video link gives an empty string.
 */
package com.zendatia.mobile.android.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void youtubeIdComesFromPlainAndEncodedLinks() {
        assertEquals("dQw4w9WgXcQ", StringUtils.extractYoutubeId("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=10"));
        assertEquals("dQw4w9WgXcQ", StringUtils.extractYoutubeId("https://youtu.be/dQw4w9WgXcQ"));
        // The percent-encoded colon and slashes must be handled, giving the same id as the plain
        // links.
        assertEquals("dQw4w9WgXcQ", StringUtils.extractYoutubeId("https%3A%2F%2Fwww.youtube.com%2Fembed%2FdQw4w9WgXcQ"));
        assertEquals("", StringUtils.extractYoutubeId("https://example.com/video.mp4"));
    }
}
