/*
 * Renders a composable at a 673 by 841 dp foldable size, once in night mode and once in day mode,
 * under one group.
 */
package io.ixdevel.core.compose.preview

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/** Used if a composable function needs rendered preview on foldable devices */
@Preview(
    name = "Foldable Night",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    group = "Foldable Device",
    device = "spec:width=673dp,height=841dp",
)
@Preview(
    name = "Foldable Day",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    group = "Foldable Device",
    device = "spec:width=673dp,height=841dp",
)
/**
 * Targeting annotation classes lets MultiDevicePreview include this set.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.ANNOTATION_CLASS)
annotation class FoldableDevicePreview
