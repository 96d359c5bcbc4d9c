package com.zendatia.mobile.android.main.map;

import com.zendatia.mobile.android.advertisement.model.AdViewState;
import com.zendatia.mobile.android.common.rest.model.Vehicle;

/**
 * Lookup tables from an enum ordinal to a case number starting at 1. For example, AdViewState.ROOT
 * gives 2 and Vehicle.Type.KICK_SCOOTER gives 2. Constants not set below stay 0.
 */
public final class AdSwitchMaps {
    public static final int[] $SwitchMap$com$zendatia$mobile$android$advertisement$model$AdViewState = new int[AdViewState.values().length];
    public static final int[] $SwitchMap$com$zendatia$mobile$android$common$rest$model$Vehicle$Type;

    public AdSwitchMaps() {
    }

    static {
        $SwitchMap$com$zendatia$mobile$android$advertisement$model$AdViewState[AdViewState.COLLAPSE.ordinal()] = 1;
        $SwitchMap$com$zendatia$mobile$android$advertisement$model$AdViewState[AdViewState.ROOT.ordinal()] = 2;
        $SwitchMap$com$zendatia$mobile$android$advertisement$model$AdViewState[AdViewState.SHOW_MORE.ordinal()] = 3;
        // The table is sized from values(), so new Vehicle.Type constants still fit and read as 0.
        $SwitchMap$com$zendatia$mobile$android$common$rest$model$Vehicle$Type = new int[Vehicle.Type.values().length];
        $SwitchMap$com$zendatia$mobile$android$common$rest$model$Vehicle$Type[Vehicle.Type.SCOOTER.ordinal()] = 1;
        $SwitchMap$com$zendatia$mobile$android$common$rest$model$Vehicle$Type[Vehicle.Type.KICK_SCOOTER.ordinal()] = 2;
    }
}
