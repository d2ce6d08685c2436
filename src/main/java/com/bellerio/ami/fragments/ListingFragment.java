/*
 * Shows one partner's recorded lies or truths as a live list from Firebase Realtime Database and
 * lets the user add a new entry, which also shifts the stored conjunction score for that partner.
 * The arguments bundle picks the partner and the mode: a callFrom that starts with "LIES" reads
 * and writes under LieManager, and any other value uses TruthManager, both keyed by the signed-in
 * user's uid and then partnerId. onCreateView must run first, because it fills the fields and the
 * database reference that getLiesList, the add dialog and onDestroyView all rely on. currentScore
 * is held in memory and replaced by every score written, so later adds in the same view build on
 * the last one.
 */
package com.bellerio.ami.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bellerio.ami.R;
import com.bellerio.ami.adapter.LieTruthAdapter;
import com.bellerio.ami.models.ConjuctionScoreDTO;
import com.bellerio.ami.models.LieManagerDTO;
import com.bellerio.ami.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ListingFragment extends Fragment {

    /**
     * These three are filled from the arguments in onCreateView; the empty defaults only hold
     * before that.
     */
    private String partnerId = "";
    private String partnerName = "";
    private String callFrom = "";
    /**
     * The backing list handed to the adapter; it is cleared and refilled on every data change.
     */
    private ArrayList<LieManagerDTO> arrayList;
    private int decision = 1;
    @BindView(R.id.fragmentListView)
    public RecyclerView fragmentListView;
    @BindView(R.id.noItemText)
    public TextView noItemText;
    private LieTruthAdapter listAdapter;
    @BindView(R.id.backButton)
    public ImageView backButton;
    @BindView(R.id.txtHeadingName)
    public TextView txtHeadingName;

    @OnClick(R.id.txtAdd)
    public void AddButton() {
        AddLieDialog();
    }

    @BindView(R.id.txtAdd)
    public ImageView txtAdd;
    /**
     * The reference and the listener are kept as fields so that onDestroyView can detach the same
     * listener that getLiesList attached.
     */
    DatabaseReference database;
    ValueEventListener liesListener;

    double truthValue = 0.0;
    /**
     * Starts as the value passed in the arguments, then becomes whatever setCurrentScoreToFirebase
     * last wrote.
     */
    private double currentScore;

    public ListingFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listing_fragment, container, false);
        ButterKnife.bind(this, view);


        // getArguments() must be non-null. A missing string key gives null, and
        // callFrom.startsWith below would then throw; a missing currentScore reads as 0.0.
        partnerId = getArguments().getString("partnerId");
        partnerName = getArguments().getString("partnerName");
        callFrom = getArguments().getString("callFrom");
        currentScore = getArguments().getDouble("currentScore");
        txtHeadingName.setText(callFrom);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        fragmentListView.setHasFixedSize(true);
        fragmentListView.setLayoutManager(mLayoutManager);
        fragmentListView.setNestedScrollingEnabled(false);
        // Only the "LIES" prefix selects the lie node; any other text, including an empty string,
        // selects truths.
        if (callFrom.startsWith("LIES")) {
            database = FirebaseDatabase.getInstance().getReference("LieManager").child(FirebaseAuth.getInstance().getUid()).child(partnerId);
        } else {
            database = FirebaseDatabase.getInstance().getReference("TruthManager").child(FirebaseAuth.getInstance().getUid()).child(partnerId);
        }
        // Must come after database is set, since the listener is attached to that reference.
        getLiesList();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }


    /**
     * Builds a dialog styled for the current mode. On submit with a non-blank description, it
     * first changes the score and then pushes a new dated entry.
     */
    public void AddLieDialog() {
        decision = 1;
        final Dialog lieDialog = new Dialog(getActivity());
        // requestFeature has to be called before setContentView, or the window throws.
        lieDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        lieDialog.setContentView(R.layout.dialog_lie_truth);
        lieDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The transparent window background lets the layout's own background shape show.
        lieDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lieDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView dialogAlertMsgTV = lieDialog.findViewById(R.id.dialogAlertMsgTV);
        if (callFrom.startsWith("LIES")) {
            dialogAlertMsgTV.setText("LIES");
        } else {
            dialogAlertMsgTV.setText("TRUTH");
        }
        final View truthView = lieDialog.findViewById(R.id.truthView);
        final View lieView = lieDialog.findViewById(R.id.lieView);
        final LinearLayout lieContainer = lieDialog.findViewById(R.id.lieContainer);
        final LinearLayout truthContainer = lieDialog.findViewById(R.id.truthContainer);
        // The empty handlers consume taps on the containers without changing anything.
        lieContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Only the container matching the mode is shown; the other is removed from the layout with
        // GONE.
        if (callFrom.startsWith("LIES")) {
            lieView.setVisibility(View.VISIBLE);
            truthContainer.setVisibility(View.GONE);
            lieContainer.setVisibility(View.VISIBLE);
        } else {
            truthView.setVisibility(View.VISIBLE);
            truthContainer.setVisibility(View.VISIBLE);
            lieContainer.setVisibility(View.GONE);
        }
        truthContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        final EditText edtDescription = lieDialog.findViewById(R.id.edtDescription);
        TextView btnSubmit = lieDialog.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty, and no score change or write happens.
                if (TextUtils.isEmpty(edtDescription.getText().toString().trim())) {
                    Utils.alertDialog(getActivity(), "Please enter the short description of Lie.");
                } else {
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Please wait...");
                    progressDialog.show();
                    DatabaseReference ref;
                    if (callFrom.startsWith("LIES")) {
                        ref = FirebaseDatabase.getInstance().getReference("LieManager");
                        // Lie mode subtracts the band penalty. For example, currentScore 45 gives
                        // 0.33, and 44.67 is written.
                        final double score = checkLieRangeAccordingToCurrentScore();
                        setCurrentScoreToFirebase(currentScore - score, partnerId);
                    } else {
                        ref = FirebaseDatabase.getInstance().getReference("TruthManager");
                        // Truth mode adds a band bonus. If the score is -1, nothing is added, but
                        // the entry below is still saved.
                        checkTruthValueAccordingToScore();
                    }
                    // push() makes a unique key on the client without a network round trip. Only
                    // its key is used: as the child name under uid/partnerId and as pushKey in the
                    // stored entry.
                    final DatabaseReference pushRef = ref.push();
                    // Day, short month name and year, formatted in the device's default locale.
                    String dateTime = new SimpleDateFormat("dd MMM, yyyy").format(new Date());
                    LieManagerDTO lieManagerDTO = new LieManagerDTO();
                    lieManagerDTO.setDescription(edtDescription.getText().toString().trim());
                    lieManagerDTO.setPushKey(pushRef.getKey());
                    lieManagerDTO.setDateTime(dateTime);
                    // setValue runs asynchronously and is not awaited, so the toast and both
                    // dismissals below happen at once. The live listener then shows the new entry
                    // when the write lands locally.
                    ref.child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(partnerId).child(pushRef.getKey()).setValue(lieManagerDTO);
                    Toast.makeText(getActivity(), "Your score is updated!", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    lieDialog.dismiss();
                }
            }
        });
        lieDialog.show();
    }

    /**
     * Picks a bonus from the current score and writes score plus bonus. For example, 50 falls in
     * (40, 60], so 0.45 is added and 50.45 is written. Values above 90, and negatives other than
     * -1, get 0.15.
     */
    public void checkTruthValueAccordingToScore() {
        // -1 is treated as an unknown score; in that case only a toast is shown.
        if (currentScore != -1) {
            if (currentScore >= 0 && currentScore <= 20) {
                truthValue = 0.85;
            } else if (currentScore > 20 && currentScore <= 40) {
                truthValue = 0.55;
            } else if (currentScore > 40 && currentScore <= 60) {
                truthValue = 0.45;
            } else if (currentScore > 60 && currentScore <= 80) {
                truthValue = 0.35;
            } else if (currentScore > 80 && currentScore <= 90) {
                truthValue = 0.25;
            } else {
                truthValue = 0.15;
            }
            setCurrentScoreToFirebase(currentScore + truthValue, partnerId);
        } else {
            Toast.makeText(getActivity(), "Unable to update score due to certain reasons.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Updates the in-memory score first and then overwrites the whole
     * conjuctionScore/uid/partnerid node with a DTO holding the new score.
     */
    public void setCurrentScoreToFirebase(double score, String partnerid) {
        currentScore = score;
        FirebaseAuth firebaseAuthInstance = FirebaseAuth.getInstance();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("conjuctionScore").child(firebaseAuthInstance.getCurrentUser().getUid()).child(partnerid);
        ConjuctionScoreDTO conjuctionScoreDTO = new ConjuctionScoreDTO();
        conjuctionScoreDTO.setConjuctionScore(score);
        databaseReference.setValue(conjuctionScoreDTO);
    }

    /**
     * The lower bound of each band is inclusive and the upper bound exclusive, except that 100 is
     * included. This means 20 gives 0.45 here, while the truth bands give 20 the value 0.85.
     * Anything outside 0 to 100, including -1, returns 0.0, so a lie then rewrites the same score.
     */
    public double checkLieRangeAccordingToCurrentScore() {
        if (currentScore >= 0 && currentScore < 20) {
            return 0.5;
        } else if (currentScore >= 20 && currentScore < 40) {
            return 0.45;
        } else if (currentScore >= 40 && currentScore < 60) {
            return 0.33;
        } else if (currentScore >= 60 && currentScore < 80) {
            return 0.22;
        } else if (currentScore >= 80 && currentScore <= 100) {
            return 0.11;
        }
        return 0.0;
    }

    /**
     * Attaches a persistent listener that fires once with the whole node on attach and again on
     * every change below it.
     */
    private void getLiesList() {
        arrayList = new ArrayList<LieManagerDTO>();
        liesListener = database.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each snapshot holds all the children, so the list is rebuilt from scratch to
                // avoid duplicates.
                arrayList.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    LieManagerDTO entry = postSnapshot.getValue(LieManagerDTO.class);
                    arrayList.add(entry);
                }
                if (arrayList.size() > 0) {
                    noItemText.setVisibility(View.GONE);
                    fragmentListView.setVisibility(View.VISIBLE);
                    // A new adapter is set on every change instead of notifying the old one.
                    listAdapter = new LieTruthAdapter(getActivity(), arrayList, partnerName);
                    fragmentListView.setAdapter(listAdapter);
                } else {
                    noItemText.setVisibility(View.VISIBLE);
                    fragmentListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops callbacks from touching views after they are destroyed; this relies on
        // onCreateView having set both fields.
        database.removeEventListener(liesListener);
    }
}
