/*
 * Decodes an update-check response, with each field falling back to empty or zero when absent.
 */
package online.drasavel.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckUpdateModel(
    @SerialName("Button")
    val button: List<ButtonCheckUpdateModel> = emptyList(),
    @SerialName("Desc")
    val desc: String = "",
    val isShow: Int = 0,
)
