/*
 * Wraps the list of packages read from the JSON key obj, which defaults to empty.
 */
package online.drasavel.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DataDefinePackageModel(
    @SerialName("obj")
    val data: List<PackageModel> = emptyList()
)
