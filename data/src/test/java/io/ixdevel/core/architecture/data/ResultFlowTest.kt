/*
 * Tests ResultFlow, a wrapper around a Flow of Result values. It checks how plain flows and single
 * calls are wrapped, and how the transforms, combines and flatMaps treat successes, failures and
 * thrown exceptions, including the public transform classes. The helpers build flows from mixed
 * Ints and Throwables, then block to collect them into lists, so each test compares a whole
 * emitted sequence.
 */
package io.ixdevel.core.architecture.data

import io.ixdevel.core.architecture.data.ResultFlow.Companion.asResultFlow
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.util.concurrent.Executors

class ResultFlowTest {
    /**
     * Shared instances, because Throwable keeps identity equality, so two Result.failure values
     * are equal only when they hold the same exception object.
     */
    private val boom = IllegalStateException("boom")
    private val other = IllegalArgumentException("other")

    /** A ResultFlow of Ints in which each Throwable given is a failure. */
    private fun resultFlowOf(vararg items: Any) =
        flowOf(*items).map { if (it is Throwable) Result.failure(it) else Result.success(it as Int) }.asResultFlow()
    /**
     * Blocks until the flow completes; a test that already runs in runBlocking simply nests
     * another one.
     */
    private fun <T> Flow<Result<T>>.results() = runBlocking { toList() }
    /**
     * Collects the Flow held in value, so the tests compare raw Result lists.
     */
    private fun <T> ResultFlow<T>.results() = value.results()

    @Test
    fun `wraps a stream, its error and one call`() = runBlocking {
        // The throw after two emits ends the flow, and asResultFlow turns it into one trailing
        // failure element instead of letting it escape.
        val source = flow { emit(1); emit(2); throw boom }
        assertEquals(listOf(Result.success(1), Result.success(2), Result.failure(boom)), source.asResultFlow().results())
        // valueOf runs its block once and emits exactly one element, a failure when the block
        // throws.
        assertEquals(listOf(Result.failure<Int>(boom)), ResultFlow.valueOf<Int> { throw boom }.results())
        assertEquals(listOf(Result.success(3)), ResultFlow.valueOf { 3 }.results())
    }

    @Test
    fun `collect routes every result and first reads only the first`() = runBlocking {
        val seen = mutableListOf<Any>()
        // The success handler comes first and the failure handler second; both append to the same
        // list, so the order 1 then boom shows each element reached the right one.
        resultFlowOf(1, boom).collect({ seen += it }, { seen += it })
        assertEquals(listOf<Any>(1, boom), seen)
        // first reads only the leading element: here boom goes to the failure handler as "first
        // boom" and the 2 after it is never seen.
        resultFlowOf(boom, 2).first({ seen += it }, { seen += "first $it" })
        // The leading 3 goes to the success handler and the boom after it is ignored, which gives
        // the final list 1, boom, "first boom", 3.
        resultFlowOf(3, boom).first({ seen += it }, { seen += "first $it" })
        assertEquals(listOf<Any>(1, boom, "first $boom", 3), seen)
    }

    @Test
    fun `transform lets its exception out and keeps failures`() {
        val source = resultFlowOf(1, boom)
        assertEquals(listOf(Result.success("1"), Result.failure(boom)), source.transform { it.toString() }.results())
        // The single-mapper transform does not catch: the mapper's exception escapes collection,
        // and assertSame proves it is the same instance.
        assertSame(boom, assertThrows<IllegalStateException> { source.transform<Int> { throw boom }.results() })
    }

    @Test
    fun `transform with two mappers turns a throw into a failure and swaps the error`() {
        val source = resultFlowOf(1, 2, boom)
        // Trace: 1 becomes 10, the throw on 2 becomes failure(boom), and the upstream boom is
        // replaced by other through onFailure.
        val mapped = source.transform(onSuccess = { if (it == 2) throw boom else it * 10 }, onFailure = { other })
        assertEquals(listOf(Result.success(10), Result.failure(boom), Result.failure(other)), mapped.results())
    }

    @Test
    fun `transformWithFailure turns a failure into a value`() {
        val source = resultFlowOf(1, boom)
        // Both branches produce successes, so the failure boom ends up as the value "error boom".
        val mapped = source.transformWithFailure(onSuccess = { "value $it" }, onFailure = { "error ${it.message}" })
        assertEquals(listOf(Result.success("value 1"), Result.success("error boom")), mapped.results())
    }

    @Test
    fun `action runs on successes and passes every result on`() {
        val seen = mutableListOf<Int>()
        val source = resultFlowOf(1, boom, 2)
        // Every result passes on unchanged, while the side effect sees only successes, which gives
        // 1 and 2.
        assertEquals(source.results(), source.action { seen += it }.results())
        assertEquals(listOf(1, 2), seen)
    }

    @Test
    fun `combine joins both and the receiver's error wins`() {
        assertEquals(listOf(Result.success(11)), ResultFlow.valueOf { 1 }.combine(ResultFlow.valueOf { 10 }) { a, b -> a + b }.results())
        // When both sides fail, the receiver's boom is emitted and other is dropped.
        val both = ResultFlow.valueOf<Int> { throw boom }.combine(ResultFlow.valueOf<Int> { throw other }) { a, b -> a + b }
        assertEquals(listOf(Result.failure<Int>(boom)), both.results())
    }

    @Test
    fun `combineResultFlow maps source failures only and waits for every source`() {
        val one = ResultFlow.valueOf { 1 }
        val failed = ResultFlow.valueOf<Int> { throw boom }
        // Makes a new exception that keeps only the message, so the checks compare class and
        // message rather than instance.
        val wrapped = { e: Throwable -> RuntimeException(e.message) }
        assertEquals(listOf(Result.success(3)), ResultFlowExtensions.combineResultFlow(one, ResultFlow.valueOf { 2 }, { a, b -> a + b }, { it }).results())
        // Both the two-source and three-source forms, given one failing source, emit a single
        // failure that went through wrapped.
        for (mapped in listOf(ResultFlowExtensions.combineResultFlow(one, failed, { a, b -> a + b }, wrapped),
                ResultFlowExtensions.combineResultFlow(one, one, failed, { a, b, c -> a + b + c }, wrapped))) {
            val error = mapped.results().single().exceptionOrNull()!!
            assertEquals(RuntimeException::class.java to "boom", error.javaClass to error.message)
        }
        // A throw from the combining function is not passed to wrapped: other arrives as it is, so
        // onFailure applies only to source failures.
        assertEquals(listOf(Result.failure<Int>(other)), ResultFlowExtensions.combineResultFlow(one, one, { _, _ -> throw other }, wrapped).results())
        // An empty source never emits, so the combination emits nothing at all.
        assertEquals(listOf<Result<Int>>(), ResultFlowExtensions.combineResultFlow(one, ResultFlow(emptyFlow<Result<Int>>()), { a, b -> a + b }, { it }).results())
    }

    @Test
    fun `combineResultFlow without onFailure passes the first failure in argument order`() {
        val one = ResultFlow.valueOf { 1 }
        val first = ResultFlow.valueOf<Int> { throw boom }
        val second = ResultFlow.valueOf<Int> { throw other }
        assertEquals(listOf(Result.success(3)), ResultFlowExtensions.combineResultFlow(one, one, one) { a, b, c -> a + b + c }.results())
        // With first (boom) before second (other), the earlier argument's failure is the one
        // passed on.
        assertEquals(listOf(Result.failure<Int>(boom)), ResultFlowExtensions.combineResultFlow(one, first, second) { a, b, c -> a + b + c }.results())
        assertEquals(listOf(Result.success(4)), ResultFlowExtensions.combineResultFlow(one, one, one, one) { a, b, c, d -> a + b + c + d }.results())
        assertEquals(listOf(Result.failure<Int>(boom)), ResultFlowExtensions.combineResultFlow(one, one, first, second) { a, b, c, d -> a + b + c + d }.results())
    }

    @Test
    fun `flatMaps chain successes and pass a failure on as one element`() {
        val source = resultFlowOf(1, boom, 2)
        val inner = { n: Int -> resultFlowOf(n, n * 10) }
        // Each success n expands to n and n*10, while boom passes on as a single element without
        // calling inner.
        val expected = listOf(Result.success(1), Result.success(10), Result.failure(boom), Result.success(2), Result.success(20))
        assertEquals(expected, source.flatMapConcat(inner).results())
        // Merge order is not fixed, so the results are compared as sorted strings.
        assertEquals(expected.map { it.toString() }.sorted(), source.flatMapMerge(inner).results().map { it.toString() }.sorted())
        assertEquals(expected.take(2), resultFlowOf(1).flatMapLatest(inner).results())
        assertEquals(listOf(Result.failure<Int>(boom)), resultFlowOf(boom).flatMapLatest(inner).results())
    }

    @Test
    fun `flowOn runs the upstream on the given context`() {
        // The thread factory names the single thread "upstream", and use closes the dispatcher
        // afterwards.
        Executors.newSingleThreadExecutor { Thread(it, "upstream") }.asCoroutineDispatcher().use { upstream ->
            val names = ResultFlow.valueOf { Thread.currentThread().name.substringBefore(" @") }.flowOn(upstream).results()
            assertEquals(listOf(Result.success("upstream")), names)
        }
    }

    @Test
    fun `public flow classes map, keep or recover failures and catch throwing mappers`() {
        val upstream = flowOf(Result.success<Any?>(1), Result.failure(boom))
        val resultFlow = upstream.asResultFlow()
        assertEquals(listOf(Result.success<Any?>(2), Result.failure(boom)), ResultFlowTransformMap1(upstream, resultFlow) { (it as Int) * 2 }.results())
        // The mapper's throw becomes failure(other) instead of escaping, and the upstream failure
        // passes unchanged.
        assertEquals(listOf(Result.failure<Any?>(other), Result.failure(boom)), ResultFlowTransformMap1(upstream, resultFlow) { throw other }.results())
        assertEquals(listOf(Result.success<Any?>(1), Result.failure(other)), ResultFlowTransformMap2(upstream, resultFlow, { it }, { other }).results())
        // The failure mapper turns boom into success("boom") through its message.
        assertEquals(listOf(Result.success<Any?>("1"), Result.success("boom")), ResultFlowTransformWithFailureMap1(upstream, resultFlow, { "$it" }, { it.message }).results())
    }
}
