/*
 * Renders a composable sideways on a large and a small phone screen, each in night and day mode,
 * giving four previews in one group.
 */
package io.ixdevel.core.compose.preview

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/** Used if a composable function needs rendered preview on landscape devices */
@Preview(
    name = "Landscape Android Large Night",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    group = "Landscape Phone Device",
    device = "spec:width=412dp,height=846dp,dpi=480,orientation=landscape",
)
@Preview(
    name = "Landscape Android Large Day",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    group = "Landscape Phone Device",
    device = "spec:width=412dp,height=846dp,dpi=480,orientation=landscape",
)
/**
 * The small 360 by 640 dp screen keeps the same 480 dpi, so only the dp size differs between the
 * pairs.
 */
@Preview(
    name = "Landscape Android Small Night",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    group = "Landscape Phone Device",
    device = "spec:width=360dp,height=640dp,dpi=480,orientation=landscape",
)
@Preview(
    name = "Landscape Android Small Day",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    group = "Landscape Phone Device",
    device = "spec:width=360dp,height=640dp,dpi=480,orientation=landscape",
)
/**
 * Unlike the specs in PhoneDevicePreview, each spec here adds orientation=landscape.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.ANNOTATION_CLASS)
annotation class LandscapeDevicePreview
