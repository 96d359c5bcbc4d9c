/*
 * Runs the licence page through one loader. onCreateLoader calls onVisibilityChanged(true) on the
 * presenter, and onLoadFinished calls it with false and posts any non-null result. onLoaded then
 * gives the text to the presenter or switches it to retry. The presenter's isLoading result
 * decides whether back is blocked and whether a regained connection restarts the loader. The
 * presenter is created in onCreate, bound in onCreateView, and its subscriptions are cleared with
 * the view.
 */
package com.zendatia.mobile.android.profile.controller;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.FragmentLicenceBinding;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.profile.SignUpView;
import com.zendatia.mobile.android.profile.load.TokenLoader;
import com.zendatia.mobile.android.profile.presenter.HtmlMessagePresenter;

/**
 * Licence text: downloads the user agreement named in the stored metadata and shows it as HTML.
 * A failed download shows the retry state, and the download runs again once a connection is back.
 */
public class LicenceFragment extends ScreenFragment<SignUpView>
        implements LoaderManager.LoaderCallbacks<LoadResult> {
    /**
     * initLoader and restartLoader must both use this id to reach the same loader.
     */
    private static final int LOADER_ID = 2;

    private HtmlMessagePresenter presenter;

    @Override
    public boolean isBackHandled() {
        // While the presenter is loading, back is reported as handled and a toast says why nothing
        // happened.
        final boolean busy = presenter.isLoading();
        if (busy) {
            showToast(getString(R.string.common_action_in_progress_state));
        }
        return busy;
    }

    @Override
    protected void onResumed() {
        // The button under the text closes the page.
        disposables.add(presenter.observeDismiss().subscribe(dismiss -> getActivity().onBackPressed()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listener.setToolbarStyle(ToolbarButtonMode.MENU);
        listener.showNotice(getString(R.string.screen_profile_licence_title));

        // initLoader reuses a loader that survived recreation and delivers its text again.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Creating the presenter here, before onCreateView binds it, means the loader callbacks
        // and back handling never see it null.
        super.initialize(savedInstanceState, "LICENCE");
        presenter = new HtmlMessagePresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final FragmentLicenceBinding binding = FragmentLicenceBinding.inflate(inflater);
        binding.setViewModel(presenter);
        presenter.onStart2();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with onStart2 in onCreateView, which runs again for each new view.
        presenter.clearSubscriptions();
    }

    @Override
    protected void onLoaded(@NonNull LoadResult loadResult) {
        // Status 1 carries the HTML string as its data; any other status switches to retry, and
        // showResult reports the failure.
        if (loadResult.getStatus() == 1) {
            presenter.handleData((String) loadResult.getData());
        } else {
            presenter.showRetry();
            showResult(loadResult);
        }
    }

    @Override
    protected void onConnectionAvailable() {
        // Only a failed download is tried again.
        if (!presenter.isLoading() && !presenter.htmlView.isVisible()) {
            getLoaderManager().restartLoader(LOADER_ID, null, this);
        }
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Loader<LoadResult> onCreateLoader(int id, @Nullable Bundle args) {
        // Paired with onVisibilityChanged(false) in onLoadFinished, so the two bracket one
        // download.
        presenter.onVisibilityChanged(true);
        return new TokenLoader(getActivity(), storage, restClient,
                storage.getMetaData().userAgreement);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<LoadResult> loader, LoadResult data) {
        presenter.onVisibilityChanged(false);
        // A null result posts nothing, so neither the text nor the retry state is shown.
        if (data != null) {
            postLoadState(data);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<LoadResult> loader) {
    }
}
