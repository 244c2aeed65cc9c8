/*
 * Merges two, three or four ResultFlow sources into one by combining their underlying flows of
 * Result values with kotlinx combine and wrapping the merged flow in a new ResultFlow. Each
 * overload folds the latest results in argument order. The first failure found becomes the output,
 * and the transform runs only when every result is a success. Overloads with onFailure pass source
 * failures through that mapper, while transform-only overloads forward source throwables
 * unchanged.
 */
package io.ixdevel.core.architecture.data

import kotlinx.coroutines.flow.combine

/**
 * ResultFlow-specific extension functions for complex data merging operations
 */
object ResultFlowExtensions {

    /**
     * Merges data from two ResultFlow sources with custom transformation
     * 
     * Usage:
     * ```
     * homeData: ResultFlow<Home>
     * downloadData: ResultFlow<List<Product>>
     * 
     * val homeWithDownloadData: ResultFlow<HomeWithDownloadData> = ResultFlowExtensions.combineResultFlow(
     *     homeData,
     *     downloadData,
     *     onSuccess = { home, downloads ->
     *         HomeWithDownloadData(
     *             home = home,
     *             heroBanner = home.banners.filter { it.isActive }.firstOrNull()?.let { banner ->
     *                 HeroBannerData(
     *                     imageUrl = banner.imageUrl,
     *                     isDownloaded = downloads.any { it.fileName == banner.id }
     *                 )
     *             },
     *             featuredDownloads = downloads.filter { it.isAvailable }
     *         )
     *     },
     *     onFailure = { it }
     * )
     * ```
     */
    fun <T1, T2, R> combineResultFlow(
        flow1: ResultFlow<T1>,
        flow2: ResultFlow<T2>,
        onSuccess: (T1, T2) -> R,
        onFailure: (Throwable) -> Throwable
    ): ResultFlow<R> {
        // combine emits nothing until both flows have emitted once, then re-runs the fold with the
        // latest pair on each emission from either side. Example: Success(home) with Failure(x)
        // emits Failure(onFailure(x)); if both fail, only flow1's throwable reaches onFailure and
        // flow2's is ignored.
        return ResultFlow(
            combine(flow1.value, flow2.value) { result1, result2 ->
                result1.fold(
                    onSuccess = { data1 ->
                        result2.fold(
                            onSuccess = { data2 -> 
                                try {
                                    // The try covers only the caller's onSuccess, so an exception
                                    // from it becomes a failed emission instead of ending
                                    // collection.
                                    Result.success(onSuccess(data1, data2))
                                } catch (e: Throwable) {
                                    // This throwable bypasses onFailure, which maps only failures
                                    // coming from the sources. An exception thrown by onFailure
                                    // itself is not caught here and ends the combined flow.
                                    Result.failure(e)
                                }
                            },
                            onFailure = { throwable -> Result.failure(onFailure(throwable)) }
                        )
                    },
                    onFailure = { throwable -> Result.failure(onFailure(throwable)) }
                )
            }
        )
    }

    /**
     * Merges data from three ResultFlow sources with custom transformation
     */
    fun <T1, T2, T3, R> combineResultFlow(
        flow1: ResultFlow<T1>,
        flow2: ResultFlow<T2>,
        flow3: ResultFlow<T3>,
        onSuccess: (T1, T2, T3) -> R,
        onFailure: (Throwable) -> Throwable
    ): ResultFlow<R> {
        // With three sources the fold checks flow1, then flow2, then flow3. If flow2 and flow3
        // both fail, only flow2's throwable is mapped and emitted.
        return ResultFlow(
            combine(flow1.value, flow2.value, flow3.value) { result1, result2, result3 ->
                result1.fold(
                    onSuccess = { data1 ->
                        result2.fold(
                            onSuccess = { data2 ->
                                result3.fold(
                                    onSuccess = { data3 -> 
                                        try {
                                            // onSuccess is called again on every emission from any
                                            // source, even when the other two values are
                                            // unchanged.
                                            Result.success(onSuccess(data1, data2, data3))
                                        } catch (e: Throwable) {
                                            // As in the two-source overload, the transform's
                                            // exception is emitted as is, without onFailure.
                                            Result.failure(e)
                                        }
                                    },
                                    onFailure = { throwable -> Result.failure(onFailure(throwable)) }
                                )
                            },
                            onFailure = { throwable -> Result.failure(onFailure(throwable)) }
                        )
                    },
                    onFailure = { throwable -> Result.failure(onFailure(throwable)) }
                )
            }
        )
    }

    /**
     * Simple combine for ResultFlow with transformation (different signature from flow combine)
     */
    fun <T1, T2, T3, R> combineResultFlow(
        flow1: ResultFlow<T1>,
        flow2: ResultFlow<T2>,
        flow3: ResultFlow<T3>,
        transform: (T1, T2, T3) -> R
    ): ResultFlow<R> {
        // Overload resolution picks this version when only a transform lambda follows the three
        // flows. Source failures keep their original throwable, taken from whichever of flow1,
        // flow2 and flow3 fails first in that order.
        return ResultFlow(
            combine(flow1.value, flow2.value, flow3.value) { result1, result2, result3 ->
                result1.fold(
                    onSuccess = { data1 ->
                        result2.fold(
                            onSuccess = { data2 ->
                                result3.fold(
                                    onSuccess = { data3 -> 
                                        try {
                                            Result.success(transform(data1, data2, data3))
                                        } catch (e: Throwable) {
                                            // Collectors cannot tell a transform exception from a
                                            // source failure, since both arrive as Result.failure.
                                            Result.failure(e)
                                        }
                                    },
                                    onFailure = { throwable -> Result.failure(throwable) }
                                )
                            },
                            onFailure = { throwable -> Result.failure(throwable) }
                        )
                    },
                    onFailure = { throwable -> Result.failure(throwable) }
                )
            }
        )
    }

    /**
     * Combines four ResultFlow sources
     */
    fun <T1, T2, T3, T4, R> combineResultFlow(
        flow1: ResultFlow<T1>,
        flow2: ResultFlow<T2>,
        flow3: ResultFlow<T3>,
        flow4: ResultFlow<T4>,
        transform: (T1, T2, T3, T4) -> R
    ): ResultFlow<R> {
        // combine's four-flow variant waits until all four sources have emitted, and flow1's
        // failure takes precedence over the others.
        return ResultFlow(
            combine(flow1.value, flow2.value, flow3.value, flow4.value) { result1, result2, result3, result4 ->
                result1.fold(
                    onSuccess = { data1 ->
                        result2.fold(
                            onSuccess = { data2 ->
                                result3.fold(
                                    onSuccess = { data3 ->
                                        result4.fold(
                                            onSuccess = { data4 -> 
                                                try {
                                                    // Example: latest results Success(1), Success(2),
                                                    // Success(3), Success(4) call transform(1, 2, 3, 4),
                                                    // and a new Success(5) from flow4 alone calls
                                                    // transform(1, 2, 3, 5).
                                                    Result.success(transform(data1, data2, data3, data4))
                                                } catch (e: Throwable) {
                                                    // The caught throwable is forwarded unchanged, the
                                                    // same way this overload treats source failures.
                                                    Result.failure(e)
                                                }
                                            },
                                            onFailure = { throwable -> Result.failure(throwable) }
                                        )
                                    },
                                    onFailure = { throwable -> Result.failure(throwable) }
                                )
                            },
                            onFailure = { throwable -> Result.failure(throwable) }
                        )
                    },
                    onFailure = { throwable -> Result.failure(throwable) }
                )
            }
        )
    }
}
