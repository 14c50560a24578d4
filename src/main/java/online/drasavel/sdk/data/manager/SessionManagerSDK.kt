/*
 * Keeps the SDK session state in one SharedPreferences file: flags and strings are stored as they
 * are, while the config, the user and a list of charge records are stored as Gson JSON. The single
 * instance from getInstance must have init called with a Context before any property is touched,
 * because the preferences, the editor and Gson are lateinit. Every setter puts its value through
 * the one shared editor and commits synchronously. The charge list helpers read the whole list,
 * change it in memory, and save it by assigning the property back.
 */
package online.drasavel.sdk.data.manager

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import online.drasavel.sdk.data.model.ChargeToGameModel
import online.drasavel.sdk.data.model.ConfigModel
import online.drasavel.sdk.data.model.UserModel
import online.drasavel.sdk.utils.checkNull

class SessionManagerSDK {
    private val PREF_NAME = "SessionManager"

    // MARK: Key -
    private val dataIsDebugAPI = "SessionIsDebugAPI"
    private val dataReferrer = "SessionDataReferrer"
    private val dataWeb = "sessionDataWeb"
    private val configModel = "SessionConfig"
    private val userModel = "SessionUser"
    private val dataCPCode = "SessionDataCPCode"
    private val chargeToGame = "SessionChargeToGame"

    /**
     * Created once in init and reused by every setter, so each put is followed by commit on the
     * same editor.
     */
    private lateinit var mPref: SharedPreferences
    private lateinit var mEditor: SharedPreferences.Editor
    private lateinit var mGson: Gson

    fun init(context: Context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        mEditor = mPref.edit()
        mGson = Gson()
    }

    var sessionIsDebugAPI
        get() = mPref.getBoolean(dataIsDebugAPI, false)
        set(value) {
            mEditor.putBoolean(dataIsDebugAPI, value)
            mEditor.commit()
        }

    /**
     * A missing key falls back to "", and checkNull is applied to the stored string before it is
     * returned.
     */
    var sessionDataReferrer
        get() = checkNull(mPref.getString(dataReferrer, ""))
        set(value) {
            mEditor.putString(dataReferrer, value)
            mEditor.commit()
        }

    var sessionDataWeb
        get() = checkNull(mPref.getString(dataWeb, ""))
        set(value) {
            mEditor.putString(dataWeb, value)
            mEditor.commit()
        }

    /**
     * Each read builds a new object, either a default ConfigModel when nothing is stored or a
     * decoded one, so changing its fields saves nothing until the model is assigned back.
     */
    var sessionConfig
        get() = run {
            val data = mPref.getString(configModel, "")
            if (data.isNullOrEmpty()) {
                ConfigModel()
            } else {
                mGson.fromJson(data, ConfigModel::class.java)
            }
        }
        set(value) {
            val json = mGson.toJson(value)
            mEditor.putString(configModel, json)
            mEditor.commit()
        }

    var sessionUser
        get() = run {
            val data = mPref.getString(userModel, "")
            if (data.isNullOrEmpty()) {
                UserModel()
            } else {
                mGson.fromJson(data, UserModel::class.java)
            }
        }
        set(value) {
            val json = mGson.toJson(value)
            mEditor.putString(userModel, json)
            mEditor.commit()
        }

    var sessionDataCPCode
        get() = checkNull(mPref.getString(dataCPCode, ""))
        set(value) {
            mEditor.putString(dataCPCode, value)
            mEditor.commit()
        }

    /**
     * A TypeToken is needed because the list's element type is erased at runtime; without it Gson
     * could not decode the entries as ChargeToGameModel.
     */
    var sessionChargeToGame
        get() = run {
            val data = mPref.getString(chargeToGame, "")
            if (data.isNullOrEmpty()) {
                mutableListOf<ChargeToGameModel>()
            } else {
                val type = object : TypeToken<MutableList<ChargeToGameModel>>() {}.type
                mGson.fromJson<MutableList<ChargeToGameModel>>(data, type)
            }
        }
        set(value) {
            val json = mGson.toJson(value)
            if (json.isNullOrEmpty()) {
                mEditor.putString(chargeToGame, null)
            } else {
                mEditor.putString(chargeToGame, json)
            }
            mEditor.commit()
        }
    /**
     * A null orderID replaces the stored list with an empty one; otherwise only the first entry
     * whose OrderID matches is removed. The loop breaks right after removeAt so iteration never
     * continues over the changed list. An unknown ID leaves the list as it was, but it is still
     * written back.
     */
    fun handleDeleteItemChargeToGame(orderID:String?) {
        var list = sessionChargeToGame
        if(orderID != null) {
            for((index, item: ChargeToGameModel) in list.withIndex()) {
                if(orderID == item.OrderID) {
                    list.removeAt(index)
                    break
                }
            }
        }
        else {
            list = mutableListOf<ChargeToGameModel>()
        }

        //save session
        sessionChargeToGame = list
    }

    fun handleClearAllItemChargeToGame() {
        sessionChargeToGame.clear()
        // Assigning an empty list stores its JSON form, so later reads decode an empty list.
        sessionChargeToGame = mutableListOf<ChargeToGameModel>()
    }

    /**
     * Updates or inserts by OrderID. With entries A and B, adding a new B replaces it in place at
     * index 1; adding C appends at index 2. For an empty list the range 0..-1 has no elements, so
     * the item is simply appended.
     */
    fun handleAddItemChargeToGame(itemChargeToGame: ChargeToGameModel) {
        val list = sessionChargeToGame
        var isExist = false
        for (i in 0..(list.size-1)) {
            if(itemChargeToGame.OrderID == list[i].OrderID) {list[i] = itemChargeToGame; isExist = true; break}
        }
        if(!isExist) {list.add(itemChargeToGame)}

        //save session
        sessionChargeToGame = list
    }

    //==================
    // MARK: Action clear -
    //==================
    fun clearSessionConfig() {
        // This stores a default model as JSON rather than removing the key, so the getter then
        // decodes it instead of taking its empty branch.
        sessionConfig = ConfigModel()
    }

    fun clearSessionUser() {
        sessionUser = UserModel()
    }

    //*************************
    // MARK: - Call Static func -
    //**************************

    companion object {
        /**
         * Lives only in memory for the process and is never saved to the preferences.
         */
        @JvmStatic
        var isLoading: Boolean = false

        @JvmStatic
        fun getInstance() = Holder.instance
    }

    //============================
    // MARK: - Holder
    //============================
    private object Holder {
        /**
         * Created on the first getInstance call through object initialization, which the JVM runs
         * once.
         */
        val instance = SessionManagerSDK()
    }
}
