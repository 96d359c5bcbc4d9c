/*
 * Shows a spinner-style date picker in a dialog and reports the user's choice by broadcast.
 * newInstance stores a title and an MM/dd/yyyy string as arguments. onCreateView parses that
 * string into the date field and seeds the picker from it, and onDateChanged keeps the field in
 * step as the user scrolls. Confirm broadcasts the field in the same format, and cancel broadcasts
 * a flag; DrivingLicenseFragment listens for both actions.
 */
package com.zendatia.mobile.android.profile.controller;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.DatePickerBinding;
import com.zendatia.mobile.android.common.utils.StringUtils;

import org.joda.time.MutableDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateDialogFragment extends DialogFragment implements DatePicker.OnDateChangedListener {
  /**
   * Starts at the current time, is replaced or reset by setDate, then is changed in place by
   * onDateChanged.
   */
  public MutableDateTime date = MutableDateTime.now();

  public static DateDialogFragment newInstance(String title, String date) {
    DateDialogFragment f = new DateDialogFragment();
    Bundle args = new Bundle();
    args.putString("DATE_DIALOG_TITLE", title);
    args.putString("DATE_DIALOG_DATE", date);
    f.setArguments(args);
    return f;
  }

  /**
   * An empty string resets the date to now in place; any other string must be a two-digit month,
   * two-digit day and four-digit year, or parseDateTime throws.
   */
  public void setDate(String newDate) {
    if (StringUtils.isEmpty(newDate)) {
      date.setTime(MutableDateTime.now());
      return;
    }
    date = DateTimeFormat.forPattern("MM/dd/yyyy").parseDateTime(newDate).toMutableDateTime();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NORMAL, R.style.ZappTheme_Dialog_Title);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    DatePickerBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_custom_date_picker, container, false);
    String title = getArguments().getString("DATE_DIALOG_TITLE");
    String date = getArguments().getString("DATE_DIALOG_DATE");
    getDialog().setTitle(title);

    setDate(date);

    int year = this.date.getYear();
    // Months start at 0
    int month = this.date.getMonthOfYear() - 1;
    int day = this.date.getDayOfMonth();

    // For March, getMonthOfYear gives 3 and the picker gets 2; passing this as the listener sends
    // every change to onDateChanged.
    binding.datePicker.init(year, month, day, this);
    binding.datePicker.setSpinnersShown(true);
    binding.datePicker.setCalendarViewShown(false);

    // The date is printed with the pattern setDate parses, so a receiver can pass it back to
    // newInstance; any failure here is only logged.
    binding.confirmButton.setOnClickListener(view -> {
      dismiss();
      try {
        DateTimeFormatter shortFormat = DateTimeFormat.forPattern("MM/dd/yyyy");
        String formated = shortFormat.print(this.date);
        Intent intent = new Intent("com.zendatia.mobile.android.common.dialog.DATE_DIALOG_CONFIRM_ACTION");
        intent.putExtra("DATE_DIALOG_BUNDLE", formated);
        getActivity().sendBroadcast(intent);
      } catch (Exception e) {
        com.orhanobut.logger.Logger.e(e, "OnDateSet Error");
      }
    });

    binding.cancelButton.setOnClickListener(view -> {
      dismiss();
      Intent intent = new Intent("com.zendatia.mobile.android.common.dialog.DATE_DIALOG_CANCEL_ACTION");
      intent.putExtra("DATE_DIALOG_CANCEL", true);
      getActivity().sendBroadcast(intent);
    });
    return binding.getRoot();
  }

  @Override
  public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    try {
      date.setYear(year);
      date.setMonthOfYear(monthOfYear + 1);
      date.setDayOfMonth(dayOfMonth);
    } catch (Exception e) {
      com.orhanobut.logger.Logger.e(e, "OnDateSet Error");
    }
  }
}
