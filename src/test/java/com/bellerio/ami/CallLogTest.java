/*
 * Checks the partner profile's CALL LOG tab against a call log served from an in-memory SQLite
 * table, through a provider registered under the call log authority. Setup seeds calls, launches
 * the app, stores one partner and opens its profile. The tests then tap the fifth tab, read the
 * chart's four slice values and compare them with shares(), which repeats the screen's arithmetic.
 * A second test confirms that without READ_CALL_LOG the tab only asks for it and stays on the
 * profile.
 */
package com.bellerio.ami;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.bellerio.ami.activities.DashboardActivity;
import com.bellerio.ami.fragments.CallLogFragment;
import com.bellerio.ami.fragments.UserPartnerProfile;
import com.bellerio.ami.models.PartnerInfo;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The profile's CALL LOG tab reads the device's call log for the partner's number and charts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CallLogTest {

    /** Stands for the device's call log: one table answering queries with their selection. */
    public static class CallLogProvider extends ContentProvider {
        /**
         * Created with create(null), an in-memory database that lives as long as this provider.
         * Setup registers a new provider before every test, so no rows carry over between tests.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The column names match CallLog.Calls.NUMBER, TYPE and DURATION, so the app's
            // projection and selection work on this table unchanged.
            db.execSQL("CREATE TABLE calls (number TEXT, type INTEGER, duration INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The URI is ignored. Every query runs on the one table with the caller's projection,
            // selection, arguments and sort order.
            return db.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("calls", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private DashboardActivity activity;
    private CallLogProvider log;

    /**
     * Adds one call row with its number, type and duration in seconds.
     */
    private static void call(CallLogProvider log, String number, int type, int seconds) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DURATION, seconds);
        log.insert(CallLog.Calls.CONTENT_URI, values);
    }

    @Before
    public void openPartnerProfile() {
        // Registered before launch, so the app's queries to CallLog.Calls.CONTENT_URI reach this
        // provider.
        log = Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        // Four calls are from the partner's number spelled different ways: with +91, as ten bare
        // digits, and with a leading 0. Together they are 1 missed call, 1 incoming call of 60 s
        // and 2 outgoing calls of 30 and 90 s, 180 s in all. The 600-second call comes from
        // another number and must not be counted.
        call(log, "+919876543210", CallLog.Calls.MISSED_TYPE, 0);
        call(log, "9876543210", CallLog.Calls.INCOMING_TYPE, 60);
        call(log, "09876543210", CallLog.Calls.OUTGOING_TYPE, 30);
        call(log, "+919876543210", CallLog.Calls.OUTGOING_TYPE, 90);
        call(log, "+918876543210", CallLog.Calls.INCOMING_TYPE, 600);

        activity = AppDriver.launch();
        // The partner is stored without a picture, so no upload takes place.
        AppDriver.addPartner(new PartnerInfo("p1", "Sam", "919876543210", "01-01-1995", "Female", null, "Sam", 1, 6), null);
        AppDriver.click(activity.findViewById(R.id.txtPartnerName));
        assertTrue(shown() instanceof UserPartnerProfile);
    }

    private Fragment shown() {
        return AppDriver.topFragment(activity);
    }

    private void tapCallLogTab() {
        RecyclerView tabs = (RecyclerView) activity.findViewById(R.id.PartnerProfileCategoryTabsRv);
        assertEquals("CALL LOG", AppDriver.findText(tabs, "CALL LOG").getText().toString());
        // Position 4 is the fifth tab. findViewHolderForAdapterPosition gives null for a tab that
        // is not laid out, so this depends on the tab fitting at the screen size set in @Config.
        AppDriver.click(tabs.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.partnerProfileCategoryContainer));
    }

    /** The four slices by CallLogFragment's arithmetic: scores of 105 missed, 20 incoming, 40 outgoing, 1680 s. */
    private static float[] shares(int missed, int incoming, int outgoing, int seconds) {
        // Each count is scaled by its base, then taken as a share of the total. Example shares(1,
        // 1, 2, 180): the scores are 0.952, 5, 10.714 and 5, totalling 21.667, which gives shares
        // of 4.40, 23.08, 49.45 and 23.08 percent. Seconds sit third and outgoing fourth, the
        // order of the chart's entries.
        double[] scores = {missed * 100.0 / 105, incoming * 100.0 / 20, seconds * 100.0 / 1680, outgoing * 100.0 / 40};
        double total = scores[0] + scores[1] + scores[2] + scores[3];
        float[] shares = new float[4];
        for (int i = 0; i < 4; i++) {
            shares[i] = (float) (scores[i] / total * 100);
        }
        return shares;
    }

    private void assertChart(float[] expected) {
        assertTrue(shown() instanceof CallLogFragment);
        PieDataSet slices = ((CallLogFragment) shown()).callLogChart.getData().getDataSet();
        float[] values = new float[slices.getEntryCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = slices.getEntryForIndex(i).getValue();
        }
        // A tolerance of 0.001 covers float rounding between the two calculations.
        assertArrayEquals(expected, values, 0.001f);
        // The label pins the order, with outgoing calls as the last slice.
        assertEquals("OutgoingCall", slices.getEntryForIndex(3).getLabel());
    }

    @Test
    public void callLogTabChartsThePartnersCallsAndCancelReturns() {
        // The grant is given before the tap, so the tab reads the log instead of asking for
        // permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        tapCallLogTab();
        assertChart(shares(1, 1, 2, 180));
        AppDriver.click(activity.findViewById(R.id.btnCancel));
        assertTrue(shown() instanceof UserPartnerProfile);

        // Opened again after one more missed call: counted afresh, not on top of the first chart.
        call(log, "9876543210", CallLog.Calls.MISSED_TYPE, 0);
        tapCallLogTab();
        // Only the missed count rises, to 2. A chart that added to the first one would show 3
        // missed and doubled other counts.
        assertChart(shares(2, 1, 2, 180));
    }

    @Test
    public void withoutThePermissionTheTabAsksForItAndShowsNothing() {
        tapCallLogTab();
        // Without the grant, the tap only requests READ_CALL_LOG, and this is the last request the
        // shadow activity recorded.
        assertArrayEquals(new String[]{Manifest.permission.READ_CALL_LOG},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(shown() instanceof UserPartnerProfile);
    }
}
