/*
 * Sends one HTTP request and posts the outcome to a Handler as messages. Each constructor stores
 * the request and starts it at once: Async runs LoadData on the AsyncTask thread pool, and Sync
 * runs it on the caller's thread. The first constructor sends a form-encoded body with no
 * authorization. The second sends a JSON body with Basic or Bearer authorization, chosen by the
 * token action. LoadData opens the connection, sets the method and headers, writes the body and
 * reads the reply; it sends DID_SUCCEED with the body and status, or DID_ERROR when an I/O step
 * throws.
 */
package com.aldavia.AsyncConnection;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.library.MBLibrary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONObject;

public class HttpConnection {

    public enum AccessTokenType {
        _request,
        _include,
        _dont_include;
    }

    public enum Method {
        Sync,
        Async;
    }

    /**
     * DID_SUCCEED carries the body as a StringBuffer and the status in arg1 for any status code,
     * including 4xx and 5xx. DID_ERROR is sent when a step throws. DID_START is never sent from
     * this class.
     */
    public final static int DID_START = 0;

    public final static int DID_ERROR = 1;

    public final static int DID_SUCCEED = 2;

    /**
     * Request type codes for the type parameter; they select the branch in LoadData's switch.
     */
    public static final int GET = 0;

    public static final int POST = 1;

    public static final int PUT = 2;

    public static final int DELETE = 3;

    public static final int PATCH = 4;


    private String body;
    private String url;
    private int type;
    private String accessToken;
    private String instanceKey;
    private HttpURLConnection httpClient;
    private Handler handler;
    private AccessTokenType accessTokenAction;
    private JSONObject pBody;
    /**
     * STRING selects the form body and no authorization headers; JSON selects pBody and the
     * headers for accessTokenAction.
     */
    private String bodyType;

    public HttpConnection(int type, Handler handler, String url, ContentValues body, Method method) {
        this.type = type;
        this.handler = handler;
        // A null ContentValues gives a null body, and then nothing is written.
        this.body = APICall.GenerateBody(body);
        this.url = url;
        this.accessToken = null;
        this.accessTokenAction = AccessTokenType._dont_include;
        this.bodyType = "STRING";
        if (method == Method.Async) {
            new NetworkTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            LoadData();
        }

    }

    /**
     * The access token is used only with _include; _request sends the client key and secret as
     * Basic credentials instead.
     */
    public HttpConnection(int type,
                          Handler handler,
                          AccessTokenType apiAccessTokenType,
                          String accessToken,
                          String url,
                          JSONObject body,
                          Method method) {
        this.type = type;
        this.handler = handler;
        this.pBody = body;
        this.url = url;
        this.accessTokenAction = apiAccessTokenType;
        this.accessToken = accessToken;
        // Read for every JSON request, so MBLibrary.pClientCredentials must be set before this
        // constructor runs.
        this.instanceKey = MBLibrary.pClientCredentials.getInstanceKey();
        this.bodyType = "JSON";
        if (method == Method.Async) {
            new NetworkTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            LoadData();
        }

    }

    private class NetworkTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... str) {
            try {
                LoadData();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                // Catches what LoadData does not, such as runtime exceptions, and reports them as
                // DID_ERROR with an empty body and arg1 0.
                handler.sendMessage(Message.obtain(handler, DID_ERROR, new StringBuffer("")));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    private void LoadData() {

        int statusCode;
        boolean hasError = false;

        StringBuffer stringBuff = new StringBuffer("");

        try {
            URL url = new URL(this.url);
            httpClient = (HttpURLConnection) url.openConnection();
            // Waits at most 25 seconds to connect; a timeout raises SocketTimeoutException and
            // ends in DID_ERROR.
            httpClient.setConnectTimeout(25000);

            switch (this.type) {
                case GET: {
                    httpClient.setDoInput(true);
                    httpClient.setRequestMethod("GET");
                    httpClient.setUseCaches(true);
                }
                break;
                case POST: {
                    httpClient.setDoOutput(true);
                    httpClient.setRequestMethod("POST");
                }
                break;
                case PUT: {
                    httpClient.setDoOutput(true);
                    httpClient.setRequestMethod("PUT");
                }
                break;
                case DELETE: {
                    // DELETE and PATCH go out as POST with an override header for the server to
                    // interpret; both may carry a body (clearing attributes names them).
                    httpClient.setDoOutput(true);
                    httpClient.setRequestProperty("X-HTTP-Method-Override", "DELETE");
                    httpClient.setRequestMethod("POST");
                }
                break;
                case PATCH: {
                    httpClient.setDoOutput(true);
                    httpClient.setRequestProperty("X-HTTP-Method-Override", "PATCH");
                    httpClient.setRequestMethod("POST");
                }
                break;
            }

            // Authorization headers are added only for JSON requests; _dont_include adds none.
            if (this.bodyType.equals("JSON")) {
                switch (this.accessTokenAction) {
                    case _request: {
                        String credStr = MBLibrary.pClientCredentials.getClientKey() + ":" + MBLibrary.pClientCredentials.getClientSecret();
                        // Base64.DEFAULT wraps its output with line breaks, including a trailing
                        // one, which would break the header value, so every newline is stripped.
                        String authStr = "Basic " + Base64.encodeToString(credStr.getBytes(), Base64.DEFAULT);
                        authStr = authStr.replace("\n", "");
                        httpClient.setRequestProperty("Authorization", authStr);
                        httpClient.setRequestProperty("Mb-Lib", "3.11.15");
                    }
                    break;
                    case _include: {
                        String authStr = "Bearer " + this.accessToken;
                        httpClient.setRequestProperty("Authorization", authStr);
                        httpClient.setRequestProperty("Mb-Instance-Key", this.instanceKey);
                        httpClient.setRequestProperty("Mb-Lib", "3.11.15");
                    }
                }
            }

            // Content-Length is the UTF-8 byte count, so a=1&b=2 gives 7; a multi-byte character
            // counts as more than one.
            if (this.bodyType.equals("STRING") && this.body != null) {
                httpClient.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpClient.setRequestProperty("Content-Length", Integer.toString(this.body.getBytes("UTF-8").length));
                httpClient.setRequestProperty("charset", "UTF-8");

                byte[] myData = this.body.getBytes("UTF-8");
                OutputStream os = httpClient.getOutputStream();
                os.write(myData);
                os.close();
            } else if (this.bodyType.equals("JSON") && this.pBody != null) {
                httpClient.setRequestProperty("Content-Type", "application/json");
                httpClient.setRequestProperty("Accept", "application/json");
                httpClient.setRequestProperty("charset", "UTF-8");
                byte[] myData = this.pBody.toString().getBytes("UTF-8");
                OutputStream os = httpClient.getOutputStream();
                os.write(myData);
                os.close();
            }

            // getResponseCode sends the request if the body write has not already done so, and
            // blocks until the status line arrives.
            statusCode = httpClient.getResponseCode();

            InputStream inSteam = null;

            // 2xx replies are read from the input stream and all others from the error stream,
            // which can be null and then gives an empty body.
            if (statusCode >= 200 && statusCode < 300) {
                inSteam = httpClient.getInputStream();
            } else {
                inSteam = httpClient.getErrorStream();
            }

            BufferedReader reader = inSteam != null ? new BufferedReader(new InputStreamReader(inSteam)) : null;
            String line = "";
            if (reader != null) {
                // readLine drops line breaks, so a multi-line reply arrives as one joined string.
                while ((line = reader.readLine()) != null) {
                    stringBuff.append(line);
                }
            }
            //send message
            Message successMsg = Message.obtain(this.handler, DID_SUCCEED, stringBuff);
            successMsg.arg1 = statusCode;
            this.handler.sendMessage(successMsg);
        } catch (MalformedURLException error) {
            ThrowableExtension.printStackTrace(error);
            hasError = true;
        } catch (SocketTimeoutException error) {
            ThrowableExtension.printStackTrace(error);
            hasError = true;
        } catch (IOException error) {
            ThrowableExtension.printStackTrace(error);
            hasError = true;
        } finally {
            // Disconnect runs on success and failure alike, before any error message is sent.
            if (this.httpClient != null) {
                this.httpClient.disconnect();
            }
        }

        if (hasError) {
            // The buffer may hold part of a reply that was read before the failure.
            Message errorMsg = Message.obtain(this.handler, DID_ERROR, stringBuff);
            try {
                // no connection exists when the URL could not be parsed
                if (this.httpClient != null) {
                    statusCode = this.httpClient.getResponseCode();
                    errorMsg.arg1 = statusCode;
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
            this.handler.sendMessage(errorMsg);
        }
    }

}
