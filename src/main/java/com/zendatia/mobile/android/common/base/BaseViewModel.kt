package com.zendatia.mobile.android.common.base

import android.content.Context
import android.databinding.BaseObservable
import android.os.Handler
import android.os.Message
import com.orhanobut.logger.Logger
import com.zendatia.mobile.android.common.utils.StringUtils
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Class contains common logic for implementing ViewModels
 */
abstract class BaseViewModel<in T>(private val appContext: Context) : BaseObservable(){

    /**
     * Cleared only through clearDisposables, separately from pauseDisposables, so subscriptions
     * can be grouped by how long they should live.
     */
    val disposables = CompositeDisposable()
    val pauseDisposables = CompositeDisposable()

    fun getContext(): Context {
        return appContext
    }

    /**
     * Helper method to get a string, or an empty string if the resId passed in is <= 0
     *
     * @param resId resource id
     *
     * @return a string either from the resource file or an empty string
     */
    private fun getStringOrEmpty(resId: Int) : String {
        // Zero or a negative id is taken as no resource and yields an empty string.
        return if (resId > 0) {
            appContext.getString(resId) ?: ""
        } else {
            ""
        }
    }

    /**
     * Calls setLoading(true) on subscription
     * and setLoading(false) on dispose or termination (complete or error)
     */
    protected fun <T> withLoading(observable: Observable<T>): Observable<T> {
        // Both hooks are needed: doOnTerminate misses cancellation by dispose, and doOnDispose
        // misses completion or error.
        return observable
                .doOnSubscribe { setLoading(true) }
                .doOnDispose { setLoading(false)}
                .doOnTerminate {setLoading(false)}
    }

    open fun onValue(value: T) {

    }

    /**
     *  Show or hide loader
     *
     *  @param value true - show loader, false - hide loader
     */
    open fun setLoading(value: Boolean){

    }

    /**
     * Handle incoming error message
     *
     * @param what message code
     * @param errorMessage message text, empty to only signal the error
     *
     * @return whether the message was handled; false by default
     */
    open fun handleErrorMessage(what: Int, errorMessage: String): Boolean {
        return false
    }

    /**
     * Returning true marks the message handled. A non-String obj makes the cast throw, the
     * exception goes to Logger.e, and false is returned.
     */
    private val handler = Handler({ msg ->
        try {
            val what = msg.what
            val errorMessage = msg.obj as String
            handleErrorMessage(what, errorMessage)
        } catch (e: Exception) {
            Logger.e(e, "Error")
            false
        }
    })

    /**
     * Send an empty error message that will set off the error UI indicating there has been an error.
     * Then, delayed, send a message containing the error text to display in the UI.
     */
    fun showMessageDelayed(what: Int, errorMessageId: Int) {
        // Drops any pending text from an earlier call with the same code, so an older message
        // cannot appear after this one.
        handler.removeMessages(what)
        var msg = Message()
        msg.what = what
        msg.obj = ""
        // The empty message goes ahead of everything already queued, so the error state is
        // signalled first.
        handler.sendMessageAtFrontOfQueue(msg)

        val errorMsg = getStringOrEmpty(errorMessageId)
        // With no text, only the empty signal is sent.
        if (!StringUtils.isEmpty(errorMsg)) {
            msg = Message()
            msg.what = what
            msg.obj = errorMsg
            // The text follows 2000 ms (two seconds) after the empty signal.
            handler.sendMessageDelayed(msg, 2000)
        }
    }

    /**
     * Inner activity states
     */
    open fun onResume(){

    }
    open fun onPause(){

    }
    open fun onStart(){

    }
    open fun onStop(){

    }

    /**
     * Helper methods
     */
    open fun clearPauseDisposables(){
        pauseDisposables.clear()
    }
    open fun clearDisposables(){
        disposables.clear()
    }

    /**
     * @return whether a retry is possible; false by default
     */
    open fun canRetry() : Boolean{
        return false
    }
}
