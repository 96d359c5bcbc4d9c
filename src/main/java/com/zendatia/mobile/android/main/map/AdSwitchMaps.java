package com.zendatia.mobile.android.main.map;

import com.zendatia.mobile.android.advertisement.model.AdvertisementAction2;
import com.zendatia.mobile.android.common.rest.model.Scooter;

/**
 * Lookup tables from an enum ordinal to a case number starting at 1. For example, AdvertisementAction2.ROOT
 * gives 2 and Scooter.VehicleType.KICK_SCOOTER gives 2. Constants not set below stay 0.
 */
public final class AdSwitchMaps {
    public static final int[] $SwitchMap$com$zendatia$mobile$android$advertisement$model$AdViewState = new int[AdvertisementAction2.values().length];
    public static final int[] $SwitchMap$com$zendatia$mobile$android$common$rest$model$Vehicle$Type;

    public AdSwitchMaps() {
    }

    static {
        $SwitchMap$com$zendatia$mobile$android$advertisement$model$AdViewState[AdvertisementAction2.COLLAPSE.ordinal()] = 1;
        $SwitchMap$com$zendatia$mobile$android$advertisement$model$AdViewState[AdvertisementAction2.ROOT.ordinal()] = 2;
        $SwitchMap$com$zendatia$mobile$android$advertisement$model$AdViewState[AdvertisementAction2.SHOW_MORE.ordinal()] = 3;
        // The table is sized from values(), so new Scooter.VehicleType constants still fit and read as 0.
        $SwitchMap$com$zendatia$mobile$android$common$rest$model$Vehicle$Type = new int[Scooter.VehicleType.values().length];
        $SwitchMap$com$zendatia$mobile$android$common$rest$model$Vehicle$Type[Scooter.VehicleType.SCOOTER.ordinal()] = 1;
        $SwitchMap$com$zendatia$mobile$android$common$rest$model$Vehicle$Type[Scooter.VehicleType.KICK_SCOOTER.ordinal()] = 2;
    }
}
