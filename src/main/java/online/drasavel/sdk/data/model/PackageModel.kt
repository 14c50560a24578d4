/*
 * Holds package, store product and money text, mapped by kotlinx.serialization to capitalized JSON
 * keys.
 */
package online.drasavel.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any key absent from the input decodes to an empty string through these defaults.
 */
@Serializable
class PackageModel(
    @SerialName("PackageID") val packageID: String = "",
    @SerialName("ProductIDStore") val productIDStore: String = "",
    @SerialName("Money") val money: String = ""
)
