/*
 * Support fragment that runs one promotion activation against the transaction server. SetData must
 * be called before the fragment's view is created. onCreateView reads the first activation type
 * from the campaign JSON. For the user-defined method it hands that type to the delegate and
 * inflates nothing. Otherwise it inflates the activation layout, sets up beacon scanning or the
 * POS barcode screen, and builds a TransactionManager to create a transaction. Replies arrive in
 * TransactionRequestFinished. The create reply stores the transaction id and, for POS, shows the
 * barcode and short code and starts a 3-second timer that requests a status check. While the
 * status is PENDING and the transaction is open, each check reply re-arms the timer, and final
 * statuses go to the delegate. CloseTransaction, reached from the back key, a click, the close
 * button or a beacon, sends a close request or reports rejection, and blocks further polling.
 */
package com.aldavia.activation;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.aldavia.TransactionManager.TransactionManager;
import com.aldavia.entity.MBActivationItem;
import com.aldavia.library.AldaViaLibrary;
import com.aldavia.library.R;
import com.aldavia.util.BarcodeUtils;
import com.aldavia.util.BeaconUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mb_ActivationView extends Fragment implements TransactionManager.TransactionManagerInterface {

    //====================================================================================
    // Variables for Bluetooth
    //====================================================================================

    private static final int REQUEST_ENABLE_BT = 200;

    //====================================================================================
    // Others
    //====================================================================================

    private View view;
    /**
     * Campaign details from SetData; setActivationView also writes loyalty_cost into this object.
     */
    private JSONObject activationData;
    /**
     * Gson copy of the first activation type; its method string picks the activation flow.
     */
    private MBActivationItem mbActivationItem;
    private String versionId;
    /**
     * TransactionManager for the latest request; every reply sets it back to null.
     */
    private TransactionManager pTransactionManager;
    /**
     * Sent with the create request. It is "" after SetData, and for POS it becomes null or the
     * item's code collection.
     */
    private String codeCollection;
    /**
     * Server id of the transaction, stored from the create reply. While it is null,
     * CloseTransaction reports rejection directly and beacon hits trigger a rescan.
     */
    private String transactionUUID;
    /**
     * Only the most recent timer is kept; startTimerToCheck replaces it each time.
     */
    private CountDownTimer cTimer;
    /**
     * Set once the transaction is closed or the fragment is destroyed, so that later PENDING
     * replies do not start another timer.
     */
    private boolean transactionClosed;
    /**
     * Copied into activationData as loyalty_cost.
     */
    private float loyaltyCost;

    /**
     * Receives the outcome. SetData must set it before any reply or close arrives, since it is
     * called without a null check.
     */
    private mb_ActivationViewInterface delegate;

    /**
     * Matched with equals, so case-sensitively, against MBActivationItem.getMethod().
     */
    public static final String POST_VERIGATE          = "pos_verigate_web";
    public static final String USER_DEFINED_ACTIVATION= "user_defined_activation";
    public static final String ACTIVATION_TAP_BEACON = "tap_activation";

    /**
     * Status strings from the server, compared case-sensitively.
     */
    private static final String STATUS_TRANSACTION_PENDING  = "PENDING";
    private static final String STATUS_TRANSACTION_EXPIRED  = "EXPIRED";
    private static final String STATUS_TRANSACTION_ACCEPTED = "ACCEPTED";
    private static final String STATUS_TRANSACTION_REJECTED = "REJECTED";

    //====================================================================================
    // Variables for Bluetooth
    //====================================================================================

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mBluetoothLeScanner;
    /**
     * Non-null only after a scan was started on Lollipop or later, which is why stopScanner calls
     * check it first.
     */
    private BeaconUtils beaconUtils;

    //====================================================================================
    // Interface
    //====================================================================================

    public interface mb_ActivationViewInterface {

        /**
         * Reports an accepted or a rejected transaction.
         */
        void ActivationFinished(AldaViaLibrary.MB_ActivationViewAction pAction);

        /**
         * Carries either the error text passed to TransactionRequestFinished or the expiry
         * message.
         */
        void ActivationFinishedWithError(String pError);

        /**
         * Receives the activation type's JSON object for the user-defined method; this fragment
         * then builds no activation screen.
         */
        void UserDefinedActivation(JSONObject pCampaignDetails);

    }

    //====================================================================================
    // Logic utils
    //====================================================================================

    /**
     * Initialize the parameters
     */
    public void SetData(String pVersionId, JSONObject pCampaignDetails, float pLoyaltyCost, mb_ActivationViewInterface pDelegate) {

        this.versionId = pVersionId;
        this.delegate = pDelegate;
        // With this default, non-POS methods send an empty code collection with the create
        // request.
        this.codeCollection = "";
        this.activationData = pCampaignDetails;
        this.loyaltyCost = pLoyaltyCost;
        // Reset here so that a reused fragment can poll again after an earlier close.
        this.transactionClosed = false;

    }

    /**
     * Close Transaction
     */
    public void CloseTransaction(AldaViaLibrary.MB_CloseTransaction pCloseTransactionAction) {

        // if you are realizing the transaction
        // and you press back or outside the "Transaction",
        // Assumes you want to reject the transaction
        if (transactionUUID != null) {
            // The delegate is told the outcome only when a reply reaches
            // TransactionRequestFinished.
            pTransactionManager = new TransactionManager(
                    getContext(),
                    AldaViaLibrary.MB_TransactionMethod.MB_TransactionMethodUUID,
                    transactionUUID,
                    pCloseTransactionAction,
                    this);

        // notifying the delegate didnt finished,
        // with Rejected (before the transaction created)
        } else {
            // With no id, the server has no transaction to close, so rejection is reported at
            // once.
            delegate.ActivationFinished(AldaViaLibrary.MB_ActivationViewAction.MB_ActivationViewRejected);
        }

        // cancel the timer, because you are
        // finishing the transaction.
        transactionClosed = true;
        // The flag is set before the timer is cancelled, so a PENDING reply that arrives later
        // does not re-arm polling.
        cancelTimer();
        if (beaconUtils != null)
            beaconUtils.stopScanner();
    }

    /**
     * Inicialitation
     */
    private void initActivation(View pView) {

        // The back key and a click on the view reject the transaction
        pView.setFocusableInTouchMode(true);
        // The view needs focus to receive key events, including the back key.
        pView.requestFocus();
        pView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View pView, int pKeyCode, android.view.KeyEvent pEvent) {

                // Acting only on ACTION_UP closes once per press instead of on both key down and
                // key up.
                if (pEvent.getAction() == KeyEvent.ACTION_UP && pKeyCode == KeyEvent.KEYCODE_BACK) {

                    CloseTransaction(AldaViaLibrary.MB_CloseTransaction.MB_CloseTransactionReject);

                    // Returning true consumes the back key, so the default back handling does not
                    // run.
                    return true;
                }
                return false;
            }
        });

        // Configure Linear Layout
        pView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        pView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloseTransaction(AldaViaLibrary.MB_CloseTransaction.MB_CloseTransactionReject);
            }
        });
    }

    //====================================================================================
    // Activation utils
    //====================================================================================

    /**
     * Init Bluetooth
     */
    private void initBluetooth() {
        // A null adapter means the device has no Bluetooth; no scan starts, and the tap activation
        // cannot be completed by a beacon.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter == null) {
            return;
        }

        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // No scan starts in this branch. Scanning starts in onActivityResult once the user
            // enables the adapter.
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {

            // The BLE scanner API needs Lollipop; on older versions no scan runs and beaconUtils
            // stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                beaconUtils = new BeaconUtils();
                beaconUtils.startScan(mBluetoothLeScanner);
                beaconUtils.setOnBeaconListener(new BeaconUtils.OnBeaconListener() {
                    @Override
                    public void onBeaconListener(int pVersionId, int pTransaction) {
                        // Before the create response sets the transaction id, scan again.
                        if (transactionUUID == null) {
                            beaconUtils.startScan(mBluetoothLeScanner);
                            return;
                        }
                        // All go good, let's accept it
                        CloseTransaction(AldaViaLibrary.MB_CloseTransaction.MB_CloseTransactionAccept);
                    }
                });
            }
        }

    }

    /**
     * Set the activation mode
     */
    private void setActivationView(LayoutInflater pInflater) {

        // Cleared first, so that a JSON failure below leaves no item from an earlier call.
        mbActivationItem = null;

        JSONArray lJAActivationType = null;

        try {

            // Only the first entry of activation_types is used.
            lJAActivationType = (JSONArray) activationData.get("activation_types");

            // activationData is the object passed to SetData, so the caller's JSON also gains
            // loyalty_cost.
            activationData.put("loyalty_cost", loyaltyCost);

            // ===== Serializar un objeto desde la informacion del JSON =====

            JSONObject lJo = (JSONObject) lJAActivationType.get(0);
            Gson gson = new Gson();
            mbActivationItem = gson.fromJson(lJo.toString(), MBActivationItem.class);

            // For user defined, return the information to the delegate,
            // which implements the activation type.
            if (mbActivationItem.getMethod().equals(USER_DEFINED_ACTIVATION)) {
                delegate.UserDefinedActivation(lJo);

                // Returning here creates no transaction, and view is not inflated by this call.
                return;
            }

            // The activations can be TAP ACTIVATION / POS
            //If you use POS, you need to check if you use CodeCollection or CustomerIdentifier
            view = pInflater.inflate(R.layout.lib_promotion_activation, null);
            initActivation(view);

            if (mbActivationItem.getMethod().equals(ACTIVATION_TAP_BEACON)) {
                setTapActivation();
            } else if (mbActivationItem.getMethod().equals(POST_VERIGATE)) {

                // When use_code_collection is false, null is sent as the code collection.
                if (!mbActivationItem.isUse_code_collection()) {
                    codeCollection = null;
                } else {
                    codeCollection = mbActivationItem.getCode_collection();
                }

                // With a null code, only the close button is wired; the barcode is set later from
                // the create reply.
                setBarCodeActivation(null);
            }

            // Create transaction -- UUID - PENDING
            pTransactionManager = new TransactionManager(
                    getContext(),
                    AldaViaLibrary.MB_TransactionAction.MB_TransactionActionCreate,
                    new JSONArray().put(versionId),
                    codeCollection,
                    -1,
                    null,
                    -1,
                    this);

        } catch (JSONException ex) {
            // On a JSON error, no transaction is created and mbActivationItem may stay null.
            ThrowableExtension.printStackTrace(ex);
        }
    }

    //====================================================================================
    // Transaction Manager Interface
    //====================================================================================

    @Override
    public void TransactionRequestFinished(AldaViaLibrary.MB_TransactionAction pTransactionAction, JSONObject pJsonObject, String pError) {

        // Cleared on every reply, whatever the action or outcome.
        pTransactionManager = null;

        // Respuesta del servidor a la peticion de la aplicacion.
        if (pJsonObject != null) {

            // Check the action for create
            if (pTransactionAction == AldaViaLibrary.MB_TransactionAction.MB_TransactionActionCreate) {

                try {

                    // 1. Guarda el id de la Transaccion.
                    if (pJsonObject.has("uuid")) {

                        // "uuid" is preferred when both keys are present; with neither key,
                        // transactionUUID keeps its previous value.
                        transactionUUID = pJsonObject.getString("uuid");

                    } else if (pJsonObject.has("id")) {

                        transactionUUID = pJsonObject.getString("id");

                    }

                    // If you use the POS Verigate activation
                    if (mbActivationItem.getMethod().equals(POST_VERIGATE)) {

                        // 2. Set the barcode.
                        JSONObject code = null;

                        if (pJsonObject.has("code")) {
                            code = pJsonObject.getJSONObject("code");

                            // The barcode text sits in a nested object, as in
                            // {"code":{"code":"..."}}.
                            if (code.has("code")) {
                                String lCode = code.getString("code");
                                if (lCode != null) {
                                    setBarcodeValue(lCode);
                                }
                            }
                        }

                        // 3. Set the Short Code
                        JSONObject shortCode = null;

                        if (pJsonObject.has("reference")) {
                            shortCode = (JSONObject) pJsonObject.get("reference");
                            // The short code sits in a nested object, as in
                            // {"reference":{"reference":"..."}}.
                            String lCode = shortCode.getString("reference");

                            if (lCode != null) {
                                setShortCodeValue(lCode);
                            }
                        }

                        // 4. Start Timer to Check Status
                        startTimerToCheck();
                    }

                } catch (JSONException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }

                // Check the action for close
            } else if (pTransactionAction == AldaViaLibrary.MB_TransactionAction.MB_TransactionActionClose) {
                try {
                    // 5. Get the Status of Transaction
                    String lStatus = pJsonObject.getString("status");
                    // Close replies with any other status, such as PENDING, produce no callback.
                    if (lStatus.equals(STATUS_TRANSACTION_REJECTED)) {
                        delegate.ActivationFinished(AldaViaLibrary.MB_ActivationViewAction.MB_ActivationViewRejected);
                    } else if (lStatus.equals(STATUS_TRANSACTION_ACCEPTED)) {
                        delegate.ActivationFinished(AldaViaLibrary.MB_ActivationViewAction.MB_ActivationViewAccepted);
                    }

                } catch (JSONException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }

                // Check the action for Status
            } else if (pTransactionAction == AldaViaLibrary.MB_TransactionAction.MB_TransactionActionCheck) {

                try {
                    // A reply without a status neither notifies the delegate nor re-arms the
                    // timer, so polling stops.
                    if (pJsonObject.has("status")) {
                        String lStatus = pJsonObject.getString("status");

                        if (lStatus.equals(STATUS_TRANSACTION_PENDING)) {

                            // PENDING schedules the next check, unless the transaction was closed,
                            // and returns before cancelTimer.
                            if (!transactionClosed) {
                                startTimerToCheck();
                            }

                            return;
                        } else if (lStatus.equals(STATUS_TRANSACTION_EXPIRED)) {

                            // Expiry is reported through the error callback, not as a rejection.
                            delegate.ActivationFinishedWithError("transaction has been expired by timeout or rejected");

                        } else if (lStatus.equals(STATUS_TRANSACTION_ACCEPTED)) {

                            delegate.ActivationFinished(AldaViaLibrary.MB_ActivationViewAction.MB_ActivationViewAccepted);

                        } else if (lStatus.equals(STATUS_TRANSACTION_REJECTED)) {

                            delegate.ActivationFinished(AldaViaLibrary.MB_ActivationViewAction.MB_ActivationViewRejected);

                        } else {
                            // An unknown status returns without notifying the delegate or
                            // re-arming the timer, which also ends polling.
                            return;
                        }

                        // Reached only after EXPIRED, ACCEPTED or REJECTED.
                        cancelTimer();
                    }

                } catch (JSONException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }

        } else {
            // error finishing
            delegate.ActivationFinishedWithError(pError);

            // cancel all
            cancelTimer();
            // The beacon scan is also stopped on this error path.
            if (beaconUtils != null)
                beaconUtils.stopScanner();
        }
    }

    //====================================================================================
    // Overwrite methods
    //====================================================================================

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        // When setActivationView returns early or fails, view is not inflated by this call.
        setActivationView(pInflater);
        return view;
    }

    @Override
    public void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        super.onActivityResult(pRequestCode, pResultCode, pData);
        // Scanning is retried only when the enable request succeeds; a refusal leaves the tap
        // activation waiting with no scan.
        if (pRequestCode == REQUEST_ENABLE_BT && pResultCode == Activity.RESULT_OK) {
            initBluetooth();
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set first so that a PENDING reply arriving after destruction does not start
        // a new timer.
        transactionClosed = true;
        cancelTimer();
        super.onDestroy();
    }

    //====================================================================================
    // General Methods
    //====================================================================================

    /**
     * Cancel the timer that periodically requests the status from the server
     */
    private void cancelTimer() {
        // Only the latest timer is cancelled; a null timer means polling never started.
        if (cTimer != null)
            cTimer.cancel();
    }

    /**
     * Set Bar Code Image
     */
    public void setBarCodeActivation(final String pShortCode) {

        Button btClose = (Button) view.findViewById(R.id.bt_close);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseTransaction(AldaViaLibrary.MB_CloseTransaction.MB_CloseTransactionReject);
            }
        });


        // A null or empty code leaves the barcode area hidden.
        if (pShortCode != null && !pShortCode.isEmpty()) {

            // Set Barcode Image
            setBarcodeValue(pShortCode);

        }

    }

    /**
     * Set Bar Code Image
     */
    public void setBarcodeValue(String pBarcodeValue) {
        // Select LinearLayout
        LinearLayout llBarCode = (LinearLayout) view.findViewById(R.id.ll_barcode);
        // The barcode area becomes visible only once a value is set.
        llBarCode.setVisibility(View.VISIBLE);

        // Generate Background

        Bitmap barcodeBitmap = BarcodeUtils.getBarcodeImage(pBarcodeValue);
        // The generated bitmap becomes the layout's background and is scaled to the layout's size.
        llBarCode.setBackground(new BitmapDrawable(getResources(), barcodeBitmap));

        TextView tvBarCode = (TextView) view.findViewById(R.id.tv_barcode_text);
        tvBarCode.setText(pBarcodeValue);
        tvBarCode.setVisibility(View.VISIBLE);

        TextView tvScanToActivate = (TextView) view.findViewById(R.id.tv_scan_to_activate);
        tvScanToActivate.setVisibility(View.VISIBLE);

    }

    /**
     * Set Short Code Value
     */
    public void setShortCodeValue(String pShortCodeValue) {

        //Set the Code Generator
        MBActivationCodeGeneratorView codeView = (MBActivationCodeGeneratorView) view.findViewById(R.id.code_generator);
        // setCode appends one cell per character, and the progress bar is hidden once the code is
        // shown.
        codeView.setCode(pShortCodeValue);

        // Hide ProgressBar
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_activation);
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Set Taps Activation
     */
    public void setTapActivation() {

        LinearLayout llParentActivation = (LinearLayout) view.findViewById(R.id.ll_parent_activation);
        // The default activation widgets are removed before the tap prompt is added.
        llParentActivation.removeAllViews();

        TextView textView = new TextView(getContext());
        textView.setText("Please tap beacon to activate promotion");
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);

        llParentActivation.addView(textView);

        // Init Bluetooth
        initBluetooth();

    }

    /**
     * Start a timer to CheckTransaction Status
     */
    private void startTimerToCheck() {

        // Runs 3000 ms with 1000 ms ticks; the ticks do nothing, and only onFinish matters.
        cTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long pMillisUntilFinished) {

            }

            public void onFinish() {

                // The reply comes back to TransactionRequestFinished. Each PENDING reply on an open
                // transaction starts a new timer, so checks run about every 3 s plus request time.
                pTransactionManager = new TransactionManager(
                        getContext(),
                        AldaViaLibrary.MB_TransactionMethod.MB_TransactionMethodUUID,
                        transactionUUID,
                        mb_ActivationView.this);

                cTimer.cancel();
            }
        };

        // The timer starts counting now, and onFinish sends the status check after about 3 s.
        cTimer.start();

    }
}
