/*
 * Checks the app lock's calculator keypad, from setting a passcode in the side menu to being asked
 * for it at launch. Activities are built with Robolectric: follow takes the intent the previous
 * activity sent and sets up the expected class from it, so screens are entered in the order the
 * app starts them. The passcode is read back both from LockDetails under the user's uid and from
 * AppSharedPreference.
 */
package com.bellerio.ami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bellerio.ami.activities.DashboardActivity;
import com.bellerio.ami.fragments.HomeFrag;
import com.bellerio.ami.fragments.LockFragment;
import com.bellerio.ami.util.AppSharedPreference;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The calculator lock, set from the side menu and asked for on each launcher start. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /**
     * Indexed by digit value, so type maps '7' - '0' = 7 to button7.
     */
    private static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
    /**
     * Toast shown when an entry is not four digits.
     */
    private static final String FOUR_DIGITS = "Please enter four number digit password to enter in the application.";

    /** Presses digits, '+', '=' and 'D' (DEL) on the lock's keypad. */
    private static void type(Activity lock, String keys) {
        for (char key : keys.toCharArray()) {
            // Any character other than a digit, '=', '+' or 'D' would index outside DIGITS and
            // throw.
            int id = key == '=' ? R.id.equals : key == '+' ? R.id.add : key == 'D' ? R.id.delete : DIGITS[key - '0'];
            AppDriver.click(lock.findViewById(id));
        }
    }

    private static String display(Activity lock) {
        return ((TextView) lock.findViewById(R.id.display)).getText().toString();
    }

    /** Builds the activity the given one started last (its intent as it was sent). */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Robolectric takes the intent off the shadow's queue, so each started activity can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup runs the activity up to resumed; idle then lets pending callbacks finish.
        T started = Robolectric.buildActivity(expected, next).setup().get();
        AppDriver.idle();
        return started;
    }

    @Test
    public void passcodeIsSetFromTheMenuThenAskedAtEachLaunch() {
        DashboardActivity dashboard = AppDriver.launch();
        String lockPath = "LockDetails/" + FirebaseAuth.getInstance().getUid();
        AppDriver.tapText(dashboard.findViewById(R.id.resideMenuItems), "App Lock");
        LockFragment lock = follow(dashboard, LockFragment.class);
        assertEquals("Set App Password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Three digits are refused: a toast, nothing stored, and the preference still holds Not.
        type(lock, "123=");
        assertEquals(FOUR_DIGITS, ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.read(lockPath));
        assertEquals("Not", AppSharedPreference.getLockCode(lock));

        // After DEL, 1234 stores a record with rowType 1, saves the code in preferences and
        // finishes the lock.
        type(lock, "D1234=");
        assertEquals("Passcode is stored.", ShadowToast.getTextOfLatestToast());
        Map<String, Object> expected = new HashMap<>();
        expected.put("numbers", "1234");
        expected.put("rowType", "1");
        assertEquals(expected, AppDriver.read(lockPath));
        assertEquals("1234", AppSharedPreference.getLockCode(lock));
        assertTrue(lock.isFinishing());

        // The next start from the launcher shows the lock instead of Home.
        DashboardActivity relaunched = AppDriver.launch();
        // A launch from the launcher finishes the dashboard at once and starts the lock.
        assertTrue(relaunched.isFinishing());
        lock = follow(relaunched, LockFragment.class);
        // A wrong code is evaluated as a number, 9999.0; the lock stays open and starts nothing.
        type(lock, "9999=");
        assertEquals("9999.0", display(lock));
        assertFalse(lock.isFinishing());
        assertNull(shadowOf(lock).getNextStartedActivity());

        // With a passcode the keypad is a calculator.
        type(lock, "D12+3=");
        assertEquals("15.0", display(lock));

        // The stored code finishes the lock and opens Home.
        type(lock, "1234=");
        assertTrue(lock.isFinishing());
        DashboardActivity home = follow(lock, DashboardActivity.class);
        assertFalse(home.isFinishing());
        assertTrue(AppDriver.topFragment(home) instanceof HomeFrag);
    }

    @Test
    public void aLonePointThenAnOperatorIsIgnored() {
        DashboardActivity dashboard = AppDriver.launch();
        AppDriver.tapText(dashboard.findViewById(R.id.resideMenuItems), "App Lock");
        // Sets 1234 as the first test does, then launches again to reach the lock.
        type(follow(dashboard, LockFragment.class), "1234=");
        LockFragment lock = follow(AppDriver.launch(), LockFragment.class);

        // A lone point followed by '+' leaves the display at ".", and the keypad still computes
        // 12+3 afterwards.
        AppDriver.click(lock.findViewById(R.id.decimal));
        type(lock, "+");
        assertEquals(".", display(lock));
        type(lock, "D12+3=");
        assertEquals("15.0", display(lock));
    }
}
