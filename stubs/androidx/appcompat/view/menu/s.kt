// Stand-in for a CameraX function object under the machine-made name androidx.appcompat.view.menu.s
// (no such class in the served appcompat): it maps any value to null (the "to Void" transform).
package androidx.appcompat.view.menu

class s : androidx.arch.core.util.Function<Any?, Void?> {
    override fun apply(input: Any?): Void? = null
}
