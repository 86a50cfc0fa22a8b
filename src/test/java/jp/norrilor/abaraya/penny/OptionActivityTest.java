/*
 * Opens OptionActivity with its layout and checks what OK and Cancel write to the shared
 * preferences. OK saves the name, filtered to letters and digits and cut to 12, along with the
 * connect box. Both buttons start MainActivity and finish the screen.
 */
package jp.norrilor.abaraya.penny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(org.robolectric.RobolectricTestRunner.class)
public class OptionActivityTest {
	private SharedPreferences pref;
	private OptionActivity activity;
	private EditText name;
	private CheckBox connect;

	@Before
	public void open() {
		pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
		activity = Robolectric.setupActivity(OptionActivity.class);
		name = activity.findViewById(R.id.editText1);
		connect = activity.findViewById(R.id.checkBox3);
	}

	// the layout's buttons: 2 is OK, 3 is Cancel
	private void click(int button) {
		((ViewGroup) connect.getParent()).getChildAt(button).performClick();
		// Either button must hand over to MainActivity and close this screen.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void okSavesLettersAndDigitsUpToTwelve() {
		// With nothing saved, the defaults are the name Guest and connect checked.
		assertEquals("Guest", name.getText().toString());
		assertTrue(connect.isChecked());
		name.setText("Player1");
		name.append("-_ ");
		name.append("abcdefghij");
		connect.setChecked(false);
		click(2);
		// 'Player1-_ abcdefghij' loses '-', '_' and the space, then is cut to 12 characters: 7 +
		// 5.
		assertEquals("Player1abcde", pref.getString("name", null));
		assertFalse(pref.getBoolean("connect", true));
	}

	@Test
	public void okWithEmptyNameKeepsSavedOne() {
		pref.edit().putString("name", "Saved").commit();
		name.setText("");
		// An empty field writes nothing, so the earlier 'Saved' survives.
		click(2);
		assertEquals("Saved", pref.getString("name", null));
	}

	@Test
	public void cancelSavesNothing() {
		name.setText("Other");
		connect.setChecked(false);
		click(3);
		// Cancel leaves both keys absent, not merely unchanged.
		assertFalse(pref.contains("name"));
		assertFalse(pref.contains("connect"));
	}
}
