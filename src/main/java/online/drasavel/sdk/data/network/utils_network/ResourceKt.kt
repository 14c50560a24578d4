/*
 * Runs caller lambdas on a Resource's payload when it exists; the second overload calls isNull
 * instead when data is null.
 */
@file:JvmName("ResourceKt")

package online.drasavel.sdk.data.network.utils_network

/**
 * Extension function for [Resource]
 */
fun <R: Any, T: BaseApiResponse> Resource<T>.getResponse(func: T.() -> R) {
    data?.let {
        func(it)
    }
}

fun <R: Any,A: Any, T: BaseApiResponse> Resource<T>.getResponse(isNotNull: T.() -> R, isNull: () -> A) {
    data?.let {
        isNotNull(it)
    } ?: isNull()
}
