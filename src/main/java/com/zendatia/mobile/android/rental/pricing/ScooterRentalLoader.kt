/*
 * Loads the scooters available for rental at one parking spot. fetchRemote refreshes the stored
 * user and requests the spot's scooters. It then sorts them and keeps those that meet a minimum
 * status and battery level. Each Rx handler writes its outcome into one shared LoadResult, which
 * fetchRemote returns.
 */
package com.zendatia.mobile.android.rental.pricing

import android.content.Context
import com.zendatia.mobile.android.common.base.ProgressLoader
import com.zendatia.mobile.android.common.result.LoadResult
import com.zendatia.mobile.android.common.rest.RestClient
import com.zendatia.mobile.android.common.rest.model.Scooter
import com.zendatia.mobile.android.common.rest.model.ScooterStatus
import com.zendatia.mobile.android.common.rest.model.User
import com.zendatia.mobile.android.common.storage.StorageManager
import com.zendatia.mobile.android.common.utils.ErrorMapper
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import java.util.Arrays

class ScooterRentalLoader(context: Context, storage: StorageManager, restClient: RestClient, private val parkingId: Int, private val minimumBatteryLevel: Int, private val minimumStatus: ScooterStatus) : ProgressLoader(context, storage, restClient) {

    /**
     * A parking id of zero or below skips the fetch.
     */
    override fun shouldFetch(): Boolean {
        return parkingId > 0
    }

    @Throws(InterruptedException::class)
    override fun fetchRemote(): LoadResult {
        val result = LoadResult()

        // The user refresh is independent: its failure is only logged and does not change the
        // result.
        restClient.user
                .subscribe(Consumer { User.syncAndSave(storageManager, restClient, it) }, ErrorLogger)

        restClient.getScooters(parkingId)
                .subscribe(ScooterSuccessHandler(result), ScooterErrorHandler(result))

        if (result.status != 3) {
            // 2 marks a failed scooter request
            if (result.status == 2) {
                return result
            }
            // The safe cast leaves scooters null when data is not a Scooter array, and the result
            // is then returned unfiltered.
            val scooters = result.data as? Array<Scooter>
            if (scooters != null) {
                // Arrays.sort uses the scooters' natural ordering, and the filtered list keeps
                // that order.
                Arrays.sort(scooters)
                // Data is reset to an empty array first because an empty filtered list never
                // reaches ScooterListHandler. The non-empty filter turns that list into an empty
                // Maybe, which only completes.
                result.data = arrayOf<Scooter>()
                // With a minimum battery level of 20, a scooter at 20 is kept and one at 19 is
                // dropped. A status passes when its priority number is no greater than the minimum
                // status's priority.
                Observable.fromArray(*scooters)
                        .filter { scooter -> ScooterStatus.getStatus(scooter.status).priority <= minimumStatus.priority }
                        .filter { scooter -> scooter.batteryLevel >= minimumBatteryLevel }
                        .toList()
                        .filter(NonEmptyListPredicate)
                        .subscribe(ScooterListHandler(result), ScooterListErrorHandler(result))
            }
        }

        return result
    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            com.orhanobut.logger.Logger.e(error, "Get user error")
        }
    }

    private class ScooterSuccessHandler(private val result: LoadResult) : Consumer<Array<Scooter>> {
        override fun accept(scooters: Array<Scooter>) {
            result.status = 1
            result.data = scooters
        }
    }

    private class ScooterErrorHandler(private val result: LoadResult) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            result.status = 2
            result.error = ErrorMapper.toErrorInfo(error)
            result.message = error.message
        }
    }

    private object NonEmptyListPredicate : Predicate<List<Scooter>> {
        override fun test(scooters: List<Scooter>): Boolean {
            return scooters.isNotEmpty()
        }
    }

    private class ScooterListHandler(private val result: LoadResult) : Consumer<List<Scooter>> {
        override fun accept(scooters: List<Scooter>) {
            result.status = 1
            result.data = scooters.toTypedArray()
        }
    }

    private class ScooterListErrorHandler(private val result: LoadResult) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            result.status = 2
            result.error = ErrorMapper.toErrorInfo(error)
            result.message = error.message
        }
    }

    /**
     * The getters expose the two private tag constants to other classes.
     */
    companion object {
        private val PARKING_ID_TAG = "PARKING_ID_TAG"
        private val MINIMUM_BATTERY_LEVEL_TAG = "MINIMUM_BATTERY_LEVEL_TAG"

        val parkingIdTag: String
            get() = PARKING_ID_TAG

        val minimumBatteryLevelTag: String
            get() = MINIMUM_BATTERY_LEVEL_TAG
    }
}
