/*
 * Adapts an upstream Result flow so each collect call wraps the caller's collector in a new
 * ResultFlowActionMapCollector, applying onAction to each success as it passes.
 */
package io.ixdevel.core.architecture.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ResultFlowActionMapFlow(
    private val upstream: Flow<Result<*>>,
    private val flow: ResultFlow<*>,
    private val onAction: suspend (Any?) -> Unit
) : Flow<Result<*>> {

    override suspend fun collect(collector: FlowCollector<Result<*>>) {
        upstream.collect(ResultFlowActionMapCollector(collector, flow, onAction))
    }
}
