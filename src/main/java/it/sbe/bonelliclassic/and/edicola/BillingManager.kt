/*
 * Wraps the Play Billing client for one activity and reports every outcome through a
 * PaymentsHandlerListener. initialize must be called first: it builds the client, registers this
 * object as the purchase listener and starts the connection, and the setup callback sets
 * mSetupDone. launchPurchaseFlow and checkPurchases run only while that flag is true. A launch
 * fetches details for one product, caches them and opens the billing screen, with results arriving
 * in onPurchasesUpdated. checkPurchases lists owned purchases, fetches details for their products,
 * caches them, and then forwards the purchased ones.
 */
package it.sbe.bonelliclassic.and.edicola

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import it.sbe.bonelliclassic.and.edicola.models.OldSkuInfo

/**
 * mActivity may be null. In that case the non-null assertion in initialize throws, the catch
 * swallows it, and the client is never built.
 */
class BillingManager(private val mActivity:Activity?) : BillingClientStateListener, PurchasesUpdatedListener,
    ConsumeResponseListener, AcknowledgePurchaseResponseListener {

    /**
     * This is assigned only in initialize. Calling disconnect or any query before a successful
     * initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var mBillingClient: BillingClient
    private val TAG = "BillingManager"
    /**
     * This is true only after setup answered OK, and it is reset on disconnect. launchPurchaseFlow
     * and checkPurchases refuse to run while it is false.
     */
    private var mSetupDone = false

    /**
     * Keyed by productId and filled by both detail queries, so a later query overwrites an earlier
     * entry for the same id. Entries are never removed.
     */
    private val mSkuDetailsMap = HashMap<String, ProductDetails>()
    private val mConsumableSkuMap = HashMap<String, Boolean>()

    private var paymentsHandlerListener: PaymentsHandlerListener? = null

    fun initialize(paymentsHandlerListener: PaymentsHandlerListener?) {
        try {
            this.mBillingClient = BillingClient.newBuilder(mActivity!!)
                .enablePendingPurchases()
                .setListener(this)
                .build()
            // The listener is stored before startConnection so that the asynchronous setup
            // callback can already reach it.
            this.paymentsHandlerListener = paymentsHandlerListener
            this.mBillingClient.startConnection(this)
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }

    }

    fun disconnect() {
        mBillingClient.endConnection()
    }

    fun ismSetupDone(): Boolean {
        return mSetupDone
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Any code other than OK, for example SERVICE_UNAVAILABLE or BILLING_UNAVAILABLE, leaves
        // the flag false, and later calls report onBillingServiceNotConnected.
        mSetupDone = billingResult.responseCode == BillingClient.BillingResponseCode.OK
        paymentsHandlerListener?.onBillingSetupFinished(billingResult)
    }

    override fun onBillingServiceDisconnected() {
        mSetupDone = false
        paymentsHandlerListener?.onBillingServiceDisconnected()
    }

    /**
     * Only OK forwards purchases. Every other code, including a user cancellation, goes to
     * onPurchaseError. After forwarding, the connection is ended.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            for (purchase in list!!) {
                this.handlePurchase(purchase)
            }
            mBillingClient.endConnection()
        } else {
            paymentsHandlerListener?.onPurchaseError(billingResult)
        }
    }

    private fun handlePurchases(purchases: List<Purchase>?) {
        for (purchase in purchases!!) {
            this.handlePurchase(purchase)
        }
    }

    private fun handlePurchase(purchase: Purchase) {


        // PENDING purchases, which initialize allows, fall through silently. Only PURCHASED ones
        // reach the listener.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // Grant entitlement to the user.
            paymentsHandlerListener?.onPurchasePurchased(purchase)

        }
    }

    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        println("")
    }

    private fun launchPurchaseFlow(product: QueryProductDetailsParams.Product, productType:String, oldSkuInfo: OldSkuInfo?, consumable:Boolean) {
        if (!mSetupDone) {
            paymentsHandlerListener?.onBillingServiceNotConnected()
            return
        }

        // Subscriptions are always stored as non-consumable, whatever the caller passed.
        var mConsumable = consumable
        if(productType == BillingClient.ProductType.SUBS)
            mConsumable = false
        mConsumableSkuMap[product.toString()] = mConsumable

        val productList: MutableList<QueryProductDetailsParams.Product> = mutableListOf()
        productList.add(product)
        val oldSkus = HashMap<String, OldSkuInfo>()
        oldSkuInfo?.let {
            oldSkus.put(product.toString(), it)
        }

        val pparams = QueryProductDetailsParams.newBuilder()
        pparams.setProductList(productList)

        // The answer arrives asynchronously, so the flow is launched from inside the callback once
        // details exist.
        mBillingClient.queryProductDetailsAsync(pparams.build(),
            object : ProductDetailsResponseListener {
                override fun onProductDetailsResponse(
                    billingResult: BillingResult,
                    productDetailsList: MutableList<ProductDetails>
                ) {

                    if(billingResult.responseCode != BillingClient.BillingResponseCode.OK){
                        paymentsHandlerListener?.onSkuDetailsError(billingResult.debugMessage)
                        return
                    }

                    // An OK response with no details means the store does not know the product id
                    // or type, so the flow cannot be built.
                    if(productDetailsList.size == 0){
                        Log.e("MISSING PRODUCT","Nessun dettaglio trovato per il prodotto: " + product + ".")
                        paymentsHandlerListener?.onSkuDetailsError("Nessun dettaglio trovato per il prodotto")
                        return
                    }

                    val productParamsArr = mutableListOf<BillingFlowParams.ProductDetailsParams>()

                    for (productDetails in productDetailsList) {
                        mSkuDetailsMap[productDetails.productId] = productDetails

                        val productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                        productParamsBuilder.setProductDetails(productDetails)

                        // Only the first offer's token is used. In-app products have null
                        // subscriptionOfferDetails, so no token is set for them.
                        val offerDetails = productDetails.subscriptionOfferDetails
                        if(offerDetails != null){
                            offerDetails.get(0)?.let { productParamsBuilder.setOfferToken(it.offerToken) }
                        }

                        val productParams = productParamsBuilder.build()

                        productParamsArr.add(productParams)

                    }

                    val flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productParamsArr)
                        .build()


                    // With no activity the billing screen cannot be shown. The error carries the
                    // details query's result, which is OK at this point.
                    if(mActivity != null) {

                        mBillingClient.launchBillingFlow(mActivity, flowParams)

                    }else{
                        paymentsHandlerListener?.onLaunchPurchaseFlowError(billingResult)
                    }
                }
            })

    }

    /**
     * One-shot products are launched as INAPP with no previous product and consumable false.
     */
    fun launchOneShotPurchaseFlow(product: QueryProductDetailsParams.Product) {

        this.launchPurchaseFlow(product, BillingClient.ProductType.INAPP, null, false)

    }

    fun launchSubscriptionPurchaseFlow(product: QueryProductDetailsParams.Product) {

        this.launchPurchaseFlow(product, BillingClient.ProductType.SUBS, null, false)

    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        Log.d("onAcknowledgePurchaseResponse","onAcknowledgePurchaseResponse")
    }

    /**
     * Returns null until a details query has succeeded for that id.
     */
    fun getSkuDetails(sku: String): ProductDetails? {
        return mSkuDetailsMap[sku]
    }

    /**
     * A null productType leaves the purchases query builder without a type. The same null is then
     * passed to onSkuDetailsEmpty.
     */
    fun checkPurchases(productType: String?){

        if (!mSetupDone) {
            paymentsHandlerListener?.onBillingServiceNotConnected()
            return
        }

        val prams = QueryPurchasesParams.newBuilder()


        if(productType != null){
            prams.setProductType(productType)
        }

        val params = prams.build()


        mBillingClient.queryPurchasesAsync(params) { billingResult, list ->

            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                // fetch the details of every purchased product
                val productList: MutableList<QueryProductDetailsParams.Product> = mutableListOf()
                // A purchase can hold several product ids, and each becomes one entry. Two
                // purchases with one and two ids give three entries, and duplicates are kept.
                for (purchase in list) {
                    for (productId in purchase.products) {
                        val product = QueryProductDetailsParams.Product.newBuilder()
                        product.setProductId(productId)

                        if (productType != null) {
                            product.setProductType(productType)
                        }

                        productList.add(product.build())
                    }
                }

                if (productList.isEmpty()) {
                    // nothing bought: the builder refuses an empty product list
                    paymentsHandlerListener?.onSkuDetailsEmpty(productType)
                    return@queryPurchasesAsync
                }
                val pparams = QueryProductDetailsParams.newBuilder()
                pparams.setProductList(productList)

                mBillingClient.queryProductDetailsAsync(pparams.build(),
                    object : ProductDetailsResponseListener {
                        override fun onProductDetailsResponse(
                            billingResult: BillingResult,
                            productDetailsList: MutableList<ProductDetails>
                        ) {

                            // The details are cached before the purchases are forwarded, so
                            // listeners calling getSkuDetails during onPurchasePurchased find
                            // them.
                            if(billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                if (productDetailsList.size > 0) {
                                    for (productDetails in productDetailsList) {
                                        mSkuDetailsMap[productDetails.productId] = productDetails
                                    }

                                    // This forwards the whole purchase list from the outer query,
                                    // not only the purchases whose details came back. Any
                                    // non-empty details list is enough.
                                    handlePurchases(list)
                                } else {
                                    Log.e(TAG, "Error getting sku details are empty")
                                    paymentsHandlerListener?.onSkuDetailsEmpty(productType)
                                }
                            }else{
                                Log.e(TAG, "Error getting sku details")
                                paymentsHandlerListener?.onSkuDetailsError(billingResult.debugMessage)
                            }
                        }
                    })

            }else {
                Log.e(TAG, "Error getting sku details")
                paymentsHandlerListener?.onSkuDetailsError(billingResult.debugMessage)
            }
        }
    }

    /**
     * This only reports a missing connection. When setup is done it does nothing.
     */
    fun queryInventoryAsync() {
        if (!mSetupDone) {
            Log.d(TAG, "SETUP NOT DONE YET")
            paymentsHandlerListener?.onBillingServiceNotConnected()
        }

    }

}
