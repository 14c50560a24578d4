/*
 * Holds a configuration payload decoded with kotlinx.serialization, mapping its JSON keys through
 * @SerialName onto an API domain, endpoint URLs for account, token and in-app purchase calls, a
 * key string and display flags. Because every property has a default, a key missing from the input
 * is filled in rather than raising a missing-field error.
 */
package online.drasavel.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConfigModel(
    // Sử dụng giá trị rỗng thay vì null
    @SerialName("DomainAPI") val domainApi: String = "",
    @SerialName("URL_Login") val urlLogin: String = "",
    @SerialName("URL_LoginQuickDevice") val urlLoginQuickDevice: String = "",
    @SerialName("URL_Register") val urlRegister: String = "",
    @SerialName("URL_SynQuickDevice") val urlSynQuickDevice: String = "",
    @SerialName("URL_GetUserToken") val urlGetUserToken: String = "",
    @SerialName("URL_LogoutToken") val urlLogoutToken: String = "",
    @SerialName("URL_LostPassword") val urlLostPassword: String = "",
    @SerialName("URL_FBAccessToken") val urlFBAccessToken: String = "",
    @SerialName("URL_GGAccessToken") val urlGGAccessToken: String = "",
    @SerialName("URL_IAP_DefinePackage") val urlIAPDefinePackage: String = "",
    @SerialName("URL_IAP_CreateTrans") val urlIAPCreateTrans: String = "",
    @SerialName("URL_IAP_ChargeToGame") val urlIAPChargeToGame: String = "",
    @SerialName("URL_IAP_Track") val urlIAPTrack: String = "",
    @SerialName("Android_PKey") val androidPKey: String = "",

    // Flags kept as strings, "0" by default
    @SerialName("show_quick_play") var isShowQuickPlay: String = "0",
    @SerialName("show_login_with_FB") var isShowLoginFB: String = "0",
    @SerialName("show_login_with_GG") var isShowLoginGG: String = "0",

    var environment: String = "",
    var linkWeb: String = "",
    var dataWeb: String = ""
)
