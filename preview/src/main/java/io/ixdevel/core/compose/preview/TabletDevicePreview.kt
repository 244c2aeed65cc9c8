/*
 * Renders a composable on a 1280 by 800 dp tablet at 240 dpi, once in night mode and once in day
 * mode.
 */
package io.ixdevel.core.compose.preview

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/** Used if a composable function needs rendered preview on tablet devices */
@Preview(
    name = "Tablet Night",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    group = "Tablet Device",
    device = "spec:width=1280dp,height=800dp,dpi=240",
)
@Preview(
    name = "Tablet Day",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    group = "Tablet Device",
    device = "spec:width=1280dp,height=800dp,dpi=240",
)
/**
 * MultiDevicePreview stacks this set, which the annotation-class target permits.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.ANNOTATION_CLASS)
annotation class TabletDevicePreview
