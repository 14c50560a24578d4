/*
 * Holds the string fields of a forgot-password post request as one immutable value.
 */
package online.drasavel.sdk.data.model.data_api

/**
 * Every field defaults to an empty string, so any of them can be left out when constructing.
 */
data class DataForgotPasswordPostAPI(
    val versionCode: String = "",
    val versionBuild: String = "",
    val versionName: String = "",
    val packageName: String = "",
    val url: String = "",
    val appKey: String = "",
    val deviceID: String = "",
    val userName: String = "",
    val clientIP: String = "",
    val clientOS: String = "",
    val time: String = "",
    val sign: String = "",
    val cPCode: String = "",
)
