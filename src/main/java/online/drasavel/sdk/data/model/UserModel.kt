/*
 * Holds one user's account data for kotlinx.serialization, mapping each Kotlin property to its
 * JSON key, such as UserID or AccessToken, through SerialName.
 */
package online.drasavel.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing a key still decodes, filling an empty string
 * or 0; only linkWeb and dataWeb are var and can change after decoding.
 */
@Serializable
data class UserModel(
    @SerialName("UserID") val userId: String = "",
    @SerialName("UserName") val userName: String = "",
    @SerialName("Email") val email: String = "",
    @SerialName("DisplayName") val displayName: String = "",
    @SerialName("Avatar") val avatar: String = "",
    @SerialName("PrimaryMobile") val primaryMobile: String = "",
    @SerialName("AccessToken") val accessToken: String = "",
    @SerialName("Address") val address: String = "",
    @SerialName("FBID") val fbId: String = "",
    @SerialName("isSyn") val isSyn: Int = 0,
    @SerialName("linkWeb") var linkWeb: String = "",
    @SerialName("dataWeb") var dataWeb: String = ""
)
