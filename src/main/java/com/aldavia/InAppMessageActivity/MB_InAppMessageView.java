package com.aldavia.InAppMessageActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.GetInboxData.GetInboxData;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.MBLibrary;
import com.aldavia.library.R;
import com.aldavia.managers.SQSManager;
import com.aldavia.managers.UtilManager;
import com.aldavia.util.DimenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MB_InAppMessageView extends Fragment implements GetInboxData.GetInboxDataInterface, GetInAppMessageLayout.GetInAppMessageDelegate
{
    private InAppMessageViewDelegate delegate;

    // Actions sent from the message page
    public static final String ACTION_OPEN_URL = "open_url";
    public static final String ACTION_OPEN_ASSET= "open_asset";
    public static final String ACTION_CUSTOM_EVENT = "user_defined";
    public static final String ACTION_CLOSE_MESSAGE = "close";

    /**
     * Filled from the hyphenated "animation_type" strings in processHTML, for example
     * "left-to-right" becomes left_to_right.
     */
    private enum InAppMessageAnimateType
    {
        none,
        left_to_right,
        top_to_bottom,
        right_to_left,
        bottom_to_top
    }

    private enum InAppMessageViewPositionType
    {
        _top,
        _center,
        _bottom
    }

    private String message = null;

    // Web View Object
    private WebView pWebView = null;
    private JSONObject assetInfo = null;

    /**
     * viewPosition and animateDirection are written by processHTML on the bridge thread and read
     * by animEnter after the post to the main thread. Both stay null until the page reports them.
     */
    private InAppMessageViewPositionType viewPosition;

    private InAppMessageAnimateType animateDirection;

    /**
     * Anim resource ids chosen by setAnimation. They stay at their previous values (0 at first)
     * for the none direction, which is why animEnter and animExit skip loading in that case.
     */
    private int animationEnter;
    private int animationExit;

    /**
     * versionId is the asset's "id" and builds both the content base URL and the view events.
     * inboxId is set only when assetInfo has "inbox_id".
     */
    private String versionId;
    private String inboxId;

    private GetInAppMessageLayout pGetLayout = null;
    private GetInboxData pUpdateInboxData = null;

    /**
     * The server's reply is not read; only the pending request reference is dropped.
     */
    public void InboxUpdateFinished(GetInboxData.GetInboxDataType type, JSONObject jsonObject)
    {
        this.pUpdateInboxData = null;
    }

    public interface InAppMessageViewDelegate
    {
        void UserSelection(JSONObject userAnswer);
        void InAppMessageError(String error);
    }

    /**
     * Exposed to page JavaScript as window.HTMLOUT. WebView calls these methods on its own
     * background thread, not the UI thread.
     */
    class MyJavaScriptInterface
    {
        @JavascriptInterface
        public void processHTML(String j)
        {
            try
            {
                JSONObject animations = new JSONObject(j);

                // A missing key throws JSONException, which skips animEnter entirely.
                String animateEnter = animations.getString("animation_type");
                String viewPositionStr = animations.getString("animation_final_position");

                // An unrecognised value leaves the previous direction in place. On the first page
                // that is null, which setAnimation then treats as none.
                if(animateEnter.equals("left-to-right"))
                    animateDirection = InAppMessageAnimateType.left_to_right;
                else if(animateEnter.equals("top-to-bottom"))
                    animateDirection = InAppMessageAnimateType.top_to_bottom;
                else if(animateEnter.equals("right-to-left"))
                    animateDirection = InAppMessageAnimateType.right_to_left;
                else if(animateEnter.equals("bottom-to-top"))
                    animateDirection = InAppMessageAnimateType.bottom_to_top;
                else if(animateEnter.equals("none"))
                    animateDirection = InAppMessageAnimateType.none;

                if(viewPositionStr.equals("top"))
                    viewPosition = InAppMessageViewPositionType._top;
                else if(viewPositionStr.equals("center"))
                    viewPosition = InAppMessageViewPositionType._center;
                else if(viewPositionStr.equals("bottom"))
                    viewPosition = InAppMessageViewPositionType._bottom;

                // Views may only be touched on the main thread, so the entry animation is posted
                // there.
                Handler h = new Handler(getActivity().getMainLooper());
                h.post(new Runnable()
                {
                    // init() only returns this anonymous Runnable so it can be posted inline.
                    public Runnable init() {
                        return this;
                    }

                    @Override
                    public void run()
                    {
                        animEnter();
                    }
                }.init());

            }
            catch (JSONException e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    // The Webview Client
    private class HelloWebViewClient extends WebViewClient
    {
        /**
         * Left empty, so load errors produce no callback to the delegate.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);

            // Sends the content attribute of <meta name="animations"> to processHTML. If the page
            // has no such meta tag, getAttribute fails in JavaScript and processHTML is never
            // called.
            pWebView.loadUrl("javascript:window.HTMLOUT.processHTML(document.querySelector('meta[name=\"animations\"]').getAttribute('content'));");
            if (message != null)
            {
                // JSONObject.quote makes a quoted, escaped JavaScript string literal: He said "hi"
                // becomes "He said \"hi\"". The page must define setDescription.
                String cmd = String.format("javascript:setDescription(%s)", JSONObject.quote(message));
                pWebView.loadUrl(cmd);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            int protocol = "mblib://".length();
            String protocolVar = url.substring(0, protocol);

            if(protocolVar.equals("mblib://"))
            {
                String param = url.substring("mblib://action/".length(), url.length());
                String encodedParam;
                try
                {
                    encodedParam = URLDecoder.decode(param, "UTF-8");
                    JSONObject jsnobject = new JSONObject(encodedParam);
                    String action = jsnobject.getString("action");
                    JSONArray jsArray = jsnobject.getJSONArray("args");
                    // Only the first args element is used, and it is parsed as a second JSON
                    // object. An empty array triggers no action, and a missing "args" key throws
                    // and is caught below.
                    if((jsArray != null) && (jsArray.length() > 0))
                    {
                        String args = jsArray.getString(0);
                        JSONObject jObject = new JSONObject(args);
                        ActionHandler(action, jObject);
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                    ThrowableExtension.printStackTrace(e);
                }
                catch (JSONException e)
                {
                    ThrowableExtension.printStackTrace(e);
                }
                // mblib URLs and every other URL return true, so the WebView loads no page
                // itself.
                return true;
            }
            return true;
        }
    }

    /**
     * Stored for onPageFinished, so it only takes effect if set before the page finishes loading.
     */
    public void SetData(String description)
    {
        this.message = description;
    }

    /**
     * Chooses the animation resources and the layout rule before making the WebView visible, so
     * the first frame already has its final position.
     */
    private void animEnter()
    {
        if(pWebView != null)
        {
            setAnimation();
            setDialogPosition();
            pWebView.setVisibility(View.VISIBLE);

            if(animateDirection != InAppMessageAnimateType.none)
            {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), animationEnter);
                pWebView.startAnimation(anim);
            }
        }
    }

    /**
     * Runs as soon as the HTML is handed to the WebView. It queues a VIEWED event, updates the
     * local log, and for inbox messages asks the server to delete the inbox item. It keeps that
     * request until InboxUpdateFinished clears it.
     */
    private void SendSqsViewEvent()
    {
        SQSManager.getInstance( MBLibrary.getAppContext()).SendSQSAssetEvent(versionId, "VIEWED", "INAPMESSAGE");
        DatabaseHelper.getInstance().UpdateLogItem(UtilManager.getInstance().GetRootId(versionId), versionId, DatabaseHelper.LogAssetType._inappmessage, DatabaseHelper.LogEventType._viewed);

        if (this.inboxId != null)
	        this.pUpdateInboxData = new GetInboxData(MBLibrary.getAppContext(), GetInboxData.GetInboxDataType.server_delete_item_data, this.inboxId, this);	        
    }

    /**
     * Finishes the activity before calling the delegate with null, which the activity treats as no
     * selection.
     */
    private void RemoveView()
    {
        pWebView.setVisibility(View.GONE);
        if(getActivity() != null)
            getActivity().finish();

        delegate.UserSelection(null);
    }


    /**
     * "close" finishes the activity at once, with no exit animation and no delegate call. open_url
     * and user_defined need a key equal to the action name, while open_asset needs "link_asset".
     * For example, {"open_url":"…"} is forwarded but {"url":"…"} is dropped, as is any unknown
     * action.
     */
    private void ActionHandler(String action, JSONObject infoObject)
    {
        if(action.equals(ACTION_CLOSE_MESSAGE))
        {
            getActivity().finish();
            return;
        }
        else if(action.equals(ACTION_OPEN_URL))
        {
            if(!infoObject.has(ACTION_OPEN_URL))
                return;
        }
        else if(action.equals(ACTION_OPEN_ASSET))
        {
            if(!infoObject.has("link_asset"))
                return;
        }
        else if(action.equals(ACTION_CUSTOM_EVENT))
        {
            if(!infoObject.has(ACTION_CUSTOM_EVENT))
                return;
        }
        else
        {
            return;
        }

        delegate.UserSelection(infoObject);
    }

    private void setDialogPosition()
    {
       if(pWebView != null)
       {
           // This cast requires the WebView's parent in the layout to be a RelativeLayout.
           RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pWebView.getLayoutParams();

           // With no position reported, no alignment rule is added, but the 5 dp margins are still
           // applied.
           if (viewPosition != null)
           switch (viewPosition)
           {
               case _top:
                   params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                   break;
               case _center:
                   params.addRule(RelativeLayout.CENTER_IN_PARENT);
                   break;
               case _bottom:
                   params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                   break;
           }

           params.setMargins((int) DimenUtils.convertDpToPixel((float) 5.0, this.getContext()),
                   (int) DimenUtils.convertDpToPixel((float) 5.0, this.getContext()),
                   (int) DimenUtils.convertDpToPixel((float) 5.0, this.getContext()),
                   (int) DimenUtils.convertDpToPixel((float) 5.0, this.getContext()));
           pWebView.setLayoutParams(params);
       }
    }

    /**
     * There is no branch for none, so the ids keep their old values. Callers never load them for
     * that direction.
     */
    private void setAnimation()
    {
        if (animateDirection == null)
            animateDirection = InAppMessageAnimateType.none;
        switch (animateDirection)
        {
            case top_to_bottom:
                animationEnter = R.anim.slide_from_top;
                animationExit = R.anim.slide_to_bottom;
                break;
            case left_to_right:
                animationEnter = R.anim.slide_from_left;
                animationExit = R.anim.slide_to_right;
                break;
            case right_to_left:
                animationEnter = R.anim.slide_from_right;
                animationExit = R.anim.slide_to_left;
                break;
            case bottom_to_top:
                animationEnter = R.anim.slide_from_bottom;
                animationExit = R.anim.slide_to_top;
                break;
        }
    }

    private void initComponents(View view)
    {
        pWebView = (WebView) view.findViewById(R.id.webview);

        if(pWebView != null)
        {
            // A transparent background lets the activity show around the message content.
            pWebView.setBackgroundColor(Color.TRANSPARENT);
            // JavaScript is needed both for the HTMLOUT callback and for setDescription.
            pWebView.getSettings().setJavaScriptEnabled(true);
            pWebView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
            pWebView.setWebViewClient(new HelloWebViewClient());

            // Block scrolling of the message content
            pWebView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Only drag moves are consumed, so taps (down and up) still reach links in the
                    // page while scrolling is blocked.
                    if(event.getAction() == android.view.MotionEvent.ACTION_MOVE)
                        return true;
                    return false;
                }

            });
        }
    }

    /**
     * Fragments need a public no-argument constructor; use newInstance to set the delegate and
     * asset fields.
     */
    public MB_InAppMessageView() {
    }

    /**
     * The fields are assigned directly rather than through an arguments Bundle. assetInfo is
     * stored before "id" is read, so it is kept even if that read throws.
     */
    public static MB_InAppMessageView newInstance(JSONObject assetInfo, InAppMessageViewDelegate del) {
        MB_InAppMessageView fragment = new MB_InAppMessageView();
        fragment.delegate = del;

        try
        {
            fragment.assetInfo = assetInfo;
            fragment.versionId = assetInfo.getString("id");
            if (assetInfo.has("inbox_id"))
                fragment.inboxId = assetInfo.getString("inbox_id");
        }
        catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = null;

        // Inflating with a null parent ignores the container, and the root view's layout_
        // attributes are not applied.
        root = getActivity().getLayoutInflater().inflate(R.layout.lib_inappmessageview, null);

        initComponents(root);

        // The server fetch starts every time the view is created; its result comes back through
        // GetInAppMessageReceived.
        pGetLayout = new GetInAppMessageLayout(MBLibrary.getAppContext(), this.assetInfo, this);

        return root;
    }

    @Override
    public void GetInAppMessageReceived(JSONObject jsonObject)
    {
    	// Null means an error, no id or no network after the retries. The message then stays empty
    	// and the delegate is not told.
    	if (jsonObject == null)
    		return;
    	
        this.pGetLayout = null;
			try {
				String data = jsonObject.getString("data");
				  
				// The base URL is the folder of index.html, so relative resources in the HTML
				// resolve there. For example, versionId "42" gives <kiosk URL>/c/42/.
				String baseURl = mb_RegionInfo.getInstance().GetKioskURL() + "/c/" + versionId + "/";
				pWebView.loadDataWithBaseURL(baseURl, data, "text/html; charset=utf-8", "UTF-8", null);
				SendSqsViewEvent();
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
    }

    @Override
    public void InAppMessageError(String error)
    {
        this.delegate.InAppMessageError(error);
    }

    /**
     * With a direction other than none, RemoveView waits for the exit animation's end callback.
     * Otherwise it runs at once, and nothing happens if there is no WebView.
     */
    public void animExit()
    {
        if((pWebView != null))
        {
            if(animateDirection != null && animateDirection != InAppMessageAnimateType.none)
            {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), animationExit);
                pWebView.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        RemoveView();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            else
                RemoveView();
        }
    }
}
