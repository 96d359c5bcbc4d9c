/*
 * Sends one customer-attribute request (get, set or clear) to the customer/attributes endpoint
 * through APICall and reports the outcome to a delegate. The constructor starts the request at
 * once, and while offline it retries through a delayed Handler before giving up. Set and clear
 * bodies are flattened from {value, type} rows, the shape MB_AttributeObject builds, into plain
 * key/value pairs, and a successful set is also logged through SQSManager.
 */
package com.aldavia.AttributeManager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.library.MBLibrary;
import com.aldavia.library.AldaViaLibrary;
import com.aldavia.managers.SQSManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttributeManager implements com.aldavia.AsyncConnection.APICall.APICallInterface
{
    private Context context;
    /**
     * Counts offline attempts; it is only set in the constructor, so the retry limit covers the
     * object's whole life.
     */
    private int waitForNetworkCounter;

    /**
     * Receives the request type, the attribute data (null after an API error) and the server's
     * object reply (null unless an object reply arrived).
     */
    public interface AttributeManagerInterface
    {
        public void AttributeRequestFinished(AldaViaLibrary.MB_AttributeRequest requestType, JSONObject attribute, JSONObject result);
    }

    private AttributeManagerInterface delegate;

    private AldaViaLibrary.MB_AttributeRequest requestType;
    private JSONObject pData;

    /**
     * Holds the call in flight; every callback clears it.
     */
    private APICall pAttributeCall;

    public AttributeManager(AldaViaLibrary.MB_AttributeRequest requestType, JSONObject attribute, AttributeManagerInterface delegate)
    {
        pAttributeCall = null;
        waitForNetworkCounter = 0;
        context = MBLibrary.getAppContext();

        this.delegate = delegate;

        this.requestType = requestType;
        pData = attribute;

        CallRequest();
    }

    /**
     * All three request types use the same command; only the HTTP method and body differ: get
     * sends no body, set patches and clear deletes.
     */
    private void CallRequest()
    {
        if (MBLibrary.isConnected(context))
        {
            JSONObject jData = new JSONObject();
            try
            {
                String url;

                switch (requestType)
                {
                    case MB_AttributeRequestGet:
                        jData.put("command", "customer/attributes");

                        url = APICall.GenerateURL(context, jData);
                        pAttributeCall = new APICall("_get_attribute", "OBJECT", url, HttpConnection.AccessTokenType._include, APICall.APICallType._get, null, this);

                        break;

                    case MB_AttributeRequestSet:
                        jData.put("command", "customer/attributes");

                        url = APICall.GenerateURL(context, jData);

                        JSONObject jParam = convertFormat(pData);

                        pAttributeCall = new APICall("_set_attribute", "OBJECT", url, HttpConnection.AccessTokenType._include, APICall.APICallType._patch, jParam, this);

                        break;

                    case MB_AttributeRequestClear:
                        jData.put("command", "customer/attributes");

                        url = APICall.GenerateURL(context, jData);

                        JSONObject jParam1 = convertFormat(pData);

                        pAttributeCall = new APICall("_clear_attribute", "OBJECT", url, HttpConnection.AccessTokenType._include, APICall.APICallType._delete, jParam1, this);

                        break;
                }
            }
            catch (JSONException e)
            {
                ThrowableExtension.printStackTrace(e);
            }

        }
        else
        {
            int waitForNetworkTimeoutS = 1;
            int waitForNetworkRetryMax = 4;
            // Post-increment: counts 0 to 3 each schedule a retry one second later, so after the
            // first attempt four retries run, and the fifth offline check, about four seconds in,
            // reports to the delegate with a null result.
            if (waitForNetworkCounter++ < waitForNetworkRetryMax)
            {
                StartDelay(1000 * waitForNetworkTimeoutS);
            }
            else
            {
                if (delegate != null)
                {
                    delegate.AttributeRequestFinished(requestType, pData, null);
                }
            }
        }
    }

    private void StartDelay(int iMilisecond)
    {
        // Handler() binds to the calling thread's looper, so retries run on the thread that
        // created the manager.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            public void run() {
                CallRequest();
            }
        }, iMilisecond);
    }

    /**
     * Flattens {name: {value, type}} to {name: value}; for example
     * {"age":{"value":30,"type":"integer"}} becomes {"age":30}. Entries that are not objects or
     * lack value throw, are logged and left out, and a null or empty input gives an empty object.
     */
    private JSONObject convertFormat(JSONObject pData)
    {
        JSONObject pReturnObject = new JSONObject();

        if (pData != null)
        {
            JSONArray jArray = pData.names();
            // names() is null when the object has no entries
            for (int i = 0; jArray != null && i < jArray.length(); i++)
            {
                String key = null;
                try
                {
                    key = jArray.getString(i);
                    JSONObject pValueObject = pData.getJSONObject(key);
                    pReturnObject.put(key, pValueObject.get("value"));
                }
                catch (JSONException e)
                {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        return pReturnObject;
    }

    /**
     * Logs the original attribute rows, types included, as a CUSTOMER_ATTRIBUTE event.
     */
    private void sendSQSMessage()
    {
        SQSManager sqsManager = SQSManager.getInstance(MBLibrary.getAppContext());
        if (sqsManager != null)
        {
            try
            {
                JSONObject message = new JSONObject();
                message.put("action", "CUSTOMER_ATTRIBUTE");
                message.put("answers", pData);

                sqsManager.PostLogEvent(MBLibrary.getAppContext(), "CUSTOMER_ATTRIBUTE", message.toString(), null, false);
            }
            catch (JSONException e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Errors end the request with both attribute and result null.
     */
    @Override
    public void APICallFinishedWithError(int response_code, String call_name, String response_string, String exception)
    {
        Log.d(MBLibrary.Tag, "AttributeManager : " + response_code + " " + call_name + " " + response_string + " " + exception);

        pAttributeCall = null;

        if (delegate != null)
        {
            delegate.AttributeRequestFinished(requestType, null, null);
        }
    }

    /**
     * An array reply counts as completion with no result object.
     */
    @Override
    public void GetArrayDataFinished(String call_name, JSONArray array)
    {
        pAttributeCall = null;

        if (delegate != null)
        {
            delegate.AttributeRequestFinished(requestType, pData, null);
        }
    }

    @Override
    public void GetObjectDataFinished(String call_name, JSONObject object)
    {
        pAttributeCall = null;
        try
        {
            // Only a set whose reply has status OK is logged; a reply without status throws, skips
            // the log, and the delegate is still notified below.
            if (call_name.equals("_set_attribute"))
            {
                if (object.getString("status").equals("OK"))
                {
                    sendSQSMessage();
                }
            }
        }
        catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }


        if (delegate != null)
        {
            delegate.AttributeRequestFinished(requestType, pData, object);
        }
    }
}
