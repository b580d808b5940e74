package com.prinotec.waterpal.main.view.recyclerviewindicator;

/**
 * Receives page selection and scroll state changes that an indicator forwards.
 */
public interface OnPageChangeListener {
  /**
   * This method will be invoked when a new page becomes selected. Animation is not
   * necessarily complete.
   *
   * @param position Position index of the new selected page.
   */
  public void onPageSelected(int position);

  /**
   * Called when the scroll state changes. Useful for discovering when the user
   * begins dragging, when the pager is automatically settling to the current page,
   * or when it is fully stopped/idle.
   *
   * @param state The new scroll state.
   */
  public void onPageScrollStateChanged(int state);

}
