/*
 * Callbacks through which BillingManager reports connection changes, purchased items, and errors
 * from product detail or purchase-flow requests. Every call arrives from billing client responses,
 * not from the caller's thread.
 */
package it.sbe.bonelliclassic.and.edicola

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

interface PaymentsHandlerListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onPurchasePurchased(purchase: Purchase)
    fun onBillingServiceDisconnected()
    fun onSkuDetailsError(errorMessage: String)
    fun onSkuDetailsEmpty(skuType: String?)
    fun onBillingServiceNotConnected()
    fun onPurchaseError(billingResult: BillingResult)
    fun onLaunchPurchaseFlowError(billingResult: BillingResult)
}
