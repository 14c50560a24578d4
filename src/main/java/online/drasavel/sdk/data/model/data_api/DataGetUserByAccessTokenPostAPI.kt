/*
 * Holds the string fields of a post request that looks up a user by access token, as one immutable
 * value.
 */
package online.drasavel.sdk.data.model.data_api

/**
 * isLogin is a String like every other field, so its default is an empty string rather than false.
 */
data class DataGetUserByAccessTokenPostAPI(
    val versionCode: String = "",
    val versionBuild: String = "",
    val versionName: String = "",
    val packageName: String = "",
    val url: String = "",
    val appKey: String = "",
    val accessToken: String = "",
    val deviceID: String = "",
    val isLogin: String = "",
    val clientIP: String = "",
    val clientOS: String = "",
    val time: String = "",
    val sign: String = "",
    val cPCode: String = "",
)
