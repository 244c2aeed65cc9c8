/*
 * Wraps a flow of Result values so that failures travel down a chain of stages as data instead of
 * ending it. The companion builds the wrapper from a plain flow, from a flow that already holds
 * Results, or from one suspending call. Each operator returns a new wrapper around a mapped copy
 * of the flow, and failures are passed on unchanged unless an operator remaps them. The terminal
 * collect and first calls split each Result into a success callback and a failure callback.
 */
package io.ixdevel.core.architecture.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlin.coroutines.CoroutineContext

class ResultFlow<T>(private val flow: Flow<Result<T>>) {
    companion object {
        suspend fun <T> Flow<T>.asResultFlow(): ResultFlow<T> {
            // catch sits upstream of collect, so an upstream exception emits one failure and ends
            // the flow; exceptions thrown while emitting downstream are not caught here.
            return ResultFlow(flow<Result<T>> { this@asResultFlow.catch{ emit(Result.failure<T>(it)) }.collect { emit(Result.success<T>(it)) }  })
        }
        fun <T> Flow<Result<T>>.asResultFlow(): ResultFlow<T> {
            return ResultFlow(this)
        }
        fun <T> valueOf(invoke: suspend () -> T): ResultFlow<T> {
            // Emits exactly one element: the call's return value as a success, or its thrown
            // exception as a failure.
            return ResultFlow(flow<Result<T>> { emit(runCatching { invoke() }) })
        }
    }

    val value get() = flow

    suspend fun collect(onSuccess: suspend (value: T) -> Unit, onFailure: suspend (error: Throwable) -> Unit) {
        // Returns only when the upstream flow completes.
        value.collect { result -> result.fold({ onSuccess(it) }, { onFailure(it) }) }
    }

    suspend fun first(onSuccess: suspend (value: T) -> Unit, onFailure: suspend (error: Throwable) -> Unit) {
        // first() throws NoSuchElementException on an empty flow, so that case reaches the caller
        // rather than onFailure.
        value.first().fold({ onSuccess(it) }, { onFailure(it) })
    }

    /** not catch */
    fun <T2> transform(transform: suspend (value: T) -> T2): ResultFlow<T2> = ResultFlow(value.map { result -> result.map { transform(it) } })

    /**
     * onSuccess: throw Throwable跟后面的flow绑定, 会将其数据转换为Failure,
     * onFailure: result.failure，exception可以通过抛出跟后面的flow绑定, 不会转换
     */
    fun <T2> transform(onSuccess: suspend (value: T) -> T2, onFailure: (error: Throwable) -> Throwable): ResultFlow<T2> = ResultFlow(value.map { result -> result.fold({ runCatching { onSuccess(it) } }, { Result.failure<T2>(onFailure(it)) }) })

    /**
     * @param[onSuccess] onSuccess: view.value = result, result.viewState = Data,
     * @param[onFailure] onFailure: view.value = view.value.changeFailure(result.exception),
     */
    fun <T2> transformWithFailure(onSuccess: suspend (value: T) -> T2, onFailure: (error: Throwable) -> T2): ResultFlow<T2> = ResultFlow(value.map { result -> result.fold({ runCatching { onSuccess(it) } }, { Result.success(onFailure(it)) }) })

    /**
     * call onAction and pass result
     */
    fun action(onAction: suspend (value: T) -> Unit): ResultFlow<T> = ResultFlow(value.map { result -> result.onSuccess { onAction(it) } })

    /**
     * Emits once both flows have emitted. If both hold failures, this side's error wins:
     * failure(E1) with failure(E2) gives failure(E1). An exception thrown by transform becomes a
     * failure.
     */
    fun <T2, R> combine(flow: ResultFlow<T2>, transform: (a: T, b: T2) -> R): ResultFlow<R>
            = ResultFlow(value.combine(flow.value) { aResult, bResult -> aResult.fold({ a -> bResult.fold({ b -> runCatching { transform(a, b) } }, { Result.failure<R>(it) }) }, { Result.failure<R>(it) }) })

    /** not catch */
    fun <T2> flatMapLatest(flow: suspend (value: T) -> ResultFlow<T2>): ResultFlow<T2> = ResultFlow(value.flatMapLatest { result -> result.fold({ flow(it).value }, { flowOf(Result.failure<T2>(it)) }) })
    /**
     * Inner flows run one after another; a failure becomes a single-element flow.
     */
    fun <T2> flatMapConcat(flow: suspend (value: T) -> ResultFlow<T2>): ResultFlow<T2> = ResultFlow(value.flatMapConcat { result -> result.fold({ flow(it).value }, { flowOf(Result.failure<T2>(it)) }) })
    /**
     * Inner flows are collected concurrently, so their elements may interleave.
     */
    fun <T2> flatMapMerge(flow: suspend (value: T) -> ResultFlow<T2>): ResultFlow<T2> = ResultFlow(value.flatMapMerge { result -> result.fold({ flow(it).value }, { flowOf(Result.failure<T2>(it)) }) })

    /**
     * Only stages built before this call run in context; later stages run in the collector's
     * context.
     */
    fun flowOn(context: CoroutineContext): ResultFlow<T> = ResultFlow(value.flowOn(context))
}
