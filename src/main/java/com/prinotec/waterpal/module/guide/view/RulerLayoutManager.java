/*
 * Lays out RecyclerView items in a single row or column so that one chosen item sits at the center
 * of the padded area. It fills outward in both directions until that area is covered, and lets
 * scrolling stop only when the first or last item's center reaches the layout center.
 * onLayoutChildren rebuilds everything around the anchor. scrollHorizontallyBy and
 * scrollVerticallyBy clamp the delta, then call fillViews to recycle and add children before
 * offsetting them. Each placed rectangle is stored in RectCache by adapter position.
 * attachToRecyclerView installs this manager, a LinearSnapHelper and SnapScrollListener; the
 * listener keeps snapPosition on the item nearest the center, reports it to SnapListener, and the
 * next fresh layout re-centers on it.
 */
package com.prinotec.waterpal.module.guide.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Implementing ScrollVectorProvider lets LinearSmoothScroller ask which way to travel toward a
 * position that is not yet attached.
 */
public class RulerLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

  /**
   * Both helpers are built lazily by getOrientationHelper, and only the one matching orientation
   * is ever created.
   */
  public OrientationHelper verticalHelper;
  public OrientationHelper horizontalHelper;
  /**
   * Maps adapter position to the last rectangle laid out for it; created lazily by getRectCache
   * and emptied by applyPendingPosition.
   */
  public RectCache rectCache;

  public LinearSnapHelper snapHelper = new LinearSnapHelper();
  /**
   * Registered in attachToRecyclerView; onLayoutChildren also calls its onScrolled directly after
   * every layout.
   */
  public SnapScrollListener scrollListener = new SnapScrollListener();
  public SnapListener snapListener;
  /**
   * When true, the listener neither arms pendingSnap during a scroll nor repeats onSnap at idle
   * for an unchanged position.
   */
  public boolean snapSuppressed = false;

  /**
   * Set only in attachToRecyclerView, which must run before the first layout: onLayoutChildren
   * hands this field to the listener, which calls getLayoutManager on it.
   */
  public RecyclerView recyclerView;

  /**
   * firstPosition and lastPosition form the inclusive adapter range of attached children, adjusted
   * by fillViews as views are added and recycled.
   */
  public int firstPosition = 0;
  public int lastPosition = 0;
  /**
   * The item to center on the next fresh layout; clamped to [0, itemCount - 1] there, so 12 with
   * 10 items becomes 9.
   */
  public int pendingPosition = 0;

  /**
   * -1 means nothing has snapped yet; any other value overrides pendingPosition as the anchor of
   * the next layout.
   */
  public int snapPosition = -1;

  /**
   * Number of items laid out before and after the pending item, captured while both are still
   * zero. For example, pending 5 with children 3..8 gives 2 and 3.
   */
  public int leadingSpan = 0;
  public int trailingSpan = 0;

  /**
   * Fixed at construction; selects the axis for the helpers, the layout params, scrolling and both
   * layout branches.
   */
  public int orientation;


  public RulerLayoutManager(int orientation) {
    this.orientation = orientation;
  }

  /**
   * EXACTLY takes the spec size. AT_MOST takes the larger of the padded content and the minimum,
   * capped by the spec. UNSPECIFIED takes that larger value uncapped. For example, AT_MOST 300
   * with padded 120 and minimum 150 gives 150.
   */
  public static int chooseSize(int measureSpec, int paddingSize, int minimumSize) {
    int mode = View.MeasureSpec.getMode(measureSpec);
    int size = View.MeasureSpec.getSize(measureSpec);
    switch (mode) {
      case View.MeasureSpec.EXACTLY:
        return size;
      case View.MeasureSpec.AT_MOST:
        return Math.min(size, Math.max(paddingSize, minimumSize));
      default:
        return Math.max(paddingSize, minimumSize);
    }
  }

  @Override
  public RecyclerView.LayoutParams generateDefaultLayoutParams() {
    // Children fill the cross axis and wrap their content along the scroll axis.
    if (orientation == RecyclerView.VERTICAL) {
      return new RulerLayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    } else {
      return new RulerLayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
  }

  @Override
  public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
    // Only RulerLayoutParams pass, so RecyclerView converts any other params through
    // generateLayoutParams before use.
    return lp instanceof RulerLayoutParams;
  }

  @Override
  public boolean supportsPredictiveItemAnimations() {
    return true;
  }

  @Override
  public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
    return new RulerLayoutParams(c, attrs);
  }

  @Override
  public boolean canScrollVertically() {
    return orientation == RecyclerView.VERTICAL;
  }

  @Override
  public boolean canScrollHorizontally() {
    return orientation == RecyclerView.HORIZONTAL;
  }

  @Override
  public PointF computeScrollVectorForPosition(int targetPosition) {
    // With children attached and a target at or after firstPosition the direction is +1;
    // otherwise, including an empty layout, it is -1.
    int direction = (getChildCount() != 0 && targetPosition >= firstPosition) ? 1 : -1;
    PointF outVector = new PointF();
    if (direction == 0) {
      return null;
    } else {
      // The vector points along the scroll axis only, with the other component zero.
      if (orientation == RecyclerView.HORIZONTAL) {
        outVector.x = direction;
        outVector.y = 0;
      } else {
        outVector.x = 0;
        outVector.y = direction;
      }
    }
    return outVector;
  }

  @Override
  public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
    // The margin-aware constructor is chosen when possible so existing margins carry over into the
    // new params.
    if (lp instanceof ViewGroup.MarginLayoutParams) {
      return new RulerLayoutParams((ViewGroup.MarginLayoutParams) lp);
    } else {
      return new RulerLayoutParams(lp);
    }
  }

  public int getSnapPosition() {
    // Holds the last position reported by SnapScrollListener or set through setSnapPosition, or -1
    // if none.
    return snapPosition;
  }

  public final int getContentWidth() {
    // Padded width; the layout code subtracts an item's width from it and halves the rest to
    // center that item horizontally.
    return getWidth() - getPaddingRight() - getPaddingLeft();
  }

  /**
   * The returned helper supplies start and end after padding for the scroll axis, which bound the
   * fill and recycle loops.
   */
  public OrientationHelper getOrientationHelper() {
    if (orientation == RecyclerView.HORIZONTAL) {
      if (horizontalHelper == null) {
        horizontalHelper = OrientationHelper.createHorizontalHelper(this);
      }
      return horizontalHelper;
    } else {
      if (verticalHelper == null) {
        verticalHelper = OrientationHelper.createVerticalHelper(this);
      }
      return verticalHelper;
    }
  }

  public RectCache getRectCache() {
    if (rectCache == null) {
      rectCache = new RectCache();
    }
    return rectCache;
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    // With no items, applyPendingPosition runs min(pending, -1), so pendingPosition, firstPosition
    // and lastPosition all become -1 before every view is scrapped.
    if (state.getItemCount() == 0) {
      applyPendingPosition(state);
      detachAndScrapAttachedViews(recycler);
      return;
    }
    // Only a fresh layout with no children clears the cache and re-reads the snapped or pending
    // anchor; a relayout keeps the current pendingPosition and cached rects.
    if (getChildCount() == 0) {
      applyPendingPosition(state);
    }
    pendingPosition = Math.max(0, pendingPosition);
    pendingPosition = Math.min(pendingPosition, state.getItemCount() - 1);

    // Every attached view is scrapped so the whole layout is rebuilt from a single anchor;
    // scrapped views are handed back by getViewForPosition without re-binding when still valid.
    detachAndScrapAttachedViews(recycler);

    if (orientation == RecyclerView.HORIZONTAL) {

      int start = getOrientationHelper().getStartAfterPadding();
      int end = getOrientationHelper().getEndAfterPadding();

      // The anchor is the snapped item when one exists, otherwise the clamped pending item.
      int pos = pendingPosition;
      if (snapPosition != -1) {
        // If items were removed so the snap position is past the end, it falls back to the last
        // item and the stored snap position is dropped.
        if (snapPosition >= state.getItemCount()) {
          pos = state.getItemCount() - 1;
          snapPosition = -1;
        } else {
          pos = snapPosition;
        }
      }

      // A new Rect is made per layout because, when a position has no cache entry, the Rect object
      // itself is stored rather than copied.
      final Rect visibleRect = new Rect();
      final int parentBottom = getContentHeight();
      final View scrap0 = recycler.getViewForPosition(pos);
      // 添加View，然后测量View，最后布局View达到想要的位置
      addView(scrap0, 0);
      measureChildWithMargins(scrap0, 0, 0);
      final int width0 = getDecoratedMeasuredWidth(scrap0);
      final int height0 = getDecoratedMeasuredHeight(scrap0);
      // 居中布局View
      final int topOffset0 = (int) ((parentBottom - height0) / 2f + getPaddingTop());
      // Centers along the scroll axis: padding 10, content width 300 and item width 60 give left
      // 130.
      final int leftOffset0 = (int) (getPaddingLeft() + (getContentWidth() - width0) / 2f);
      // 保存View所占的空间
      visibleRect.set(leftOffset0, topOffset0, leftOffset0 + width0, topOffset0 + height0);
      layoutDecorated(scrap0, visibleRect.left, visibleRect.top, visibleRect.right, visibleRect.bottom);
      // An existing cached Rect is overwritten in place; a missing one is stored as is.
      if (getRectCache().rects.get(pos) == null) {
        getRectCache().rects.put(pos, visibleRect);
      } else {
        getRectCache().rects.get(pos).set(visibleRect);
      }
      lastPosition = pos;
      firstPosition = pos;
      // left and right track the outer decorated edges that the next neighbours on each side will
      // abut.
      int left = getDecoratedLeft(scrap0); //注意这里，是图形外面的位置
      int right = getDecoratedRight(scrap0);
      //布局左边
      final Rect visibleRectLeft = new Rect();
      final int parentBottomLeft = getContentHeight();
      // Walks backward from the anchor, adding each view at index 0 so child order matches adapter
      // order, until the left edge reaches start. During pre-layout the space test is lifted so
      // every earlier item is laid out for predictive animations.
      for (int i = pos - 1; i >= 0 && (left > start || state.isPreLayout()); i--) {
        final View scrap = recycler.getViewForPosition(i);
        addView(scrap, 0);
        measureChildWithMargins(scrap, 0, 0);
        final int width = getDecoratedMeasuredWidth(scrap);
        final int height = getDecoratedMeasuredHeight(scrap);
        final int topOffset = (int) ((parentBottomLeft - height) / 2f + getPaddingTop());
        // 从scrap0的postion顺序放置左侧元素，所以，后续左侧元素的right就是已经被放置元素的left
        visibleRectLeft.set(left - width, topOffset, left, topOffset + height);
        layoutDecorated(scrap, visibleRectLeft.left, visibleRectLeft.top, visibleRectLeft.right, visibleRectLeft.bottom);
        left = visibleRectLeft.left;
        firstPosition = i; // 注意这里，每次都要更新
        if (getRectCache().rects.get(i) == null) {
          getRectCache().rects.put(i, visibleRectLeft);
        } else {
          getRectCache().rects.get(i).set(visibleRectLeft);
        }
      }
      //布局右边
      final Rect visibleRectRight = new Rect();
      final int parentBottomRight = getContentHeight();
      // Mirrors the left walk forward: items are appended after the anchor until the right edge
      // reaches end, or, in pre-layout, until the last item.
      for (int i = pos + 1; i < state.getItemCount() && (right < end || state.isPreLayout()); i++) {
        final View scrap = recycler.getViewForPosition(i);
        addView(scrap);
        measureChildWithMargins(scrap, 0, 0);
        final int width = getDecoratedMeasuredWidth(scrap);
        final int height = getDecoratedMeasuredHeight(scrap);
        final int topOffset = (int) ((parentBottomRight - height) / 2f + getPaddingTop());
        visibleRectRight.set(right, topOffset, right + width, topOffset + height);
        layoutDecorated(scrap, visibleRectRight.left, visibleRectRight.top, visibleRectRight.right, visibleRectRight.bottom);
        right = visibleRectRight.right;
        lastPosition = i; // 注意这里，每次都要更新
        if (getRectCache().rects.get(i) == null) {
          getRectCache().rects.put(i, visibleRectRight);
        } else {
          getRectCache().rects.get(i).set(visibleRectRight);
        }
      }
    } else {
      detachAndScrapAttachedViews(recycler);
      // 存储 start end 信息方便后续判断
      int start = getOrientationHelper().getStartAfterPadding();
      int end = getOrientationHelper().getEndAfterPadding();

      // The anchor is chosen the same way as in the horizontal branch.
      int pos = pendingPosition;
      if (snapPosition != -1) {
        if (snapPosition >= state.getItemCount()) {
          pos = state.getItemCount() - 1;
          snapPosition = -1;
        } else {
          pos = snapPosition;
        }
      }
      final Rect visibleRect = new Rect();
      final int parentRight = getContentWidth();
      final View scrap0 = recycler.getViewForPosition(pos);
      // 添加View，然后测量View，最后布局View达到想要的位置
      addView(scrap0, 0);
      measureChildWithMargins(scrap0, 0, 0);
      final int width0 = getDecoratedMeasuredWidth(scrap0);
      final int height0 = getDecoratedMeasuredHeight(scrap0);
      // 居中布局View
      final int leftOffset0 = (int) (getPaddingLeft() + (parentRight - width0) / 2f);
      final int topOffset0 = (int) (getPaddingTop() + (getContentHeight() - height0) / 2f);
      // 保存View所占的空间
      visibleRect.set(leftOffset0, topOffset0, leftOffset0 + width0, topOffset0 + height0);
      layoutDecorated(scrap0, visibleRect.left, visibleRect.top, visibleRect.right, visibleRect.bottom);
      if (getRectCache().rects.get(pos) == null) {
        getRectCache().rects.put(pos, visibleRect);
      } else {
        getRectCache().rects.get(pos).set(visibleRect);
      }
      lastPosition = pos;
      firstPosition = pos;
      // In this branch left and right hold the anchor's top and bottom edges.
      int left = getDecoratedTop(scrap0); //注意这里，是图形外面的位置
      int right = getDecoratedBottom(scrap0);
      //布局上边
      final Rect visibleRectLeft = new Rect();
      final int parentLeft = getContentWidth();
      // Items above are added at index 0 until the top edge reaches start; this walk has no
      // pre-layout extension.
      for (int i = pos - 1; i >= 0 && left > start; i--) {
        final View scrap = recycler.getViewForPosition(i);
        addView(scrap, 0);
        measureChildWithMargins(scrap, 0, 0);
        final int width = getDecoratedMeasuredWidth(scrap);
        final int height = getDecoratedMeasuredHeight(scrap);
        final int leftOffset = (int) (getPaddingLeft() + (parentLeft - width) / 2f);
        // 从scrap0的postion顺序放置上侧元素，所以，后续上侧元素的bottom就是已经被放置元素的top
        visibleRectLeft.set(leftOffset, left - height, leftOffset + width, left);
        layoutDecorated(scrap, visibleRectLeft.left, visibleRectLeft.top, visibleRectLeft.right, visibleRectLeft.bottom);
        left = visibleRectLeft.top;
        firstPosition = i; // 注意这里，每次都要更新
        if (getRectCache().rects.get(i) == null) {
          getRectCache().rects.put(i, visibleRectLeft);
        } else {
          getRectCache().rects.get(i).set(visibleRectLeft);
        }
      }
      //布局下边
      final Rect visibleRectRight = new Rect();
      final int parentRight2 = getContentWidth();
      // Items below are appended until the bottom edge reaches end, bounded by getItemCount rather
      // than the state's count.
      for (int i = pos + 1; i < getItemCount() && right < end; i++) {
        final View scrap = recycler.getViewForPosition(i);
        addView(scrap);
        measureChildWithMargins(scrap, 0, 0);
        final int width = getDecoratedMeasuredWidth(scrap);
        final int height = getDecoratedMeasuredHeight(scrap);
        final int leftOffset = (int) (getPaddingLeft() + (parentRight2 - width) / 2f);
        visibleRectRight.set(leftOffset, right, leftOffset + width, right + height);
        layoutDecorated(scrap, visibleRectRight.left, visibleRectRight.top, visibleRectRight.right, visibleRectRight.bottom);
        right = visibleRectRight.bottom;
        lastPosition = i; // 注意这里，每次都要更新
        if (getRectCache().rects.get(i) == null) {
          getRectCache().rects.put(i, visibleRectRight);
        } else {
          getRectCache().rects.get(i).set(visibleRectRight);
        }
      }

    }
    // The spans are captured only while both are zero, so later layouts leave an earlier nonzero
    // spread unchanged.
    if (leadingSpan == 0 && trailingSpan == 0) {
      leadingSpan = pendingPosition - firstPosition;
      trailingSpan = lastPosition - pendingPosition;
    }
    // A zero-distance scroll callback lets the listener read the new center child, so snapPosition
    // and SnapListener update after layout even without scrolling.
    scrollListener.onScrolled(recyclerView, 0, 0);
  }

  /**
   * You must override this method if you would like to support external calls
   * to {@link RecyclerView#smoothScrollToPosition(int)}.
   *
   * @param recyclerView The RecyclerView to which LayoutManager is attached
   * @param state        Current State of RecyclerView
   * @param position     Position of the item to scroll to
   */
  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
    // CenterSmoothScroller ends the scroll with the target centered instead of merely visible.
    CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
    centerSmoothScroller.setTargetPosition(position);
    startSmoothScroll(centerSmoothScroller);
  }

  @Override
  public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
    if (state.getItemCount() > 0) {
      // Size comes from item 0 alone. An item 80 wide with padding 10 on each side needs 100 under
      // UNSPECIFIED, unless its minimum width is larger.
      View firstChild = recycler.getViewForPosition(0);
      measureChild(firstChild, 0, 0);
      int firstChildMeasuredWidth = firstChild.getMeasuredWidth() + getPaddingLeft();
      int width = chooseSize(widthSpec, getPaddingRight() + firstChildMeasuredWidth,
              ViewCompat.getMinimumWidth(firstChild));
      int firstChildMeasuredHeight = firstChild.getMeasuredHeight() + getPaddingTop();
      final int height = chooseSize(heightSpec, getPaddingBottom() + firstChildMeasuredHeight, ViewCompat.getMinimumHeight(firstChild));
      setMeasuredDimension(width, height);
    } else {
      super.onMeasure(recycler, state, widthSpec, heightSpec);
    }
  }

  public final int getContentHeight() {
    return getHeight() - getPaddingBottom() - getPaddingTop();
  }

  /**
   * Set the pending position
   * Position to be laid out at the center when LayoutManager is able to calculate the layout
   *
   * @param position pending position
   */
  public void setPendingPosition(int position) {
    // Clearing snapPosition makes the next fresh layout honor this position rather than the last
    // snapped one. Only negatives are clamped here; the upper bound is applied at layout.
    snapPosition = -1;
    pendingPosition = Math.max(0, position);
  }

  public void setOnSnapListener(SnapListener snapListener) {
    // Passing null stops callbacks; the listener checks for null before each call.
    this.snapListener = snapListener;
  }

  /**
   * dx>0:手指向左滑动，Children要向左移动，所以real_dx = -dx；dx<0:手指向右滑动，Children要向右移动，所以real_dx = -dx
   * 首尾View的中心点不能越过布局的中心点
   */
  @Override
  public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
    if (getChildCount() == 0 || dx == 0) {
      return 0;
    }
    // Children move opposite to the finger delta. The value returned, -real_dx, equals dx after
    // clamping, which RecyclerView treats as the distance consumed.
    int real_dx = -dx;

    // Midpoint of the padded span, for example start 10 and end 310 give 160.
    int viewCenter = getOrientationHelper().getStartAfterPadding() + (getOrientationHelper().getEndAfterPadding() - getOrientationHelper().getStartAfterPadding()) / 2;

    if (dx > 0) {
      // Only when the last adapter item is attached, dx is clamped to [0, distance from its center
      // to viewCenter]. With left 200, width 40 and viewCenter 160 the limit is 60, so dx 100
      // becomes 60; a center at or before viewCenter gives 0.
      if (getPosition(getChildAt(getChildCount() - 1)) == state.getItemCount() - 1) {
        View lastView = getChildAt(getChildCount() - 1);
        // Uses the raw view bounds, without decorations.
        int lastWidthHalf = (lastView.getRight() - lastView.getLeft()) / 2;
        int lastCenterX = lastView.getLeft() + lastWidthHalf - viewCenter;
        lastCenterX = Math.max(0, Math.min(dx, lastCenterX));  //所以如果lastView的中心点位置没到childCenter时，不允许左移
        dx = lastCenterX;
        real_dx = -dx;
      }
    } else {
      // Mirror of the end clamp: when item 0 is attached, dx is limited to [firstCenterX, 0]. A
      // first center at 100 with viewCenter 160 gives -60, so dx -100 becomes -60; a center right
      // of viewCenter gives 0.
      if (firstPosition == 0) {
        View firstView = getChildAt(0);
        int firstWidthHalf = (firstView.getRight() - firstView.getLeft()) / 2;
        int firstCenterX = firstView.getLeft() + firstWidthHalf - viewCenter;
        firstCenterX = Math.min(0, Math.max(dx, firstCenterX));  //所以如果firstView的中心点位置没到childCenter时，不允许右移
        dx = firstCenterX;
        real_dx = -dx;
      }
    }
    // Ensures the cache exists before fillViews reads and writes rects.
    getRectCache();
    // fillViews runs before the offset and receives the signed distance, so it recycles and adds
    // against the positions children will have after the shift.
    fillViews(recycler, state, -real_dx);
    offsetChildrenHorizontal(real_dx);
    return -real_dx;
  }

  @Override
  public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
    if (getChildCount() == 0 || dy == 0) {
      return 0;
    }
    int real_dy = -dy;
    // Same clamping as the horizontal case, measured on decorated top and bottom edges.
    int viewCenter = getOrientationHelper().getStartAfterPadding() + (getOrientationHelper().getEndAfterPadding() - getOrientationHelper().getStartAfterPadding()) / 2;

    if (dy > 0) {
      if (getPosition(getChildAt(getChildCount() - 1)) == getItemCount() - 1) {
        View lastView = getChildAt(getChildCount() - 1);
        int lastHeightHalf = (getDecoratedBottom(lastView) - getDecoratedTop(lastView)) / 2;
        int lastCenterY = getDecoratedTop(lastView) + lastHeightHalf - viewCenter;
        lastCenterY = Math.max(0, Math.min(dy, lastCenterY));
        dy = lastCenterY;
        real_dy = -dy;
      }
    } else {
      if (firstPosition == 0) {
        View firstView = getChildAt(0);
        int lastHeightHalf = (getDecoratedBottom(firstView) - getDecoratedTop(firstView)) / 2;
        int firstCenterY = getDecoratedTop(firstView) + lastHeightHalf - viewCenter;
        firstCenterY = Math.min(0, Math.max(dy, firstCenterY));
        dy = firstCenterY;
        real_dy = -dy;
      }
    }
    getRectCache();
    fillViews(recycler, state, -real_dy);
    offsetChildrenVertical(real_dy);
    return -real_dy;
  }

  /**
   * 回收滚出屏幕的View，并在滚动方向上补齐新的View
   *
   * @param recycler
   * @param state
   * @param dy       真实滚动数值，向上滚动（数字增加）值为正， 向下滚动值（数字减少）值为负
   */
  public final void fillViews(RecyclerView.Recycler recycler, RecyclerView.State state, int dy) {
    // Nothing is recycled or added when the adapter is empty.
    if (state.getItemCount() == 0) {
      return;
    }
    //先将当前不在屏幕内的View回收，放入到Recycle缓存集合中
    if (orientation == RecyclerView.HORIZONTAL) {
      int start = getOrientationHelper().getStartAfterPadding();
      int end = getOrientationHelper().getEndAfterPadding();

      if (getChildCount() > 0) {
        // A positive shift moves content toward start, so leading children whose right edge would
        // fall before start are recycled. Because offset decreases as i increases, i + offset
        // stays 0 and the loop always inspects the current first child.
        if (dy >= 0) {
          //向上滚动，布局右侧补齐
          int offset = 0;
          for (int i = 0; i < getChildCount(); i++) {
            View scrap = getChildAt(i + offset);
            if (getDecoratedRight(scrap) - dy < start) {
              removeAndRecycleView(scrap, recycler);
              firstPosition++;
              offset--;
            } else {
              break;
            }
          }
        } else {
          //向下滚动，布局左侧补齐
          for (int i = getChildCount() - 1; i >= 0; i--) {
            View scrap = getChildAt(i);
            if (getDecoratedLeft(scrap) - dy > end) {
              removeAndRecycleView(scrap, recycler);
              lastPosition--;
            }
          }
        }
      }
      // 补齐新的View
      int pos = firstPosition;
      // -1 marks that no child is left to anchor against; afterwards this variable holds the
      // running edge, which is the right edge in this branch.
      int bottom = -1;
      int parentBottom = getHeight() - getPaddingBottom() - getPaddingTop();
      if (dy >= 0) {
        if (getChildCount() != 0) {
          View lastChild = getChildAt(getChildCount() - 1);
          pos = getPosition(lastChild) + 1;
          bottom = getDecoratedRight(lastChild);
        }
        // Items are appended until the edge covers end + dy, the area visible after the shift. For
        // example, end 310, dy 20 and last right 300 keep adding until the right edge reaches 330.
        for (int i = pos; i < state.getItemCount() && bottom < end + dy; ++i) {
          Rect lastRect = getRectCache().rects.get(i);
          View scrap = recycler.getViewForPosition(i);
          addView(scrap);
          // A cached Rect only saves an allocation; it is always overwritten below.
          if (lastRect == null) {
            //重新布置元素
            lastRect = new Rect();
            getRectCache().rects.put(i, lastRect);
          }

          measureChildWithMargins(scrap, 0, 0);
          int width = getDecoratedMeasuredWidth(scrap);
          int height = getDecoratedMeasuredHeight(scrap);
          int top0 = (int) ((parentBottom - height) / 2f + getPaddingTop());
          // With nothing attached and item 0 next, item 0 goes one item width left of the centered
          // slot. Padding 10, content 300 and width 60 give 130 - 60 = 70.
          if (bottom == -1 && i == 0) {
            float parentRight0 = (getPaddingLeft());
            int startLeft = (int) ((getWidth() - getPaddingRight() - getPaddingLeft() - width) / 2f + parentRight0 - width);
            lastRect.set(startLeft, top0, width + startLeft, top0 + height);
          } else {
            // Each appended item starts at the previous item's right edge.
            lastRect.set(bottom, top0, width + bottom, top0 + height);
          }

          layoutDecorated(scrap, lastRect.left, lastRect.top, lastRect.right, lastRect.bottom);

          bottom = lastRect.right;
          //右侧补齐后，更新lastPosition
          lastPosition = i;
        }
      } else {
        //向下滚动，布局左侧补齐
        if (getChildCount() > 0) {
          View firstChild = getChildAt(0);
          // Filling backward starts one before the first child and grows leftward from its left
          // edge.
          pos = getPosition(firstChild) - 1;
          bottom = getDecoratedLeft(firstChild);
        }

        //向下滚动，补齐的是左侧Child
        for (int i = pos; i >= 0 && bottom > start + dy; --i) {
          //从RectCache中找到上次显示的Rect
          Rect lastRect = getRectCache().rects.get(i);
          View scrap = recycler.getViewForPosition(i);
          // Inserting at index 0 keeps child order equal to adapter order, which getChildAt(0) and
          // the last-child lookups rely on.
          addView(scrap, 0); //add到首部
          if (lastRect == null) {
            //重新布置元素
            lastRect = new Rect();
            getRectCache().rects.put(i, lastRect);
          }
          measureChildWithMargins(scrap, 0, 0);
          int width = getDecoratedMeasuredWidth(scrap);
          int height = getDecoratedMeasuredHeight(scrap);

          int top0 = (int) ((parentBottom - height) / 2f + getPaddingTop());
          lastRect.set(bottom - width, top0, bottom, top0 + height);

          layoutDecorated(scrap, lastRect.left, lastRect.top, lastRect.right, lastRect.bottom);
          bottom = lastRect.left;
          firstPosition = i;
        }
      }
    } else {
      // Vertical mirror of the horizontal branch, using top and bottom edges and centering each
      // item across the padded width.
      int start = getOrientationHelper().getStartAfterPadding();
      int end = getOrientationHelper().getEndAfterPadding();

      if (getChildCount() > 0) {
        if (dy >= 0) {
          //向上滚动，布局下侧补齐
          int offset = 0;
          for (int i = 0; i < getChildCount(); i++) {
            View scrap = getChildAt(i + offset);
            // Child.bottom < start 时回收
            if (getDecoratedBottom(scrap) - dy < start) {
              removeAndRecycleView(scrap, recycler);
              firstPosition++;
              offset--;
            } else {
              break;
            }
          }
        } else {
          //向下滚动，布局上侧补齐
          for (int i = getChildCount() - 1; i >= 0; i--) {
            View scrap = getChildAt(i);
            // Child.top > end 时回收
            if (getDecoratedTop(scrap) - dy > end) {
              removeAndRecycleView(scrap, recycler);
              lastPosition--;
            } else {
              break;
            }
          }
        }
      }
      // 补齐新的View
      int pos = firstPosition;
      // -1 marks that no child is left to anchor against; afterwards it holds the running bottom
      // edge.
      int bottom = -1;
      int parentRight = getWidth() - getPaddingRight() - getPaddingLeft();
      if (dy >= 0) {
        if (getChildCount() != 0) {
          View lastChild = getChildAt(getChildCount() - 1);
          pos = getPosition(lastChild) + 1;
          bottom = getDecoratedBottom(lastChild);
        }
        for (int i = pos; i < getItemCount() && bottom < end + dy; ++i) {
          Rect lastRect = getRectCache().rects.get(i);
          View scrap = recycler.getViewForPosition(i);
          addView(scrap);
          if (lastRect == null) {
            //重新布置元素
            lastRect = new Rect();
            getRectCache().rects.put(i, lastRect);
          }

          measureChildWithMargins(scrap, 0, 0);
          int width = getDecoratedMeasuredWidth(scrap);
          int height = getDecoratedMeasuredHeight(scrap);
          int left = (int) ((parentRight - width) / 2f + getPaddingLeft());

          // With nothing attached and item 0 next, item 0 is centered in the padded height.
          if (bottom == -1 && i == 0) {
            float parentTop = getPaddingTop();
            int startTop = (int) ((getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2f + parentTop);
            lastRect.set(left, startTop, left + width, startTop + height);
          } else {
            lastRect.set(left, bottom, left + width, bottom + height);
          }
          layoutDecorated(scrap, lastRect.left, lastRect.top, lastRect.right, lastRect.bottom);
          bottom = lastRect.bottom;
          lastPosition = i;
        }

      } else {
        if (getChildCount() > 0) {
          View firstChild = getChildAt(0);
          pos = getPosition(firstChild) - 1;
          bottom = getDecoratedTop(firstChild);
        }

        //向下滚动，补齐的是上侧Child
        for (int i = pos; i >= 0 && bottom > start + dy; --i) {
          //从RectCache中找到上次显示的Rect
          Rect lastRect = getRectCache().rects.get(i);
          View scrap = recycler.getViewForPosition(i);
          addView(scrap, 0); //add到首部
          if (lastRect == null) {
            //重新布置元素
            lastRect = new Rect();
            getRectCache().rects.put(i, lastRect);
          }
          measureChildWithMargins(scrap, 0, 0);
          int width = getDecoratedMeasuredWidth(scrap);
          int height = getDecoratedMeasuredHeight(scrap);

          int left = (int) ((parentRight - width) / 2f + getPaddingLeft());
          lastRect.set(left, bottom - height, left + width, bottom);

          layoutDecorated(scrap, lastRect.left, lastRect.top, lastRect.right, lastRect.bottom);
          bottom = lastRect.top;
          firstPosition = i;
        }
      }
    }
  }

  /**
   * @param position 中心View的Position
   */
  public void attachToRecyclerView(RecyclerView recyclerView, int position) {
    // A null view is rejected before any state changes.
    if (recyclerView == null) {
      throw new IllegalArgumentException("The attachRecyclerView RecycleView must not null!!");
    }
    this.recyclerView = recyclerView;
    // Only negatives are clamped here; onLayoutChildren caps the value at the last item.
    pendingPosition = Math.max(0, position);
    // The layout manager is set first because the snap helper and the listener read it back from
    // the RecyclerView.
    recyclerView.setLayoutManager(this);
    snapHelper.attachToRecyclerView(recyclerView);
    recyclerView.addOnScrollListener(scrollListener);
  }

  public final void applyPendingPosition(RecyclerView.State state) {
    // A fresh layout measures from a new anchor, so earlier rectangles are discarded.
    if (rectCache != null) {
      rectCache.rects.clear();
    }
    // A snapped item takes priority over the pending one.
    if (snapPosition != -1) {
      pendingPosition = snapPosition;
    }
    pendingPosition = Math.max(0, pendingPosition);
    // With zero items this yields -1, since the upper bound is itemCount - 1.
    pendingPosition = Math.min(pendingPosition, state.getItemCount() - 1);

    firstPosition = pendingPosition;
    lastPosition = pendingPosition;
    // The snap is consumed, so later fresh layouts fall back to pendingPosition unless a new snap
    // arrives.
    snapPosition = -1;
  }

  /**
   * Keyed by adapter position; entries persist across scrolls until applyPendingPosition clears
   * them.
   */
  private class RectCache {

    public SparseArray<Rect> rects = new SparseArray<>();

    public RectCache() {

    }

  }

  @SuppressWarnings("WeakerAccess")
  public static class RulerLayoutParams extends RecyclerView.LayoutParams {

    public RulerLayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);
    }

    public RulerLayoutParams(int width, int height) {
      super(width, height);
    }

    public RulerLayoutParams(ViewGroup.MarginLayoutParams source) {
      super(source);
    }

    public RulerLayoutParams(ViewGroup.LayoutParams source) {
      super(source);
    }


  }

  /**
   * Follows the child that the LinearSnapHelper would snap to and keeps snapPosition and
   * SnapListener in step with it.
   */
  private class SnapScrollListener extends RecyclerView.OnScrollListener {

    public int scrollState;
    public boolean pendingSnap;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      // The state is saved for onScrolled; only the transition to idle checks the settled item.
      scrollState = newState;
      if (newState != RecyclerView.SCROLL_STATE_IDLE) {
        return;
      }
      View targetView = snapHelper.findSnapView(recyclerView.getLayoutManager());
      if (targetView != null) {
        int position = recyclerView.getLayoutManager().getPosition(targetView);
        // A new position is reported at once. An unchanged one is reported again only if
        // pendingSnap was armed mid-scroll, so the listener gets a final callback when motion
        // settles on an item it already saw.
        if (position != snapPosition) {
          snapPosition = position;
          if (snapListener != null) {
            snapListener.onSnap(recyclerView, targetView, snapPosition);
          }
        } else {
          if (!snapSuppressed && snapListener != null) {
            //pendingSnap 等待滚动停止的View！
            if (pendingSnap) {
              pendingSnap = false;
              snapListener.onSnap(recyclerView, targetView, snapPosition);
            }
          }
        }
      }
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      View targetView = snapHelper.findSnapView(recyclerView.getLayoutManager());
      if (targetView != null) {
        int position = recyclerView.getLayoutManager().getPosition(targetView);
        //Skip moving position 0
        if (position != snapPosition && position != 0) {
          snapPosition = position;
          if (snapListener != null) {
            snapListener.onSnap(recyclerView, targetView, snapPosition);
          }
          // A change seen while still moving arms pendingSnap so the idle callback repeats it.
          if (!snapSuppressed && scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            pendingSnap = true;
          }
        }
      }
    }
  }

  private static class CenterSmoothScroller extends LinearSmoothScroller {

    public CenterSmoothScroller(Context context) {
      super(context);
    }

    @Override
    public void onTargetFound(View targetView, RecyclerView.State state, Action action) {

      // dx and dy move the target's center onto the layout center. For example, padding 0 and
      // width 400 give center 200; a target spanning 250..310 has center 280, so dx is -80 and the
      // update scrolls +80.
      int dx = 0, dy = 0;
      if (getLayoutManager() != null && getLayoutManager().canScrollHorizontally()) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) targetView.getLayoutParams();
        int targetViewStart = getLayoutManager().getDecoratedLeft(targetView) - params.leftMargin;
        int targetViewEnd = getLayoutManager().getDecoratedRight(targetView) + params.rightMargin;
        int layoutStart = getLayoutManager().getPaddingLeft();
        int layoutEnd = getLayoutManager().getWidth() - getLayoutManager().getPaddingRight();
        // 获取layoutCenterX 和 targetView的（滑动过的）centerX
        int layoutCenterX = (layoutEnd - layoutStart) / 2;
        int targetCenterX = (targetViewStart + (targetViewEnd - targetViewStart) / 2);
        dx = layoutCenterX - targetCenterX;
      }
      if (getLayoutManager() != null && getLayoutManager().canScrollVertically()) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) targetView.getLayoutParams();
        int targetViewStart = getLayoutManager().getDecoratedTop(targetView) - params.topMargin;
        int targetViewEnd = getLayoutManager().getDecoratedBottom(targetView) + params.bottomMargin;
        // The vertical center uses half the full height, without padding.
        int layoutCenterY = getLayoutManager().getHeight() / 2;
        int targetCenterY = targetViewStart + (targetViewEnd - targetViewStart) / 2;
        dy = layoutCenterY - targetCenterY;
      }
      // With this manager only one axis can scroll, so the distance equals |dx| or |dy|.
      final int distance = (int) Math.sqrt(dx * dx + dy * dy);
      // 根据滚动距离计算滚动时间，以ms为单位
      final int time = calculateTimeForDeceleration(distance);
      // A zero time, as for an already centered target, leaves the action unchanged.
      if (time > 0) {
        action.update(-dx, -dy, time, mDecelerateInterpolator);
      }

    }
  }

  /**
   * Writes the field directly without touching pendingPosition or the cache, and returns the same
   * position.
   */
  public static int setSnapPosition(RulerLayoutManager manager, int position) {
    manager.snapPosition = position;
    return position;
  }

  public static LinearSnapHelper getSnapHelper(RulerLayoutManager manager) {
    return manager.snapHelper;
  }

  public static boolean isSnapSuppressed(RulerLayoutManager manager) {
    return manager.snapSuppressed;
  }

  /**
   * Receives the snapped child and its adapter position from SnapScrollListener, during scrolling
   * and again when scrolling becomes idle.
   */
  public interface SnapListener {

    void onSnap(RecyclerView recyclerView, View snapView, int snapPosition);

  }

}
