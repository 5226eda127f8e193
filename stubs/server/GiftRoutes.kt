// Stand-in for the app's REST server (see AppServer): gifts, coins, rewards and transactions.
// A user's coins are in "wallets" (by user id); a gift sent costs its coinsAmount (a custom tip its
// customCoins) and earns the receiver its gemsAmount (a tip: one gem a coin); one sent in a live
// stream ("streamId") is added to that stream's gifts. Gems are paid out to
// PayPal at GEM_VALUE dollars each. A coin purchase only makes a payment intent: nothing here ever
// marks it paid, so no coins are added.
package server

import com.google.gson.JsonObject

/** Rows of a gifts or transactions page. */
const val GIFTS_PAGE_SIZE = 10

/** Dollars paid out for one gem. */
const val GEM_VALUE = 0.01

fun AppServer.giftRoutes() {
    route("GET", "gifts") {
        val sections = store.list("gifts").groupBy { it.get("section")?.asInt ?: 0 }.toSortedMap().values
        ok(mapOf("gifts" to sections.map { mapOf("record" to it) }))
    }
    route("GET", "coins") { ok(coins()) }
    route("POST", "gifts/send") {
        val body = json().asJsonObject
        val receiver = store.find("users", body.str("receiverId")) ?: return@route fail(404, "Receiver not found")
        if (receiver.str("_id") == userId) return@route fail(400, "You can't send a gift to yourself")
        val giftId = body.str("giftId").orEmpty()
        val customCoins = body.get("customCoins")?.asInt ?: 0
        val gift = if (giftId.isEmpty()) null else store.find("gifts", giftId)?.takeUnless { it.flag("isCustomTip") }
            ?: return@route fail(404, "Gift not found")
        if (gift == null && customCoins <= 0) return@route fail(400, "Pick a gift or enter a tip")
        val cost = gift?.get("coinsAmount")?.asInt ?: customCoins
        if (cost > balance()) return@route fail(400, "Not enough coins")
        wallet().addProperty("coins", balance() - cost)
        store.add("sentGifts", JsonObject().apply {
            addProperty("senderId", userId); addProperty("receiverId", receiver.str("_id"))
            addProperty("giftId", gift?.str("_id").orEmpty()); addProperty("customCoins", if (gift == null) customCoins else 0)
            addProperty("createdAt", store.now())
        })
        body.str("streamId")?.let { store.find("streams", it) }?.getAsJsonArray("gifts")?.add(JsonObject().apply {
            addProperty("gemsAmount", if (gift == null) customCoins.toDouble() else 0.0); add("giftId", gift ?: JsonObject())
            addProperty("userId", userId); addProperty("createdAt", store.now())
        })
        ok(coins())
    }
    route("POST", "coins/purchase") {
        val pack = store.find("coinPacks", json().asJsonObject.str("coinId")) ?: return@route fail(404, "Coin pack not found")
        val intent = store.add("paymentIntents", JsonObject().apply {
            addProperty("userId", userId); addProperty("coinId", pack.str("_id")); addProperty("status", "requires_payment_method")
        })
        ok(mapOf("customer" to "cus_$userId", "ephemeralKey" to "ek_${intent.str("_id")}", "paymentIntent" to "${intent.str("_id")}_secret"))
    }
    route("GET", "gifts/received") {
        val rows = page(received().reversed(), queryInt("page") * GIFTS_PAGE_SIZE, GIFTS_PAGE_SIZE).map { sent ->
            mapOf("gemsAmount" to (if (sent.str("giftId").isNullOrEmpty()) sent.get("customCoins").asDouble else 0.0),
                "giftId" to giftOf(sent), "userId" to sender(sent.str("senderId")), "createdAt" to sent.str("createdAt"))
        }
        ok(mapOf("gifts" to mapOf("recievedGifts" to rows, "totalGems" to gems(), "coinsAmount" to gems() * GEM_VALUE)))
    }
    route("GET", "gifts/sent") {
        val sent = store.list("sentGifts").filter { it.str("senderId") == userId }.reversed()
        val rows = page(sent, queryInt("page") * GIFTS_PAGE_SIZE, GIFTS_PAGE_SIZE).map { gift ->
            mapOf("customCoins" to gift.get("customCoins").asInt, "giftId" to giftOf(gift),
                "userId" to sender(gift.str("receiverId")), "createdAt" to gift.str("createdAt"))
        }
        ok(mapOf("gifts" to rows))
    }
    route("GET", "transactions") {
        val mine = store.list("transactions").filter { it.str("userId") == userId }.reversed()
        ok(mapOf("transactions" to page(mine, queryInt("page") * GIFTS_PAGE_SIZE, GIFTS_PAGE_SIZE)))
    }
    route("POST", "rewards/redeem") {
        val body = json().asJsonObject
        if (body.str("payPalId").isNullOrBlank()) return@route fail(400, "A PayPal id is required")
        val gems = body.get("gems")?.asDouble ?: 0.0
        if (gems <= 0 || gems > gems()) return@route fail(400, "You don't have that many gems")
        wallet().addProperty("redeemedGems", (wallet().get("redeemedGems")?.asDouble ?: 0.0) + gems)
        store.add("transactions", JsonObject().apply {
            addProperty("userId", userId); addProperty("paymentType", "WITHDRAWAL"); addProperty("payPalId", body.str("payPalId"))
            addProperty("value", gems.toInt()); addProperty("amount", gems * GEM_VALUE); addProperty("createdAt", store.now())
        })
        ok()
    }
}

private fun Call.wallet(): JsonObject =
    store.find("wallets", userId) ?: store.add("wallets", JsonObject().apply { addProperty("_id", userId); addProperty("coins", 0) })

private fun Call.balance(): Int = wallet().get("coins")?.asInt ?: 0

/** The coin packs on sale and the user's balance (CoinsResponseModel). */
private fun Call.coins() = mapOf(
    "data" to mapOf("coins" to store.list("coinPacks"), "totalCoins" to balance()),
    "message" to "", "statusCode" to 200
)

private fun Call.received() = store.list("sentGifts").filter { it.str("receiverId") == userId }

/** Gems earned from gifts received, less those paid out. */
private fun Call.gems(): Double = received().sumOf { sent ->
    store.find("gifts", sent.str("giftId"))?.get("gemsAmount")?.asDouble ?: sent.get("customCoins").asDouble
} - (wallet().get("redeemedGems")?.asDouble ?: 0.0)

private fun Call.giftOf(sent: JsonObject): JsonObject = store.find("gifts", sent.str("giftId")) ?: JsonObject()

/** A user as a gift row shows them (UserId: "name", not "displayName"). */
fun Call.sender(id: String?): JsonObject = store.publicUser(id).apply { get("displayName")?.let { add("name", it) } }
