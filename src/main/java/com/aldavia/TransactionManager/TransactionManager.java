/*
 * Sends one transaction request, create, check or close, and reports the outcome through
 * TransactionManagerInterface. The general constructor takes the action; the other two fix it to
 * check or close. Each constructor stores its inputs and calls TransactionRequest at once, which
 * waits for a connection and then builds the command path and body for actionType before issuing
 * an APICall. A create response's uuid is saved to the local database as PENDING, while check and
 * close responses update the stored status once it is final. Array responses and API errors are
 * reported as errors, and a null delegate is skipped.
 */
package com.aldavia.TransactionManager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.TransactionManager.utils.TransactionUtils;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.MBLibrary;
import com.aldavia.library.AldaViaLibrary;
import com.aldavia.util.LibraryUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionManager implements APICall.APICallInterface
{
    /**
     * Holds the request in flight; each callback clears it.
     */
    private APICall pTransactionCall = null;
    private Context context  = null;
    
    private AldaViaLibrary.MB_TransactionAction actionType;        // transaction action type such as create or check or close 
    
    private JSONArray assetArray;
    private String codeCollection = null;
    /**
     * -1 for timeout and size, and null for base, mean the value is left out of the create body.
     */
    private int timeout = -1;
    private String base = null;
    private int size = -1;
       
    private AldaViaLibrary.MB_TransactionMethod transationMethod;       // transaction method type - uuid or reference
    private AldaViaLibrary.MB_CloseTransaction closeTransationStatus;   // close transaction status - accept or reject
    
    /**
     * For check and close, the uuid or reference selected by transationMethod; after a create it
     * is overwritten with the new transaction's uuid.
     */
    private String methodValue;
    
    public interface TransactionManagerInterface{
        public void TransactionRequestFinished( AldaViaLibrary.MB_TransactionAction actionType, JSONObject response, String error );
    }
    
    private TransactionManagerInterface delegate;
    
    // number of retries while waiting for a network connection
    private int waitForNetworkCounter = 0;
  
    /** 
     *  transaction manager Initialize method for the given transaction action
     */
    public TransactionManager( Context context, AldaViaLibrary.MB_TransactionAction actionType, JSONArray assetArray, String codeCollection, int timeout, String base, int size, TransactionManagerInterface delegate )
    {
        // assetArray, codeCollection, timeout, base and size are read only by the create branch of
        // TransactionRequest.
        this.context = context;
        this.delegate = delegate;
        this.assetArray = assetArray;
        
        this.actionType = actionType;
        this.codeCollection = codeCollection;
        this.timeout = timeout;
        this.base = base;
        this.size = size;

        TransactionRequest();
    }


    /** 
     *  transaction manager Initialize method for checking transaction
     */
    public TransactionManager( Context context, AldaViaLibrary.MB_TransactionMethod transactionMethod, String methodValue, TransactionManagerInterface delegate )
    {
        this.context = context;
        this.delegate = delegate;
        // transactionMethod must be non-null, since switching on a null enum throws
        // NullPointerException, which the JSONException handler does not catch.
        this.transationMethod = transactionMethod;
        this.methodValue = methodValue;
        
        actionType = AldaViaLibrary.MB_TransactionAction.MB_TransactionActionCheck;
        
        TransactionRequest();
    }
    
    /** 
     *  transaction manager Initialize method for closing transaction
     */
    public TransactionManager( Context context, AldaViaLibrary.MB_TransactionMethod transationMethod, String methodValue, AldaViaLibrary.MB_CloseTransaction closeTransationStatus, TransactionManagerInterface delegate )
    {
        this.context = context;
        this.delegate = delegate;
        this.transationMethod = transationMethod;
        this.methodValue = methodValue;
        // closeTransationStatus must also be non-null for the same reason; the check constructor
        // leaves it null because only the close branch reads it.
        this.closeTransationStatus = closeTransationStatus;
        
        actionType = AldaViaLibrary.MB_TransactionAction.MB_TransactionActionClose;

        TransactionRequest();
    }

    /**
     * Used only for connection retries; the Handler binds to the calling thread's Looper.
     */
    private void StartDelay( int delayTime )
    {
        Handler handler = new Handler();
        handler.postDelayed( new Runnable() {
            @Override
            public void run() {
                TransactionRequest();
            }
        },delayTime );
    }    

    //***************************************************************************************//
    //****************                Transaction Request                   *****************//
    //***************************************************************************************//

    private void TransactionRequest()
    {
        // Example: while offline throughout, four retries run one second apart, and the fifth
        // check reports "Connection Error" with a null response.
        if( !MBLibrary.isConnected( context ) )
        {
            if( waitForNetworkCounter ++ < 4 )
            {
                StartDelay( 1000 );
            }
            else
            {
                if( delegate != null )
                    delegate.TransactionRequestFinished( actionType, null, "Connection Error" );
            }

            return;
        }

        JSONObject json = new JSONObject();

        try
        {
            switch( actionType )
            {
                case MB_TransactionActionCreate:
                {
                    JSONObject jsonObject = new JSONObject();

                    // items
                    JSONArray assets = new JSONArray();
                    // A null asset array sends an empty items list.
                    if( assetArray != null )
                    {
                        for( int index = 0; index < assetArray.length(); index++ )
                        {
                            // Each asset becomes {"type":"promotion","id":<id>,"quantity":1}; a
                            // duplicate id adds another item rather than raising the quantity.
                            String assetId = assetArray.getString( index );

                            JSONObject assetObj = new JSONObject();

                            assetObj.put( "type", "promotion" );
                            assetObj.put( "id", assetId );
                            assetObj.put( "quantity", 1 );

                            assets.put( assetObj );
                        }
                    }
                    jsonObject.put( "items", assets );

                    // reference
                    JSONObject reference = new JSONObject();
                    reference.put( "type", "code" );

                    if( this.base != null ) {
                        reference.put("base", this.base);
                    }

                    // A size of 0 or below is left out, as is the -1 default.
                    if( this.size > 0 ) {
                        reference.put("size", this.size);
                    }

                    // After this, a timeout other than -1 is sent 5 higher than requested, so 30
                    // becomes 35; a null or empty code is left out.
                    jsonObject.put( "reference", reference );

                    // timeout
                    if( this.timeout != -1 )
                        jsonObject.put( "timeout", this.timeout + 5 );

                    // code
                    if( this.codeCollection != null && !this.codeCollection.isEmpty() )
                    {
                        jsonObject.put( "code", this.codeCollection );
                    }

                    json.put( "command", "customer/transactions" );

                    String URL = APICall.GenerateURL( this.context, json );

                    pTransactionCall = new APICall( "_create_transaction", "OBJECT", URL, HttpConnection.AccessTokenType._include, APICall.APICallType._post, jsonObject, this );
                    break;
                }

                case MB_TransactionActionClose:
                {
                    String transactionMethod = "";
                    switch( this.transationMethod ) {
                        case MB_TransactionMethodUUID:
                            transactionMethod = "uuid";
                            break;
                        case MB_TransactionMethodReference:
                            transactionMethod = "reference";
                            break;
                    }
                    
                    String transactionStatus = "";
                    switch( this.closeTransationStatus ) {
                        case MB_CloseTransactionReject:
                            transactionStatus = "reject";
                            break;
                        case MB_CloseTransactionAccept:
                            transactionStatus = "accept";
                            break;
                    }
                    
                    // Example: reference method, value ABC and accept status give
                    // customer/transactions/reference/ABC/accept, posted with no body.
                    String requestURL = String.format( "customer/transactions/%s/%s/%s", transactionMethod, this.methodValue, transactionStatus );
                    json.put( "command",requestURL  );

                    String URL = APICall.GenerateURL( this.context, json );

                    pTransactionCall =new APICall( "_close_transaction", "OBJECT", URL, HttpConnection.AccessTokenType._include,APICall.APICallType._post, null, this );
                    break;
                }
                    
                case MB_TransactionActionCheck:
                {
                    String transactionMethod = "";
                    switch( this.transationMethod ) {
                        case MB_TransactionMethodUUID:
                            transactionMethod = "uuid";
                            break;
                        case MB_TransactionMethodReference:
                            transactionMethod = "reference";
                            break;
                    }

                    // Check sends a GET to the same path without the status segment.
                    String requestURL = String.format( "customer/transactions/%s/%s", transactionMethod, this.methodValue );
                    json.put( "command",requestURL  );

                    String URL = APICall.GenerateURL( this.context, json );

                    pTransactionCall = new APICall( "_check_transaction", "OBJECT", URL, HttpConnection.AccessTokenType._include, APICall.APICallType._get, null, this );
                    break;
                }
            }
        }

        catch( JSONException e ) {
            ThrowableExtension.printStackTrace( e );
        }
    }

    // check transaction status
    private void checkTransactionStatus( JSONObject jsonObject )
    {
        // Only ACCEPTED and REJECTED are final and written locally, keyed by the transaction's
        // uuid (methodValue may be its reference). Other statuses leave the stored record as it is.
        if( jsonObject.has( "status" ) )
        {
            try {
                String status = jsonObject.getString( "status" );

                // The transaction is finished
                if( status.equals( "ACCEPTED" ) || status.equals( "REJECTED" ) )
                {
                    TransactionUtils.updateTransactionInfo( status, jsonObject.getString( "uuid" ), null );
                }
            } catch( JSONException e ) {
                ThrowableExtension.printStackTrace( e );
            }
        }
    }
    
    @Override
    public void APICallFinishedWithError( int errno, String APIName, String errorType, String errorDesc )
    {
        // The whole message doubles as the delegate's error, so callers get errno, API name, type
        // and description in one string.
        String errorMsg = "TransactionManager : " + errno + " " + APIName + " " + errorType + " " + errorDesc;

        Log.d( MBLibrary.Tag, errorMsg );

        pTransactionCall = null;
        if( delegate != null )
            delegate.TransactionRequestFinished( actionType, null, errorMsg );
    }

    @Override
    public void GetArrayDataFinished( String APIName, JSONArray pJsonArray )
    {
        // None of the three calls expects an array, so it is reported as "Data Error" with no
        // response.
        pTransactionCall = null;
        if( delegate != null )
            delegate.TransactionRequestFinished( actionType, null, "Data Error" );
    }

    @Override
    public void GetObjectDataFinished( String APIName, JSONObject jsonObject )
    {
        pTransactionCall = null;
        if( APIName.equals( "_create_transaction" ) )
        {
            try {

                // From here methodValue names the created transaction.
                this.methodValue = jsonObject.getString( "uuid" );
                // insert transaction info to local db
                DatabaseHelper dbHelper = DatabaseHelper.getInstance();
                // A create response without uuid throws before this insert, so nothing is stored,
                // yet the delegate below still receives the response with no error.
                dbHelper.InsertTransaction( new TransactionItem( this.methodValue, "PENDING", LibraryUtils.getListString( assetArray ) ) );

            } catch( JSONException e ) {
                ThrowableExtension.printStackTrace( e );
            }
        }
        else if( APIName.equals( "_close_transaction" ) || APIName.equals( "_check_transaction" ) )
        {
            checkTransactionStatus( jsonObject );
        }

        // The delegate receives the full response for all three calls, after local storage has
        // been updated.
        if( delegate != null )
            delegate.TransactionRequestFinished( actionType, jsonObject, null );
    }
}
