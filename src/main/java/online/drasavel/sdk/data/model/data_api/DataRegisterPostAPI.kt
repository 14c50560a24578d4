/*
 * Carries the fields of a registration request: app version and package details, device ID,
 * account credentials, contact and profile data, client details, time and sign.
 */
package online.drasavel.sdk.data.model.data_api

/**
 * As with the quick login model, any field not passed stays an empty string.
 */
data class DataRegisterPostAPI(
    val versionCode: String = "",
    val versionBuild: String = "",
    val versionName: String = "",
    val packageName: String = "",
    val url: String = "",
    val appKey: String = "",
    val deviceID: String = "",
    val userName: String = "",
    val password:String = "",
    val primaryMobile: String = "",
    val email: String = "",
    val displayName: String = "",
    val gender: String = "",
    val clientIP: String = "",
    val clientOS: String = "",
    val time: String = "",
    val sign: String = "",
    val cPCode: String = "",
)
