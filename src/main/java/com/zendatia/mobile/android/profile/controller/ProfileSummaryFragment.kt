/*
 * Shows the signed-in user's profile summary. The stored user is displayed at once, then a loader
 * fetches a fresh copy, and onLoaded passes that result to the presenter that backs the data-bound
 * layout. Each loading-state change is followed by invalidateAll so the layout re-renders. The
 * presenter's navigation callback destroys the loader before leaving, so onStart begins a new
 * fetch when the screen returns.
 */
package com.zendatia.mobile.android.profile.controller

import android.os.Bundle
import android.support.v4.app.LoaderManager
import android.support.v4.content.Loader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zendatia.mobile.android.AppApplication
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.binding.FragmentProfileSummaryBinding
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode
import com.zendatia.mobile.android.common.base.ProgressLoader
import com.zendatia.mobile.android.common.base.ScreenFragment
import com.zendatia.mobile.android.common.result.LoadResult
import com.zendatia.mobile.android.common.rest.model.ErrorResponse
import com.zendatia.mobile.android.common.rest.model.User
import com.zendatia.mobile.android.profile.SignUpView
import com.zendatia.mobile.android.profile.load.UserLoader
import com.zendatia.mobile.android.profile.presenter.ProfileSummaryPresenter
import com.zendatia.mobile.android.training.controller.TrainingActivity
import com.zendatia.mobile.android.training.model.TrainingSource

class ProfileSummaryFragment : ScreenFragment<SignUpView>(), LoaderManager.LoaderCallbacks<LoadResult> {
    private lateinit var binding: FragmentProfileSummaryBinding
    private lateinit var viewModel: ProfileSummaryPresenter
    private var cache: MutableMap<Any, Any>? = null

    /**
     * Returns true, which blocks the back action and shows an in-progress toast, whenever the
     * presenter's canRetry reports true.
     */
    override fun isBackHandled(): Boolean {
        val isLoading = viewModel.canRetry()
        if (isLoading) {
            showToast(getString(R.string.common_action_in_progress_state))
        }
        return isLoading
    }

    /**
     * Loading is switched on before the result is applied and off afterwards. Status 2 goes to
     * showResult, 3 shows the error and 1 carries a User.
     */
    override fun onLoaded(data: LoadResult) {
        viewModel.setLoading(true)
        binding.invalidateAll()
        // what to do depending on the result:
        when {
            data.status == 2 -> {
                showResult(data)
            }
            data.status == 3 -> {
                showMessage(data.error)
            }
            data.status == 1 -> {
                val user = data.data as User
                // The fetched user is synced and saved through storage and the rest client before
                // the presenter shows it.
                User.syncAndSave(storage, restClient, user)
                viewModel.showUser(user)
            }
        }

        // Read-only mode is recomputed from storage after every result, whatever its status.
        viewModel.setReadOnly(storage.isRentingOrJustAfterRented)
        viewModel.setLoading(false)
    }

    override fun onConnectionAvailable() {
        super.onConnectionAvailable()
        // restartLoader discards any previous loader for this id and starts a new one, so a
        // regained connection triggers a fresh request.
        loaderManager.restartLoader(loaderId, null, this)
    }

    fun deliverResult(loader: Loader<LoadResult>, data: LoadResult) {
        postLoadState(data)
    }

    fun clearCache() {
        if (cache != null) {
            cache!!.clear()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        listener.setToolbarStyle(ToolbarButtonMode.MENU)
        listener.showNotice(getString(R.string.screen_profile_profile_summary_title))

        // The cached user is shown first. initLoader then reuses an existing loader for this id,
        // or creates one through onCreateLoader.
        val user = storage.user
        viewModel.showUser(user)
        val loader = loaderManager.initLoader(loaderId, null, this)
        if (loader is ProgressLoader) {
            val progressLoader = loader as ProgressLoader?
            if (progressLoader!!.isStarted && progressLoader.isLoading) {
                viewModel.setLoading(true)
                binding.invalidateAll()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.initialize(savedInstanceState, "PROFILE_SUMMARY")
        viewModel = ProfileSummaryPresenter(context!!,
                storage.isRentingOrJustAfterRented,
                AppApplication.getInstance().authClient,
                this::notifyUser, { page ->
            loaderManager.destroyLoader(loaderId)
            // Destroying the loader first means onStart finds none on return and fetches again.
            // "QUIZ" and "SAFETY_VIDEO" pages open the training screen marked as started from the
            // profile, and every other page is dispatched as an event.
            when {
                page.key == "QUIZ" ||
                        page.key == "SAFETY_VIDEO" ->
                    TrainingActivity.start(activity!!, page.key, TrainingSource.FROM_PROFILE)
                else -> dispatchEvent(page)
            }
        })
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<LoadResult> {
        // Creating a loader puts the layout into its loading state before the fetch begins.
        viewModel.setLoading(true)
        binding.invalidateAll()
        return UserLoader(activity, storage, restClient) as Loader<LoadResult>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentProfileSummaryBinding.inflate(inflater)
        binding.profile = viewModel
        viewModel.onPause()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Presenter subscriptions and the cache are released with the view; clearCache does
        // nothing while the cache is null.
        viewModel.clearDisposables()
        clearCache()
    }

    override fun onLoadFinished(loader: Loader<LoadResult>, data: LoadResult) {
        deliverResult(loader, data)
    }

    override fun onLoaderReset(loader: Loader<LoadResult>) {

    }

    override fun onPause() {
        super.onPause()
        viewModel.clearPauseDisposables()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onStart() {
        super.onStart()
        val loader = loaderManager.getLoader<LoadResult>(loaderId)
        // No loader exists here on first start or after the navigation callback destroyed it. In
        // that case the stored user is shown again and a new fetch begins.
        if (loader == null) {
            val user = storage.user
            viewModel.showUser(user)

            loaderManager.restartLoader(loaderId, null, this)
        }
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    /**
     * Wraps a string resource in an ErrorResponse titled as information so that it can reuse
     * showMessage. Any failure, such as a null context, is only logged.
     */
    fun notifyUser(messageId: Int) {
        try {
            val response = ErrorResponse()
            response.userTitle = context!!.getString(R.string.common_content_information)
            response.userMsg = context!!.getString(messageId)
            showMessage(response)
        } catch (error: Exception) {
            com.orhanobut.logger.Logger.e(error, "Change password")
        }

    }

    companion object {
        private const val LOADER_ID = 1
        private val loaderId: Int
            get() = LOADER_ID
    }
}
