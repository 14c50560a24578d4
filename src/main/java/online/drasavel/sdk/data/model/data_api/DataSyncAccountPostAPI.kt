/*
 * Holds the account fields sent in a sync request as strings, each defaulting to empty so callers
 * can set only some by name.
 */
package online.drasavel.sdk.data.model.data_api

/**
 * As a data class it gets equals, hashCode, toString and copy generated over all eighteen
 * properties.
 */
data class DataSyncAccountPostAPI(
    val versionCode: String = "",
    val versionBuild: String = "",
    val versionName: String = "",
    val packageName: String = "",
    val url: String = "",
    val appKey: String = "",
    val deviceID: String = "",
    val userName : String = "",
    val password : String = "",
    val primaryMobile : String = "",
    val email : String = "",
    val displayName : String = "",
    val gender : String = "",
    val clientIP: String = "",
    val clientOS: String = "",
    val time: String = "",
    val sign: String = "",
    val cPCode : String = ""
)
