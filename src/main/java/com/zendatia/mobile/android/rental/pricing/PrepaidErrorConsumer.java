package com.zendatia.mobile.android.rental.pricing;

import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.utils.ErrorMapper;

import io.reactivex.functions.Consumer;

final class PrepaidErrorConsumer<T> implements Consumer {
	final LoadResult result;

	PrepaidErrorConsumer(LoadResult result) {
		this.result = result;
	}

	/**
	 * Turns the error into a readable message and stores it as the message with status 2.
	 */
	public final void onTopUpsError(Throwable e) {
		String errorMessage = ErrorMapper.toErrorInfo(e).message;
		this.result.setStatus(2);
		this.result.setMessage(errorMessage);
	}

	@Override
	public void accept(Object t) {
		this.onTopUpsError((Throwable) t);
	}
}
