/*
 * Exercises the profile's floating add menu and the LIES, TRUTH and GIFTS listings, checking what
 * each dialog stores and how it moves the partner's score. Each test opens a new profile for a
 * fresh partner at score 20. It then picks a dialog, fills or drags its fields, submits, and reads
 * the score and entries back from the database through `AppDriver`. `setScore` resets the score
 * between cases, so every expected value is the reset score plus or minus one amount. The tables
 * in the tests lay out the expected amounts for each fight type and score band.
 */
package com.bellerio.ami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellerio.ami.activities.DashboardActivity;
import com.bellerio.ami.circularseekbar.CircularSliderRange;
import com.bellerio.ami.models.ConjuctionScoreDTO;
import com.bellerio.ami.models.PartnerInfo;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile's add menu: fight, lie/truth and gift dialogs, and the score rules behind them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ScoreDialogsTest {

    DashboardActivity activity;
    String uid;
    String partner;

    /** Home with one partner stored the way Add Partner stores one (score 20), then its profile. */
    void openProfile() {
        // The dashboard is launched before the partner is added, so Home must pick the new partner
        // up from the database before its name can be tapped.
        activity = AppDriver.launch();
        uid = FirebaseAuth.getInstance().getUid();
        partner = AppDriver.newPartnerKey();
        AppDriver.addPartner(new PartnerInfo(partner, "Sam", "5550100", "01-01-1990", "Female", "", "Sam Lee", 1, 3), null);
        AppDriver.click(activity.findViewById(R.id.txtPartnerName));
    }

    void setScore(double score) {
        // Writes the score object and idles, so the next dialog reads the new score and not the
        // old one.
        FirebaseDatabase.getInstance().getReference("conjuctionScore").child(uid).child(partner)
                .setValue(new ConjuctionScoreDTO(partner, score));
        AppDriver.idle();
    }

    double score() {
        // Goes through `Number` because the stored score may come back as a whole or a fractional
        // number.
        return ((Number) ((Map<?, ?>) AppDriver.read("conjuctionScore/" + uid + "/" + partner)).get("conjuctionScore")).doubleValue();
    }

    Map<?, ?> entries(String node) {
        // All entries of one node for this user and partner, keyed by push key.
        return (Map<?, ?>) AppDriver.read(node + "/" + uid + "/" + partner);
    }

    void assertScoreShown(String score) {
        String status = ((TextView) activity.findViewById(R.id.txtCurrentStatus)).getText().toString();
        assertTrue(status, status.endsWith("Score: " + score));
    }

    int noItemTextVisibility() {
        return activity.findViewById(R.id.noItemText).getVisibility();
    }

    Dialog menu(String title) {
        // Expands the menu, then clicks every button whose title matches. If none matches, the
        // dialog returned is whichever one opened last.
        FloatingActionsMenu menu = activity.findViewById(R.id.addButton);
        menu.expand();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child instanceof FloatingActionButton && title.equals(((FloatingActionButton) child).getTitle())) {
                AppDriver.click(child);
            }
        }
        return ShadowDialog.getLatestDialog();
    }

    /** Drags the ring's start thumb to the given angle (degrees clockwise from three o'clock). */
    static void drag(Dialog dialog, double angle) {
        CircularSliderRange ring = dialog.findViewById(R.id.circularProgressBar);
        // The target point is 50 px from the ring's centre at the given angle, with y growing
        // downward. For example, 90 degrees puts it straight below the centre.
        float x = ring.getWidth() / 2f + 50 * (float) Math.cos(Math.toRadians(angle));
        float y = ring.getHeight() / 2f + 50 * (float) Math.sin(Math.toRadians(angle));
        // The drag starts on the start thumb's current position, so the ring treats it as moving
        // that thumb.
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ring.getmThumbStartX(), ring.getmThumbStartY(), 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static void submit(Dialog dialog) {
        AppDriver.click(dialog.findViewById(R.id.btnSubmit));
    }

    /** Whether the ring coloured that type's label (R.color.red). */
    static boolean picked(Dialog dialog, int id) {
        // Compares with the resolved colour value of R.color.red, not with the resource id.
        return ((TextView) dialog.findViewById(id)).getCurrentTextColor() == dialog.getContext().getResources().getColor(R.color.red);
    }

    void addLieOrTruth(boolean lie, String text) {
        Dialog dialog = menu("ADD LIES AND TRUTH");
        if (lie) {
            AppDriver.click(dialog.findViewById(R.id.lieContainer));
        }
        type(dialog, R.id.edtDescription, text);
        submit(dialog);
    }

    void addGift() {
        Dialog dialog = menu("ADD GIFT");
        type(dialog, R.id.edtGiftName, "gift");
        type(dialog, R.id.edtGiftAmt, "50");
        submit(dialog);
    }

    /** Clicks the tab (the nearest clickable parent of its title). */
    void tab(String title) {
        AppDriver.tapText(activity.getWindow().getDecorView(), title);
    }

    Dialog plus() {
        AppDriver.click(activity.findViewById(R.id.txtAdd));
        return ShadowDialog.getLatestDialog();
    }

    TextView shown(String text) {
        return AppDriver.findText(activity.findViewById(R.id.fragmentListView), text);
    }

    /**
     * Each fight type takes a fixed amount from the score; this one is Money. For example, 160
     * degrees picks Money, so 20 − 0.85 = 19.15, with a toast.
     */
    @Test
    public void fightRingPicksTheTypeAndItsAmount() {
        openProfile();
        assertScoreShown("20.00");

        Dialog dialog = menu("ADD FIGHT");
        drag(dialog, 160);
        assertTrue(picked(dialog, R.id.txtMoney));
        submit(dialog);
        assertEquals(19.15, score(), 1e-9);
        assertEquals("Check your relationship score!", ShadowToast.getTextOfLatestToast());
        assertScoreShown("19.15");

        // Family, Other, Argumental, Money, Avoidance, Social lives, Personal space, Taunt.
        double[][] sectors = {{20, .45}, {60, .25}, {110, .33}, {160, .85}, {200, .40}, {250, .40}, {290, .35}, {340, .66}};
        // Each round resets the score to 50, so the loss equals the table's amount. For example,
        // 160 degrees gives 49.15.
        for (double[] sector : sectors) {
            setScore(50);
            dialog = menu("ADD FIGHT");
            drag(dialog, sector[0]);
            submit(dialog);
            assertEquals("angle " + sector[0], 50 - sector[1], score(), 1e-9);
        }
    }

    @Test
    public void lieAndTruthAreStoredAndMoveTheScore() {
        openProfile();
        Dialog dialog = menu("ADD LIES AND TRUTH");
        // An empty description is refused with an alert, and the dialog stays open for another
        // try.
        submit(dialog);
        assertEquals("Please enter the short description of Lie.", AppDriver.alertMessage());
        assertTrue(dialog.isShowing());

        AppDriver.click(dialog.findViewById(R.id.lieContainer));
        type(dialog, R.id.edtDescription, "Said the car was fine");
        submit(dialog);
        Map.Entry<?, ?> lie = entries("LieManager").entrySet().iterator().next();
        Map<?, ?> stored = (Map<?, ?>) lie.getValue();
        assertEquals("Said the car was fine", stored.get("description"));
        assertEquals(lie.getKey(), stored.get("pushKey"));
        // The date is stored as text in the default locale's "dd MMM, yyyy" form, for example "05
        // Mar, 2024".
        assertEquals(new SimpleDateFormat("dd MMM, yyyy").format(new Date()), stored.get("dateTime"));
        // A lie at 20 costs 0.45, giving 19.55. A truth at 19.55 falls in the band below 20 and
        // adds 0.85, giving 20.40.
        assertEquals(19.55, score(), 1e-9);
        assertScoreShown("19.55");

        addLieOrTruth(false, "Told the truth about the car");
        Map<?, ?> truth = (Map<?, ?>) entries("TruthManager").values().iterator().next();
        assertEquals("Told the truth about the car", truth.get("description"));
        assertEquals(20.40, score(), 1e-9);
        assertScoreShown("20.40");
    }

    @Test
    public void giftIsCheckedStoredAndRaisesTheScore() {
        openProfile();
        Dialog dialog = menu("ADD GIFT");
        // Checks run in order: name first, then amount. Each failure shows only its own message.
        submit(dialog);
        assertEquals("Gift name cannot be empty.", AppDriver.alertMessage());
        type(dialog, R.id.edtGiftName, "Red roses");
        submit(dialog);
        assertEquals("Please enter the gift amount", AppDriver.alertMessage());

        type(dialog, R.id.edtGiftAmt, "50");
        type(dialog, R.id.edtSpecialNote, "Anniversary");
        // Cheap is the type picked before the ring moves. Dragging to 300 degrees moves the red
        // colour to VeryExpensive.
        assertTrue(picked(dialog, R.id.txtCheap));
        drag(dialog, 300);
        assertTrue(picked(dialog, R.id.txtVeryExpensive));
        assertFalse(picked(dialog, R.id.txtCheap));
        submit(dialog);
        Map.Entry<?, ?> gift = entries("GiftManager").entrySet().iterator().next();
        Map<?, ?> stored = (Map<?, ?>) gift.getValue();
        assertEquals("Red roses", stored.get("giftName"));
        // The amount is stored as the text that was typed, not as a number.
        assertEquals("50", stored.get("giftValue"));
        assertEquals("Anniversary", stored.get("giftNote"));
        assertEquals("VeryExpensive", stored.get("giftType"));
        assertEquals(gift.getKey(), stored.get("pushKey"));
        assertEquals("Successfully added. Check on gifts list.", ShadowToast.getTextOfLatestToast());
        // A gift at 20 adds 0.45, giving 20.45, whatever its type.
        assertEquals(20.45, score(), 1e-9);
        assertScoreShown("20.45");
    }

    @Test
    public void lieTruthAndGiftAmountsFollowTheScoreBands() {
        openProfile();
        // score, lie penalty, truth bonus, gift bonus
        double[][] bands = {
                {19.5, .5, .85, .8}, {20, .45, .85, .45}, {20.5, .45, .55, .45},
                {40, .33, .55, .3}, {40.5, .33, .45, .3}, {60, .22, .45, .2}, {60.5, .22, .35, .2},
                {80, .11, .35, .11}, {80.5, .11, .25, .11}, {90, .11, .25, .11}, {90.5, .11, .15, .11},
                {100, .11, .15, .11}, {100.5, 0, .15, 0}};
        for (double[] band : bands) {
            setScore(band[0]);
            addLieOrTruth(true, "lie");
            assertEquals("lie at " + band[0], band[0] - band[1], score(), 1e-9);
            setScore(band[0]);
            addLieOrTruth(false, "truth");
            assertEquals("truth at " + band[0], band[0] + band[2], score(), 1e-9);
            setScore(band[0]);
            addGift();
            assertEquals("gift at " + band[0], band[0] + band[3], score(), 1e-9);
        }

        // At a negative score the truth is refused with a toast and the score stays at −1.
        setScore(-1);
        addLieOrTruth(false, "truth");
        assertTrue(ShadowToast.showedToast("Unable to update score due to certain reasons."));
        assertEquals(-1, score(), 1e-9);
    }

    @Test
    public void liesAndTruthTabsListEntriesAndAddThroughPlus() {
        openProfile();
        tab("TRUTH");
        assertEquals("TRUTH LISTING", ((TextView) activity.findViewById(R.id.txtHeadingName)).getText().toString());
        assertEquals(View.VISIBLE, noItemTextVisibility());
        // The plus in the TRUTH listing opens the same dialog with the lie choice hidden. An empty
        // submit still shows the lie message.
        Dialog dialog = plus();
        assertEquals("TRUTH", ((TextView) dialog.findViewById(R.id.dialogAlertMsgTV)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.lieContainer).getVisibility());
        submit(dialog);
        assertEquals("Please enter the short description of Lie.", AppDriver.alertMessage());
        type(dialog, R.id.edtDescription, "Paid back the loan");
        submit(dialog);
        // 20 + 0.85 = 20.85. The listing row shows both the text and the partner's name.
        assertEquals(20.85, score(), 1e-9);
        assertEquals(View.GONE, noItemTextVisibility());
        assertNotNull(shown("Paid back the loan"));
        assertNotNull(shown("Sam"));

        dialog = plus();
        type(dialog, R.id.edtDescription, "Admitted the dent");
        submit(dialog);
        // At 20.85 the truth bonus is 0.55, giving 21.40.
        assertEquals(21.40, score(), 1e-9);
        assertNotNull(shown("Admitted the dent"));
        assertEquals(2, entries("TruthManager").size());

        AppDriver.back(activity);
        // The profile shows the score changed in the listing, and its tabs aren't duplicated on
        // return.
        assertScoreShown("21.40");
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.PartnerProfileCategoryTabsRv)).getAdapter().getItemCount());
        tab("LIES");
        assertEquals(View.VISIBLE, noItemTextVisibility());
        dialog = plus();
        assertEquals(View.GONE, dialog.findViewById(R.id.truthContainer).getVisibility());
        type(dialog, R.id.edtDescription, "Hid the bill");
        submit(dialog);
        // A lie at 21.40 costs 0.45, giving 20.95.
        assertEquals(20.95, score(), 1e-9);
        assertNotNull(shown("Hid the bill"));
        Map<?, ?> lie = (Map<?, ?>) entries("LieManager").values().iterator().next();
        assertEquals("Hid the bill", lie.get("description"));
    }

    @Test
    public void giftsTabListsGiftsAndLinksToASearch() {
        openProfile();
        tab("GIFTS");
        assertEquals(View.VISIBLE, noItemTextVisibility());
        Dialog dialog = plus();
        submit(dialog);
        assertEquals("Gift name cannot be empty.", AppDriver.alertMessage());
        type(dialog, R.id.edtGiftName, "Red roses");
        type(dialog, R.id.edtGiftAmt, "50");
        submit(dialog);
        assertEquals(20.45, score(), 1e-9);
        assertEquals(View.GONE, noItemTextVisibility());
        assertNotNull(shown("Amount: 50"));

        dialog = plus();
        type(dialog, R.id.edtGiftName, "Chocolates");
        type(dialog, R.id.edtGiftAmt, "20");
        submit(dialog);
        // 20.45 + 0.45 = 20.90.
        assertEquals(20.90, score(), 1e-9);
        assertNotNull(shown("Amount: 20"));
        assertEquals(2, entries("GiftManager").size());

        // The row is the grandparent of the gift's name view. Its "link to buy" starts a view
        // intent for a web search on the gift's name.
        View row = (View) shown("Red roses").getParent().getParent();
        AppDriver.click(row.findViewById(R.id.txtLinkToBuy));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.google.com/#q=Red+roses buy", intent.getDataString());
    }

    /** The TRUTH listing at a score of exactly 0 adds the lowest band's bonus, as the profile's dialog does. */
    @Test
    public void truthListingAtZeroAddsTheLowestBandsBonus() {
        openProfile();
        // The score is set to exactly 0 before the listing opens, so the listing's dialog reads 0.
        // 0 + 0.85 = 0.85.
        setScore(0);
        tab("TRUTH");
        Dialog dialog = plus();
        type(dialog, R.id.edtDescription, "Owned up");
        submit(dialog);
        assertEquals(0.85, score(), 1e-9);
    }

    /** The last gift removed elsewhere (another device): the open GIFTS listing empties. */
    @Test
    public void giftsTabEmptiesWhenTheLastGiftIsRemoved() {
        openProfile();
        tab("GIFTS");
        Dialog dialog = plus();
        type(dialog, R.id.edtGiftName, "Red roses");
        type(dialog, R.id.edtGiftAmt, "50");
        submit(dialog);
        assertNotNull(shown("Red roses"));
        // Removing the whole partner node leaves the listener with no children. The listing must
        // show its empty text and drop the row.
        FirebaseDatabase.getInstance().getReference("GiftManager").child(uid).child(partner).removeValue();
        AppDriver.idle();
        assertEquals(View.VISIBLE, noItemTextVisibility());
        assertEquals(null, shown("Red roses"));
    }

    /** GIFTS, LIES and TRUTH listings, left for the profile whose dialogs then change their data, are let go. */
    @Test
    public void listingsLeftBehindAreLetGo() {
        openProfile();
        // Weak references only, so the test itself keeps none of the left listings reachable.
        WeakReference<?>[] left = new WeakReference<?>[3];
        String[] tabs = {"GIFTS", "LIES", "TRUTH"};
        for (int i = 0; i < tabs.length; i++) {
            tab(tabs[i]);
            left[i] = new WeakReference<>(AppDriver.topFragment(activity));
            AppDriver.back(activity);
        }
        // These dialogs write to the nodes the left listings were showing, while those listings
        // are no longer on screen.
        addGift();
        addLieOrTruth(true, "lie");
        addLieOrTruth(false, "truth");
        assertEquals(1, entries("GiftManager").size());
        // Several collections with idle passes between them give pending callbacks time to run and
        // cleared references time to show.
        for (int i = 0; i < 5; i++) {
            System.gc();
            AppDriver.idle();
        }
        for (int i = 0; i < tabs.length; i++) {
            // Each reference must be cleared. A listener still holding a left listing keeps it
            // alive and fails here.
            assertEquals(tabs[i], null, left[i].get());
        }
    }
}
