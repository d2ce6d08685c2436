/*
 * Launches the dashboard under Robolectric and checks Home's category grid, first-run tips,
 * partner header and grid, idea timeline and events calendar. Most tests first write partners,
 * events and ideas straight to the Firebase database under the same paths and models the app's own
 * screens use, and only then launch, so Home loads them on its first display. A second
 * AppDriver.launch within a test shows what outlives a start, such as the category order and the
 * tips being shown once. Calendar cells are found by walking the view tree, and dot colours are
 * read by reflection, because neither is reachable through public API.
 */
package com.bellerio.ami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellerio.ami.activities.DashboardActivity;
import com.bellerio.ami.fragments.AddPartnerFragement;
import com.bellerio.ami.fragments.HomeFrag;
import com.bellerio.ami.fragments.IdeaDetailNewFragment;
import com.bellerio.ami.fragments.IdeasListFragement;
import com.bellerio.ami.fragments.UserPartnerProfile;
import com.bellerio.ami.models.EventInfo;
import com.bellerio.ami.models.IdeaInfo;
import com.bellerio.ami.models.IdeasListDTO;
import com.bellerio.ami.models.PartnerInfo;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

/** The home screen with its idea categories, partners, idea timeline, events calendar and first-run tips. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeTest {

    /**
     * Home's first-start category order. The drag test derives its expected order from a copy of
     * this list.
     */
    private static final List<String> DEFAULT_ORDER = Arrays.asList("Proposal Ideas", "Breakup Ideas", "Date Ideas",
            "Surprise Ideas", "Happy Relationship Ideas", "Fight Resolver Ideas", "Message Manager", "Other");

    @Test
    public void firstStartShowsCategoriesTipsAndAddPartner() {
        DashboardActivity activity = AppDriver.launch();
        HomeFrag home = home(activity);

        assertEquals(DEFAULT_ORDER, categories(home));
        View first = home.fragementHomeRv.getChildAt(0);
        assertEquals("True love never dies", AppDriver.textOf(first, R.id.homeListItemTextSubHeading));
        // The card's icon is checked through the shadow's source resource id, because drawables
        // cannot be compared by value.
        assertEquals(R.drawable.ic_proposal, shadowOf(((ImageView) first.findViewById(R.id.imgCategory)).getDrawable())
                .getCreatedFromResId());
        View window = activity.getWindow().getDecorView();
        // Each tip text sits two levels below a GuideView, which tells a shown tip apart from the
        // same text elsewhere.
        assertTrue(AppDriver.findText(window, "Extra Feature").getParent().getParent() instanceof GuideView);
        assertTrue(AppDriver.findText(window, "General Information").getParent().getParent() instanceof GuideView);
        assertEquals(View.VISIBLE, home.linearAddPartner.getVisibility());
        assertEquals(View.GONE, home.linearPartnerList.getVisibility());
        assertEquals(0, home.fragementIdeasContainerRv.getAdapter().getItemCount());

        // Child 2 is "Date Ideas" in the default order, matching the argument checked below.
        AppDriver.click(home.fragementHomeRv.getChildAt(2));
        Fragment ideas = AppDriver.topFragment(activity);
        assertTrue(ideas instanceof IdeasListFragement);
        assertEquals("Date Ideas", ideas.getArguments().getString("ideaName"));
        AppDriver.back(activity);

        // Home is fetched again after back, so the lookup runs on the fragment now on top.
        AppDriver.click(home(activity).imgAddPartner);
        assertTrue(AppDriver.topFragment(activity) instanceof AddPartnerFragement);
        assertEquals("HomeFrag", AppDriver.topFragment(activity).getArguments().getString("callFrom"));

        // A second launch shows no tip, so in this setup the tips appear only on the first start.
        assertNull(AppDriver.findText(AppDriver.launch().getWindow().getDecorView(), "Extra Feature"));
    }

    @Test
    public void dragMovesACategoryAndTheNextStartKeepsTheOrder() {
        DashboardActivity activity = AppDriver.launch();
        RecyclerView grid = home(activity).fragementHomeRv;
        View proposal = grid.getChildAt(0);

        // The finger moves straight down by two item heights plus a quarter. Proposal then lands
        // at index 4 in the expected list.
        drag(grid, proposal, 0, 2 * proposal.getHeight() + proposal.getHeight() / 4);

        List<String> moved = new ArrayList<>(DEFAULT_ORDER);
        moved.add(4, moved.remove(0));
        assertEquals(moved, categories(home(activity)));
        // A tap on the moved card must still open Proposal Ideas, which shows the click follows
        // the new position.
        AppDriver.tapText(grid, "Proposal Ideas");
        assertEquals("Proposal Ideas", AppDriver.topFragment(activity).getArguments().getString("ideaName"));

        // A fresh launch reads the same order, so the drag result persists.
        assertEquals(moved, categories(home(AppDriver.launch())));
    }

    @Test
    public void onePartnerFillsTheHeaderAndTheCalendarShowsItsEvents() throws Exception {
        String anna = addPartner("anna", Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888));
        Calendar eventDay = Calendar.getInstance();
        // Day 15 of this month is used, or day 14 when today is the 15th. The event day is then
        // never today, which lets the today check below expect no dot.
        eventDay.set(Calendar.DAY_OF_MONTH, eventDay.get(Calendar.DAY_OF_MONTH) == 15 ? 14 : 15);
        addEvent(anna, eventDay, "Dinner");
        addEvent(anna, eventDay, "Movie");
        for (int i = 0; i < 7; i++) {
            addIdea("Date", "Picnic " + i);
        }
        addIdea("Surprize", "Flowers");

        DashboardActivity activity = AppDriver.launch();
        HomeFrag home = home(activity);
        assertEquals(View.GONE, home.linearAddPartner.getVisibility());
        assertEquals("ANNA", home.txtPartnerName.getText().toString());
        // The picture loads asynchronously, so the loop polls up to 50 times at 100 ms, about five
        // seconds, idling the looper each time.
        for (int i = 0; i < 50 && !(home.imgPartnerPic.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(100);
            AppDriver.idle();
        }
        // Width 7 matches the stored 7x5 bitmap, which shows this is the partner's own picture and
        // not a placeholder.
        assertEquals(7, ((BitmapDrawable) home.imgPartnerPic.getDrawable()).getBitmap().getWidth());

        // Seven Date ideas give six on the timeline, the one Surprize idea one.
        RecyclerView timeline = home.fragementIdeasContainerRv;
        assertEquals(7, timeline.getAdapter().getItemCount());
        assertNotNull(AppDriver.findText(timeline, "Flowers"));
        // Item 3 can belong to either category, so the expected category is chosen from the item's
        // own title.
        View item = timeline.getChildAt(3);
        String title = AppDriver.textOf(item, R.id.ideaName);
        AppDriver.click(item.findViewById(R.id.ideaTimelineItem));
        Fragment detail = AppDriver.topFragment(activity);
        assertTrue(detail instanceof IdeaDetailNewFragment);
        assertEquals(title.startsWith("Picnic") ? "Date" : "Surprize", detail.getArguments().getString("ideaName"));
        assertEquals(title, ((IdeasListDTO) detail.getArguments().getSerializable("Ideas")).getIdea());
        AppDriver.back(activity);
        home = home(activity);

        TextView day = findDay(home.eventCalendarView, CalendarDay.from(eventDay));
        assertEquals(ContextCompat.getColor(activity, R.color.primaryColor), dotColor(day));
        // Today has no event, so dotColor returns 0.
        assertEquals(0, dotColor(findDay(home.eventCalendarView, CalendarDay.today())));
        assertEquals("[Dinner, Movie]", dayDialogTitles(home, eventDay).toString());

        AppDriver.click(home.imgPartnerPic);
        assertTrue(AppDriver.topFragment(activity) instanceof UserPartnerProfile);
        assertEquals(anna, AppDriver.topFragment(activity).getArguments().getString("userPartnerId"));
    }

    @Test
    public void threePartnersShowTheFirstInTheHeaderAndTheOthersInTheGrid() throws Exception {
        String anna = addPartner("anna", null);
        String bea = addPartner("bea", null);
        String cleo = addPartner("cleo", null);
        Calendar eventDay = Calendar.getInstance();
        // cleo's event is on the 1st and anna's on the 15th, so each day's dialog holds the events
        // of exactly one partner.
        eventDay.set(Calendar.DAY_OF_MONTH, 1);
        addEvent(cleo, eventDay, "Concert");
        Calendar annasDay = Calendar.getInstance();
        annasDay.set(Calendar.DAY_OF_MONTH, 15);
        addEvent(anna, annasDay, "Dinner");
        addEvent(anna, annasDay, "Movie");

        DashboardActivity activity = AppDriver.launch();
        HomeFrag home = home(activity);
        assertEquals("ANNA", home.txtPartnerName.getText().toString());
        // The test expects a toast beginning "Error : " when partners are stored without pictures.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
        RecyclerView partners = home.fragmentHomePartnerList;
        // The header partner is left out of the grid, so the three partners give two rows, in the
        // order they were added.
        assertEquals(2, partners.getChildCount());
        assertEquals("bea", AppDriver.textOf(partners.getChildAt(0), R.id.patnerNickName));
        assertEquals("cleo", AppDriver.textOf(partners.getChildAt(1), R.id.patnerNickName));
        assertEquals(ContextCompat.getColor(activity, R.color.primaryColor),
                dotColor(findDay(home.eventCalendarView, CalendarDay.from(eventDay))));
        // a day of the header partner lists its events, one of another partner lists that one's
        assertEquals("[Dinner, Movie]", dayDialogTitles(home, annasDay).toString());
        assertEquals("[Concert]", dayDialogTitles(home, eventDay).toString());

        // The picture on one row and the nick name on the other both open that partner's profile.
        AppDriver.click(partners.getChildAt(1).findViewById(R.id.patnerProfilePic));
        assertEquals(cleo, AppDriver.topFragment(activity).getArguments().getString("userPartnerId"));
        AppDriver.back(activity);
        AppDriver.click(home(activity).fragmentHomePartnerList.getChildAt(0).findViewById(R.id.patnerNickName));
        assertEquals(bea, AppDriver.topFragment(activity).getArguments().getString("userPartnerId"));
        AppDriver.back(activity);
        AppDriver.click(home(activity).txtPartnerName);
        assertEquals(anna, AppDriver.topFragment(activity).getArguments().getString("userPartnerId"));
    }

    /** Taps the day on Home's calendar; the titles its event dialog lists, and closes the dialog. */
    private static List<String> dayDialogTitles(HomeFrag home, Calendar day) throws Exception {
        // Throws NullPointerException if the day is not in the month the calendar shows.
        AppDriver.click(findDay(home.eventCalendarView, CalendarDay.from(day)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView events = (RecyclerView) dialog.findViewById(R.id.eventList);
        List<String> titles = new ArrayList<>();
        // getChildCount counts only attached rows, so only the titles of rows on screen are
        // collected. That is enough for the two or three events used here.
        for (int i = 0; i < events.getChildCount(); i++) {
            titles.add(AppDriver.textOf(events.getChildAt(i), R.id.eventListItemTitle));
        }
        AppDriver.click(dialog.findViewById(R.id.btnOk));
        assertFalse(dialog.isShowing());
        return titles;
    }

    /** As Add Partner saves one: a pushed key, the picture at userPatnerPicture/key, a starting score. */
    private static String addPartner(String nickName, Bitmap picture) {
        // The returned key is how tests address the partner later, both in events and in profile
        // arguments.
        String key = AppDriver.newPartnerKey();
        AppDriver.addPartner(new PartnerInfo(key, nickName, "5550100", "01-01-1990", "Female", "", nickName, 1, 3), picture);
        return key;
    }

    /** As the events calendar saves one: Events/uid/partner/"MMMM yyyy"/"dd MMMM yyyy"/key. */
    private static void addEvent(String partnerKey, Calendar day, String title) {
        // Locale.ENGLISH keeps English month names in the keys whatever the default locale is.
        String date = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(day.getTime());
        DatabaseReference events = FirebaseDatabase.getInstance().getReference("Events");
        String key = events.push().getKey();
        // For "15 March 2027", splitting at the first space gives the month node "March 2027", and
        // the full date is the day node beneath it.
        events.child(FirebaseAuth.getInstance().getUid()).child(partnerKey).child(date.split(" ", 2)[1]).child(date).child(key)
                .setValue(new EventInfo(title, title + " with friends", date, "07:30 PM", key, ""));
    }

    /** As Add Idea saves one under its category node. */
    private static void addIdea(String category, String title) {
        // push runs before setValue, so the new key can be stored inside the idea itself.
        DatabaseReference idea = FirebaseDatabase.getInstance().getReference("Ideas").child(category).push();
        idea.setValue(new IdeaInfo(FirebaseAuth.getInstance().getUid(), title, title + " in the park", "Anytime", "1",
                idea.getKey(), "0", "me@ami.local", "Ami user", "0", "0", category, "[]"));
    }

    private static HomeFrag home(DashboardActivity activity) {
        return (HomeFrag) AppDriver.topFragment(activity);
    }

    private static List<String> categories(HomeFrag home) {
        List<String> names = new ArrayList<>();
        RecyclerView grid = home.fragementHomeRv;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Rows are read by adapter position, not by child order, so a row moved by the drag is
            // listed where the adapter now puts it. This assumes every position below the child
            // count is laid out; otherwise findViewHolderForAdapterPosition returns null.
            names.add(AppDriver.textOf(grid.findViewHolderForAdapterPosition(i).itemView, R.id.homeListItemTextHeading));
        }
        return names;
    }

    /** A long press on the item, then a finger move by (dx, dy) in small steps, then the lift. */
    private static void drag(RecyclerView grid, View item, int dx, int dy) {
        long down = SystemClock.uptimeMillis();
        // The touch starts at the item's centre, in the grid's coordinates.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The clock advances past the long-press timeout before the first move, so the long press
        // begins the drag instead of a scroll.
        shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        for (int i = 1; i <= 20; i++) {
            // Each step covers a twentieth of the offset in int arithmetic, which truncates. With
            // dy = 450, step 1 is 22. The final lift uses the exact offset.
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 20, y + dy * i / 20, 0));
            AppDriver.idle();
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        AppDriver.idle();
    }

    /** The shown month's cell for that day (the calendar's DayView class is not public). */
    private static TextView findDay(View root, CalendarDay day) throws Exception {
        // The day cell class is not public, so it is matched by simple name and read through
        // reflection. isShown also checks the cell's ancestors, not only the cell.
        if (root.getClass().getSimpleName().equals("DayView")) {
            Method date = root.getClass().getMethod("getDate");
            date.setAccessible(true);
            return root.isShown() && day.equals(date.invoke(root)) ? (TextView) root : null;
        }
        TextView found = null;
        // The condition stops the search at the first match, and at any leaf view.
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = findDay(((ViewGroup) root).getChildAt(i), day);
        }
        return found;
    }

    /** The colour of the event dot under a day, 0 when there is none. */
    private static int dotColor(TextView day) throws Exception {
        // Text without spans yields an empty array, so a plain day gives 0.
        DotSpan[] dots = day.getText() instanceof Spanned ? ((Spanned) day.getText()).getSpans(0, day.length(), DotSpan.class) : new DotSpan[0];
        // color is a private field of DotSpan. The lookup happens even when there are no dots, so
        // a missing field throws. Only the first dot is read.
        Field color = DotSpan.class.getDeclaredField("color");
        color.setAccessible(true);
        return dots.length == 0 ? 0 : color.getInt(dots[0]);
    }

    @Test
    public void aPartnerAddedAfterTheAppWasLeftAndOpenedAgainShowsOnHome() {
        // the app is opened, left with back and closed by the system, then opened again
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.bellerio.ami", DashboardActivity.class.getName());
        // A launcher intent and setup() run create, start and resume as a real launch would. back,
        // pause, stop and destroy then end that instance before the next launch.
        ActivityController<DashboardActivity> first = Robolectric.buildActivity(DashboardActivity.class, launcher).setup();
        AppDriver.idle();
        AppDriver.back(first.get());
        first.pause().stop().destroy();
        DashboardActivity activity = AppDriver.launch();

        // The partner is written only after Home is up, so the header can show it only by reacting
        // to the database change.
        addPartner("anna", null);
        assertEquals("ANNA", home(activity).txtPartnerName.getText().toString());
        assertEquals(View.GONE, home(activity).linearAddPartner.getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPartnerRowReboundForAnotherTakesNoLatePictureOfThatOne() throws Exception {
        addPartner("anna", null);
        addPartner("bea", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        addPartner("cleo", null);
        // Each partner gets a row in the grid, while no picture is stored for anna or cleo.
        RecyclerView partners = home(AppDriver.launch()).fragmentHomePartnerList;
        ImageView beasPicture = partners.getChildAt(0).findViewById(R.id.patnerProfilePic);
        RecyclerView.ViewHolder cleo = partners.getChildViewHolder(partners.getChildAt(1));
        ImageView cleosPicture = cleo.itemView.findViewById(R.id.patnerProfilePic);

        // cleo's lookup never answers: bound to bea and back before bea's answers, her row keeps its placeholder
        partners.getAdapter().bindViewHolder(cleo, 0);
        partners.getAdapter().bindViewHolder(cleo, 1);
        // The loop idles at least 20 times, about two seconds, and up to 70, until bea's own row
        // shows a GlideDrawable. This gives any late picture time to land.
        for (int i = 0; i < 70 && (i < 20 || !(beasPicture.getDrawable() instanceof GlideDrawable)); i++) {
            Thread.sleep(100);
            AppDriver.idle();
        }
        assertTrue(beasPicture.getDrawable() instanceof GlideDrawable);
        // The row shows cleo again, and its picture must not be the GlideDrawable that was loaded
        // for bea.
        assertEquals("cleo", AppDriver.textOf(cleo.itemView, R.id.patnerNickName));
        assertFalse(cleosPicture.getDrawable() instanceof GlideDrawable);
    }
}
