package io.ixdevel.core.compose.preview

/**
 * This meta tag is used if a composable function needs rendered preview on phone, tablet, and
 * foldable devices
 */
@PhoneDevicePreview
@FoldableDevicePreview
@TabletDevicePreview
annotation class MultiDevicePreview
