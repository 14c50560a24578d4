package online.drasavel.sdk.data.model

import kotlinx.serialization.Serializable

/**
 * A push notification's data. Every field has a default, so Gson (through the no-argument
 * constructor) and kotlinx-serialization both keep defaults for absent keys; the JSON keys are the
 * field names.
 */
@Serializable
data class NotificationModel(
    val id: Int = 0,
    val title: String = "",
    val content: String = "",
    val isShowDialog: Boolean = false,
    val isDialogMessage: Boolean = false,
    val titleDialog: String = "",
    val messageDialog: String = "",
)
