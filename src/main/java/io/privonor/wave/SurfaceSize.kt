/*
 * A video surface's width and height, as surface listeners receive them.
 */
package io.privonor.wave

data class SurfaceSize(val width: Int, val height: Int)
