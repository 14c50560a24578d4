/*
 * Holds the values of a config request as strings, each defaulting to empty; unlike the
 * update-check model, it has no bundleId or deviceID, and packageName is read-only.
 */
package online.drasavel.sdk.data.model.data_api

data class DataConfigPostAPI(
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
    val sign: String = "",
    val cPCode: String = "",
)
