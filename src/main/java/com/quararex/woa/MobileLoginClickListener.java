/*
 * Handles the phone-number dialog's button: reads the number from view 101, resolves a region
 * code, and either shows an alert when the number is empty or starts CustomMobileLoginTask with
 * "region-number", passing along the dialog's callback, context, autoSubmit and regionCode.
 */
package com.quararex.woa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;

final class MobileLoginClickListener implements DialogInterface.OnClickListener {
    final PhoneNumberDialog phoneNumberDialog;
    final TableLayout contentView;

    MobileLoginClickListener(PhoneNumberDialog dialog, TableLayout tableLayout) {
        this.phoneNumberDialog = dialog;
        this.contentView = tableLayout;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText phoneEdit = (EditText) this.contentView.findViewById(101);
        String regionCode = "86";
        String phone = phoneEdit.getText().toString().trim();
        // The spinner in view 102 is read only when the dialog shows it; otherwise the code stays
        // "86". A null selection gives "86", a name with no match gives "", and any exception is
        // logged and falls back to "86".
        if (this.phoneNumberDialog.showCountrySpinner) {
            try {
                String selectCountry = (String) ((Spinner) this.contentView.findViewById(102))
                        .getSelectedItem();
                Context context = this.phoneNumberDialog.context;
                if (selectCountry == null) {
                    regionCode = "86";
                } else {
                    int len = LoginConfig.getCountryCodes(context).size();
                    CountryCode country;
                    regionCode = "";
                    for (int i = 0; i < len; i++) {
                        country = (CountryCode) LoginConfig.getCountryCodes(context).get(i);
                        if (country != null && selectCountry.equals(country.getName())) {
                            regionCode = country.getCode();
                            break;
                        }
                    }
                }
            } catch (Exception ignore) {
                Logger.logError("MobileLoginUI", "获取国家代码出错: ", ignore);
                regionCode = "86";
            }
        }
        // Whitespace-only input counts as empty because phone was trimmed.
        if (StringUtil.isEmpty(phone)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.phoneNumberDialog.context);
            builder.setMessage("请输入手机号码");
            builder.setPositiveButton("确定", new RetryClickListener(this));
            builder.show();
        } else {
            Logger.logInfo("MobileLoginUI", "提交手机号码: " + regionCode + "-" + phone);
            // For example region "86" and number "123456" submit "86-123456", while an unmatched
            // country submits "-123456".
            new CustomMobileLoginTask(this.phoneNumberDialog.callback, this.phoneNumberDialog.context, this.phoneNumberDialog.autoSubmit, regionCode + "-" + phone, false,
                    this.phoneNumberDialog.regionCode).execute(new String[0]);
        }
    }
}
