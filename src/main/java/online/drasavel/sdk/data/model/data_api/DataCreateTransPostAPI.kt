/*
 * Immutable holder of fifteen string fields; any field left out at construction stays an empty
 * string.
 */
package online.drasavel.sdk.data.model.data_api

/**
 * As a data class it gets equals, hashCode and copy over every field.
 */
data class DataCreateTransPostAPI(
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
    val accessToken: String = "",
    val deviceID: String = "",
    val sign: String = "",
    val cPCode: String = ""
)
