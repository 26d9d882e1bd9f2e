/*
 * Shows a rating dialog as soon as the activity is created; both buttons finish the activity, and
 * Rate first starts a view intent for this package's store page.
 */
package renmeria.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Asks the user to rate the app: "Rate" opens the app's store page, "Later" closes.
 */
public class RateActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlertDialog.Builder alert=new AlertDialog.Builder(this);
		alert.setTitle("Rate BatterySaving");
		alert.setMessage("If you like this app, please rate it.");
		// With no cancel, the two buttons are the only way to dismiss the dialog, and both of them
		// finish the activity.
		alert.setCancelable(false);
		alert.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));
				finish();
			}
		});
		alert.setNegativeButton("Later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		alert.create().show();
	}
}
