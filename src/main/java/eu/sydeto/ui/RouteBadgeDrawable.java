/*
 * Draws a coloured rounded badge in one of three forms: a round count badge, a single label, or
 * two labels in white or text-coloured inner boxes. The Builder fills a Config, and the
 * constructor sets up the paint and three rounded shapes, then sizes the badge from the text size
 * and mode. toSpannable marks the badge prepared, gives it its natural bounds and wraps it in an
 * ImageSpan; until then its intrinsic size is reported as unknown. draw centres the badge in
 * whatever bounds it gets and shortens labels that do not fit.
 */
package eu.sydeto.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class RouteBadgeDrawable extends Drawable {
    /**
     * Each setter changes the single Config the Builder holds, and build hands over that same
     * object, so badges built from one Builder share and alter the same settings.
     */
    public static class Builder {
        private Config config;

        public Builder() {
            config = new Config();
        }

        public Builder setMode(int mode) {
            config.mode = mode;
            return this;
        }

        public Builder setText(String primaryText) {
            config.primaryText = primaryText;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            config.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setTextColor(int textColor) {
            config.textColor = textColor;
            return this;
        }

        public RouteBadgeDrawable build() {
            return new RouteBadgeDrawable(config);
        }
    }

    /**
     * Defaults are count mode and white bold text at TEXT_SIZE on a red background; radius starts
     * at 0 and is set by updateSize.
     */
    private static class Config {
        private int mode = MODE_COUNT;
        private float radius;
        private int count = 0;
        private String primaryText = "", secondaryText = "";
        private int backgroundColor = 0xffcc3333;
        private int textColor = 0xffffffff;
        private float textSize = TEXT_SIZE;
        private Typeface typeface = Typeface.DEFAULT_BOLD;
    }

    /**
     * Pixel values are taken from the system display metrics when the class loads, not from any
     * particular Context.
     */
    private static final float PADDING = dpToPx(2),
            TEXT_SIZE = spToPx(12);

    /**
     * These are single bits, but the switches compare whole values, so any mode other than single,
     * double or arrowed is drawn as a count.
     */
    private static final int MODE_COUNT = 0x0001,
            MODE_SINGLE = 0x0002,
            MODE_DOUBLE = 0x0004,
            MODE_ARROWED = 0x0008;

    private int primaryWidth, secondaryWidth, width, height;
    /**
     * Corner radii as x,y pairs in the order top-left, top-right, bottom-right, bottom-left:
     * primary rounds all four corners, secondary only the left pair, tertiary only the right pair.
     */
    private float[] primaryRadii = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f}, secondaryRadii = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f}, tertiaryRadii = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
    /**
     * Set by toSpannable. Before it, setBounds may shrink the measured widths; after it,
     * updateSize pushes its new size into the bounds.
     */
    private boolean prepared = false;
    private Config config;

    private Paint paint;
    private Paint.FontMetrics fontMetrics;
    private ShapeDrawable primaryShape, secondaryShape, tertiaryShape;

    private RouteBadgeDrawable(Config config) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(config.typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);

        this.config = config;

        // config.radius is still 0 at this point, so this call changes nothing; the real radius
        // comes from updateSize below.
        setRadius(config.radius);

        RoundRectShape primaryRoundRect = new RoundRectShape(primaryRadii, null, null);
        primaryShape = new ShapeDrawable(primaryRoundRect);

        RoundRectShape secRoundRect = new RoundRectShape(secondaryRadii, null, null);
        secondaryShape = new ShapeDrawable(secRoundRect);

        RoundRectShape tertRoundRect = new RoundRectShape(tertiaryRadii, null, null);
        tertiaryShape = new ShapeDrawable(tertRoundRect);

        setTextSize(config.textSize);
        updateSize();
    }

    public void setRadius(float radius) {
        // Skips the array writes when the radius is unchanged.
        if (config.radius != radius) {
            config.radius = radius;
            primaryRadii[0] = primaryRadii[1] = primaryRadii[2] = primaryRadii[3] = primaryRadii[4] = primaryRadii[5] = primaryRadii[6] = primaryRadii[7] = config.radius;
            secondaryRadii[0] = secondaryRadii[1] = secondaryRadii[6] = secondaryRadii[7] = config.radius;
            secondaryRadii[2] = secondaryRadii[3] = secondaryRadii[4] = secondaryRadii[5] = 0f;
            tertiaryRadii[0] = tertiaryRadii[1] = tertiaryRadii[6] = tertiaryRadii[7] = 0f;
            tertiaryRadii[2] = tertiaryRadii[3] = tertiaryRadii[4] = tertiaryRadii[5] = config.radius;
        }
    }

    public void setTextSize(float size) {
        config.textSize = size;
        paint.setTextSize(config.textSize);
        fontMetrics = paint.getFontMetrics();
        updateSize();
    }

    /**
     * Height is 1.4 times the text size in every mode, and each width adds padding as a fraction
     * of the text size. For 36 px text and a 50 px single label: height is 50 and width is 50 +
     * 14.4, giving 64.
     */
    private void updateSize() {
        switch (config.mode) {
            case MODE_SINGLE:
                primaryWidth = (int) paint.measureText(config.primaryText);
                height = (int) (config.textSize * 1.4f);
                width = (int) (primaryWidth + config.textSize * 0.4f);
                setRadius(PADDING);
                break;
            case MODE_DOUBLE:
                primaryWidth = (int) paint.measureText(config.primaryText);
                secondaryWidth = (int) paint.measureText(config.secondaryText);
                height = (int) (config.textSize * 1.4f);
                width = (int) (primaryWidth + secondaryWidth + config.textSize * 0.7f);
                setRadius(PADDING);
                break;
            case MODE_ARROWED:
                primaryWidth = (int) paint.measureText(config.primaryText);
                secondaryWidth = (int) paint.measureText(config.secondaryText);
                height = (int) (config.textSize * 1.4f);
                width = (int) (primaryWidth + secondaryWidth + config.textSize * 0.6f);
                setRadius(PADDING);
                break;
            default:
                // The count badge is square, with the corner radius set to its full side length.
                height = width = (int) (config.textSize * 1.4f);
                setRadius(height);
                break;
        }
        if (prepared)
            setBounds(0, 0, width, height);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        // Once the badge is prepared, bounds only position it; the narrowing below applies only to
        // bounds set before toSpannable.
        if (prepared) return;

        int boundsW = right - left;
        switch (config.mode) {
            case (MODE_SINGLE):
                // Narrower bounds shrink the label room to fit. For example, a badge 64 wide with
                // 36 px text, given 40 px bounds, gets label room 25 and width 39. Negative room
                // is clamped to 0.
                if (boundsW < width) {
                    primaryWidth = (int) (boundsW - config.textSize * 0.4f);
                    primaryWidth = primaryWidth > 0 ? primaryWidth : 0;
                    width = (int) (primaryWidth + config.textSize * 0.4f);
                }
                break;
            case (MODE_DOUBLE):
                if (boundsW < width) {
                    // Only the secondary label gives up room; the primary label keeps its measured
                    // width.
                    secondaryWidth = (int) (boundsW - primaryWidth - config.textSize * 0.7f);
                    secondaryWidth = secondaryWidth > 0 ? secondaryWidth : 0;
                    width = (int) (primaryWidth + secondaryWidth + config.textSize * 0.7f);
                }
                break;
            case (MODE_ARROWED):
                if (boundsW < width) {
                    secondaryWidth = (int) (boundsW - primaryWidth - config.textSize * 0.6f);
                    secondaryWidth = secondaryWidth > 0 ? secondaryWidth : 0;
                    width = (int) (primaryWidth + secondaryWidth + config.textSize * 0.6f);
                }
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();

        // Half of the spare space goes on each side to centre the badge; a badge 64 wide in bounds
        // 80 wide gets offsetX 8.
        int offsetY = (int) (((float) rect.height() - (float) height) / 2f),
                offsetX = (int) (((float) rect.width() - (float) width) / 2f),
                xCenterA = rect.centerX(),
                yCenterA = rect.centerY();
        // Ascent is negative, so this moves the baseline down by half the text's ascent, less 1
        // dp, to centre the glyphs on the badge's centre line.
        float yCenter = yCenterA + (-fontMetrics.ascent / 2f - dpToPx(1));
        primaryShape.setBounds(rect.left + offsetX, rect.top + offsetY, rect.right - offsetX, rect.bottom - offsetY);
        primaryShape.getPaint().setColor(config.backgroundColor);
        primaryShape.draw(canvas);

        switch (config.mode) {
            case MODE_SINGLE:
                paint.setColor(config.textColor);
                canvas.drawText(ellipsize(config.primaryText, primaryWidth), xCenterA, yCenter, paint);
                break;
            default:
                paint.setColor(config.textColor);
                // The default case covers count mode and any unknown mode.
                canvas.drawText(formatCount(config.count, width), xCenterA, yCenter, paint);
                break;
            case MODE_DOUBLE:
                // Padding is a tenth of the text size and insets the inner boxes from the badge
                // edge.
                int padding = (int) (config.textSize * 0.1f);
                // White left box with rounded left corners sits behind the primary label, which is
                // drawn in the background colour.
                secondaryShape.setBounds(rect.left + offsetX + padding, rect.top + offsetY + padding, rect.left + offsetX + primaryWidth + 3 * padding, rect.bottom - offsetY - padding);
                secondaryShape.getPaint().setColor(0xffffffff);
                secondaryShape.draw(canvas);

                paint.setColor(config.backgroundColor);
                canvas.drawText(config.primaryText, offsetX + primaryWidth / 2f + config.textSize * 0.2f, yCenter, paint);

                // White right box with rounded right corners fills the space from just after the
                // left box to the right inset.
                tertiaryShape.setBounds(rect.left + offsetX + primaryWidth + 4 * padding, rect.top + offsetY + padding, rect.width() - offsetX - padding, rect.bottom - offsetY - padding);
                tertiaryShape.getPaint().setColor(0xffffffff);
                tertiaryShape.draw(canvas);

                paint.setColor(config.backgroundColor);
                canvas.drawText(ellipsize(config.secondaryText, secondaryWidth), rect.width() - offsetX - secondaryWidth / 2f - config.textSize * 0.2f, yCenter, paint);
                break;
            case MODE_ARROWED:
                paint.setColor(config.textColor);
                canvas.drawText(config.primaryText, offsetX + primaryWidth / 2f + config.textSize * 0.2f, yCenter, paint);

                int gap = (int) (config.textSize * 0.1f);
                // In arrowed mode only the secondary label sits in a box, filled with the text
                // colour, with the label drawn on it in the background colour.
                tertiaryShape.setBounds(rect.width() - offsetX - secondaryWidth - 3 * gap, rect.top + offsetY + gap, rect.width() - offsetX - gap, rect.bottom - offsetY - gap);
                tertiaryShape.getPaint().setColor(config.textColor);
                tertiaryShape.draw(canvas);

                paint.setColor(config.backgroundColor);
                canvas.drawText(ellipsize(config.secondaryText, secondaryWidth), rect.width() - offsetX - secondaryWidth / 2f - config.textSize * 0.2f, yCenter, paint);
                break;
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is the Drawable value meaning no intrinsic size.
        return prepared ? width : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return prepared ? height : -1;
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    private String formatCount(int count, int actualWidth) {
        String str = String.valueOf(count);
        // Falls back to a single ellipsis character unless the number is strictly narrower than
        // the given width.
        return (paint.measureText(str) < actualWidth) ? str : "\u2026";
    }

    private String ellipsize(String str, int actualWidth) {
        // Text that already fits within the width is returned unchanged.
        if (paint.measureText(str) <= actualWidth)
            return str;

        String ellipsisStr = "...";
        // Drops one character per pass until the text plus the dots fits. Once the text is empty,
        // the dots shrink one at a time, and the loop stops with an empty result if even one dot
        // is too wide. For example, "Central" might end as "Cen...".
        while (paint.measureText(str + ellipsisStr) > actualWidth) {
            str = (str.length() > 0) ? str.substring(0, str.length() - 1) : str;
            if (str.length() == 0) {
                ellipsisStr = ellipsisStr.substring(0, ellipsisStr.length() - 1);
                if (ellipsisStr.length() == 0)
                    break;
            }
        }

        return str + ellipsisStr;
    }

    public SpannableString toSpannable() {
        SpannableString cont = new SpannableString(" ");
        // A single space carries the image span, aligned to the bottom of the line.
        cont.setSpan(new ImageSpan(this, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        prepared = true;
        // Because prepared is already true, this only sets the natural bounds and skips the
        // narrowing in setBounds.
        setBounds(0, 0, width, height);
        return cont;
    }

    private static float dpToPx(float value) {
        // Adds half a pixel before the value is used, so a later cast to int rounds rather than
        // truncates.
        return value * Resources.getSystem().getDisplayMetrics().density + 0.5f;
    }

    private static float spToPx(float value) {
        return value * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f;
    }
}
