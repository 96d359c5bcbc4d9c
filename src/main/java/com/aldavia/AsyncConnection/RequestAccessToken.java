/*
 * Obtains an OAuth2 access token and reports the outcome to a caller-supplied Handler as a Message
 * whose arg1 is a RequestAccessTokenType ordinal and whose obj is a JSONObject. The constructor
 * first checks the token record cached in lib_StoreData, and a record that is not within two
 * seconds of its expiry is answered from cache at once. Otherwise a request body is built from the
 * credential type and sent through HttpConnection. On a 200 reply the inner handler merges token,
 * expiry and instance into the cached record and saves an encrypted refresh-token identifier
 * through MB_Context for later refresh grants, then reports success; other codes and JSON errors
 * report failure.
 */
package com.aldavia.AsyncConnection;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.MB_ClientCredentials;
import com.aldavia.MB_Context;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.datastore.StoreDataType;
import com.aldavia.datastore.lib_StoreData;
import com.aldavia.library.MBLibrary;
import com.aldavia.util.AES256Cipher;
import com.aldavia.util.EncryptionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestAccessToken
{
    /**
     * Constants travel by ordinal in Message.arg1, so their order is part of what receivers
     * compare against.
     */
    public enum RequestAccessTokenType                                                                         // Enum defining the possible events at RequestAccessToken
    {
        _RequestAccessToken_sucess,
        _RequestAccessToken_failure
    }

    /**
     * Set when the cached token is at or near expiry, which forces a new request even though a
     * cached record exists.
     */
    private boolean requestAccessTokenExtentions;
    /**
     * Receives every result Message built by SendMessage.
     */
    private Handler ratHandler;
    /**
     * Token endpoint chosen in the constructor by credential type and handed to SendRequest.
     */
    private String url;


    /**
     * The result reaches handler as a posted message, never as a return value. requestInstances
     * only affects the email/password URL and is switched off when the cached token has expired.
     */
    public RequestAccessToken(MB_ClientCredentials pClientCredentials,
                              boolean requestInstances, Handler handler)                                       // Create RequestAccessToken Object
    {
        this.ratHandler = handler;

        requestAccessTokenExtentions = false;
        int expiry;
        JSONObject AccessTokenData = lib_StoreData.GetObjectValue(MBLibrary.getAppContext(), StoreDataType._access_token);
        if (AccessTokenData != null)
        {
            try
            {
                // A cached instance key is copied into the shared credentials before the expiry
                // check, so it is applied even when the token is about to be refreshed.
                String instanceKey = AccessTokenData.optString("instance", null);
                if(instanceKey != null){
                    MBLibrary.pClientCredentials.setInstanceKey(instanceKey);
                }
                // If expiry is missing, getInt throws, the flag stays false, and the cached access
                // token is still reported by the branch below.
                expiry = AccessTokenData.getInt("expiry");
                // Adding 2 seconds treats a token as expired slightly early: with expiry 1000, a
                // current time of 998 already gives 1000 >= 1000 and a refresh.
                int currentTimeStamp = (int) (System.currentTimeMillis() / 1000) + 2;
                if ((currentTimeStamp >= expiry))
                {
                    requestAccessTokenExtentions = true;
                    requestInstances = false;
                }
            }
            catch (JSONException e)
            {
                ThrowableExtension.printStackTrace(e);
            }

        }

        // Cached path: reports success with the stored token and instance key without any network
        // call; a record lacking access_token makes getString throw, and no message is sent.
        if (AccessTokenData != null && !requestAccessTokenExtentions)
        {
            try
            {
                JSONObject aData = new JSONObject();
                String access_token = AccessTokenData.getString("access_token");
                aData.put("access_token", access_token);

                if (AccessTokenData.has("instance"))
                {
                    aData.put("instance_key", AccessTokenData.getString("instance"));
                }
                aData.put("description", null);
                SendMessage(RequestAccessTokenType._RequestAccessToken_sucess, aData);
            }
            catch (JSONException e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }
        else
        {
            JSONObject data = null;
            // No cached record, or an expired one: build the request body for the configured
            // credential type.
            switch (pClientCredentials.getccType())
            {
                case _key_secret:
                    url = mb_RegionInfo.getInstance().GetMainUrl() + "/oauth2/access_token";
                    try
                    {
                        data = new JSONObject();
                        String deviceIdentifier = MB_Context.getMBContextIdentifier();
                        // On Android M and later, a stored marker saying storage permission was
                        // denied ends the request with a failure message carrying error_code 500
                        // instead of contacting the server.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && (deviceIdentifier != null) && (deviceIdentifier.equals("WRITE_EXTERNAL_STORAGE_PERMISSION_DENIED"))) {
                            JSONObject aData = new JSONObject();
                            aData.put("access_token", null);
                            aData.put("instance_key", null);
                            aData.put("description", "WRITE_EXTERNAL_STORAGE_PERMISSION_DENIED");
                            aData.put("error_code", 500);

                            SendMessage(RequestAccessTokenType._RequestAccessToken_failure, aData);
                            return;
                        }
                        else
                        {
                            String deviceIdentifierDecrypted="";
                            // The stored identifier is encrypted and is decrypted with the library
                            // key hash only when non-empty, so an empty one leads straight to the
                            // client_credentials grant.
                            if(deviceIdentifier!=null && !deviceIdentifier.equals("")) {
                                deviceIdentifierDecrypted = AES256Cipher.decrypt(EncryptionUtils.getMBKeyHash(), deviceIdentifier);
                            }
                            // A decrypted identifier holding mb_refresh_token selects a
                            // refresh_token grant; text that is not JSON makes the JSONObject
                            // constructor throw, the catch below runs and the request goes out
                            // with an empty body.
                            if (deviceIdentifierDecrypted != null && !deviceIdentifierDecrypted.isEmpty()
                                    && new JSONObject(deviceIdentifierDecrypted).has("mb_refresh_token"))
                            {
                                JSONObject deviceIdentifierObj = new JSONObject(deviceIdentifierDecrypted);
                                data.put("grant_type", "refresh_token");
                                if (deviceIdentifierObj.has("mb_refresh_token"))
                                {
                                    data.put("refresh_token", deviceIdentifierObj.getString("mb_refresh_token"));

                                    String userId = GetUserId();
                                    if (userId != null)
                                    {
                                        data.put("user_id", userId);
                                    }
                                    oldRefreshToken = deviceIdentifierObj.getString("mb_refresh_token");
                                }
                            } else
                            {
                                // Without a refresh token the device authenticates with
                                // client_credentials; a non-empty context claim from the
                                // credentials is added as claim.
                                data.put("grant_type", "client_credentials");
                                data.put("scope", "customer assets:read");
                                data.put("context", "customer_device");

                                String context_claim = pClientCredentials.getContextClaim();

                                if (context_claim != null && !context_claim.isEmpty())
                                {
                                    data.put("claim", context_claim);
                                }
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        ThrowableExtension.printStackTrace(e);
                    }

                    break;
                case _email_password:

                    // With requestInstances the endpoint gets a ,instances suffix, and the success
                    // handler forwards an instances array when the reply has one.
                    url = mb_RegionInfo.getInstance().GetMainUrl() + "/oauth2/access_token" + (requestInstances ? ",instances" : "");
                    data = new JSONObject();

                    try
                    {
                        String grantType = "password";
                        data.put("grant_type", grantType);

                        data.put("username", pClientCredentials.getEmail());
                        data.put("password", pClientCredentials.getPassword());

                        // The context embeds the stored user id; when none is stored, string
                        // concatenation yields customer_device:null.
                        data.put("context", "customer_device:" + GetUserId());

                        data.put("scope", "me asset");

                    }
                    catch (JSONException e)
                    {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;

                default:
                    break;
            }

            // The request is asynchronous; its result reaches ratHandler through the handler built
            // in SendRequest.
            SendRequest(url, data);
        }
    }

    /**
     * Adds an instance key to the cached token record only when a record exists and has none yet;
     * a null key, a missing record or an existing instance leaves the store unchanged.
     */
    static public void SetInstanceToAccessTokenCache(String instance_key){
        if (instance_key != null){
            try {
                JSONObject AccessTokenData = lib_StoreData.GetObjectValue(MBLibrary.getAppContext(), StoreDataType._access_token);

                if(AccessTokenData != null && !AccessTokenData.has("instance")){
                    AccessTokenData.put("instance", instance_key);

                    lib_StoreData.StoreObjectItem(MBLibrary.getAppContext(), StoreDataType._access_token, AccessTokenData);
                }

            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }


    /**
     * Builds a fresh Message with the event ordinal in arg1 and the payload in obj, leaving what
     * at its default of 0.
     */
    private void SendMessage(RequestAccessTokenType evt, JSONObject aData)                       // Send response to the handler
    {
        Message msg = new Message();
        msg.arg1 = evt.ordinal();
        msg.obj = aData;
        ratHandler.sendMessage(msg);
    }

    private void SendRequest(String url, JSONObject data) // Send the request with url and data
    {
        // new Handler() binds to the looper of the thread running the constructor, so replies are
        // handled on that thread and it must have a Looper.
        Handler handel = new Handler()                                        // Create an handel to handle the response data
        {
            @Override
            public void handleMessage(Message msg)
            {
                // msg.what 2 carries the body in obj and the HTTP code in arg1, and only that case
                // produces a result message.
                switch (msg.what)
                {
                    case 1: // response code
                        int response_code = msg.arg1;
                        break;
                    case 2: // response data
                    {
                        String response = msg.obj.toString();
                        int resultCode = msg.arg1;
                        try
                        {
                            if (resultCode == 200)               // If the result is ok
                            {
                                JSONObject aData = new JSONObject(response);
                                int expires_in;
                                long expiry = 0;

                                // Merges into the existing cached record, so fields the reply
                                // lacks, such as a previously stored instance, are kept.
                                JSONObject AccessTokenData = lib_StoreData.GetObjectValue(MBLibrary.getAppContext(), StoreDataType._access_token);
                                if (AccessTokenData == null)
                                {
                                    AccessTokenData = new JSONObject();
                                }


                                if (AccessTokenData != null)
                                {
                                    if (aData.has("access_token"))
                                    {
                                        AccessTokenData.put("access_token", aData.getString("access_token"));
                                    }


                                    // getInt throws when "expires_in" is missing, so such a reply
                                    // ends in the catch, nothing is stored and a failure is sent.
                                    expires_in = aData.getInt("expires_in");
                                    // Expiry is absolute epoch seconds: expires_in 3600 received
                                    // at 1,000,000 s gives 1,003,600, which the constructor later
                                    // compares with the current time.
                                    expiry = System.currentTimeMillis() / 1000 + expires_in;

                                    AccessTokenData.put("expiry", expiry);

                                    if (aData.has("instance"))
                                    {
                                        AccessTokenData.put("instance", aData.getString("instance"));
                                    }

                                    // The claim stored with the token comes from the shared
                                    // credentials, not from the reply.
                                    String context_claim = MBLibrary.pClientCredentials.getContextClaim();
                                    if(context_claim != null && !context_claim.equals("")){
                                        AccessTokenData.put("claim", context_claim);
                                    }

                                    // Persisted before the result message is sent, so a later
                                    // RequestAccessToken can find this token in cache.
                                    lib_StoreData.StoreObjectItem(MBLibrary.getAppContext(), StoreDataType._access_token, AccessTokenData);

                                    // The new identifier holds only what this reply sent: without
                                    // refresh_token it has no mb_refresh_token, so the next
                                    // key/secret request falls back to client_credentials.
                                    JSONObject MBSaveContextIdentifier = new JSONObject();

                                    if (aData.has("refresh_token"))
                                    {
                                        MBSaveContextIdentifier.put("mb_refresh_token", aData.getString("refresh_token"));
                                    }
                                    if (aData.has("context"))
                                    {
                                        MBSaveContextIdentifier.put("mb_context", aData.getString("context"));
                                    }

                                    String deviceIdentifier = MBSaveContextIdentifier.toString();

                                    if (aData.has("instance"))
                                    {
                                        MBLibrary.pClientCredentials.setInstanceKey(aData.getString("instance"));
                                    }

                                    // Encrypted with the same key hash the constructor decrypts
                                    // with, then replaces the stored context identifier.
                                    String deviceIdentifierEncrypted = AES256Cipher.encrypt(EncryptionUtils.getMBKeyHash(), deviceIdentifier);
                                    MB_Context.setMBContextIdentifier(deviceIdentifierEncrypted);
                                }

                                JSONObject resultData = null;
                                RequestAccessTokenType event;

                                // Branches on the library-wide credentials in MBLibrary, not on
                                // the object passed to the constructor.
                                switch (MBLibrary.pClientCredentials.getccType())
                                {
                                    case _key_secret:

                                        resultData = new JSONObject();
                                        resultData.put("access_token", aData.getString("access_token"));

                                        // getString throws when neither the cache nor this reply
                                        // supplied "instance", so a failure is sent in that case.
                                        resultData.put("instance_key", AccessTokenData.getString("instance"));

                                        resultData.put("description", null);

                                        event = RequestAccessTokenType._RequestAccessToken_sucess;
                                        SendMessage(event, resultData);
                                        break;
                                    case _email_password:

                                        resultData = new JSONObject();
                                        // "instances" is present when ",instances" was requested.
                                        // If it is absent and no instance is stored, success is
                                        // sent with only the access token.
                                        if (aData.has("instances"))
                                        {
                                            resultData.put("access_token", aData.getString("access_token"));
                                            resultData.put("instances", aData.getJSONArray("instances"));
                                        }
                                        else if(AccessTokenData.has("instance"))
                                        {
                                            resultData.put("access_token", aData.getString("access_token"));
                                            resultData.put("instance_key", AccessTokenData.getString("instance"));
                                        }
                                        else
                                        {
                                            resultData.put("access_token", aData.getString("access_token"));
                                        }

                                        event = RequestAccessTokenType._RequestAccessToken_sucess;
                                        SendMessage(event, resultData);

                                        break;
                                    default:
                                        break;
                                }

                            }
                            else                                             // If the result is not Ok
                            {
                                // Any code other than 200 reports failure with the raw response
                                // text as description and the code as error_code.
                                JSONObject resultData = new JSONObject();
                                resultData.put("access_token", null);
                                resultData.put("instance_key", null);

                                resultData.put("description", response);

                                resultData.put("error_code", resultCode);

                                RequestAccessTokenType event = RequestAccessTokenType._RequestAccessToken_failure;
                                SendMessage(event, resultData);
                            }
                        }
                        catch (JSONException e)
                        {
                            // A JSON error after a reply arrives, including a non-JSON body on a
                            // 200, still produces a failure message carrying the response and
                            // code.
                            ThrowableExtension.printStackTrace(e);
                            JSONObject resultData = new JSONObject();
                            try
                            {
                                resultData.put("description", response);
                                resultData.put("error_code", resultCode);
                            }
                            catch (JSONException e1)
                            {
                                ThrowableExtension.printStackTrace(e1);
                            }
                            SendMessage(RequestAccessTokenType._RequestAccessToken_failure, resultData);
                        }
                        break;
                    }
                }
            }
        };

        new HttpConnection(1, handel, HttpConnection.AccessTokenType._request, null, url, data, HttpConnection.Method.Async); // Initiate a Connection, with parameters - type, handle, data and url

    }

    /**
     * Returns the user id from lib_StoreData; the refresh grant leaves out user_id when it is
     * null, while the password grant embeds it in context regardless.
     */
    public String GetUserId()
    {
        return lib_StoreData.GetStringValue(MBLibrary.getAppContext(), StoreDataType._user_id);
    }

    /**
     * Set from the refresh token sent in a refresh_token grant.
     */
    private String oldRefreshToken;

}
