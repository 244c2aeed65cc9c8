package io.ixdevel.core.example

import io.ixdevel.core.architecture.data.ResultFlow
import io.ixdevel.core.architecture.data.ResultFlow.Companion.asResultFlow
import io.ixdevel.core.compose.preview.ComponentPreview
import io.ixdevel.core.compose.preview.MultiDevicePreview
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.runBlocking

/** Reads numbers from the arguments; one that is not a number becomes a failure and the rest go on. */
fun main(args: Array<String>) = runBlocking {
    // With no arguments, sample inputs are used. Among them "x" makes toInt throw, so it becomes a
    // failure element and the numbers after it still go on.
    val numbers = (if (args.isEmpty()) listOf("3", "7", "x", "12") else args.toList()).asFlow().asResultFlow()
        .transform(onSuccess = { it.toInt() }, onFailure = { it })
    val factor = ResultFlow.valueOf { 10 }
    // factor emits 10 once. A number paired with it, such as 3, prints "3 x 10 = 30", and a failed
    // number stays a failure.
    numbers.combine(factor) { number, times -> number to times }
        .flatMapConcat { (number, times) -> ResultFlow.valueOf { "$number x $times = ${number * times}" } }
        .collect(
            onSuccess = { println("success: $it") },
            onFailure = { println("failure: ${it::class.simpleName}: ${it.message}") },
        )
}

/** Marked as a composable would be; no Compose compiler runs here and nothing calls it. */
@MultiDevicePreview
@ComponentPreview
fun NumbersPreview() = Unit
