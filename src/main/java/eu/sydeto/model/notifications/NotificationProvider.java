/*
 * Source of one notice type; isForced is true when settings force this provider's type.
 */
package eu.sydeto.model.notifications;

import android.content.Context;

import eu.sydeto.util.AppSettings;
import eu.sydeto.util.NoticeType;

public interface NotificationProvider {
	NoticeType getType();
	NotificationResult create(Context context, AppSettings model, boolean isForced);
}
