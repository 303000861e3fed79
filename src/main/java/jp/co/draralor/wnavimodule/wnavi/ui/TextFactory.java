/*
 * Static helpers that turn route, station-service and search data into display strings, mostly by
 * filling Android string resources with values from arrays, Calendars and ints.
 * createDepartArriveTime builds on createTime, and the string overload of createSearchDatetime
 * parses its input and delegates to the Calendar overload. The locker and toilet builders append
 * fragments and then cut off the final character.
 */
package jp.co.draralor.wnavimodule.wnavi.ui;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.wnavimodule.R;

public class TextFactory {

    /**
     * One shared parser for "yyyy-MM-dd HH:mm" text. Locale.ROOT keeps the parsing independent of
     * the device locale.
     */
    private static final SimpleDateFormat SEARCHED_DATETIME_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);

    /**
     * True when both calendars fall on the same year, month and day, ignoring the time of day.
     * Each field is read in its own calendar's time zone.
     */
    private static boolean compareDates(Calendar c1, Calendar c2) {
        int year1 = c1.get(Calendar.YEAR);
        int year2 = c2.get(Calendar.YEAR);

        if (year1 != year2) {
            return false;
        }

        int month1 = c1.get(Calendar.MONTH);
        int month2 = c2.get(Calendar.MONTH);

        if (month1 != month2) {
            return false;
        }

        int dayOfMonth1 = c1.get(Calendar.DAY_OF_MONTH);
        int dayOfMonth2 = c2.get(Calendar.DAY_OF_MONTH);

        return dayOfMonth1 == dayOfMonth2;
    }

    /**
     * Expects at least three entries, with [0] and [1] as four-digit times such as "0930", which
     * becomes "09:30". A null array gives an empty string.
     */
    public static String createBusinessHours(Context context, String[] businessHours) {
        String builder = "";

        if (businessHours == null) {
            return builder;
        }

        // The formatted hours need both times. If either one is null, only the note in [2] can
        // appear.
        if (businessHours[0] != null && businessHours[1] != null) {
            String departureTime = new StringBuilder().append(businessHours[0], 0, 2)
                    .append(":").append(businessHours[0].substring(2, 4)).toString();
            String arrivalTime = new StringBuilder().append(businessHours[1], 0, 2)
                    .append(":").append(businessHours[1].substring(2, 4)).toString();
            int resId = R.string.route_summary;
            builder = context.getString(resId, departureTime, arrivalTime);
        }

        if (businessHours[2] != null) {
            // A space after ":00" or ":30" becomes a line break, and each "~" becomes a wave dash
            // with spaces around it, so "9:00 10:30" turns into "9:00" and "10:30" on two lines.
            String cautionWarning = businessHours[2]
                    .replaceAll(":00 ", ":00\n")
                    .replaceAll(":30 ", ":30\n")
                    .replaceAll("~", " \u301c ");

            if (builder.equals("")) {
                builder = builder + cautionWarning;
            } else {
                // When the hours were already written, the note goes on its own line after a
                // reference mark.
                builder = builder + "\n\u203b" + cautionWarning;
            }
        }

        return builder;
    }

    /**
     * A charge of zero or less gives an empty string.
     */
    public static String createCharge(Context context, int charge) {
        return charge > 0 ? context.getString(R.string.charge, charge) : "";
    }

    public static String createDepartArriveTime(Context context,
                                                Calendar departureCalendar,
                                                int departType,
                                                Calendar arrivalCalendar,
                                                int arriveType,
                                                boolean hasArriveBeforeText) {
        // The departure always uses the long datetime format. The arrival uses the short one when
        // it falls on the same day as the departure.
        final boolean sameDate = compareDates(departureCalendar, arrivalCalendar);
        String departureTimeText = createTime(context, departureCalendar, departType, true);
        String arrivalTimeText = createTime(context, arrivalCalendar, arriveType, !sameDate);
        return context.getString(R.string.time_summary, departureTimeText, arrivalTimeText);
    }

    /**
     * details holds four count/size pairs in the order extra large, large, medium, small, and a
     * pair is formatted only when its count is non-zero. The last character of the joined text is
     * cut off. If every count is zero, the empty string makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public static String createLockerCount(Context context, int[] details) {
        String builder = "";
        int count;
        int size;
        if ((count = details[0]) != 0) {
            size = details[1];
            builder = context.getString(R.string.services_label_type_extra_large, count, size);
        }
        if ((count = details[2]) != 0) {
            size = details[3];
            builder = new StringBuilder(builder).append(context.getString(R.string.services_label_type_large, count, size)).toString();
        }
        if ((count = details[4]) != 0) {
            size = details[5];
            builder = new StringBuilder(builder).append(context.getString(R.string.services_label_type_medium, count, size)).toString();
        }
        if ((count = details[6]) != 0) {
            size = details[7];
            builder = new StringBuilder(builder).append(context.getString(R.string.services_label_type_small, count, size)).toString();
        }
        return builder.substring(0, builder.length() - 1);
    }

    public static String createRequiredTime(Context context,
                                            int requiredTime,
                                            String lineName) {
        String lineNameText = (lineName == null) ? "" : lineName;

        String requiredTimeBuilder = "";
        // Zero is formatted directly as zero minutes, because the split below would leave both
        // parts empty.
        if (requiredTime == 0) {
            requiredTimeBuilder = context.getString(R.string.required_minutes, requiredTime);
        } else {
            // The minutes are split into hours and a remainder: 135 gives 2 and 15.
            int hours = requiredTime / 60;
            int minutes = requiredTime % 60;

            if (hours > 0) {
                // lineNameText is a format argument of the hours text only, so it does not appear
                // when the time is under an hour.
                requiredTimeBuilder = context.getString(R.string.required_hours, hours, lineNameText);
            }

            if (minutes > 0) {
                requiredTimeBuilder = new StringBuilder(requiredTimeBuilder).append(context.getString(R.string.required_minutes, minutes)).toString();
            } else if (!lineNameText.equals("")) {
                // With whole hours and a line name, the last character of the hours text is cut
                // off.
                requiredTimeBuilder = requiredTimeBuilder.substring(0, requiredTimeBuilder.length() - 1);
            }
        }

        return requiredTimeBuilder;
    }

    public static String createRequiredTimeWithBrackets(Context context,
                                                        int requiredTime,
                                                        String lineName) {
        return " (" + createRequiredTime(context, requiredTime, lineName) + ")";
    }

    /**
     * Any failure is caught and yields an empty string. This includes text that does not match the
     * pattern, a non-numeric type and null input.
     */
    public static String createSearchDatetime(Context context,
                                              String datetimeText,
                                              String dateTypeText) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(SEARCHED_DATETIME_FORMAT.parse(datetimeText));
            return createSearchDatetime(context, calendar, Integer.parseInt(dateTypeText));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Types 0 and 1 are depart and arrive, and types 2 and 3 are first departure and last arrival
     * with the date-only resource. Any other value falls back to depart.
     */
    public static String createSearchDatetime(Context context,
                                              Calendar calendar,
                                              int dateType) {
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        int resId;
        String dateTypeText;

        switch (dateType) {
            case 0 :
                // A depart search at exactly 04:00 is shown as first departure with the date only.
                if (hourOfDay == 4 && minutes == 0) {
                    resId = R.string.route_date;
                    dateTypeText = context.getString(R.string.route_datetime_label_first_departure);
                } else {
                    resId = R.string.route_datetime;
                    dateTypeText = context.getString(R.string.route_datetime_label_depart);
                }
                break;

            case 1 :
                // An arrive search at exactly 03:59 is shown as last arrival with the date only.
                if (hourOfDay == 3 && minutes == 59) {
                    resId = R.string.route_date;
                    dateTypeText = context.getString(R.string.route_datetime_label_last_arrival);
                } else {
                    resId = R.string.route_datetime;
                    dateTypeText = context.getString(R.string.route_datetime_label_arrive);
                }
                break;

            case 2 :
                resId = R.string.route_date;
                dateTypeText = context.getString(R.string.route_datetime_label_first_departure);
                break;

            case 3 :
                resId = R.string.route_date;
                dateTypeText = context.getString(R.string.route_datetime_label_last_arrival);
                break;

            default:
                resId = R.string.route_datetime;
                dateTypeText = context.getString(R.string.route_datetime_label_depart);
        }

        // The Calendar itself is the format argument, so any date/time conversions in the resource
        // read their fields from it.
        return context.getString(resId, calendar, dateTypeText);
    }

    public static String createTime(Context context,
                                    Calendar calendar,
                                    int type,
                                    boolean isArrivalTime) {
        String timeText;
        // Type 2 ignores the calendar and shows the no-timetable text. Type 1 wraps the formatted
        // time in the estimated-time text, and other types show it plain.
        if (type == 2) {
            timeText = context.getString(R.string.transit_route_no_timetable);
        } else {
            // isArrivalTime true selects the long format and false the short one.
            timeText = isArrivalTime ? context.getString(R.string.long_datetime, calendar)
                    : context.getString(R.string.short_datetime, calendar);
            if (type == 1) {
                timeText = context.getString(R.string.transit_route_estimated_time, timeText);
            }
        }
        return timeText;
    }

    /**
     * details holds eight counts: [0]-[3] for the male group, [4]-[6] for the female group and [7]
     * for the multipurpose line. Each group with a non-zero count adds a label, its non-zero
     * entries and a newline, and the trailing newline is then removed. All-zero input makes
     * substring throw StringIndexOutOfBoundsException.
     */
    public static String createToiletCount(Context context, int[] details) {
        String builder = "";
        if (details[0] != 0 || details[1] != 0 || details[2] != 0 || details[3] != 0) {
            builder = context.getString(R.string.services_label_type_male);
            if (details[0] != 0) {
                builder = new StringBuilder(builder).append(context.getString(R.string.services_label_small, details[0], "  ")).toString();
            }
            if (details[1] != 0) {
                builder = new StringBuilder(builder).append(context.getString(R.string.services_label_japanese, details[1], "  ")).toString();
            }
            if (details[2] != 0) {
                builder = new StringBuilder(builder).append(context.getString(R.string.services_label_western, details[2], "  ")).toString();
            }
            if (details[3] != 0) {
                builder = new StringBuilder(builder).append(context.getString(R.string.services_label_multi, details[3])).toString();
            }
            builder = builder + "\n";
        }
        if (details[4] != 0 || details[5] != 0 || details[6] != 0) {
            builder = new StringBuilder(builder).append(context.getString(R.string.services_label_type_female)).toString();
            if (details[4] != 0) {
                builder = new StringBuilder(builder).append(context.getString(R.string.services_label_japanese, details[4], "  ")).toString();
            }
            if (details[5] != 0) {
                builder
                        = new StringBuilder(builder).append(context.getString(R.string.services_label_western, details[5], "  ")).toString();
            }
            if (details[6] != 0) {
                builder = new StringBuilder(builder).append(context.getString(R.string.services_label_multi, details[6])).toString();
            }
            builder = builder + "\n";
        }
        if (details[7] != 0) {
            builder = new StringBuilder(builder).append(context.getString(R.string.services_label_type_multi)).toString();
            builder = new StringBuilder(builder).append(details[7]).toString();
            builder = builder + "\n";
        }
        return builder.substring(0, builder.length() - 1);
    }

    /**
     * Keeps the first start characters and the last end characters around four asterisks:
     * "123456789" with 2 and 3 gives "12****789". Each of start and end must lie between 0 and the
     * text's length.
     */
    public static String mask(String text, int start, int end) {
        int length = text.length();
        return String.format("%s****%s", text.substring(0, start), text.substring(length - end, length));
    }
}
