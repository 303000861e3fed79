/*
 * Builds the month pages for a ViewPager, one inflated grid of 42 day cells (six rows of seven)
 * per position. Each position shows the current month shifted by position minus centerPage.
 * instantiateItem inflates the page, sets its title, hides the outer navigation arrows and binds
 * the cell views into the shared arrays through bindCellViews. It then numbers the days, colours
 * holidays, highlights the stored today date and attaches a click listener to each day. The page
 * view itself is the key object handed to the pager, which isViewFromObject and destroyItem rely
 * on, and the shared arrays and arrow fields always hold the views of the most recently built
 * page.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.calendar.CalendarActivity;

public class CalendarPagerAdapter extends PagerAdapter {
    public CalendarActivity calendarActivity;
    public TextView titleView;
    public ImageView prevButton;
    public ImageView nextButton;
    /**
     * Three parallel 42-slot arrays indexed by grid position, where slot = (weekday of the 1st,
     * Sunday first) + day - 1; bindCellViews refills them for every page built.
     */
    public TextView[] dayTexts;
    public LinearLayout[] dayCells;
    public ImageView[] dayMarks;
    public CalendarActivity context;
    public LayoutInflater inflater;
    /**
     * Number of pager positions; the constructor forces 36 when it is given zero or less.
     */
    public int pageCount;
    /**
     * Position that shows the current month; every other position is shifted from it by position -
     * centerPage months.
     */
    public int centerPage;
    /**
     * Date to highlight, compared field by field against each page's Calendar in instantiateItem.
     */
    public int todayYear;
    public int todayMonth;
    public int todayDay;
    /**
     * Set by CalendarActivity for the point-selection pages.
     */
    public boolean memoMode;

    /**
     * Stores the date to highlight and the page count, and gets the inflater from the activity.
     * Here centerPage stays 2, so position 0 is two months before the current month; with 36 pages
     * the range runs from two months back to 33 months ahead.
     */
    public CalendarPagerAdapter(CalendarActivity cal, int y, int m, int d, int pages) {
        this.dayTexts = new TextView[42];
        this.dayCells = new LinearLayout[42];
        this.dayMarks = new ImageView[42];
        this.pageCount = 36;
        this.context = cal;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.todayYear = y;
        this.todayMonth = m;
        this.todayDay = d;
        this.centerPage = 2;
        this.pageCount = pages > 0 ? pages : 36;
    }

    /**
     * Pages from January of last year to December of next year (the default page count).
     */
    public CalendarPagerAdapter(CalendarActivity cal) {
        // Reads the current year, month and day from three separate Calendar instances, and passes
        // 0 pages so the count falls back to 36.
        this(cal, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DATE), 0);
        // Position 0 is January of last year, so this month is at MONTH + 12, where CalendarActivity opens.
        this.centerPage = todayMonth + 12;
    }

    /**
     * The pager's key object for each position is the page view returned by instantiateItem, so an
     * identity comparison is enough.
     */
    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * Removes the same view that instantiateItem added to the container.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout[] cells = dayCells;
        TextView[] dayText = dayTexts;
        // Inflated without attaching; container.addView at the end attaches it, and returning that
        // same view makes it the page's key.
        View layout = inflater.inflate(R.layout.layout_0c00a3, container, false);
        Calendar baseMonth = Calendar.getInstance();
        // Calendar.set is lenient, so a month outside 0 to 11 rolls into another year: March minus
        // 5 months gives October of the previous year. Because the day is set to 1 before any
        // field is read, a current day such as the 31st cannot push the date into the next month.
        baseMonth.set(Calendar.MONTH, baseMonth.get(Calendar.MONTH) + (position - centerPage));
        baseMonth.set(Calendar.DAY_OF_MONTH, 1);
        TextView titleView = layout.findViewById(R.id.id_0903c9);
        // The title is the year, a string resource, the value CommonUtils derives from the page's
        // month field with argument 1 (zero-padded to two digits) and a second string resource,
        // formatted with the Japan locale.
        titleView.setText(String.format(Locale.JAPAN, "%d%s%02d%s", baseMonth.get(Calendar.YEAR), AppSettings.getStringRes(R.string.text_131269), CommonUtils.getCalendarFieldOffset(baseMonth, Calendar.MONTH, 1), AppSettings.getStringRes(R.string.text_1308a4)));
        prevButton = layout.findViewById(R.id.id_09039a);
        // Action code 0 goes to the previous arrow and 1 to the next; both listeners hold this
        // adapter.
        prevButton.setOnClickListener(new CalendarNavListener(this, (byte) 0));
        nextButton = layout.findViewById(R.id.id_09036f);
        nextButton.setOnClickListener(new CalendarNavListener(this, (byte) 1));
        // The first page loses its previous arrow and the last page its next arrow; because the
        // branches are exclusive, a single page hides only the previous arrow.
        if (position == 0) {
            prevButton.setVisibility(View.GONE);
        } else if (position == pageCount - 1) {
            nextButton.setVisibility(View.GONE);
        }
        // Must run before the day loop, which writes into the slots this call fills from the new
        // layout.
        bindCellViews(layout);
        int daysInMonth = baseMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK is 1 for Sunday, so the 1st lands in column 0 to 6 of the first row. A
        // 31-day month starting on Saturday (index 6) ends at slot 36, inside the 42 slots.
        int index = baseMonth.get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 1; i < daysInMonth + 1; i++) {
            dayText[index].setText(String.format(Locale.JAPAN, "%d", i));
            // The holiday check receives the zero-based Calendar month and the one-based day
            // number i.
            if (AppHelper.isHoliday(baseMonth.get(Calendar.YEAR), baseMonth.get(Calendar.MONTH), i)) {
                dayText[index].setTextColor(AppSettings.getColor2(R.color.color_06041a));
            }
            // todayMonth is matched against the zero-based Calendar month, so the month passed to
            // the constructor must be zero-based as well.
            if (i == todayDay && baseMonth.get(Calendar.MONTH) == todayMonth && baseMonth.get(Calendar.YEAR) == todayYear) {
                cells[index].setBackgroundResource(R.drawable.image_080144);
            }
            // Every cell listener on a page shares this one Calendar, fixed at day 1 of the page's
            // month. The memo modes' pages (not the activity's calendarAdapter) show a memo day's
            // details in this month and the two before (positions 0 to 2, the memo slots).
            if (this != calendarActivity.calendarAdapter && position < 3) {
                // This branch passes the day zero-based (i - 1) together with the page position,
                // while the other branch passes the one-based day i.
                cells[index].setOnClickListener(new DispatchClickListener(new CalendarDayState(calendarActivity, memoMode), baseMonth, position, i - 1, (byte) 1));
            } else {
                cells[index].setOnClickListener(new ClickDispatcher3((byte) 0, i, this, baseMonth));
            }
            index++;
        }
        container.addView(layout);
        return layout;
    }

    /**
     * Looks up each day cell, number label and mark image of a freshly inflated page and stores
     * them by grid slot, replacing the previous page's views. The slot order in each array must
     * follow the grid, since instantiateItem puts day n at slot offset + n - 1.
     */
    public final void bindCellViews(View layout) {
        LinearLayout[] cells = dayCells;
        cells[0] = layout.findViewById(R.id.id_090344);
        cells[1] = layout.findViewById(R.id.id_09034f);
        cells[2] = layout.findViewById(R.id.id_09035a);
        cells[3] = layout.findViewById(R.id.id_090365);
        cells[4] = layout.findViewById(R.id.id_090369);
        cells[5] = layout.findViewById(R.id.id_09036a);
        cells[6] = layout.findViewById(R.id.id_09036b);
        cells[7] = layout.findViewById(R.id.id_09036c);
        cells[8] = layout.findViewById(R.id.id_09036d);
        cells[9] = layout.findViewById(R.id.id_090345);
        cells[10] = layout.findViewById(R.id.id_090346);
        cells[11] = layout.findViewById(R.id.id_090347);
        cells[12] = layout.findViewById(R.id.id_090348);
        cells[13] = layout.findViewById(R.id.id_090349);
        cells[14] = layout.findViewById(R.id.id_09034a);
        cells[15] = layout.findViewById(R.id.id_09034b);
        cells[16] = layout.findViewById(R.id.id_09034c);
        cells[17] = layout.findViewById(R.id.id_09034d);
        cells[18] = layout.findViewById(R.id.id_09034e);
        cells[19] = layout.findViewById(R.id.id_090350);
        cells[20] = layout.findViewById(R.id.id_090351);
        cells[21] = layout.findViewById(R.id.id_090352);
        cells[22] = layout.findViewById(R.id.id_090353);
        cells[23] = layout.findViewById(R.id.id_090354);
        cells[24] = layout.findViewById(R.id.id_090355);
        cells[25] = layout.findViewById(R.id.id_090356);
        cells[26] = layout.findViewById(R.id.id_090357);
        cells[27] = layout.findViewById(R.id.id_090358);
        cells[28] = layout.findViewById(R.id.id_090359);
        cells[29] = layout.findViewById(R.id.id_09035b);
        cells[30] = layout.findViewById(R.id.id_09035c);
        cells[31] = layout.findViewById(R.id.id_09035d);
        cells[32] = layout.findViewById(R.id.id_09035e);
        cells[33] = layout.findViewById(R.id.id_09035f);
        cells[34] = layout.findViewById(R.id.id_090360);
        cells[35] = layout.findViewById(R.id.id_090361);
        cells[36] = layout.findViewById(R.id.id_090362);
        cells[37] = layout.findViewById(R.id.id_090363);
        cells[38] = layout.findViewById(R.id.id_090364);
        cells[39] = layout.findViewById(R.id.id_090366);
        cells[40] = layout.findViewById(R.id.id_090367);
        cells[41] = layout.findViewById(R.id.id_090368);
        TextView[] texts = dayTexts;
        texts[0] = layout.findViewById(R.id.id_09039d);
        texts[1] = layout.findViewById(R.id.id_0903a8);
        texts[2] = layout.findViewById(R.id.id_0903b3);
        texts[3] = layout.findViewById(R.id.id_0903be);
        texts[4] = layout.findViewById(R.id.id_0903c2);
        texts[5] = layout.findViewById(R.id.id_0903c3);
        texts[6] = layout.findViewById(R.id.id_0903c4);
        texts[7] = layout.findViewById(R.id.id_0903c5);
        texts[8] = layout.findViewById(R.id.id_0903c6);
        texts[9] = layout.findViewById(R.id.id_09039e);
        texts[10] = layout.findViewById(R.id.id_09039f);
        texts[11] = layout.findViewById(R.id.id_0903a0);
        texts[12] = layout.findViewById(R.id.id_0903a1);
        texts[13] = layout.findViewById(R.id.id_0903a2);
        texts[14] = layout.findViewById(R.id.id_0903a3);
        texts[15] = layout.findViewById(R.id.id_0903a4);
        texts[16] = layout.findViewById(R.id.id_0903a5);
        texts[17] = layout.findViewById(R.id.id_0903a6);
        texts[18] = layout.findViewById(R.id.id_0903a7);
        texts[19] = layout.findViewById(R.id.id_0903a9);
        texts[20] = layout.findViewById(R.id.id_0903aa);
        texts[21] = layout.findViewById(R.id.id_0903ab);
        texts[22] = layout.findViewById(R.id.id_0903ac);
        texts[23] = layout.findViewById(R.id.id_0903ad);
        texts[24] = layout.findViewById(R.id.id_0903ae);
        texts[25] = layout.findViewById(R.id.id_0903af);
        texts[26] = layout.findViewById(R.id.id_0903b0);
        texts[27] = layout.findViewById(R.id.id_0903b1);
        texts[28] = layout.findViewById(R.id.id_0903b2);
        texts[29] = layout.findViewById(R.id.id_0903b4);
        texts[30] = layout.findViewById(R.id.id_0903b5);
        texts[31] = layout.findViewById(R.id.id_0903b6);
        texts[32] = layout.findViewById(R.id.id_0903b7);
        texts[33] = layout.findViewById(R.id.id_0903b8);
        texts[34] = layout.findViewById(R.id.id_0903b9);
        texts[35] = layout.findViewById(R.id.id_0903ba);
        texts[36] = layout.findViewById(R.id.id_0903bb);
        texts[37] = layout.findViewById(R.id.id_0903bc);
        texts[38] = layout.findViewById(R.id.id_0903bd);
        texts[39] = layout.findViewById(R.id.id_0903bf);
        texts[40] = layout.findViewById(R.id.id_0903c0);
        texts[41] = layout.findViewById(R.id.id_0903c1);
        ImageView[] marks = dayMarks;
        marks[0] = layout.findViewById(R.id.id_090370);
        marks[1] = layout.findViewById(R.id.id_09037b);
        marks[2] = layout.findViewById(R.id.id_090386);
        marks[3] = layout.findViewById(R.id.id_090391);
        marks[4] = layout.findViewById(R.id.id_090395);
        marks[5] = layout.findViewById(R.id.id_090396);
        marks[6] = layout.findViewById(R.id.id_090397);
        marks[7] = layout.findViewById(R.id.id_090398);
        marks[8] = layout.findViewById(R.id.id_090399);
        marks[9] = layout.findViewById(R.id.id_090371);
        marks[10] = layout.findViewById(R.id.id_090372);
        marks[11] = layout.findViewById(R.id.id_090373);
        marks[12] = layout.findViewById(R.id.id_090374);
        marks[13] = layout.findViewById(R.id.id_090375);
        marks[14] = layout.findViewById(R.id.id_090376);
        marks[15] = layout.findViewById(R.id.id_090377);
        marks[16] = layout.findViewById(R.id.id_090378);
        marks[17] = layout.findViewById(R.id.id_090379);
        marks[18] = layout.findViewById(R.id.id_09037a);
        marks[19] = layout.findViewById(R.id.id_09037c);
        marks[20] = layout.findViewById(R.id.id_09037d);
        marks[21] = layout.findViewById(R.id.id_09037e);
        marks[22] = layout.findViewById(R.id.id_09037f);
        marks[23] = layout.findViewById(R.id.id_090380);
        marks[24] = layout.findViewById(R.id.id_090381);
        marks[25] = layout.findViewById(R.id.id_090382);
        marks[26] = layout.findViewById(R.id.id_090383);
        marks[27] = layout.findViewById(R.id.id_090384);
        marks[28] = layout.findViewById(R.id.id_090385);
        marks[29] = layout.findViewById(R.id.id_090387);
        marks[30] = layout.findViewById(R.id.id_090388);
        marks[31] = layout.findViewById(R.id.id_090389);
        marks[32] = layout.findViewById(R.id.id_09038a);
        marks[33] = layout.findViewById(R.id.id_09038b);
        marks[34] = layout.findViewById(R.id.id_09038c);
        marks[35] = layout.findViewById(R.id.id_09038d);
        marks[36] = layout.findViewById(R.id.id_09038e);
        marks[37] = layout.findViewById(R.id.id_09038f);
        marks[38] = layout.findViewById(R.id.id_090390);
        marks[39] = layout.findViewById(R.id.id_090392);
        marks[40] = layout.findViewById(R.id.id_090393);
        marks[41] = layout.findViewById(R.id.id_090394);
    }

    /**
     * Leaves every field at its default, so the arrays and the inflater are null and getCount
     * returns 0 until the fields are assigned.
     */
    public CalendarPagerAdapter() {}
}
