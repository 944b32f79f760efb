/*
 * Defines the fixed donation catalogue as a static array of elements. Each element pairs a store
 * SKU and a test SKU with string and drawable resources. A parallel skuIds array holds the store
 * SKU of each entry in the same order, for requesting prices. DonationFactory reads these elements
 * to build displayed items and can substitute resources for an entry with the same SKU.
 */
package eu.sydeto.model.billing;

import eu.sydeto.R;

/**
 * Donation element is a basic donation element and overrides configuration for
 * GUI shown to users.
 *
 */
public class DonationElement {

    /////////////////////////////////////////////////////////////////////////
    // Static fields
    /////////////////////////////////////////////////////////////////////////

    // Donation elements contain skuId, its test variant, name and description ID
    // and 2 images with dark and light variant.
    public static final DonationElement[] donations = new DonationElement[]{
            new DonationElement("eu.sydeto.tea", "android.test.purchased",
                    R.string.donationTeaTitle, R.string.donationTeaDescription,
                    R.drawable.ic_coffee_dark, R.drawable.ic_coffee_light),
            new DonationElement("eu.sydeto.croissant", "android.test.purchased",
                    R.string.donationRogalTitle, R.string.donationRogalDescription,
                    R.drawable.ic_croissant_dark, R.drawable.ic_croissant_light),
            new DonationElement("eu.sydeto.dinner", "android.test.purchased",
                    R.string.donationDinnerTitle, R.string.donationDinnerDescription,
                    R.drawable.ic_food_dark, R.drawable.ic_food_light),
    };

    // string representations of IDs
    public static final String[] skuIds = new String[donations.length];

    // static constructor
    static {
        // Static initializers run in textual order, so donations is already filled here. skuIds[i]
        // always matches donations[i].
        for (int i = 0; i < skuIds.length; i++)
            skuIds[i] = donations[i].skuId;
    }

    /////////////////////////////////////////////////////////////////////////
    // Fields
    /////////////////////////////////////////////////////////////////////////

    // fields used at purchase time
    private String skuId;
    /**
     * All three catalogue entries use the same test SKU, so one test purchase matches every entry
     * in DonationFactory.
     */
    private String testSkuId;

    // display name and description
    private final int nameResId;
    private final int descriptionResId;

    // images
    private final int imageDarkResId;
    private final int imageLightResId;

    /////////////////////////////////////////////////////////////////////////
    // Constructor
    /////////////////////////////////////////////////////////////////////////

    public DonationElement(String skuId, String testSkuId,
                           int nameResId, int descriptionResId,
                           int imageDarkResId, int imageLightResId) {
        // Only references are stored; no resource is resolved until DonationFactory calls
        // getString.
        this.skuId = skuId;
        this.testSkuId = testSkuId;
        this.nameResId = nameResId;
        this.descriptionResId = descriptionResId;
        this.imageDarkResId = imageDarkResId;
        this.imageLightResId = imageLightResId;
    }

    /////////////////////////////////////////////////////////////////////////
    // Methods
    /////////////////////////////////////////////////////////////////////////

    public String getSkuId() {
        return skuId;
    }

    /**
     * DonationFactory treats a purchase of this SKU the same as a purchase of the main SKU when
     * finding the purchase time.
     */
    public String getAlternativeSkuId() {
        return testSkuId;
    }

    /**
     * Returns the same field as getSkuId.
     */
    public String getSku() {
        return skuId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    /**
     * DonationFactory uses the dark variant on themes other than Dark, and the light variant on
     * the Dark theme.
     */
    public int getImageDarkResId() {
        return imageDarkResId;
    }

    public int getImageLightResId() {
        return imageLightResId;
    }

    @Override
    public String toString() {
        return "DonationRawElement{" +
                "skuId='" + skuId + '\'' +
                ", testSkuId='" + testSkuId + '\'' +
                ", nameId=" + nameResId +
                ", descriptionId=" + descriptionResId +
                ", imageDarkId=" + imageDarkResId +
                ", imageLightId=" + imageLightResId +
                '}';
    }
}
