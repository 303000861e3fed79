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

import jp.co.draralor.nrkj.calendar.CalendarActivity;

/**
 * Pages one month per position in a 42-cell grid of six weeks by seven days. The cell, label and
 * mark arrays and the arrow fields are shared by all pages. Each instantiateItem call refills
 * them, so they refer to the page built last, which is not necessarily the one on screen.
 */
public class CalendarPagerAdapter extends PagerAdapter {
    public CalendarActivity calendarActivity;
    public TextView titleView;
    public ImageView prevButton;
    public ImageView nextButton;
    public TextView[] dayTexts;
    public LinearLayout[] dayCells;
    public ImageView[] dayMarks;
    public CalendarActivity context;
    public LayoutInflater inflater;
    public int pageCount;
    public int centerPage;
    public int todayYear;
    public int todayMonth;
    public int todayDay;
    /**
     * Set by CalendarActivity for the point-selection pages.
     */
    public boolean memoMode;

    public CalendarPagerAdapter(CalendarActivity cal, int y, int m, int d, int pages) {
        // 42 cells are enough for any month. The latest start column is 6 and the longest month
        // has 31 days, so the highest index used is 6 + 31 - 1 = 36.
        this.dayTexts = new TextView[42];
        this.dayCells = new LinearLayout[42];
        this.dayMarks = new ImageView[42];
        this.pageCount = 36;
        this.context = cal;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.todayYear = y;
        this.todayMonth = m;
        this.todayDay = d;
        // Position 2 is the current month, so the pager reaches two months back and pageCount - 3
        // months ahead.
        this.centerPage = 2;
        // A page count of zero or less falls back to 36 pages.
        this.pageCount = pages > 0 ? pages : 36;
    }

    /**
     * Pages from January of last year to December of next year (the default page count).
     */
    public CalendarPagerAdapter(CalendarActivity cal) {
        this(cal, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DATE), 0);
        // Position 0 is January of last year, so this month is at MONTH + 12, where CalendarActivity opens.
        this.centerPage = todayMonth + 12;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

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
        View layout = inflater.inflate(2131493027, container, false);
        // Months are counted from the device clock when each page is built. todayYear, todayMonth
        // and todayDay only choose the highlighted cell.
        Calendar baseMonth = Calendar.getInstance();
        // Calendar carries month overflow into the year: position 5 in November gives February of
        // the next year. Day 1 is set before any field is read again, so a date such as the 31st
        // is not resolved against a shorter target month and cannot spill into the month after.
        baseMonth.set(Calendar.MONTH, baseMonth.get(Calendar.MONTH) + (position - centerPage));
        baseMonth.set(Calendar.DAY_OF_MONTH, 1);
        TextView titleView = layout.findViewById(2131297225);
        titleView.setText(String.format(Locale.JAPAN, "%d%s%02d%s", baseMonth.get(Calendar.YEAR), AppSettings.getStringRes(2131956329), CommonUtils.getCalendarFieldOffset(baseMonth, Calendar.MONTH, 1), AppSettings.getStringRes(2131953828)));
        prevButton = layout.findViewById(2131297178);
        prevButton.setOnClickListener(new CalendarNavListener(this, (byte) 0));
        nextButton = layout.findViewById(2131297135);
        nextButton.setOnClickListener(new CalendarNavListener(this, (byte) 1));
        // Arrows are hidden only on the first and last page. With a single page, only the previous
        // arrow is hidden.
        if (position == 0) {
            prevButton.setVisibility(View.GONE);
        } else if (position == pageCount - 1) {
            nextButton.setVisibility(View.GONE);
        }
        bindCellViews(layout);
        int daysInMonth = baseMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK counts Sunday as 1, so a month starting on Wednesday puts day 1 in cell 3.
        // Cells before the first day and after the last day keep the layout's defaults.
        int index = baseMonth.get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 1; i < daysInMonth + 1; i++) {
            dayText[index].setText(String.format(Locale.JAPAN, "%d", i));
            // Calendar.MONTH is zero-based. isHoliday receives January as 0, and todayMonth must
            // use the same scale for the highlight to match.
            if (AppHelper.isHoliday(baseMonth.get(Calendar.YEAR), baseMonth.get(Calendar.MONTH), i)) {
                dayText[index].setTextColor(AppSettings.getColor2(2131100698));
            }
            if (i == todayDay && baseMonth.get(Calendar.MONTH) == todayMonth && baseMonth.get(Calendar.YEAR) == todayYear) {
                cells[index].setBackgroundResource(2131231044);
            }
            // Every cell listener on a page shares this one Calendar, fixed at day 1 of the page's
            // month. The memo modes' pages (not the activity's calendarAdapter) show a memo day's
            // details in this month and the two before (positions 0 to 2, the memo slots).
            if (this != calendarActivity.calendarAdapter && position < 3) {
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
     * Slot i must hold the i-th cell of the grid in Sunday-first reading order, row by row.
     * instantiateItem addresses cells only by weekday offset plus day number. Each call overwrites
     * all three arrays with views from the given layout.
     */
    public final void bindCellViews(View layout) {
        LinearLayout[] cells = dayCells;
        cells[0] = layout.findViewById(2131297092);
        cells[1] = layout.findViewById(2131297103);
        cells[2] = layout.findViewById(2131297114);
        cells[3] = layout.findViewById(2131297125);
        cells[4] = layout.findViewById(2131297129);
        cells[5] = layout.findViewById(2131297130);
        cells[6] = layout.findViewById(2131297131);
        cells[7] = layout.findViewById(2131297132);
        cells[8] = layout.findViewById(2131297133);
        cells[9] = layout.findViewById(2131297093);
        cells[10] = layout.findViewById(2131297094);
        cells[11] = layout.findViewById(2131297095);
        cells[12] = layout.findViewById(2131297096);
        cells[13] = layout.findViewById(2131297097);
        cells[14] = layout.findViewById(2131297098);
        cells[15] = layout.findViewById(2131297099);
        cells[16] = layout.findViewById(2131297100);
        cells[17] = layout.findViewById(2131297101);
        cells[18] = layout.findViewById(2131297102);
        cells[19] = layout.findViewById(2131297104);
        cells[20] = layout.findViewById(2131297105);
        cells[21] = layout.findViewById(2131297106);
        cells[22] = layout.findViewById(2131297107);
        cells[23] = layout.findViewById(2131297108);
        cells[24] = layout.findViewById(2131297109);
        cells[25] = layout.findViewById(2131297110);
        cells[26] = layout.findViewById(2131297111);
        cells[27] = layout.findViewById(2131297112);
        cells[28] = layout.findViewById(2131297113);
        cells[29] = layout.findViewById(2131297115);
        cells[30] = layout.findViewById(2131297116);
        cells[31] = layout.findViewById(2131297117);
        cells[32] = layout.findViewById(2131297118);
        cells[33] = layout.findViewById(2131297119);
        cells[34] = layout.findViewById(2131297120);
        cells[35] = layout.findViewById(2131297121);
        cells[36] = layout.findViewById(2131297122);
        cells[37] = layout.findViewById(2131297123);
        cells[38] = layout.findViewById(2131297124);
        cells[39] = layout.findViewById(2131297126);
        cells[40] = layout.findViewById(2131297127);
        cells[41] = layout.findViewById(2131297128);
        TextView[] texts = dayTexts;
        texts[0] = layout.findViewById(2131297181);
        texts[1] = layout.findViewById(2131297192);
        texts[2] = layout.findViewById(2131297203);
        texts[3] = layout.findViewById(2131297214);
        texts[4] = layout.findViewById(2131297218);
        texts[5] = layout.findViewById(2131297219);
        texts[6] = layout.findViewById(2131297220);
        texts[7] = layout.findViewById(2131297221);
        texts[8] = layout.findViewById(2131297222);
        texts[9] = layout.findViewById(2131297182);
        texts[10] = layout.findViewById(2131297183);
        texts[11] = layout.findViewById(2131297184);
        texts[12] = layout.findViewById(2131297185);
        texts[13] = layout.findViewById(2131297186);
        texts[14] = layout.findViewById(2131297187);
        texts[15] = layout.findViewById(2131297188);
        texts[16] = layout.findViewById(2131297189);
        texts[17] = layout.findViewById(2131297190);
        texts[18] = layout.findViewById(2131297191);
        texts[19] = layout.findViewById(2131297193);
        texts[20] = layout.findViewById(2131297194);
        texts[21] = layout.findViewById(2131297195);
        texts[22] = layout.findViewById(2131297196);
        texts[23] = layout.findViewById(2131297197);
        texts[24] = layout.findViewById(2131297198);
        texts[25] = layout.findViewById(2131297199);
        texts[26] = layout.findViewById(2131297200);
        texts[27] = layout.findViewById(2131297201);
        texts[28] = layout.findViewById(2131297202);
        texts[29] = layout.findViewById(2131297204);
        texts[30] = layout.findViewById(2131297205);
        texts[31] = layout.findViewById(2131297206);
        texts[32] = layout.findViewById(2131297207);
        texts[33] = layout.findViewById(2131297208);
        texts[34] = layout.findViewById(2131297209);
        texts[35] = layout.findViewById(2131297210);
        texts[36] = layout.findViewById(2131297211);
        texts[37] = layout.findViewById(2131297212);
        texts[38] = layout.findViewById(2131297213);
        texts[39] = layout.findViewById(2131297215);
        texts[40] = layout.findViewById(2131297216);
        texts[41] = layout.findViewById(2131297217);
        ImageView[] marks = dayMarks;
        marks[0] = layout.findViewById(2131297136);
        marks[1] = layout.findViewById(2131297147);
        marks[2] = layout.findViewById(2131297158);
        marks[3] = layout.findViewById(2131297169);
        marks[4] = layout.findViewById(2131297173);
        marks[5] = layout.findViewById(2131297174);
        marks[6] = layout.findViewById(2131297175);
        marks[7] = layout.findViewById(2131297176);
        marks[8] = layout.findViewById(2131297177);
        marks[9] = layout.findViewById(2131297137);
        marks[10] = layout.findViewById(2131297138);
        marks[11] = layout.findViewById(2131297139);
        marks[12] = layout.findViewById(2131297140);
        marks[13] = layout.findViewById(2131297141);
        marks[14] = layout.findViewById(2131297142);
        marks[15] = layout.findViewById(2131297143);
        marks[16] = layout.findViewById(2131297144);
        marks[17] = layout.findViewById(2131297145);
        marks[18] = layout.findViewById(2131297146);
        marks[19] = layout.findViewById(2131297148);
        marks[20] = layout.findViewById(2131297149);
        marks[21] = layout.findViewById(2131297150);
        marks[22] = layout.findViewById(2131297151);
        marks[23] = layout.findViewById(2131297152);
        marks[24] = layout.findViewById(2131297153);
        marks[25] = layout.findViewById(2131297154);
        marks[26] = layout.findViewById(2131297155);
        marks[27] = layout.findViewById(2131297156);
        marks[28] = layout.findViewById(2131297157);
        marks[29] = layout.findViewById(2131297159);
        marks[30] = layout.findViewById(2131297160);
        marks[31] = layout.findViewById(2131297161);
        marks[32] = layout.findViewById(2131297162);
        marks[33] = layout.findViewById(2131297163);
        marks[34] = layout.findViewById(2131297164);
        marks[35] = layout.findViewById(2131297165);
        marks[36] = layout.findViewById(2131297166);
        marks[37] = layout.findViewById(2131297167);
        marks[38] = layout.findViewById(2131297168);
        marks[39] = layout.findViewById(2131297170);
        marks[40] = layout.findViewById(2131297171);
        marks[41] = layout.findViewById(2131297172);
    }

    public CalendarPagerAdapter() {}
}
