/*
 * Carries one IAP tracking post as plain strings: app and SDK version details, client and device
 * identity, a data payload, time and sign.
 */
package online.drasavel.sdk.data.model.data_api

data class DataIAPTrackPostAPI(
  val versionCode: String = "",
  val versionBuild: String = "",
  val versionName: String = "",
  val packageName: String = "",
  val url: String = "",
  val appKey: String = "",
  val versionSDK: String = "",

  val clientIP: String = "",
  val data: String = "",
  val deviceID: String = "",
  val clientOS: String = "",
  val time: String = "",
  val sign: String = "",
  val cPCode: String = ""
)
