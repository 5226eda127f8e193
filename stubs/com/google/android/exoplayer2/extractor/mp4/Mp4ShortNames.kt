// Stand-in for machine-renamed names in ExoPlayer 2's com.google.android.exoplayer2.extractor.mp4 (the MP4 extractors): only the names this app uses.
package com.google.android.exoplayer2.extractor.mp4

/** An MP4 extractor. */
class e : com.google.android.exoplayer2.extractor.h

/** A fragmented-MP4 extractor. */
class h : com.google.android.exoplayer2.extractor.h
