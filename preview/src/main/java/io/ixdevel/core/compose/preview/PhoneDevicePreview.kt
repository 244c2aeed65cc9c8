/*
 * Renders a composable on a large and a small portrait phone screen, each in night and day mode,
 * as four previews grouped under Phone Device.
 */
package io.ixdevel.core.compose.preview

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/** Used if a composable function needs rendered preview on phone devices */
@Preview(
    name = "Android Large Night",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    group = "Phone Device",
    device = "spec:width=412dp,height=846dp,dpi=480",
)
@Preview(
    name = "Android Large Day",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    group = "Phone Device",
    device = "spec:width=412dp,height=846dp,dpi=480",
)
/**
 * Both sizes share 480 dpi, so only the 360 by 640 dp size differs.
 */
@Preview(
    name = "Android Small Night",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    group = "Phone Device",
    device = "spec:width=360dp,height=640dp,dpi=480",
)
@Preview(
    name = "Android Small Day",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    group = "Phone Device",
    device = "spec:width=360dp,height=640dp,dpi=480",
)
/**
 * MultiDevicePreview lists this annotation, so its four previews also appear there.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.ANNOTATION_CLASS)
annotation class PhoneDevicePreview
