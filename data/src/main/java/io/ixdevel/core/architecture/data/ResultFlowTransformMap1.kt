/*
 * Wraps a flow of Result values so that each collection runs the upstream through a Map1
 * collector, which maps success values and forwards failures unchanged.
 */
package io.ixdevel.core.architecture.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResultFlowTransformMap1(
    private val upstream: Flow<Result<Any?>>,
    private val resultFlow: ResultFlow<*>,
    private val transform: suspend (Any?) -> Any?,
) : Flow<Result<Any?>> {
    override suspend fun collect(collector: FlowCollector<Result<Any?>>) {
        upstream.collect(
            ResultFlowTransformMap1Collector(
                downstream = collector,
                resultFlow = resultFlow,
                transform = transform
            ))
    }
}
