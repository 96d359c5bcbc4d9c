/*
 * Joins or leaves a server-side test group for this device and reports the result through
 * TestGroupManagerInterface. The constructor calls GetTestGroup at once, which fetches the list of
 * test group users. GetArrayDataFinished finds the entry whose phone_id matches MB_GetUserId.
 * Depending on the action, it then reports that the user already exists or does not exist, or it
 * sends JoinTestGroup (POST) or LeaveTestGroup (DELETE by id). Join and leave responses, and any
 * API error, all report null, so null means both success and failure; only the two membership
 * mismatches carry an error string.
 */
package com.aldavia.TestGroupManager;

import android.content.Context;
import android.os.Handler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.library.MBLibrary;
import com.aldavia.library.AldaViaLibrary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestGroupManager implements APICall.APICallInterface
{
    /**
     * Holds the request in flight; each callback clears it.
     */
    private APICall pTestGroup = null;

    private Context context  = null;

    private AldaViaLibrary.MB_TestGroupAction action;
    private String fname;
    private String lname;

    public interface TestGroupManagerInterface{
        public void TestGroupManagerFinished( String error );
    }

    private TestGroupManagerInterface delegate;

    // number of retries while waiting for a network connection
    private int waitForNetworkCounter = 0;

    /**
     * The delegate must be non-null, because the callbacks call it without a null check.
     */
    public TestGroupManager( Context context, AldaViaLibrary.MB_TestGroupAction action, String fname, String lname, TestGroupManagerInterface delegate )
    {
        this.delegate = delegate;
        this.context = context;
        this.action = action;
        this.fname = fname;
        this.lname = lname;

        waitForNetworkCounter = 0;
        GetTestGroup();
    }

    //***************************************************************************************//
    //****************                TestGroupManager Request              *****************//
    //***************************************************************************************//

    @Override
    public void APICallFinishedWithError( int errno, String APIName, String errorType, String errorDesc )
    {
        // An API error at any step reports null, which the delegate cannot tell apart from a
        // successful join or leave.
        pTestGroup = null;

        // report to core layer
        delegate.TestGroupManagerFinished( null );
    }

    @Override
    public void GetArrayDataFinished( String APIName, JSONArray pJsonArray )
    {
        pTestGroup = null;

        // -1 means no entry matched this device. It stays -1 when the array is null or empty, so
        // join goes ahead and leave reports TEST_USER_DOES_NOT_EXIST.
        int clientId = -1;

        // get client info
        if( pJsonArray != null )
        {
            String phoneId = MBLibrary.mbLib.MB_GetUserId();

            // check is test user
            for( int index = 0; index < pJsonArray.length(); index ++ )
            {
                try {

                    JSONObject object = pJsonArray.getJSONObject( index );
                    // An entry missing phone_id or id throws JSONException, which is logged, and
                    // the loop moves on to the next entry.
                    if( object.getString( "phone_id" ).equals( phoneId ) )
                    {
                        clientId = object.getInt( "id" );
                        break;
                    }

                } catch( JSONException e ) {
                    ThrowableExtension.printStackTrace( e );
                }
            }
        }

        // Actions other than join and leave send nothing and never call the delegate.
        if( action == AldaViaLibrary.MB_TestGroupAction.MB_TestGroupActionJoin )
        {
            if( clientId != -1 )
            {
                delegate.TestGroupManagerFinished( "TEST_USER_ALREADY_EXIST" );
            }
            else
            {
                // join request
                waitForNetworkCounter = 0;
                JoinTestGroup();
            }
        }
        else if( action == AldaViaLibrary.MB_TestGroupAction.MB_TestGroupActionLeave )
        {
            if( clientId != -1 )
            {
                // leave request
                waitForNetworkCounter = 0;
                LeaveTestGroup( clientId );
            }
            else
            {
                delegate.TestGroupManagerFinished( "TEST_USER_DOES_NOT_EXIST" );
            }
        }
    }

    /**
     * Reached for join and leave responses; the body is ignored and null is reported as success.
     */
    @Override
    public void GetObjectDataFinished(String APIName, JSONObject pJSONObj) {
        pTestGroup = null;

        // report to core layer
        delegate.TestGroupManagerFinished( null );
    }

    //***************************************************************************************//
    //****************                TestGroupManager API                  *****************//
    //***************************************************************************************//

    /*
        test_group_users
        Get none
    */
    public void GetTestGroup()
    {
        // Example: while offline throughout, calls with the counter at 0 to 3 each schedule a
        // retry 1 s later; the fifth check sees 4 and reports null, about 4 s after the first.
        if( !MBLibrary.isConnected( context ) )
        {
            if( waitForNetworkCounter ++ < 4 )
            {
                // A new Handler binds to the current thread's Looper, so these methods must run on
                // a thread that has one.
                Handler handler = new Handler();
                handler.postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        GetTestGroup();
                    }
                },1000 );
            }
            else
            {
                // report to core layer
                delegate.TestGroupManagerFinished( null );
            }

            return;
        }

        JSONObject val = new JSONObject();

        try
        {
            val.put( "command", "test_group_users" );

            String URL = APICall.GenerateURL( this.context, val );

            pTestGroup = new APICall("get_client", "ARRAY", URL,
                    HttpConnection.AccessTokenType._include,APICall.APICallType._get, null, this);
        }
        catch( JSONException e ) {
            ThrowableExtension.printStackTrace( e );
        }
    }

    /*
        test_group_users
        Data: JSON
        {
            "first_name" : "guest",
            "last_name" : "guest",
            "phone_id" : "111-222-333-444"
        }
    */
    public void JoinTestGroup()
    {
        if( !MBLibrary.isConnected( context ) )
        {
            if( waitForNetworkCounter ++ < 4 )
            {
                Handler handler = new Handler();
                handler.postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        JoinTestGroup();
                    }
                },1000 );
            }
            else
            {
                // report to core layer
                delegate.TestGroupManagerFinished( null );
            }

            return;
        }

        JSONObject obj = new JSONObject();
        try
        {
            obj.put( "command", "test_group_users" );

            // The body carries the stored names and this device's user id, the same id matched
            // against phone_id in GetArrayDataFinished.
            JSONObject body = new JSONObject();
            body.put( "first_name", this.fname );
            body.put( "last_name", this.lname );
            body.put( "phone_id", MBLibrary.mbLib.MB_GetUserId() );

            String URL = APICall.GenerateURL( this.context, obj );

            pTestGroup = new APICall("register_client", "OBJECT", URL,
                    HttpConnection.AccessTokenType._include,APICall.APICallType._post, body, this);
        }
        catch( JSONException e ) {
            ThrowableExtension.printStackTrace( e );
        }
    }

    /*
        test_group_users/[id]
        Delete id
    */
    public void LeaveTestGroup( int clientId )
    {
        // Retries here are 500 ms apart rather than 1000, so the five checks span about 2 s.
        if( !MBLibrary.isConnected( context ) )
        {
            if( waitForNetworkCounter ++ < 4 )
            {
                Handler handler = new Handler();
                handler.postDelayed( new Runnable() {
                    // init stores the id and returns the Runnable itself, so the retry deletes the
                    // same client.
                    private int testGroupClientId;

                    public Runnable init( int id )
                    {
                        this.testGroupClientId = id;
                        return this;
                    }

                    @Override
                    public void run() {
                        LeaveTestGroup( testGroupClientId );
                    }
                }.init( clientId ),500 );
            }
            else
            {
                // report to core layer
                delegate.TestGroupManagerFinished( null );
            }

            return;
        }

        JSONObject obj = new JSONObject();
        try
        {
            // Example: clientId 42 gives the command test_group_users/42, sent as a DELETE with no
            // body.
            obj.put( "command", "test_group_users/" + clientId );

            String URL = APICall.GenerateURL( this.context, obj );

            pTestGroup = new APICall("delete_client", "OBJECT", URL,
                    HttpConnection.AccessTokenType._include,APICall.APICallType._delete, null, this);
        }
        catch( JSONException e ) {
            ThrowableExtension.printStackTrace( e );
        }
    }
}
