/*
 * Builds a warning text from a usage period. The effective duration in milliseconds is split into
 * days, hours, minutes and seconds. Each non-zero day, hour and minute part is rendered with a
 * plural resource, and the parts are joined with commas. The result is put into a disclaimer
 * string together with the expiry date, which is shown in short date and time style.
 */
package com.belsavik.justride.sdk.ui.features.universalticket.components

import android.content.res.Resources

import com.belsavik.justride.sdk.R
import com.belsavik.justride.sdk.helpers.TimeDurationUtils
import com.belsavik.justride.sdk.models.ticket.UsagePeriodInfo

import java.text.DateFormat
import java.util.Date

private val timeDurationUtils = TimeDurationUtils()

/**
 * Get the duration warning text, made of the effective duration and the expiry date.
 */
internal fun UsagePeriodInfo.getDurationWarningText(
    resources: Resources
): String {
    val effectiveDuration = effectiveDurationMillis
    val days = timeDurationUtils.getDaysFromMilliseconds(effectiveDuration)
    val hours = timeDurationUtils.getHoursFromMillisecondsThatAreNotADay(effectiveDuration)
    val minutes = timeDurationUtils.getMinutesFromMillisecondsThatAreNotAnHour(effectiveDuration)
    val seconds = timeDurationUtils.getSecondsFromMillisecondsThatAreNotAMinute(effectiveDuration)
    val separator = ", "

    // Days
    var durationText = ""
    if (days > 0) {
        durationText += resources.getQuantityString(
            R.plurals.com_belsavik_justride_sdk_days,
            days,
            days
        )
        // A separator is added only when an hour or minute part will follow. For example, with
        // days=2, hours=0 and minutes=5, the text is the days part, ", ", then the minutes part,
        // with no trailing comma.
        durationText += if (minutes > 0 || hours > 0) {
            separator
        } else {
            ""
        }
    }

    // Hours
    if (hours > 0) {
        durationText += resources.getQuantityString(
            R.plurals.com_belsavik_justride_sdk_hours,
            hours,
            hours
        )
        durationText += if (minutes > 0) {
            separator
        } else {
            ""
        }
    }

    // Minutes
    if (minutes > 0) {
        durationText += resources.getQuantityString(
            R.plurals.com_belsavik_justride_sdk_minutes,
            minutes,
            minutes
        )
    }

    // When below a minute just display "a few seconds"
    if (seconds > 0 && days == 0 && hours == 0 && minutes == 0) {
        durationText = resources.getString(R.string.com_belsavik_justride_sdk_a_few_seconds)
    }

    // If every part is zero, durationText stays empty and the disclaimer is formatted with an
    // empty duration.
    return resources.getString(
        R.string.com_belsavik_justride_sdk_ticket_effective_duration_disclaimer,
        durationText,
        expiryDate.formatDateTime()
    )
}

private fun Date.formatDateTime(): String {
    return dateTimeFormat.format(this)
}

/**
 * This is a getter, so each read creates a new formatter for the current default locale instead of
 * sharing one instance.
 */
private val dateTimeFormat: DateFormat
    get() {
        return DateFormat.getDateTimeInstance(
            DateFormat.SHORT,
            DateFormat.SHORT
        )
    }
