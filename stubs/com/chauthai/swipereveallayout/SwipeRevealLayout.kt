// Stand-in for chauthai's SwipeRevealLayout library (com.chauthai.swipereveallayout): the swipeable
// row layout and the helper that keeps each row's open or closed state by id; no registry serves it.
package com.chauthai.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A row with two children: the first is the secondary view that a swipe reveals on the right,
 * the last is the main view that slides left over it. A left swipe opens the row, a right swipe
 * closes it; [open] and [close] do the same from code, and [isOpened] reports the state.
 */
class SwipeRevealLayout : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var opened = false
    private var downX = 0f
    private var dragging = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /** Told of every change of state; set by [ViewBinderHelper]. */
    internal var onOpenChanged: ((Boolean) -> Unit)? = null

    fun isOpened(): Boolean = opened

    fun open(animation: Boolean) = setOpened(true, animation)

    fun close(animation: Boolean) = setOpened(false, animation)

    private fun setOpened(value: Boolean, animation: Boolean) {
        val changed = opened != value
        opened = value
        applyOffset(animation)
        if (changed) onOpenChanged?.invoke(value)
    }

    private val mainView: View? get() = if (childCount >= 2) getChildAt(childCount - 1) else null
    private val secondaryView: View? get() = if (childCount >= 2) getChildAt(0) else null

    private fun applyOffset(animation: Boolean) {
        val main = mainView ?: return
        val target = if (opened) -(secondaryView?.width ?: 0).toFloat() else 0f
        main.animate().cancel()
        if (animation && isLaidOut) main.animate().translationX(target).start() else main.translationX = target
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The secondary view's width is known only once laid out.
        applyOffset(false)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > touchSlop) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                return true
            }
            MotionEvent.ACTION_UP -> {
                val dx = event.x - downX
                dragging = false
                if (dx < -touchSlop) open(true) else if (dx > touchSlop) close(true)
                return true
            }
            MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return super.onTouchEvent(event)
    }
}

/**
 * Keeps each row's open or closed state by the id it was bound with, so a recycled
 * [SwipeRevealLayout] shows the state of the item now bound to it rather than the previous one.
 */
class ViewBinderHelper {
    private val openIds = HashSet<String?>()

    fun bind(swipeLayout: SwipeRevealLayout, id: String?) {
        // Stop reporting for the item this layout showed before, then show this item's state.
        swipeLayout.onOpenChanged = null
        if (id in openIds) swipeLayout.open(false) else swipeLayout.close(false)
        swipeLayout.onOpenChanged = { opened -> if (opened) openIds.add(id) else openIds.remove(id) }
    }
}
