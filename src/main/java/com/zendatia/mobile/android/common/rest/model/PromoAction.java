/*
 * The two kinds of promotion interaction: a click or a carousel.
 */
package com.zendatia.mobile.android.common.rest.model;

public enum PromoAction {
    click, carousel
}
