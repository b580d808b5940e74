/*
 * A FrameLayout whose content can be dragged sideways or upward by touch. Once the scroll offset
 * reaches a full child width or height, it reports a direction to the listener and turns swiping
 * off. onInterceptTouchEvent records the press and, once movement passes the paging slop, locks
 * one axis and takes the gesture. onTouchEvent then scrolls by each move's delta and, on release,
 * starts the Scroller to settle; computeScroll applies each frame. onScrollChanged turns every
 * offset into fading alpha and the swipe callback. The child geometry cached in onLayout must
 * exist before slideIn or dragging gives useful numbers, and nothing moves until setSwipeEnabled
 * turns swiping on.
 */
package com.prinotec.waterpal.module.remind.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.Scroller
import app.remind.alarm.ui.HalfScreenSwipeListener
import lib.health.water.module.remind.anim.SlideAnimatorListener
import lib.health.water.module.remind.anim.SlideUpdateListener

class ScrollerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Screen coordinates of the press; the move deltas in onInterceptTouchEvent are measured from
     * here, not from the previous event.
     */
    private var startX = 0f
    private var startY = 0f
    private var rawX = 0f
    private var rawY = 0f
    /**
     * Previous position used by onTouchEvent for per-event deltas; each axis is advanced only
     * while that axis is the one being scrolled.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Fractions of the child height compared against the press's raw screen Y; the defaults 0 and
     * 1 accept the whole child height.
     */
    private var touchZoneStart = 0f
    private var touchZoneEnd = 1f
    /**
     * Bounds of the first child, refreshed only when onLayout reports a change; they stay 0 before
     * the first layout.
     */
    private var childLeft = 0
    private var childRight = 0
    private var childTop = 0
    private var childBottom = 0
    private var childWidth = 0
    private var childHeight = 0
    /**
     * Axis lock for the current gesture, set once per gesture; the release handler clears a flag
     * only when that axis snaps back.
     */
    private var horizontal = false
    private var vertical = false
    /**
     * Starts false, so touches are swallowed until setSwipeEnabled is called; it is cleared again
     * after a swipe is reported.
     */
    private var swipeEnabled = false
    var scroller: Scroller
    private var touchSlop = 0
    private var slideListener: OnSlideListener? = null

    /**
     * Runs per frame while the Scroller animates; scrollTo also drives onScrollChanged, so the
     * fade and swipe detection follow the settle animation too.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            invalidate()
        }
    }

    /**
     * Has no members; onScrollChanged casts the listener to HalfScreenSwipeListener, so any
     * listener passed here must implement that too.
     */
    interface OnSlideListener

    fun setOnSlideListener(listener: OnSlideListener?) {
        slideListener = listener
    }

    /**
     * Puts the first child one child height above its place and animates translationY back to 0
     * over 300 ms; before the first layout childHeight is 0, so no offset is applied.
     */
    fun slideIn() {
        getChildAt(0).translationY = -childHeight.toFloat()
        val transYAnimator = ValueAnimator.ofInt(getChildAt(0).translationY.toInt(), 0)
        transYAnimator.duration = 300
        transYAnimator.addUpdateListener(SlideUpdateListener(this))
        transYAnimator.addListener(SlideAnimatorListener(this))
        transYAnimator.start()
        visibility = VISIBLE
    }

    /**
     * Example: start 0.5, end 1 and childHeight 800 accept only presses with raw Y between 400 and
     * 800.
     */
    fun setTouchZone(start: Float, end: Float) {
        this.touchZoneStart = start
        this.touchZoneEnd = end
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While swiping is off, every gesture is intercepted, so the children receive no touches.
        if (!swipeEnabled) return true
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Outside the zone the gesture is intercepted without recording new start points.
                if (ev.rawY < childHeight * touchZoneStart || ev.rawY > childHeight * touchZoneEnd) {
                    return true
                }
                startX = ev.rawX
                startY = ev.rawY
                lastX = startX
                lastY = startY
            }
            MotionEvent.ACTION_MOVE -> {
                rawX = ev.rawX
                rawY = ev.rawY
                val dx = Math.abs(rawX - startX)
                val dy = Math.abs(rawY - startY)
                lastX = rawX
                lastY = rawY
                if (dx > touchSlop || dy > touchSlop) {
                    // The axis is chosen only once per gesture; a tie (dx equal to dy) counts as
                    // vertical.
                    if (!horizontal && !vertical) {
                        if (dx > dy) {
                            horizontal = true
                        } else {
                            vertical = true
                        }
                    }
                    // From here on this view takes the gesture; until the slop is exceeded, the
                    // children keep getting the events.
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            childLeft = getChildAt(0).left
            childRight = getChildAt(0).right
            childTop = getChildAt(0).top
            childBottom = getChildAt(0).bottom
            childWidth = childRight - childLeft
            childHeight = childBottom - childTop
        }
    }

    /**
     * l and t are scrollX and scrollY. With childWidth 1000, l = 250 gives alpha 0.75, and l =
     * 1000 reports DIRECTION_LEFT and turns swiping off, after which the early return freezes
     * alpha.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        if (!swipeEnabled) return
        if (l > 0 && Math.abs(l) >= childWidth) {
            (slideListener!! as HalfScreenSwipeListener).onSwiped(DIRECTION_LEFT)
            swipeEnabled = false
        } else if (l < 0 && Math.abs(l) >= childWidth) {
            (slideListener!! as HalfScreenSwipeListener).onSwiped(DIRECTION_RIGHT)
            swipeEnabled = false
        } else if (l != 0) {
            alpha = (childWidth - Math.abs(l)).toFloat() / childWidth
        }
        // The vertical checks run after the horizontal ones, so a positive t overrides the
        // horizontal alpha, and alpha returns to 1 only when both offsets are 0.
        if (Math.abs(t) >= childHeight) {
            (slideListener!! as HalfScreenSwipeListener).onSwiped(DIRECTION_DOWN)
            swipeEnabled = false
        } else if (t > 0) {
            alpha = (childHeight - Math.abs(t)).toFloat() / childHeight
        } else if (t == 0 && l == 0) {
            alpha = 1f
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!swipeEnabled) return true
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                rawX = event.rawX
                rawY = event.rawY
                // Finger moving left by 30 px gives dx 30, so scrollX grows and the content moves
                // left.
                val dx = (lastX - rawX).toInt()
                val dy = (lastY - rawY).toInt()
                if (horizontal) scrollBy(dx, 0).also { lastX = rawX } else {
                    // Stops the content being dragged below childTop; a gesture with no axis lock
                    // also lands in this vertical branch.
                    if ((scrollY + dy) < childTop) {
                        scrollTo(0, childTop)
                        return true
                    }
                    scrollBy(0, dy).also { lastY = rawY }
                }
            }
            MotionEvent.ACTION_UP -> {
                // Settles to a full width in the current direction unless under a third. With
                // childWidth 900: scrollX 400 moves 500 more to 900 and triggers a swipe; scrollX
                // 200 moves −200 back to 0.
                var dx = (if (scrollX > 0) childWidth else -childWidth) - scrollX
                if (Math.abs(scrollX) < childWidth / 3) {
                    dx = -scrollX
                    horizontal = false
                }
                var dy = childHeight - scrollY
                if (scrollY < childHeight / 3) {
                    dy = -scrollY
                    vertical = false
                }
                // Only one axis is animated; a positive scrollY picks the vertical settle,
                // otherwise the horizontal one.
                if (scrollY > 0) {
                    scroller.startScroll(0, scrollY, 0, dy)
                } else {
                    scroller.startScroll(scrollX, 0, dx, 0)
                }
                // Starts the computeScroll frame loop.
                invalidate()
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {
        var DIRECTION_LEFT = 1
        var DIRECTION_RIGHT = 2
        var DIRECTION_DOWN = 0
        /**
         * The only way to change the private flag from outside.
         */
        fun setSwipeEnabled(currentView: ScrollerLayout, swipeEnabled: Boolean) {
            currentView.swipeEnabled = swipeEnabled
        }
    }

    init {
        scroller = Scroller(context)
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledPagingTouchSlop // 最小滚动像素距离
        // Stays hidden until slideIn makes it visible.
        visibility = INVISIBLE
    }
}
