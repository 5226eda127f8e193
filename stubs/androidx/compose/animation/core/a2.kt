// Stand-in for ExoPlayer's DecoderCounters under the machine-made name androidx.compose.animation.core.a2:
// the counts a renderer hands to its event listeners.
package androidx.compose.animation.core

class a2 {
    @JvmField var decoderInitCount = 0
    @JvmField var renderedOutputBufferCount = 0
    @JvmField var droppedBufferCount = 0
}
