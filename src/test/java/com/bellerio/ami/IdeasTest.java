/*
 * Checks the Date Ideas category screen opened from Home: the idea list, its collections and
 * suggestion pager, the favourite heart, and the Add Idea form. All of these are backed by
 * Firebase paths under Ideas, Favourite and IdeasSubCollections. Tests seed ideas with push before
 * launching, so the list sees them on its first load. They then act through the fragments' public
 * view fields and AppDriver taps. openDateIdeas must run before top or row can be used, because
 * both read the activity it sets.
 */
package com.bellerio.ami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.bellerio.ami.activities.DashboardActivity;
import com.bellerio.ami.fragments.AddIdeasFragment;
import com.bellerio.ami.fragments.IdeaDetailNewFragment;
import com.bellerio.ami.fragments.IdeaSubCollectionFragment;
import com.bellerio.ami.fragments.IdeasListFragement;
import com.bellerio.ami.models.IdeaInfo;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A category's ideas, its collections, favourites and Add Idea, from Home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class IdeasTest {

    /**
     * Set only by openDateIdeas, and null until a test calls it.
     */
    private DashboardActivity activity;

    private Fragment top() {
        return AppDriver.topFragment(activity);
    }

    private IdeasListFragement openDateIdeas() {
        activity = AppDriver.launch();
        AppDriver.tapText(activity.findViewById(R.id.fragementHomeRv), "Date Ideas");
        return (IdeasListFragement) top();
    }

    /**
     * Taps send and returns the message of the alert it raised; each validation step is read this
     * way.
     */
    private static String submit(AddIdeasFragment add) {
        AppDriver.click(add.txtSendIdea);
        return AppDriver.alertMessage();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // helper only reads rows on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int picture(View row, int id) {
        // Returns the drawable resource the image was created from, so tests can compare it with
        // R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String push(String applicableOn, String tryCount, int daysAgo) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Ideas").child("Date").push();
        // Titles are "Idea " plus daysAgo, so rows can be told apart by age.
        IdeaInfo idea = new IdeaInfo("someone", "Idea " + daysAgo, "Detail", applicableOn, "1", ref.getKey(),
                tryCount, "a@b.c", "A B", "0", "0", "Date", "");
        idea.setTimestamp(new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a")
                .format(new Date(System.currentTimeMillis() - daysAgo * 86400000L)));
        ref.setValue(idea);
        return ref.getKey();
    }

    @Test
    public void ideaAddedThroughTheFormShowsInTheListAndInItsCollection() {
        IdeasListFragement list = openDateIdeas();
        assertEquals("Date Ideas", list.txtHeadingName.getText().toString());
        // A fresh category shows 4 collections, 4 suggestion pages, and the no-records text
        // because Ideas/Date is empty.
        assertEquals(4, list.collectionRecycleview.getAdapter().getItemCount());
        assertNotNull(AppDriver.findText(list.collectionRecycleview, "Cozy Nights"));
        assertEquals(4, list.viewpagerSuggestion.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.ideaListNoRecordsTxt.getVisibility());

        AppDriver.click(list.fabAddIdea);
        AddIdeasFragment add = (AddIdeasFragment) top();
        add.edtShortCodeTitle.setText("Picnic");
        add.edtIdeaDescription.setText("Go to the park");
        // The 14 characters of the description leave 136.
        assertEquals("136 Remaining Characters left", add.txtRemainingCharacter.getText().toString());
        add.numberOfDaysRequiredEdt.setText("2");
        // Only the male button is pressed, and the idea is stored below with applicableOn Both.
        AppDriver.click(add.maleButton);
        Spinner spinner = add.getView().findViewById(R.id.collection_recycler_view);
        SpinnerAdapter collections = spinner.getAdapter();
        // Spinner rows are checkbox views built with getDropDownView; only the one named Romantic
        // gets ticked.
        for (int i = 0; i < collections.getCount(); i++) {
            View option = collections.getDropDownView(i, null, spinner);
            if (AppDriver.textOf(option, R.id.tvName).equals("Romantic")) {
                AppDriver.click(option.findViewById(R.id.chkSelected));
            }
        }
        // A complete form submits, shows a toast and clears its three text fields.
        AppDriver.click(add.txtSendIdea);
        assertEquals("Date Ideas submitted!", ShadowToast.getTextOfLatestToast());
        assertEquals("", add.edtShortCodeTitle.getText().toString() + add.edtIdeaDescription.getText()
                + add.numberOfDaysRequiredEdt.getText());

        Map<?, ?> ideas = (Map<?, ?>) AppDriver.read("Ideas/Date");
        assertEquals(1, ideas.size());
        // Exactly one idea exists, so its push key is the only key.
        String key = (String) ideas.keySet().iterator().next();
        Map<?, ?> idea = (Map<?, ?>) ideas.get(key);
        assertEquals("Picnic", idea.get("idea"));
        assertEquals("Both", idea.get("applicableOn"));
        assertEquals("Ami user", idea.get("userFullName"));
        assertEquals("me@ami.local", idea.get("userEmailId"));
        // Picked collections are stored as a comma-terminated list, and the idea is copied only
        // under the collection that was picked.
        assertEquals("Romantic,", idea.get("subIdeaModules"));
        assertEquals("Go to the park", ((Map<?, ?>) AppDriver.read("IdeasSubCollections/Date/Romantic/" + key)).get("ideaDetail"));
        assertNull(AppDriver.read("IdeasSubCollections/Date/Adventure"));

        AppDriver.back(activity);
        list = (IdeasListFragement) top();
        assertEquals(View.GONE, list.ideaListNoRecordsTxt.getVisibility());
        View shown = row(list.fragementIdeasContainerRv, 0);
        assertEquals("Picnic", AppDriver.textOf(shown, R.id.ideaName));
        // An idea made now reads TODAY in the list too; no one has tried it, hence 0 and 0%.
        assertTrue(AppDriver.textOf(shown, R.id.datePost).startsWith("TODAY ,"));
        assertEquals("0 tried with 0% success", AppDriver.textOf(shown, R.id.likeCountTv));

        AppDriver.click(AppDriver.findText(list.collectionRecycleview, "Romantic"));
        IdeaSubCollectionFragment sub = (IdeaSubCollectionFragment) top();
        assertEquals("Romantic", sub.txtHeadingName.getText().toString());
        View filed = row(sub.ideaSubCollectionDetailRV, 0);
        assertEquals("Picnic", AppDriver.textOf(filed, R.id.ideaName));
        AppDriver.click(filed.findViewById(R.id.breakUpIdeaCard));
        assertTrue(top() instanceof IdeaDetailNewFragment);

        // Two back presses leave the detail screen and then the collection; idle lets the list
        // settle before it is read.
        activity.onBackPressed();
        activity.onBackPressed();
        AppDriver.idle();
        list = (IdeasListFragement) top();
        // The first suggestion page opens a collection screen of its own, which holds no ideas
        // here.
        AppDriver.click(list.viewpagerSuggestion.getChildAt(0).findViewById(R.id.suggestedImageItem));
        sub = (IdeaSubCollectionFragment) top();
        assertEquals(View.VISIBLE, sub.ideaListNoRecordsTxt.getVisibility());
    }

    @Test
    public void heartMarksAndUnmarksTheIdeaForThisUser() {
        String key = push("Male", "0", 0);
        IdeasListFragement list = openDateIdeas();
        String mark = "Favourite/Date/" + key + "/" + FirebaseAuth.getInstance().getUid();

        // Marking writes 1 under this user and unmarking deletes it; the heart resource and the
        // count follow each write.
        AppDriver.click(row(list.fragementIdeasContainerRv, 0).findViewById(R.id.imageAddToFavourate));
        assertEquals(1L, AppDriver.read(mark));
        View shown = row(list.fragementIdeasContainerRv, 0);
        assertEquals(R.drawable.selected_heart, picture(shown, R.id.imgHeartIcon));
        assertEquals("1", AppDriver.textOf(shown, R.id.favouriteCount));

        AppDriver.click(shown.findViewById(R.id.imageAddToFavourate));
        assertNull(AppDriver.read(mark));
        shown = row(list.fragementIdeasContainerRv, 0);
        assertEquals(R.drawable.unselected_heart, picture(shown, R.id.imgHeartIcon));
        assertEquals("0", AppDriver.textOf(shown, R.id.favouriteCount));
    }

    @Test
    public void listRowsShowAgeGenderTriesAndFavouritesNewestFirst() {
        // Pushed in the order 5, 1, 0 days ago; the rows come out as Idea 0, Idea 1, Idea 5.
        push("Female", "0", 5);
        String liked = push("Both", "3", 1);
        push("Male", "0", 0);
        // Two users mark the middle idea, one of them this user, so it shows 2 with a filled
        // heart.
        FirebaseDatabase.getInstance().getReference("Favourite/Date/" + liked + "/someone").setValue(1);
        FirebaseDatabase.getInstance().getReference("Favourite/Date/" + liked + "/" + FirebaseAuth.getInstance().getUid()).setValue(1);
        IdeasListFragement list = openDateIdeas();
        RecyclerView rows = list.fragementIdeasContainerRv;

        assertEquals("Idea 0", AppDriver.textOf(row(rows, 0), R.id.ideaName));
        // Male maps to ic_boy, Both to ic_girlboy and Female to ic_girl.
        assertEquals(R.drawable.ic_boy, picture(row(rows, 0), R.id.NotifyGenderPic));
        assertEquals(R.drawable.unselected_heart, picture(row(rows, 0), R.id.imgHeartIcon));

        View yesterday = row(rows, 1);
        assertEquals("YESTERDAY", AppDriver.textOf(yesterday, R.id.datePost));
        assertEquals(R.drawable.ic_girlboy, picture(yesterday, R.id.NotifyGenderPic));
        // A tryCount of 3 reads "3 tried with 3% success".
        assertEquals("3 tried with 3% success", AppDriver.textOf(yesterday, R.id.likeCountTv));
        assertEquals(R.drawable.selected_heart, picture(yesterday, R.id.imgHeartIcon));
        assertEquals("2", AppDriver.textOf(yesterday, R.id.favouriteCount));

        // Five days back reads " 5 Days" with a leading space, while a single day reads YESTERDAY.
        assertEquals(" 5 Days", AppDriver.textOf(row(rows, 2), R.id.datePost));
        assertEquals(R.drawable.ic_girl, picture(row(rows, 2), R.id.NotifyGenderPic));
    }

    @Test
    public void addIdeaChecksFieldsInOrderAndButtonsSetApplicableOn() {
        AppDriver.click(openDateIdeas().fabAddIdea);
        AddIdeasFragment add = (AddIdeasFragment) top();
        // Each submit stops at the first empty field in form order, and nothing is written until
        // all of them pass.
        assertEquals("Please enter short title of idea.", submit(add));
        add.edtShortCodeTitle.setText("Walk");
        assertEquals("Please enter description of idea.", submit(add));
        add.edtIdeaDescription.setText("By the river");
        assertEquals("Please enter days required to accomplish.", submit(add));
        add.numberOfDaysRequiredEdt.setText("1");
        assertEquals("Select option for applicable on.", submit(add));
        assertNull(AppDriver.read("Ideas/Date"));

        // The applicable-on text follows this tap sequence as asserted; the final state, Girls
        // only, is stored as Female.
        AppDriver.click(add.maleButton);
        assertEquals("Both girls and boys", add.txtApplicableOn.getText().toString());
        AppDriver.click(add.femaleButton);
        assertEquals("Boys only", add.txtApplicableOn.getText().toString());
        AppDriver.click(add.maleButton);
        assertEquals("Both girls and boys", add.txtApplicableOn.getText().toString());
        AppDriver.click(add.femaleButton);
        assertEquals("Girls only", add.txtApplicableOn.getText().toString());

        AppDriver.click(add.txtSendIdea);
        Map<?, ?> ideas = (Map<?, ?>) AppDriver.read("Ideas/Date");
        assertEquals("Female", ((Map<?, ?>) ideas.values().iterator().next()).get("applicableOn"));
        // With no collection ticked, nothing is filed under IdeasSubCollections.
        assertNull(AppDriver.read("IdeasSubCollections"));
    }

    /** Whether the pager turns a page within ms of real time: its timer runs on the wall clock. */
    private static boolean turns(ViewPager pager, long ms) throws InterruptedException {
        // Records the page, then polls every 100 ms until it changes or the deadline passes; idle
        // lets the pager's scheduled turn run on the main looper.
        int page = pager.getCurrentItem();
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end && pager.getCurrentItem() == page; ) {
            Thread.sleep(100);
            AppDriver.idle();
        }
        return pager.getCurrentItem() != page;
    }

    @Test
    public void screensLeftBehindStopTheirPagerAndFollowNoMoreFavourites() throws InterruptedException {
        String key = push("Male", "0", 0);
        // Copies the idea's stored record under the Romantic collection, so the collection screen
        // has a row.
        FirebaseDatabase.getInstance().getReference("IdeasSubCollections/Date/Romantic/" + key).setValue(AppDriver.read("Ideas/Date/" + key));
        IdeasListFragement list = openDateIdeas();
        ViewPager leftPager = list.viewpagerSuggestion;

        AppDriver.click(AppDriver.findText(list.collectionRecycleview, "Romantic"));
        IdeaSubCollectionFragment sub = (IdeaSubCollectionFragment) top();
        // While the collection screen covers the list, the list's pager must stay still for 4
        // seconds.
        assertFalse(turns(leftPager, 4000));
        // Kept so a later check can show that the collection's adapter was not replaced.
        RecyclerView.Adapter<?> subRows = sub.ideaSubCollectionDetailRV.getAdapter();
        AppDriver.click(row(sub.ideaSubCollectionDetailRV, 0).findViewById(R.id.breakUpIdeaCard));
        IdeaDetailNewFragment detail = (IdeaDetailNewFragment) top();
        assertEquals("0 Favourites", detail.breakupDetailFavCount.getText().toString());

        AppDriver.back(activity);
        AppDriver.back(activity);
        list = (IdeasListFragement) top();
        // Back on the list, its pager turns again within 4 seconds.
        assertTrue(turns(list.viewpagerSuggestion, 4000));
        AppDriver.click(row(list.fragementIdeasContainerRv, 0).findViewById(R.id.imageAddToFavourate));
        assertEquals("1", AppDriver.textOf(row(list.fragementIdeasContainerRv, 0), R.id.favouriteCount));
        // Favouriting from the list leaves the detail screen behind at 0, and the collection keeps
        // the same adapter object.
        assertEquals("0 Favourites", detail.breakupDetailFavCount.getText().toString());
        assertTrue(sub.ideaSubCollectionDetailRV.getAdapter() == subRows);
    }

    @Test
    public void collectionsChangingAfterAddIdeaAndTheListAreLeftDoNotCrash() {
        AppDriver.click(openDateIdeas().fabAddIdea);
        // Two backs leave Add Idea and then the list, returning to Home.
        AppDriver.back(activity);
        AppDriver.back(activity);
        // Renaming a collection after those screens are gone must not disturb them, and reopening
        // the list shows the new name.
        FirebaseDatabase.getInstance().getReference("IdeaCollections/Romantic/collectionName").setValue("Romance");
        AppDriver.idle();

        AppDriver.tapText(activity.findViewById(R.id.fragementHomeRv), "Date Ideas");
        assertNotNull(AppDriver.findText(((IdeasListFragement) top()).collectionRecycleview, "Romance"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRowReboundForAnIdeaWithoutFavouritesShowsNone() {
        String liked = push("Both", "0", 1);
        push("Male", "0", 0);
        FirebaseDatabase.getInstance().getReference("Favourite/Date/" + liked + "/someone").setValue(1);
        RecyclerView rows = openDateIdeas().fragementIdeasContainerRv;
        // Position 1 is the day-old idea, which has one favourite.
        RecyclerView.ViewHolder likedRow = rows.findViewHolderForAdapterPosition(1);
        assertEquals("1", AppDriver.textOf(likedRow.itemView, R.id.favouriteCount));

        // the liked idea's row, rebound for the newest idea as rows are when the list rebinds
        rows.getAdapter().bindViewHolder(likedRow, 0);
        assertEquals("Idea 0", AppDriver.textOf(likedRow.itemView, R.id.ideaName));
        // The count comes from the newly bound idea, not from the one bound before.
        assertEquals("0", AppDriver.textOf(likedRow.itemView, R.id.favouriteCount));
    }
}
