/*
 * Holds the values of an update-check request as strings, each defaulting to empty so callers set
 * only the fields they have.
 */
package online.drasavel.sdk.data.model.data_api

data class DataCheckUpdatePostAPI(
    val versionCode: String = "",
    val versionName: String = "",
    var packageName: String= "",
    val url: String = "",
    val appKey: String = "",
    val versionSDK: String = "",
    val versionBuild: String = "",
    val bundleId: String = "",
    val deviceID: String = "",
    val clientIP: String = "",
    val clientOS: String = "",
    val time: String = "",
    val sign: String = "",
    val cPCode: String = ""
)
