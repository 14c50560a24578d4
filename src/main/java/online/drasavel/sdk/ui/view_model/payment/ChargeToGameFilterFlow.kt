/*
 * A cold Flow filter that GetChargeToGameVM uses to drop request values before any API call is
 * made.
 */
package online.drasavel.sdk.ui.view_model.payment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import online.drasavel.sdk.data.model.data_api.DataChargeToGamePostAPI
import online.drasavel.sdk.utils.filterParamsAPI

// Passes on only requests whose app key and url pass filterParamsAPI.
class ChargeToGameFilterFlow(
    private val source: Flow<DataChargeToGamePostAPI>,
) : Flow<DataChargeToGamePostAPI> {
    override suspend fun collect(collector: FlowCollector<DataChargeToGamePostAPI>) {
        // Each collect starts collecting source again. Rejected values are dropped silently, with
        // no error emitted.
        source.collect { value ->
            if (filterParamsAPI(value.appKey, value.url)) {
                collector.emit(value)
            }
        }
    }
}
