/*
 * Counts an ad position's shows and clicks for the current day. Each change is saved to MmkvStore
 * under a key that ends with the position name. On creation the saved counts are restored only if
 * the stored time falls on today's calendar day; otherwise both counts start at zero.
 */
package app.ads.model

import ad.loader.AdManager
import app.util.MmkvStore
import java.util.Calendar
import java.util.Date

class AdDailyCounter(val position: AdManager.AdPosition) {
    var showCount: Int = 0
        set(value) {
            field = value
            MmkvStore.put("showNum_${position.name}", field)
        }
    var clickCount: Int = 0
        set(value) {
            field = value
            MmkvStore.put("clickNum_${position.name}", field)
        }
    var lastTime: Long = 0L
        set(value) {
            field = value
            MmkvStore.put("time_${position.name}", field)
        }

    init {
        lastTime = MmkvStore.get("time_${position.name}", 0L)
        val currentTime = System.currentTimeMillis()
        val calendarCurrent = Calendar.getInstance()
        calendarCurrent.setTime(Date(currentTime))
        val calendarLast = Calendar.getInstance()
        calendarLast.setTime(Date(lastTime))
        // Era, year and day-of-year together identify a local calendar day. A time that was never
        // saved reads as 0, which falls in 1970, so a new counter starts from zero.
        if (calendarCurrent[Calendar.ERA] != calendarLast[Calendar.ERA] || calendarCurrent[Calendar.YEAR] != calendarLast[Calendar.YEAR] || calendarCurrent[Calendar.DAY_OF_YEAR] != calendarLast[Calendar.DAY_OF_YEAR]) {
            // The setters also write these zeros back to storage.
            showCount = 0
            clickCount = 0
        }else{
            showCount = MmkvStore.get("showNum_${position.name}", 0)
            clickCount = MmkvStore.get("clickNum_${position.name}", 0)
        }
    }
}
