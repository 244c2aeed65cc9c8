/*
 * Turns one upstream Result into an inner flow: a success is passed to the factory and its value
 * flow is used, while a failure becomes a one-item flow holding it.
 */
package io.ixdevel.core.architecture.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal class ResultFlowFlatMapConcat(
    private val flow: suspend (Any?) -> ResultFlow<*>
) {
    suspend operator fun invoke(value: Result<Any?>): Flow<Any?> {
        return value.fold(
            onSuccess = {
                flow(it).value
            },
            onFailure = {
                flowOf(Result.failure<Any?>(it))
            }
        )
    }
}
