/*
 * Builds a month calendar view with a header row (previous and next arrows around a yyyy/MM
 * title), a weekday row that starts on Sunday, and a fixed grid of six rows of seven day cells.
 * The views are created only in the first global-layout pass, because row heights and text sizes
 * come from the measured width and height. That pass then shows the current month and calls
 * callbackCreateEnd on the hosting context. Every month change and every added DayInfo goes
 * through updateYearMonth, which rewrites the title, the weekday names and all 42 cells in place.
 * Clicks on day cells are turned into a day number through _hashDay and reported to the host, and
 * so are month steps.
 */
package com.syvenia.mdlExtension;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.syvenia.mdlutility.mdlContextManager;
import com.syvenia.mdlutility.mdlLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class mdlCalendarLayout extends mdlLinearLayout implements View.OnClickListener {

    private final static int DP_HEIGHT_HEADER = 80;
    private final static int DP_HEIGHT_WEEK = 40;
    private final static int DP_HEIGHT_FOOTER = 20;
    /**
     * Calendar.SUNDAY is 1, so setWeeks starts the label row on Sunday and getSkipCount never
     * takes its wrap-around branch with this value.
     */
    private final static int BIGINNING_DAY_OF_WEEK = Calendar.SUNDAY;

    /**
     * Zero is fully transparent, and because it differs from -1, a day cell without a DayInfo
     * still gets a rounded drawable, just an invisible one.
     */
    private final static int DEFAULT_BACKGROUND_COLOR = 0;
    private final static int CLR_DAY_TODAY = mdlColor.RED;
    private final static int CLR_DAY_DEFAULT = mdlColor.BLACK;

    private final static int FONTSIZE_HEADER = 24;

    private final static int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
    private final static int MP = LinearLayout.LayoutParams.MATCH_PARENT;

    /**
     * Six rows of seven cells (42) are enough for any month: the worst case, 31 days starting on a
     * Saturday, needs 6 blanks plus 31 days, so 37 cells.
     */
    private final static int MAX_WEEK = 6;
    private final static int WEEKDAYS = 7;

    InterfaceCalendarLayout _ifCalendarLayout;

    private final Context _cttMain;
    private mdlTextView _txtvewYearMonth, _txtvewBefore, _txtvewNext;
    /**
     * _numViewMonth is 1-12, not the 0-11 Calendar.MONTH value, so each place that builds a
     * Calendar subtracts one.
     */
    private int _numViewMonth, _numViewYear;
    private LinearLayout _llytWeek;

    /**
     * Appended by setDayInfo and never removed; getDayInfo returns the earliest match, so a later
     * entry for a date that is already listed is not shown.
     */
    private final ArrayList<DayInfo> _dayinfos = new ArrayList<>();

    /**
     * Maps each day cell now in use to its day number. setDays overwrites these entries, and blank
     * cells lose their click listener, so their old entries are never read.
     */
    Map<View, Integer> _hashDay = new HashMap<>();
    /**
     * The six day rows in top-to-bottom order, filled once by createDayViews and read by index in
     * setDays.
     */
    private final ArrayList<LinearLayout> _llytWeeks = new ArrayList<>();

    /**
     * Zero until the first layout pass, so getDispShortParsent and getDispLongParsent return 0
     * before then.
     */
    private int _sizeWidth = 0;
    private int _sizeHeight = 0;

    public mdlCalendarLayout(Context context) {
        this(context, null);
    }

    public mdlCalendarLayout(final Context cttTarget, AttributeSet set) {
        super(cttTarget, set);
        setOrientation(VERTICAL);
        _cttMain = cttTarget;
        // The hosting context must implement InterfaceCalendarLayout, or this cast throws
        // ClassCastException during construction.
        _ifCalendarLayout = (InterfaceCalendarLayout) cttTarget;

        //コンポーネントのサイズ取得完了時の処理を設定
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The size is captured before any child is built, because the header text size,
                // the row heights and the margins all scale from it.
                _sizeWidth = getWidth();
                _sizeHeight = getHeight();

                String Str_log = "+++++++++++++++++++++++++++++++++++++++ H :" + _sizeHeight + " W : " + _sizeWidth + " DP : " + mdlContextManager.getDensity(_cttMain) + " +++++++++++++++++++++++++++++++";

                mdlLog.i(Str_log);
                //View作成処理
                createViewHeader(cttTarget);
                createWeekViews(cttTarget);
                createDayViews(cttTarget);

                //今日付に設定
                Calendar cal = Calendar.getInstance();
                // Calendar.MONTH is 0-11, hence the +1 to match the 1-12 month that setYearMonth
                // expects.
                setYearMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);

                // Runs after the grid exists, so the host may call setYearMonth or setDayInfo from
                // here; calling them earlier would reach views that are still null.
                _ifCalendarLayout.callbackCreateEnd();
                //リスナーを削除
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removing the listener keeps later layout passes from building a second
                    // header and grid; below API 16 the older method name is used.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void onClick(final View v) {
        if(_txtvewBefore == v) {
            // Decrement first, then check: stepping back from month 1 gives 0, which wraps to
            // December of the previous year, so 2024/01 becomes 2023/12.
            if (0 == --_numViewMonth) {
                _numViewMonth = 12;
                _numViewYear--;
            }
            updateYearMonth();
            if(null != _ifCalendarLayout) {
                _ifCalendarLayout.callbackBeforeMonth();
            }

        } else if(_txtvewNext == v) {
            // Stepping forward from 12 gives 13, which wraps to January of the next year, so
            // 2023/12 becomes 2024/01.
            if (13 == ++_numViewMonth) {
                _numViewMonth = 1;
                _numViewYear++;
            }
            updateYearMonth();
            if(null != _ifCalendarLayout) {
                _ifCalendarLayout.callbackNextMonth();
            }
        } else {
            // Only cells that show a date got this listener in setDays, so any cell that reaches
            // here has an entry in the map.
            int day = _hashDay.get(v);
            _ifCalendarLayout.callbackSelectDay(day);
        }
    }

    /**
     * month is 1-12. The grid is redrawn at once, so this must run only after the first layout
     * pass.
     */
    public void setYearMonth(final int numViewYear, final int numViewMonth) {
        _numViewYear = numViewYear;
        _numViewMonth = numViewMonth;
        updateYearMonth();
    }

    public int getViewYear() {
        return _numViewYear;
    }

    public int getViewMonth() {
        return _numViewMonth;
    }

    /**
     * Day 1 is set first so that a shorter month cannot roll the date over. For example, with
     * today on the 31st, setting April would otherwise normalize into May. For February 2024 the
     * result is 29.
     */
    public int getViewLastDay() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, _numViewYear);
        cal.set(Calendar.MONTH, _numViewMonth -1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
    * 表示日付を更新する
    *
    * @return void
    */
    private void updateYearMonth() {
        // Rebuilds everything visible from _numViewYear and _numViewMonth, so callers only need to
        // update those fields before calling it.
        setTitle(_numViewYear, _numViewMonth);
        setWeeks();
        setDays(_numViewYear, _numViewMonth);
    }

    /**
     * Stroke width and corner radius scale with the shorter side, at 0.2% and 2% of it; on a
     * 1080-px-wide portrait view that gives 2 px and 21 px after truncation.
     */
    public void setFrameColor(final float numSize, final int numBackgroundColor, final int numFrameColor, final float numRoundSize)
    {
        GradientDrawable gdShape = new GradientDrawable();
        gdShape.setColor(numBackgroundColor);
        //thickness:線の太さ（静的にするとめんどくさい問題が出るので、動的でサイズ変更対応）
        //color:線の色
        gdShape.setStroke(getDispShortParsent(0.2F), numBackgroundColor);
        //角の丸み
        gdShape.setCornerRadius(getDispShortParsent(2));
        gdShape.setStroke(getDispShortParsent(0.2F), numFrameColor);
        gdShape.setCornerRadius(getDispShortParsent(2));
        setBackground(gdShape);
    }

    /**
     * Each call appends the entry and redraws the shown month, even when the date lies in another
     * month.
     */
    public void setDayInfo(final int numYear, final int numMonth, final int numDay, final String strMemo, final int clrBack, final int clrDay, final int clrMemo) {
        DayInfo info = new DayInfo(numYear, numMonth, numDay, strMemo, clrBack, clrDay, clrMemo);
        _dayinfos.add(info);
        updateYearMonth();
    }

    /**
    * HEADER VIEWの作成処理
    *
    * @param context
    * @return void
    */
    private void createViewHeader(Context context) {
        LinearLayout llytHeader = new LinearLayout(context);
        // Zero width with weight 1 splits the header into three equal columns; the same params
        // object is passed to all three views.
        LayoutParams lypTarget = new LayoutParams(0, WC);
        lypTarget.weight = 1;
        _txtvewBefore = new mdlTextView(context);
        _txtvewBefore.setOnClickListener(this);
        _txtvewBefore.setGravity(Gravity.LEFT);
        // Text size is 2.5% of the shorter side, e.g. 27 for a view 1080 px wide, so it depends on
        // the size captured in onGlobalLayout.
        _txtvewBefore.setTextSize(getDispShortParsent(2.5F));
        _txtvewBefore.setTypeface(null, Typeface.BOLD);
        _txtvewBefore.setPadding(0,0,0,(int) (16 * mdlContextManager.getDensity(context)));
        _txtvewBefore.setText(" <<");
        // 80 dp converted to pixels with the density factor; createDayViews subtracts the same
        // amount before it sizes the rows.
        _txtvewBefore.setHeight((int) (DP_HEIGHT_HEADER * mdlContextManager.getDensity(context)));
        llytHeader.addView(_txtvewBefore, lypTarget);

        _txtvewYearMonth = new mdlTextView(context);
        _txtvewYearMonth.setGravity(Gravity.CENTER_HORIZONTAL);
        _txtvewYearMonth.setTextSize(getDispShortParsent(2.5F));
        _txtvewYearMonth.setTypeface(null, Typeface.BOLD);
        _txtvewYearMonth.setPadding(0,0,0,(int) (16 * mdlContextManager.getDensity(context)));
        _txtvewYearMonth.setHeight((int) (DP_HEIGHT_HEADER * mdlContextManager.getDensity(context)));
        llytHeader.addView(_txtvewYearMonth, lypTarget);

        _txtvewNext = new mdlTextView(context);
        _txtvewNext.setOnClickListener(this);
        _txtvewNext.setGravity(Gravity.RIGHT);
        _txtvewNext.setTextSize(getDispShortParsent(2.5F));
        _txtvewNext.setTypeface(null, Typeface.BOLD);
        _txtvewNext.setPadding(0,0,0,(int) (16 * mdlContextManager.getDensity(context)));
        _txtvewNext.setText(">> ");
        _txtvewNext.setHeight((int) (DP_HEIGHT_HEADER * mdlContextManager.getDensity(context)));
        llytHeader.addView(_txtvewNext, lypTarget);

        addView(llytHeader, new LayoutParams(MP, WC));
    }

    /**
    * WEEK VIEWの作成処理
    *
    * @param context
    * @return void
    */
    private void createWeekViews(final Context context) {
        _llytWeek = new LinearLayout(context);

        //曜日の開始は日曜日に設定
        Calendar cal = Calendar.getInstance();
        // Moves to the Sunday of the current week; the label text is written later by setWeeks.
        cal.set(Calendar.DAY_OF_WEEK, BIGINNING_DAY_OF_WEEK);
        for(int i=0; i < WEEKDAYS; i++) {
            mdlTextView txtvewDay = new mdlTextView(context);
            txtvewDay.setGravity(Gravity.CENTER);
            txtvewDay.setPadding(0, 0, (int) ( 4 * mdlContextManager.getDensity(context)), 0);
            txtvewDay.setHeight((int) (DP_HEIGHT_WEEK * mdlContextManager.getDensity(context)));
            LayoutParams lypTarget = new LayoutParams(0, WC);
            lypTarget.weight = 1;
            _llytWeek.addView(txtvewDay, lypTarget);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        addView(_llytWeek, new LayoutParams(MP, WC));
    }

    /**
    * DAY VIEWの作成処理
    *
    * @param context
    * @return void
    */
    private void createDayViews(final Context context) {

        // Pixels used by the header, the weekday row and a 20-dp footer allowance; each term is
        // truncated on its own.
        int itemsHeight = (int)(DP_HEIGHT_HEADER * mdlContextManager.getDensity(context)) +
                (int)(DP_HEIGHT_WEEK * mdlContextManager.getDensity(context)) +
                (int)(DP_HEIGHT_FOOTER * mdlContextManager.getDensity(context)); //ヘッダー・曜日・フッター合計の高さ

        // Splits the remaining height across six rows. For example, at density 2 and height 1600
        // px the header takes 160, the week row 80 and the footer 40, together 280, so each row
        // gets (1600 - 280) / 6 = 220 px.
        int itemHeight = (_sizeHeight - itemsHeight) / MAX_WEEK;

        Calendar cal = Calendar.getInstance();
        for(int weekIndex=0; weekIndex < MAX_WEEK; weekIndex++) {
            LinearLayout llytWeek = new LinearLayout(context);
            _llytWeeks.add(llytWeek);
            for(int dayIndex = 0; dayIndex < WEEKDAYS; dayIndex++) {
                LinearLayout llytDayInfo = new LinearLayout(context);
                llytDayInfo.setOrientation(VERTICAL);
                // Child order matters: setDays reads index 0 as the day-number view and index 1 as
                // the memo view.
                mdlTextView txtvewDay = new mdlTextView(context);
                LayoutParams lypTarget = new LayoutParams(MP, MP);
                lypTarget.weight = 1; //日付表示領域1割り
                llytDayInfo.addView(txtvewDay, lypTarget);
                mdlTextView txtvewMemo = new mdlTextView(context);
                lypTarget = new LayoutParams(MP, MP);
                lypTarget.weight = 2; //メモ表示領域は2割り
                llytDayInfo.addView(txtvewMemo, lypTarget);
                lypTarget= new LayoutParams(0, (int)(48 * mdlContextManager.getDensity(context)));
                lypTarget.weight = 1;
                // Replaces the 48-dp height given above with the computed row height, so the six
                // rows fill the measured view.
                lypTarget.height = itemHeight;
                llytWeek.addView(llytDayInfo, lypTarget);
            }
            addView(llytWeek, new LayoutParams(MP, WC));
        }
    }

    /**
    * タイトルバーの値設定
    *
    * @param year 西暦(yyyy)
    * @param month 月(1-12)
    * @return void
    */
    private void setTitle(final int year, final int month) {
        Calendar cal = getTargetCalendar(year, month);
        // Gives 2024/03 for year 2024 and month 3.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
        _txtvewYearMonth.setText(sdf.format(cal.getTime()));
    }

    /**
     * 画面幅の長辺の割合から取得
     *
     * @return int
     */
    public int getDispLongParsent(float parsent) {
        // Percentage of the longer side, with the result truncated: 1% of a 1080x1600 view gives
        // 16 px.
        int size = _sizeWidth > _sizeHeight ? _sizeWidth : _sizeHeight;
        int result = (int)(size * (parsent * 0.01f));
        return result;
    }

    /**
     * 画面幅の短辺の割合から取得
     *
     * @return int
     */
    public int getDispShortParsent(float parsent) {
        // Same calculation on the shorter side: 1% of a 1080x1600 view gives 10 px.
        int size = _sizeWidth < _sizeHeight ? _sizeWidth : _sizeHeight;
        int result = (int)(size * (parsent * 0.01f));
        return result;
    }

    /**
     * 曜日リストの値設定
     *
     * @return void
     */
    private void setWeeks() {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_WEEK, BIGINNING_DAY_OF_WEEK);
        // The pattern E gives the short weekday name in the default locale, so the labels follow
        // the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("E");
        // Left and right margins are 1% of the shorter side, the same margins setDays gives each
        // day row.
        setLinearLayoutMargin(_llytWeek,getDispShortParsent(1f),0,getDispShortParsent(1f),0);

        for(int i=0; i < WEEKDAYS; i++) {
            mdlTextView txtvewDay = (mdlTextView) _llytWeek.getChildAt(i);
            txtvewDay.setDrawText(sdf.format(cal.getTime()),15);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * 日付リストの値設定
     *
     * @param year 西暦(yyyy)
     * @param month 月(1-12)
     * @return void
     */
    private void setDays(final int year, final int month) {
        Calendar cal = getTargetCalendar(year, month);
        // Number of blank cells before day 1 in the first row.
        int skipCount = getSkipCount(cal);
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // day goes up only when a date is drawn, so it steps through 1 to lastDay across the 42
        // cells in reading order.
        int day = 1;

        Calendar calToday = Calendar.getInstance();
        int numCurrentYear = calToday.get(Calendar.YEAR); //西暦
        int numCurrentMonth = calToday.get(Calendar.MONTH) + 1; //月(0-11になるので+1)
        int numCurrentDay = calToday.get(Calendar.DATE);  //日付

        String Str_log = "◇◇◇◇◇◇ :" + _sizeHeight + " W : " + _sizeWidth + " DP : " + mdlContextManager.getDensity(_cttMain) + " ◇◇◇◇◇◇◇◇◇";
        mdlLog.i(Str_log);

        for(int i=0; i < MAX_WEEK; i++) {
            LinearLayout llytWeek = _llytWeeks.get(i);
            //透過に設定
            llytWeek.setBackgroundColor(0);
            setLinearLayoutMargin(llytWeek,getDispShortParsent(1f),0,getDispShortParsent(1f),0);

            for(int j=0; j < WEEKDAYS; j++) {
                LinearLayout llytWeekUnit =  (LinearLayout) llytWeek.getChildAt(j);
                mdlTextView txtvewDay = (mdlTextView) llytWeekUnit.getChildAt(0);
                mdlTextView txtvewMemo = (mdlTextView) llytWeekUnit.getChildAt(1);
                // Blank cells report no day; day cells set the listener again below.
                llytWeekUnit.setOnClickListener(null);
                //最初の週だけ開始日までをスキップするのでスペースを表示
                if(0 == i && 0 < skipCount) {
                    txtvewDay.setDrawText(" ",15);
                    txtvewDay.invalidate();
                    txtvewMemo.setDrawText(" ",12);
                    txtvewMemo.invalidate();
                    //背景色を透過に設定
                    llytWeekUnit.setBackgroundColor(0);
                    // Counts down the leading blanks; all of them lie in row 0, so the first
                    // skipCount cells of that row stay empty.
                    skipCount--;
                } else if(lastDay < day) {
                    // Every cell after lastDay, up to the end of the sixth row, is blank as well.
                    txtvewDay.setDrawText(" ", 15);
                    txtvewDay.invalidate();
                    txtvewMemo.setDrawText(" ",12);
                    txtvewMemo.invalidate();
                    //背景色を透過に設定
                    llytWeekUnit.setBackgroundColor(0);
                } else {
                    // Linear search of the registered entries; when none matches, the defaults
                    // below apply and the memo stays empty.
                    DayInfo dayinfo = getDayInfo(year, month, day);
                    int clrBack = DEFAULT_BACKGROUND_COLOR;
                    int clrDay = CLR_DAY_DEFAULT;
                    // Memo text uses the day color unless a DayInfo supplies its own.
                    int clrMemo = clrDay;
                    Typeface typeface = Typeface.DEFAULT;
                    String strday = String.valueOf(day);
                    String strMemo = "";
                    if(null != dayinfo) {
                        clrBack = dayinfo.getBackgroundColor();
                        clrDay = dayinfo.getDayColor();
                        clrMemo = dayinfo.getMemoColor();
                        strMemo = dayinfo.getMemo();
                    }

                    // 表示する日付に背景色は設定されているか？(-1 は背景なし扱い)
                    if(-1 != clrBack) {
                            // Each cell gets a new drawable with a corner radius of 1.5% of the
                            // shorter side; its stroke color 0 is transparent.
                            GradientDrawable gdShape = new GradientDrawable();
                            gdShape.setColor(clrBack);
                            //thickness:線の太さ（静的にするとめんどくさい問題が出るので、動的でサイズ変更対応）
                            //color:線の色
                            gdShape.setStroke(getDispShortParsent(0.5F), 0);
                            //角の丸み
                            gdShape.setCornerRadius(getDispShortParsent(1.5F));
                            llytWeekUnit.setBackground(gdShape);
                        } else {
                            llytWeekUnit.setBackgroundColor(Color.TRANSPARENT);
                        }

                        // Today is marked only by a bold typeface. The check below compares the
                        // drawn date with the device's current date, so it can match only while
                        // the current month is shown.
                        mdlLog.i(numCurrentYear + "[" +  year + "] - " + numCurrentMonth + "[" +  month + "] - " + numCurrentDay + "[" +  day + "]");
                        //表示年月が現在の年月と一致か？ 一致している時はフォントをボールドに変更して表示
                        if(numCurrentYear == year && numCurrentMonth == month && numCurrentDay == day) {
                            //フォントをボールドに変更
                            typeface =  Typeface.DEFAULT_BOLD;
                            mdlLog.i("DAY : " + day + "(TODAY)");
                        }
                        //オンタッチイベントの設定
                        llytWeekUnit.setOnClickListener(this);

                        // Overwrites any earlier mapping for this cell, so after a month change a
                        // click reports the day now shown in it.
                        _hashDay.put(llytWeekUnit, day);
                        //文字描画
                        txtvewDay.setDrawText(strday, 15, clrDay, typeface);
                        txtvewDay.invalidate();
                        //文字描画
                        txtvewMemo.setDrawText(strMemo, 10, clrMemo, typeface);
                        txtvewMemo.invalidate();
                        //ログ表示
                        mdlLog.i("DAY : " + day + "HEIGHT : " + _sizeHeight);

                    // Advances only for drawn dates; blank cells leave day unchanged.
                    day++;
                }
            }
        }
    }

    /**
     * Returns the first entry that matches all three fields, or null. month is compared as 1-12,
     * as setDayInfo stored it.
     */
    private DayInfo getDayInfo(final int year, final int month, final int day) {
        DayInfo result = null;
        for(int i=0; i < _dayinfos.size(); i++) {
            DayInfo info = _dayinfos.get(i);
            if(year == info.getYear() && month == info.getMonth() && day == info.getDay()) {
                result = info;
                break;
            }
        }
        return result;
    }

    /**
    * スキップする日付数の取得処理
    *
    * @param cal
    * @return int
    */
    private int getSkipCount(Calendar cal) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). With a Sunday start the result is that
        // value minus one, so a month that begins on Wednesday (4) gets 3 blank cells.
        int skipCount = cal.get(Calendar.DAY_OF_WEEK);
        if(BIGINNING_DAY_OF_WEEK > skipCount) {
            skipCount += WEEKDAYS;
            skipCount--;
        } else {
            skipCount--;
        }
        return skipCount;
    }

    /**
    * 対象年月日のCalendarを取得
    *
    * @param year
    * @param month (1-12)
    * @return Calendar
    */
    private Calendar getTargetCalendar(final int year, final int month) {
        Calendar cal = Calendar.getInstance();
        // clear() resets the time of day and all other fields, so the result is midnight on day 1
        // of the given month.
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal;
    }

    /**
     * Callbacks to the hosting context: creation has finished, the month was stepped back or
     * forward (after the grid is redrawn), or a day number in the shown month was selected.
     */
    public interface InterfaceCalendarLayout {
        void callbackCreateEnd();
        void callbackBeforeMonth();
        void callbackNextMonth();
        void callbackSelectDay(final int numSelectDay);
    }

    /**
     * Fixed memo and colors for one date. month is 1-12, and a background color of -1 makes
     * setDays leave the cell transparent.
     */
    public static class DayInfo {
        private final int _numYear;
        private final int _numMonth;
        private final int _numDay;
        private final String _strMemo;
        private final int _clrBackground;
        private final int _clrDay;
        private final int _clrMemo;

        DayInfo(final int numYear, final int numMonth, final int numDay, final String strMemo, final int clrBack, final int clrDay, final int clrMemo) {
            _numYear = numYear;
            _numMonth = numMonth;
            _numDay = numDay;
            _strMemo = strMemo;
            _clrBackground = clrBack;
            _clrDay = clrDay;
            _clrMemo = clrMemo;
        }

        int getYear() {
            return _numYear;
        }

        int getMonth() {
            return _numMonth;
        }

        int getDay() {
            return _numDay;
        }

        String getMemo() {
            return _strMemo;
        }

        int getBackgroundColor() {
            return _clrBackground;
        }

        int getDayColor() {
            return _clrDay;
        }

        int getMemoColor() {
            return _clrMemo;
        }
    }
}
