// Stand-in for Compose runtime's SnapshotMutableState under the machine-made name
// androidx.compose.runtime.snapshots.t: b() = its mutation policy, getValue() = its value.
package androidx.compose.runtime.snapshots

interface t {
    fun b(): Any?
    fun getValue(): Any?
}
