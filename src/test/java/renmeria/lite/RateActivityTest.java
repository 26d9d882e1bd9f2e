/*
 * Launches RateActivity, presses one of the dialog's buttons and checks what was started and that
 * the activity closes.
 */
package renmeria.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {

	/** Taps one of the rating dialog's buttons, as the user would. */
	private RateActivity tap(int button) {
		// Setting up runs onCreate, which shows the dialog, so it is the latest one by the time
		// the button is looked up.
		RateActivity activity = Robolectric.setupActivity(RateActivity.class);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Idling runs any work the click posted before the test reads the started intents.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void rateOpensTheStorePageAndCloses() {
		RateActivity activity = tap(DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store URI ends with the package name, renmeria.lite under test.
		assertEquals("market://details?id=renmeria.lite", store.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void laterClosesWithoutOpeningAnything() {
		RateActivity activity = tap(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}
