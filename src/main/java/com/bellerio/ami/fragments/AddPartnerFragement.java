/*
 * Shows a form for adding a new partner or editing an existing one, backed by Firebase Realtime
 * Database under userPartner/<user id> and a partner picture in Firebase Storage. The callFrom
 * argument picks the mode in onCreateView: "UserPartnerProfile" loads the stored partner through
 * fetchPartnerDetail and labels the submit button "Edit", and any other value labels it "Add";
 * that label then steers validation and saving. A circular range slider sets two relationship
 * status codes, which the submit handler checks before partnerAddInformationInFirebase builds a
 * PartnerInfo. Pictures come from the camera or gallery and contacts from the phone picker, all
 * through onActivityResult, and uploadImage writes a new partner's record and seeds its
 * conjunction score only once the picture upload succeeds.
 */
package com.bellerio.ami.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.bellerio.ami.R;
import com.bellerio.ami.activities.DashboardActivity;
import com.bellerio.ami.circularseekbar.CircularSliderRange;
import com.bellerio.ami.circularseekbar.ThumbEvent;
import com.bellerio.ami.customview.CustomScrollView;
import com.bellerio.ami.models.ConjuctionScoreDTO;
import com.bellerio.ami.models.PartnerInfo;
import com.bellerio.ami.util.MarshMallowAbovePermissions;
import com.bellerio.ami.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddPartnerFragement extends Fragment {

    @BindView(R.id.backButton)
    public ImageView backButton;
    @BindView(R.id.maleButton)
    public ImageView maleButton;
    @BindView(R.id.patnerProfileImage)
    public ImageView patnerProfileImage;
    @BindView(R.id.patnerNickName)
    public EditText patnerNickNameEditTxt;
    @BindView(R.id.doBPatnerEditText)
    public EditText doBPatnerEditText;
    @BindView(R.id.edtPartnerName)
    public EditText edtPartnerName;
    @BindView(R.id.partnerNumber)
    public AutoCompleteTextView partnerNumber;
    @BindView(R.id.addPartnerProfile)
    public CoordinatorLayout addPartnerProfile;
    @BindView(R.id.submitTxtForPatnerInfo)
    public TextView submitTxtForPatnerInfo;
    @BindView(R.id.txtAdd)
    public ImageView txtAdd;
    @BindView(R.id.femaleButton)
    public ImageView femaleButton;
    @BindView(R.id.txtHeadingName)
    public TextView txtHeadingName;
    @BindView(R.id.circular)
    public CircularSliderRange circularSliderRange;
    @BindView(R.id.txtStartingRelationship)
    public TextView txtStartingRelationship;
    @BindView(R.id.txtTargetRelationship)
    public TextView txtTargetRelationship;
    @BindView(R.id.txtExportContact)
    public ImageView txtExportContact;

    /**
     * Starts 54 months before the moment the screen is created; the date picker opens on it, and
     * onDateSet writes the chosen day back into it before updateLabel formats it.
     */
    public Calendar myCalendar;
    /**
     * Latest day the birth-date picker allows, as epoch milliseconds taken from myCalendar right
     * after its 54-month step back.
     */
    private long maxDate;
    Typeface custom_font;
    /**
     * storageReference is the bucket root until setPartnerProfilePic repoints it at the stored
     * picture for partnerKey. ref is the upload target chosen in uploadImage, and
     * partnerAddInformationInFirebase reads it in add mode.
     */
    private StorageReference storageReference, ref;
    private FirebaseStorage storage;
    /**
     * imagePathURI holds a gallery pick and wins over cameraUri in uploadImage; storePicURI is
     * whichever of the two gets uploaded.
     */
    private Uri imagePathURI, storePicURI;
    private Uri cameraUri;
    /**
     * Empty means no new picture was picked in this session. A camera shot stores the MediaStore
     * content URI string here, and a gallery pick stores the marker "Selected". Both validation
     * and the edit-mode save branch on whether it is empty.
     */
    private String imagepath = "";
    /**
     * Picture URL loaded from the stored record, written back unchanged when an edit is saved
     * without a new picture.
     */
    private String imagePathFromFirebase;
    /**
     * Mode argument from the caller, where "UserPartnerProfile" means edit mode. onRefresh reads
     * it again, so it must be set before the activity triggers a refresh.
     */
    private String callFrom;
    private ProgressDialog progressDialog;
    private String currentUserId;
    /**
     * Set only from a gallery pick, so onRefresh copies a gallery image to the profile screen but
     * not a camera shot.
     */
    public Bitmap profileImg = null;
    /**
     * Defaults to "Male"; the gender buttons and a loaded record change it.
     */
    String partnerGender = "Male";
    /**
     * Points at the user's partner list in add mode and at the single partner node in edit mode,
     * where saving overwrites that node with setValue.
     */
    DatabaseReference mRef;
    /**
     * Firebase key of the partner being edited; stays empty in add mode.
     */
    private String partnerKey = "";
    private DatabaseReference refchild;
    /**
     * Status codes shared by the slider, validation and save: 0 break-up, 1 initial, 2 crush, 3
     * friendship, 4 dating, 5 marriage, 6 maintain. The defaults 1 and 2 match the INITIAL and
     * CRUSH labels that init draws.
     */
    private int startRelationStatus = 1, endRelationsStatus = 2;
    CustomScrollView myScrollView;
    /**
     * Label texts last shown for the start and target thumbs, passed to UserPartnerProfile on
     * refresh.
     */
    private String initalRelationship;
    private String finalRelationship;
    /**
     * Contact number as loaded in edit mode; null until fetchPartnerDetail returns.
     */
    private String partnerContactNumber;
    int year;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ((DashboardActivity) getActivity()).setFragmentRefreshListener(new DashboardActivity.FragmentRefreshListener() {
            @Override
            public void onRefresh() {
                if (callFrom.equals("UserPartnerProfile")) {
                    DashboardActivity.hideHeaderLayout();


                    UserPartnerProfile.txtHeadingName.setText(patnerNickNameEditTxt.getText().toString().toUpperCase());
                    UserPartnerProfile.partnerNickName=patnerNickNameEditTxt.getText().toString();

                    if (profileImg != null) {
                        UserPartnerProfile.imagePartnerProfile.setImageBitmap(profileImg);
                    }
                    if (!partnerContactNumber.equals(partnerNumber.getText().toString().trim())) {

                    }
                    UserPartnerProfile.changeRelationsStatusAfterEditProfile(initalRelationship, finalRelationship);

                } else {
                    DashboardActivity.showHeaderLayout();
                }


            }
        });
        View view = inflater.inflate(R.layout.add_partner_profile_new_fragment, container, false);
        ButterKnife.bind(this, view);
        custom_font = ResourcesCompat.getFont(getActivity(), R.font.lato_regular);
        patnerNickNameEditTxt.setTypeface(custom_font);
        edtPartnerName.setTypeface(custom_font);
        doBPatnerEditText.setTypeface(custom_font);
        partnerNumber.setTypeface(custom_font);
        edtPartnerName.requestFocus();
        txtAdd.setVisibility(View.GONE);
        // Read after the refresh listener is registered but before any click handler can fire;
        // every later mode check reads this value or the submit label derived from it.
        callFrom = getArguments().getString("callFrom");
        myScrollView = (CustomScrollView) view.findViewById(R.id.myScroll);
        // Any touch on the scroll view turns scrolling back on, while every slider callback turns
        // it off. Dragging a thumb therefore does not scroll the page, and the next touch
        // elsewhere restores scrolling. Returning false lets the scroll view still handle the
        // event itself.
        myScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                myScrollView.setEnableScrolling(true);
                return false;
            }
        });
        txtExportContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the phone-number picker; the result comes back to onActivityResult under
                // request code 101.
                Intent in = new Intent(Intent.ACTION_PICK);
                in.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(in, 101);
            }
        });
        DashboardActivity.hideHeaderLayout();
        DashboardActivity.resideMenu.addIgnoredView(addPartnerProfile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // View.setNestedScrollingEnabled exists only from Lollipop, hence the version check.
            circularSliderRange.setNestedScrollingEnabled(false);
        }
        circularSliderRange.setOnSliderRangeMovedListener(sliderRangeMovedListener);
        // init only registers listeners and draws the default labels. Its date handlers read
        // myCalendar and maxDate only when clicked, so creating those two right afterwards is
        // still in time.
        init();
        Date cdate = new Date();
        myCalendar = Calendar.getInstance();
        myCalendar.setTime(cdate);
        // Example: opened in month M of year Y, the calendar moves back 4 years and 6 months, and
        // that day becomes maxDate.
        myCalendar.add(Calendar.MONTH, -54);
        maxDate = myCalendar.getTime().getTime();
        progressDialog = new ProgressDialog(getActivity());
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();
        // Requires a signed-in user; every database path below is keyed by this id.
        currentUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();

        FirebaseDatabase fdb = FirebaseDatabase.getInstance();
        mRef = fdb.getReference("userPartner").child(currentUserId);
        // A push key is generated in both modes. When adding, it becomes the new partner's id and
        // picture path, and the upload success callback writes to it.
        refchild = mRef.push();


        // Edit mode: the submit label becomes "Edit", which later steers validation and saving.
        // mRef is narrowed to the one partner node that saving will overwrite.
        if (callFrom.equals("UserPartnerProfile")) {
            partnerKey = getArguments().getString("partnerKey");
            submitTxtForPatnerInfo.setText("Edit");
            mRef = fdb.getReference("userPartner").child(currentUserId).child(partnerKey);
            fetchPartnerDetail();
        } else {
            txtHeadingName.setText("Add Partner");
            submitTxtForPatnerInfo.setText("Add");

        }

        // Checks run in order, and the first failing one shows an alert and stops. A pair is
        // accepted when start and end differ, start is not break-up (0), and either end is
        // break-up with a start other than 1 or 6, or start is lower than end. Examples: 4 to 3 is
        // rejected, 5 to 0 is accepted, and 1 to 0 is rejected.
        submitTxtForPatnerInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // method is for check validation
                if (isAllFieldIsFilled()) {


                    // check for the same level
                    if (startRelationStatus == endRelationsStatus) {
                        Utils.alertDialog(getActivity(), "Both status cannot be same.");
                    }

                    // check for begin or start relation level
                    else if (startRelationStatus == 0) {
                        Utils.alertDialog(getActivity(), "You cannot start relationship with Break-up status");
                    }

                    // check for target relationship level
                    else if (endRelationsStatus == 0) {
                        // With start 0 already rejected, a break-up target is allowed only from
                        // crush, friendship, dating or marriage (2 to 5).
                        if (startRelationStatus == 1 || startRelationStatus == 6) {
                            Utils.alertDialog(getActivity(), "Start relationship is not correct");
                        } else {
                            // The spinner is dismissed by the save path: at once for an edit
                            // without a new picture, and otherwise by the upload listeners.
                            progressDialog.setMessage("Please wait...");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            // The button label, not callFrom, picks add (0) or update (1).
                            if (submitTxtForPatnerInfo.getText().toString().equals("Add")) {
                                partnerAddInformationInFirebase(0);
                            } else {
                                partnerAddInformationInFirebase(1);
                            }
                        }
                    } else if (startRelationStatus > endRelationsStatus) {
                        Utils.alertDialog(getActivity(), "Start relationship is not correct");
                    } else {
                        progressDialog.setMessage("Please wait...");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        if (submitTxtForPatnerInfo.getText().toString().equals("Add")) {
                            partnerAddInformationInFirebase(0);
                        } else {
                            partnerAddInformationInFirebase(1);
                        }
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    /**
     * Marks male as selected by setting its button to 90 px and the female button to 60 px.
     * requestLayout is needed because changing the layout params alone does not lay the views out
     * again.
     */
    @OnClick(R.id.maleButton)
    public void clickOnMaleButton() {
        maleButton.getLayoutParams().height = 90;
        maleButton.getLayoutParams().width = 90;
        maleButton.requestLayout();
        femaleButton.getLayoutParams().height = 60;
        femaleButton.getLayoutParams().width = 60;
        femaleButton.requestLayout();
        partnerGender = "Male";
    }

    /**
     * Mirror of clickOnMaleButton for female.
     */
    @OnClick(R.id.femaleButton)
    public void clickOnFemaleButton() {
        femaleButton.getLayoutParams().height = 90;
        femaleButton.getLayoutParams().width = 90;
        femaleButton.requestLayout();
        maleButton.getLayoutParams().height = 60;
        maleButton.getLayoutParams().width = 60;
        maleButton.requestLayout();
        partnerGender = "Female";
    }

    /**
     * Returns true only when name, nick name and birth date are non-blank and, in add mode, a
     * picture has been picked. The first missing item shows an alert and returns false. The
     * contact number is not checked, and in edit mode the stored picture is kept, so no new one is
     * needed.
     */
    private boolean isAllFieldIsFilled() {
        if (TextUtils.isEmpty(edtPartnerName.getText().toString().trim())) {
            Utils.alertDialog(getActivity(), "Partner name cannot be empty.");
            return false;
        } else if (TextUtils.isEmpty(patnerNickNameEditTxt.getText().toString().trim())) {
            Utils.alertDialog(getActivity(), "Partner nick-name cannot be empty.");
            return false;
        } else if (TextUtils.isEmpty(doBPatnerEditText.getText().toString().trim())) {
            Utils.alertDialog(getActivity(), "Please fill date of birth of your partner");
            return false;
        } else if (imagepath.equals("") && TextUtils.isEmpty(imagepath) && submitTxtForPatnerInfo.getText().toString().equals("Add")) {
            Utils.alertDialog(getActivity(), "Please select partner profile picture.");
            return false;
        }
        return true;
    }

    /**
     * Reads the stored partner once and fills the form, gender buttons, picture and slider from
     * it. Because the read is asynchronous, partnerContactNumber, imagePathFromFirebase and the
     * status codes keep their defaults until it returns.
     */
    private void fetchPartnerDetail() {
        //edit partner profile
        FirebaseDatabase.getInstance().getReference("userPartner").child(FirebaseAuth.getInstance().getUid()).child(partnerKey).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                PartnerInfo partnerInfo = dataSnapshot.getValue(PartnerInfo.class);
                patnerNickNameEditTxt.setText(partnerInfo.getPatnerNickName());
                edtPartnerName.setText(partnerInfo.getPartnerName());
                doBPatnerEditText.setText(partnerInfo.getPatnerDOB());
                // Kept so onRefresh can compare it with the edited number.
                partnerContactNumber = partnerInfo.getPartnerContactNumber();
                partnerNumber.setText(partnerInfo.getPartnerContactNumber());
                txtHeadingName.setText(partnerInfo.getPatnerNickName().toUpperCase());
                imagePathFromFirebase = partnerInfo.getUserPatnerImageUrl();
                // Any gender other than "Female" is shown as male.
                if (partnerInfo.getGender().equals("Female")) {
                    femaleButton.getLayoutParams().height = 90;
                    femaleButton.getLayoutParams().width = 90;
                    femaleButton.requestLayout();
                    maleButton.getLayoutParams().height = 60;
                    maleButton.getLayoutParams().width = 60;
                    maleButton.requestLayout();
                    partnerGender = "Female";
                } else {
                    maleButton.getLayoutParams().height = 90;
                    maleButton.getLayoutParams().width = 90;
                    maleButton.requestLayout();
                    femaleButton.getLayoutParams().height = 60;
                    femaleButton.getLayoutParams().width = 60;
                    femaleButton.requestLayout();
                    partnerGender = "Male";
                }
                // Also repoints storageReference at this partner's picture, which an edit upload
                // later overwrites.
                setPartnerProfilePic();
                // The codes must be set before setSeekBarPosition, which maps them to thumb angles
                // and labels.
                startRelationStatus = partnerInfo.getStartingIndexofBeginingLevel();
                endRelationsStatus = partnerInfo.getEndIndexOfTargetLevel();
                // initlize method for set seek bar view
                circularSliderRange.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 1000, 0.5f, 5, 0, 1f, 1f, 0, 0));
                setSeekBarPosition();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Moves both thumbs to fixed angles for the current codes: 1 at 270, 3 at 50, 4 at 100, 5 at
     * 150, 6 at 200, 0 at 250, and anything else (2) at 10. createStartRelationshipTextView draws
     * the start label, while the target label is placed here with a vertical offset of 130,
     * against the 40 that createTargetRelationshipTextview uses.
     */
    private void setSeekBarPosition() {
        String endProgressTxt = "";
        if (startRelationStatus == 1) {
            circularSliderRange.setStartAngle(270);
            createStartRelationshipTextView("INITIAL");
        } else if (startRelationStatus == 3) {
            circularSliderRange.setStartAngle(50);
            createStartRelationshipTextView("FRIENDSHIP");
        } else if (startRelationStatus == 4) {
            circularSliderRange.setStartAngle(100);
            createStartRelationshipTextView("DATING");
        } else if (startRelationStatus == 5) {
            circularSliderRange.setStartAngle(150);
            createStartRelationshipTextView("MARRIAGE");
        } else if (startRelationStatus == 6) {
            circularSliderRange.setStartAngle(200);
            createStartRelationshipTextView("MAINTAIN");
        } else if (startRelationStatus == 0) {
            circularSliderRange.setStartAngle(250);
            createStartRelationshipTextView("BREAK-UP");
        } else {
            circularSliderRange.setStartAngle(10);
            createStartRelationshipTextView("CRUSH");
        }
        // set end view
        if (endRelationsStatus == 1) {
            circularSliderRange.setEndAngle(270);
            endProgressTxt = "INITIAL";
        } else if (endRelationsStatus == 3) {
            circularSliderRange.setEndAngle(50);
            endProgressTxt = "FRIENDSHIP";
        } else if (endRelationsStatus == 4) {
            circularSliderRange.setEndAngle(100);
            endProgressTxt = "DATING";
        } else if (endRelationsStatus == 5) {
            circularSliderRange.setEndAngle(150);
            endProgressTxt = "MARRIAGE";
        } else if (endRelationsStatus == 6) {
            circularSliderRange.setEndAngle(200);
            endProgressTxt = "MAINTAIN";
        } else if (endRelationsStatus == 0) {
            circularSliderRange.setEndAngle(250);
            endProgressTxt = "BREAK-UP";
        } else {
            circularSliderRange.setEndAngle(10);
            endProgressTxt = "CRUSH";
        }
        txtTargetRelationship.setX(circularSliderRange.getmThumbEndX() + 130);
        txtTargetRelationship.setY(circularSliderRange.getmThumbEndY() + 130);
        // Html.fromHtml turns the markup into styled text, with the status name in bold after a
        // line break under a grey caption.
        String progressText = "<font size=1 color=#BABABA>TARGET STATUS</font> <font size=7 color=#777777><br><b>" + endProgressTxt + "</b></br></font>";
        txtTargetRelationship.setText(Html.fromHtml(progressText));

    }

    /**
     * Looks up the download URL of the picture stored under partnerKey and loads it with Glide.
     * The time-based signature and the skipped memory cache force a fresh load on each call, so a
     * picture just replaced under the same path is not served from the cache. A failed lookup is
     * only logged.
     */
    public void setPartnerProfilePic() {
        storage = FirebaseStorage.getInstance();
        // Replaces the shared storageReference; uploadImage in edit mode uploads to whatever it
        // points at.
        storageReference = storage
                .getReferenceFromUrl("gs://partner-app.example/userPatnerPicture/" + partnerKey);
        storageReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                String url = uri.toString();
                // Any exception from starting the load is printed, and the view keeps its current
                // image.
                try {
                    Glide.with(getActivity())
                            .load(url)
                            .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                            .skipMemoryCache(true)
                            .centerCrop()
                            .centerCrop()
                            .into(patnerProfileImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d("Error", e.getMessage());
            }
        });
    }

    /**
     * Turns slider angles into status codes and labels. Each range is open at both ends, so an
     * angle exactly on a boundary such as 63 or 270, or anything outside 12 to 321, falls through
     * to CRUSH (2). Example: 100 gives DATING (4), and 330 gives CRUSH.
     */
    CircularSliderRange.OnSliderRangeMovedListener sliderRangeMovedListener = new CircularSliderRange.OnSliderRangeMovedListener() {
        @Override
        public void onStartSliderMoved(double value) {
            Log.d("TAG", "onStartSliderMoved:" + value);
            myScrollView.setEnableScrolling(false);
            if (value > 270 && value < 321) {
                createStartRelationshipTextView("INITIAL");
                startRelationStatus = 1;
            } else if (value > 12 && value < 63) {
                createStartRelationshipTextView("FRIENDSHIP");
                startRelationStatus = 3;
            } else if (value > 63 && value < 114) {
                createStartRelationshipTextView("DATING");
                startRelationStatus = 4;
            } else if (value > 114 && value < 165) {
                createStartRelationshipTextView("MARRIAGE");
                startRelationStatus = 5;
            } else if (value > 165 && value < 216) {
                createStartRelationshipTextView("MAINTAIN");
                startRelationStatus = 6;
            } else if (value > 216 && value < 270) {
                createStartRelationshipTextView("BREAK-UP");
                startRelationStatus = 0;
            } else {
                createStartRelationshipTextView("CRUSH");
                startRelationStatus = 2;
            }

        }

        @Override
        public void onEndSliderMoved(double value) {
            // Uses the same ranges as onStartSliderMoved, but writes endRelationsStatus and the
            // target label.
            Log.d("TAG", "onEndSliderMoved:" + value);
            myScrollView.setEnableScrolling(false);
            if (value > 270 && value < 321) {
                createTargetRelationshipTextview("INITIAL");
                endRelationsStatus = 1;
            } else if (value > 12 && value < 63) {
                createTargetRelationshipTextview("FRIENDSHIP");
                endRelationsStatus = 3;
            } else if (value > 63 && value < 114) {
                createTargetRelationshipTextview("DATING");
                endRelationsStatus = 4;
            } else if (value > 114 && value < 165) {
                createTargetRelationshipTextview("MARRIAGE");
                endRelationsStatus = 5;
            } else if (value > 165 && value < 216) {
                createTargetRelationshipTextview("MAINTAIN");
                endRelationsStatus = 6;
            } else if (value > 216 && value < 270) {
                createTargetRelationshipTextview("BREAK-UP");
                endRelationsStatus = 0;
            } else {
                createTargetRelationshipTextview("CRUSH");
                endRelationsStatus = 2;

            }

        }

        @Override
        public void onStartSliderEvent(ThumbEvent e) {
            // Thumb press and release events only stop page scrolling.
            Log.d("TAG", "onStartSliderEvent:" + e);
            myScrollView.setEnableScrolling(false);


        }

        @Override
        public void onEndSliderEvent(ThumbEvent e) {
            Log.d("TAG", "onEndSliderEvent:" + e);
            myScrollView.setEnableScrolling(false);


        }
    };

    /**
     * Records the label as initalRelationship for onRefresh, then places the start label 130 px
     * right of and 40 px below the start thumb's current coordinates.
     */
    public void createStartRelationshipTextView(String userRelationStatus) {

        initalRelationship = userRelationStatus;

        Log.d("TAG 1 x", circularSliderRange.getmThumbStartX() + "\n" + circularSliderRange.getmThumbStartY());

        txtStartingRelationship.setX(circularSliderRange.getmThumbStartX() + 130);
        txtStartingRelationship.setY(circularSliderRange.getmThumbStartY() + 40);

        String progressText = "<font size=1 color=#BABABA>CURRENT STATUS</font> <font size=7 color=#777777><br><b>" + userRelationStatus + "</b></br></font>";
        txtStartingRelationship.setText(Html.fromHtml(progressText));

    }

    /**
     * Target counterpart: stores finalRelationship and places the label at the end thumb with the
     * same offsets.
     */
    public void createTargetRelationshipTextview(String userRelationStatus) {
        Log.d("TAG 1 y", circularSliderRange.getmThumbEndX() + "\n" + circularSliderRange.getmThumbEndY());
        finalRelationship = userRelationStatus;
        txtTargetRelationship.setX(circularSliderRange.getmThumbEndX() + 130);
        txtTargetRelationship.setY(circularSliderRange.getmThumbEndY() + 40);
        String progressText = "<font size=1 color=#BABABA>TARGET STATUS</font> <font size=7 color=#777777><br><b>" + userRelationStatus + "</b></br></font>";
        txtTargetRelationship.setText(Html.fromHtml(progressText));


    }

    /**
     * Handles three request codes, each only on RESULT_OK: 1 for a camera shot, 2 for a gallery
     * pick and 101 for a picked contact. Picture failures show a toast, while contact failures are
     * only printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                try {
                    // With no output file requested, the camera returns only a small bitmap in the
                    // "data" extra. It is saved into MediaStore so that a URI exists to upload
                    // later.
                    Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                    patnerProfileImage.setImageBitmap(thumbnail);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // insertImage returns the new content URI as a string. That string both marks
                    // a picture as chosen for validation and becomes cameraUri.
                    imagepath = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), thumbnail, "Title", null);
                    cameraUri = Uri.parse(imagepath);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 2) {
                try {
                    imagePathURI = data.getData();
                    // The literal only marks a picture as chosen; the upload uses imagePathURI.
                    imagepath = "Selected";
                    InputStream imageStream = getActivity().getContentResolver().openInputStream(imagePathURI);
                    // The decoded bitmap is shown and also kept in profileImg for onRefresh.
                    profileImg = BitmapFactory.decodeStream(imageStream);
                    patnerProfileImage.setImageBitmap(profileImg);
                    imageStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }
            }

            // picked contact
            if (requestCode == 101) {
                try {
                    Uri contactData = data.getData();
                    // The picked row comes from the phone data table, so it exposes the NUMBER
                    // column read below.
                    Cursor cur = getActivity().getContentResolver().query(contactData, null, null, null, null);
                    if (cur != null && cur.moveToFirst()) {
                        Log.i("TAGG", "Contacts ID: " + cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID)));
                        Log.i("TAGG", "Contacts Name: " + cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                        Log.i("TAGG", "Contacts Phone Number: " + cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));

                        // Spaces are removed first. A 13-character number then loses every plus
                        // sign, a 10-character number gets "91" in front, and other lengths are
                        // kept. Examples: "+12 34567 89012" becomes "+123456789012" and then
                        // "123456789012"; "0123456789" becomes "910123456789".
                        String phoneNumber = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "");
                        if (phoneNumber.length() == 13) {
                            phoneNumber = phoneNumber.replace("+", "");
                        } else if (phoneNumber.length() == 10) {
                            phoneNumber = "91" + phoneNumber;
                        }
                        partnerNumber.setText(phoneNumber);

                    }
                    // The cursor is closed whether or not a row was found.
                    if (cur != null)
                        cur.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns a file path for a picture result: the fixed capture file when the intent carries no
     * data URI, and otherwise the MediaStore DATA column of that URI.
     */
    public String getImageFilePath(Intent data) {
        return getImageFromFilePath(data);
    }

    private String getImageFromFilePath(Intent data) {
        boolean isCamera = (data == null || data.getData() == null);
        if (isCamera) return getCaptureImageOutputUri().getPath();
        return getPathFromURI(data.getData());
    }

    /**
     * Reads the DATA column of the first row. The Audio constant names the same DATA column that
     * all MediaStore media tables share through MediaColumns.
     */
    private String getPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Audio.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Wires the birth-date field to a date picker and the profile image to the picture chooser. It
     * then draws the default INITIAL and CRUSH labels to match the default status codes.
     */
    private void init() {

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        // Hides the keyboard, then opens the picker on myCalendar's day. The cap at maxDate means
        // no later birth date can be chosen.
        doBPatnerEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(getActivity(), doBPatnerEditText);
                DatePickerDialog d = new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                d.getDatePicker().setMaxDate(maxDate);
                d.show();
            }
        });
        // The chooser opens only when camera and storage permissions are both already granted.
        // Otherwise each tap makes one request, camera first, and the user has to tap again after
        // granting.
        patnerProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                MarshMallowAbovePermissions marshMallowAbovePermissions = new MarshMallowAbovePermissions(getActivity());
                if (!marshMallowAbovePermissions.checkPermissionForCamera()) {
                    marshMallowAbovePermissions.requestPermissionForCamera();
                } else if (!marshMallowAbovePermissions.checkPermissionForExternalStorage()) {
                    marshMallowAbovePermissions.requestPermissionForExternalStorage();
                } else {
                    selectImage();
                }
            }
        });
        createStartRelationshipTextView("INITIAL");
        createTargetRelationshipTextview("CRUSH");
        // Fixed coordinates replace the thumb-based position just set for the target label.
        txtTargetRelationship.setX(464);
        txtTargetRelationship.setY(318);


    }


    /**
     * Returns the MediaStore DATA path for a URI, or the URI's own path when the query returns no
     * cursor; a null uri then gives null.
     */
    public String getAbsolutePath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        } else
            return uri != null ? uri.getPath() : null;
    }

    /**
     * Offers camera or gallery; the results return to onActivityResult with request codes 1 and 2.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Profile Picture!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePicture, 1);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickPhoto.setType("image/*");
                    startActivityForResult(pickPhoto, 2);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Builds a FileProvider URI for profile.png in the app's external files directory, or returns
     * null when that directory is unavailable.
     */
    private Uri getCaptureImageOutputUri() {

        Uri outputFileUri = null;

        File filesDir = getActivity().getExternalFilesDir("");

        if (filesDir != null) {
            outputFileUri = FileProvider
                    .getUriForFile(getActivity(), "com.bellerio.ami.provider",
                            new File(filesDir.getPath(), "profile.png"));
        }

        return outputFileUri;
    }

    /**
     * Formats the chosen day as dd/MM/yyyy in the US locale, so the digits stay ASCII whatever the
     * device language.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        doBPatnerEditText.setText(sdf.format(myCalendar.getTime()));
    }


    /**
     * Builds a PartnerInfo from the form and saves it. Update (1) writes mRef at once, with either
     * the stored picture URL or, when a new picture is uploading, the fixed storage path for
     * partnerKey. Add (0) only starts the upload, and the upload callback writes the record.
     */
    private void partnerAddInformationInFirebase(int isUpdate) {
        PartnerInfo partnerInfo = new PartnerInfo();
        partnerInfo.setPatnerNickName(patnerNickNameEditTxt.getText().toString().trim());
        partnerInfo.setPartnerName(edtPartnerName.getText().toString().trim());
        partnerInfo.setPartnerContactNumber(partnerNumber.getText().toString().trim());
        partnerInfo.setPatnerDOB(doBPatnerEditText.getText().toString().trim());
        partnerInfo.setGender(partnerGender);
        partnerInfo.setEndIndexOfTargetLevel(endRelationsStatus);
        partnerInfo.setStartingIndexofBeginingLevel(startRelationStatus);
        if (isUpdate == 1) {
            // edit partner information
            if (imagepath.equals("")) {
                // No upload will run, so the spinner is closed here; the screen stays open.
                progressDialog.dismiss();
                partnerInfo.setUserPatnerImageUrl(imagePathFromFirebase);
            } else {
                // This same partnerInfo is written to mRef just below, before the upload finishes.
                // In update mode the upload's success callback only closes the spinner and the
                // screen.
                uploadImage(1, partnerInfo);
                partnerInfo.setUserPatnerImageUrl("gs://partner-app.example/userPatnerPicture/" + partnerKey);
            }
            // Static fields on UserPartnerProfile carry the new codes back to that screen.
            UserPartnerProfile.startRelationshipStatus = startRelationStatus;
            UserPartnerProfile.endRelationshipStatus = endRelationsStatus;
            partnerInfo.setUserId(partnerKey);
            mRef.setValue(partnerInfo);
            txtHeadingName.setText(patnerNickNameEditTxt.getText().toString().toUpperCase());
            Toast.makeText(getActivity(), "Details are successfully updated!", Toast.LENGTH_SHORT).show();

        } else {
            // add partner information
            uploadImage(0, partnerInfo);
            // uploadImage assigns ref synchronously, so its string form here is the storage path
            // of the new picture. These fields still reach the database because the success
            // callback writes this same object later.
            partnerInfo.setUserPatnerImageUrl(ref.toString());
            partnerInfo.setUserId(refchild.getKey());
        }
    }

    /**
     * Uploads the gallery URI if there is one, and otherwise the camera URI; with neither, nothing
     * is uploaded and no listener runs. Update mode overwrites the object storageReference points
     * at, while add mode writes to userPatnerPicture/<new push key>.
     */
    private void uploadImage(int isUpdate, final PartnerInfo partnerInfo) {

        // used for upload image on the firebase
        if (imagePathURI == null) {
            storePicURI = cameraUri;
        } else {
            storePicURI = imagePathURI;
        }

        if (storePicURI != null) {
            if (isUpdate == 1) {
                ref = storageReference;
            } else {
                ref = storageReference.child("userPatnerPicture/" + refchild.getKey());


            }
            ref.putFile(storePicURI).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // On success the progress dialog is closed and the screen is popped, unless
                    // the screen has already lost its activity (turned or closed meanwhile). In
                    // add mode refchild is written with partnerInfo and the conjunction score is
                    // seeded: the partner record appears only after the picture upload succeeds.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Uploaded", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                    if (isUpdate == 0) {
                        refchild.setValue(partnerInfo);
                        addConjuctionScore(refchild.getKey());
                    }
                    if (getActivity() != null)
                        getActivity().onBackPressed();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    // The spinner is dismissed only while the activity exists, and the screen
                    // stays open after a failure.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Failed "
                                + exception.getMessage(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }
            }).addOnProgressListener(
                    new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            double progress = (100.0 * taskSnapshot.getBytesTransferred())
                                    / taskSnapshot.getTotalByteCount();
                        }
                    });
        }
    }

    /**
     * Stores a starting score of 20.0 at conjuctionScore/<user id>/<partner key>, replacing
     * anything already there.
     */
    private void addConjuctionScore(String key) {
        final DatabaseReference scoreRef = FirebaseDatabase.getInstance().getReference("conjuctionScore").child(currentUserId).child(key);
        ConjuctionScoreDTO conjuctionScoreDTO = new ConjuctionScoreDTO();
        conjuctionScoreDTO.setConjuctionScore(20.0);
        scoreRef.setValue(conjuctionScoreDTO);
    }

    /**
     * Creates an empty, uniquely named JPEG file of the form IMG_<yyyyMMdd_HHmmss>_<random>.jpg in
     * the app's external Pictures directory. It records the file's absolute path in imagepath,
     * which also counts as a picked picture for validation.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        imagepath = image.getAbsolutePath();
        return image;
    }
}
