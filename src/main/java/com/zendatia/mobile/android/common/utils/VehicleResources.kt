/*
 * Maps a vehicle type, battery level and active flag to the colors, drawables and labels that the
 * UI shows. Every function is stateless and reads resources through the given Context, so callers
 * must pass a Context that can resolve this module's R resources. Battery thresholds are inclusive
 * integer ranges, and any level that none of the ranges matches falls through to the last branch.
 */
package com.zendatia.mobile.android.common.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.StringRes
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.text.Spannable
import android.text.SpannableString
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.common.rest.model.Scooter.VehicleType
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter

object VehicleResources{
    /**
     * Capitalizes the first character of each word split on single spaces and lowercases the rest,
     * so "KICK SCOOTERS" becomes "Kick Scooters".
     */
    private fun toTitleCase(givenString: String): String {
        val out = StringBuilder()
        val words = givenString.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (words[0].isNotEmpty()){
            out.append(words[0][0].uppercaseChar() + words[0].substring(1).lowercase())
            for (i in 1..words.size - 1) {
                out.append(" ")
                out.append(words[i][0].uppercaseChar() + words[i].substring(1).lowercase())
            }
        }
        return out.toString()
    }

    fun getBatteryLevelColor(context: Context, batteryLevel: Int, vehicleType: VehicleType): Int {
        // Only levels from 0 to 20 get the low-battery color. Negative levels and levels above 20
        // get black, which all three vehicle branches return.
        return if (20 >= batteryLevel && batteryLevel >= 0){
            ContextCompat.getColor(context, R.color.color_battery_below_20)
        }
        else {
            if (vehicleType == VehicleType.SCOOTER) {
                return ContextCompat.getColor(context, R.color.color_black)
            }
            else if (vehicleType == VehicleType.KICK_SCOOTER){
                return ContextCompat.getColor(context, R.color.color_black)
            }
            else {
                return ContextCompat.getColor(context, R.color.color_black)
            }
        }
    }

    fun getTextColor(context: Context, batteryLevel: Int, vehicleType: VehicleType, active: Boolean): Int {
        // The color depends only on active: gray-middle when inactive and black when active.
        return if (!active) {
            ContextCompat.getColor(context, R.color.color_gray_middle)
        }
        else {
            ContextCompat.getColor(context, R.color.black)
        }
    }

    fun formatCountLabel(context: Context,
                         vehicleType: VehicleType?,
                         @StringRes stringResId: Int,
                         plural: Boolean,
                         titleCase: Boolean): Spannable {
        // A null type returns an empty spannable without reading the template resource.
        if (null == vehicleType) {
            return SpannableString("")
        }
        val count: String = when (vehicleType) {
            VehicleType.SCOOTER -> if (plural) context.getString(R.string.cycles) else context.getString(R.string.cycle)
            VehicleType.KICK_SCOOTER -> if (plural) context.getString(R.string.kick_scooters) else context.getString(R.string.kick_scooter)
            else -> if (plural) context.getString(R.string.cycles) else context.getString(R.string.cycle)
        }

        val title: String = if(titleCase) toTitleCase(count) else count

        // Passes the template string read from stringResId and the chosen label to
        // DescriptionFormatter.fillTemplate, which builds the returned Spannable.
        return DescriptionFormatter().fillTemplate(context.getString(stringResId), title)
    }

    fun parseVehicleType(vehicleType : String) : VehicleType{
        // The !! throws NullPointerException when identify returns null for a string it does not
        // recognize.
        return VehicleType.identify(vehicleType)!!
    }

    fun getBatteryDrawable(context: Context, batteryLevel: Int, vehicleType: VehicleType): Drawable? {
        // The checks run in this order: 0–20 gives the 20 icon, 41–60 the 60 icon, 21–40 the 40
        // icon and 61–80 the 80 icon. Anything else, such as 95 or -1, gets the 100 icon, and 75
        // gets the 80 icon.
        val drawable: VectorDrawableCompat?

        if (20 >= batteryLevel && batteryLevel >= 0) {
            drawable = VectorDrawableCompat.create(context.resources, R.drawable.icon_battery_scooter_20, context.theme)
        }
        else if (41 <= batteryLevel && batteryLevel <= 60) {
            drawable = VectorDrawableCompat.create(context.resources, R.drawable.icon_battery_scooter_60, context.theme)
        }
        else if (21 <= batteryLevel && batteryLevel <= 40) {
            drawable = VectorDrawableCompat.create(context.resources, R.drawable.icon_battery_scooter_40, context.theme)
        }
        else if (61 <= batteryLevel && batteryLevel <= 80) {
            drawable = VectorDrawableCompat.create(context.resources, R.drawable.icon_battery_scooter_80, context.theme)
        } else
            drawable = VectorDrawableCompat.create(context.resources, R.drawable.icon_battery_scooter_100, context.theme)

        // VectorDrawableCompat.create can return null, and that null goes back to the caller.
        if (drawable == null) {
            return null
        } else {
            return drawable.current
        }
    }

    fun getVehicleDrawable(context: Context, batteryLevel: Int, vehicleType: VehicleType, active: Boolean): Drawable {
        // Only KICK_SCOOTER gets the kick-scooter icon, and every other type gets the scooter
        // icon.
        val drawable = if(vehicleType == VehicleType.KICK_SCOOTER) {ContextCompat.getDrawable(context, R.drawable.kickscooter_icon)} else {ContextCompat.getDrawable(context, R.drawable.scooter_icon)}

        // The icon is tinted green when active and gray-middle otherwise. The !! throws if the
        // drawable resource could not be loaded.
        DrawableCompat.setTint(
                drawable!!,
                ContextCompat.getColor(context, if (!active) R.color.color_gray_middle else R.color.color_green)
        )
        return drawable.current
    }
}
