/*
 * Holds the five child views of one donation row, so DonationAdapter can fill a recycled row
 * without looking them up again. An instance is created once per inflated row, stored as the row's
 * tag and read back by the adapter. All fields are final and are set only in the constructor.
 */
package eu.sydeto.model.billing;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for views of a donation.
 *
 */
public class DonationViewHolder {

    /////////////////////////////////////////////////////////////////////////
    // Fields
    /////////////////////////////////////////////////////////////////////////

    private final TextView nameView;
    private final TextView descriptionView;
    /**
     * Shows the formatted price string from SkuDetails, or "..." while the price is unknown.
     */
    private final TextView prizeView;
    private final TextView purchaseTimeView;
    private final ImageView imageView;


    /////////////////////////////////////////////////////////////////////////
    // Constructor
    /////////////////////////////////////////////////////////////////////////

    public DonationViewHolder(TextView nameView, TextView descriptionView,
                              TextView prizeView, TextView purchaseTimeView,
                              ImageView imageView) {
        this.nameView = nameView;
        this.descriptionView = descriptionView;
        this.prizeView = prizeView;
        this.purchaseTimeView = purchaseTimeView;
        // Argument order differs from the field order above: purchaseTimeView comes before
        // imageView.
        this.imageView = imageView;
    }

    /////////////////////////////////////////////////////////////////////////
    // Methods
    /////////////////////////////////////////////////////////////////////////

    public TextView getNameView() {
        return nameView;
    }

    public TextView getDescriptionView() {
        return descriptionView;
    }

    public TextView getPrizeView() {
        return prizeView;
    }

    public TextView getPurchaseTimeView() {
        return purchaseTimeView;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
