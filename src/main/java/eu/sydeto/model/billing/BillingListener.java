/*
 * Combines the four billing callbacks into the single listener type that BillingClientWrapper
 * reports to.
 */
package eu.sydeto.model.billing;

public interface BillingListener extends PurchaseErrorListener, PurchaseUpdateListener, PurchaseLoadListener, SkuDetailsListener {

}
