package jp.co.draralor.wnavimodule.libs.comm;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;

/**
 * Hands text, mail, calendar entries and images to other apps. Each share returns 0 when an app
 * was started and -1 when no app takes it.
 */
public class ShareAppUtils {
    private static final String LINE_PACKAGE = "jp.naver.line.android";

    private static int start(Context context, Intent intent) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return 0;
        } catch (ActivityNotFoundException e) {
            return -1;
        }
    }

    private static int choose(Context context, Intent intent) {
        return start(context, Intent.createChooser(intent, null));
    }

    /** A mail to the address (none: "") chosen among the mail apps. */
    public static int showShareMailAppSelector(Context context, String subject, String body, String toAddress) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (toAddress == null ? "" : toAddress)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return choose(context, intent);
    }

    /**
     * A mail with addresses, chosen among the apps that send mail. The files (debug logs; null
     * for none) are not attached: handing them to another app needs a file provider, which the
     * app does not declare yet.
     */
    public static int showShareAppSelector(Context context, String[] to, String[] cc, String[] bcc,
                                           String subject, String body, String[] files) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_CC, cc);
        intent.putExtra(Intent.EXTRA_BCC, bcc);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return choose(context, intent);
    }

    /** The app's page in the store ("market://details?id=..."). */
    public static void showAppInMarket(Context context, String marketUri) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
    }

    /** A calendar entry from begin to end (ms) for the calendar app to save. */
    public static int shareCalendar(Context context, String title, String description, long begin, long end) {
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.Events.TITLE, title);
        intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end);
        return start(context, intent);
    }

    /** The text sent with the LINE app. */
    public static int shareLine(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(LINE_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return start(context, intent);
    }

    /** The text sent with an app the user chooses. */
    public static int shareSelector(Context context, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return choose(context, intent);
    }

    /** The image (a content URI) sent with an app the user chooses. */
    public static int shareImage(Context context, Uri image) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, image);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return choose(context, intent);
    }
}
