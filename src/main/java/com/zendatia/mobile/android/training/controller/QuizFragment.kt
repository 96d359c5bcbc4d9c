/*
 * Runs a quiz screen: a loader fetches the quiz steps for QuizPresenter, asset videos play on a
 * SurfaceView through ExoPlayer, and the quiz result is sent to the server. Surface availability
 * and the file the presenter wants played are each pushed into a BehaviorSubject. While resumed,
 * combineLatest pairs the two so that a renderer is built when both are present and released when
 * either is cleared. Submitting caches the REST observable under a key, so that a fragment
 * resuming mid-request can subscribe to it again. QuizObserver saves the returned user, drops the
 * cached request and then navigates.
 */
package com.zendatia.mobile.android.training.controller

import android.media.MediaCodec
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.LoaderManager
import android.support.v4.content.Loader
import android.view.LayoutInflater
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer.ExoPlayer
import com.google.android.exoplayer.ExoPlaybackException
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer
import com.google.android.exoplayer.MediaCodecSelector
import com.google.android.exoplayer.MediaCodecTrackRenderer.DecoderInitializationException
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer
import com.google.android.exoplayer.extractor.ExtractorSampleSource
import com.google.android.exoplayer.upstream.AssetDataSource
import com.google.android.exoplayer.upstream.DefaultAllocator
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.binding.FragmentQuizBinding
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode
import com.zendatia.mobile.android.common.base.ProgressLoader
import com.zendatia.mobile.android.common.base.ScreenFragment
import com.zendatia.mobile.android.common.result.LoadResult
import com.zendatia.mobile.android.common.data.Resource
import com.zendatia.mobile.android.common.data.ResourceState
import com.zendatia.mobile.android.common.rest.model.User
import com.zendatia.mobile.android.common.utils.ErrorMapper
import com.zendatia.mobile.android.core.navigation.TabArgs
import com.zendatia.mobile.android.training.TrainingState
import com.zendatia.mobile.android.training.loader.QuizLoader
import com.zendatia.mobile.android.training.model.QuizBundle
import com.zendatia.mobile.android.training.model.QuizStep
import com.zendatia.mobile.android.training.quiz.QuizPresenter
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.BehaviorSubject
import org.parceler.Parcels

class QuizFragment : ScreenFragment<TrainingState>(),
    LoaderManager.LoaderCallbacks<LoadResult>,
    SurfaceHolder.Callback,
    ExoPlayer.Listener,
    MediaCodecVideoTrackRenderer.EventListener
{

    companion object Keys {
        /**
         * Shared key for the pending markQuizSolved observable in restClient; submitQuiz stores
         * it, onResume looks it up and QuizObserver removes it.
         */
        private const val observableUpdateKey = "OBSERVABLE_UPDATE_USER_QUIZ"
        private const val loaderId = 1
        /**
         * The allocator hands out 64 KiB segments; with 256 of them the sample source gets a
         * buffer target of 65536 * 256 = 16,777,216 bytes.
         */
        private const val bufferSegmentSize = 64 * 1024
        private const val bufferSegmentCount = 256
    }

    private lateinit var viewModel: QuizPresenter

    private lateinit var binding: FragmentQuizBinding

    // Created in onCreateView and released in onDestroyView, so every use goes through a safe
    // call.
    private var player: ExoPlayer? = null

    // Video renderer currently holding the surface; releasePlayer only acts while this is
    // non-null.
    private var activeSource: MediaCodecVideoTrackRenderer? = null

    // Renderer events are posted through this handler, on the thread that constructed the
    // fragment.
    private val handler = Handler()

    // A BehaviorSubject replays its latest value, so the combineLatest subscription made in
    // onResume sees the current surface state at once.
    private val surfaceSubject: BehaviorSubject<Resource<SurfaceHolder>> =
        BehaviorSubject.create()

    // FILLED with an asset name while a movie should play, EMPTY after stopQuizMovie.
    private val fileNameSubject: BehaviorSubject<Resource<String>>
            = BehaviorSubject.create<Resource<String>>()

    // this method could be also expressed as function:
    //  (SurfaceHolder, String) -> MediaCodecVideoTrackRenderer
    private fun createPlayer(
            holder: SurfaceHolder,
            fileName: String
    ): MediaCodecVideoTrackRenderer {
        val dataSource = AssetDataSource(context)
        val uri = Uri.parse("asset:///${fileName}")
        val allocator = DefaultAllocator(bufferSegmentSize)
        val sampleSource = ExtractorSampleSource(
                uri,
                dataSource,
                allocator,
                bufferSegmentSize * bufferSegmentCount)
        // Passing this fragment with the handler routes size changes to onVideoSizeChanged.
        val videoTrackRenderer = MediaCodecVideoTrackRenderer(
                context,
                sampleSource,
                MediaCodecSelector.DEFAULT,
                MediaCodecVideoTrackRenderer.VIDEO_SCALING_MODE_SCALE_TO_FIT,
                0,
                handler,
                this,
                0)
        // Audio reads from the same sampleSource, so both tracks come from one extraction of the
        // file.
        val audioTrackRenderer = MediaCodecAudioTrackRenderer(
                sampleSource,
                MediaCodecSelector.DEFAULT)

        // Two renderers are prepared, matching the renderer count of 2 passed to
        // ExoPlayer.Factory.newInstance.
        player?.prepare(videoTrackRenderer, audioTrackRenderer)
        // The surface is attached by message, without blocking, after prepare.
        player?.sendMessage(
                videoTrackRenderer,
                MediaCodecVideoTrackRenderer.MSG_SET_SURFACE,
                holder.surface)
        player?.setPlayWhenReady(true)

        // The caller stores this as activeSource so that releasePlayer can later detach its
        // surface.
        return videoTrackRenderer
    }

    // Loading turns on at subscribe and off on either dispose or terminate, so a disposal in
    // onPause, a completion and an error all clear the indicator.
    private fun <T> trackProgress(observable: Observable<T>)
            = observable
            .doOnSubscribe {
                viewModel.setLoading(true)
            }
            .doOnDispose {
                viewModel.setLoading(false)
            }
            .doOnTerminate {
                viewModel.setLoading(false)
            }

    private fun submitQuiz(solved: Boolean) {
        viewModel.resetFinish()

        val observable = restClient.markQuizSolved(solved)
        // Cached before subscribing, so that if the fragment pauses and its disposables are
        // cleared, onResume can pick up the same request.
        restClient.putCached(observableUpdateKey, observable)

        disposables.add(
                trackProgress(observable)
                        .subscribeWith(QuizObserver())
        )

        // The stored user is updated at once, without waiting for the server;
        // QuizObserver.onComplete later reads this flag to choose the navigation target.
        val user = storage.user
        user.quizSolved = solved
        User.syncAndSave(storage, restClient, user)
    }

    // Called by the presenter through the reference passed in onCreate; this drives the
    // combineLatest pipeline in onResume.
    private fun playQuizMovie(fileName: String)
            = fileNameSubject.onNext(Resource(ResourceState.FILLED, fileName))

    private fun stopQuizMovie()
            = fileNameSubject.onNext(Resource(ResourceState.EMPTY, null))

    private fun releasePlayer() {
        // blockingSendMessage waits until the renderer has dropped the surface, so the surface can
        // then be destroyed. The player is stopped but not released, so it can be prepared again.
        activeSource?.let { source ->
            player?.blockingSendMessage(source, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, null)
            player?.stop()
            activeSource = null
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        listener.setToolbarStyle(ToolbarButtonMode.TITLE_ONLY)
        listener.showNotice(getString(R.string.screen_training_quiz_title))

        val restoredBundle = QuizBundle.restore(savedInstanceState)
        // The presenter starts from the saved bundle when there is one.
        viewModel.onValue(restoredBundle)

        // initLoader reuses a running loader with the same id without calling onCreateLoader
        // again, so the loading state has to be set here instead.
        val loader = loaderManager.initLoader(loaderId, Bundle(), this)
        if (loader is ProgressLoader && loader.isStarted && loader.isLoading) {
            viewModel.showLoading()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.initialize(savedInstanceState, "QUIZ")
        // The presenter receives the two movie callbacks, so only it decides when fileNameSubject
        // changes.
        viewModel = QuizPresenter(context!!, this::playQuizMovie, this::stopQuizMovie)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<LoadResult> {
        viewModel.showLoading()
        return QuizLoader(activity, storage, restClient) as Loader<LoadResult>
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentQuizBinding.inflate(inflater)
                .apply {
                    setQuiz(viewModel)
                }

        // renderer count, minimum buffer and rebuffer times in ms
        player = ExoPlayer.Factory
                .newInstance(2, 1000, 5000)
                .apply {
                    addListener(this@QuizFragment)
                }

        // With this registration, surfaceCreated and surfaceDestroyed feed surfaceSubject.
        binding.surfaceView
                .let { surfaceView ->
                    surfaceView.holder.addCallback(this)
                }

        viewModel.onPause()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The callback is removed before the player is released, so no surface event can reach a
        // released player.
        binding.surfaceView.holder?.removeCallback(this)

        player?.removeListener(this)
        player?.release()

        viewModel.clearDisposables()

        binding.unbind()
    }

    override fun onLoadFinished(loader: Loader<LoadResult>, data: LoadResult) {
        handleLoadResult(loader, data)
    }

    override fun onLoaderReset(loader: Loader<LoadResult>) {
        // intentionally empty
    }

    override fun onPause() {
        super.onPause()

        viewModel.onStop()
        // onResume subscribes again and the replayed surface and file rebuild the renderer.
        releasePlayer()
    }

    override fun onResume() {
        super.onResume()

        viewModel.onStart()

        // combineLatest emits nothing until both subjects have a value, then emits on every
        // change. For example, when the surface is destroyed the pairer yields a null holder and
        // the renderer is released.
        disposables.add(
            Observable.combineLatest(
                   surfaceSubject,
                   fileNameSubject,
                   SurfaceFileNamePairer
           ).subscribe { (holder, fileName ) ->
                activeSource = if (holder == null) {
                    releasePlayer()
                    null
                }
                else if (fileName == null) {
                    releasePlayer()
                    null
                }
                else {
                    createPlayer(holder, fileName)
                }
           }
        )

       // A finished quiz from the presenter triggers submitQuiz with its solved flag.
       disposables.add(
                viewModel
                        .observeQuizFinished()
                        .subscribe { submitQuiz(it) }
        )

        // A non-null result means a submission started before the last pause is still cached, so
        // it is tracked again here.
        val observable = restClient.getCached<User>(observableUpdateKey)
        if (observable != null) {
            disposables.add(
                    trackProgress(observable)
                            .subscribeWith(QuizObserver())
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The presenter's bundle is saved so that onActivityCreated can restore it.
        outState.putParcelable("QUIZ_BUNDLE", Parcels.wrap(viewModel.bundle))
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        viewModel.onResume()
    }

    override fun onStop() {
        super.onStop()
        viewModel.clearPauseDisposables()
    }

    // Interface: SurfaceHolder.Callback
    override fun surfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
    ) {
        // Intentionally empty
    }

    // The surface can now be drawn on, so it is offered to the pipeline.
    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceSubject.onNext(
            Resource(ResourceState.FILLED, holder)
        )
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // EMPTY carries null data, which makes the pipeline release the renderer.
        surfaceSubject.onNext(
            Resource(ResourceState.EMPTY, null)
        )
    }

    // Interface: ExoPlayer.Listener
    override fun onPlayWhenReadyCommitted() {
        // intentionally empty
    }

    // Interface: MediaCodecVideoTrackRenderer.EventListener
    override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
    ) {
        // The pixel aspect ratio is applied to the width. For example, 1920 x 1080 with a ratio of
        // 1.0 gives about 1.78; a height of 0 falls back to 1 so there is no division by zero.
        val ratio = if (height == 0) 1f
            else width * pixelWidthHeightRatio / height
        binding.videoFrame.setAspectRatio(ratio)
    }

    override fun onDroppedFrames(count: Int, elapsedMs: Long) {
        // intentionally empty
    }

    override fun onCryptoError(e: MediaCodec.CryptoException) {
        // intentionally empty
    }

    override fun onDrawnToSurface(surface: Surface) {
        // intentionally empty
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        // intentionally empty
    }

    override fun onDecoderInitializationError(e: DecoderInitializationException) {
        // intentionally empty
    }

    override fun onDecoderInitialized(
            decoderName: String,
            initializedTimestampMs: Long,
            initializationDurationMs: Long
    ) {
        // intentionally empty
    }

    // Once playback ends the position is reset to the start.
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // rewind once playback has ended
        if (playbackState == ExoPlayer.STATE_ENDED) {
            player?.seekTo(0)
            player?.playWhenReady
        }
    }

    // Back is always consumed here; canRetry only chooses which message the toast shows.
    override fun isBackHandled(): Boolean {
        val messageId = if (viewModel.canRetry()) R.string.common_action_in_progress_state
                            else R.string.common_action_back_blocked
        showToast(getString(messageId))
        return true
    }

    private fun handleLoadResult(
            loader: Loader<LoadResult>,
            loadResult: LoadResult
    ) {
        viewModel.showLoading()
        // Any status other than 1, or a step list that turns out empty, shows the error state
        // instead of the steps.
        if (loadResult.status != 1) {
            viewModel.showError()
        } else {
            // This cast is unchecked; a list of another element type would fail later, when its
            // items are used.
            val steps = loadResult.data as List<QuizStep>
            if (steps.isEmpty()) {
                viewModel.showError()
            } else {
                viewModel.setSteps(steps)
            }
        }
    }

    // Reduces each Resource to its data, so EMPTY events become nulls that the onResume subscriber
    // treats as release signals.
    private object SurfaceFileNamePairer
            : BiFunction<Resource<SurfaceHolder>, Resource<String>, Pair<SurfaceHolder?, String?>>
    {

        override fun apply(holder: Resource<SurfaceHolder>, fileName: Resource<String>)
                = pair(holder, fileName)

        fun pair(
                holderEvent: Resource<SurfaceHolder>,
                fileNameEvent: Resource<String>
        ): Pair<SurfaceHolder?, String?> {
            val holder = holderEvent.data
            val fileName = fileNameEvent.data
            return Pair(holder, fileName)
        }
    }

    // Subscribed to the cached markQuizSolved request, either from submitQuiz or again from
    // onResume.
    private inner class QuizObserver: DisposableObserver<User>() {
        override fun onNext(user: User) {
            saveUser(user)
        }

        /**
         * The server's copy of the user replaces the stored one, which may change quizSolved
         * before onComplete reads it.
         */
        private fun saveUser(user: User) {
            User.syncAndSave(storage, restClient, user)
            com.orhanobut.logger.Logger.e(user.toString())
        }

        override fun onComplete() {
            // The cache entry is removed before the disposal check, so a finished request is never
            // resubscribed even when no navigation follows.
            restClient.removeCached(observableUpdateKey)

            if (isDisposed) {
                return
            }

            // The target depends on the stored flag: solved leads to QUIZ_SUCCESS, otherwise to
            // QUIZ_FAIL.
            val navigationTag = if (storage.user.quizSolved) "QUIZ_SUCCESS" else "QUIZ_FAIL"
            val navigationArgs = TabArgs.builder(navigationTag)
                    .setTagAndReuse(null, true)
                    .putBoolean("ROOT_FRAGMENT", listener.isEnabled)
                    .build()
            dispatchEvent(navigationArgs)
        }

        override fun onError(e: Throwable) {
            // On failure the cached request is dropped too, and loading is cleared explicitly
            // before the error message is shown.
            restClient.removeCached(observableUpdateKey)
            viewModel.setLoading(false)
            showMessage(ErrorMapper.toErrorInfo(e))
        }
    }
}
