/*
 * Draws one circle per page reported by getPageCount, as a row or a column depending on
 * orientation. The circle at currentItem is filled with fillPaint and the rest with pagePaint. The
 * constructor reads colors, stroke width, radius and orientation from styled attributes, with
 * resource values as defaults. Setters either invalidate the view or request layout. onMeasure
 * sizes the view from radius, padding and page count, and SavedState carries currentItem across
 * instance-state save and restore.
 */
package com.prinotec.waterpal.main.view.recyclerviewindicator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.prinotec.waterpal.R;

import app.base.AppContextHolder;
import app.util.DisplayUtils;
import app.pager.indicator.PagerView;
import app.pager.indicator.PageIndicatorStub;
import app.pager.indicator.SavedStateCreator;

public class CirclePageIndicator extends PagerView {
  public float radius;
  public final Paint pagePaint = new Paint(1);
  public final Paint strokePaint = new Paint(1);
  public final Paint fillPaint = new Paint(1);
  /**
   * 0 lays circles out along the width and any other value along the height; setOrientation
   * accepts only 0 or 1.
   */
  public int orientation;

  /**
   * Extends BaseSavedState with the current page. writeToParcel and the parcel constructor must
   * write and read fields in the same order: super state first, then the int.
   */
  public static class SavedState extends BaseSavedState {
    public static final Creator<SavedState> CREATOR = new SavedStateCreator();
    public int currentPage;

    public SavedState(Parcelable parcelable) {
      super(parcelable);
    }

    public SavedState(Parcel parcel, PageIndicatorStub stub) {
      super(parcel);
      this.currentPage = parcel.readInt();
    }

    public void writeToParcel(Parcel parcel, int i) {
      super.writeToParcel(parcel, i);
      parcel.writeInt(this.currentPage);
    }
  }

  /**
   * Delegates with a fixed default style attribute id.
   */
  public CirclePageIndicator(Context context) {
    this(context, (AttributeSet) null, 2130969692);
  }

  /**
   * Length along the main axis. The desired value is 2r per circle, plus r per gap, plus padding,
   * plus 1. With 3 pages, r = 4 and padding 10, that is 24 + 8 + 10 + 1 = 43.
   */
  public final int measureWidth(int i) {
    int mode = MeasureSpec.getMode(i);
    int size = MeasureSpec.getSize(i);
    // When the mode equals 1073741824 or no recyclerView is attached, the spec size is returned as
    // is.
    if (mode == 1073741824 || this.recyclerView == null) {
      return size;
    }
    int itemCount = getPageCount();
    float padding = (float) (getPaddingRight() + getPaddingLeft());
    float f = this.radius;
    int desired = (int) ((((float) (itemCount - 1)) * f) + ((((float) (itemCount * 2)) * f) + padding) + 1.0f);
    // A mode of Integer.MIN_VALUE caps the desired length at the spec size; any other mode returns
    // it uncapped.
    return mode == Integer.MIN_VALUE ? Math.min(desired, size) : desired;
  }

  /**
   * Cross-axis size: one diameter plus top and bottom padding plus 1. For example, r = 4 with
   * padding 6 gives 15.
   */
  public final int measureHeight(int i) {
    int mode = MeasureSpec.getMode(i);
    int size = MeasureSpec.getSize(i);
    if (mode == 1073741824) {
      return size;
    }
    int desired = (int) (this.radius * 2.0f + getPaddingTop() + getPaddingBottom() + 1.0f);
    return mode == Integer.MIN_VALUE ? Math.min(desired, size) : desired;
  }

  public int getFillColor() {
    return this.fillPaint.getColor();
  }

  public int getOrientation() {
    return this.orientation;
  }

  public int getPageColor() {
    return this.pagePaint.getColor();
  }

  public float getRadius() {
    return this.radius;
  }

  public int getStrokeColor() {
    return this.strokePaint.getColor();
  }

  public float getStrokeWidth() {
    return this.strokePaint.getStrokeWidth();
  }

  public void onDraw(Canvas canvas) {
    int width;
    super.onDraw(canvas);
    if (this.recyclerView != null) {
      int pageCount = getPageCount();
      if (pageCount != 0) {
        // An out-of-range current item is clamped through setCurrentItem, and this pass draws
        // nothing.
        if (this.currentItem >= pageCount) {
          setCurrentItem(pageCount - 1);
          return;
        }
        if (this.orientation == 0) {
          width = getWidth();
        } else {
          width = getHeight();
        }
        // Every circle sits at a distance of radius from the leading edge of the cross axis.
        float cross = this.radius;
        float spacing = DisplayUtils.dpToPx(AppContextHolder.getContext(), 12.0f);
        // Centers the run on the main axis. With a width of 300, 3 pages and 36 px spacing, start
        // = 150 - 36 = 114, so centers fall at 114, 150 and 186.
        float start = (((float) width) / 2.0f) - ((((float) (pageCount - 1)) * spacing) / 2.0f);
        for (int i = 0; i < pageCount; i++) {
          float x = (((float) i) * spacing) + start;
          // For vertical orientation, the along-axis position moves to y and x is fixed at the
          // radius.
          float y = this.orientation == 0 ? cross : x;
          if (this.orientation != 0) {
            x = cross;
          }
          if (i == this.currentItem) {
            canvas.drawCircle(x, y, this.radius, this.fillPaint);
          } else {
            canvas.drawCircle(x, y, this.radius, this.pagePaint);
          }
        }
      }
    }
  }

  public CirclePageIndicator(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 2130969692);
  }

  /**
   * In edit mode no resources or attributes are read, so the paints keep their defaults and radius
   * stays 0.
   */
  public CirclePageIndicator(Context context, AttributeSet attributeSet, int i) {
    super(context, attributeSet, i);
    if (!isInEditMode()) {
      Resources resources = getResources();
      int color = resources.getColor(2131099732);
      int color2 = resources.getColor(2131099731);
      int integer = resources.getInteger(2131427334);
      int color3 = resources.getColor(2131099733);
      float dimension = resources.getDimension(2131165295);
      float dimension2 = resources.getDimension(2131165294);
      boolean z = resources.getBoolean(2131034114);
      // Each attribute falls back to the resource value read above, and the TypedArray is recycled
      // once all are read.
      TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.CirclePageIndicator, i, 0);
      this.orientation = obtainStyledAttributes.getInt(0, integer);
      this.pagePaint.setStyle(Paint.Style.FILL);
      this.pagePaint.setColor(obtainStyledAttributes.getColor(4, color));
      this.strokePaint.setStyle(Paint.Style.STROKE);
      this.strokePaint.setColor(obtainStyledAttributes.getColor(7, color3));
      this.strokePaint.setStrokeWidth(obtainStyledAttributes.getDimension(8, dimension));
      this.fillPaint.setStyle(Paint.Style.FILL);
      this.fillPaint.setColor(obtainStyledAttributes.getColor(3, color2));
      this.radius = obtainStyledAttributes.getDimension(5, dimension2);
      obtainStyledAttributes.getBoolean(6, z);
      Drawable drawable = obtainStyledAttributes.getDrawable(1);
      if (drawable != null) {
        setBackgroundDrawable(drawable);
      }
      obtainStyledAttributes.recycle();
    }
  }

  /**
   * Vertical orientation swaps the roles: the width gets the cross size and the height gets the
   * along-axis length.
   */
  public void onMeasure(int i, int i2) {
    if (this.orientation == 0) {
      setMeasuredDimension(measureWidth(i), measureHeight(i2));
    } else {
      setMeasuredDimension(measureHeight(i), measureWidth(i2));
    }
  }

  /**
   * Expects the SavedState built by onSaveInstanceState; any other Parcelable fails the cast.
   */
  public void onRestoreInstanceState(Parcelable parcelable) {
    SavedState savedState = (SavedState) parcelable;
    super.onRestoreInstanceState(savedState.getSuperState());
    this.currentItem = savedState.currentPage;
    requestLayout();
  }

  public Parcelable onSaveInstanceState() {
    SavedState savedState = new SavedState(super.onSaveInstanceState());
    savedState.currentPage = this.currentItem;
    return savedState;
  }

  public void setFillColor(int i) {
    this.fillPaint.setColor(i);
    invalidate();
  }

  /**
   * Only 0 and 1 are accepted; any other value throws before state changes.
   */
  public void setOrientation(int i) {
    switch (i) {
      case 0:
      case 1:
        this.orientation = i;
        requestLayout();
        return;
      default:
        throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
    }
  }

  public void setPageColor(int i) {
    this.pagePaint.setColor(i);
    invalidate();
  }

  public void setRadius(float f) {
    this.radius = f;
    invalidate();
  }

  public void setSnap(boolean z) {
    invalidate();
  }

  public void setStrokeColor(int i) {
    this.strokePaint.setColor(i);
    invalidate();
  }

  public void setStrokeWidth(float f) {
    this.strokePaint.setStrokeWidth(f);
    invalidate();
  }
}
