package eu.sydeto.model.notifications;

/**
 * What the start-screen notice bar shows: HTML text, the button label and the button icon (0 for
 * none).
 */
public class NotificationContent {
    private final String html;
    private final String buttonText;
    private final int iconRes;

    public NotificationContent(String html, String buttonText, int iconRes) {
        this.html = html;
        this.buttonText = buttonText;
        this.iconRes = iconRes;
    }

    public String getHtml() {
        return html;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getIconRes() {
        return iconRes;
    }
}
