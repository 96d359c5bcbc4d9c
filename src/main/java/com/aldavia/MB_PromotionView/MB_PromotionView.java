package com.aldavia.MB_PromotionView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.ConditionManager.ConditionManager;
import com.aldavia.FavoriteManager.MB_FavoriteManager;
import com.aldavia.GetGameData.GetGameData;
import com.aldavia.GetInboxData.GetInboxData;
import com.aldavia.LayoutManager.LayoutManager;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.activation.mb_ActivationView;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.entity.PromotionComponentItem;
import com.aldavia.library.MBLibrary;
import com.aldavia.library.AldaViaLibrary;
import com.aldavia.library.R;
import com.aldavia.managers.SQSManager;
import com.aldavia.managers.UtilManager;
import com.aldavia.points.GetPointsData;
import com.aldavia.util.DateUtils;
import com.aldavia.util.MB_Dialog;
import com.aldavia.util.WebviewUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MB_PromotionView extends Fragment implements MB_FavoriteManager.FavoriteManagerInterface, GetGameData.GetGameDataInterface, GetInboxData.GetInboxDataInterface, GetPromotionData.GetPromotionDataInterface, mb_ActivationView.mb_ActivationViewInterface, GetPointsData.GetPointsDataInterface
{
    /**
     * Game state values. GAME_PLAYED and GAME_NOT_PLAYED match the 1 and 0 that
     * PromotionDataReceived assigns from DatabaseHelper.isGamePlayed, and GAME_PLAYED is the value
     * written back when a game finishes.
     */
    private static final int	GAME_NOT_EXIST = -1;
    private static final int 	GAME_NOT_PLAYED = 0;
    private static final int 	GAME_PLAYED = 1;

    /**
     * Promotion id read from "id" in the newInstance data. It keys the database rows, the cached
     * layout file, favorites, SQS events and the page base URL.
     */
    private	String						versionId;
    private String                      type;
    private WebView						pWebView;
    /**
     * Set on every SetData call and used without null checks, so callers must always supply it.
     */
    private MB_PromotionViewInterface	delegate;
    /**
     * Optional; stays null unless newInstance is given a non-null share callback, and sharing
     * callbacks are skipped when null.
     */
    private MB_PromotionShareInterface	shareDelegate;
    /**
     * Optional; when set, it receives activation parameters, results and errors instead of the
     * plain close path.
     */
    private MB_PromotionViewUserDefinedActivationInterface userDefinedDelegate;
    private SQSManager					pSQSManager;
    /**
     * Holds the game template request started in onPageFinished; its result arrives in
     * GameDataReceived.
     */
    private GetGameData                 gameData;

    private Context                     mcontext;
    /**
     * Stays null until GameDataReceived, so onPageFinished asks for the game template only while
     * it is still missing.
     */
    private String 						gameHtml;
    /**
     * Starts as GAME_NOT_EXIST and is changed only when the stored asset is found, or when the
     * page reports that the game finished.
     */
    private int 						gameStatus = GAME_NOT_EXIST;
    /**
     * Created on the first promotion data response and kept after that. Later data responses reuse
     * it instead of replacing it.
     */
    private ConditionManager 			pConditionManager = null;
    private JSONObject    				pContent;
    /**
     * Request objects for inbox, favorites, promotion and points. The favorite, promotion and
     * inbox callbacks reset their reference to null when a response arrives.
     */
    private GetInboxData				pInboxData = null;
    private String                 		inboxId;
    private MB_FavoriteManager			pMBFavoriteManager = null;
    /**
     * Favorite flag read from the database; getInitialState uses it to mark save components as
     * already done.
     */
    private boolean 					isSaved;
    private GetPromotionData			pGetPromotionData;
    private GetPointsData 				pGetPointsData;
    private mb_ActivationView 			pActivationView = null;

    /**
     * Set only when the promotion has "text" components. The two prices are computed in the same
     * step and later fed to label building.
     */
    private boolean						hasLabels = false;
    private float 						originalPrice = 0;
    private float 						offerPrice = 0;

    /**
     * maxRedemtion of -1 means unlimited, and then activationLeftCount is also -1. Otherwise
     * activationLeftCount is the maximum minus the redeemed count from the log, for example 3 - 1
     * = 2.
     */
    private int 						maxRedemtion, promotionRedeem, activationLeftCount;
    private String						expirationDate;
    private List<PromotionComponentItem>	promotionComponents;
    /**
     * Point balance filled by PointsDataReceived. It stays 0 until that response arrives.
     */
    private int loyaltyPoints;

    /**
     * Android recreates fragments through a public no-argument constructor. Data and callbacks are
     * attached through newInstance instead.
     */
    public MB_PromotionView()
    {
        super();
    }

        //**********************************************************************************************
    // Public Interfaces
    //**********************************************************************************************
    public interface MB_PromotionViewInterface
    {
            public abstract void MB_PromotionViewTitle(String title);
            public abstract void MB_PromotionViewClose(String message);
            public abstract void MB_PromotionViewAction(AldaViaLibrary.MB_PromotionViewAction action, JSONObject meta);
            public abstract void MB_PromotionViewDoesNotExistMessage(String message);
    }

    /**
     * Sharing callbacks: enable sharing when the promotion is shareable, report taps on share
     * components, and receive the data built by getSharingInfo.
     */
    public interface MB_PromotionShareInterface
    {
        public abstract void MB_PromotionViewAllowSharing();
        public abstract void MB_PromotionViewShareActionClicked();
        public abstract void MB_PromotionViewSharingInfo(JSONObject info);
    }

    /**
     * Used only when the host runs its own activation. It receives the parameters, the success
     * text and the error text.
     */
    public interface MB_PromotionViewUserDefinedActivationInterface
    {
        public abstract void MB_PromotionViewStartActivatingWithParams(JSONObject params);
        public abstract void MB_PromotionViewFinishedActivation(String message);
        public abstract void MB_PromotionViewFinishedWithError(String message);
    }

    //**********************************************************************************************
    // View Life Cycle
    //**********************************************************************************************

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The layout is looked up by name through MBLibrary.GetIdentifier, while the WebView is
        // found by its R id.
        View 	        view = inflater.inflate(MBLibrary.GetIdentifier("lib_asset_layout", "layout"), container, false);
        pWebView = 		(WebView) view.findViewById(R.id.asset_webview);

        // When the WebView engine reports a version below 38, the host is told to close and the
        // view is returned without requesting any promotion data.
        if (WebviewUtils.checkBrowserVersion(pWebView) < 38)
        {
            delegate.MB_PromotionViewClose("The Webview version doesn't support the promotion features. Please update your OS version");
            return view;
        }

        if(pWebView != null)
        {
            pWebView.setBackgroundColor(Color.TRANSPARENT);
            pWebView.getSettings().setDefaultTextEncodingName("utf-8");
            // JavaScript must be on for the page to call AppBridge and for the javascript:
            // showGame URL to run.
            pWebView.getSettings().setJavaScriptEnabled(true);
            pWebView.setWebViewClient(new HelloWebViewClient());
            // Exposes getInitialState and getState to page scripts under the name "AppBridge".
            pWebView.addJavascriptInterface(new PromotionInitialStateInterface(), "AppBridge");
        }

        // Starts the load chain. The response comes back to PromotionDataReceived as
        // _promotion_data, and that handler then asks for _promotion_layout.
        pGetPromotionData = new GetPromotionData(GetPromotionData.ContentType._promotion_data, versionId, true, this);
        return view;
    }

        //**********************************************************************************************
        // Private Methods
        //**********************************************************************************************

    private void SetData(JSONObject data, MB_PromotionViewInterface delegate, MB_PromotionShareInterface shareDelegate, MB_PromotionViewUserDefinedActivationInterface userDefinedDelegate)
    {
        this.delegate = 									delegate;
        if (shareDelegate != null)
        {
            this.shareDelegate = 								shareDelegate;
        }

        if (userDefinedDelegate != null)
        {
            this.userDefinedDelegate = 								userDefinedDelegate;
        }

        try
        {
            this.versionId = 									data.getString("id");
            this.type = 									    data.getString("type");

            if (data.has("inbox_id"))
            {
                inboxId =									data.getString("inbox_id");
            }
        }
        catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Passes null for both optional callbacks, so sharing and user-defined activation stay
     * disabled.
     */
    public static MB_PromotionView newInstance(JSONObject data, MB_PromotionViewInterface delegate)
    {
        return newInstance(data, delegate, null, null);
    }

    public static MB_PromotionView newInstance(JSONObject data, MB_PromotionViewInterface delegate, MB_PromotionShareInterface  shareDelegate, MB_PromotionViewUserDefinedActivationInterface userDefinedDelegate)
    {
        MB_PromotionView 	mView = new MB_PromotionView();
        mView.SetData(data, delegate, shareDelegate, userDefinedDelegate);

        return mView;
    }

    private class HelloWebViewClient extends WebViewClient
    {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            String assetScheme = "mblib://";
            if(url.substring(0,assetScheme.length()).equals(assetScheme))
            {
                String command = "mblib://action/";
                int length = command.length();
                url = url.substring(length, url.length());
                try
                {
                    url = URLDecoder.decode(url, "UTF-8");
                    JSONObject jsonObject = new JSONObject(url);
                    String action = jsonObject.getString("action");
                    JSONArray args = jsonObject.getJSONArray("args");
                    ActionHandler(action,args);
                    // Every path returns true, so the WebView never loads a URL by itself. A bad
                    // payload is only logged and no action runs.
                    return true;
                }
                catch(UnsupportedEncodingException | JSONException e)
                {
                    ThrowableExtension.printStackTrace(e);
                }
                return true;
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After each page load, the game template is requested only when a game exists, has
            // not been played yet and no template is stored. The first game component's extra info
            // is parsed as the integer game id.
            if(gameStatus == GAME_NOT_PLAYED && gameHtml == null) {
                List<PromotionComponentItem> gameItems = pConditionManager.getComponentsByType("game", promotionComponents);
                if(gameItems != null && gameItems.size() >0)
                {
                    String gameId = gameItems.get(0).getExtraInfo();
                    gameData = new GetGameData(getContext(), Integer.parseInt(gameId), MB_PromotionView.this);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }

    /**
     * Returns null when the asset has no "id". When the id is a base-10 integer string, it is
     * turned into a version id by UtilManager from the asset type's code, the integer id and 0.
     * For {"id":"42"} and ARTICLE, that is getVersionIdByInteger([code for ARTICLE, 42, 0]). Any
     * other id string is returned as is.
     */
    private                        String CheckId(String type, JSONObject data)
    {
        UtilManager pUtilManager = UtilManager.getInstance();
        String checkedId;

        try
        {
            checkedId = data.getString("id");
        }
        catch (JSONException e)
        {
            return null;
        }

        try
        {
            if (pUtilManager.isInteger(checkedId, 10))
            {
                int idInteger = data.getInt("id");
                int[] conversionArray = {pUtilManager.getAssetIDForConversion(type), idInteger, 0};
                checkedId = pUtilManager.getVersionIdByInteger(conversionArray);
            }
        }
        catch (JSONException e)
        {
            // already has checkedId
        }

        return checkedId;
    }

    /**
     * Dispatches on the action string sent by the page. args only locate the source component for
     * open_url, open_asset and user_defined. Unknown actions do nothing.
     */
    private void                    ActionHandler(String action, JSONArray args)
    {
        if(action.equals("save"))
        {
            // Adds the promotion to favorites; the result arrives in FavoriteRequestFinished.
            pMBFavoriteManager = new MB_FavoriteManager(getContext(), MB_FavoriteManager.FavoriteDataType._add_to_favorite, versionId, this);
            return;
        }

        if(action.equals("activate"))
        {
            // Activation runs its checks in order: network, location, game, then points. The first
            // failing check shows a message and stops before any activation view is created.
            if(!MBLibrary.isConnected(getContext()))
            {
                delegate.MB_PromotionViewClose(getResources().getString(R.string.no_network));
                return;
            }

            // Applies only when the ConditionManager requires a location. The user must then be
            // within 0.25 km of a stored location.
            if(pConditionManager.ActivateOnGeoLocation() && !CheckIfUserIsOnGeoLocation())
            {
                new MB_Dialog(getActivity(), null, this.getResources().getString(R.string.to_play_the_game_please_save_the_promotion), "OK", null).showDialog();
                return;
            }
            // Blocks only when a game exists and has not been played. Promotions with no game skip
            // this check.
            if(gameStatus != GAME_PLAYED && gameStatus != GAME_NOT_EXIST)
            {
                new MB_Dialog(getActivity(), null, this.getResources().getString(R.string.to_activate_promotion_play_game), "OK", null).showDialog();
                return;
            }

            // The cost is added to the balance, so a deduction appears as a negative cost. 50
            // points with a cost of -80 gives -30 and refuses. A cost of 0 skips the check
            // entirely.
            int costInPoints = pConditionManager.GetLoyaltyCost();
            int pointDifference = (loyaltyPoints + costInPoints);
            if(costInPoints != 0 && pointDifference < 0)
            {
                delegate.MB_PromotionViewDoesNotExistMessage(getString(MBLibrary.GetIdentifier("you_do_not_have_enough_points", "string")));
                return;
            }

            // The activation view is created once and reused. The isAdded check stops a second tap
            // from adding it again while it is shown.
            if(pActivationView == null)
            {
                pActivationView = new mb_ActivationView();
            }

            if(!pActivationView.isAdded()) {
                JSONObject activationMeta = pConditionManager.GetActivationMeta();
                pActivationView.SetData(versionId, activationMeta, costInPoints, this);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // Added over the WebView's id and put on the back stack, so ActivationFinished can
                // remove it with popBackStack.
                transaction.add(R.id.asset_webview, pActivationView, "mb_activation_view");
                transaction.addToBackStack(null);
                transaction.commit();
            }

            return;
        }
        if(action.equals("share"))
        {
            if(shareDelegate != null)
            {
                shareDelegate.MB_PromotionViewShareActionClicked();
            }
            return;
        }
        if(action.equals("GameFinished"))
        {
            // Records the game as played in the database and in gameStatus before sending the
            // event, so later page reloads and activation checks see it as played.
            DatabaseHelper.getInstance().SetPromotionGamePlayed(versionId, GAME_PLAYED);
            gameStatus = GAME_PLAYED;
            SQSManager.getInstance(getActivity()).SendSQSAssetEvent(versionId, "GAME_PLAYED", "PROMOTION");

            // After one second, the component visibility is updated to match what getInitialState
            // reports for a played game: the game and pre-action wrappers get 0, and post-action
            // wrappers get 1.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // modify game component
                    PromotionComponentUtils.modifyComponent(pConditionManager.getComponentsByType("game", promotionComponents).get(0), 0, pWebView);
                    // modify other components

                    List<PromotionComponentItem> components = pConditionManager.getComponentsByType("wrapper", promotionComponents);
                    if(components != null && components.size() > 0)
                    {
                        for(int i=0; i<components.size(); i++)
                        {
                            if(components.get(i).getDisplayType().equals("pre-action"))
                            {
                                PromotionComponentUtils.modifyComponent(components.get(i), 0, pWebView);
                            }
                            else if(components.get(i).getDisplayType().equals("post-action"))
                            {
                                PromotionComponentUtils.modifyComponent(components.get(i), 1, pWebView);
                            }
                        }
                    }
                }
            }, 1000);
            return;
        }

        if(action.equals("open_url"))
        {
            // The URL is the extra info of the component named by args. If putting it fails, the
            // delegate still receives an empty object.
            JSONObject url = new JSONObject();
            try
            {
                url.put("url", pConditionManager.getComponentsByComponentId(promotionComponents, args).getExtraInfo());
            }
            catch (JSONException e)
            {
                ThrowableExtension.printStackTrace(e);
            }
            delegate.MB_PromotionViewAction(AldaViaLibrary.MB_PromotionViewAction.MB_PromotionViewOpenUrl, url);

            return;
        }

        if(action.equals("open_asset"))
        {
            try {
                // The component's extra info must be a JSON object with "type" and "id". ARTICLE,
                // SIMPLE_MESSAGE and VIDEO are normalized to upper case and converted through
                // CheckId; any other type keeps its raw id.
                JSONObject asset = new JSONObject(pConditionManager.getComponentsByComponentId(promotionComponents, args).getExtraInfo());
                String assetType = asset.getString("type");
                String assetId;
                if (assetType.equalsIgnoreCase("ARTICLE")) {
                    assetType = "ARTICLE";
                    assetId = CheckId(assetType, asset);
                }
                else if (assetType.equalsIgnoreCase("SIMPLE_MESSAGE"))
                {
                    assetType = "SIMPLE_MESSAGE";
                    assetId = CheckId(assetType, asset);
                }
                else if (assetType.equalsIgnoreCase("VIDEO"))
                {
                    assetType = "VIDEO";
                    assetId = CheckId(assetType, asset);
                }
                else
                {
                    assetId = asset.getString("id");
                }

                // A null id from CheckId becomes an empty string, so the delegate always gets an
                // "id" key.
                if (assetId != null) {asset.put("id", assetId);} else {asset.put("id", "");}

                delegate.MB_PromotionViewAction(AldaViaLibrary.MB_PromotionViewAction.MB_PromotionViewOpenAsset, asset);
            }
            catch (JSONException e)
            {
                ThrowableExtension.printStackTrace(e);
            }

            return;
        }
        if(action.equals("user_defined"))
        {
            // Passes the component's extra info under "user_defined". On a put failure, the
            // delegate is called with an empty object.
            JSONObject meta = new JSONObject();
            try
            {
                meta.put("user_defined", pConditionManager.getComponentsByComponentId(promotionComponents, args).getExtraInfo());
            }
            catch (JSONException e)
            {
                ThrowableExtension.printStackTrace(e);
            }

            delegate.MB_PromotionViewAction(AldaViaLibrary.MB_PromotionViewAction.MB_PromotionViewUserDefined, meta);
            return;
        }

        if(action.equals("close")) {
            // A null message closes the promotion without any status text.
            delegate.MB_PromotionViewClose(null);
        }
    }

    /**
     * The template is sent as UTF-8 Base64 with no line breaks, so it fits inside the
     * double-quoted JavaScript string. For example, "<p>" becomes "PHA+". The page's showGame
     * function receives the component id and the encoded HTML.
     */
    private void                    showGame(String gameId, String gameHtml)
    {
            try
            {
                String gameHtmlBytes = Base64.encodeToString(gameHtml.getBytes("UTF-8"), Base64.NO_WRAP);
                String call = "javascript:showGame(\""+gameId+"\",\""+gameHtmlBytes+"\");";
                pWebView.loadUrl(call);
            }
            catch (UnsupportedEncodingException e)
            {
                ThrowableExtension.printStackTrace(e);
            }
    }

    /**
     * Returns false when there is no location or when either coordinate is exactly 0. Otherwise it
     * checks the stored locations in order and stops at the first one within 250 m.
     */
    private boolean					CheckIfUserIsOnGeoLocation()
    {
        boolean isReached = false;

        Location currentLocation = MBLibrary.GetUserLocation();

        if(currentLocation != null && (currentLocation.getLatitude() != 0 && currentLocation.getLongitude() != 0))
        {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance();
            JSONArray preloadedDataArray = dbHelper.GetLocationArray(null, null, -1);

            for(int i = 0 ; i < preloadedDataArray.length() && ! isReached ; i ++)
            {
                try
                {
                    JSONObject geoLcaation = preloadedDataArray.getJSONObject(i);

                    if (geoLcaation != null)
                    {
                        try
                        {
                            double  lat1 = geoLcaation.getDouble("latitude");
                            double  lon1 = geoLcaation.getDouble("longitude");
                            double  lat2 = currentLocation.getLatitude();
                            double  lon2 = currentLocation.getLongitude();
                            float []dist = new float[1];
                            // distanceBetween returns meters, which are divided by 1000 to compare
                            // in km. 240 m gives 0.24 and passes; 260 m gives 0.26 and fails.
                            // Entries without coordinates throw, get logged and are skipped.
                            Location.distanceBetween(lat1, lon1, lat2, lon2, dist );

                            if (dist[0]/1000 <= 0.25)
                            {
                                isReached = true;
                            }
                        }
                        catch (JSONException e)
                        {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
                catch (JSONException e)
                {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        return isReached;
    }

    /**
     * When the promotion was opened from the inbox, a server delete for that inbox item is
     * started. The host is closed after 500 ms with the given message.
     */
    private void ClosePromotion(String message)
    {
        // Delete Item from inbox
        if(inboxId != null)
        {
            pInboxData = new GetInboxData(getContext(), GetInboxData.GetInboxDataType.server_delete_item_data, inboxId, null);
        }

        // Copied into a final local so the anonymous Runnable can read it.
        final String finalMessage = message;
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                delegate.MB_PromotionViewClose(finalMessage);
            }
        }, 500);
    }

        //**********************************************************************************************
        // Public Methods
        //**********************************************************************************************


    @Override
    public void PromotionDataReceived(GetPromotionData.ContentType type, String requestedId, JSONArray data)
    {
        JSONObject      contentObject;
        pGetPromotionData = null;

        if (type == GetPromotionData.ContentType._promotion_data)
        {
            if (data != null && data.length() > 0)
            {
                try
                {
                    contentObject = data.getJSONObject(0);
                    // Only the first element is read; its "content" object becomes pContent for
                    // every later ConditionManager call.
                    pContent = (JSONObject) contentObject.get("content");
                    int quantity;

                    // properties.used is passed to ConditionManager as the quantity. It is -1 when
                    // there are no properties.
                    if (contentObject.has("properties"))	{
                        JSONObject properties = contentObject.getJSONObject("properties");
                        quantity = properties.getInt("used");
                    }
                    else							{quantity = -1;}

                    if (pConditionManager == null)		{pConditionManager = new ConditionManager(pContent, quantity);}

                    maxRedemtion = pConditionManager.MaxRedemption();
                    if (maxRedemtion == -1)			{activationLeftCount = -1;}
                    else
                    {
                        // The redeemed count comes from the local log, keyed by root id and
                        // version id. With no log entry, all maxRedemtion activations remain.
                        JSONObject redeemedPromotionInfo = DatabaseHelper.getInstance().GetLogItem(UtilManager.getInstance().GetRootId(versionId), versionId, DatabaseHelper.LogAssetType._promotion, DatabaseHelper.LogEventType._redeemed);

                        if (redeemedPromotionInfo!= null)
                        {
                            promotionRedeem =  redeemedPromotionInfo.getInt("count");
                            activationLeftCount = maxRedemtion - promotionRedeem;
                        }
                        else
                        {
                            activationLeftCount = maxRedemtion;
                        }
                    }

                    // Components and the expiration date are read only when content has "meta".
                    // Without it, promotionComponents stays null.
                    if (pContent.has("meta"))
                    {
                        JSONObject metaObject = (JSONObject) pContent.get("meta");
                        promotionComponents = pConditionManager.getPromotionComponents(metaObject);
                        if (metaObject.has("period"))
                        {
                            JSONObject periodObject = (JSONObject) metaObject.get("period");
                            if (periodObject.has("end")) {expirationDate = periodObject.getString("end"); }
                        }
                    }

                    // If the Asset is already saved in database we don't save it again
                    if(DatabaseHelper.getInstance().IsAssetExist("promotion", versionId))
                    {
                        isSaved = DatabaseHelper.getInstance().IsPromotionFavorite(versionId);

                        List<PromotionComponentItem> gameItems = pConditionManager.getComponentsByType("game", promotionComponents);
                        if(gameItems != null && gameItems.size() >0)
                        {
                            if (DatabaseHelper.getInstance().isGamePlayed(versionId)) {
                                gameStatus = 1;
                            } else {
                                gameStatus = 0;
                            }
                        }
                        else
                        {
                            gameStatus = GAME_NOT_EXIST;
                        }
                    } else {
                        if (pConditionManager == null) {
                            pConditionManager = new ConditionManager(pContent, quantity);
                        }
                        int loadedItemDate = pConditionManager.GetUpdatedAt();
                        DatabaseHelper.getInstance().InsertAssetItem("promotion", versionId, loadedItemDate, pContent.toString(), quantity);
                    }

                    // Labels are enabled only when "text" components exist. The offer price is
                    // derived from the default price just computed.
                    List<PromotionComponentItem> components = pConditionManager.getComponentsByType("text", promotionComponents);
                    if(components != null && components.size() > 0){
                        hasLabels = true;
                        originalPrice = pConditionManager.getDefaultPrice(pContent);
                        offerPrice = pConditionManager.getOfferPrice(pContent, originalPrice);
                    }

                    delegate.MB_PromotionViewTitle(pConditionManager.GetTitle());
                    // Sharing is enabled only when a share callback exists and the
                    // ConditionManager says the promotion can be shared.
                    if(shareDelegate != null)
                    {
                        if(pConditionManager.getShareable())
                        {
                            shareDelegate.MB_PromotionViewAllowSharing();
                        }
                    }
                    pGetPromotionData = new GetPromotionData(GetPromotionData.ContentType._promotion_layout, versionId, true, this);
                }
                catch (JSONException e)
                {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            else
            {
                String message = getString(MBLibrary.GetIdentifier("promotion_not_found_", "string"));
                delegate.MB_PromotionViewDoesNotExistMessage(message);
            }
        }
        else if (type == GetPromotionData.ContentType._promotion_layout)
        {
            if (data != null && data.length() > 0)
            {
                String html;
                try
                {
                    // The HTML is cached under versionId + ".html" only when that file is not
                    // already present, so an existing cache is never overwritten.
                    html = data.getJSONObject(0).getString("data");

                    if(!LayoutManager.getInstance().IsFileExist(versionId + ".html"))
                    {
                        LayoutManager.getInstance().saveAssetWithAssetID(versionId, versionId + ".html", html);
                    }

                    if (pWebView != null)
                    {
                        // Relative links in the HTML resolve against the kiosk URL plus "/c/" plus
                        // versionId.
                        String baseUrl = mb_RegionInfo.getInstance().GetKioskURL() + "/c/" + versionId + "/";
                        pWebView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);

                        // The view is counted once the HTML is loaded: an SQS event, a local log
                        // update and, for inbox items, a server viewed mark.
                        SQSManager.getInstance(getActivity()).SendSQSAssetEvent(versionId, "VIEWED", "PROMOTION");
                        DatabaseHelper.getInstance().UpdateLogItem(UtilManager.getInstance().GetRootId(versionId), versionId, DatabaseHelper.LogAssetType._promotion, DatabaseHelper.LogEventType._viewed);

                        // Set Inbox item status as readed
                        if(inboxId != null)
                        {
                            pInboxData = new GetInboxData(getContext(), GetInboxData.GetInboxDataType.server_inbox_item_viewed, inboxId, null);
                        }
                    }

                    // Zero means every device activation is used; -1 (unlimited) does not match.
                    // The page has already started loading when the close is scheduled.
                    if(activationLeftCount == 0) {
                        ClosePromotion(getString(R.string.this_limited_promotion_has_already_been_used_on_this_device_));
                        return;
                    }

                    int quantity = pConditionManager.GetQuantity();
                    int used = pConditionManager.GetUsedCount();
                    // A quantity of -1 means no global limit. Otherwise the promotion closes when
                    // used reaches the quantity; for example, 100 - 100 = 0 closes.
                    if((quantity != -1) && (quantity - used <= 0)) {
                        ClosePromotion(getString(R.string.no_more_available_promotions));
                        return;
                    }

                    int cost = pConditionManager.GetLoyaltyCost();
                    // The balance is fetched only for promotions with a nonzero point cost.
                    // PointsDataReceived then decides whether activation is shown as possible.
                    if(Math.abs(cost) > 0)
                    {
                        pGetPointsData = new GetPointsData(getContext(), GetPointsData.PointActionType.get_points, this, 0, null, -1);
                    }
                }
                catch (JSONException e)
                {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            else
            {
                // The not-found message is sent only while the activity is still alive.
                if(getActivity() != null && !getActivity().isFinishing()) {
                    delegate.MB_PromotionViewDoesNotExistMessage(getString(MBLibrary.GetIdentifier("promotion_not_found_", "string")));
                }
            }
        }
    }

    /**
     * On an add, the page is marked saved and every save component is updated whatever the server
     * said. The SAVED event is sent only when the first result has status "ok" (case-insensitive).
     */
    @Override
    public void FavoriteRequestFinished(MB_FavoriteManager.FavoriteDataType type, JSONArray data, String errorMessage)
    {
        pMBFavoriteManager = null;

        if (type == MB_FavoriteManager.FavoriteDataType._add_to_favorite)
        {
            PromotionComponentUtils.setSavedStatus(pWebView);
            // modify save component
            List<PromotionComponentItem> components = pConditionManager.getComponentsByAction("save", promotionComponents);
            if(components != null && components.size() > 0)
            {
                for(int i=0; i<components.size(); i++)
                {
                    PromotionComponentUtils.modifyComponent(components.get(i), 0, pWebView);
                }
            }

            try
            {
                if (data != null && ((JSONObject) data.get(0)).getString("status").equalsIgnoreCase("ok"))
                {
                    SQSManager.getInstance(getActivity()).SendSQSAssetEvent(versionId, "SAVED", "PROMOTION");
                }
            }
            catch (JSONException e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Runs only when the host handles activation itself. The parameters gain the redemption limit,
     * the redeemed count and, if present, the loyalty object. Then the activation view is removed
     * directly, not through the back stack. Without a user-defined callback, nothing happens.
     */
    @Override
    public void UserDefinedActivation(JSONObject params)
    {
       if (userDefinedDelegate != null)
       {
           try
           {
               params.put("promotion_max_redeeming", maxRedemtion);
               params.put("promotion_redeemed", promotionRedeem);
               JSONObject lyLObject = pConditionManager.GetLoyaltyObject();

               if (lyLObject != null)
               {
                    params.put("loyalty_cost", lyLObject);
                }

               userDefinedDelegate.MB_PromotionViewStartActivatingWithParams(params);
            }
           catch (JSONException e)
           {
               ThrowableExtension.printStackTrace(e);
           }

           if (pActivationView != null)
           {
               FragmentTransaction transaction = getFragmentManager().beginTransaction();
               transaction.remove(pActivationView);
               transaction.commit();

               pActivationView = null;
           }
       }

    }

    /**
     * Pops the activation view's back-stack entry while attached. Only acceptance builds a status
     * message, and that message goes only to the user-defined callback.
     */
    @Override
    public void ActivationFinished(AldaViaLibrary.MB_ActivationViewAction action)
    {
        String status = "";

        if(getActivity() != null)
        {
            FragmentManager fm = getFragmentManager();
            fm.popBackStack();
        }

        if (action == AldaViaLibrary.MB_ActivationViewAction.MB_ActivationViewAccepted)
        {
            // Only positive counts are decremented, so -1 (unlimited) stays -1 and 0 stays 0.
            if(activationLeftCount > 0) {
                activationLeftCount--;
            }

            if(activationLeftCount == 0) {
                status = this.getString(MBLibrary.GetIdentifier("promotion_is_redeemed_not_more_available_promotions_", "string"));
            }
            else if (activationLeftCount != -1) {
                if (getActivity() != null) {
                    // The format receives the remaining count and a plural suffix: 1 gives "", 2
                    // gives "s".
                    status = String.format(getActivity().getString(MBLibrary.GetIdentifier("this_promotion_is_redeemed_you_can_use_it_d_more_time_s", "string")), activationLeftCount, activationLeftCount > 1 ? "s" : "");
                }
            }
            else {
                status = this.getString(MBLibrary.GetIdentifier("promotion_is_redeemed_", "string"));
            }

            final String finalStatus = status;
            new Handler().postDelayed(new Runnable() {

                private String message;

                // Stores the message and returns the same Runnable, so it can be built and passed
                // to postDelayed in one expression.
                public Runnable Init(String msg){
                    message = msg;
                    return this;
                }

                @Override
                public void run()
                {
                    if (userDefinedDelegate != null)
                    {
                        userDefinedDelegate.MB_PromotionViewFinishedActivation(message);
                    }
                }}.Init(finalStatus), 500);
        }
    }

    /**
     * Maps an accept or reject transaction result to ActivationFinished. Any other value is
     * ignored.
     */
    public void activationFinishedWithTransaction(AldaViaLibrary.MB_CloseTransaction type)
    {
        if (type.equals(AldaViaLibrary.MB_CloseTransaction.MB_CloseTransactionAccept))
        {
            ActivationFinished(AldaViaLibrary.MB_ActivationViewAction.MB_ActivationViewAccepted);
        }
        else if (type.equals(AldaViaLibrary.MB_CloseTransaction.MB_CloseTransactionReject))
        {
            ActivationFinished(AldaViaLibrary.MB_ActivationViewAction.MB_ActivationViewRejected);
        }
    }

    /**
     * The error goes to the user-defined callback when one exists. Otherwise the promotion is
     * closed with the error as its message.
     */
    @Override
    public void ActivationFinishedWithError(String errorMessage)
    {

        if(userDefinedDelegate != null) {
            userDefinedDelegate.MB_PromotionViewFinishedWithError(errorMessage);
            return;
        }

        delegate.MB_PromotionViewClose(errorMessage);
    }

    /**
     * Every call logs a share locally. The SQS event and the shared flag follow only for Facebook,
     * Twitter or Email; shareType itself only decides whether they are sent.
     */
    public void sharingFinishedWithSuccessType(AldaViaLibrary.MB_PromotionViewShareType type)
    {
        DatabaseHelper.getInstance().UpdateLogItem(UtilManager.getInstance().GetRootId(versionId), versionId, DatabaseHelper.LogAssetType._promotion, DatabaseHelper.LogEventType._share);

        String shareType = null;

        switch (type) {
            case MB_PromotionViewShareTypeFacebook:
                shareType = "FB";
                break;
            case MB_PromotionViewShareTypeTwitter:
                shareType = "TW";
                break;
            case MB_PromotionViewShareTypeEmail:
                shareType = "EM";
                break;
            default:
                break;
        }

        if(shareType != null)
        {
            SQSManager.getInstance(getActivity()).SendSQSAssetEvent(versionId, "SHARED", "PROMOTION");

            if(pConditionManager != null)
            {
                pConditionManager.setIsAlreadyShared();
            }

        }
        else
        {
            Log.d(MBLibrary.Tag, "shareType is not setuped. Unknown MB_PromotionViewShareType");
        }
    }

    /**
     * Called when an inbox delete or viewed request finishes; the result is not used.
     */
    @Override
    public void InboxUpdateFinished(GetInboxData.GetInboxDataType type, JSONObject result)
    {
        pInboxData = null;
    }


    /**
     * Storing the template in gameHtml stops onPageFinished from requesting it again. The template
     * is shown in the first game component.
     */
    @Override
    public void GameDataReceived(JSONArray array) {
        if(array != null) {
            try {
                gameHtml = array.getJSONObject(0).getString("template");
                List<PromotionComponentItem> gameItems = pConditionManager.getComponentsByType("game", promotionComponents);
                showGame(gameItems.get(0).getId(), gameHtml);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Saves the balance for the activate check. The page is marked activatable when balance plus
     * cost is not negative, for example 120 + (-100) = 20.
     */
    @Override
    public void PointsDataReceived(GetPointsData.PointActionType type, JSONObject result) {
        if( type == GetPointsData.PointActionType.get_points){
            if(result != null)
            {
                try {
                    loyaltyPoints = result.getInt("points");
                    int costInPoints = pConditionManager.GetLoyaltyCost();
                    int pointDifference = (loyaltyPoints + costInPoints);
                    if(pointDifference >= 0){
                        PromotionComponentUtils.setActivatableStatus(pWebView);
                    }

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Points history is not used by this view.
     */
    @Override
    public void PointsHistoryReceived(GetPointsData.PointActionType type, JSONArray array) {

    }

    /**
     * Methods here are called from page scripts through the "AppBridge" name registered in
     * onCreateView.
     */
    public class PromotionInitialStateInterface {
        @JavascriptInterface
        public String getInitialState() {
            // Builds a map from component id to a visibility flag or a label object. Saved: save
            // components are false. Played: the game is false, pre-action is false and post-action
            // is true. Not played: pre-action is true and post-action is false. No game: wrappers
            // are left out. Text components get labels from the prices, time left and loyalty
            // cost.
            JSONObject state = new JSONObject();
            try {
                if(isSaved) {
                    PromotionComponentUtils.setSavedStatus(pWebView);
                    List<PromotionComponentItem> components = pConditionManager.getComponentsByAction("save", promotionComponents);
                    for (int i=0; i<components.size(); i++){
                        state.put(components.get(i).getId(), false);
                    }
                }
                List<PromotionComponentItem> wrapperComponents = pConditionManager.getComponentsByType("wrapper", promotionComponents);
                List<PromotionComponentItem> gameItems = pConditionManager.getComponentsByType("game", promotionComponents);
                if(gameStatus == GAME_PLAYED) {
                   state.put(gameItems.get(0).getId(), false);
                    if(wrapperComponents != null && wrapperComponents.size() >0)
                    {
                        for(int i=0; i<wrapperComponents.size(); i++)
                        {
                            if(wrapperComponents.get(i).getDisplayType().equals("pre-action"))
                            {
                                state.put(wrapperComponents.get(i).getId(), false);
                            }
                            else if(wrapperComponents.get(i).getDisplayType().equals("post-action"))
                            {
                                state.put(wrapperComponents.get(i).getId(), true);
                            }
                        }
                    }


                }
                else if(gameStatus == GAME_NOT_PLAYED) {
                    if(wrapperComponents != null && wrapperComponents.size() >0)
                    {
                        for(int i=0; i<wrapperComponents.size(); i++)
                        {
                            if(wrapperComponents.get(i).getDisplayType().equals("pre-action"))
                            {
                                state.put(wrapperComponents.get(i).getId(), true);
                            }
                            else if(wrapperComponents.get(i).getDisplayType().equals("post-action"))
                            {
                                state.put(wrapperComponents.get(i).getId(), false);
                            }
                        }
                    }
                }


                if (hasLabels) {
                    List<PromotionComponentItem> components = pConditionManager.getComponentsByType("text", promotionComponents);
                    for (int i = 0; i < components.size(); i++){
                        JSONObject labelObject = PromotionComponentUtils.getLabels(components.get(i), originalPrice, offerPrice, DateUtils.getFormattedTimeLeftFromDate(pConditionManager.getExpirationLeft(pContent)), pConditionManager.GetLoyaltyCost());
                        state.put(components.get(i).getId(), labelObject);
                    }
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            return state.toString();
        }

        /**
         * Always returns an empty JSON object.
         */
        @JavascriptInterface
        public String getState() {
            return (new JSONObject()).toString();
        }
    }


    /**
     * Always lets back navigation proceed.
     */
    public boolean allowBackPressed() {
        return true;
    }


    /**
     * Sends the title, description, image URL and landing page URL to the share callback. The
     * image and page URLs are the static base plus the instance key plus the image name or
     * versionId. This needs the data response and a share callback. JSON errors are thrown to the
     * caller.
     */
    public void getSharingInfo() throws JSONException {
        JSONObject	info = new JSONObject();
        info.put("title", pConditionManager.GetTitle());
        info.put("description", pConditionManager.GetDescription());
        info.put("image_url", mb_RegionInfo.getInstance().GetStaticUrl() + "/" + MBLibrary.pClientCredentials.getInstanceKey() + "/" + pConditionManager.GetImageName());
        info.put("url", mb_RegionInfo.getInstance().GetStaticLandingPageUrl() + "/" + MBLibrary.pClientCredentials.getInstanceKey() + "/" + versionId);
        shareDelegate.MB_PromotionViewSharingInfo(info);
    }
}
