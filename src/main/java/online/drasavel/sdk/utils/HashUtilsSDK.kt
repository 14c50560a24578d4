/*
 * Signs request fields for the SDK's calls. Each getHashCode wrapper joins its fields and a
 * date-time string with no separators, then HMAC-SHA256s the result keyed with the SECRET_KEY
 * string resource and returns lowercase hex. The field order in each wrapper is part of the
 * signature, so reordering arguments changes the digest. The key is read from resources on every
 * call, and no state is kept between calls.
 */
package online.drasavel.sdk.utils

import android.content.Context
import java.security.MessageDigest
import java.util.Formatter
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.text.Charsets
import online.drasavel.sdk.R
import online.drasavel.sdk.utils.ConstantSDK.CLIENT_OS
import online.drasavel.sdk.utils.ConstantSDK.VERSION_SDK

object HashUtilsSDK {

    private const val HMAC_SHA256   = "HmacSHA256"
    private const val MD5           = "MD5"

    /**
     * HMAC-SHA256 of [input] keyed with [key], as lowercase hex.
     */
    fun hashCode256(input: String, key: String): String{
        // Both key and message are encoded as UTF-8, so non-ASCII text signs as its UTF-8 bytes.
        val keySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), HMAC_SHA256)
        val hash = Mac.getInstance(HMAC_SHA256).apply { init(keySpec) }.doFinal(input.toByteArray(Charsets.UTF_8))
        return toHexString(hash)
    }

    /**
     * Returns 32 hex characters, because an MD5 digest is 16 bytes.
     */
    fun hashCodeMD5(input: String): String {
        val digest = MessageDigest.getInstance(MD5)
        digest.update(input.toByteArray(Charsets.UTF_8))
        return toHexString(digest.digest())
    }

    private fun toHexString(bytes: ByteArray): String {
        val formatter = Formatter()
        for (b in bytes) {
            // Formatter treats a negative Byte as unsigned under %x, so a byte of -1 becomes "ff".
            // Each byte therefore gives exactly two digits, and a 32-byte HMAC becomes 64
            // characters.
            formatter.format("%02x", b)
        }
        return formatter.toString()
    }

    fun getHashCodeConfig(context: Context?, dateTime: String): String {
        // This is the only signature that also puts APP_KEY in the message. If context is null,
        // Kotlin's nullable string concatenation writes the text "null" where the app key would
        // be.
        return hashCode256(context?.getString(R.string.APP_KEY) + VERSION_SDK + dateTime, checkNull(context?.getString(R.string.SECRET_KEY)))
    }

    fun getHashCodeLoginFB(context: Context?, accessToken: String, userId: String, dateTime: String): String {
        // With no separators between fields, token "ab" with id "c" yields the same message as "a"
        // with "bc".
        return hashCode256(accessToken + userId + dateTime, checkNull(context?.getString(R.string.SECRET_KEY)))
    }
    fun getHashCodeLoginGG(context: Context?, idToken: String, googleId: String, dateTime: String): String {
        return hashCode256(idToken + googleId + dateTime, checkNull(context?.getString(R.string.SECRET_KEY)))
    }

    fun getHashCodeLoginQuickDevice(context: Context?, deviceId: String, dateTime: String): String {
        return  hashCode256(deviceId + CLIENT_OS + dateTime,checkNull(context?.getString(R.string.SECRET_KEY)))
    }
    fun getHashCodeLogin(context: Context?, userName: String, password: String, dateTime: String): String {
        // Login and register build identical messages, so the same credentials and dateTime give
        // the same signature for both.
        return  hashCode256(userName + password + dateTime,checkNull(context?.getString(R.string.SECRET_KEY)))
    }
    fun getHashCodeGetUser(context: Context?, accessToken: String, dateTime: String): String {
        return  hashCode256(accessToken + dateTime,checkNull(context?.getString(R.string.SECRET_KEY)))
    }
    fun getHashCodeRegister(context: Context?, userName: String, password: String, dateTime: String): String {
        return  hashCode256(userName + password + dateTime,checkNull(context?.getString(R.string.SECRET_KEY)))
    }
    fun getHashCodeForgotPassword(context: Context?, email: String, dateTime: String): String {
        return  hashCode256(email + dateTime,checkNull(context?.getString(R.string.SECRET_KEY)))
    }
    fun getHashCodeSyncAccount(context: Context?,deviceId: String,userName: String, password: String, dateTime: String): String {
        return  hashCode256(deviceId + userName + password + dateTime,checkNull(context?.getString(R.string.SECRET_KEY)))
    }

    /**
     * Unlike most wrappers, this takes a non-null Context, so the key lookup always runs.
     */
    fun getHashCodeGetListDefinePackage(context: Context, accessToken: String, dateTime: String): String {
        return  hashCode256(accessToken + dateTime,checkNull(context.getString(R.string.SECRET_KEY)))
    }
    fun getHashCodeGetCreateTrans(context: Context?, accessToken: String, packageId: String,deviceId: String, dateTime: String): String {
        return  hashCode256(accessToken + packageId + deviceId + dateTime,checkNull(context?.getString(R.string.SECRET_KEY)))
    }
    fun getHashCodeGetChargeToGame(context: Context?, accessToken: String, orderId: String,orderIDIAP: String,productId: String, dateTime: String): String {
        return  hashCode256(accessToken + orderId + orderIDIAP + productId + dateTime,checkNull(context?.getString(R.string.SECRET_KEY)))
    }
    /**
     * Here clientOS and clientIP come in as arguments rather than the ConstantSDK values.
     */
    fun getHashCodeIAPTrack(context: Context?, deviceID: String,clientOS: String,clientIP: String, time: String): String {
        return  hashCode256(deviceID + clientOS + clientIP + time,checkNull(context?.getString(R.string.SECRET_KEY)))
    }



    fun getHashCodeGetCheckUpdate(context: Context, appKey: String, versionSDK: String,versionBuild: String,clientOS: String, dateTime: String): String {
        return  hashCode256(appKey + versionSDK + versionBuild + clientOS +  dateTime,checkNull(context.getString(R.string.SECRET_KEY)))
    }
}
