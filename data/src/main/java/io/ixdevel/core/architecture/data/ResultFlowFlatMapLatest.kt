/*
 * Emits into the current collector the inner flow for one Result: the factory's value flow on
 * success, or a single failure item, so errors stay in the stream.
 */
package io.ixdevel.core.architecture.data

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun FlowCollector<Any?>.emitFlatMapLatest(
    result: Result<Any?>,
    flow: suspend (Any?) -> ResultFlow<*>
) {
    val target = result.fold(
        onSuccess = { value ->
            flow(value).value
        },
        onFailure = { error ->
            flowOf(Result.failure<Any?>(error))
        }
    )
    emitAll(target)
}
