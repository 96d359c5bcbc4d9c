/*
 * Wraps a PromotionService as a one-argument function for the full-list presenter: invoking it
 * casts the argument to TabArgs and calls the service's showDialog, while the reflection members
 * name the target openPage.
 */
package com.zendatia.mobile.android.advertisement.controller;

import com.zendatia.mobile.android.advertisement.PromotionService;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Function reference to {@link PromotionService#openPage}.
 */
final class OpenPageFunction extends FunctionReference implements Function1 {
    /**
     * A value that is not a TabArgs throws ClassCastException; the return value is Unit.
     */
    public Object invoke(Object page) {
        this.openPage((TabArgs)page);
        return Unit.INSTANCE;
    }

    public final void openPage(TabArgs page) {
        ((PromotionService)this.receiver).showDialog(page);
    }

    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PromotionService.class);
    }

    public final String getName() {
        return "openPage";
    }

    public final String getSignature() {
        return "openPage(Lcom/zendatia/mobile/android/core/navigation/TabArgs;)V";
    }

    /**
     * The service is captured once as the receiver, so a later change to the fragment's listener
     * goes unseen.
     */
    OpenPageFunction(PromotionService promotionService) {
        super(1, promotionService);
    }
}
