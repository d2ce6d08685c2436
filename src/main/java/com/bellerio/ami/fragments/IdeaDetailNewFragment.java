/*
 * Shows one idea's details and keeps parts of the screen in step with the Firebase Realtime
 * Database while the view exists. onCreateView reads the idea, its keys and a caller label from
 * the arguments, fills the fixed text in init, then attaches listeners on the Favourite,
 * TrialCounter, Comments and userPartner paths, which onDestroyView detaches from the same paths.
 * Taps write back: the heart adds or removes a value under the user's uid, the send button stores
 * a comment, and the tried frame records a trial per partner, either for the partner passed in or
 * for partners picked in a dialog. Fields such as isFav, favCount, userPartnerList and
 * isPartnerAvaliable carry state between listener callbacks and click handlers. Each trial
 * snapshot for the current user triggers a recount of everyone's trials, which is shown and
 * written back as the idea's tryCount.
 */
package com.bellerio.ami.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bellerio.ami.R;
import com.bellerio.ami.activities.DashboardActivity;
import com.bellerio.ami.adapter.CommentListItemAdapter;
import com.bellerio.ami.adapter.PartnerListDetailItemAdapter;
import com.bellerio.ami.adapter.SelectPartnerListItemAdapter;
import com.bellerio.ami.models.Comments;
import com.bellerio.ami.models.GetPatnerInfo;
import com.bellerio.ami.models.IdeasListDTO;
import com.bellerio.ami.models.SelectionPartner;
import com.bellerio.ami.models.UserProfileInfo;
import com.bellerio.ami.util.AppSharedPreference;
import com.bellerio.ami.util.OnItemClickListener;
import com.bellerio.ami.util.Utils;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdeaDetailNewFragment extends Fragment {

    /**
     * Fields bound by ButterKnife hold views only after ButterKnife.bind runs in onCreateView, so
     * every method that touches them depends on onCreateView having run first.
     */
    @BindView(R.id.breakupDetailTriedCount)
    public TextView breakupDetailTriedCount;
    @BindView(R.id.partnerListContainerRv)
    public RecyclerView partnerListContainerRv;
    @BindView(R.id.breakupDetailDescription)
    public TextView breakupDetailDescription;
    @BindView(R.id.breakupDetailCommentsRV)
    public RecyclerView breakupDetailCommentsRV;
    @BindView(R.id.edtComment)
    public EditText edtComment;
    @BindView(R.id.commentSendButton)
    public ImageView commentSendButton;
    @BindView(R.id.breakupDetailDaysRequired)
    public TextView breakupDetailDaysRequired;
    @BindView(R.id.breakupDetailTitle)
    public TextView breakupDetailTitle;
    @BindView(R.id.breakupDetailImgTried)
    public FrameLayout breakupDetailImgTried;
    @BindView(R.id.breakupDetailTriedCountValue)
    public TextView breakupDetailTriedCountValue;
    @BindView(R.id.breakupDetailSuccessPercent)
    public TextView breakupDetailSuccessPercent;
    @BindView(R.id.commentText)
    public FrameLayout commentText;
    /**
     * Incremented once for every selected partner each time saveTrialFirebase runs.
     */
    int triedCount = 0;
    @BindView(R.id.imgBackIcon)
    public ImageView imgBackIcon;
    @BindView(R.id.txtDate)
    public TextView txtDate;
    @BindView(R.id.txtHeadingName)
    public TextView txtHeadingName;
    private CommentListItemAdapter commentListItemAdapter;
    /**
     * Null until dialogForPartner first builds the partner dialog; getPartnerList checks for null
     * before notifying it.
     */
    SelectPartnerListItemAdapter selectPartnerListItemAdapter;
    @BindView(R.id.breakupDetailIdeaByNameofUser)
    public TextView breakupDetailIdeaByNameofUser;
    @BindView(R.id.heartImage)
    public ImageView heartImage;
    @BindView(R.id.imageAddToFavourate)
    public FrameLayout imageAddToFavourate;
    /**
     * Loaded in onCreateView and applied only to the comment input.
     */
    Typeface custom_font;
    @BindView(R.id.breakupDetailFavCount)
    public TextView breakupDetailFavCount;
    private IdeasListDTO ideasListDTO;
    private UserProfileInfo userDetail;
    private List<Comments> commentsList;
    /**
     * callFrom picks between showing and hiding the dashboard header on refresh, and between a
     * direct trial save and the partner dialog. The three partner values are used only by
     * saveTrialParticularPartner.
     */
    private String callFrom,partnerKey="",partnerImage="",partnerNickName="";
    /**
     * Filled by the partner listener and handed as-is to the dialog adapter; the selected flags
     * that saveTrialFirebase reads live on these items.
     */
    private ArrayList<GetPatnerInfo> userPartnerList=new ArrayList<>();
    private ArrayList<SelectionPartner> selectionPartners=new ArrayList<>();
    private String ideaPushKey;
    private String ideaName="";
    /**
     * Stays false until a partner snapshot with children arrives, so a tap on the tried frame
     * before then shows the "No Partner added" alert.
     */
    private boolean isPartnerAvaliable= false;
    private boolean isFav;
    /**
     * The position indexes userPartnerList directly, which is the same list the dialog adapter was
     * built on, so a tap flips that partner's selected flag and the whole grid is redrawn to show
     * it.
     */
    private OnItemClickListener.OnItemClickCallback onItemClick = new OnItemClickListener.OnItemClickCallback() {
        public void onItemClicked(View v, int position) {


            if (userPartnerList.get(position).isSelected()) {
                userPartnerList.get(position).setSelected(false);
            }else {
                userPartnerList.get(position).setSelected(true);
            }

            selectPartnerListItemAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Raised once per child by favCountListener's onChildAdded and lowered only by the heart
     * toggle's removal branch; onChildRemoved leaves it alone.
     */
    int favCount = 0;
    // Lasting listeners of this view, removed in onDestroyView
    private ValueEventListener favListener, trialListener, commentsListener, partnersListener;
    private ChildEventListener favCountListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ((DashboardActivity) getActivity()).setFragmentRefreshListener(new DashboardActivity.FragmentRefreshListener() {
            @Override
            public void onRefresh() {
                // callFrom is assigned further down in onCreateView; this code reads it only when
                // DashboardActivity later calls onRefresh.
                if (callFrom.equals("HomeFrag")) {
                    DashboardActivity.showHeaderLayout();

                } else {
                    DashboardActivity.hideHeaderLayout();
                }
            }
        });

        View view = inflater.inflate(R.layout.idea_detail_new_fragment, container, false);
        ButterKnife.bind(this, view);

        custom_font = ResourcesCompat.getFont(getActivity(), R.font.lato_regular);
        edtComment.setTypeface(custom_font);
        // Hidden on entry; the refresh listener shows it again only when callFrom is "HomeFrag".
        DashboardActivity.hideHeaderLayout();
        userDetail = AppSharedPreference.getUserDetails(getActivity());
        // The arguments must exist and hold an IdeasListDTO under "Ideas", since init and every
        // listener path dereference ideasListDTO. String keys that are absent come back null.
        Bundle args = getArguments();
        ideaName=  args.getString("ideaName");
        callFrom = args.getString("callFrom");
        partnerKey = args.getString("partnerKey");
        partnerImage = args.getString("partnerImage");
        partnerNickName = args.getString("partnerNickName");
        isFav = args.getBoolean("isFav");
        ideaPushKey = args.getString("ideaPushKey");
        ideasListDTO = (IdeasListDTO) args.getSerializable("Ideas");

        // Must follow ButterKnife.bind and the argument reads, because init writes bound views
        // from ideasListDTO.
        init();

        breakupDetailCommentsRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        breakupDetailCommentsRV.setHasFixedSize(true);
        breakupDetailCommentsRV.setNestedScrollingEnabled(false);
        // The layout manager is set first so the listener's callback can attach an adapter as soon
        // as comments arrive.
        getCommentsList();


        // With reverseLayout true in a horizontal list, the first tried partner sits at the right
        // end and later ones extend to the left.
        partnerListContainerRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true));
        partnerListContainerRv.setHasFixedSize(true);
        getPartnerList();
        // Shows a progress dialog that stays up until the first trial snapshot or an error comes
        // back.
        checkTriedKeyinFIrebase();
        clickOnImageTried();

        // Passes the field value; the method's parameter of the same name shadows the field inside
        // it.
        getParticularIdeaCount(ideaName);

        // The callback ignores its string and only redraws the heart from isFav, which the
        // listener has already set by the time it calls back.
        getIsFavorNot(new OnDataReceiveCallback(){
            @Override
            public void onDataReceived(String value) {

                // isFav starts from the "isFav" argument, but the listener overwrites it from the
                // database before every call here.
                if(isFav){
                    heartImage.setImageResource(R.drawable.selected_heart);
                }else{
                    heartImage.setImageResource(R.drawable.unselected_heart);
                }
            }
        });


        return view;
    }

    /** Removes the database listeners this view started, so a screen left behind hears no more. */
    @Override
    public void onDestroyView() {
        // Each removal below mirrors the exact reference its listener was added on; removing from
        // a different path would leave that listener attached.
        super.onDestroyView();
        DatabaseReference database = FirebaseDatabase.getInstance().getReference();
        database.child("Favourite").child(ideaName).child(ideaPushKey).child(FirebaseAuth.getInstance().getUid()).removeEventListener(favListener);
        // The favourite-state listener above used ideaPushKey, while this one and the rest used
        // ideasListDTO.getPushKey(), matching how each was added.
        database.child("Favourite").child(ideaName).child(ideasListDTO.getPushKey()).removeEventListener(favCountListener);
        database.child("TrialCounter").child(ideaName).child(ideasListDTO.getPushKey()).child(userDetail.getUserId()).removeEventListener(trialListener);
        database.child("Comments").child(ideaName).child(ideasListDTO.getPushKey()).removeEventListener(commentsListener);
        database.child("userPartner").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).removeEventListener(partnersListener);
    }

    /**
     * Uses a persistent listener, so isFav follows every later change while the view lasts. It is
     * true when any value exists under the current uid, whatever that value is. The path uses the
     * ideaPushKey argument, while the toggle writes under ideasListDTO.getPushKey(). Both must name
     * the same idea for the heart to follow the toggle.
     */
    private void getIsFavorNot(final OnDataReceiveCallback callback) {
        final DatabaseReference mCounterRef = FirebaseDatabase.getInstance().getReference("Favourite");
        favListener = mCounterRef.child(ideaName).child(ideaPushKey).child(FirebaseAuth.getInstance().getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // An absent node reads as null; any stored value, such as the 1 written by
                // clickonAddToFavourate, counts as a favourite.
                if(dataSnapshot.getValue()==null){
                    Log.d("TAG","NOO");
                    isFav = false;
                }else{
                    isFav = true;
                    Log.d("TAG","YESS");
                }
                // Runs on every change, including the one caused by this screen's own toggle
                // write, so the heart follows the database.
                callback.onDataReceived("");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.e("Error",databaseError.getMessage());
            }
        });
    }

    /**
     * isFav is not changed here; the favListener callback flips it once the write reaches the
     * local database, and the next tap reads that value.
     */
    @OnClick(R.id.imageAddToFavourate)
    public void clickonAddToFavourate() {

        final DatabaseReference mCounterRef = FirebaseDatabase.getInstance().getReference("Favourite");

        if(isFav){
            mCounterRef.child(ideaName).child(ideasListDTO.getPushKey()).child(FirebaseAuth.getInstance().getUid()).removeValue();
            heartImage.setImageResource(R.drawable.unselected_heart);
            // The displayed count is recovered by dropping every non-digit: "5 Favourites" becomes
            // 5, then 4 is shown. Text with no digits would make parseInt throw
            // NumberFormatException.
            favCount = Integer.parseInt(breakupDetailFavCount.getText().toString().replaceAll("[^0-9]", ""));
            favCount = favCount - 1;
            breakupDetailFavCount.setText(favCount + " Favourites");
        }else{
            // No increment here: the new uid child fires favCountListener's onChildAdded, which
            // raises favCount and rewrites the label. After a removal from 5 to 4, adding again
            // brings it back to 5 that way.
            mCounterRef.child(ideaName).child(ideasListDTO.getPushKey()).child(FirebaseAuth.getInstance().getUid()).setValue(1);
            heartImage.setImageResource(R.drawable.selected_heart);
            breakupDetailFavCount.setText(favCount + " Favourites");
        }

    }


    /**
     * Wires the send and back buttons and fills the text views from ideasListDTO; the tried count
     * and percent set here are replaced once checkTriedCount has recounted.
     */
    private void init() {

        // for send comment button
        commentSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(getActivity(), commentSendButton);
                submitCommentDetailForIdea();
            }
        });

        breakupDetailTitle.setText(ideasListDTO.getIdea());
        breakupDetailDescription.setText(ideasListDTO.getIdeaDetail());
        breakupDetailDaysRequired.setText(ideasListDTO.getDaysRequired());
        breakupDetailTriedCountValue.setText(""+ideasListDTO.getTryCount());
        breakupDetailTriedCount.setText(ideasListDTO.getTryCount() + "  Tried this");
        breakupDetailIdeaByNameofUser.setText(ideasListDTO.getUserFullName());

        // tryCount is a numeric string. Dividing by 100 and multiplying by 100 gives only a value
        // close to it, and the (int) cast drops the fraction, so some counts show one less ("29"
        // shows as "28 %"). A non-numeric string throws NumberFormatException.
        double userSuccessPercentCal  = Double.parseDouble(ideasListDTO.getTryCount());
        userSuccessPercentCal = (userSuccessPercentCal / 100);
         userSuccessPercentCal =  userSuccessPercentCal  * 100;

        breakupDetailSuccessPercent.setText((int)userSuccessPercentCal + " %");



        // Today's date is reduced to dd-MM-yyyy so it can be compared with the posting day.
        Date date = Calendar.getInstance().getTime();
        System.out.println("Current time => " + date);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String currentDate = dateFormat.format(date);

        // The stored timestamp must match "dd-MM-yyyy hh:mm:ss a"; a mismatch throws
        // ParseException, which is caught and logged, leaving txtDate unset.
        String timeString = ideasListDTO.getTimestamp();
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
        Date d = null;
        try {



            d = sdf.parse(timeString);
            String pushDate = dateFormat.format(d);
            // Both sides are formatted to dd-MM-yyyy first, so the count is taken between calendar
            // days and the posting time of day plays no part.
            long daysSincePosted = Utils.calculateNumberofDaysBetweenTwoDates(pushDate,currentDate);

            // A count of 0 gives "TODAY ," before the month and day, 1 gives "YESTERDAY ,", and
            // anything else gives only the month and day. getMonth() is zero-based, matching the
            // index into getMonths(), and the name is uppercased.
            if(daysSincePosted==0){
                txtDate.setText("TODAY ," + new DateFormatSymbols().getMonths()[d.getMonth()].toUpperCase()+","+ d.getDate() );

            }else if(daysSincePosted==1){
                txtDate.setText("YESTERDAY ," + new DateFormatSymbols().getMonths()[d.getMonth()].toUpperCase()+","+ d.getDate() );

            }else{
                txtDate.setText(new DateFormatSymbols().getMonths()[d.getMonth()].toUpperCase()+","+ d.getDate() );

            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        imgBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

    }
    /**
     * A child listener fires onChildAdded once for each uid already present when it attaches, then
     * once per new uid, so three existing favourites take favCount through 1, 2 and 3 and leave "3
     * Favourites".
     */
    private void getParticularIdeaCount(String ideaName) {
        final DatabaseReference mCounterRef = FirebaseDatabase.getInstance().getReference("Favourite");
        favCountListener = mCounterRef.child(ideaName).child(ideasListDTO.getPushKey()).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                Log.e(dataSnapshot.getKey(), dataSnapshot.getChildrenCount() + "");
                favCount++;
                breakupDetailFavCount.setText(favCount + " Favourites");
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * push() on the Comments root is used only to obtain a fresh key; the comment is stored at
     * Comments/ideaName/pushKey/thatKey, the node commentsListener watches, so the list refreshes
     * by itself.
     */
    private void submitCommentDetailForIdea() {

        DatabaseReference mCounterRef = FirebaseDatabase.getInstance().getReference("Comments");
        DatabaseReference newCommentRef = mCounterRef.push();
        String pushKey = ideasListDTO.getPushKey();

        Comments comment = new Comments();

        comment.setUsername(userDetail.getFullName());
        comment.setComment(edtComment.getText().toString());
        comment.setUserId(userDetail.getUserId());
        Date currentTime = new Date();
        // Stored comment times use a 12-hour clock with an AM/PM marker.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a");
        comment.setCurrentDateTimeString(sdf.format(currentTime));
        comment.setUserProfilePic(userDetail.getUserPicURL());

        mCounterRef.child(ideaName).child(pushKey).child(newCommentRef.getKey()).setValue(comment);
        edtComment.setText("");
    }

    /**
     * Watches this user's trials for the idea at TrialCounter/ideaName/ideaKey/userId, where each
     * child is keyed by a partner id and holds a partnerImage and partnerName map.
     */
    public void checkTriedKeyinFIrebase() {
        // show progress
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("TrialCounter");
        trialListener = databaseReference.child(ideaName).child(ideasListDTO.getPushKey()).child(userDetail.getUserId()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // When this user has no trials yet, only the progress dialog goes away, and the
                // count and percent from init remain.
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    // Cleared first because the listener fires again on every change, such as
                    // after saveTrialFirebase or saveTrialParticularPartner writes a new partner.
                    selectionPartners.clear();
                    Log.v("TAG", "" + dataSnapshot.getKey());
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        SelectionPartner selectionPartner = data.getValue(SelectionPartner.class);
                        selectionPartners.add(selectionPartner);
                    }

                    progressDialog.dismiss();

                    // A new adapter is built for each snapshot instead of updating the previous
                    // one.
                    PartnerListDetailItemAdapter partnerListDetailItemAdapter = new PartnerListDetailItemAdapter(selectionPartners, getActivity());
                    partnerListContainerRv.setAdapter(partnerListDetailItemAdapter);

                    // The full recount runs only from here, so it happens only when the current
                    // user has at least one trial.
                    checkTriedCount();



                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Reads the idea's whole trial node once: its children are user ids, each holding one child
     * per partner tried. Summing those gives the number of user-partner trials, e.g. one user with
     * 2 partners and another with 1 gives 3.
     */
    private void checkTriedCount() {
        final DatabaseReference mCounterRef = FirebaseDatabase.getInstance().getReference("TrialCounter");
        mCounterRef.child(ideaName).child(ideasListDTO.getPushKey()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Log.d("TAG", " " + dataSnapshot.getChildrenCount());

                int totalHitsCount = 0;

                for (DataSnapshot child : dataSnapshot.getChildren()) {

                    int childCount = (int) dataSnapshot.child(child.getKey()).getChildrenCount();
                    totalHitsCount+=childCount;


                }

                breakupDetailTriedCount.setText(totalHitsCount + " tried this");
                // Stores the recounted total back on the idea, so later screens reading tryCount
                // get this figure.
                setCounterTrialValue(totalHitsCount);
                breakupDetailTriedCountValue.setText(""+totalHitsCount);

                // Same arithmetic as in init, fed with the recounted total instead of the stored
                // string.
                double userSuccessPercentCal  = totalHitsCount;
                userSuccessPercentCal = (userSuccessPercentCal / 100);
                userSuccessPercentCal =  userSuccessPercentCal  * 100;

                breakupDetailSuccessPercent.setText((int)userSuccessPercentCal + " %");

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("TAG", " Error : " + databaseError.getMessage());
            }
        });
    }

    /**
     * The list is created once here and then refilled in place on every snapshot.
     */
    private void getCommentsList() {
        commentsList = new ArrayList<>();
        DatabaseReference mCommentListDatabase = FirebaseDatabase.getInstance().getReference("Comments");
        commentsListener = mCommentListDatabase.child(ideaName).child(ideasListDTO.getPushKey()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                commentsList.clear();
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    Comments comment = data.getValue(Comments.class);
                    commentsList.add(comment);
                }

                if(commentsList.size()>0){
                    commentText.setVisibility(View.VISIBLE);
                    breakupDetailCommentsRV.setVisibility(View.VISIBLE);
                    // Children arrive in key order, and push keys grow with time, so reversing
                    // puts the newest comment first.
                    Collections.reverse(commentsList);
                    commentListItemAdapter = new CommentListItemAdapter(commentsList, getActivity());
                    breakupDetailCommentsRV.setAdapter(commentListItemAdapter);

                }else{

                    // The heading becomes invisible but keeps its space, while the list is removed
                    // from the layout.
                    commentText.setVisibility(View.INVISIBLE);
                    breakupDetailCommentsRV.setVisibility(View.GONE);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With callFrom "SuggestionList", a tap records a trial for the partner given in the
     * arguments; otherwise it opens the partner picker.
     */
    private void clickOnImageTried() {
        breakupDetailImgTried.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(callFrom.equals("SuggestionList")){
                    saveTrialParticularPartner();
                }else{
                    dialogForPartner();
                }

            }
        });
    }

    /**
     * Writes TrialCounter/ideaName/ideaKey/userId/partnerKey, so tapping again for the same
     * partner overwrites the same node and the recount does not grow.
     */
    private void saveTrialParticularPartner() {
        final DatabaseReference mCounterRef = FirebaseDatabase.getInstance().getReference("TrialCounter");

        final String ideaKey = ideasListDTO.getPushKey();
        Map<String, String> partnerMap = new HashMap<>();
        partnerMap.put("partnerImage", partnerImage);
        partnerMap.put("partnerName", partnerNickName);

        mCounterRef.child(ideaName).child(ideaKey).child(userDetail.getUserId()).child(partnerKey).setValue(partnerMap);


    }

    private void dialogForPartner() {

        // The outer check shows whether the latest partner snapshot had children; the inner check
        // guards against an empty list.
        if(isPartnerAvaliable){
            if (userPartnerList.size() > 0) {

                final Dialog dialog = new Dialog(getActivity());
                // requestFeature must be called before setContentView, or Android throws.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.select_partner_dialog);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                RecyclerView rvPartnerList = (RecyclerView) dialog.findViewById(R.id.partnerListRecyclerview);
                // Selection flags live on the shared list items, not the dialog, so they remain
                // after the dialog closes until a partner snapshot refills the list.
                selectPartnerListItemAdapter = new SelectPartnerListItemAdapter(userPartnerList, getActivity(), onItemClick);
                // Partners are shown two per row.
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                rvPartnerList.setLayoutManager(layoutManager);
                rvPartnerList.setHasFixedSize(true);
                rvPartnerList.setAdapter(selectPartnerListItemAdapter);

                TextView txtDialogCancel = (TextView) dialog.findViewById(R.id.txtDialogCancel);
                txtDialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView txtDialogDone = (TextView) dialog.findViewById(R.id.txtDialogDone);
                txtDialogDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Done saves a trial for each partner selected; Cancel only closes the
                        // dialog and writes nothing.
                        saveTrialFirebase("Try");
                        dialog.dismiss();
                    }
                });

                dialog.show();
            } else {
                Utils.alertDialog(getActivity(), "You have tried this idea on all partners you have.");
            }
        }else {
            Utils.alertDialog(getActivity(), "No Partner added! Please add your partner.");
        }

    }

    /**
     * Every selected partner gets its own node keyed by the partner's user id, so each write fires
     * trialListener, which redraws the list and recounts. Partners already saved are overwritten
     * rather than counted twice.
     */
    public void saveTrialFirebase(String fromWhere) {

        final DatabaseReference mCounterRef = FirebaseDatabase.getInstance().getReference("TrialCounter");

        final String ideaKey = ideasListDTO.getPushKey();


        for (int i = 0; i < userPartnerList.size(); i++) {
            if (userPartnerList.get(i).isSelected()) {

                Map<String, String> partnerMap = new HashMap<>();
                partnerMap.put("partnerImage", userPartnerList.get(i).getUserPatnerImageUrl());
                partnerMap.put("partnerName", userPartnerList.get(i).getPatnerNickName());
                // The partner's image and nickname are copied into the trial node, which is what
                // PartnerListDetailItemAdapter is later built from via SelectionPartner.
                mCounterRef.child(ideaName).child(ideaKey).child(userDetail.getUserId()).child(userPartnerList.get(i).getUserId()).setValue(partnerMap);

                triedCount+=1;

            }

        }


    }

    /**
     * Watches userPartner/currentUid; each child maps to a GetPatnerInfo, and the flag tells
     * dialogForPartner whether any exist.
     */
    private void getPartnerList() {
        final DatabaseReference mCounterRef = FirebaseDatabase.getInstance().getReference("userPartner");



        partnersListener = mCounterRef.child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(dataSnapshot.hasChildren()){
                    isPartnerAvaliable= true;
                    // Each update refills the same list from the snapshot, so an open dialog's
                    // adapter shows what its taps toggle and Done saves.
                    userPartnerList.clear();

                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        GetPatnerInfo partner = data.getValue(GetPatnerInfo.class);
                        userPartnerList.add(partner);
                    }
                    // The adapter exists only after the dialog has been opened at least once.
                    if (selectPartnerListItemAdapter != null) {
                        selectPartnerListItemAdapter.notifyDataSetChanged();
                    }
                }else {
                    isPartnerAvaliable  = false;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("Error ", databaseError.getMessage());
            }
        });
    }

    /**
     * Reads the idea node once and, on success, writes the count under its tryCount child.
     */
    private void setCounterTrialValue(final int count) {
       final DatabaseReference mCounterRef = FirebaseDatabase.getInstance().getReference().child("Ideas").child(ideaName).child(ideasListDTO.getPushKey());
        mCounterRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Stored as a string, e.g. 3 becomes "3", the form init parses with
                // Double.parseDouble.
                mCounterRef.child("tryCount").setValue(String.valueOf(count));


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                Log.d("TAG", " Error : " + databaseError.getMessage());

            }
        });
    }

    /**
     * Called after the favourite state has been read. The only caller passes an empty string.
     */
    public interface OnDataReceiveCallback {
        void onDataReceived(String value);
    }
}
