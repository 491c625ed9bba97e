package com.bellevo.mulapp.dualspace.account.dualspace.custom;

import androidx.viewpager.widget.ViewPager;

/**
 * 翻页指示器
 */
public interface PagerIndicator extends ViewPager.OnPageChangeListener {

  /**
   * Implementations must also satisfy the inherited ViewPager.OnPageChangeListener contract besides these methods.
   */
  void updateIndicator(ViewPager viewPager, int scrollMode);

  void setCurrentItem(int currentItem);

  void setViewPager(ViewPager viewPager);
}
