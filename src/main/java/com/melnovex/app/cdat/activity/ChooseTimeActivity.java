/*
 * Collects a visit date and a half-day slot, writes both into the transfer order, and moves on to
 * hospital selection. The date comes from a single-selection calendar and defaults to today. The
 * slot comes from an action sheet. Next only proceeds when both are set, and then setData copies
 * them into the order from the intent and starts ChooseHospitalActivity.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.bean.entity.SaveTransferOrder;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.ActionView;
import com.pelveto.lib.dialog.ActionSheetDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChooseTimeActivity extends RxLifeActivity
    implements CalendarPickerView.OnDateSelectedListener, View.OnClickListener,
    ActionSheetDialog.OnSheetItemsClickListener {

  private TextView btNext;

  /**
   * The same pattern formats both the default date and every calendar pick, giving a
   * slash-separated year/month/day string.
   */
  SimpleDateFormat dt = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

  private String chooseDate;

  private String chooseTime;

  private ActionView actionChooseTime;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choose_date);
    btNext = findView(R.id.bt_next);
    actionChooseTime = findView(R.id.action_choose_time);
    btNext.setOnClickListener(this);
    actionChooseTime.setOnClickListener(this);
    CalendarPickerView mCalendarView = findViewById(R.id.calendar_view);
    initCalendarPickerView(mCalendarView);
    // Preset to today, matching the calendar's preselected date, so the user only has to pick a
    // slot.
    chooseDate = dt.format(new Date());
  }

  private void initCalendarPickerView(CalendarPickerView mCalendarView) {
    mCalendarView.setCustomDayView(new DefaultDayViewAdapter());
    Calendar nextYear = Calendar.getInstance();
    nextYear.add(Calendar.YEAR, 1);
    Calendar lastYear = Calendar.getInstance();
    lastYear.add(Calendar.YEAR, -1);
    // The selectable range runs from one year before now to one year after now, with today
    // selected.
    mCalendarView.init(lastYear.getTime(), nextYear.getTime())
        .inMode(CalendarPickerView.SelectionMode.SINGLE)
        .withSelectedDate(new Date());
    mCalendarView.setOnDateSelectedListener(this);
  }

  private void setData() {
    SaveTransferOrder saveTransferOrder = getIntent().getParcelableExtra("saveTransferOrder");
    // The order read from the intent receives both chosen values before it is forwarded.
    saveTransferOrder.setChooseDate(chooseDate);
    saveTransferOrder.setChooseTime(chooseTime);
    startActivity(
        new Intent(this, ChooseHospitalActivity.class).putExtra("saveTransferOrder",
            saveTransferOrder));
  }

  @Override public void onDateSelected(Date date) {
    chooseDate = dt.format(date);
  }

  /**
   * Unselection is ignored, so chooseDate keeps the last picked date.
   */
  @Override public void onDateUnselected(Date date) {

  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.bt_next) {
      // Because chooseDate is preset, this check in practice blocks only until a slot has been
      // chosen.
      if (TextUtils.isEmpty(chooseDate) || TextUtils.isEmpty(chooseTime)) {
        showShortToast("请选择就诊时间");
      } else {
        setData();
      }
    } else if (id == R.id.action_choose_time) {
      chooseTime();
    }
  }

  /**
   * The chosen sheet item's name is stored verbatim, so chooseTime always holds one of these two
   * labels.
   */
  String[] labels = { "上午", "下午" };

  private void chooseTime() {
    new ActionSheetDialog.Builder(this).addSheetItems(labels)
        .setOnSheetItemsClickListener(this)
        .build()
        .show();
  }

  @Override public void onClick(int position, ActionSheetDialog.SheetItem sheetItem) {
    // The position is not used; the item's text becomes both the stored slot and the row's
    // right-hand text.
    chooseTime = sheetItem.name.toString();
    actionChooseTime.setTvRight(chooseTime);
  }
}
