/*
 * Resolves country names to codes and lists country names from LoginConfig's country list, and
 * posts the phone-number and verification-code dialogs as Runnables to LoginState.handler so they
 * run on that handler's thread.
 */
package com.quararex.woa;

import android.content.Context;

import com.quararex.woa.callback.DialogCallback;

import java.util.List;

// 国家代码工具类
public final class CountryCodeUtil {
	/**
	 * Returns "86" when the name is null, the code of the first entry whose name matches exactly,
	 * or "" when no entry matches.
	 */
	private static String lookupCountryCode(Context ctx, String countryName) {
        if (countryName != null) {
            List<CountryCode> list = LoginConfig.getCountryCodes(ctx);
            int i = list.size();
            for (int a = 0; a < i; a++) {
                CountryCode country = list.get(a);
                if (country != null && countryName.equals(country.getName())) {
                    return country.getCode();
                }
            }
            return "";
        }else{
        	return "86";
        }
	}
	
	public static void postDialogMessage(Context ctx, DialogCallback callback, String code) {
		LoginState.handler.post(new VerifyCodeDialog(ctx, callback, code));
	}

	public static void postVerifyDialog(DialogCallback callback, boolean showCountrySpinner, Context context, boolean autoSubmit,
            String defaultContent, String regionCode) {
		LoginState.handler.post(new PhoneNumberDialog(context,
                showCountrySpinner, defaultContent, callback,
                regionCode, autoSubmit));
	}

	/**
	 * The array has the list's length so indices line up with the list; a null entry or an empty
	 * name leaves a null slot.
	 */
	public static final String[] getCountryNames(Context ctx) {
		List<CountryCode> codes = LoginConfig.getCountryCodes(ctx);
		int k = codes.size();
		String[] countryNames = new String[k];
		for (int i = 0; i < k; i++) {
			CountryCode cc = codes.get(i);
			if (cc != null && StringUtil.isNotEmpty(cc.getName())) {
				countryNames[i] = cc.getName();
			}
		}
		return countryNames;
	}
}
