/*
 * Carries one Facebook login post as strings: app version details, the Facebook ID and access
 * token, device and client identity, time and sign. Every field defaults to empty.
 */
package online.drasavel.sdk.data.model.data_api

data class DataLoginFacebookPostAPI(
  val versionCode: String = "",
  val versionBuild: String = "",
  val versionName: String = "",
  val packageName: String = "",
  val url: String = "",
  val appKey: String = "",

  val facebookID: String = "",
  val facebookAccessToken: String = "",

  val deviceID: String = "",
  val clientIP: String = "",
  val clientOS: String = "",
  val time: String = "",
  val sign: String = "",
  val cPCode: String = ""
)
