package com.prinotec.waterpal.main.view.recyclerviewindicator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 *
 */
public interface PageIndicator extends OnPageChangeListener{

  /**
   * Bind the indicator to a RecyclerView.
   */
  public void setRecyclerView(RecyclerView recyclerView);

  /**
   * Binds with an explicit column count, which sets how many items make one page.
   */
  public void setRecyclerView(RecyclerView recyclerView, int column);

  /**
   * Changes the per-page column count after binding.
   */
  public void setPageColumn(int column);

  /**
   * <p>Set the current page of both the RecyclerView and indicator.</p>
   *
   * @param item Item index to select
   */
  public void setCurrentItem(int item);

  /**
   * Set a page change listener which will receive forwarded events.
   */
  void setOnPageChangeListener(OnPageChangeListener listener);

  /**
   * Notify the indicator that the data set has changed.
   */
  public void notifyDataSetChanged();
}
