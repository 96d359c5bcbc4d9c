/*
 * RxJava error consumer that marks a LoadResult as failed with status 2 and stores both the
 * ErrorInfo from ErrorMapper and that info's message.
 */
package com.zendatia.mobile.android.rental.pricing;

import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.utils.ErrorMapper;

import io.reactivex.functions.Consumer;

final class HistoryErrorHandler<T> implements Consumer<Throwable> {
    final LoadResult result;

    HistoryErrorHandler(
            LoadResult result) {
        this.result = result;
    }

    public final void onError(Throwable err) {
        this.result.setStatus(2);
        // Unlike ErrorHandler and UserErrorHandler, this handler also keeps the structured error
        // through setError.
        this.result.setError(ErrorMapper.toErrorInfo(err));
        String m = ErrorMapper.toErrorInfo(err).message;
        this.result.setMessage(m);
    }

    @Override
    public void accept(Throwable err) {
        onError(err);
    }
}
