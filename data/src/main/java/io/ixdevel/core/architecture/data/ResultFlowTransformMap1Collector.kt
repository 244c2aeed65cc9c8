/*
 * Turns each upstream Result into exactly one downstream Result, in order, and applies the
 * transform only to successes.
 */
package io.ixdevel.core.architecture.data

import kotlinx.coroutines.flow.FlowCollector

class ResultFlowTransformMap1Collector<T>(
    private val downstream: FlowCollector<Result<Any?>>,
    private val resultFlow: ResultFlow<*>,
    private val transform: suspend (Any?) -> Any?,
) : FlowCollector<Result<T>> {
    override suspend fun emit(value: Result<T>) {
        val result = value.fold(
            onSuccess = { v ->
                runCatching {
                    // A throw here is caught into a failure: success(2) with a throwing transform
                    // emits failure of that exception, while an incoming failure skips the
                    // transform.
                    transform(v)
                }
            },
            onFailure = { th -> Result.failure(th) }
        )

        downstream.emit(result)
    }
}
