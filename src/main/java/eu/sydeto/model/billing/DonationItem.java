/*
 * Immutable holder for one donation row, filled once by the constructor and read back through
 * plain getters with no checks or conversion.
 */
package eu.sydeto.model.billing;

import java.util.Date;

/**
 * One row of the donations list. A null purchase time means the donation was never bought.
 */
public class DonationItem {
    private final String name;
    private final String description;
    /**
     * Kept as ready-to-show text rather than a number, so no formatting happens here.
     */
    private final String prize;
    private final int imageResId;
    private final Date purchaseTime;

    public DonationItem(String name, String description, String prize, int imageResId, Date purchaseTime) {
        this.name = name;
        this.description = description;
        this.prize = prize;
        this.imageResId = imageResId;
        this.purchaseTime = purchaseTime;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrize() {
        return prize;
    }

    public int getImageResId() {
        return imageResId;
    }

    /**
     * Hands out the stored Date itself, so a caller that mutates it changes this item too.
     */
    public Date getPurchaseTime() {
        return purchaseTime;
    }
}
