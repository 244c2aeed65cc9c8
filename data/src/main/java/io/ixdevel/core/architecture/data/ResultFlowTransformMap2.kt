/*
 * Wraps a Result flow so that each collection runs the upstream through a Map2 collector.
 * onSuccess maps success values, and onFailure swaps each throwable for another, so failures stay
 * failures downstream.
 */
package io.ixdevel.core.architecture.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResultFlowTransformMap2(
    private val upstream: Flow<Result<Any?>>,
    private val resultFlow: ResultFlow<*>,
    private val onSuccess: suspend (Any?) -> Any?,
    private val onFailure: (Throwable) -> Throwable,
) : Flow<Result<Any?>> {
    override suspend fun collect(collector: FlowCollector<Result<Any?>>) {
        upstream.collect(
            ResultFlowTransformMap2Collector(
                downstream = collector,
                resultFlow = resultFlow,
                onSuccess = onSuccess,
                onFailure = onFailure))
    }
}
