/*
 * Mutable record of payment details with no serialization annotation; only dateTime and deviceId
 * are non-null, and they default to empty strings.
 */
package online.drasavel.sdk.data.model

data class DataPaymentModel(
    var dateTime: String = "",
    var deviceId: String = "",
    var accessToken: String? = null,
    var packageId: String? = null,
    var serverId: String? = null,
    var orderId: String? = null,
    var otherData: String? = null,
    var transactionId: String? = null,
    var productID: String? = null,
)
