/*
 * Drives the add and edit partner flows through the real DashboardActivity under Robolectric. The
 * tests tap views, answer the date picker, gallery and contacts picks the way the system would,
 * and drag the status ring with touch events. After each submit, they read the database and the
 * stored picture back through AppDriver, compare them with what was entered, and then check what
 * Home and the profile show. Native graphics mode gives real bitmaps, so picture bytes and pixel
 * colours can be compared. Every test starts from an app launched fresh in openApp.
 */
package com.bellerio.ami;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.bellerio.ami.activities.DashboardActivity;
import com.bellerio.ami.circularseekbar.CircularSliderRange;
import com.bellerio.ami.fragments.AddPartnerFragement;
import com.bellerio.ami.fragments.HomeFrag;
import com.bellerio.ami.fragments.UserPartnerProfile;
import com.bellerio.ami.models.PartnerInfo;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a partner from Home and editing it from the partner's profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddPartnerTest {

    /**
     * The launched app that every test drives. It is set anew before each test.
     */
    private DashboardActivity activity;

    /** The contact book as it answers a picked phone row, content://com.android.contacts/data/NUMBER. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "display_name", "data1"});
            // The number column holds the URI's last segment, decoded. A test therefore chooses
            // the number through the URI it returns, while the name is always Anna.
            cursor.addRow(new Object[]{1, "Anna", uri.getLastPathSegment()});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void openApp() {
        // Both grants are given up front, so tapping the picture goes straight to the camera or
        // gallery choice with no permission dialog in between. READ_MEDIA_IMAGES is the storage
        // permission the app asks for on Android 13 and later.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES");
        activity = AppDriver.launch();
    }

    @Test
    public void addPartnerStoresItAndHomeShowsIt() throws Exception {
        File picture = picture(Color.RED);
        AddPartnerFragement add = openAdd();
        fillIn(add, picture);
        // The end thumb goes to 140 degrees first and the start thumb to 40. Those angles are what
        // the stored levels 3 and 5 below come from.
        drag(add.circularSliderRange, false, 140);
        drag(add.circularSliderRange, true, 40);
        submit(add);

        DataSnapshot partners = AppDriver.readSnapshot("userPartner/" + uid());
        assertEquals(1, partners.getChildrenCount());
        String key = partners.getChildren().iterator().next().getKey();
        Map<?, ?> partner = (Map<?, ?>) partners.child(key).getValue();
        assertEquals("Anna Smith", partner.get("partnerName"));
        assertEquals("Annie", partner.get("patnerNickName"));
        assertEquals("14/05/1995", partner.get("patnerDOB"));
        assertEquals("9876543210", partner.get("partnerContactNumber"));
        assertEquals("Female", partner.get("gender"));
        // The record's userId holds its own key under userPartner/uid.
        assertEquals(key, partner.get("userId"));
        assertEquals(3L, partner.get("startingIndexofBeginingLevel"));
        assertEquals(5L, partner.get("endIndexOfTargetLevel"));
        assertTrue(((String) partner.get("userPatnerImageUrl")).endsWith("/userPatnerPicture/" + key));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(stored(key).toPath()));
        // The database returns whole numbers as Long, so the starting score of 20 is compared as
        // 20L.
        assertEquals(20L, AppDriver.readSnapshot("conjuctionScore/" + uid() + "/" + key + "/conjuctionScore").getValue());

        assertTrue(screen() instanceof HomeFrag);
        // Home shows the nickname in capitals.
        assertEquals("ANNIE", ((HomeFrag) screen()).txtPartnerName.getText().toString());
        assertEquals(Color.RED, homePictureColor());
    }

    /** The colour of the partner picture in Home's header, once Picasso has loaded it on its own threads. */
    private int homePictureColor() throws InterruptedException {
        HomeFrag home = (HomeFrag) screen();
        // Waits up to 200 rounds of 50 ms, about ten seconds. The real sleep lets the picture load
        // off the main thread, and idle runs the main-looper post that sets the drawable.
        for (int wait = 0; wait < 200 && home.imgPartnerPic.getDrawable() == null; wait++) {
            Thread.sleep(50);
            AppDriver.idle();
        }
        // The picture is one solid colour, so any pixel identifies it.
        return ((BitmapDrawable) home.imgPartnerPic.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void addSaysWhatIsMissingOrWrongInTheCodesOrder() throws Exception {
        AddPartnerFragement add = openAdd();
        // Each submit is made with exactly one more field fixed than the one before. Each alert
        // therefore proves that all earlier checks passed.
        submit(add);
        assertEquals("Partner name cannot be empty.", AppDriver.alertMessage());
        add.edtPartnerName.setText("Anna Smith");
        submit(add);
        assertEquals("Partner nick-name cannot be empty.", AppDriver.alertMessage());
        add.patnerNickNameEditTxt.setText("Annie");
        submit(add);
        assertEquals("Please fill date of birth of your partner", AppDriver.alertMessage());
        pickBirthDate(add);
        submit(add);
        assertEquals("Please select partner profile picture.", AppDriver.alertMessage());
        pickFromGallery(add, picture(Color.RED));
        // With the start thumb left where it begins, moving the end thumb to 300 degrees makes
        // both statuses equal. The start thumb then goes to 240 and then 140, and the form refuses
        // each of those starting statuses.
        drag(add.circularSliderRange, false, 300);
        submit(add);
        assertEquals("Both status cannot be same.", AppDriver.alertMessage());
        drag(add.circularSliderRange, true, 240);
        submit(add);
        assertEquals("You cannot start relationship with Break-up status", AppDriver.alertMessage());
        drag(add.circularSliderRange, true, 140);
        submit(add);
        assertEquals("Start relationship is not correct", AppDriver.alertMessage());
        // No attempt wrote anything, so this user's partner list is still empty.
        assertEquals(null, AppDriver.readSnapshot("userPartner/" + uid()).getValue());
    }

    @Test
    public void pickedContactFillsTheNumber() {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        AddPartnerFragement add = openAdd();
        String[][] cases = {{"+91 98765 43210", "919876543210"}, {"98765 43210", "919876543210"}, {"0123456", "0123456"}};
        for (String[] pair : cases) {
            AppDriver.click(add.txtExportContact);
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://com.android.contacts/data/" + Uri.encode(pair[0]))));
            assertEquals(pair[1], add.partnerNumber.getText().toString());
        }
    }

    @Test
    public void editShowsSavedValuesAndUpdatesThatPartner() throws Exception {
        AddPartnerFragement add = openAdd();
        fillIn(add, picture(Color.RED));
        submit(add);
        // The key of the only partner, used below to check that editing updates this same record.
        String key = AppDriver.readSnapshot("userPartner/" + uid()).getChildren().iterator().next().getKey();
        assertEquals(Color.RED, homePictureColor());
        AppDriver.click(((HomeFrag) screen()).imgPartnerPic);
        // Tapping the Home picture opens the profile, and the profile's edit icon opens the same
        // form in edit mode.
        AppDriver.click(((UserPartnerProfile) screen()).imgEditProfile);

        AddPartnerFragement edit = (AddPartnerFragement) screen();
        assertEquals("Anna Smith", edit.edtPartnerName.getText().toString());
        assertEquals("Annie", edit.patnerNickNameEditTxt.getText().toString());
        assertEquals("14/05/1995", edit.doBPatnerEditText.getText().toString());
        assertEquals("9876543210", edit.partnerNumber.getText().toString());
        assertEquals("ANNIE", edit.txtHeadingName.getText().toString());
        assertEquals("Edit", edit.submitTxtForPatnerInfo.getText().toString());
        assertEquals(90, edit.femaleButton.getLayoutParams().width);

        edit.patnerNickNameEditTxt.setText("Ann");
        submit(edit);
        assertEquals("Details are successfully updated!", ShadowToast.getTextOfLatestToast());
        DataSnapshot partners = AppDriver.readSnapshot("userPartner/" + uid());
        assertEquals(1, partners.getChildrenCount());
        assertEquals("Ann", partners.child(key).child("patnerNickName").getValue());
        // Neither the add nor the edit dragged the ring, so both saves keep levels 1 and 2, which
        // come from its starting positions.
        assertEquals(1L, partners.child(key).child("startingIndexofBeginingLevel").getValue());
        assertEquals(2L, partners.child(key).child("endIndexOfTargetLevel").getValue());
        AppDriver.back(activity);
        // Going back from the form returns to the profile, whose heading now shows the new
        // nickname in capitals.
        assertEquals("ANN", UserPartnerProfile.txtHeadingName.getText().toString());

        AppDriver.click(((UserPartnerProfile) screen()).imgEditProfile);
        edit = (AddPartnerFragement) screen();
        File blue = picture(Color.BLUE);
        pickFromGallery(edit, blue);
        submit(edit);
        // A picture-only edit still updates the existing record, so there is one partner and one
        // score. The file at the same key now holds the blue bytes.
        assertEquals(1, AppDriver.readSnapshot("userPartner/" + uid()).getChildrenCount());
        assertEquals(1, AppDriver.readSnapshot("conjuctionScore/" + uid()).getChildrenCount());
        assertArrayEquals(Files.readAllBytes(blue.toPath()), Files.readAllBytes(stored(key).toPath()));
        assertTrue(screen() instanceof UserPartnerProfile);
        // the new picture shows, not the copy cached under the old address
        AppDriver.back(activity);
        assertEquals(Color.BLUE, homePictureColor());
    }

    /** Fills in the add screen as a user does, the status ring left as it starts. */
    private void fillIn(AddPartnerFragement add, File picture) {
        add.edtPartnerName.setText("Anna Smith");
        add.patnerNickNameEditTxt.setText("Annie");
        pickBirthDate(add);
        add.partnerNumber.setText("9876543210");
        AppDriver.click(add.femaleButton);
        pickFromGallery(add, picture);
    }

    private AddPartnerFragement openAdd() {
        AppDriver.click(((HomeFrag) screen()).imgAddPartner);
        return (AddPartnerFragement) screen();
    }

    private Fragment screen() {
        return AppDriver.topFragment(activity);
    }

    private static void submit(AddPartnerFragement fragment) {
        AppDriver.click(fragment.submitTxtForPatnerInfo);
        AppDriver.idle();
    }

    private static void pickBirthDate(AddPartnerFragement fragment) {
        AppDriver.click(fragment.doBPatnerEditText);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 4, 14);
        AppDriver.click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        assertEquals("14/05/1995", fragment.doBPatnerEditText.getText().toString());
    }

    /** Taps the picture, chooses the gallery, and hands the picked file back as the gallery app would. */
    private void pickFromGallery(AddPartnerFragement fragment, File picture) {
        AppDriver.click(fragment.patnerProfileImage);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // "Choose from Gallery"
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result carries a file URI the app reads the picture from. idle runs the work that
        // reading it posts.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppDriver.idle();
    }

    /** Drags the start or the end thumb of the status ring to an angle (degrees clockwise from three o'clock). */
    private static void drag(CircularSliderRange ring, boolean startThumb, double angle) {
        float x = startThumb ? ring.getmThumbStartX() : ring.getmThumbEndX();
        float y = startThumb ? ring.getmThumbStartY() : ring.getmThumbEndY();
        // Picks a point a third of the view's size from its centre at the given angle. Screen y
        // grows downward, so angles run clockwise. Example: on a 300 by 300 ring, 0 degrees is
        // (250, 150) and 90 degrees is (150, 250).
        float toX = (float) (ring.getWidth() / 2.0 + ring.getWidth() / 3.0 * Math.cos(Math.toRadians(angle)));
        float toY = (float) (ring.getHeight() / 2.0 + ring.getHeight() / 3.0 * Math.sin(Math.toRadians(angle)));
        // The gesture starts on the thumb's current position, so the ring takes hold of that thumb
        // before the move and the release.
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static File picture(int color) throws Exception {
        // An 8 by 8 solid square, so its colour alone tells which picture was stored or shown.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Written to the app's cache directory under a unique temporary name, so pictures from one
        // test never overwrite each other.
        File file = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String uid() {
        return FirebaseAuth.getInstance().getUid();
    }

    private static File stored(String key) {
        // The file the test reads the bytes uploaded to userPatnerPicture/key back from, under the
        // app's files directory.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "storage/userPatnerPicture/" + key);
    }

    /** A new picture for a stored partner, and the phone turned while it still uploads: the app goes on, the picture is stored. */
    @Test
    public void turningThePhoneWhileTheNewPictureUploads() throws Exception {
        // Seeds the partner directly instead of through the form. The key comes from push, like
        // one Add Partner makes, and the red picture becomes the starting upload.
        String key = AppDriver.newPartnerKey();
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        AppDriver.addPartner(new PartnerInfo(key, "Annie", "9876543210", "14/05/1995", "Female",
                "gs://partner-app.example/userPatnerPicture/" + key, "Anna Smith", 1, 2), red);
        AppDriver.click(((HomeFrag) screen()).txtPartnerName);
        AppDriver.click(((UserPartnerProfile) screen()).imgEditProfile);
        AddPartnerFragement edit = (AddPartnerFragement) screen();
        File blue = picture(Color.BLUE);
        pickFromGallery(edit, blue);
        // recreate() rebuilds the activity and its fragments. edit still refers to the form from
        // before the rebuild, and its submit is clicked directly before idle runs the upload and
        // database work.
        activity.recreate();
        edit.submitTxtForPatnerInfo.performClick();
        AppDriver.idle();
        // The blue picture replaced the red one at the same key, and no second record was created.
        assertArrayEquals(Files.readAllBytes(blue.toPath()), Files.readAllBytes(stored(key).toPath()));
        assertEquals(1, AppDriver.readSnapshot("userPartner/" + uid()).getChildrenCount());
    }
}
