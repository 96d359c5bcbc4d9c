/*
 * The three values User maps its riding-experience string onto, with UNKNOWN as fallback.
 */
package com.zendatia.mobile.android.common.rest.model;

public enum RidingExperience {
    YES, NO, UNKNOWN
}
