/*
 * Shows one radio button per pager page in a centred horizontal row and links it to a ViewPager.
 * Checking a button moves the pager to the page stored in that button's tag. setPageCount rebuilds
 * the buttons and checks the first, and setCurrentPage checks a given page, clamped into range.
 */
package jp.co.draralor.nrkj.lp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import jp.co.draralor.nrkj.R;

/**
 * A RadioButton-based indicator widget for ViewPager.
 */
public class ViewPagerIndicator extends RadioGroup implements CompoundButton.OnCheckedChangeListener {

  public int pageCount;
  public ViewPager viewPager = null;

  public ViewPagerIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);

    // 横並び・中央寄せ
    setOrientation(LinearLayout.HORIZONTAL);
    setGravity(Gravity.CENTER);
  }

  /**
   * The pager whose page a checked button selects.
   */
  public final void setViewPager(ViewPager viewPager) {
    this.viewPager = viewPager;
  }

  /**
   * Replacing the children drops any old checked state; setCurrentPage(-1) then checks page 0, or
   * nothing when pageCount is 0.
   */
  public final void setPageCount(int pageCount) {
    this.pageCount = pageCount;
    removeAllViews();
    for (int i = 0; i < pageCount; i++) {
      RadioButton child = new RadioButton(getContext());
      child.setButtonDrawable(R.drawable.indicator_page_selector);
      child.setOnCheckedChangeListener(this);
      child.setTag(i);
      addView(child);
    }
    setCurrentPage(-1);
  }

  /**
   * E.g. with 3 pages, 5 becomes 2 and -4 becomes 0; with no pages any value ends as -1 and
   * nothing is checked.
   */
  public final void setCurrentPage(int currentPage) {
    if (currentPage >= pageCount) {
      currentPage = pageCount - 1;
    }
    if (currentPage < 0) {
      if (pageCount > 0) {
        currentPage = 0;
      } else {
        currentPage = -1;
      }
    }
    if (currentPage >= 0 && currentPage < pageCount) {
      ((RadioButton) getChildAt(currentPage)).setChecked(true);
    }
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean isChecked) {
    // Only the newly checked button acts; when the RadioGroup unchecks the previous button, that
    // call passes false and is ignored.
    if (isChecked == true) {
      if (viewPager != null)
        viewPager.setCurrentItem((Integer) paramCompoundButton.getTag());
    }
  }
}
