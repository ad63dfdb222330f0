/*
 * Builds and shows a phone-number dialog with a title row, an optional country spinner and an edit
 * field. The field is pre-filled from the given phone or the device's line-1 number. The edit
 * field and the spinner get ids 101 and 102. The whole layout goes to the key listener and the OK
 * listener, and the cancel listener receives this runnable.
 */
package com.quararex.woa;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quararex.woa.callback.DialogCallback;

final class PhoneNumberDialog
  implements Runnable
{
  final Context context;
  /**
   * When false, no spinner with id 102 is added to the layout.
   */
  final boolean showCountrySpinner;
  final String phone;
  final DialogCallback callback;
  final String regionCode;
  final boolean autoSubmit;

  PhoneNumberDialog(Context context, boolean showCountrySpinner, String phone, DialogCallback callback, String regionCode, boolean autoSubmit)
  {
    this.context = context;
    this.showCountrySpinner = showCountrySpinner;
    this.phone = phone;
    this.callback = callback;
    this.regionCode = regionCode;
    this.autoSubmit = autoSubmit;
  }

  public final void run() {
    TableLayout layout = new TableLayout(this.context);
    layout.setStretchAllColumns(true);
    layout.setPadding(10, 0, 10, 0);

    TableRow titleRow = new TableRow(this.context);
    titleRow.setGravity(Gravity.CENTER_HORIZONTAL);

    TextView title = new TextView(this.context);
    title.setText("请输入手机号码");
    titleRow.addView(title);
    layout.addView(titleRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    if (this.showCountrySpinner) {
      TableRow countryRow = new TableRow(this.context);
      countryRow.setGravity(Gravity.CENTER_HORIZONTAL);

      try
      {
        Spinner spinner = new Spinner(this.context);
        ArrayAdapter adapter = new ArrayAdapter(this.context, android.R.layout.simple_spinner_item, CountryCodeUtil.getCountryNames(this.context));

        spinner.setAdapter(adapter);
        spinner.setId(102);
        countryRow.addView(spinner);
        layout.addView(countryRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      }
      catch (Exception e) {
        Logger.logError("MobileLoginUI", "显示国家代码列表出错", e);
      }
    }

    TableRow phoneRow = new TableRow(this.context);
    phoneRow.setGravity(Gravity.CENTER_HORIZONTAL);
    EditText phoneEdit = new WatchedEditText(this.context);
    phoneEdit.setOnKeyListener(new PhoneNumberKeyListener(this, phoneEdit, layout));

    phoneEdit.setId(101);
    String number = this.phone;
    // An empty phone argument falls back to PhoneNumberUtil.getLine1Number.
    if (StringUtil.isEmpty(this.phone)) {
      number = PhoneNumberUtil.getLine1Number(this.context);
    }
    // keep only the last 11 digits
    if ((number != null) && (number.length() > 11)) {
      // For example "+8612345678901" (14 characters) becomes substring(3, 14), that is
      // "12345678901".
      number = number.substring(number.length() - 11, number.length());
    }
    phoneEdit.setText(number);
    phoneRow.addView(phoneEdit);
    layout.addView(phoneRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
    builder.setTitle("请输入手机号码");
    builder.setView(layout);
    builder.setPositiveButton("确定", new MobileLoginClickListener(this, layout));
    builder.setNegativeButton("取消", new CancelDialogListener(this));
    // Back presses and outside taps do not close it, so it ends only through the OK or cancel
    // button.
    builder.setCancelable(false);
    builder.show();
  }
}
