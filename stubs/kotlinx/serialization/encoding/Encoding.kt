// Stand-in for kotlinx.serialization's Encoder (d) and Decoder (c) under machine-made names.
package kotlinx.serialization.encoding

interface d

interface c
