package com.aldavia;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.RequestAccessToken;
import com.aldavia.datastore.lib_StoreData;
import com.aldavia.library.MBLibrary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parcelable holder for the client credentials. Each public constructor makes the new instance the
 * library-wide MBLibrary.pClientCredentials and initialises the data stores. The parcel carries
 * every field except contextClaim.
 */
public class MB_ClientCredentials implements Parcelable {

    public enum ClientCredentialsType {
        _key_secret,
        _email_password
    }

    private ClientCredentialsType ccType;
    private String instanceKey;
    private String contextClaim;

    private String clientKey;
    private String clientSecret;

    // optional (required for email & password only)
    private String email;
    private String password;
    private boolean registerWithClientCredentialsFlag;

    /**
     * Constructor for client-key & client-secret
     * @param context app's context
     * @param clientKey The client-key associated with this app
     * @param clientSecret The client-secret associated with the client-key
     */
    public MB_ClientCredentials(Context context, String clientKey, String clientSecret) {
        this.clientKey = clientKey;
        this.clientSecret = clientSecret;
        MBLibrary.setAppContext(context);
        // The library keeps only one credentials object, so whichever instance was constructed
        // last is the one the library uses.
        MBLibrary.pClientCredentials = this;
        ccType = ClientCredentialsType._key_secret;

        // initialise data stores
        lib_StoreData.InitStoreData(context);
    }

    /**
     * Constructor for client-key, client-secret, email & password
     * @param context app's context
     * @param clientKey The client-key associated with this app
     * @param clientSecret The client-secret associated with the client-key
     * @param email user's email address
     * @param password user's password
     */
    public MB_ClientCredentials(Context context, String clientKey, String clientSecret, String email, String password) {
        this.clientKey = clientKey;
        this.clientSecret = clientSecret;
        this.email = email;
        this.password = password;
        MBLibrary.setAppContext(context);
        MBLibrary.pClientCredentials = this;
        ccType = ClientCredentialsType._email_password;

        // initialise data stores
        lib_StoreData.InitStoreData(context);
    }

    /**
     * Perform the registration request with the client-credentials
     * @param completionHandler to be invoked when registration completes
     */
    public void RegisterWithClientCredentials(final Handler completionHandler) {
        // Only email and password credentials make the token request. Key and secret credentials
        // get an immediate reply with a "description" entry and arg1 left at 0.
        if( ccType == ClientCredentialsType._email_password ) {
            new RequestAccessToken(this, true, new Handler() {
                @Override
                public void handleMessage(final Message msg) {
                    JSONObject json = (JSONObject)msg.obj;

                    // a single instance_key without an instances list
                    if( (!json.has("instances")) && (json.has("instance_key")) ) {

                        // re-structure the instance_key data into an array using the instances tag
                        String instanceKey;
                        try {
                            instanceKey = json.getString("instance_key");
                            JSONArray instanceList = new JSONArray();
                            JSONObject instanceKeyParent = new JSONObject();
                            instanceKeyParent.put("key", instanceKey);
                            instanceList.put(instanceKeyParent);
                            json.put("instances", instanceList);
                            json.remove("instance_key");

                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    // pass the result on after an extra 100ms delay
                    Handler tHandler = new Handler();
                    tHandler.postDelayed(
                            new Runnable() {
                                private JSONObject dic;
                                private int status;
                                private Handler completionHandler;

                                // The status is copied out of msg now because the Message is
                                // recycled after handleMessage returns, so it must not be read
                                // from the delayed Runnable.
                                public Runnable init( JSONObject dic, int status, Handler handler ){
                                    this.dic = dic;
                                    this.status = status;
                                    this.completionHandler = handler;
                                    return this;
                                }

                                @Override
                                public void run() {
                                    // The status travels in arg1 and the JSON in obj, while what
                                    // stays 0.
                                    Message m = new Message();
                                    m.obj = dic;
                                    m.arg1 = status;
                                    this.completionHandler.sendMessage(m);
                                }

                            }.init( json, msg.arg1, completionHandler ),
                            100
                    );
                    super.handleMessage(msg);
                }
            });
        } else {
            try {
                Message m = new Message();

                JSONObject testObj = new JSONObject();
                testObj.put("instances",null);
                testObj.put("description","available only with email and password");

                m.obj = testObj;
                completionHandler.sendMessage(m);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    // ----------------------------------------------------------------
    // Getters for class properties
    // ----------------------------------------------------------------

    /**
     * Returns the client-key, one of two parts to the client credentials
     * @return The client-key (string)
     */
    public String getClientKey() {
        return clientKey;
    }

    /**
     * Returns the client-secret, one of two parts to the client credentials
     * @return The client-secret (string)
     */
    public String getClientSecret() {
        return clientSecret;
    }

    /**
     * Returns the context-claim
     * @return The context-claim (string)
     */
    public String getContextClaim() {
        return contextClaim;
    }

    /**
     * Returns the email, optional user details
     * @return The email (string)
     */
    public String getEmail() {
        return email;
    }

    /**
     * Returns the instance-key
     * @return The instance-key (string)
     */
    public String getInstanceKey() {
        return instanceKey;
    }

    /**
     * Returns the password, optional user details
     * @return The password (string)
     */
    public String getPassword() {
        return password;
    }

    /**
     * Returns the ClientCredential type being used, either:\n
     *          1. client-key & client-secret\n
     *          2. client-key, client-secret, email & password\n
     * @return ClientCredentialType: _key_secret, _email_password
     */
    public ClientCredentialsType getccType() {
        return ccType;
    }

    // ---------------------------------------------------------------
    // Setters for class properties
    // ---------------------------------------------------------------

    /**
     * Sets the context-claim
     * @param contextClaim
     */
    public void setContextClaim(String contextClaim) {
        this.contextClaim = contextClaim;
        // Setting the context claim makes this instance the library-wide credentials object again.
        MBLibrary.pClientCredentials = this;
    }

    /**
     * Sets the instance key
     * @param instanceKey
     */
    public void setInstanceKey(String instanceKey) {

        this.instanceKey = instanceKey;
        // Only a non-null key is pushed into the access-token cache. Setting null clears this
        // field but leaves the cache as it was.
        if ( this.instanceKey != null ) {
            RequestAccessToken.SetInstanceToAccessTokenCache( this.instanceKey );
        }
    }
    // --------------------------------------------------------------------------------------------------------
    // Parcelable implementation
    // --------------------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientKey);
        dest.writeString(clientSecret);
        dest.writeString(email);
        dest.writeString(password);
        dest.writeString(instanceKey);
        // The reader maps this ordinal back through values(), so the order of the enum constants
        // and the read order below must stay in step with this writer. -1 stands for a null type.
        dest.writeInt(ccType == null ? -1 : ccType.ordinal());
        dest.writeByte(registerWithClientCredentialsFlag ? (byte) 1 : (byte) 0);
    }

    public static final Creator<MB_ClientCredentials> CREATOR = new Creator<MB_ClientCredentials>() {
        @Override
        public MB_ClientCredentials createFromParcel(Parcel in) {
            return new MB_ClientCredentials(in);
        }

        @Override
        public MB_ClientCredentials[] newArray(int size) {
            return new MB_ClientCredentials[size];
        }
    };

    /**
     * Fields are read in exactly the order writeToParcel writes them, and contextClaim stays null.
     * Unlike the public constructors, this one neither registers itself with MBLibrary nor
     * initialises the data stores.
     */
    protected MB_ClientCredentials(Parcel in) {
        clientKey = in.readString();
        clientSecret = in.readString();
        email = in.readString();
        password = in.readString();
        instanceKey = in.readString();
        int tmpCcType = in.readInt();
        ccType = tmpCcType == -1 ? null : ClientCredentialsType.values()[tmpCcType];
        registerWithClientCredentialsFlag = in.readByte() != 0;
    }

}
