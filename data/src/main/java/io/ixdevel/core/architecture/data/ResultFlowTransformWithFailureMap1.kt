/*
 * Wraps a Result flow so that each collection maps successes with onSuccess and turns failures
 * into plain values with onFailure, so a failed upstream item can reach downstream as a success.
 */
package io.ixdevel.core.architecture.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResultFlowTransformWithFailureMap1(
    private val upstream: Flow<Result<Any?>>,
    private val resultFlow: ResultFlow<*>,
    private val onSuccess: suspend (Any?) -> Any?,
    private val onFailure: (Throwable) -> Any?,
) : Flow<Result<Any?>> {
    override suspend fun collect(collector: FlowCollector<Result<Any?>>) {
        upstream.collect(
            ResultFlowTransformWithFailureMap1Collector(
                downstream = collector,
                resultFlow = resultFlow,
                onSuccess = onSuccess,
                onFailure = onFailure
            ))
    }
}
