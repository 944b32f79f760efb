/*
 * Shows a single notification as a bar with an HTML message, an action button and, for persistent
 * notifications only, a clear button. setNotification fills the views and shows the bar, or hides
 * the bar when given null. Executing or clearing calls the notification's handlers and then passes
 * null to hide the bar. Each display, execute and close sends an analytics event labelled with the
 * notification type. The slide-in animation plays only when the last animation date stored in
 * settings is not today.
 */
package eu.sydeto.ui;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.sydeto.GingerApplication;
import eu.sydeto.R;
import eu.sydeto.WelcomeActivity;
import eu.sydeto.model.notifications.Notification;
import eu.sydeto.model.notifications.NotificationContent;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.DateUtils;
import eu.sydeto.util.GingerLog;
import eu.sydeto.analytics.AnalyticsTracker;

import java.util.Date;

public class GingerStatusBar extends RelativeLayout {
    private Notification notification;

    private TextView messageLabel;
    private ImageView clearButton;
    private Button executeButton;
    private AnalyticsTracker tracker;

    public GingerStatusBar(Context context) {
        super(context);
        initViews();
    }

    public GingerStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Assumes the application object is a GingerApplication; the tracker is fetched once here
        // and reused for every event.
        tracker = ((GingerApplication) getContext().getApplicationContext()).getAnalytics();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.statusbar, this, true);

        messageLabel = (TextView) root.findViewById(R.id.notLabel);
        clearButton = (ImageView) root.findViewById(R.id.notClear);
        clearButton.setOnClickListener(clearListener);
        executeButton = (Button) root.findViewById(R.id.notExecute);
        executeButton.setOnClickListener(executeListener);
    }

    /**
     * Field initializers run before the constructor body, so both listeners already exist when
     * initViews attaches them.
     */
    private View.OnClickListener executeListener = (View clickedView) -> executeNotification();

    private View.OnClickListener clearListener = (View clickedView) -> dismissNotification();

    public void setNotification(Notification notification) {
        this.notification = notification;

        if (notification == null) {
            setVisibility(GONE);
        } else {
            // Non-persistent notifications get no clear button and can only be closed through the
            // action button.
            if (notification.isPersistent())
                clearButton.setVisibility(VISIBLE);
            else
                clearButton.setVisibility(GONE);

            NotificationContent data = notification.getInfo();

            GingerLog.logInfo("Displaying notification " + notification.getType() + " " + data.getHtml());
            tracker.sendEventWithLabel("notification", "display", notification.getType().toString());

            // fromHtml keeps any anchor tags in the notification, and Linkify also turns plain web
            // addresses in the text into links.
            SpannableString spannable = new SpannableString(Html.fromHtml(data.getHtml()));
            Linkify.addLinks(spannable, Linkify.WEB_URLS);
            messageLabel.setText(spannable, TextView.BufferType.SPANNABLE);
            messageLabel.setMovementMethod(LinkMovementMethod.getInstance());
            executeButton.setText(data.getButtonText());
            // The icon resource goes to the left of the button text; the zeros leave the other
            // three sides empty.
            executeButton.setCompoundDrawablesWithIntrinsicBounds(data.getIconRes(), 0, 0, 0);
            setVisibility(VISIBLE);

            AppSettings settings = new AppSettings(getContext());

            // Animate the bar in at most once a day
            if (!DateUtils.isSameDay(settings.getLastNotificationAnimation().get(), new Date())) {
                // The date is then stored and committed, so later notifications on the same day
                // appear without animation.
                startAnimation(AnimationUtils.makeInChildBottomAnimation(getContext()));
                settings.getLastNotificationAnimation().set(new Date());
                settings.commitChanges();
            }
        }
    }

    private void executeNotification() {
        if (notification != null) {
            try {
                tracker.sendEventWithLabel("notification", "exe", notification.getType().toString());

                // Assumes the bar sits in a WelcomeActivity; a failed cast, like any other failure
                // here, is logged and the bar stays as it is.
                WelcomeActivity activity = (WelcomeActivity) getContext();
                notification.run(activity);
                // The notification's dismiss hook runs after its action, and then the bar hides
                // itself.
                notification.onDismiss();
                setNotification(null);
            } catch (Exception ex) {
                GingerLog.logException("GingerStatusBar.onExecute", ex);
            }
        }
    }

    private void dismissNotification() {
        if (notification != null) {
            try {
                tracker.sendEventWithLabel("notification", "close", notification.getType().toString());
                notification.onDismiss();
                setNotification(null);
            } catch (Exception ex) {
                GingerLog.logException("GingerStatusBar.onClear", ex);
            }
        }
    }
}
