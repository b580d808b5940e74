/*
 * Creates a ShopApi proxy once and enqueues the item lookup, delivering the reply to the given
 * ApiCallback.
 */
package app.network.api

object ShopApiClient {
    @JvmField
    val api = NotificationChannelProvider.retrofit().create(ShopApi::class.java)

    @JvmStatic
    fun getItemInfo(itemId: String, callback: ApiCallback) {
        api.getTbkItemInfo(itemId).enqueue(callback)
    }
}
