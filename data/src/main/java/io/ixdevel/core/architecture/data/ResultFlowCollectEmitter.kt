/*
 * Terminal collector that unpacks each Result, calling onSuccess with the value or onFailure with
 * the exception; each emit suspends until that callback returns.
 */
package io.ixdevel.core.architecture.data

import kotlinx.coroutines.flow.FlowCollector

internal class ResultFlowCollectEmitter<T>(
    private val onSuccess: suspend (T) -> Unit,
    private val onFailure: suspend (Throwable) -> Unit
) : FlowCollector<Result<T>> {

    override suspend fun emit(value: Result<T>) =
        value.fold(onSuccess = { onSuccess(it) }, onFailure = { onFailure(it) })
}
