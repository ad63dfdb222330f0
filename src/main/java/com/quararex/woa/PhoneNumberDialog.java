package com.quararex.woa;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quararex.woa.callback.DialogCallback;

/**
 * Builds the modal phone-number dialog, with an optional country spinner; run it on the UI thread.
 */
final class PhoneNumberDialog
  implements Runnable
{
  final Context context;
  final boolean showCountrySpinner;
  final String phone;
  final DialogCallback callback;
  final String regionCode;
  final boolean autoSubmit;

  PhoneNumberDialog(Context paramContext, boolean paramBoolean1, String paramString1, DialogCallback paramDialogCallback, String paramString2, boolean paramBoolean2)
  {
    this.context = paramContext;
    this.showCountrySpinner = paramBoolean1;
    this.phone = paramString1;
    this.callback = paramDialogCallback;
    this.regionCode = paramString2;
    this.autoSubmit = paramBoolean2;
  }

  public final void run() {
    TableLayout localTableLayout = new TableLayout(this.context);
    localTableLayout.setStretchAllColumns(true);
    localTableLayout.setPadding(10, 0, 10, 0);

    TableRow localTableRow1 = new TableRow(this.context);
    localTableRow1.setGravity(1);

    TextView localTextView1 = new TextView(this.context);
    localTextView1.setText("请输入手机号码");
    localTableRow1.addView(localTextView1);
    localTableLayout.addView(localTableRow1, new TableLayout.LayoutParams(-1, -2));

    // The spinner row is added only when asked for; if loading country names throws, the error is
    // logged and the dialog shows without it.
    if (this.showCountrySpinner) {
      TableRow localTableRow2 = new TableRow(this.context);
      localTableRow2.setGravity(1);

      try
      {
        Spinner localSpinner = new Spinner(this.context);
        ArrayAdapter localArrayAdapter = new ArrayAdapter(this.context, android.R.layout.simple_spinner_item, CountryCodeUtil.getCountryNames(this.context));

        localSpinner.setAdapter(localArrayAdapter);
        // Id 102 for the spinner and 101 for the phone field are how the listeners read values
        // back out of the layout.
        localSpinner.setId(102);
        localTableRow2.addView(localSpinner);
        localTableLayout.addView(localTableRow2, new TableLayout.LayoutParams(-1, -2));
      }
      catch (Exception localException) {
        Logger2.logError("MobileLoginUI", "显示国家代码列表出错", localException);
      }
    }

    TableRow localTableRow3 = new TableRow(this.context);
    localTableRow3.setGravity(1);
    EditText localWatchedEditText = new WatchedEditText(this.context);
    localWatchedEditText.setOnKeyListener(new EnterKeyListener2(this, localWatchedEditText, localTableLayout));

    localWatchedEditText.setId(101);
    String str = this.phone;
    // With no phone passed in, the device line number is used as a default and may still be null.
    if (StringUtil.isEmpty(this.phone)) {
      str = PhoneNumberUtil.getLine1Number(this.context);
    }
    // keep only the last 11 digits
    if ((str != null) && (str.length() > 11)) {
      // Example: "+8613812345678" (14 chars) becomes "13812345678".
      str = str.substring(str.length() - 11, str.length());
    }
    localWatchedEditText.setText(str);
    localTableRow3.addView(localWatchedEditText);
    localTableLayout.addView(localTableRow3, new TableLayout.LayoutParams(-1, -2));

    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.context);
    localBuilder.setTitle("请输入手机号码");
    localBuilder.setView(localTableLayout);
    // The confirm listener gets the layout, not the field, because it may also need the spinner.
    localBuilder.setPositiveButton("确定", new MobileLoginClickListener(this, localTableLayout));
    localBuilder.setNegativeButton("取消", new CancelDialogListener(this));
    // Not cancelable, so the dialog only closes through one of the two buttons.
    localBuilder.setCancelable(false);
    localBuilder.show();
  }
}
