// Stand-in for Google Play Billing (com.android.billingclient.api). The client connects at once
// (onBillingSetupFinished with OK) and answers a product query from what was asked: each requested
// product comes back with its id as its title, and a subscription with one offer whose price reads
// "Not for sale". Nothing can be bought: the client must be built with a PurchasesUpdatedListener,
// launchBillingFlow shows the flow (OK) and reports USER_CANCELED to it, and nothing here ever
// reports a purchase. Short names: f = BillingResult (a_4 = response code), g = ProductDetails
// (c = product id, f = title, i = subscription offers; g.d = offer, a = offer token, b = its pricing
// phases; g.PricingPhases: a = the list; g.b = pricing phase, a = formatted price).
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class f(@JvmField val a_4: Int) {
    val responseCode: Int get() = a_4

    override fun toString(): String = "BillingResult{responseCode=$a_4}"
}

typealias BillingResult = f

class g(@JvmField val c: String, @JvmField val f: String, @JvmField val i: List<d>?) {
    val productId: String get() = c

    class d(@JvmField val a: String, @JvmField val b: PricingPhases)

    class PricingPhases(@JvmField val a: List<b>)

    class b(@JvmField val a: String)

    override fun toString(): String = "ProductDetails{productId=$c}"
}

typealias ProductDetails = g

class Purchase private constructor()

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(result: BillingResult)

    fun onBillingServiceDisconnected()
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(result: BillingResult, productDetailsList: List<ProductDetails>)
}

class QueryProductDetailsParams private constructor(internal val products: List<Product>) {
    class Builder internal constructor() {
        private var products: List<Product> = emptyList()

        fun setProductList(productList: List<Product>): Builder = apply { products = productList.toList() }

        fun build(): QueryProductDetailsParams = QueryProductDetailsParams(products)
    }

    class Product private constructor(internal val productId: String, internal val productType: String) {
        class Builder internal constructor() {
            private var productId: String? = null
            private var productType: String? = null

            fun setProductId(productId: String): Builder = apply { this.productId = productId }

            fun setProductType(productType: String): Builder = apply { this.productType = productType }

            fun build(): Product = Product(
                requireNotNull(productId) { "Product id must be provided." },
                requireNotNull(productType) { "Product type must be provided." }
            )
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
    }

    object ProductType {
        const val SUBS = "subs"
    }

    @Volatile
    private var connected = false

    val isReady: Boolean get() = connected

    fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onBillingSetupFinished(f(BillingResponseCode.OK))
    }

    fun endConnection() {
        connected = false
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        if (!connected) {
            // SERVICE_DISCONNECTED
            listener.onProductDetailsResponse(f(-1), emptyList())
            return
        }
        val details = params.products.map { product ->
            g(
                product.productId, product.productId,
                if (product.productType == ProductType.SUBS) {
                    listOf(g.d("offer-${product.productId}", g.PricingPhases(listOf(g.b("Not for sale")))))
                } else null
            )
        }
        listener.onProductDetailsResponse(f(BillingResponseCode.OK), details)
    }

    /** Nothing is sold here: the flow reports that the user cancelled. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        listener.onPurchasesUpdated(f(BillingResponseCode.USER_CANCELED), null)
        return f(BillingResponseCode.OK)
    }

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        fun enablePendingPurchases(): Builder = this

        fun build(): BillingClient =
            BillingClient(requireNotNull(listener) { "Please provide a valid listener for purchases updates." })
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)
    }
}

class BillingFlowParams private constructor(internal val productDetailsParamsList: List<ProductDetailsParams>) {
    class Builder internal constructor() {
        private var list: List<ProductDetailsParams> = emptyList()

        fun setProductDetailsParamsList(productDetailsParamsList: List<ProductDetailsParams>): Builder =
            apply { list = productDetailsParamsList.toList() }

        fun build(): BillingFlowParams = BillingFlowParams(list)
    }

    class ProductDetailsParams private constructor(internal val productDetails: ProductDetails, internal val offerToken: String?) {
        class Builder internal constructor() {
            private var productDetails: ProductDetails? = null
            private var offerToken: String? = null

            fun setProductDetails(productDetails: ProductDetails): Builder = apply { this.productDetails = productDetails }

            fun setOfferToken(offerToken: String): Builder = apply { this.offerToken = offerToken }

            fun build(): ProductDetailsParams =
                ProductDetailsParams(requireNotNull(productDetails) { "Product details must be provided." }, offerToken)
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
