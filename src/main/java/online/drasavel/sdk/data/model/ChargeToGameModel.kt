/*
 * Bundles fifteen string fields into one immutable record that kotlinx.serialization maps to and
 * from JSON objects, keyed by each @SerialName.
 */
package online.drasavel.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to an empty string, so decoding an object that lacks a key yields "" rather
 * than failing, and under Json's default settings those unchanged defaults are left out when
 * encoding.
 */
@Serializable
data class ChargeToGameModel(

    @SerialName("AppKey")
    val AppKey: String = "",

    @SerialName("AccessToken")
    val AccessToken: String = "",

    @SerialName("TransactionID")
    val TransactionID: String = "",

    @SerialName("PackageID")
    val PackageID: String = "",

    @SerialName("OrderIDIAP")
    val OrderIDIAP: String = "",

    @SerialName("ProductID")
    val ProductID: String = "",

    @SerialName("OtherData")
    val OtherData: String = "",

    @SerialName("SignatureIAP")
    val SignatureIAP: String = "",

    @SerialName("DataReceipt")
    val DataReceipt: String = "",

    @SerialName("OrderID")
    val OrderID: String = "",

    @SerialName("ServerID")
    val ServerID: String = "",

    @SerialName("ClientOS")
    val ClientOS: String = "",

    @SerialName("DeviceID")
    val DeviceID: String = "",

    @SerialName("Time")
    val Time: String = "",

    @SerialName("Sign")
    val Sign: String = ""

)
