/*
 * Shows alert dialogs and short toasts for a given Context. showDialog delegates to
 * showDialogWithButtons, which stores the title, message and listeners in fields, puts the
 * package's do-nothing listeners where none is held, then builds and shows an AlertDialog in one
 * call. Button labels come from fields, and setNeutralLabel is the only setter for one of them; a
 * changed label applies to dialogs shown afterwards.
 */
package com.quararex.recommend.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.widget.Toast;

public final class DialogHelper {
	
	/**
	 * Held in fields and overwritten by every showDialogWithButtons call, so a helper carries one
	 * dialog configuration at a time.
	 */
	protected String title;
	protected String message;
	protected OnClickListener firstListener;
	protected OnClickListener secondListener;
	protected OnClickListener thirdListener;
	
	protected String positiveLabel = "\u786e\u5b9a";
	protected String negativeLabel = "\u53d6\u6d88";
	protected String neutralLabel = "\u5176\u4f59";
	
	protected Context context;

	public final void showDialog(String title, String message, OnClickListener second){
		showDialogWithButtons(title, message, second, null);
	}
	
	private Dialog buildDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		
		if (secondListener != null)
			builder.setPositiveButton(positiveLabel, firstListener);
		if (firstListener != null)
			builder.setNegativeButton(negativeLabel, secondListener);
		if (thirdListener != null)
			builder.setNeutralButton(neutralLabel, thirdListener);

		return builder.create();
	}	
	
	public final void showDialogWithButtons(String title, String message, OnClickListener second, OnClickListener third){
		
		this.title = title;
		this.message = message;
		this.firstListener = second;
		this.secondListener = null;
		this.thirdListener = third;
		
		// Because of these defaults both listener fields are non-null below, so the positive and
		// negative buttons are always added and only the neutral button depends on the third
		// argument.
		if (this.firstListener == null)
			this.firstListener = defaultPositive;
		if (this.secondListener == null)
			this.secondListener = defaultNegative;		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(this.title);
		builder.setMessage(this.message);
		
		if (this.secondListener != null)
			builder.setPositiveButton(positiveLabel, this.firstListener);
		if (this.firstListener != null)
			builder.setNegativeButton(negativeLabel, this.secondListener);
		if (this.thirdListener != null)
			builder.setNeutralButton(neutralLabel, this.thirdListener);
		
		// create() and show() run on the caller's thread, so this must be called from the UI
		// thread with a Context that can host a dialog, such as an Activity.
		builder.create().show();
	}
	
	public final void setNeutralLabel(String neutralLabel){
		this.neutralLabel = neutralLabel;
	}
	
	/**
	 * Field initializers run before the constructor body, so these listeners exist before context
	 * is set; they keep only the helper reference.
	 */
	private OnClickListener defaultPositive = new PositiveClickListener(this);

	private OnClickListener defaultNegative = new NegativeClickListener(this);
	
	/**
	 * Static and independent of any helper instance; the toast uses LENGTH_SHORT.
	 */
	public static void showToast(Context context, String msg){
		Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		t.show();
	}

	public DialogHelper(Context context) {
		super();
		this.context = context;
	}
}
