package online.drasavel.sdk.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateTimeUtilsSDK {

    private const val TIME_DATE_FORMAT = "yyyyMMddHHmmss"
    /**
     * yyyyMMddHHmmss
     */
    fun formatTimeToNumber(date: Date): String {
        // Output is fourteen ASCII digits, year down to seconds, in the device's default time zone,
        // and is used as dateTime in the signatures.
        return SimpleDateFormat(TIME_DATE_FORMAT, Locale.US).format(date.time)
    }

}
