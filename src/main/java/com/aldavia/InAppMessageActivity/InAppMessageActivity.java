/*
 * Builds the message fragment from the "asset_info" JSON extra and turns its callbacks into a
 * broadcast sent through the application context. Back presses and taps on the container both ask
 * the fragment to play its exit animation. The fragment finishes this activity once that animation
 * ends.
 */
package com.aldavia.InAppMessageActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.library.MBLibrary;
import com.aldavia.library.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the message fragment and relays its results as a "com.aldavia.inappmessage"
 * broadcast.
 */
public class InAppMessageActivity extends FragmentActivity implements MB_InAppMessageView.InAppMessageViewDelegate
{
	private MB_InAppMessageView mbDialogFragment;
	private String message = null;
	private String type;
	private String data;
	private JSONObject assetInfo;

	private void SendMessage(JSONObject assetInfo, String error)
	{
		Intent intent = new Intent("com.aldavia.inappmessage");
		if (assetInfo != null)
			intent.putExtra("assetInfo", assetInfo.toString());
		if (error != null)
			intent.putExtra("error", error);
		// type and data are added only as a pair, so if either is null neither is sent.
		if ((type != null) && (data != null))
		{
			intent.putExtra("type", type);
			intent.putExtra("data", data);
		}
		MBLibrary.getAppContext().sendBroadcast(intent);
	}

	// Local Callbacks
	@Override
	public void InAppMessageError(String error)
	{
		SendMessage(null, error);
	}

	@Override
	public void UserSelection(JSONObject args)
	{
		// The fragment sends a null selection after it has already finished the activity; that
		// produces no broadcast and no second finish.
		if (args != null)
		{
			SendMessage(args, null);
			finish();
		    // Passing zero for both resources suppresses the window transition, so only the
		    // fragment's own animation is seen.
		    overridePendingTransition(0, 0);
		}
	}

	
	@Override
	public void onBackPressed()
	{
		// Default back handling is replaced, so the activity closes only when the fragment ends
		// its exit.
		mbDialogFragment.animExit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.in_app_message_layout);

		Intent intent = getIntent();
		try
		{
			// On a JSONException assetInfo stays null and is still passed to the fragment.
			assetInfo = new JSONObject (intent.getStringExtra("asset_info"));
		} catch (JSONException e)
		{
			ThrowableExtension.printStackTrace(e);
		}

		mbDialogFragment = MB_InAppMessageView.newInstance(assetInfo, this);

		if (this.message != null)
			mbDialogFragment.SetData(this.message);

	    getSupportFragmentManager().beginTransaction().replace(R.id.in_app_message_layout, mbDialogFragment).commit();
	    
	    // Taps that reach the container view close the message the same way as back.
	    findViewById(R.id.in_app_message_layout).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
            	 mbDialogFragment.animExit();
             }
         });	  
	}    
}
