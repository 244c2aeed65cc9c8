/*
 * Maps both outcomes of each upstream Result into values, catches a throw from either mapper into
 * a failure, and emits one Result per upstream item.
 */
package io.ixdevel.core.architecture.data

import kotlinx.coroutines.flow.FlowCollector

class ResultFlowTransformWithFailureMap1Collector<T>(
    private val downstream: FlowCollector<Result<Any?>>,
    private val resultFlow: ResultFlow<*>,
    private val onSuccess: suspend (Any?) -> Any?,
    private val onFailure: (Throwable) -> Any?,
) : FlowCollector<Result<T>> {
    override suspend fun emit(value: Result<T>) {
        val result = value.fold(
            onSuccess = { v ->
                runCatching {
                    onSuccess(v)
                }
            },
            // a failure is recovered into a value by the mapper
            onFailure = { th ->
                runCatching {
                    // failure(IOException) with a mapper that returns null emits success(null). If
                    // the mapper throws, that new exception is emitted as the failure.
                    onFailure(th)
                }
            }
        )

        downstream.emit(result)
    }
}
