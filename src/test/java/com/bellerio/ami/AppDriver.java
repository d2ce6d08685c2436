/*
 * Shared steps for the Robolectric tests. Every action ends with idle(), which drains the paused
 * main looper, so database callbacks, task listeners and fragment transactions have run before a
 * test looks at the result. Reads use a single-value listener that the same idle delivers. Seeding
 * writes a partner in the layout the Add Partner screen uses, so a test can start from a stored
 * partner without filling in the form.
 */
package com.bellerio.ami;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellerio.ami.activities.DashboardActivity;
import com.bellerio.ami.models.ConjuctionScoreDTO;
import com.bellerio.ami.models.PartnerInfo;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.TimeUnit;

/** Test helper: opens the app as the launcher does, finds and taps views by what they show, reads and seeds the database. */
public final class AppDriver {

    private AppDriver() {
    }

    public static DashboardActivity launch() {
        // The app's package and the activity's class name, together with MAIN and LAUNCHER, make
        // the same intent the launcher sends.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.bellerio.ami", DashboardActivity.class.getName());
        // setup() takes the activity through create, start, post-create and resume and makes it
        // visible. idle then runs what those steps posted.
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class, launch).setup().get();
        idle();
        return activity;
    }

    /** Runs what is posted to the main looper (database callbacks, task listeners), a little time included. */
    public static void idle() {
        // idleFor moves the looper clock forward one second and runs every task due by then. The
        // plain idle after it runs anything those tasks posted for now.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void back(DashboardActivity activity) {
        activity.onBackPressed();
        idle();
    }

    /** The screen shown in the activity's main container. */
    public static Fragment topFragment(DashboardActivity activity) {
        // Only the fragment in homeActivityMainContainer counts. The result is null while that
        // container is empty.
        return activity.getSupportFragmentManager().findFragmentById(R.id.homeActivityMainContainer);
    }

    /** The first view under root whose text is text, or null. */
    public static TextView findText(View root, String text) {
        // contentEquals compares with any CharSequence, so styled text still matches by its
        // characters. The search is depth first, and the first match in child order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the nearest clickable view around the text. */
    public static void tapText(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text, view);
        // The text view itself may have no listener, so the walk climbs through parents until one
        // handles clicks.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The text of the TextView with that id under root. */
    public static String textOf(View root, int id) {
        // The id must belong to a TextView under root, or the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the latest alert (as Utils.alertDialog shows one). */
    public static String alertMessage() {
        // android.R.id.message is the message view of the framework's alert layout. The latest
        // dialog is read, so call this right after the step that raised the alert.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The database node at path, read once. */
    public static DataSnapshot readSnapshot(String path) {
        // A one-element array lets the anonymous listener hand out its snapshot, because the
        // locals it captures must be effectively final.
        final DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The listener fires on the main looper, so idle must run before the array is read. If the
        // read is cancelled or never answered, the result is null.
        idle();
        return result[0];
    }

    /** The value at path, read once: a String, Long, Map and so on, or null. */
    public static Object read(String path) {
        return readSnapshot(path).getValue();
    }

    /** A new key under userPartner/uid, as Add Partner takes one. */
    public static String newPartnerKey() {
        // push() creates a new unique key on the client without writing anything.
        return FirebaseDatabase.getInstance().getReference("userPartner").child(FirebaseAuth.getInstance().getUid()).push().getKey();
    }

    /**
     * Stores a partner (its key in userId) as Add Partner does: the picture, if any, at userPatnerPicture/key, the
     * record at userPartner/uid/key and a starting conjuctionScore of 20.
     */
    public static void addPartner(PartnerInfo partner, Bitmap picture) {
        String uid = FirebaseAuth.getInstance().getUid();
        String key = partner.getUserId();
        if (picture != null) {
            // putFile uploads from a URI, so the bitmap is first written as a PNG to a cache file
            // named after the key.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), key + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // The upload task is not kept. Only the idle at the end lets its posted work run.
            FirebaseStorage.getInstance().getReference().child("userPatnerPicture/" + key).putFile(Uri.fromFile(file));
        }
        FirebaseDatabase.getInstance().getReference("userPartner").child(uid).child(key).setValue(partner);
        FirebaseDatabase.getInstance().getReference("conjuctionScore").child(uid).child(key)
                .setValue(new ConjuctionScoreDTO(key, 20.0));
        idle();
    }
}
