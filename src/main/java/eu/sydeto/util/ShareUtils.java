/*
 * Every text entry point ends in sendText, which builds a plain-text ACTION_SEND intent and starts
 * it through the system chooser; sendEmail instead targets an empty mailto: URI with
 * ACTION_SENDTO, so only mail apps are offered.
 */
package eu.sydeto.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands text to other apps through the system chooser.
 */
public class ShareUtils {

    public static void share(Activity activity, String text) {
        sendText(activity, null, text);
    }

    public static void shareText(Activity activity, String text) {
        sendText(activity, null, text);
    }

    public static void shareWithSubject(Activity activity, String subject, String text) {
        sendText(activity, subject, text);
    }

    public static void sendText(Activity activity, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Without a subject the extra is left off, and the chooser title, which reuses the
        // subject, is null.
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    public static void sendEmail(Activity activity, String subject, String body) {
        // No recipient is given, so the user fills it in inside the mail app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
