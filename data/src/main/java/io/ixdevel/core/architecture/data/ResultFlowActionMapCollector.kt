/*
 * Forwards each upstream Result to a downstream collector one-for-one and in order, running the
 * side action on successes first.
 */
package io.ixdevel.core.architecture.data

import kotlinx.coroutines.flow.FlowCollector

internal class ResultFlowActionMapCollector(
    private val collector: FlowCollector<Result<*>>,
    private val flow: ResultFlow<*>,
    private val onAction: suspend (Any?) -> Unit
) : FlowCollector<Result<*>> {

    /**
     * Example: a success(5) whose action throws arrives downstream as a failure carrying that
     * exception, and failures never reach the action.
     */
    override suspend fun emit(value: Result<*>) {
        // Successes pass through onAction; an error thrown there replaces the value.
        collector.emit(value.fold(
            onSuccess = {
                runCatching { onAction(it) }.fold(
                    onSuccess = { _ -> Result.success(it) },
                    onFailure = { error -> Result.failure<Any?>(error) }
                )
            },
            onFailure = { Result.failure<Any?>(it) }
        ))
    }
}
