package online.drasavel.sdk.data.model

import kotlinx.serialization.Serializable

/**
 * One button of the check-update popup: its label, and the link it opens ("" opens nothing).
 */
@Serializable
data class ButtonCheckUpdateModel(
    val label: String = "",
    val link: String = "",
)
