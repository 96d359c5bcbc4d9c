/*
 * Hosts a RoadCrewViewModel for verifying the configured Key West zone and forwards the fragment's
 * lifecycle steps to it. onCreate builds the model from storage, the REST client, the skip-profile
 * flag in the arguments and a result callback. onCreateView binds the model to the layout, and
 * onActivityCreated sets the toolbar and hands the model a bundle carrying the zone id. The
 * callback decides where the user goes next: a true result finishes the activity and opens
 * training, while false opens the main map. Each later lifecycle method needs viewModel to have
 * been set in onCreate and throws otherwise.
 */
package com.zendatia.mobile.android.main.controller;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.FragmentKeyWestVerificationBinding;
import com.zendatia.mobile.android.common.base.LocationView;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.main.map.RoadCrewViewModel;
import com.zendatia.mobile.android.main.model.KeyWestVerificationBundle;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.profile.controller.ProfileActivity;
import com.zendatia.mobile.android.training.controller.TrainingActivity;
import com.zendatia.mobile.android.training.model.TrainingSource;

import java.util.HashMap;

public final class KeyWestVerificationFragment extends ScreenFragment<LocationView> {

	/**
	 * Assigned in onCreate. Each use checks it for null and throws an uninitialized-property error
	 * if onCreate has not run.
	 */
	public RoadCrewViewModel viewModel;

	private HashMap viewCache;

	public void clearViewCache() {
		if (viewCache != null) {
			viewCache.clear();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listener.setToolbarStyle(ToolbarButtonMode.BACK);
		listener.showNotice(this.getString(R.string.screen_main_key_west_verification_title));
		// The zone id comes from an integer resource, so it is fixed by the build configuration.
		int key_west_zone_id = this.getResources().getInteger(R.integer.configuration_key_key_west_zone_id);

		RoadCrewViewModel model = this.viewModel;
		if (model == null) {
			Intrinsics.throwUninitializedPropertyAccessException("viewModel");
		}

		model.onValue(new KeyWestVerificationBundle(key_west_zone_id));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Base-class setup under this screen's tag; it runs before storage and restClient are read
		// further down.
		super.initialize(savedInstanceState, "KEY_WEST_VERIFICATION");

		// The skip flag is read from this fragment's arguments and passed to the model unchanged.
		boolean skipProfile = ProfileActivity.isSkipProfile(this.getArguments());
		Context context = this.getContext();
		if (context == null) {
			Intrinsics.throwNpe();
		}
		Intrinsics.checkExpressionValueIsNotNull(context, "context!!");

		// A one-argument function object that unboxes the Boolean result and returns Unit, so the
		// model can call it as its result callback.
		class Callback extends Lambda implements Function1 {

			Callback() {
				super(1);
			}

			@Override
			public Object invoke(Object value) {
				this.onResult(((Boolean) value).booleanValue());
				return Unit.INSTANCE;
			}

			public final void onResult(boolean callback) {
				if (callback) {
					FragmentActivity activity = KeyWestVerificationFragment.this.getActivity();
					if (activity == null) {
						Intrinsics.throwNpe();
					}

					// finish() is called before TrainingActivity is started, and the start uses
					// the same activity reference. Training opens at RIDING_EXPERIENCE with the
					// registration-process source.
					activity.finish();
					TrainingActivity.start((Context) KeyWestVerificationFragment.this.getActivity(), "RIDING_EXPERIENCE",
							TrainingSource.FROM_REGISTRATION_PROCESS);
				} else {
					// A false result leaves this activity in place and starts MainActivity on the
					// MAP screen.
					MainActivity.start((Context) KeyWestVerificationFragment.this.getActivity(), "MAP");
				}
			}
		}
		Function1<Boolean, Unit> callback = new Callback();

		StorageManager storage = this.storage;
		Intrinsics.checkExpressionValueIsNotNull(storage, "storage");

		RestClient restClient = this.restClient;
		Intrinsics.checkExpressionValueIsNotNull(restClient, "restClient");

		this.viewModel = new RoadCrewViewModel(context, storage, restClient, skipProfile, callback);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(inflater, "inflater");
		FragmentKeyWestVerificationBinding binding = FragmentKeyWestVerificationBinding.inflate(inflater);

		RoadCrewViewModel model = this.viewModel;
		if (model == null) {
			Intrinsics.throwUninitializedPropertyAccessException("viewModel");
		}

		binding.setViewModel(model);

		model = this.viewModel;
		if (model == null) {
			Intrinsics.throwUninitializedPropertyAccessException("viewModel");
		}

		model.onPause();
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		RoadCrewViewModel model = this.viewModel;
		if (model == null) {
			Intrinsics.throwUninitializedPropertyAccessException("viewModel");
		}

		// Releases the model's subscriptions together with the view, while onPause clears only the
		// pause-scoped ones.
		model.clearDisposables();
		this.clearViewCache();
	}

	@Override
	public void onPause() {
		super.onPause();

		RoadCrewViewModel model = this.viewModel;
		if (model == null) {
			Intrinsics.throwUninitializedPropertyAccessException("viewModel");
		}

		model.clearPauseDisposables();
	}

	@Override
	public void onResume() {
		super.onResume();

		RoadCrewViewModel model = this.viewModel;
		if (model == null) {
			Intrinsics.throwUninitializedPropertyAccessException("viewModel");
		}

		model.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		RoadCrewViewModel model = this.viewModel;
		if (model == null) {
			Intrinsics.throwUninitializedPropertyAccessException("viewModel");
		}

		model.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();

		RoadCrewViewModel model = this.viewModel;
		if (model == null) {
			Intrinsics.throwUninitializedPropertyAccessException("viewModel");
		}

		model.onStop();
	}
}
