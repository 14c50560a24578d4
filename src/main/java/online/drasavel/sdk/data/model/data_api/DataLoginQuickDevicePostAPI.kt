/*
 * Carries the fields of a quick device login request: app version and package details, device and
 * client identity, a time value and a sign.
 */
package online.drasavel.sdk.data.model.data_api

/**
 * Every field defaults to an empty string, so omitted arguments stay empty.
 */
data class DataLoginQuickDevicePostAPI(
    val versionCode: String = "",
    val versionBuild: String = "",
    val versionName: String = "",
    val packageName: String = "",
    val url: String = "",
    val appKey: String = "",
    val deviceID: String = "",
    val clientIP: String = "",
    val clientOS: String = "",
    val time: String = "",
    val sign: String = "",
    val cPCode: String = "",
)
