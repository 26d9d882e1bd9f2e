/*
 * Drives NightModeActivity through its buttons and dialogs and checks the saved preferences, the
 * visible controls and the daily alarm it schedules. The controller is kept so a test can pause
 * and resume the same activity; the helpers idle the main looper after each click so dialogs and
 * listeners have run before assertions.
 */
package renmeria.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NightModeActivityTest {

	private ActivityController<NightModeActivity> controller;
	private NightModeActivity activity;
	private SharedPreferences pref;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(NightModeActivity.class).setup();
		activity = controller.get();
		// The default preferences are where tests seed values for the activity and read back what
		// it saved.
		pref = PreferenceManager.getDefaultSharedPreferences(activity);
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private void pickTime(int id, int hour, int minute) {
		tap(id);
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Passing the positive button to onClick runs the dialog's listener, so the picked time is
		// delivered as if OK were pressed.
		dialog.updateTime(hour, minute);
		dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	private void assertAlarmAt(int hour, int minute) {
		// The trigger time is read back through a default-zone Calendar so only hour and minute
		// are compared; the date it falls on is not checked.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(minute, at.get(Calendar.MINUTE));
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertEquals(OnetimeAlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	private ListView openProfile() {
		tap(R.id.ngtmode_profile);
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ngtmode_list);
	}

	private CheckBox tick(ListView list, int position) {
		CheckBox cb = (CheckBox) list.getChildAt(position).findViewById(R.id.alert_cb);
		cb.performClick();
		idle();
		// Read again after the click and idle, so the state comes from the row the list shows now
		// rather than a view it may have replaced.
		return (CheckBox) list.getChildAt(position).findViewById(R.id.alert_cb);
	}

	private void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void turningOnSchedulesTheDailyAlarmAndOffCancelsIt() {
		// The saved start time is set before turning on, so the alarm must use it: 22:30 here.
		pref.edit().putString("start_time", "22:30").commit();
		// The off control is what turns the mode on; afterwards it is hidden and on is shown.
		tap(R.id.off);
		assertAlarmAt(22, 30);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.on).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.off).getVisibility());
		assertEquals("ON", pref.getString("ngt_mode_status", null));
		// Turning on leaves a dialog open, closed with its positive button before the next tap.
		ok();

		tap(R.id.on);
		assertNull(alarms.getNextScheduledAlarm());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.off).getVisibility());
		assertEquals("OFF", pref.getString("ngt_mode_status", null));
	}

	@Test
	public void pickingTimesSavesThemAndMovesTheAlarmWhileOn() {
		// With no saved start time the field shows 23:00.
		assertEquals("23:00", ((TextView) activity.findViewById(R.id.start_ngttime)).getText().toString());
		tap(R.id.off);
		ok();
		pickTime(R.id.start_ngttime, 7, 5);
		// Hours show without a leading zero and minutes with one, so 7 and 5 become 7:05.
		assertEquals("7:05", ((TextView) activity.findViewById(R.id.start_ngttime)).getText().toString());
		assertEquals("7:05", pref.getString("start_time", null));
		assertAlarmAt(7, 5);

		pickTime(R.id.stop_ngttime, 6, 45);
		assertEquals("6:45", ((TextView) activity.findViewById(R.id.stop_ngttime)).getText().toString());
		assertEquals("6:45", pref.getString("stop_time", null));
		// Picking the stop time leaves the saved start time as it was.
		assertEquals("7:05", pref.getString("start_time", null));
	}

	@Test
	public void profileSavesTickedRowsAndOptionsAndUntickingAllClearsThem() {
		ListView list = openProfile();
		assertTrue(tick(list, 0).isChecked());
		assertTrue(tick(list, 3).isChecked());
		TextView medium = (TextView) list.getChildAt(3).findViewById(R.id.text2);
		medium.performClick();
		// Tapping an option in a ticked row turns it orange and keeps the row's other text white;
		// the option saved is Medium.
		assertEquals(Color.rgb(255, 165, 59), medium.getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) list.getChildAt(3).findViewById(R.id.text1)).getCurrentTextColor());
		ok();
		// Ticked positions are saved in order, joined by commas.
		assertEquals("0,3", pref.getString("nightmode", null));
		assertEquals("Medium", pref.getString("bright", null));

		controller.pause().resume();
		list = openProfile();
		// After pause and resume the reopened list shows both rows ticked again, so these taps
		// untick them; with nothing ticked the positions key is removed.
		tick(list, 0);
		assertFalse(tick(list, 3).isChecked());
		ok();
		assertNull(pref.getString("nightmode", null));
	}
}
