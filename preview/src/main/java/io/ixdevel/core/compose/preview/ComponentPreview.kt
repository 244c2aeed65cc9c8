/*
 * Bundles night and day previews so one annotation renders a component in both UI modes.
 */
package io.ixdevel.core.compose.preview

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

@Preview(
    name = "Night",
    group = "Component",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Preview(
    name = "Day",
    group = "Component",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
/**
 * The annotation-class target lets other preview annotations stack this one.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.ANNOTATION_CLASS)
annotation class ComponentPreview
