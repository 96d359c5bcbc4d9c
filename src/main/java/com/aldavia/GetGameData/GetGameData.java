/*
 * Delivers a game, or the list of all games when the id is -1, to a delegate as a JSONArray. A
 * copy cached in the local database is tried first and goes through the same object callback as a
 * server reply. Otherwise a request is built, with up to four one-second retries while offline.
 * Each APICall callback clears the pending request and calls GameDataReceived, where null means
 * failure.
 */
package com.aldavia.GetGameData;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.database.AssetType;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.MBLibrary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGameData implements APICall.APICallInterface {
    /**
     * -1 selects the list of all games; any other value at or below zero produces no request and
     * no delegate call.
     */
    private int gameId = -1;
    private APICall pGetGame = null;
    private int waitForNetworkCounter = 0;
    private Context context;
    private GetGameDataInterface delegate;

    public interface GetGameDataInterface {
        void GameDataReceived(JSONArray gameData);
    }

    public GetGameData(Context context, int gameId, GetGameDataInterface delegate) {
        this.delegate = delegate;
        this.gameId = gameId;
        this.context = context;
        GetGameData();
    }

    private void GetGameData() {
        // A cached copy goes through the same callback as a server reply, so the delegate can be
        // called before the constructor returns. If the cached text is not valid JSON, the
        // game is fetched from the server instead.
        AssetType asset = DatabaseHelper.getInstance().GetAsset("game", String.valueOf(gameId));
        if (asset == null) {
            LoadGameData();
        } else {
            try {
                this.GetObjectDataFinished("get_game", new JSONObject(asset.data));
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                LoadGameData();
            }
        }
    }

    private void LoadGameData() {
        if (MBLibrary.isConnected(context)) {
            JSONObject params = new JSONObject();
            try {
                // Both kinds of request ask only for the id, game_type, template and deleted_at
                // fields.
                params.put("only", "id" + "," + "game_type" + "," + "template" + "," + "deleted_at");
                APICall call;
                // -1 asks for the games list as a delta, trashed entries included, and expects an
                // array reply.
                if (gameId == -1) {
                    params.put("command", "games");
                    params.put("trashed", "include");
                    params.put("delta", "true");
                    call = new APICall("get_game", "ARRAY", APICall.GenerateURL(context, params), HttpConnection.AccessTokenType._include, APICall.APICallType._get, null, this);
                } else if (gameId <= 0) {
                    return;
                } else {
                    // For id 42 the command becomes "games/42", and the reply is expected as a
                    // single object.
                    params.put("command", String.format("games/%d", new Object[]{Integer.valueOf(gameId)}));
                    call = new APICall("get_game", "OBJECT", APICall.GenerateURL(context, params), HttpConnection.AccessTokenType._include, APICall.APICallType._get, null, this);
                }
                pGetGame = call;
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else if (waitForNetworkCounter++ < 4) {
            StartDelay(1000);
        } else {
            delegate.GameDataReceived(null);
        }
    }

    private void StartDelay(int aDelay) {
        // The no-argument Handler uses the calling thread's looper, so retries run back on that
        // thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                LoadGameData();
            }
        }, (long) aDelay);
    }

    @Override
    public void APICallFinishedWithError(int aStatus, String aError, String aRequest, String aResponse) {
        Log.d(MBLibrary.Tag, "GetGame : " + aError);
        pGetGame = null;
        delegate.GameDataReceived(null);
    }

    @Override
    public void GetArrayDataFinished(String aRequest, JSONArray aData) {
        pGetGame = null;
        delegate.GameDataReceived(aData);
    }

    @Override
    public void GetObjectDataFinished(String aRequest, JSONObject aData) {
        pGetGame = null;
        // A single object is wrapped in a one-element array, so the delegate receives an array
        // from both request kinds and from the cache.
        delegate.GameDataReceived(new JSONArray().put(aData));
    }
}
