/*
 * Holds one event type string as an immutable value with generated equality and copy.
 */
package online.drasavel.sdk.data.model

data class EventBusModel(val typeEvent: String)
