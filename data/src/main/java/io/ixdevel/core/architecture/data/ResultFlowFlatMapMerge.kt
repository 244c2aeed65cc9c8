/*
 * Maps a Result to an inner flow: a success yields the factory's value flow, and a failure yields
 * a one-item flow holding that same exception.
 */
package io.ixdevel.core.architecture.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal class ResultFlowFlatMapMerge(
    private val flow: suspend (Any?) -> ResultFlow<*>
) {
    suspend operator fun invoke(value: Result<Any?>): Flow<Any?> =
        value.fold(
            onSuccess = { flow(it).value },
            onFailure = { flowOf(Result.failure<Any?>(it)) }
        )
}
