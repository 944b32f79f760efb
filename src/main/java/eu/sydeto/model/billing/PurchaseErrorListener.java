package eu.sydeto.model.billing;

/**
 * Receives the non-zero response code of a failed purchase update.
 */
public interface PurchaseErrorListener {

    /**
     * Notifies about purchases error.
     *
     * @param responseCode billing response code other than OK.
     */
    void onPurchaseError(int responseCode);
}
