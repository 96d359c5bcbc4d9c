/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer, passing each value to it and
 * discarding its return value.
 */
package com.zendatia.mobile.android.rental.pricing;

import io.reactivex.functions.Consumer;

final class LambdaConsumer implements Consumer {
	private final kotlin.jvm.functions.Function1 handler;

	LambdaConsumer(kotlin.jvm.functions.Function1 handler) {
		this.handler = handler;
	}

   @Override
   public final void accept(Object it) {
      this.handler.invoke(it);
   }
}
