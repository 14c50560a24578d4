/*
 * Bridges Kotlin's coroutine Continuation to two callbacks, sending failures to
 * resumeWithException and success values to resume.
 */
package com.dornebex.channel.tapfuns

abstract class Continuation<T> : kotlin.coroutines.Continuation<T> {
    abstract fun resume(value: T)
    abstract fun resumeWithException(exception: Throwable)
    override fun resumeWith(result: Result<T>) {
        result.exceptionOrNull()?.let { resumeWithException(it) } ?: resume(result.getOrNull() as T)
    }
}
