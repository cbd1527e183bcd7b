/*
 * Turns a delivery type, a date, a minute estimate and an optional zone into the text, icon and
 * info category that a delivery-time view shows.
 */
package delivery

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import order.DeliveryData.DeliveryType
import ru.lifemart.android.R

/**
 * [date]: the nearest delivery or pickup; [time]: the expected delivery in minutes, 0 when not
 * given; [timeZone]: the zone to show the date in, null for the device's.
 */
class DeliveryTimeInfo(
    private val type: DeliveryType,
    private val date: Date,
    private val time: Int,
    private val timeZone: String?
) {

    enum class InfoType { SELF_REGULAR, UNKNOWN, DELIVERY_REGULAR, DELIVERY_CLOSED, DELIVERY_HIGH_LOAD }

    /** Day, month and time of day, for example "16 December, 14:30". */
    fun buildText(context: Context): String {
        // Builds a new formatter on every call. The month names follow the first locale of the
        // configuration, so an English locale gives "16 December, 17:30".
        val format = SimpleDateFormat("d MMMM, HH:mm", ConfigurationCompat.getLocales(context.resources.configuration)[0])
        // With null, the formatter keeps the device's default zone. An unknown zone ID makes
        // TimeZone fall back to GMT.
        timeZone?.let { format.timeZone = TimeZone.getTimeZone(it) }
        return format.format(date)
    }

    fun buildIcon(context: Context): Drawable? = ContextCompat.getDrawable(
        context,
        if (type == DeliveryType.SELF) R.drawable.ic_self_pickup else R.drawable.ic_delivery
    )

    /**
     * Self pickup ignores time. For delivery, 0 gives CLOSED, 90 gives REGULAR and 91 gives
     * HIGH_LOAD, so exactly 90 minutes still counts as regular.
     */
    fun infoType(): InfoType = when {
        type == DeliveryType.SELF -> InfoType.SELF_REGULAR
        time == 0 -> InfoType.DELIVERY_CLOSED
        time > 90 -> InfoType.DELIVERY_HIGH_LOAD
        else -> InfoType.DELIVERY_REGULAR
    }
}
