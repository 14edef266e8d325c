package unnamed

/**
 * Answer of order.realtime.price: the order's current price (fen).
 */
data class QueryRealTimePriceModel(
    val price: Int = 0,
    val totalFee: Int? = null
)
