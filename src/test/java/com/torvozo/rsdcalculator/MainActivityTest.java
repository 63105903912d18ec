/*
 * Exercises MainActivity under Robolectric by setting input text and clicking its views, then
 * checking the result fields, clipboard, toasts, alert dialogs and saved preferences. Each test
 * gets a fresh activity from launch. The controller is kept so that tests can pause, resume or
 * recreate the activity, and after a recreate the activity field must be fetched again. calculate
 * sets the input and then clicks calculate, and results reads the four fields in RESULTS order.
 */
package com.torvozo.rsdcalculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives MainActivity as a user does, one test a job of the app. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Result field ids in display order: mean, variance, standard deviation and relative standard
	 * deviation. results() and the copy-icon table both index into this array.
	 */
	static final int[] RESULTS = { R.id.results_mean_value, R.id.results_variance_value,
			R.id.results_stddev_value, R.id.results_rsdev_value };

	ActivityController<MainActivity> controller;
	MainActivity activity;
	ClipboardManager clipboard;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	String[] results() {
		return new String[] { text(RESULTS[0]), text(RESULTS[1]), text(RESULTS[2]), text(RESULTS[3]) };
	}

	/**
	 * Setting the text fires the input watcher, which blanks the results before the click computes
	 * them again.
	 */
	void calculate(String input) {
		((EditText) activity.findViewById(R.id.values)).setText(input);
		click(R.id.button_calculate);
	}

	void click(int id) {
		activity.findViewById(id).performClick();
	}

	String string(int id) {
		return activity.getString(id);
	}

	@Test
	public void launchShowsBlankFieldsInTheAssetFont() {
		Typeface font = ((TextView) activity.findViewById(R.id.values)).getTypeface();
		assertNotEquals(Typeface.DEFAULT, font);
		int[] texts = { R.id.title, R.id.results_title, R.id.results_mean_title, R.id.results_variance_title,
				R.id.results_stddev_title, R.id.results_rsdev_title, R.id.button_clear, R.id.button_calculate,
				RESULTS[0], RESULTS[1], RESULTS[2], RESULTS[3] };
		for (int id : texts) {
			assertSame(font, ((TextView) activity.findViewById(id)).getTypeface());
		}
		assertEquals(string(R.string.results_mean_title), text(R.id.results_mean_title));
		assertEquals("", text(R.id.values));
		assertArrayEquals(new String[] { "", "", "", "" }, results());
	}

	@Test
	public void calculateGivesStatisticsAndSavesThem() {
		calculate("2 4 6");
		assertArrayEquals(new String[] { "4", "4", "2", "50 %" }, results());
		calculate("1.5\n2.5\n3.25");
		// The mean is 7.25/3 ≈ 2.41667. The squared deviations sum to ≈ 1.54167, and halving that
		// gives ≈ 0.770833. Its root, ≈ 0.877971, divided by the mean gives ≈ 36.3298 %.
		assertArrayEquals(new String[] { "2.41667", "0.770833", "0.877971", "36.3298 %" }, results());
		// The input and the results are kept in the activity's private preferences under these
		// keys.
		assertEquals("36.3298 %", activity.getPreferences(Context.MODE_PRIVATE).getString("results_rsdev", null));
		assertEquals("1.5\n2.5\n3.25", activity.getPreferences(Context.MODE_PRIVATE).getString("input", null));
	}

	@Test
	public void calculateRulesCatchHarmlessMistakes() {
		calculate("  ");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(string(R.string.alert_message_no_values), shadowOf(alert).getMessage().toString());
		assertEquals(string(R.string.alert_title), shadowOf(alert).getTitle().toString());
		assertEquals(string(R.string.ok), alert.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

		// Input that mixes ';' and ' ' is rejected with an alert, and the result fields stay
		// blank.
		calculate("1;2 3");
		assertEquals(string(R.string.alert_message_multiple_separators),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertArrayEquals(new String[] { "", "", "", "" }, results());

		// Valid results come first, so blank fields after the bad value show that the old figures
		// do not survive. The toast counts positions from 1.
		calculate("2 4 6");
		calculate("1;x;3");
		assertEquals("Value 'x' at position 2 is invalid.", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] { "", "", "", "" }, results());

		// Doubled separators leave two empty entries, which are skipped with a warning. The
		// remaining 2 4 6 still compute as before.
		calculate("2;;4;;6");
		assertEquals("Warning: skipped 2 empty values.", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] { "4", "4", "2", "50 %" }, results());

		// With one value only the mean is shown; variance, which divides by n−1 = 0, stays blank.
		calculate("7");
		assertArrayEquals(new String[] { "7", "", "", "" }, results());

		// A mean of 0 makes the relative deviation a division by zero, which is shown as the
		// infinity string. The variance is (1+1)/1 = 2.
		calculate("-1 1");
		assertArrayEquals(new String[] { "0", "2", "1.41421", string(R.string.infinity) }, results());

		// Values near the double limit overflow, and every field then reads Infinity.
		calculate("1e308 1e308");
		assertArrayEquals(new String[] { "Infinity", "Infinity", "Infinity", string(R.string.infinity) }, results());
	}

	@Test
	public void clearEmptiesInputAndResultsAcrossResume() {
		calculate("2 4 6");
		click(R.id.button_clear);
		// Pause and resume go through the saved state, so the cleared input and blank results must
		// be what was saved.
		controller.pause().resume();
		assertEquals("", text(R.id.values));
		assertArrayEquals(new String[] { "", "", "", "" }, results());
	}

	@Test
	public void copyIconsPutTheirFieldOnTheClipboard() {
		calculate("2 4 6");
		// Each row holds the icon id, the field it copies, the string used as the clip label and
		// the expected toast.
		int[][] icons = {
				{ R.id.results_mean_copyicon, RESULTS[0], R.string.results_mean_title, R.string.copy_mean },
				{ R.id.results_variance_copyicon, RESULTS[1], R.string.results_variance_title, R.string.copy_variance },
				{ R.id.results_stddev_copyicon, RESULTS[2], R.string.results_stddev_title, R.string.copy_stddev },
				{ R.id.results_rsdev_copyicon, RESULTS[3], R.string.results_rsdev_title, R.string.copy_rsdev },
				{ R.id.values_copyicon, R.id.values, R.string.title, R.string.copy_values } };
		for (int[] icon : icons) {
			click(icon[0]);
			assertEquals(text(icon[1]), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
			assertEquals(string(icon[2]), clipboard.getPrimaryClipDescription().getLabel().toString());
			assertEquals(string(icon[3]), ShadowToast.getTextOfLatestToast());
		}
		// Copying a blank field only shows a toast. The clipboard keeps the last copy, which is
		// the input text from the final row.
		click(R.id.button_clear);
		click(R.id.results_mean_copyicon);
		assertEquals(string(R.string.copy_empty), ShadowToast.getTextOfLatestToast());
		assertEquals("2 4 6", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void pasteReplacesTheInputWithClipboardText() {
		calculate("9");
		clipboard.setPrimaryClip(ClipData.newPlainText("x", "1;2;3"));
		click(R.id.values_pasteicon);
		assertEquals("1;2;3", text(R.id.values));
		assertEquals(string(R.string.paste_values), ShadowToast.getTextOfLatestToast());

		// With nothing on the clipboard, paste leaves the input unchanged and shows a toast
		// instead.
		clipboard.clearPrimaryClip();
		click(R.id.values_pasteicon);
		assertEquals("1;2;3", text(R.id.values));
		assertEquals(string(R.string.paste_empty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void legacyListenersCopyAndPaste() {
		calculate("2 4 6");
		TextView mean = (TextView) activity.findViewById(RESULTS[0]);
		EditText input = (EditText) activity.findViewById(R.id.values);
		LegacyCopyListener copy = new LegacyCopyListener(activity, mean, string(R.string.results_mean_title), string(R.string.copy_mean));
		// Called directly with a null view, the listener still copies its own field.
		copy.onClick(null);
		assertEquals("4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(string(R.string.copy_mean), ShadowToast.getTextOfLatestToast());

		LegacyPasteListener paste = new LegacyPasteListener(activity, input, string(R.string.paste_values));
		paste.onClick(null);
		// The pasted text is the mean that was just copied.
		assertEquals("4", text(R.id.values));
		assertEquals(string(R.string.paste_values), ShadowToast.getTextOfLatestToast());

		click(R.id.button_clear);
		copy.onClick(null);
		assertEquals(string(R.string.copy_empty), ShadowToast.getTextOfLatestToast());
		clipboard.clearPrimaryClip();
		paste.onClick(null);
		assertEquals(string(R.string.paste_empty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resumeRestoresSavedInputAndResults() {
		calculate("2 4 6");
		controller.pause().resume();
		assertArrayEquals(new String[] { "4", "4", "2", "50 %" }, results());
		// recreate builds a new MainActivity, so the field must be fetched again from the
		// controller. The input and results come back from the saved preferences.
		controller.recreate();
		activity = controller.get();
		assertEquals("2 4 6", text(R.id.values));
		assertArrayEquals(new String[] { "4", "4", "2", "50 %" }, results());
	}

	@Test
	public void typingClearsStaleResultsAndKeepsTheEdit() {
		calculate("2 4 6");
		((EditText) activity.findViewById(R.id.values)).getText().append(" 8");
		assertArrayEquals(new String[] { "", "", "", "" }, results());
		controller.recreate();
		activity = controller.get();
		assertEquals("2 4 6 8", text(R.id.values));
		assertArrayEquals(new String[] { "", "", "", "" }, results());
	}
}
