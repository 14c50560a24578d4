/*
 * Stores one SessionChargeModel as a JSON string in a private SharedPreferences file and reads it
 * back, through a process-wide singleton. init must run before either accessor, because the
 * preference, editor and Gson fields are lateinit and throw if they are read before being set.
 */
package online.drasavel.sdk.data.manager

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import online.drasavel.sdk.data.model.SessionChargeModel

class SessionDataChargeSDK {
    private lateinit var mPref: SharedPreferences
    private lateinit var mEditor: SharedPreferences.Editor
    private lateinit var mGson: Gson
    private val PREF_NAME = "SessionDataCharge"
    private val dataCharge = "SessionDataCharge"

    fun init(context: Context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        mEditor = mPref.edit()
        mGson = Gson()
    }

    fun getSessionDataCharge(): SessionChargeModel {
        val jsonData = mPref.getString(dataCharge, "")
        // A missing or empty stored value gives a fresh default model rather than null.
        return if (jsonData.isNullOrEmpty()) {
            SessionChargeModel()
        } else {
            mGson.fromJson(jsonData, SessionChargeModel::class.java)
        }
    }

    fun setSessionDataCharge(value: SessionChargeModel) {
        val json = mGson.toJson(value)
        if (json.isNullOrEmpty())
            mEditor.putString(dataCharge, null)
        else
            mEditor.putString(dataCharge, json)
        // commit writes synchronously on the calling thread, and the same editor is reused for
        // every write.
        mEditor.commit()
    }

    companion object {
        @JvmStatic
        fun getInstance(): SessionDataChargeSDK {
            return Holder.instance
        }
    }

    /**
     * The instance is created on first access to Holder, which is the first getInstance call.
     */
    private object Holder {
        val instance = SessionDataChargeSDK()
    }
}
