/*
 * Lists vehicle states, each with a sort priority; Scooter orders vehicles lowest priority first.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.orhanobut.logger.Logger;

public enum ScooterStatus {
    available(0), renting(1), rented(2),
    for_maintenance(3),
    maintenance(4),
    garaged(5),
    archived(6);

    private int priority;

    ScooterStatus(int priority) {
        this.priority = priority;
    }

    public static ScooterStatus getStatus(String name) {
        try {
            // valueOf needs an exact constant name, so any other name, null included, is logged
            // and mapped to archived; callers never get null.
            return ScooterStatus.valueOf(name);
        } catch (Exception e) {
            Logger.e(e, "getStatus");
            return archived;
        }
    }

    public int getPriority(){
        return priority;
    }
}
