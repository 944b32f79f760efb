/*
 * Turns the static DonationElement catalogue, the loaded SKU details and the loaded purchases into
 * one DonationItem per catalogue entry, in catalogue order. For each entry it looks up the price
 * and the latest matching purchase time. It then optionally swaps the entry's text and image
 * resources for an override with the same SKU. Finally it resolves the strings and chooses the
 * image variant that suits the theme.
 */
package eu.sydeto.model.billing;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import eu.sydeto.R;
import eu.sydeto.ui.ThemeMode;

import java.util.Date;
import java.util.List;

/**
 * Builds donation items used in the model.
 *
 */
public class DonationFactory {

    /////////////////////////////////////////////////////////////////////////
    // Static fields
    /////////////////////////////////////////////////////////////////////////

    private final static DonationElement dinnerDonation =
            new DonationElement("eu.sydeto.dinner", "android.test.purchased",
                    R.string.donationPasibusTitle, R.string.donationPasibusDescription,
                    R.drawable.ic_burger_dark, R.drawable.ic_burger_light);

    /////////////////////////////////////////////////////////////////////////
    // Fields
    /////////////////////////////////////////////////////////////////////////

    // needed to map resource IDs into strings
    private final Context context;

    // donation elements overriding resources of the matching donations
    private final DonationElement[] enabledDonations;

    // some images require different coloring depending on the color theme
    private final ThemeMode theme;

    /////////////////////////////////////////////////////////////////////////
    // Constructor
    /////////////////////////////////////////////////////////////////////////

    /**
     * @param bundleDinnerPurchased set true to override the dinner donation's resources
     */
    public DonationFactory(Context context, ThemeMode theme, boolean bundleDinnerPurchased) {
        this.context = context;
        this.theme = theme;

        // The only possible override is dinnerDonation. Its SKU equals the catalogue's dinner
        // entry, so with the flag set the dinner row shows different text and burger images, and
        // the other rows are unchanged.
        if (bundleDinnerPurchased) {
            enabledDonations = new DonationElement[]{dinnerDonation};
        } else {
            enabledDonations = new DonationElement[0];
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Methods
    /////////////////////////////////////////////////////////////////////////

    public DonationItem[] buildDonationItems(List<SkuDetails> skuDetails, List<Purchase> purchases) {
        // The result has exactly one slot per catalogue entry, and items[i] corresponds to
        // DonationElement.donations[i].
        DonationItem[] items = new DonationItem[DonationElement.donations.length];

        for (int i = 0; i < DonationElement.donations.length; i++) {
            // retrieve
            String price = "...";
            // The price stays "..." when no SKU detail matches, for example before the details
            // have loaded or when the list is empty.
            DonationElement donation = DonationElement.donations[i];
            for (SkuDetails skuDetail : skuDetails)
                if (skuDetail.getSku().equals(donation.getSkuId())) {
                    price = skuDetail.getPrice();
                    break;
                }

            // get purchase
            Date lastTime = null;
            // There is no break, so the last matching purchase in list order sets the time. A
            // test-SKU purchase matches all three entries.
            for (Purchase purchase : purchases)
                if (purchase.getSku().equals(donation.getSkuId()) || purchase.getSku().equals(donation.getAlternativeSkuId())) {
                    lastTime = new Date(purchase.getPurchaseTime());
                }

            // maybe override resources
            int nameResId = donation.getNameResId();
            int descResId = donation.getDescriptionResId();
            int imgDarkResId = donation.getImageDarkResId();
            int imgLightResId = donation.getImageLightResId();
            // Each override whose SKU matches replaces all four resource IDs; if several match,
            // the last one wins.
            for (DonationElement enabledOverride : enabledDonations)
                if (enabledOverride.getSkuId().equals(donation.getSkuId())) {
                    nameResId = enabledOverride.getNameResId();
                    descResId = enabledOverride.getDescriptionResId();
                    imgDarkResId = enabledOverride.getImageDarkResId();
                    imgLightResId = enabledOverride.getImageLightResId();
                }

            // theme image
            int imgResId = theme.equals(ThemeMode.Dark) ? imgLightResId : imgDarkResId;

            // map
            String name = context.getString(nameResId);
            String description = context.getString(descResId);
            // The image passed here is the light variant on the Dark theme and the dark variant on
            // every other theme. A null lastTime means the entry was never purchased.
            items[i] = new DonationItem(name, description, price, imgResId, lastTime);
        }

        return items;
    }
}
