/*
 * Immutable holder of fourteen string fields, the same set as DataCreateTransPostAPI without
 * packageID; unset fields are empty strings.
 */
package online.drasavel.sdk.data.model.data_api

/**
 * The generated copy can change single fields while keeping the rest.
 */
data class DataDefinePackagePostAPI(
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
    val accessToken: String = "",
    val deviceID: String = "",
    val sign: String = "",
    val cPCode: String = ""
)
