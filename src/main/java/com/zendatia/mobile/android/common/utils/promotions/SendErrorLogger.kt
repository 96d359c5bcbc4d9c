/*
 * Shared error consumer for RxJava subscriptions that logs a failed advertisement send with a
 * fixed message; the private constructor leaves instance as the only object.
 */
package com.zendatia.mobile.android.common.utils.promotions

import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer

class SendErrorLogger private constructor() : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        logError(error)
    }

    private fun logError(e: Throwable) {
        Logger.e(e, "Send advertisement error")
    }

    companion object {
        val instance : SendErrorLogger = SendErrorLogger()
    }

}
