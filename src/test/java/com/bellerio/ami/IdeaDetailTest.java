/*
 * Drives the dashboard through Robolectric to check the idea detail screen against the Firebase
 * data it reads and writes. Each test starts from a freshly launched DashboardActivity and the
 * signed-in uid. It seeds ideas and partners, moves between screens by tapping visible text, and
 * reads the views of the top fragment. Writes made by the screen are checked by reading database
 * paths back, such as Favourite, Comments and TrialCounter under the Date category. Glide and
 * picture lookups finish on their own threads, so helpers alternate real sleeps with
 * AppDriver.idle until a picture appears or a fixed time passes.
 */
package com.bellerio.ami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bellerio.ami.activities.DashboardActivity;
import com.bellerio.ami.fragments.IdeaDetailNewFragment;
import com.bellerio.ami.fragments.IdeasListFragement;
import com.bellerio.ami.fragments.UserPartnerProfile;
import com.bellerio.ami.models.Comments;
import com.bellerio.ami.models.IdeaInfo;
import com.bellerio.ami.models.PartnerInfo;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** An idea's detail screen opened from its list, a partner's suggestions and Home's timeline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class IdeaDetailTest {

    /**
     * Set anew before each test by openApp; every helper finds the top fragment and the header
     * through this activity.
     */
    private DashboardActivity activity;
    /**
     * Signed-in user id; favourite marks and trial records are keyed by it, so assertions build
     * their paths with it.
     */
    private String uid;

    @Before
    public void openApp() {
        activity = AppDriver.launch();
        uid = FirebaseAuth.getInstance().getUid();
    }

    /**
     * Stores an idea under Ideas/Date with a tried count of 4 and the push key copied into the
     * record, then idles so list listeners see it before a test navigates. Returns the push key
     * that later paths use.
     */
    private String addIdea(String title, Date created) {
        DatabaseReference idea = FirebaseDatabase.getInstance().getReference("Ideas").child("Date").push();
        IdeaInfo info = new IdeaInfo(uid, title, "Pack a basket", "B", "2", idea.getKey(), "4",
                "me@ami.local", "Ami user", "0", "0", "Date", "[]");
        // Detail views derive their date line from this day-month-year, 12-hour string, so passing
        // a back-dated Date yields YESTERDAY or a plain date.
        info.setTimestamp(new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a").format(created));
        idea.setValue(info);
        AppDriver.idle();
        return idea.getKey();
    }

    /** A partner as Add Partner stores one: its picture in storage, its record under userPartner. */
    private String addPartner(String nickName) {
        String key = AppDriver.newPartnerKey();
        PartnerInfo info = new PartnerInfo();
        info.setUserId(key);
        info.setPatnerNickName(nickName);
        // The image URL is the storage reference's string form; trial records later copy it as
        // partnerImage.
        info.setUserPatnerImageUrl(FirebaseStorage.getInstance().getReference().child("userPatnerPicture/" + key).toString());
        // A 4 by 4 bitmap is enough to give the partner a picture that Glide can load.
        AppDriver.addPartner(info, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        return key;
    }

    private Fragment top() {
        return AppDriver.topFragment(activity);
    }

    private String text(int id) {
        return AppDriver.textOf(top().getView(), id);
    }

    private boolean headerShown() {
        return activity.findViewById(R.id.headerLayout).getVisibility() == View.VISIBLE;
    }

    private void openFromList(String title) {
        // Navigates to the list only when it is not already on top, so a test can come back with
        // back and open a second idea.
        if (!(top() instanceof IdeasListFragement)) {
            AppDriver.tapText(activity.getWindow().getDecorView(), "Date Ideas");
        }
        AppDriver.tapText(top().getView(), title);
        assertTrue(top() instanceof IdeaDetailNewFragment);
    }

    /**
     * Builds the part of the date line after the day word. For example, the fifth of March gives
     * MARCH,5: month names come from the default locale and the day has no leading zero.
     */
    private static String monthAndDay(Calendar day) {
        return new DateFormatSymbols().getMonths()[day.get(Calendar.MONTH)].toUpperCase() + "," + day.get(Calendar.DAY_OF_MONTH);
    }

    /** Waits for the partner picture that Glide loads on its own threads. */
    private static void assertPictureShown(ImageView image) throws InterruptedException {
        // Polls at most 50 times, about five seconds of real time; a plain drawable or null means
        // Glide has not delivered yet.
        for (int i = 0; i < 50 && !(image.getDrawable() instanceof GlideDrawable); i++) {
            Thread.sleep(100);
            AppDriver.idle();
        }
        assertTrue(image.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void ideaFromItsListShowsItselfKeepsFavouritesAndComments() {
        String key = addIdea("Picnic", new Date());
        openFromList("Picnic");
        View detail = top().getView();

        // Fields echo the record from addIdea; the success percent is the tried count 4 with " %"
        // appended.
        assertEquals("Picnic", text(R.id.breakupDetailTitle));
        assertEquals("Pack a basket", text(R.id.breakupDetailDescription));
        assertEquals("2", text(R.id.breakupDetailDaysRequired));
        assertEquals("Ami user", text(R.id.breakupDetailIdeaByNameofUser));
        assertEquals("4", text(R.id.breakupDetailTriedCountValue));
        assertEquals("4 %", text(R.id.breakupDetailSuccessPercent));
        // An idea created now reads TODAY, then a space and a comma, then monthAndDay.
        assertEquals("TODAY ," + monthAndDay(Calendar.getInstance()), text(R.id.txtDate));
        assertEquals("0 Favourites", text(R.id.breakupDetailFavCount));

        // With no partner stored, trying stops at an alert instead of the partner picker;
        // dismissing it keeps later dialog checks apart from it.
        AppDriver.tapText(detail, "I TRIED THIS");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("No Partner added! Please add your partner.", AppDriver.alertMessage());
        alert.dismiss();

        ImageView heart = detail.findViewById(R.id.heartImage);
        // The first tap records 1 under this user, raises the count and fills the heart. The
        // second removes the mark, and since no other user marked the idea, its whole Favourite
        // node is gone.
        AppDriver.click(detail.findViewById(R.id.imageAddToFavourate));
        assertEquals("1 Favourites", text(R.id.breakupDetailFavCount));
        assertEquals(1L, AppDriver.read("Favourite/Date/" + key + "/" + uid));
        assertEquals(R.drawable.selected_heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
        AppDriver.click(detail.findViewById(R.id.imageAddToFavourate));
        assertEquals("0 Favourites", text(R.id.breakupDetailFavCount));
        assertNull(AppDriver.read("Favourite/Date/" + key));
        assertEquals(R.drawable.unselected_heart, shadowOf(heart.getDrawable()).getCreatedFromResId());

        EditText comment = detail.findViewById(R.id.edtComment);
        // Two sends give two stored comments, and the field is empty after sending.
        comment.setText("Loved it");
        AppDriver.click(detail.findViewById(R.id.commentSendButton));
        comment.setText("Again");
        AppDriver.click(detail.findViewById(R.id.commentSendButton));
        assertEquals("", comment.getText().toString());
        Map<?, ?> stored = (Map<?, ?>) AppDriver.read("Comments/Date/" + key);
        assertEquals(2, stored.size());
        // Either stored comment carries the user's name and a time stamped today, in the
        // default-locale "MMM dd, yyyy " form.
        Map<?, ?> first = (Map<?, ?>) stored.values().iterator().next();
        assertEquals("Ami user", first.get("username"));
        assertTrue(((String) first.get("currentDateTimeString")).startsWith(new SimpleDateFormat("MMM dd, yyyy ").format(new Date())));
        // Child 0 of the comments list holds the comment sent last, so the list shows the newest
        // first. Its shown date uses English month names and no space after the comma.
        View newest = ((ViewGroup) detail.findViewById(R.id.breakupDetailCommentsRV)).getChildAt(0);
        assertNotNull(AppDriver.findText(newest, "Again"));
        assertNotNull(AppDriver.findText(newest, new SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH).format(new Date())));

        // The back icon returns to the list with Home's header still hidden.
        AppDriver.click(detail.findViewById(R.id.imgBackIcon));
        assertTrue(top() instanceof IdeasListFragement);
        assertFalse(headerShown());
    }

    @Test
    public void dateLineNamesYesterdayOrJustTheDate() {
        Calendar day = Calendar.getInstance();
        // One day back gives YESTERDAY followed by the date.
        day.add(Calendar.DAY_OF_MONTH, -1);
        addIdea("Picnic", day.getTime());
        openFromList("Picnic");
        assertEquals("YESTERDAY ," + monthAndDay(day), text(R.id.txtDate));
        // Back to the list, so openFromList taps the next title without going through Home.
        AppDriver.back(activity);

        // Nine more days back, ten in all, drops the day word and leaves only monthAndDay.
        day.add(Calendar.DAY_OF_MONTH, -9);
        addIdea("Skating", day.getTime());
        openFromList("Skating");
        assertEquals(monthAndDay(day), text(R.id.txtDate));
    }

    @Test
    public void triedFromListStoresEachPickedPartnerAndCountsEveryUsersTrials() throws Exception {
        String key = addIdea("Picnic", new Date());
        String sam = addPartner("Sam");
        String alex = addPartner("Alex");
        // A trial by another user under its own uid counts toward the total, but not toward this
        // user's record.
        FirebaseDatabase.getInstance().getReference("TrialCounter/Date/" + key + "/someone-else/their-partner")
                .setValue("their trial");
        openFromList("Picnic");

        AppDriver.tapText(top().getView(), "I TRIED THIS");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Both partners are picked in the dialog before DONE, which closes it.
        AppDriver.tapText(dialog, "Sam");
        AppDriver.tapText(dialog, "Alex");
        AppDriver.tapText(dialog, "DONE");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // One child per picked partner, keyed by the partner key, holds its nickname and the
        // picture URL that addPartner stored.
        Map<?, ?> tried = (Map<?, ?>) AppDriver.read("TrialCounter/Date/" + key + "/" + uid);
        assertEquals(2, tried.size());
        assertEquals("Alex", ((Map<?, ?>) tried.get(alex)).get("partnerName"));
        Map<?, ?> withSam = (Map<?, ?>) tried.get(sam);
        assertEquals("Sam", withSam.get("partnerName"));
        assertEquals("gs://ami.local/userPatnerPicture/" + sam, withSam.get("partnerImage"));

        // both partners side by side within the strip's width, without a swipe
        ViewGroup strip = top().getView().findViewById(R.id.partnerListContainerRv);
        assertEquals(2, strip.getChildCount());
        // The second child's right edge lies within the strip's width, so at the configured 411dp
        // width both partners fit without scrolling.
        assertTrue(strip.getChildAt(1).getRight() <= strip.getWidth());
        assertNotNull(AppDriver.findText(strip, "Sam"));
        assertNotNull(AppDriver.findText(strip, "Alex"));
        assertPictureShown((ImageView) strip.findViewById(R.id.partnerProfilePic));
        // The total is this user's 2 trials plus the other user's 1, giving 3. It replaces the
        // stored tryCount of 4 and drives the shown count and percent.
        assertEquals("3 tried this", text(R.id.breakupDetailTriedCount));
        assertEquals("3", text(R.id.breakupDetailTriedCountValue));
        assertEquals("3 %", text(R.id.breakupDetailSuccessPercent));
        assertEquals("3", AppDriver.read("Ideas/Date/" + key + "/tryCount"));
    }

    @Test
    public void triedFromPartnerSuggestionsStoresForThatPartnerAndBackKeepsEachScreensHeader() throws Exception {
        String key = addIdea("Picnic", new Date());
        String sam = addPartner("Sam");

        // Home lists the partner under the upper-cased nickname; tapping it opens that partner's
        // profile, where the idea is listed.
        AppDriver.tapText(activity.getWindow().getDecorView(), "SAM");
        assertTrue(top() instanceof UserPartnerProfile);
        AppDriver.tapText(top().getView(), "Picnic");
        assertTrue(top() instanceof IdeaDetailNewFragment);
        // Remembered to prove that trying from here opens no picker: the trial goes straight to
        // the partner whose profile was open.
        Dialog before = ShadowDialog.getLatestDialog();
        AppDriver.tapText(top().getView(), "I TRIED THIS");
        assertTrue(ShadowDialog.getLatestDialog() == before);
        Map<?, ?> withSam = (Map<?, ?>) AppDriver.read("TrialCounter/Date/" + key + "/" + uid + "/" + sam);
        assertEquals("Sam", withSam.get("partnerName"));
        assertEquals("gs://ami.local/userPatnerPicture/" + sam, withSam.get("partnerImage"));
        assertNotNull(AppDriver.findText(top().getView().findViewById(R.id.partnerListContainerRv), "Sam"));
        // Only this one trial exists, so the count reads 1.
        assertEquals("1 tried this", text(R.id.breakupDetailTriedCount));

        // Each back restores the previous screen's header state: hidden on the profile, shown on
        // Home.
        AppDriver.back(activity);
        assertTrue(top() instanceof UserPartnerProfile);
        assertFalse(headerShown());

        AppDriver.back(activity);
        assertTrue(headerShown());
        // Opening the same idea from Home's own list hides the header; its back icon then empties
        // the back stack and shows the header again.
        AppDriver.tapText(activity.findViewById(R.id.fragementIdeasContainerRv), "Picnic");
        assertTrue(top() instanceof IdeaDetailNewFragment);
        assertFalse(headerShown());
        AppDriver.click(top().getView().findViewById(R.id.imgBackIcon));
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(headerShown());
    }

    /** Binds the holder to the items at these positions in turn, before any picture lookup answers (as a quick scroll can), then lets lookups and loads finish. */
    @SuppressWarnings("unchecked")
    private static void bindInTurn(RecyclerView list, RecyclerView.ViewHolder holder, int... positions) throws InterruptedException {
        // Binding several positions one after another means each earlier bind's picture lookup is
        // still pending when the next bind starts, so a late answer for an earlier item could land
        // on this holder.
        for (int position : positions) {
            list.getAdapter().bindViewHolder(holder, position);
        }
        // Twenty rounds of 100 ms let pending lookups and Glide loads answer before the assertions
        // run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            AppDriver.idle();
        }
    }

    private static RecyclerView.ViewHolder rowOf(RecyclerView list, String text) {
        // Returns the holder whose item view contains the view showing the text.
        return list.findContainingViewHolder(AppDriver.findText(list, text));
    }

    @Test
    public void aRowReboundForAnotherItemShowsOnlyThatItemsTextAndPicture() throws Exception {
        String key = addIdea("Picnic", new Date());
        String sam = addPartner("Sam");
        // Unlike addPartner, no bitmap is passed for this partner.
        PartnerInfo alex = new PartnerInfo();
        alex.setUserId(AppDriver.newPartnerKey());
        alex.setPatnerNickName("Alex");
        alex.setUserPatnerImageUrl("gs://ami.local/userPatnerPicture/" + alex.getUserId());
        AppDriver.addPartner(alex, null);
        // Kim's comment points its profile picture at Sam's stored picture, so a row bound to it
        // does get a picture.
        Comments kim = new Comments();
        kim.setUsername("Kim");
        kim.setComment("Hi");
        kim.setCurrentDateTimeString("Jan 05, 2027 10:00:00");
        kim.setUserProfilePic("gs://ami.local/userPatnerPicture/" + sam);
        FirebaseDatabase.getInstance().getReference("Comments/Date/" + key).push().setValue(kim);
        openFromList("Picnic");

        // my empty comment, without a picture, above Kim's: its row once showed Kim's, then Kim's and mine in turn
        AppDriver.click(top().getView().findViewById(R.id.commentSendButton));
        RecyclerView comments = top().getView().findViewById(R.id.breakupDetailCommentsRV);
        // Position 0 holds the new empty comment, since the list shows the newest first.
        RecyclerView.ViewHolder mine = comments.findViewHolderForAdapterPosition(0);
        // Bound to Kim's comment at position 1, the row shows Kim's picture. Bound to 1 and back
        // to 0, it must end with this user's name, empty text and no drawable, whenever Kim's
        // lookup answers.
        bindInTurn(comments, mine, 1);
        assertPictureShown((ImageView) mine.itemView.findViewById(R.id.userImage));
        bindInTurn(comments, mine, 1, 0);
        assertEquals("Ami user", AppDriver.textOf(mine.itemView, R.id.commentListItemNameTV));
        assertEquals("", AppDriver.textOf(mine.itemView, R.id.commentListItemCommentMsgTV));
        assertNull(((ImageView) mine.itemView.findViewById(R.id.userImage)).getDrawable());

        // Alex's picture lookup never answers; his rows, bound to Sam's and back, take no picture of Sam
        AppDriver.tapText(top().getView(), "I TRIED THIS");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView choices = dialog.findViewById(R.id.partnerListRecyclerview);
        // Waiting for Sam's picture shows that lookups do answer here, so the missing picture
        // checked on Alex's row later means something.
        assertPictureShown((ImageView) rowOf(choices, "Sam").itemView.findViewById(R.id.partnerProfilePic));
        RecyclerView.ViewHolder row = rowOf(choices, "Alex");
        // Alex's holder is bound to Sam's position and then back to its own.
        bindInTurn(choices, row, rowOf(choices, "Sam").getAdapterPosition(), row.getAdapterPosition());
        assertFalse(((ImageView) row.itemView.findViewById(R.id.partnerProfilePic)).getDrawable() instanceof GlideDrawable);
        AppDriver.tapText(dialog, "Sam");
        AppDriver.tapText(dialog, "Alex");
        AppDriver.tapText(dialog, "DONE");

        // The same reuse check runs on the detail screen's partner strip once both partners are
        // picked.
        RecyclerView strip = top().getView().findViewById(R.id.partnerListContainerRv);
        row = rowOf(strip, "Alex");
        bindInTurn(strip, row, rowOf(strip, "Sam").getAdapterPosition(), row.getAdapterPosition());
        assertFalse(((ImageView) row.itemView.findViewById(R.id.partnerProfilePic)).getDrawable() instanceof GlideDrawable);
    }
}
