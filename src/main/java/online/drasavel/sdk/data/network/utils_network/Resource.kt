/*
 * Wraps an API call outcome as a status with optional message, code, error type and payload; each
 * companion factory sets one status and leaves unused fields at their defaults.
 */
package online.drasavel.sdk.data.network.utils_network

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

data class Resource<out T: BaseApiResponse>(
    @Status val status: Int = 0,
    val message: String = "",
    val code: Int = 0,
    val errorType: Int = 0,
    val data: T? = null) {

    /**
     * Source-retained, so lint checks that status gets SUCCESS, LOADING or ERROR, but nothing of
     * it remains at runtime.
     */
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    @IntDef(value = [SUCCESS,LOADING,ERROR])
    annotation class Status

    companion object {
        const val SUCCESS: Int = 90
        const val LOADING: Int = 91
        const val ERROR: Int = 92

        /**
         * success data.
         */
        fun <T: BaseApiResponse> success(data: T, code: Int = 0): Resource<T> {
            return Resource(status = SUCCESS, code = code, data = data)
        }

        /**
         * error data.
         */
        fun <T: BaseApiResponse> error(errorType: Int = 0, code: Int = 0, message: String = ""): Resource<T> {
            // Leaves data null, so getResponse runs only its null branch.
            return Resource(status = ERROR, message = message, code = code, errorType = errorType)
        }

        /**
         * loading ui.
         */
        fun <T: BaseApiResponse> loading(): Resource<T> {
            return Resource(status = LOADING)
        }
    }
}
