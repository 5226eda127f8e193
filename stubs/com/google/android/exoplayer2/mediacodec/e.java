// Stand-in for the machine-renamed com.google.android.exoplayer2.mediacodec.e (ExoPlayer 2's asynchronous MediaCodec callback): only the members this app uses.
package com.google.android.exoplayer2.mediacodec;

/**
 * AsynchronousMediaCodecCallback: {@link #a} is its lock, {@link #k} the pending flushes,
 * {@link #l} whether it is shut down and {@link #m} a pending error.
 */
public final class e {
    public final Object a = new Object();
    public long k;
    public boolean l;
    public IllegalStateException m;

    /** Drops what the callback holds for the codec; the stand-in holds nothing. */
    public void a() {
    }
}
