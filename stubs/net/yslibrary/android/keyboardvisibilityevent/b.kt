// Stand-in for KeyboardVisibilityEvent's listener under its machine-made name b (d = onVisibilityChanged).
// It is a KeyboardVisibilityEventListener, so the served library can call it.
package net.yslibrary.android.keyboardvisibilityevent

interface b : KeyboardVisibilityEventListener {
    fun d(isOpen: Boolean)
    override fun onVisibilityChanged(isOpen: Boolean) = d(isOpen)
}
