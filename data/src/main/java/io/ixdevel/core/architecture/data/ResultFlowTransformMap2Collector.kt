/*
 * Maps each upstream Result with separate success and failure mappers and emits exactly one Result
 * downstream for each upstream value.
 */
package io.ixdevel.core.architecture.data

import kotlinx.coroutines.flow.FlowCollector

class ResultFlowTransformMap2Collector<T>(
    private val downstream: FlowCollector<Result<Any?>>,
    private val resultFlow: ResultFlow<*>,
    private val onSuccess: suspend (Any?) -> Any?,
    private val onFailure: (Throwable) -> Throwable,
) : FlowCollector<Result<T>> {
    override suspend fun emit(value: Result<T>) {
        val result = value.fold(
            onSuccess = { v ->
                runCatching {
                    // If onSuccess throws, that exception becomes the emitted failure: success(1)
                    // with a throwing mapper yields failure of that exception.
                    onSuccess(v)
                }
            },
            // the failure mapper runs outside runCatching, so its own exceptions propagate
            onFailure = { th -> Result.failure(onFailure(th)) }
        )

        downstream.emit(result)
    }
}
