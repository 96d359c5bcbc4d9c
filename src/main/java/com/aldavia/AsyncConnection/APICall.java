/*
 * Runs one API request and turns the HTTP result into delegate callbacks. The constructor starts
 * the work at once. With a token to include, it fetches an access token on a helper thread and
 * calls LoadData from the token callback; without one, it calls LoadData directly; _request starts
 * nothing here. LoadData builds a Handler, starts an asynchronous HttpConnection for the chosen
 * method, and the handler parses the reply by responseType or reports an error. The static helpers
 * build form or query strings and request URLs.
 */
package com.aldavia.AsyncConnection;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.RegionInfo.mb_RegionInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APICall {

    public enum APICallType {
        _get,
        _put,
        _post,
        _delete,
        _patch;
    }

    public interface APICallInterface {
        void GetArrayDataFinished(String requestKey, JSONArray resultData);

        void GetObjectDataFinished(String requestKey, JSONObject resultData);

        void APICallFinishedWithError(int returnCode, String error, String errorDescription, String errorId);
    }

    private APICallInterface delegate;
    private String requestKey;
    /**
     * Expected as ARRAY, OBJECT or STRING; on status 200 any other value produces no callback.
     */
    private String responseType;
    private APICallType method;
    private String url;
    private JSONObject pBody;
    private HttpConnection.AccessTokenType accessTokenType;

    public APICall(String requestKey,
                   String responseType,
                   String url,
                   HttpConnection.AccessTokenType apiAccessTokenType,
                   APICallType method,
                   JSONObject pBody,
                   APICallInterface delegate) {

        this.delegate = delegate;
        this.requestKey = requestKey;
        this.responseType = responseType;
        this.method = method;
        this.url = url;
        this.pBody = pBody;
        this.accessTokenType = apiAccessTokenType;

        if (apiAccessTokenType == HttpConnection.AccessTokenType._include) {
            // AccessTokenThread calls handleMessage from a main-looper handler, so LoadData runs
            // on the main thread and its Handler binds to the main looper.
            Handler handler = new Handler(Looper.getMainLooper()) {
                private APICallInterface delegate;

                // Anonymous classes cannot declare constructors, so init stores the delegate and
                // returns the handler for the chained call below.
                public Handler init(APICallInterface delegate) {
                    this.delegate = delegate;
                    return this;
                }

                @Override
                public void handleMessage(Message msg) {
                    try {
                        JSONObject data = (JSONObject) msg.obj;
                        // A reply without description carries access_token. Otherwise description
                        // holds a JSON string whose error and error_description fields are
                        // reported with the reply's error_code.
                        if (data.has("description") == false) {
                            LoadData(data.getString("access_token"));
                        } else {
                            String desp = data.getString("description");
                            JSONObject dataDetails = new JSONObject(desp);
                            delegate.APICallFinishedWithError(data.getInt("error_code"), dataDetails.getString("error"), dataDetails.getString("error_description"), "");
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        // A malformed reply is reported with msg.arg1 as the return code, which is
                        // 0 unless the sender set it.
                        delegate.APICallFinishedWithError(msg.arg1, "error", "json exception", "");
                    }
                    super.handleMessage(msg);
                }

            }.init(delegate);

            new Thread(new AccessTokenThread(handler)).start();
        } else if (apiAccessTokenType == HttpConnection.AccessTokenType._dont_include) {
            LoadData(null);
        }
    }

    /**
     * Joins the values as key=value pairs separated by &, without encoding and with no leading ?.
     * a=1 and b=2 give a=1&b=2 in the set's order; an empty set gives an empty string and null
     * gives null.
     */
    public static String GenerateBody(ContentValues body) {
        if (body != null) {
            StringBuffer bodyString = new StringBuffer();
            bodyString.append("");
            Set<Map.Entry<String, Object>> bodyKeys = body.valueSet();
            if (bodyKeys.size() > 0) {
                Iterator it = bodyKeys.iterator();
                while (it.hasNext()) {
                    Map.Entry bodyEntry = (Map.Entry) it.next();
                    String paaa = String.format("%s=%s", bodyEntry.getKey().toString(), bodyEntry.getValue());
                    bodyString.append(paaa);
                    if (it.hasNext()) {
                        bodyString.append("&");
                    }
                }
            }
            return bodyString.toString();
        }
        return null;
    }

    /**
     * Builds a query string from every key except command, putting ? before the first pair and &
     * before the rest. So command users, a 1 and b 2 give ?a=1&b=2 in key order, with values not
     * encoded. The command key is removed from the passed object through the iterator.
     */
    private static String GenerateBody(JSONObject body) {
        if (body != null) {
            StringBuffer bodyString = new StringBuffer();
            bodyString.append("");

            Iterator bodyKeys = body.keys();
            while (bodyKeys.hasNext()) {
                try {
                    String key = (String) bodyKeys.next();
                    if (key.equals("command") == false) {
                        String keyValue = bodyString.length() == 0 ? "?" : "&";
                        bodyString.append(keyValue);
                        String paaa = String.format("%s=%s", key, body.getString(key));
                        bodyString.append(paaa);
                    } else {
                        bodyKeys.remove();
                    }

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            return bodyString.toString();
        }
        return null;
    }

    /**
     * Formats the main URL, /0/, the command and the query, so command users with a=1 gives the
     * main URL followed by /0/users?a=1. The command is read before GenerateBody removes it,
     * because Java evaluates the format arguments left to right. A missing command returns null.
     */
    public static String GenerateURL(Context context, JSONObject inputCommand) {

        try {
            String resId = mb_RegionInfo.getInstance().GetMainUrl();
            String urlString = String.format("%s/0/%s%s", resId, inputCommand.getString("command"), GenerateBody(inputCommand));
            return urlString;
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * new Handler() binds to the calling thread's looper, so LoadData must run on a thread with a
     * prepared Looper, such as the main thread; the HTTP work runs on the thread pool and posts
     * its messages back here.
     */
    @SuppressLint("HandlerLeak")
    private void LoadData(String accessToken) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int statusCode = 0;
                switch (msg.what) {
                    case HttpConnection.DID_START:
                        break;
                    case HttpConnection.DID_SUCCEED: {
                        // HttpConnection sends the body as a StringBuffer, with the status code in
                        // arg1.
                        String inputData = msg.obj.toString();
                        statusCode = msg.arg1;

                        try {
                            if (statusCode == 200) {
                                if (responseType.equals("ARRAY")) {
                                    JSONArray json = new JSONArray(inputData);
                                    delegate.GetArrayDataFinished(requestKey, json);
                                } else if (responseType.equals("OBJECT")) {
                                    JSONObject json = new JSONObject(inputData);
                                    delegate.GetObjectDataFinished(requestKey, json);
                                } else if (responseType.equals("STRING")) {
                                    JSONObject json = new JSONObject();
                                    json.put("data", inputData);
                                    delegate.GetObjectDataFinished(requestKey, json);
                                }
                            } else {
                                // Non-200 replies, including other 2xx codes, are parsed as a JSON
                                // error body; absent error fields become empty strings.
                                JSONObject json = new JSONObject(inputData);
                                String errorId = json.has("error_id") ? json.getString("error_id") : "";
                                String error = json.has("error") ? json.getString("error") : "";
                                String errorDescription = json.has("error_description") ? json.getString("error_description") : "";
                                delegate.APICallFinishedWithError(statusCode, error, errorDescription, errorId);
                            }
                            break;
                        } catch (JSONException exp) {
                            // After a parse failure control falls through to the DID_ERROR case,
                            // so the delegate still gets an error with the same status code.
                            ThrowableExtension.printStackTrace(exp);
                        }
                    }
                    // Network failures arrive with arg1 set to the status code when one could be
                    // read, and 0 otherwise.
                    case HttpConnection.DID_ERROR:
                        statusCode = msg.arg1;
                        delegate.APICallFinishedWithError(statusCode, "error", "json exception", "");
                        break;
                }
            }
        };

        // Each HttpConnection starts its request in its constructor, so no reference is kept.
        switch (method) {
            case _get: {
                new HttpConnection(HttpConnection.GET, handler, accessTokenType, accessToken, url, pBody, HttpConnection.Method.Async);
            }
            break;
            case _put: {
                new HttpConnection(HttpConnection.PUT, handler, accessTokenType, accessToken, url, pBody, HttpConnection.Method.Async);
            }
            break;
            case _post: {
                new HttpConnection(HttpConnection.POST, handler, accessTokenType, accessToken, url, pBody, HttpConnection.Method.Async);
            }
            break;
            case _delete: {
                new HttpConnection(HttpConnection.DELETE, handler, accessTokenType, accessToken, url, pBody, HttpConnection.Method.Async);
            }
            break;
            case _patch: {
                new HttpConnection(HttpConnection.PATCH, handler, accessTokenType, accessToken, url, pBody, HttpConnection.Method.Async);
            }

        }
    }
}
