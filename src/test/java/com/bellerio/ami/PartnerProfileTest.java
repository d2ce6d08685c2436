/*
 * Drives the partner profile screen end to end under Robolectric with native graphics. Each test
 * starts from one stored partner with a green 8×8 picture, launches the dashboard once, taps the
 * partner's name on Home and then works the profile's header, score ring, category tabs, idea
 * grid, suggestions and question cards. Server changes such as a new score, new ideas or new tab
 * colours go through the Firebase database, and `AppDriver.idle()` lets the screen's listeners
 * react before the next assertion. `activity` is shared by all helpers and is set by the first
 * `openProfile()` call.
 */
package com.bellerio.ami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bellerio.ami.activities.DashboardActivity;
import com.bellerio.ami.circularseekbar.CircularSliderRange;
import com.bellerio.ami.fragments.EventCalendarFragment;
import com.bellerio.ami.fragments.GiftListingFragment;
import com.bellerio.ami.fragments.HomeFrag;
import com.bellerio.ami.fragments.IdeaDetailNewFragment;
import com.bellerio.ami.fragments.IdeasListFragement;
import com.bellerio.ami.fragments.ListingFragment;
import com.bellerio.ami.fragments.UserPartnerProfile;
import com.bellerio.ami.models.ConjuctionScoreDTO;
import com.bellerio.ami.models.HomeGrid;
import com.bellerio.ami.models.IdeaInfo;
import com.bellerio.ami.models.PartnerInfo;
import com.bellerio.ami.util.AppSharedPreference;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The partner profile, opened from Home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class PartnerProfileTest {

    /**
     * Fill colour of the stored partner picture, so the header image can be told apart from a
     * placeholder by one sampled pixel.
     */
    private static final int GREEN = 0xFF00AA00;
    private String uid;
    private String key;
    private DashboardActivity activity;

    /** One partner as Add Partner stores it: record, picture and the starting score of 20. */
    @Before
    public void addPartner() {
        // The signed-in user's id. It is the second segment of every per-partner path the tests
        // read or write.
        uid = FirebaseAuth.getInstance().getUid();
        // A fresh partner key for each test, so the score, answers and ideas of one test never
        // show up in another.
        key = AppDriver.newPartnerKey();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(GREEN);
        AppDriver.addPartner(new PartnerInfo(key, "Sunny", "5550100", "01-01-1990", "Female",
                "gs://partner-app.example/userPatnerPicture/" + key, "Sunny Day", 1, 3), bitmap);
    }

    /**
     * Overwrites the score node that the profile listens to; callers run `AppDriver.idle()` before
     * reading the screen.
     */
    private void setScore(double score) {
        ConjuctionScoreDTO dto = new ConjuctionScoreDTO();
        dto.setConjuctionScore(score);
        db("conjuctionScore/" + uid + "/" + key).setValue(dto);
    }

    private static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    private Fragment shown() {
        return AppDriver.topFragment(activity);
    }

    /**
     * Launches the dashboard only on the first call, so reopening after `back` keeps the same
     * activity and its server listeners. It first checks that Home shows the partner's name in
     * upper case, then taps it.
     */
    private UserPartnerProfile openProfile() {
        if (activity == null) {
            activity = AppDriver.launch();
        }
        HomeFrag home = (HomeFrag) shown();
        assertEquals("SUNNY", home.txtPartnerName.getText().toString());
        AppDriver.click(home.txtPartnerName);
        return (UserPartnerProfile) shown();
    }

    /**
     * Reads only the rows the RecyclerView has attached, so rows scrolled out of view are left out
     * of the list.
     */
    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(AppDriver.textOf(list.getChildAt(i), textId));
        }
        return texts;
    }

    /**
     * Finds the view with that id inside the card at the stack's top position. It throws if that
     * card isn't laid out.
     */
    private static View topCard(UserPartnerProfile profile, int id) {
        CardStackLayoutManager manager = (CardStackLayoutManager) profile.questionCardStack.getLayoutManager();
        return manager.findViewByPosition(manager.getTopPosition()).findViewById(id);
    }

    private static String topQuestion(UserPartnerProfile profile) {
        return ((TextView) topCard(profile, R.id.questionDescriptionTV)).getText().toString();
    }

    /** A finger's tap at (x, y) of the window. */
    private void touch(int x, int y) {
        // The down and the up share one point and come 50 ms apart. They are sent to the decor
        // view, so the tap reaches whatever lies on top at that point, overlays included.
        long t = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle();
    }

    /**
     * A drag from the stack's centre in five steps of one eighth of its width, 10 ms apart. On a
     * 400 px wide stack it goes from x = 200 to x = −50, so the last step, the up, ends past the
     * left edge.
     */
    private static void handSwipeLeft(View stack) {
        long t = SystemClock.uptimeMillis();
        float y = stack.getHeight() / 2f, x = stack.getWidth() / 2f;
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i < 5 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
                    x - i * stack.getWidth() / 8f, y, 0));
        }
        AppDriver.idle();
    }

    @Test
    public void headerScoreAndBackToHome() throws Exception {
        UserPartnerProfile profile = openProfile();
        assertEquals("SUNNY", UserPartnerProfile.txtHeadingName.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.headerLayout).getVisibility());
        // The picture loads asynchronously. The loop waits at most 50 × 20 ms, then the drawable
        // is checked whatever its state.
        for (int i = 0; i < 50 && UserPartnerProfile.imagePartnerProfile.getDrawable() == null; i++) {
            Thread.sleep(20);
            AppDriver.idle();
        }
        // the picture stored for this partner, not the placeholder
        Bitmap shot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Drawable picture = UserPartnerProfile.imagePartnerProfile.getDrawable();
        // Drawing into a 4×4 bitmap and sampling its centre checks the colour without depending on
        // the ImageView's size or scaling.
        picture.setBounds(0, 0, 4, 4);
        picture.draw(new Canvas(shot));
        assertEquals(GREEN, shot.getPixel(2, 2));
        assertEquals("CURRENT STATUS\nINITIAL\nScore: 20.00", UserPartnerProfile.txtCurrentStatus.getText().toString());
        assertEquals("TARGET STATUS\nFRIENDSHIP", UserPartnerProfile.txtTargetStatus.getText().toString());
        // At the starting score of 20 the ring's start thumb sits about 342 degrees clockwise from
        // three o'clock, allowing 1 degree either way.
        assertEquals(342, ringAngle(profile), 1);

        // Back must both return to Home and restore the dashboard header that the profile hid.
        AppDriver.click(profile.backButton);
        assertTrue(shown() instanceof HomeFrag);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.headerLayout).getVisibility());
    }

    /**
     * Angle of the start thumb around the ring's centre, clockwise from three o'clock because
     * screen y grows downward. For example, a thumb straight below the centre gives atan2(+, 0) =
     * 90. Adding 360 and taking the remainder maps atan2's (−180, 180] into [0, 360).
     */
    private static double ringAngle(UserPartnerProfile profile) {
        CircularSliderRange ring = profile.circularProgressBarScore;
        double angle = Math.toDegrees(Math.atan2(ring.getmThumbStartY() - ring.getHeight() / 2.0,
                ring.getmThumbStartX() - ring.getWidth() / 2.0));
        return (angle + 360) % 360;
    }

    @Test
    public void categoryTabsOpenTheirScreensForThisPartner() {
        UserPartnerProfile profile = openProfile();
        // Only the attached rows are read, so all five tabs must fit on the test screen.
        assertEquals("[LIES, TRUTH, GIFTS, EVENTS, CALL LOG]",
                texts(profile.PartnerProfileCategoryTabsRv, R.id.categoryTitleTv).toString());
        // LIES and TRUTH open the same listing screen, told apart only by its `callFrom` argument.
        // GIFTS and EVENTS use their own screens, each with its own name for the partner key
        // argument.
        for (String tab : new String[]{"LIES", "TRUTH"}) {
            Fragment listing = openTab(tab);
            assertTrue(listing instanceof ListingFragment);
            assertEquals(key, listing.getArguments().getString("partnerId"));
            assertEquals(tab + " LISTING", listing.getArguments().getString("callFrom"));
        }
        Fragment gifts = openTab("GIFTS");
        assertTrue(gifts instanceof GiftListingFragment);
        assertEquals(key, gifts.getArguments().getString("partnerKey"));
        Fragment events = openTab("EVENTS");
        assertTrue(events instanceof EventCalendarFragment);
        assertEquals(key, events.getArguments().getString("userPartnerId"));
    }

    /** Taps the profile's tab, returns the screen it opens and goes back to the profile. */
    private Fragment openTab(String title) {
        // Looks the list up again on every call, because after `back` the profile shown may be a
        // new instance.
        RecyclerView tabs = ((UserPartnerProfile) shown()).PartnerProfileCategoryTabsRv;
        // Tapping the title text itself may not reach the click listener, so the tap goes to the
        // row that holds it.
        AppDriver.click(tabs.findContainingItemView(AppDriver.findText(tabs, title)));
        Fragment screen = shown();
        // Returns to the profile before the next tab is opened. The returned fragment has already
        // been left, so only its arguments are checked.
        AppDriver.back(activity);
        return screen;
    }

    @Test
    public void quickQuestionsStoreAnswersAndAreNotAskedAgain() {
        UserPartnerProfile profile = openProfile();
        String answers = "Question&Answer/" + uid + "/" + key;
        // cards leave the stack with their last offset: Yes to the right, No to the left
        final List<Float> flown = new ArrayList<>();
        // A card that was thrown keeps its last horizontal offset when the stack detaches it. Only
        // the sign is kept: +1 for right, −1 for left. Cards detached at rest add nothing.
        profile.questionCardStack.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (view.getTranslationX() != 0) {
                    flown.add(Math.signum(view.getTranslationX()));
                }
            }
        });
        assertEquals("Does your partner like surprises?", topQuestion(profile));
        // a finger on YES, which lies within the collapsed "+" menu's area
        View yes = topCard(profile, R.id.btnYesTv);
        // The Yes button's centre lies inside the bounds of the collapsed floating menu. A tap
        // there that records Yes shows the collapsed menu doesn't take the touch.
        View menuView = activity.findViewById(R.id.addButton);
        int[] at = new int[2];
        menuView.getLocationInWindow(at);
        Rect menu = new Rect(at[0], at[1], at[0] + menuView.getWidth(), at[1] + menuView.getHeight());
        yes.getLocationInWindow(at);
        int x = at[0] + yes.getWidth() / 2, y = at[1] + yes.getHeight() / 2;
        assertTrue(menu.contains(x, y));
        // Home's two first-run tips still lie over the window: a tap each takes them away
        touch(0, 0);
        touch(0, 0);
        assertEquals(null, AppDriver.findText(activity.getWindow().getDecorView(), "General Information"));
        touch(x, y);
        assertEquals("Yes", AppDriver.readSnapshot(answers + "/question1/answer").getValue());
        assertEquals("Does your partner enjoy cooking together?", topQuestion(profile));
        AppDriver.click(topCard(profile, R.id.btnNoTv));
        assertEquals("No", AppDriver.readSnapshot(answers + "/question2/answer").getValue());
        // Yes flew right and No flew left, in the order answered.
        assertEquals("[1.0, -1.0]", flown.toString());

        // a hand swipe to the left answers No for that one card only
        handSwipeLeft(profile.questionCardStack);
        assertEquals("No", AppDriver.readSnapshot(answers + "/question3/answer").getValue());
        // One swipe records exactly one answer. Question 4 must still be unanswered and on top.
        assertFalse(AppDriver.readSnapshot(answers).hasChild("question4"));
        assertEquals("Does your partner like travelling?", topQuestion(profile));

        // Leaving and reopening must resume at the first unanswered card, not at question 1.
        AppDriver.back(activity);
        profile = openProfile();
        assertEquals("Does your partner like travelling?", topQuestion(profile));
        AppDriver.click(topCard(profile, R.id.btnYesTv));
        // After the fourth answer the card area stays visible. It hides only after the fifth and
        // last, when five answers are stored.
        assertEquals(View.VISIBLE, profile.cardRelative.getVisibility());
        AppDriver.click(topCard(profile, R.id.btnNoTv));
        assertEquals(View.GONE, profile.cardRelative.getVisibility());
        assertEquals(5, AppDriver.readSnapshot(answers).getChildrenCount());
    }

    @Test
    public void suggestionsFollowTheScoreAndOpenTheIdea() {
        // Two ideas in different modules. At the starting score of 20 only the Date idea is
        // suggested, and 45 brings in the Proposal one.
        addIdea("Date", "Picnic in the park");
        addIdea("Proposal", "Ring in a cake");
        UserPartnerProfile profile = openProfile();
        assertEquals("[Picnic in the park]", texts(profile.fragementIdeasContainerRv, R.id.ideaName).toString());
        // 31 to 60 picks Surprize, Date, Proposal and HappyRelation
        setScore(45.0);
        AppDriver.idle();
        assertTrue(texts(profile.fragementIdeasContainerRv, R.id.ideaName).contains("Ring in a cake"));
        // start INITIAL, target FRIENDSHIP: three levels of 120 degrees; 45 points (72 degrees) is the second
        assertEquals("UPDATED STATUS\nCRUSH\nScore: 45.00", UserPartnerProfile.txtCurrentStatus.getText().toString());
        assertEquals(72, ringAngle(profile), 1);

        AppDriver.click(profile.fragementIdeasContainerRv.getChildAt(0).findViewById(R.id.ideaTimelineItem));
        // The idea detail may be added without replacing the top fragment that `shown()` reads, so
        // the last fragment in the manager's list is checked instead.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        Fragment top = fragments.get(fragments.size() - 1);
        assertTrue(top instanceof IdeaDetailNewFragment);
        assertEquals(key, top.getArguments().getString("partnerKey"));
    }

    private void addIdea(String module, String title) {
        // `push()` makes the key first, so the idea can store its own key as one of its fields.
        DatabaseReference ref = db("Ideas/" + module).push();
        ref.setValue(new IdeaInfo(uid, title, "Details", "Any day", "1", ref.getKey(), "0", "me@ami.local", "Ami user", "0", "0", module, "[]"));
    }

    @Test
    public void ideaGridKeepsThisPartnersOrderAndOpensTheCategory() {
        // A custom grid order saved under this partner's key before the profile opens. The names
        // match the default labels, so only the order proves the saved list was used.
        List<HomeGrid> order = new ArrayList<>();
        String[] names = {"Other", "Date Ideas", "Proposal Ideas", "Breakup Ideas", "Surprise Ideas",
                "Happy Relationship Ideas", "Fight Resolver Ideas", "Message Manager"};
        for (int i = 0; i < names.length; i++) {
            order.add(new HomeGrid(names[i], R.drawable.ic_other, false, i, "line"));
        }
        new AppSharedPreference().saveCategory(RuntimeEnvironment.getApplication(), order, key);
        UserPartnerProfile profile = openProfile();
        assertEquals(Arrays.asList(names), texts(profile.fragmentHomeRv, R.id.homeListItemTextHeading));
        // Row 1 is "Date Ideas", and the screen it opens gets that name as its `ideaName`
        // argument.
        AppDriver.click(profile.fragmentHomeRv.getChildAt(1));
        assertTrue(shown() instanceof IdeasListFragement);
        assertEquals("Date Ideas", shown().getArguments().getString("ideaName"));
    }

    /** Start INITIAL, target BREAK-UP (one level below): the profile shows the score like any other partner's. */
    @Test
    public void breakUpTargetBelowTheStartShowsTheScore() {
        // Stores a second record under the same key, differing only in its last argument 0. The
        // target status then reads BREAK-UP while the score stays the starting 20.
        AppDriver.addPartner(new PartnerInfo(key, "Sunny", "5550100", "01-01-1990", "Female",
                "gs://partner-app.example/userPatnerPicture/" + key, "Sunny Day", 1, 0), null);
        openProfile();
        assertEquals("CURRENT STATUS\nINITIAL\nScore: 20.00", UserPartnerProfile.txtCurrentStatus.getText().toString());
        assertEquals("TARGET STATUS\nBREAK-UP", UserPartnerProfile.txtTargetStatus.getText().toString());
    }

    /** Back from a tab, then the tabs change on the server: the question cards are loaded once. */
    @Test
    public void tabsChangingAfterComingBackLoadTheCardsOnce() {
        UserPartnerProfile profile = openProfile();
        // The round trip to a tab and back happens before the server change, which is the order
        // being tested.
        openTab("TRUTH");
        // Any change under the tabs node sets off the profile's tabs listener again. Both adapters
        // must still hold five items, not ten.
        db("userPartnerProfileCategoryTabs/tab1/color").setValue("#C62828");
        AppDriver.idle();
        assertEquals(5, profile.questionCardStack.getAdapter().getItemCount());
        assertEquals(5, profile.PartnerProfileCategoryTabsRv.getAdapter().getItemCount());
    }

    /** Yes on the first card, a tab and back: hand swipes answer the cards on top, to the last. */
    @Test
    public void handSwipesAfterComingBackAnswerTheTopCard() {
        UserPartnerProfile profile = openProfile();
        String answers = "Question&Answer/" + uid + "/" + key;
        // Question 1 is answered by button before leaving, so question 2 must be on top on return.
        AppDriver.click(topCard(profile, R.id.btnYesTv));
        openTab("TRUTH");
        assertEquals("Does your partner enjoy cooking together?", topQuestion(profile));
        handSwipeLeft(profile.questionCardStack);
        assertEquals("No", AppDriver.readSnapshot(answers + "/question2/answer").getValue());
        assertFalse(AppDriver.readSnapshot(answers).hasChild("question3"));
        // Three more swipes answer questions 3 to 5. That gives five answers in all, and the card
        // area is hidden once none are left.
        for (int i = 0; i < 3; i++) {
            handSwipeLeft(profile.questionCardStack);
        }
        assertEquals(5, AppDriver.readSnapshot(answers).getChildrenCount());
        assertEquals(View.GONE, profile.cardRelative.getVisibility());
    }
}
