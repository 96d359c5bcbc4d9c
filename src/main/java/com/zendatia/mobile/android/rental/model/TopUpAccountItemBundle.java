/*
 * A prepaid top-up paired with selected and enabled flags, where only selected can change after
 * construction. equals and hashCode include both flags, so calling setSelected changes an
 * instance's equality and hash.
 */
package com.zendatia.mobile.android.rental.model;

import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;

import kotlin.jvm.internal.Intrinsics;

public final class TopUpAccountItemBundle
{
    private final PrepaidTopUp prepaid;
    private boolean selected;
    private boolean enabled;

    public TopUpAccountItemBundle(PrepaidTopUp prepaid, boolean selected, boolean enabled) {
        this.prepaid = prepaid;
        this.selected = selected;
        this.enabled = enabled;
    }

    public final PrepaidTopUp getPrepaid() {
        return prepaid;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public boolean equals(Object o) {
        boolean result;
        if (this != o) {
            if (o instanceof TopUpAccountItemBundle) {
                TopUpAccountItemBundle topUpAccountItemBundle = (TopUpAccountItemBundle)o;
                // The top-up must match under Intrinsics.areEqual, where two nulls are equal, and
                // both flags must match.
                if (Intrinsics.areEqual(prepaid, topUpAccountItemBundle.prepaid) && selected == topUpAccountItemBundle.selected && enabled == topUpAccountItemBundle.enabled) {
                    result = true;
                    return result;
                }
            }

            result = false;
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public int hashCode() {
        PrepaidTopUp prepaidTopUp = this.prepaid;
        // The hash is (h(prepaid)*31 + selected)*31 + enabled, with each flag as 1 or 0 and a null
        // top-up as 0. For example, a null top-up that is selected and not enabled gives (0 +
        // 1)*31 + 0 = 31, while not selected but enabled gives 1.
        int result = (prepaidTopUp != null)?prepaidTopUp.hashCode():0;
        result *= 31;
        int flag;
        flag = (this.selected)?1:0;

        result = (flag + result) * 31;
        flag = (this.enabled)?1:0;

        return flag + result;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TopUpAccountItemBundle(prepaid=").append(this.prepaid).append(", selected=").append(this.selected).append(", enabled=").append(this.enabled).append(")");
        return sb.toString();
    }
}
