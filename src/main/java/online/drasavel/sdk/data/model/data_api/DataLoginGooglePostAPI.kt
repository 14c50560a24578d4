/*
 * Holds one Google login request as fourteen String properties, each defaulting to empty, so
 * callers can pass only some by name.
 */
package online.drasavel.sdk.data.model.data_api

/**
 * Generated equals, hashCode, toString and copy cover all fourteen properties.
 */
data class DataLoginGooglePostAPI (
    val versionCode: String = "",
    val versionBuild: String ="",
    val versionName: String ="",
    val packageName: String ="",

    val url: String ="",
    val appKey: String ="",

    val googleID: String ="",
    val googleTokenID: String ="",
    val deviceID: String ="",

    val clientIP: String ="",
    val clientOS: String ="",

    val time: String ="",
    val sign: String ="",
    val cPCode: String ="",

)
