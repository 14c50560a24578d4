/*
 * Groups app version, client, purchase order, receipt, signature and token values into one
 * immutable value object whose fields are all strings.
 */
package online.drasavel.sdk.data.model.data_api

/**
 * Every parameter defaults to an empty string, so callers can pass named arguments for only the
 * fields they have, and copy() can derive a changed instance.
 */
data class DataChargeToGamePostAPI(
    val versionCode: String = "",
    val versionBuild: String = "",
    val versionName: String = "",
    val packageName: String = "",
    val url: String = "",
    val appKey: String = "",
    val versionSDK: String = "",
    val clientIP: String = "",
    val clientOS: String = "",
    val time: String = "",
    val packageID: String = "",
    val transactionID: String = "",
    val orderIDIAP: String = "",
    val productID: String = "",
    val otherData: String = "",
    val useKul: String = "",
    val signatureIAP: String = "",
    val dataReceipt: String = "",
    val orderID: String = "",
    val serverID: String = "",
    val accessToken: String = "",
    val deviceID: String = "",
    val sign: String = "",
    val cPCode: String = ""
)
