/*
 * Holds one promotion action (promotion id, time, type and context) that Gson reads through the
 * SerializedName keys and that is passed between Android components as a Parcelable through the
 * PaperParcel-generated creator. Equality and hashing ignore the time field.
 */
package com.zendatia.mobile.android.common.rest.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import paperparcel.PaperParcel
import paperparcel.PaperParcelable

@PaperParcel
class AdvertisementAction(
        @SerializedName("promotion_id") val promotionId: String,
        @SerializedName("time") val time: Long,
        @SerializedName("type") val type: PromoAction,
        @SerializedName("context") val context: String

): PaperParcelable {
        companion object {
                /**
                 * Exposed as a JvmField so Android finds a static CREATOR field, and it delegates
                 * to the generated PaperParcel creator.
                 */
                @JvmField val CREATOR: Parcelable.Creator<AdvertisementAction> = PaperParcelAdvertisementAction.creator
        }

        // time is not part of equality
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // Comparing javaClass turns down null and any subclass, so only exact
                // AdvertisementAction instances can be equal.
                if (other?.javaClass != javaClass) return false

                other as AdvertisementAction

                if (promotionId != other.promotionId) return false
                if (type != other.type) return false
                if (context != other.context) return false

                return true
        }

        override fun hashCode(): Int {
                // Built from the same three fields that equals compares, so two actions that
                // differ only in time get the same hash and collapse to one entry in a HashSet.
                var result = promotionId.hashCode()
                result = 31 * result + type.hashCode()
                result = 31 * result + context.hashCode()
                return result
        }

        override fun toString(): String {
                return "AdvertisementAction(promotionId=$promotionId, time=$time, type=$type, context=$context)"
        }

}
