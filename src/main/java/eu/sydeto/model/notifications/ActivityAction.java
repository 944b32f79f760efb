/*
 * Callback that a notification runs against the welcome activity; it may throw.
 */
package eu.sydeto.model.notifications;

import eu.sydeto.WelcomeActivity;

public interface ActivityAction {
	void run(WelcomeActivity activity) throws Exception;
}
