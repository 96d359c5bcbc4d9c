/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity (the player API is not
 * served): a plain Activity that hosts YouTubePlayerView.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
