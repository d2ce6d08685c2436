/*
 * Lists the gifts stored for one partner and lets the user add new ones. onCreateView reads the
 * partner key and the current score from the arguments and attaches a Realtime Database listener
 * that rebuilds the list whenever the partner's gift node changes. The add dialog picks a gift
 * category from a circular slider and writes the new gift under the user and partner. It then
 * raises the stored score by an amount that depends on the current score's bracket. currentScore
 * and giftType are fields shared between the dialog and the scoring methods, and onDestroyView
 * detaches the listener.
 */
package com.bellerio.ami.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.bellerio.ami.adapter.GiftListItemAdapter;
import com.bellerio.ami.circularseekbar.ThumbEvent;
import com.bellerio.ami.models.ConjuctionScoreDTO;
import com.bellerio.ami.models.GiftManager;
import com.bellerio.ami.circularseekbar.CircularSliderRange;
import com.bellerio.ami.util.Utils;

import java.util.ArrayList;

public class GiftListingFragment extends Fragment {

    @BindView(R.id.txtHeadingName)
    public TextView txtHeadingName;
    @BindView(R.id.backButton)
    public ImageView backButton;
    @BindView(R.id.fragmentListView)
    public RecyclerView fragmentListView;
    @BindView(R.id.txtAdd)
    public ImageView txtAdd;
    @BindView(R.id.noItemText)
    public TextView noItemText;

    /**
     * Replaced with a fresh adapter on each non-empty data change.
     */
    private GiftListItemAdapter giftListItemAdapter;
    private String partnerKey;
    /**
     * Backing list for the adapter, cleared and refilled on each data change.
     */
    private ArrayList<GiftManager> arrayList;
    /**
     * The reference and the listener are kept so that onDestroyView can detach exactly the
     * listener attached in getGiftListing.
     */
    DatabaseReference database;
    ValueEventListener giftListener;
   /**
    * Score passed in by the caller and raised in place after each gift is added, so later gifts in
    * the same fragment use the new bracket.
    */
   private double currentScore;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.listing_fragment, container, false);
        ButterKnife.bind(this, view);

        partnerKey = getArguments().getString("partnerKey");
        // A missing score argument reads as 0.0, which falls in the lowest bonus bracket.
        currentScore= getArguments().getDouble("currentScore");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        fragmentListView.setHasFixedSize(true);
        fragmentListView.setLayoutManager(mLayoutManager);
        fragmentListView.setNestedScrollingEnabled(false);

        // Attaches a lasting listener whose callbacks update noItemText and fragmentListView;
        // onDestroyView removes it.
        getGiftListing();


        txtAdd.setVisibility(View.VISIBLE);

        txtHeadingName.setText("Gift Listing");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        return view;
    }

    @OnClick(R.id.txtAdd)
    public void addButton() {

        AddGiftDialog();
    }

    /**
     * Category chosen by the slider. It starts as "Cheap" and, because it is a field, it keeps the
     * last choice across dialogs opened from the same fragment.
     */
    String giftType="Cheap";
    /**
     * Nothing is saved until Submit passes validation; the slider listener only updates giftType
     * and the label colours.
     */
    public void AddGiftDialog() {
        final Dialog dialog = new Dialog(getActivity());
        // The no-title feature must be requested before setContentView, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_gift);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams
                .WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        final EditText edtGiftName = (EditText) dialog.findViewById(R.id.edtGiftName);
        final EditText edtGiftAmt = (EditText) dialog.findViewById(R.id.edtGiftAmt);
        final EditText edtSpecialNote = (EditText) dialog.findViewById(R.id.edtSpecialNote);
        final TextView txtCheap = (TextView) dialog.findViewById(R.id.txtCheap);
        final TextView txtExpensive = (TextView) dialog.findViewById(R.id.txtExpensive);
        final TextView txtVeryExpensive = (TextView) dialog.findViewById(R.id.txtVeryExpensive);
        final TextView txtLow = (TextView) dialog.findViewById(R.id.txtLow);

        final CircularSliderRange circularProgressBar = (CircularSliderRange) dialog.findViewById(R.id.circularProgressBar);

        circularProgressBar.setOnSliderRangeMovedListener(new CircularSliderRange.OnSliderRangeMovedListener() {


            @Override
            public void onStartSliderMoved(double angle) {

                Log.d("TAG", "onStartSliderMoved:" + angle);


                // The angle ranges are open at both ends: (270, 360) is VeryExpensive, (0, 90) is
                // Expensive and (90, 180) is Medium. Everything else falls to Cheap, including 180
                // to 270 and the exact values 0, 90, 180 and 270; for example 200 gives Cheap and
                // 45 gives Expensive. The chosen label turns red and the other three turn dark
                // gray.
                if (angle > 270 && angle < 360) {
                    txtVeryExpensive.setTextColor(getResources().getColor(R.color.red));
                    txtExpensive.setTextColor(getResources().getColor(R.color.dark_gray));
                    txtCheap.setTextColor(getResources().getColor(R.color.dark_gray));
                    txtLow.setTextColor(getResources().getColor(R.color.dark_gray));
                    giftType = "VeryExpensive";
                } else if (angle > 0 && angle < 90) {
                    txtExpensive.setTextColor(getResources().getColor(R.color.red));
                    txtLow.setTextColor(getResources().getColor(R.color.dark_gray));
                    txtVeryExpensive.setTextColor(getResources().getColor(R.color.dark_gray));
                    txtCheap.setTextColor(getResources().getColor(R.color.dark_gray));
                    giftType = "Expensive";
                } else if (angle > 90 && angle < 180) {

                    txtLow.setTextColor(getResources().getColor(R.color.red));
                    txtExpensive.setTextColor(getResources().getColor(R.color.dark_gray));
                    txtVeryExpensive.setTextColor(getResources().getColor(R.color.dark_gray));
                    txtCheap.setTextColor(getResources().getColor(R.color.dark_gray));
                    giftType = "Medium";

                } else {
                    txtCheap.setTextColor(getResources().getColor(R.color.red));

                    txtLow.setTextColor(getResources().getColor(R.color.dark_gray));
                    txtExpensive.setTextColor(getResources().getColor(R.color.dark_gray));
                    txtVeryExpensive.setTextColor(getResources().getColor(R.color.dark_gray));
                    giftType = "Cheap";

                }

            }

            @Override
            public void onEndSliderMoved(double angle) {
                // Whenever the end thumb moves it is put back at 270, so only the start thumb
                // picks the category.
                circularProgressBar.setEndAngle(270);
                Log.d("YAH", "onEndSliderMoved:" + angle);
            }

            @Override
            public void onStartSliderEvent(ThumbEvent event) {
                Log.d("TAG", "onStartSliderEvent:" + event);

            }

            @Override
            public void onEndSliderEvent(ThumbEvent event) {
                Log.d("TAG", "onEndSliderEvent:" + event);

            }
        });

        TextView btnSubmit = (TextView) dialog.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Name and amount must be non-empty. The amount is stored as typed text with no
                // number check, and the note may be empty.
                if (TextUtils.isEmpty(edtGiftName.getText().toString()))
                    Utils.alertDialog(getActivity(), "Gift name cannot be empty.");
                else if (TextUtils.isEmpty(edtGiftAmt.getText().toString()))
                    Utils.alertDialog(getActivity(), "Please enter the gift amount");
                else {

                    String giftNote = edtSpecialNote.getText().toString();
                    // push() is used only to generate a unique key. The gift is written under
                    // GiftManager/uid/partnerKey/key rather than at the pushed location, and the
                    // key stored inside the object matches that path.
                    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("GiftManager");
                    DatabaseReference newGiftRef = databaseReference.push();
                    GiftManager giftManager = new GiftManager(newGiftRef.getKey(), edtGiftName.getText().toString(), edtGiftAmt.getText().toString(), giftNote ,giftType,"0");
                    // getCurrentUser() must be non-null, so a signed-in user is required. The
                    // write is not awaited: the dialog closes at once, and the listener shows the
                    // new row when the change arrives.
                    databaseReference.child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                            .child(partnerKey)
                            .child(newGiftRef.getKey())
                            .setValue(giftManager);

                    // The bonus is based on the score before this gift, so a current score of 35
                    // gives 35 + 0.45 = 35.45.
                    double newScore = currentScore + checkGiftGivenRangeAccordingToCurrentScore();
                    setCurrentScoreToFirebase(newScore, partnerKey);
                    dialog.dismiss();

                }

            }
        });
        dialog.show();

    }
    /**
     * Maps the current score to a bonus that shrinks as the score grows: [0,20) gives 0.8, [20,40)
     * gives 0.45, [40,60) gives 0.3, [60,80) gives 0.2 and [80,100] gives 0.11. Negative scores
     * and scores above 100 get 0, so 100 gets 0.11 but 100.01 gets nothing.
     */
    public double checkGiftGivenRangeAccordingToCurrentScore() {

        if (currentScore >= 0 && currentScore < 20) {
            return 0.8;
        } else if (currentScore >= 20 && currentScore < 40) {
            return 0.45;
        } else if (currentScore >= 40 && currentScore < 60) {
            return 0.3;
        } else if (currentScore >= 60 && currentScore < 80) {
            return 0.2;
        } else if (currentScore >= 80 && currentScore <= 100) {
            return 0.11;
        } else {
            return 0;
        }
    }
    public void setCurrentScoreToFirebase(final double conjuctionScore, final String partnerKey) {
        // The field is updated first, so the next gift added in this fragment is scored against
        // the new value.
        currentScore = conjuctionScore;

        FirebaseAuth auth = FirebaseAuth.getInstance();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("conjuctionScore")
                .child(auth.getCurrentUser().getUid())
                .child(partnerKey);
        ConjuctionScoreDTO conjuctionScoreDTO = new ConjuctionScoreDTO();
        conjuctionScoreDTO.setConjuctionScore(conjuctionScore);
        // Overwrites the whole node at conjuctionScore/uid/partnerKey with the DTO.
        databaseReference.setValue(conjuctionScoreDTO);
    }

    /**
     * Attaches a lasting listener on GiftManager/uid/partnerKey.
     */
    private void getGiftListing() {
        arrayList = new ArrayList<>();

        database = FirebaseDatabase.getInstance().getReference("GiftManager").child(FirebaseAuth.getInstance().getUid()).child(partnerKey);
        giftListener = database.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each onDataChange delivers the whole node, so the list is cleared and then
                // rebuilt from every child in snapshot order.
                arrayList.clear();

                for (DataSnapshot gift : dataSnapshot.getChildren()) {
                    GiftManager data = gift.getValue(GiftManager.class);
                    arrayList.add(data);
                }
                // An empty node shows noItemText, and the adapter drops the rows it showed.
                // Otherwise a new adapter is built on every change.
                if (arrayList.size()>0){
                    noItemText.setVisibility(View.GONE);
                    giftListItemAdapter = new GiftListItemAdapter(arrayList, getActivity());
                    fragmentListView.setAdapter(giftListItemAdapter);
                }else {
                    noItemText.setVisibility(View.VISIBLE);
                    if (giftListItemAdapter != null)
                        giftListItemAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                // A read failure only shows a toast, and the list keeps whatever it showed last.
                Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // database and giftListener are set from onCreateView, so they are non-null here. Removing
        // the listener stops callbacks from touching views that no longer exist.
        database.removeEventListener(giftListener);
    }

}
