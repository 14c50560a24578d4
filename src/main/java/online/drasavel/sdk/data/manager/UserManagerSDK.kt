/*
 * Stores the SDK's login state in its own preferences file, separate from the session manager's
 * file. The user and the config are saved as Gson JSON and cleared by writing null, while the
 * other values are plain booleans, ints and strings. Every write uses apply, so it updates memory
 * at once and is saved to disk in the background. Each instance opens the preferences from the
 * Context it is given.
 */
package online.drasavel.sdk.data.manager

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.facebook.login.LoginManager
import com.google.gson.Gson
import online.drasavel.sdk.data.model.ConfigModel
import online.drasavel.sdk.data.model.UserModel
import online.drasavel.sdk.utils.checkNull

class UserManagerSDK(context: Context) {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(KEY_SHARED_PREFERENCES_SDK, Context.MODE_PRIVATE)

    private val gson = Gson()

    /**
     * With no stored user, getString returns null and Gson turns a null string into null, so this
     * returns false; malformed JSON throws and is also reported as false.
     */
    fun isLogged(): Boolean {
        return try {
            gson.fromJson(
                sharedPreferences.getString(KEY_SHARED_PREFERENCES_USER, null),
                UserModel::class.java
            ) != null
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Logs out of Facebook first; if that throws, the stored user is left in place and only the
     * message is logged.
     */
    fun logout() {
        try {
            LoginManager.getInstance().logOut()
            // Putting null for a key removes it, so isLogged and getUser then see no user.
            sharedPreferences.edit().putString(
                KEY_SHARED_PREFERENCES_USER,
                null
            ).apply()
        } catch (e: Exception) {
            Log.d("[SDK_LOG_ERROR]", checkNull(e.message))
        }
    }

    fun storeUser(user: UserModel) {
        sharedPreferences.edit().putString(
            KEY_SHARED_PREFERENCES_USER,
            gson.toJson(user)
        ).apply()
    }

    /**
     * Returns null when no user is stored, but unlike isLogged it does not catch errors from
     * malformed JSON.
     */
    fun getUser(): UserModel? {
        return gson.fromJson(
            sharedPreferences.getString(KEY_SHARED_PREFERENCES_USER, null),
            UserModel::class.java
        )
    }

    /**
     * Defaults to true, so a sync is treated as needed until false has been stored.
     */
    fun getNeedSyncAccountStatus(): Boolean {
        return sharedPreferences.getBoolean(
            KEY_SHARED_PREFERENCES_NEED_SYNC_ACCOUNT_STATUS, true
        )
    }

    fun storeNeedSyncAccountStatus(isNeedSync: Boolean) {
        sharedPreferences.edit().putBoolean(
            KEY_SHARED_PREFERENCES_NEED_SYNC_ACCOUNT_STATUS,
            isNeedSync
        ).apply()
    }

    fun getUserNameLoginLast(): String {
        return checkNull(sharedPreferences.getString(
            KEY_USERNAME_LOGIN_LAST,
            ""
        ))
    }

    fun storeUserNameLoginLast(userName: String) {
        sharedPreferences.edit().putString(
            KEY_USERNAME_LOGIN_LAST,
            userName
        ).apply()
    }

    fun storeConfig(config: ConfigModel) {
        sharedPreferences.edit().putString(
            KEY_SHARED_PREFERENCES_CONFIG,
            gson.toJson(config)
        ).apply()
    }

    /**
     * Returns null before any config is stored and after clearConfig has removed it.
     */
    fun getConfig(): ConfigModel? {
        return gson.fromJson(
            sharedPreferences.getString(KEY_SHARED_PREFERENCES_CONFIG, null),
            ConfigModel::class.java
        )
    }

    fun clearConfig() {
        sharedPreferences.edit().putString(
            KEY_SHARED_PREFERENCES_CONFIG,
            null
        ).apply()
    }

    /**
     * Returns 0 until a status has been stored.
     */
    fun getLoginFailStatus(): Int {
        return sharedPreferences.getInt(
            KEY_SHARED_PREFERENCES_LOGIN_FAIL,
            0
        )
    }

    fun storeLoginFailStatus(status: Int) {
        sharedPreferences.edit().putInt(
            KEY_SHARED_PREFERENCES_LOGIN_FAIL,
            status
        ).apply()
    }

    fun getLoginPlayNowStatus(): Boolean {
        return sharedPreferences.getBoolean(
            KEY_SHARED_PREFERENCES_LOGIN_PLAY_NOW, false
        )
    }

    fun storeLoginPlayNowStatus(isPlayNow: Boolean) {
        sharedPreferences.edit().putBoolean(
            KEY_SHARED_PREFERENCES_LOGIN_PLAY_NOW, isPlayNow
        ).apply()
    }

    companion object {
        private const val KEY_SHARED_PREFERENCES_SDK = "user-manager-sdk"
        private const val KEY_SHARED_PREFERENCES_USER = "user-sdk"
        private const val KEY_SHARED_PREFERENCES_LOG_DEBUG = "log-debug"
        private const val KEY_SHARED_PREFERENCES_NEED_SYNC_ACCOUNT_STATUS =
            "need-sync-account-status"
        private const val KEY_USERNAME_LOGIN_LAST =
            "user-login_last"
        private const val KEY_SHARED_PREFERENCES_CONFIG = "config-sdk"
        private const val KEY_SHARED_PREFERENCES_LOGIN_FAIL = "login-fail"
        private const val KEY_SHARED_PREFERENCES_LOGIN_PLAY_NOW = "login-play-now"
    }

}
