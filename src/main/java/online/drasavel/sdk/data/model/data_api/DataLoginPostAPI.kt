/*
 * Holds one username-and-password login request as fourteen String properties, each defaulting to
 * empty, so callers can set any subset by name.
 */
package online.drasavel.sdk.data.model.data_api

/**
 * Generated equals, hashCode, toString and copy include every property.
 */
data class DataLoginPostAPI (
    val versionCode: String = "",
    val versionBuild: String ="",
    val versionName: String ="",
    val packageName: String ="",
    val url: String ="",
    val appKey: String ="",

    val deviceID: String ="",

    val userName: String ="",
    val password: String ="",
    val clientIP: String ="",
    val  clientOS: String ="",
    val time: String ="",
    val sign: String ="",
    val cPCode: String ="",
)
