/*
 * Stand-in for the material-design library's ProgressDialog (no registry here serves it): a
 * Dialog showing an indeterminate ProgressBar beside the title in the given colour.
 */
package com.gc.materialdesign.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog extends Dialog {
	public ProgressDialog(Context context, String title, int titleColor) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(24, 24, 24, 24);
		layout.addView(new ProgressBar(context));
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(titleColor);
		titleView.setPadding(24, 0, 0, 0);
		layout.addView(titleView);
		setContentView(layout);
	}
}
