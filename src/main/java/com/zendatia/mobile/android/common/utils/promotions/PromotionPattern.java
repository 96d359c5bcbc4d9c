package com.zendatia.mobile.android.common.utils.promotions;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.TuplesKt;

import java.util.Arrays;
import java.util.Map;

/**
 * Describes how promotion slots are filled in one screen situation: order lists the priority
 * wanted for each slot, and priorityMap ties each priority to the tag whose ads fill it.
 * PatternFactory, exposed as Companion, builds the fixed patterns from zone and parking tags, and
 * priorityOf maps a tag back to its priority. Patterns compare and hash by type alone.
 */
public final class PromotionPattern {

    public static final class PatternFactory {
        /**
         * Shifts types 1 to 3 down to priorities 0 to 2; any other type also yields 0, the same as
         * type 1.
         */
        public final int toPriority(int type) {
            switch (type) {
                case 1:
                    return 0;
                case 2:
                    return 1;
                case 3:
                    return 2;
                default:
                    return 0;
            }
        }

        public final PromotionPattern getEmpty() {
            return PromotionPattern.getEmpty();
        }

        public final PromotionPattern forInZone(String zoneTag) {
            Intrinsics.checkParameterIsNotNull(zoneTag, "zoneTag");
            // The first slot takes the national tag and the next two take the zone tag;
            // forBeyondZone builds the same order and map and differs only in type.
            return new PromotionPattern("TYPE_IN_ZONE",
                    new Integer[]{1, 2, 2},
                    MapsKt.mapOf(
                            TuplesKt.to(1, "map-national-ad"),
                            TuplesKt.to(2, "map-" + zoneTag)
                    ));
        }

        public final PromotionPattern forBeyondZone(String zoneTag) {
            Intrinsics.checkParameterIsNotNull(zoneTag, "zoneTag");
            return new PromotionPattern("TYPE_BEYOND_ZONE",
                    new Integer[]{1, 2, 2},
                    MapsKt.mapOf(
                            TuplesKt.to(1, "map-national-ad"),
                            TuplesKt.to(2, "map-" + zoneTag)
                    ));
        }

        public final PromotionPattern forLocationTurnedOff() {
            return new PromotionPattern("TYPE_LOCATION_TURNED_OFF",
                    new Integer[]{1, 1, 1},
                    MapsKt.mapOf(
                            TuplesKt.to(1, "map-national-ad")
                    ));
        }

        /**
         * Order {2, 3, 2} puts the parking tag between two zone slots; priority 1, the national
         * tag, is in the map but never appears in the order.
         */
        public final PromotionPattern forRentingSummary(String zoneTag, String parkingTag) {
            Intrinsics.checkParameterIsNotNull(zoneTag, "zoneTag");
            Intrinsics.checkParameterIsNotNull(parkingTag, "parkingTag");
            return new PromotionPattern("TYPE_RENTING_SUMMARY",
                    new Integer[]{2, 3, 2},
                    MapsKt.mapOf(
                            TuplesKt.to(1, "rent-summary-national-ad"),
                            TuplesKt.to(2, "rent-summary-" + zoneTag),
                            TuplesKt.to(3, "rent-summary-" + parkingTag)
                    ));
        }

        private PatternFactory() {
        }

        public PatternFactory(DefaultConstructorMarker marker) {
            this();
        }
    }

    private final String type;
    private final Integer[] order;
    private final Map<Integer, String> priorityMap;

    public PromotionPattern(String type, Integer[] order, Map<Integer, String> priorityMap) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(order, "order");
        Intrinsics.checkParameterIsNotNull(priorityMap, "priorityMap");
        this.type = type;
        this.order = order;
        this.priorityMap = priorityMap;
    }

    /**
     * Searches the map's entries in iteration order and returns the first key whose tag matches,
     * or 0 for an unknown tag. For forRentingSummary("A", "P"), the tag "rent-summary-P" gives 3.
     */
    public final int priorityOf(String tag) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        for (Map.Entry<Integer, String> entry : this.priorityMap.entrySet()) {
            if (Intrinsics.areEqual((Object) entry.getValue(), (Object) tag)) {
                return entry.getKey().intValue();
            }
        }
        return 0;
    }

    public final Integer[] getOrder() {
        return this.order;
    }

    public final Map<Integer, String> getPriorityMap() {
        return this.priorityMap;
    }

    /**
     * Only type is compared, so forInZone("a") and forInZone("b") are equal and hash alike even
     * though their maps differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof PromotionPattern) {
            return Intrinsics.areEqual((Object) this.type, (Object) ((PromotionPattern) o).type);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.type.hashCode();
    }

    @Override
    public String toString() {
        return "Pattern(type=" + this.type + ", order=" + Arrays.toString(this.order) + ", priorityMap=" + this.priorityMap + ")";
    }

    public static final PatternFactory Companion = new PatternFactory(null);
    /**
     * A shared pattern with no slots and no tags, so priorityOf returns 0 for every tag.
     */
    private static final PromotionPattern EMPTY = new PromotionPattern("TYPE_EMPTY", new Integer[0], MapsKt.mapOf());

    public static final PromotionPattern getEmpty() {
        return EMPTY;
    }
}
