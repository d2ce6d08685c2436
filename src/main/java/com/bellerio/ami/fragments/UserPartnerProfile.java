/*
 * Shows one partner's profile and relationship score, backed by Firebase Realtime Database and
 * Storage. onCreateView reads the partner record and attaches lasting listeners to the partner's
 * score node and to the shared category tabs. It also builds the drag-sortable idea-category grid.
 * The score listener turns the score into a dial angle, status labels and a random sample of ideas
 * chosen by score band, while the tabs listener reloads the yes/no question cards not yet
 * answered. Card answers are written per question, and the fight, lie/truth and gift dialogs
 * behind the floating menu write an adjusted score back to the same node, so the score listener
 * refreshes the screen. currentScore, the start and end levels and the status labels are static,
 * so the static changeRelationsStatusAfterEditProfile can write the labels, and partnerKey must be
 * read from the arguments before any Firebase path is built.
 */
package com.bellerio.ami.fragments;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.bellerio.ami.R;
import com.bellerio.ami.activities.DashboardActivity;
import com.bellerio.ami.adapter.IdeaTimelineAdapter;
import com.bellerio.ami.adapter.PartnerProfileCategoryAdapter;
import com.bellerio.ami.adapter.PartnerQuickQuestionAdapter;
import com.bellerio.ami.adapter.RecyclerListAdapter;
import com.bellerio.ami.circularseekbar.ThumbEvent;
import com.bellerio.ami.helper.OnStartDragListener;
import com.bellerio.ami.helper.SimpleItemTouchHelperCallback;
import com.bellerio.ami.models.CallLogDTO;
import com.bellerio.ami.models.CardQuestionParamInfoDTO;
import com.bellerio.ami.models.ConjuctionScoreDTO;
import com.bellerio.ami.models.GiftManager;
import com.bellerio.ami.models.HomeGrid;
import com.bellerio.ami.models.IdeasListDTO;
import com.bellerio.ami.models.LieManagerDTO;
import com.bellerio.ami.models.PartnerCategoryItemDTO;
import com.bellerio.ami.models.PartnerInfo;
import com.bellerio.ami.models.QuestionBankDTO;
import com.bellerio.ami.util.AppSharedPreference;
import com.bellerio.ami.circularseekbar.CircularSliderRange;
import com.bellerio.ami.util.OnItemClickListener;
import com.bellerio.ami.util.Utils;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.StackFrom;
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements CardStackListener for the question-card swipe callbacks, OnStartDragListener to start
 * drags in the idea-category grid, and the RecyclerListAdapter action callback, whose method does
 * nothing here.
 */
public class UserPartnerProfile extends Fragment implements CardStackListener, OnStartDragListener, RecyclerListAdapter.MyActionCallback {

    /**
     * Two-column grid of profile tabs, refilled by getPartnerProfileCategoryFromFirebase on every
     * tab data event.
     */
    @BindView(R.id.PartnerProfileCategoryTabsRv)
    public RecyclerView PartnerProfileCategoryTabsRv;

    /**
     * Stack of unanswered question cards; its layout manager and adapter are set in initialize,
     * and only when at least one question is left.
     */
    @BindView(R.id.questions_card_stack_view)
    public CardStackView questionCardStack;

    @BindView(R.id.imgEditProfile)
    public ImageView imgEditProfile;

    @BindView(R.id.frameLayoutPartnerProfileFrag)
    public FrameLayout frameLayoutPartnerProfileFrag;

    /**
     * Score dial; its start angle is derived from currentScore, and its thumbs are snapped back
     * whenever the user drags them.
     */
    @BindView(R.id.circularProgressBar)
    public CircularSliderRange circularProgressBarScore;

    @BindView(R.id.fragPartnerProfile)
    public CoordinatorLayout fragPartnerProfile;

    /**
     * Three-column grid of idea categories, reorderable by drag through the ItemTouchHelper
     * attached in IdeaCategory.
     */
    @BindView(R.id.fragmentHomeRv)
    public RecyclerView fragmentHomeRv;

    /**
     * Floating menu; initFloatingButtons adds its three mini buttons in code.
     */
    @BindView(R.id.addButton)
    FloatingActionsMenu addButton;

    /**
     * Container of the question cards, hidden once no card is left to answer.
     */
    @BindView(R.id.cardRelative)
    public RelativeLayout cardRelative;

    @BindView(R.id.fragementIdeasContainerRv)
    public RecyclerView fragementIdeasContainerRv;
    @BindView(R.id.backButton)
    public ImageView backButton;

    @BindView(R.id.txtStartingRelationship)
    public TextView txtStartingRelationship;

    /**
     * Loader over the partner picture; every outcome of setPartnerProfilePic hides it.
     */
    @BindView(R.id.partnerProfileImageLoaderProgressBar)
    public ProgressBar partnerProfileImageLoaderProgressBar;
    /**
     * Static, so it is shared by every instance of this fragment. insertIdeasModules clears and
     * refills it, and onIdeaItemClick indexes it by adapter position.
     */
    private static ArrayList<IdeasListDTO> ideasArraylist = new ArrayList<>();


    private AppSharedPreference appSharedPreference;
    public static TextView txtHeadingName;
    PieChart callLogChart;
    private PartnerQuickQuestionAdapter partnerQuickQuestionAdapter;
    /**
     * Last score delivered by the score listener. Every dialog computes its new score from this
     * value, and changeRelationsStatusAfterEditProfile reads it.
     */
    public static double currentScore;
    /**
     * Static with txtTargetStatus so the static changeRelationsStatusAfterEditProfile can write
     * them; both are assigned in onCreateView.
     */
    public static TextView txtCurrentStatus;
    public static TextView txtTargetStatus;
    /**
     * Unanswered questions, replaced by readQuestions and shared with the card adapter;
     * questionPos and the button positions index it.
     */
    private List<CardQuestionParamInfoDTO> cardQuestionParamInfoDTOList;
    private CardStackLayoutManager manager;
    private PartnerProfileCategoryAdapter partnerProfileCategoryAdapter;
    private List<PartnerCategoryItemDTO> partnerCategoryItemDTOList = new ArrayList<>();
    FloatingActionButton programFabAddFight;
    FloatingActionButton programFabAddLieTruth, programFabAddGift;
    /**
     * Set just before submitQuestionAndAnswer, which reads them together with questionId.
     */
    private String question, answer;
    private IdeasListDTO ideaObj;
    private List<String> shuffledKeys = new ArrayList<>();
    private PartnerInfo partnerInfo;
    private String partnerKey;
    private StorageReference storageReference;
    private FirebaseStorage storage;
    public static ImageView imagePartnerProfile;
    /**
     * Static; passed to the idea detail and lie/truth listing screens.
     */
    static String partnerNickName = "";
    /**
     * Its last ten digits are matched against the device call log.
     */
    private String partnerContactNumber = "";
    private String[] ideaModuleList;
    private String partnerImageUrl = "";
    IdeaTimelineAdapter ideasTimelineListAdapter;
    /**
     * Level numbers of the relationship's start and target; checkStatus turns them into names, and
     * 0 is the break-up level.
     */
    public static int startRelationshipStatus;
    private ItemTouchHelper mItemTouchHelper;
    public static int endRelationshipStatus;
    /**
     * Kept so onDestroyView can detach the two lasting listeners.
     */
    private ValueEventListener conjuctionScoreListener, categoryTabsListener;
    private List<HomeGrid> homeGridList = new ArrayList<>();
    /**
     * Created in addMenus from the category list stored for this partner.
     */
    private RecyclerListAdapter adapter;

    /**
     * Opens the idea list for a grid tile. The tile name is looked up by position in the category
     * list read back from shared preferences at click time, not in homeGridList, and the score
     * argument is a fixed 0.0.
     */
    private OnItemClickListener.OnItemClickCallback onCategoryItemClick = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {

            IdeasListFragement ideasListFragement = new IdeasListFragement();
            Bundle bundle = new Bundle();
            bundle.putString("ideaName", appSharedPreference.getCategoriesFromSharedPreferences(getActivity(), partnerKey).get(position).getItemName());
            bundle.putDouble("CurrentScore", 0.0);
            ideasListFragement.setArguments(bundle);
            ((DashboardActivity) getActivity()).changeFragment(ideasListFragement);

        }
    };

    /**
     * Tells the three mini buttons apart by comparing the clicked view with each field by
     * reference; a click on the menu view itself does nothing. Each branch collapses the menu and
     * opens its dialog.
     */
    View.OnClickListener floatingButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == addButton) {

            } else if (v == programFabAddLieTruth) {
                AddLieDialog();
                addButton.collapse();
            } else if (v == programFabAddGift) {
                addButton.collapse();
                AddGiftDialog();
            } else if (v == programFabAddFight) {
                addButton.collapse();
                AddFightDialog();

            }
        }
    };
    /**
     * Builds the idea detail screen from the entry at the tapped position of the static
     * ideasArraylist, which is the list object handed to IdeaTimelineAdapter in checkModules, so
     * adapter positions index it directly.
     */
    private OnItemClickListener.OnItemClickCallback onIdeaItemClick = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            IdeaDetailNewFragment ideasDetailsFragement = new IdeaDetailNewFragment();
            IdeasListDTO idea = ideasArraylist.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("ideaName", ideasArraylist.get(position).getIdeaName());
            bundle.putString("callFrom", "SuggestionList");
            bundle.putString("partnerKey", partnerKey);
            bundle.putString("partnerImage", partnerImageUrl);
            bundle.putString("partnerNickName", partnerNickName);
            bundle.putBoolean("isFav", ideasArraylist.get(position).isFav());
            bundle.putString("ideaPushKey", ideasArraylist.get(position).getPushKey());
            bundle.putSerializable("Ideas", idea);
            ideasDetailsFragement.setArguments(bundle);
            // Unlike the tab and grid clicks, which go through changeFragment, this adds the
            // detail fragment over the main container and puts it on the back stack, so Back
            // returns to this profile.
            getFragmentManager().beginTransaction().add(R.id.homeActivityMainContainer, ideasDetailsFragement, getClass().getSimpleName()).addToBackStack(null).setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        }
    };


    private ArrayList<String> answerKeys = new ArrayList<>();

    /**
     * Routes a tab tap by the start of its title, case-sensitive: LIES and TRUTH open the same
     * ListingFragment and differ only in callFrom, GIFTS opens the gift list, EVENTS the calendar
     * and CALL LOG the call summary. A title with none of these prefixes does nothing.
     */
    private OnItemClickListener.OnItemClickCallback onPartnerProfileCategoryClick = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {

            if (partnerCategoryItemDTOList.get(position).getCategoryTitle().startsWith("LIES")) {
                ListingFragment listingFragment = new ListingFragment();
                Bundle bundle = new Bundle();
                bundle.putString("partnerId", partnerKey);
                bundle.putString("partnerName", partnerNickName);
                bundle.putString("callFrom", "LIES LISTING");
                bundle.putDouble("currentScore", currentScore);
                listingFragment.setArguments(bundle);
                ((DashboardActivity) getActivity()).changeFragment(listingFragment);
            } else if (partnerCategoryItemDTOList.get(position).getCategoryTitle().startsWith("TRUTH")) {
                ListingFragment listingFragment = new ListingFragment();
                Bundle bundle = new Bundle();
                bundle.putString("partnerId", partnerKey);
                bundle.putString("partnerName", partnerNickName);
                bundle.putString("callFrom", "TRUTH LISTING");
                bundle.putDouble("currentScore", currentScore);
                listingFragment.setArguments(bundle);
                ((DashboardActivity) getActivity()).changeFragment(listingFragment);
            } else if (partnerCategoryItemDTOList.get(position).getCategoryTitle().startsWith("GIFTS")) {
                GiftListingFragment giftFragment = new GiftListingFragment();
                Bundle bundle = new Bundle();
                bundle.putString("partnerKey", partnerKey);
                bundle.putDouble("currentScore", currentScore);
                giftFragment.setArguments(bundle);
                ((DashboardActivity) getActivity()).changeFragment(giftFragment);
            } else if (partnerCategoryItemDTOList.get(position).getCategoryTitle().startsWith("EVENTS")) {
                EventCalendarFragment calendarFragment = new EventCalendarFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userPartnerId", partnerKey);
                bundle.putString("partnerImageUrl", partnerImageUrl);
                calendarFragment.setArguments(bundle);
                ((DashboardActivity) getActivity()).changeFragment(calendarFragment);
            } else if (partnerCategoryItemDTOList.get(position).getCategoryTitle().startsWith("CALL LOG")) {
                // Without READ_CALL_LOG the tap only asks for it, with request code 1, and
                // returns; the query below runs only on a tap made while the permission is held.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CALL_LOG}, 1);
                    return;
                }
                ArrayList<CallLogDTO> callLogArray = new ArrayList<>();
                // Matches calls whose number ends with the partner's last ten digits, so a stored
                // number with a country prefix still matches local entries. Example:
                // "+00123456789" has 12 characters, substring(2) gives "0123456789" and the
                // pattern is "%0123456789". A number shorter than ten is used whole because of
                // Math.max(0, ...). Only the call type and duration columns are read, both as
                // strings.
                Cursor cursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.TYPE, CallLog.Calls.DURATION},
                        CallLog.Calls.NUMBER + " LIKE ?", new String[]{"%" + partnerContactNumber.substring(Math.max(0, partnerContactNumber.length() - 10))}, null);
                while (cursor.moveToNext()) {
                    callLogArray.add(new CallLogDTO(cursor.getString(0), cursor.getString(1)));
                }
                // Closed before navigating, after every row has been copied into callLogArray.
                cursor.close();
                CallLogFragment callLogFragment = new CallLogFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("callLogArray", callLogArray);
                callLogFragment.setArguments(bundle);
                ((DashboardActivity) getActivity()).changeFragment(callLogFragment);
            }
        }
    };
    /**
     * Dial angle in degrees, derived from currentScore in getConjuctionScore. The dial listener
     * snaps the start thumb back to it, and getCurrentStatusOfPartner picks the shown level from
     * it.
     */
    double seekBarStartAngle;
    /**
     * Amount the fight dialog subtracts from the score. It keeps the last slider choice across
     * dialogs and is .35 before any choice.
     */
    double fightScore = .35;
    /**
     * 1 for truth, 0 for lie in AddLieDialog; reset to 1 each time that dialog opens.
     */
    private int decision = 1;
    double truthValue = 0.0;
    /**
     * Gift price class set by the gift dialog slider and stored with the gift; like fightScore it
     * is not reset when the dialog opens.
     */
    String giftType = "Cheap";
    private String questionId;
    /**
     * 1 while a Yes or No button drives the swipe, so onCardSwiped skips recording an answer the
     * button handler already wrote. onCardSwiped sets it back to 0 on every swipe.
     */
    private int isCallFromYesOrNot = 0;
    /**
     * Index of the card currently on top. Both the buttons and manual swipes advance it by one per
     * answered card; readQuestions puts it back to 0 with each new card list.
     */
    private int questionPos = 0;
    /**
     * Answers the card at the tapped adapter position with Yes. It advances questionPos and raises
     * the flag before calling swipe(), so the swipe callback does not record the same card a
     * second time.
     */
    private OnItemClickListener.OnItemClickCallback yesbtnClickListner = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            questionPos++;
            isCallFromYesOrNot = 1;
            questionCardStack.swipe();
            // The answer comes from the card at position, not at questionPos. question, questionId
            // and answer are fields that submitQuestionAndAnswer reads, so they must be set just
            // before that call.
            question = cardQuestionParamInfoDTOList.get(position).getQuestionText();
            questionId = cardQuestionParamInfoDTOList.get(position).getQustionPushKey();
            answer = "Yes";
            submitQuestionAndAnswer();
            SwipeAnimationSetting setting = new SwipeAnimationSetting.Builder()
                    .setDirection(Direction.Right)
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .build();
            manager.setSwipeAnimationSetting(setting);

            // Hides the card area once the answered card is the last in the list, e.g. a tap on
            // position 4 with five cards. The list itself is not shortened here; cards leave the
            // stack through the swipe.
            if (cardQuestionParamInfoDTOList.size() > 0) {
                partnerQuickQuestionAdapter.notifyDataSetChanged();
                if (cardQuestionParamInfoDTOList.size() - 1 == position) {
                    cardRelative.setVisibility(View.GONE);
                }
            } else {
                cardRelative.setVisibility(View.GONE);

            }

        }
    };


    /**
     * Same steps as the Yes handler, with a leftward animation and the answer "No".
     */
    private OnItemClickListener.OnItemClickCallback nobtnClickListner = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            questionPos++;
            isCallFromYesOrNot = 1;
            questionCardStack.swipe();
            SwipeAnimationSetting setting = new SwipeAnimationSetting.Builder()
                    .setDirection(Direction.Left)
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .build();
            manager.setSwipeAnimationSetting(setting);
            question = cardQuestionParamInfoDTOList.get(position).getQuestionText();
            questionId = cardQuestionParamInfoDTOList.get(position).getQustionPushKey();
            answer = "No";
            submitQuestionAndAnswer();
            if (cardQuestionParamInfoDTOList.size() > 0) {
                partnerQuickQuestionAdapter.notifyDataSetChanged();
                if (cardQuestionParamInfoDTOList.size() - 1 == position) {
                    cardRelative.setVisibility(View.GONE);
                }
            } else {
                cardRelative.setVisibility(View.GONE);

            }

        }
    };


    /**
     * Every Firebase read and listener set up here uses partnerKey, so it is read first from the
     * "userPartnerId" argument, and the arguments must be present. Firebase delivers the results
     * later through main-thread callbacks, after this method has returned, so the status labels
     * assigned further down exist by then.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.partner_profile_frag, container, false);
        ButterKnife.bind(this, view);

        // Hides the dashboard's shared header while the profile is shown.
        DashboardActivity.hideHeaderLayout();

        storage = FirebaseStorage.getInstance();

        partnerKey = getArguments().getString("userPartnerId");
        appSharedPreference = new AppSharedPreference();

        /*Heading*/
        txtHeadingName = (TextView) view.findViewById(R.id.txtHeadingName);
        /*Partner profile image*/
        imagePartnerProfile = (ImageView) view.findViewById(R.id.imagePartnerProfile);

        RecyclerView.LayoutManager mIdeasLayoutManager = new LinearLayoutManager(getActivity());
        fragementIdeasContainerRv.setLayoutManager(mIdeasLayoutManager);
        // Nested scrolling is off so the list scrolls with the enclosing layout rather than on its
        // own.
        fragementIdeasContainerRv.setNestedScrollingEnabled(false);
        fragementIdeasContainerRv.setHasFixedSize(true);
        // Registers the profile layout as ignored by the activity's side menu, so horizontal
        // gestures here, such as card swipes, do not open the menu.
        DashboardActivity.resideMenu.addIgnoredView(fragPartnerProfile);

        getPartnerInfo();
        getConjuctionScore();

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        PartnerProfileCategoryTabsRv.setLayoutManager(layoutManager);
        PartnerProfileCategoryTabsRv.setNestedScrollingEnabled(false);
        // Size not fixed, because the tab list is replaced on each data event.
        PartnerProfileCategoryTabsRv.setHasFixedSize(false);
        getPartnerProfileCategoryFromFirebase();

        txtCurrentStatus = (TextView) view.findViewById(R.id.txtCurrentStatus);
        txtTargetStatus = (TextView) view.findViewById(R.id.txtTargetStatus);


        imgEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPartnerFragement editPartnerFragement = new AddPartnerFragement();
                Bundle bundle = new Bundle();
                // callFrom and partnerKey tell the edit screen to load this partner rather than
                // create a new one.
                bundle.putString("callFrom", "UserPartnerProfile");
                bundle.putString("partnerKey", partnerKey);
                editPartnerFragement.setArguments(bundle);
                ((DashboardActivity) getActivity()).changeFragment(editPartnerFragement);

            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        initFloatingButtons();

        IdeaCategory();

        return view;

    }

    /**
     * The lasting listeners registered in onCreateView go with the view; onCreateView registers
     * them again when the view is made again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removal needs the same paths the listeners were added on: the score node under the
        // current user's id and partnerKey, and the root of the tab list.
        FirebaseDatabase.getInstance().getReference("conjuctionScore").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(partnerKey).removeEventListener(conjuctionScoreListener);
        FirebaseDatabase.getInstance().getReference("userPartnerProfileCategoryTabs").removeEventListener(categoryTabsListener);
    }

    /**
     * Returns true when this partner's category preference file has no "homeCategories" entry. "0"
     * is the default that marks absence, so a stored value of "0" also counts as empty. Example:
     * partner key "p1" reads the file "p1HomeCategory".
     */
    public boolean checkSharedPrefEmptyorNot(Context mContext, String partnerKey) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(partnerKey + "HomeCategory", Context.MODE_PRIVATE);
        String categories = sharedPreferences.getString("homeCategories", "0");
        if (categories.equals("0")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * addMenus must run first because it creates the adapter set on the grid. The ItemTouchHelper
     * callback gets partnerKey along with the adapter, and onStartDrag uses mItemTouchHelper to
     * begin drags.
     */
    private void IdeaCategory() {

        addMenus();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        fragmentHomeRv.setLayoutManager(gridLayoutManager);
        fragmentHomeRv.setNestedScrollingEnabled(false);
        fragmentHomeRv.setAdapter(adapter);
        ItemTouchHelper.Callback myCallback = new SimpleItemTouchHelperCallback(adapter, partnerKey);
        mItemTouchHelper = new ItemTouchHelper(myCallback);
        mItemTouchHelper.attachToRecyclerView(fragmentHomeRv);
    }

    /**
     * Builds the eight default tiles with indexes 0 to 7 and saves them for this partner only when
     * nothing is stored yet, so a stored list is kept as it is. The adapter gets the stored list
     * read back from preferences, not homeGridList.
     */
    private void addMenus() {

        homeGridList.add(new HomeGrid("Proposal Ideas", R.drawable.ic_proposal, false, 0, "True love never dies"));
        homeGridList.add(new HomeGrid("Breakup Ideas", R.drawable.ic_breakup, false, 1, "Dont be sad"));
        homeGridList.add(new HomeGrid("Date Ideas", R.drawable.ic_date, false, 2, "Living the dream!"));
        homeGridList.add(new HomeGrid("Surprise Ideas", R.drawable.ic_gift_new, false, 3, "Life is full of surprises"));
        homeGridList.add(new HomeGrid("Happy Relationship Ideas", R.drawable.ic_happy, false, 4, "Things that makes you happy"));
        homeGridList.add(new HomeGrid("Fight Resolver Ideas", R.drawable.ic_fight_new, false, 5, "Find the cure!"));
        homeGridList.add(new HomeGrid("Message Manager", R.drawable.ic_message_manager_new, false, 6, "What to Message her/him."));
        homeGridList.add(new HomeGrid("Other", R.drawable.ic_other, false, 7, "Just do it!"));


        if (appSharedPreference.checkSharedPrefEmptyorNot(getActivity(), partnerKey))


        {
            appSharedPreference.saveCategory(getActivity(), homeGridList, partnerKey);
        }

        adapter = new RecyclerListAdapter(getActivity(), this, this, onCategoryItemClick, appSharedPreference.getCategoriesFromSharedPreferences(getActivity(), partnerKey), 2);

    }


    /**
     * Creates three mini buttons and adds them to the floating menu in the order gift,
     * lies-and-truth, fight. All share floatingButtonClick and use the same blue for the normal
     * and pressed states.
     */
    private void initFloatingButtons() {
        programFabAddGift = new FloatingActionButton(getActivity());
        programFabAddGift.setSize(FloatingActionButton.SIZE_MINI);
        programFabAddGift.setTitle("ADD GIFT");
        programFabAddGift.setIconDrawable(getResources().getDrawable(R.drawable.ic_gift_new));
        programFabAddGift.setOnClickListener(floatingButtonClick);
        programFabAddGift.setColorNormal(getActivity().getResources().getColor(R.color.color_blue));
        programFabAddGift.setColorPressed(getActivity().getResources().getColor(R.color.color_blue));
        addButton.addButton(programFabAddGift);

        programFabAddLieTruth = new FloatingActionButton(getActivity());
        programFabAddLieTruth.setSize(FloatingActionButton.SIZE_MINI);
        programFabAddLieTruth.setTitle("ADD LIES AND TRUTH");
        programFabAddLieTruth.setIconDrawable(getResources().getDrawable(R.drawable.ic_lie_new));
        programFabAddLieTruth.setOnClickListener(floatingButtonClick);
        programFabAddLieTruth.setColorNormal(getActivity().getResources().getColor(R.color.color_blue));
        programFabAddLieTruth.setColorPressed(getActivity().getResources().getColor(R.color.color_blue));
        addButton.addButton(programFabAddLieTruth);

        programFabAddFight = new FloatingActionButton(getActivity());
        programFabAddFight.setSize(FloatingActionButton.SIZE_MINI);
        programFabAddFight.setTitle("ADD FIGHT");
        programFabAddFight.setIconDrawable(getResources().getDrawable(R.drawable.ic_fight_new));
        programFabAddFight.setOnClickListener(floatingButtonClick);
        programFabAddFight.setColorNormal(getActivity().getResources().getColor(R.color.color_blue));
        programFabAddFight.setColorPressed(getActivity().getResources().getColor(R.color.color_blue));
        addButton.addButton(programFabAddFight);
    }


    /**
     * Static so other screens can refresh the labels after an edit; it relies on the static labels
     * assigned in onCreateView. name is shown as the current status, and the target text comes
     * from endRelationshipStatus, not from endStatus. Example: with endStatus "break-up" (case is
     * ignored) and a score of 42.5 the label reads "Score: 32.50"; with a score of 8 it reads
     * "Score: 8.00".
     */
    public static void changeRelationsStatusAfterEditProfile(String name, String endStatus) {
        if (endStatus.equalsIgnoreCase("BREAK-UP")) {
            // a break-up target shows the score lowered by 10
            if (currentScore > 10)
                txtCurrentStatus.setText("CURRENT STATUS" + "\n" + name + "\n" + "Score: " + String.format("%.2f", (currentScore - 10)));
            else
                txtCurrentStatus.setText("CURRENT STATUS" + "\n" + name + "\n" + "Score: " + String.format("%.2f", (currentScore)));

        } else
            txtCurrentStatus.setText("CURRENT STATUS" + "\n" + name + "\n" + "Score: " + String.format("%.2f", (currentScore)));

        txtTargetStatus.setText("TARGET STATUS" + "\n" + checkStatus(endRelationshipStatus));
    }

    /**
     * Needs partnerInfo from getPartnerInfo, because the picture path ends in partnerInfo.getUserId(). Both
     * Glide callbacks hide the loader and return false, so Glide still applies its result to the
     * view.
     */
    public void setPartnerProfilePic() {
        storage = FirebaseStorage.getInstance();

        // The object path is built from the partner's user id; getDownloadUrl then resolves it
        // asynchronously to a link Glide can load.
        storageReference = storage.getReferenceFromUrl("gs://partner-app.example/userPatnerPicture/" + partnerInfo.getUserId());
        storageReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                String link = uri.toString();

                // An exception thrown while starting the Glide load is printed rather than thrown
                // out of the Storage callback.
                try {
                    Glide.with(getActivity()).load(link).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            partnerProfileImageLoaderProgressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            partnerProfileImageLoaderProgressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).centerCrop().into(imagePartnerProfile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Checked right after the load starts: if the view holds no drawable yet, the
                // loader is hidden at once rather than waiting for Glide.
                if (imagePartnerProfile.getDrawable() == null) {
                    partnerProfileImageLoaderProgressBar.setVisibility(View.GONE);
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // Handle any errors
                partnerProfileImageLoaderProgressBar.setVisibility(View.GONE);
                Log.d("Error", exception.getMessage());
            }
        });
    }


    /**
     * Divides the full circle by the number of levels from start to target inclusive, e.g. start 2
     * and end 4 give 360 / 3 = 120. An end level of 0 returns before dividing.
     */
    private void getSeekBarPartCalculation() {

        if (endRelationshipStatus == 0) {
            return;
        } else {
            int splittedDegree = 360 / ((endRelationshipStatus - startRelationshipStatus) + 1);

            if (splittedDegree == 4) {

            }
        }
    }

    /**
     * This is a persistent listener, until onDestroyView removes it. It fires again after every
     * write made by setCurrentScoreToFirebase, so each fight, lie, truth or gift refreshes
     * currentScore, the dial, the status labels and the idea suggestions.
     */
    private void getConjuctionScore() {
        conjuctionScoreListener = FirebaseDatabase.getInstance().getReference("conjuctionScore").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(partnerKey).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Reads the child "conjuctionScore", the field that setCurrentScoreToFirebase
                // writes through ConjuctionScoreDTO.
                currentScore = dataSnapshot.child("conjuctionScore").getValue(Double.class);

                circularProgressBarScore.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0.5f, 5.0f, 0, 1f, 1f, 0, 0));

                // Maps a score of 0 to 100 onto 0 to 360 degrees turned back by a quarter circle,
                // keeping the result within 0 to 360. Examples: 10 gives 36 + 270 = 306; 25 gives
                // 360; 50 gives 180 - 90 = 90; 0 and 100 both give 270.
                if (currentScore <= 25) {
                    seekBarStartAngle = currentScore * 3.6;

                    seekBarStartAngle = seekBarStartAngle + 270;

                } else {
                    seekBarStartAngle = currentScore * 3.6;

                    seekBarStartAngle = seekBarStartAngle - 90;
                }

                circularProgressBarScore.setStartAngle(seekBarStartAngle);

                // Set first with the start level; getCurrentStatusOfPartner below may replace it
                // with a higher level.
                txtCurrentStatus.setText("CURRENT STATUS" + "\n" + checkStatus(startRelationshipStatus) + "\nScore: " + String.format("%.2f", (currentScore)));


                txtTargetStatus.setText("TARGET STATUS" + "\n" + checkStatus(endRelationshipStatus));

                // The cast truncates, so 30.9 picks the 11 to 30 band. Each score event rebuilds
                // the idea sample.
                checkModules((int) currentScore);

                Log.e("Conjuction Score ", currentScore + " ");

                getCurrentStatusOfPartner();


                // Registered again on every score event. Any thumb drag is undone: the start thumb
                // goes back to seekBarStartAngle and the end thumb to 270, the angle of a zero
                // score, so the dial shows the score but cannot change it.
                circularProgressBarScore.setOnSliderRangeMovedListener(new CircularSliderRange.OnSliderRangeMovedListener() {
                    @Override
                    public void onStartSliderMoved(double value) {

                        circularProgressBarScore.setStartAngle(seekBarStartAngle);
                    }

                    @Override
                    public void onStartSliderEvent(ThumbEvent event) {

                    }

                    @Override
                    public void onEndSliderMoved(double value) {
                        circularProgressBarScore.setEndAngle(270);
                    }

                    @Override
                    public void onEndSliderEvent(ThumbEvent event) {

                    }
                });


            }


            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /**
     * diff is the circle divided by the number of levels from start to target inclusive; the angle
     * range then sets how many levels above the start to show. Examples: start 1 and end 3 give
     * 120; start 1 and end 4 give 90; start 1 and end 5 give 72; start 2 and end 3 give 180, which
     * changes nothing. Start levels other than 1 to 4 leave diff at 0 and the label untouched.
     */
    private void getCurrentStatusOfPartner() {

        int diff = 0;
        // Target level 6 only rewrites the label the same way getConjuctionScore set it.
        if (endRelationshipStatus == 6) {
            txtCurrentStatus.setText("CURRENT STATUS" + "\n" + checkStatus(startRelationshipStatus) + "\nScore: " + String.format("%.2f", (currentScore)));
        } else if (endRelationshipStatus == 7 || endRelationshipStatus < startRelationshipStatus) {
            // A target below the start (a break-up) has no levels to climb: the label stays as
            // set in getConjuctionScore.
        } else {
            if (startRelationshipStatus == 1) {
                diff = 360 / endRelationshipStatus;
            } else if (startRelationshipStatus == 2) {

                diff = 360 / (endRelationshipStatus - 1);
            } else if (startRelationshipStatus == 3) {
                diff = 360 / (endRelationshipStatus - 2);
            } else if (startRelationshipStatus == 4) {
                diff = 360 / (endRelationshipStatus - 3);
            }

            if (diff == 180) {

            } else if (diff == 120) {
                if (!(seekBarStartAngle >= 270 && seekBarStartAngle <= 30)) {

                    // Example: a score of 50 gives angle 90, inside 30 to 250, so one level above
                    // the start is shown.
                    if (seekBarStartAngle > 30 && seekBarStartAngle <= 250) {
                        txtCurrentStatus.setText("UPDATED STATUS" + "\n" + checkStatus(startRelationshipStatus + 1) + "\nScore: " + String.format("%.2f", (currentScore)));


                    } else if (seekBarStartAngle >= 251 && seekBarStartAngle < 270) {

                    } else if (seekBarStartAngle == 270) {

                    }
                }
            } else if (diff == 90) {


                // Example: a score of 37.5 gives angle 45 and shows start + 1; 75 gives 180 and
                // shows start + 2. Angles above 220, such as 270 for a score of 0, keep the label.
                if (seekBarStartAngle >= 0 && seekBarStartAngle <= 90) {
                    txtCurrentStatus.setText("UPDATED STATUS" + "\n" + checkStatus(startRelationshipStatus + 1) + "\nScore: " + String.format("%.2f", (currentScore)));
                } else if (seekBarStartAngle > 90 && seekBarStartAngle <= 220) {
                    txtCurrentStatus.setText("UPDATED STATUS" + "\n" + checkStatus(startRelationshipStatus + 2) + "\nScore: " + String.format("%.2f", (currentScore)));
                }
            } else if (diff == 72) {
                // The first range wraps past 0: 342 and up, or 54 and below. Example: a score of
                // 30 gives 18 and shows start + 1; 50 gives 90 and shows start + 2; 80 gives 198
                // and shows start + 3.
                if (seekBarStartAngle >= 342 || seekBarStartAngle <= 54) {
                    txtCurrentStatus.setText("UPDATED STATUS" + "\n" + checkStatus(startRelationshipStatus + 1) + "\nScore: " + String.format("%.2f", (currentScore)));
                } else if (seekBarStartAngle > 54 && seekBarStartAngle <= 126) {
                    txtCurrentStatus.setText("UPDATED STATUS" + "\n" + checkStatus(startRelationshipStatus + 2) + "\nScore: " + String.format("%.2f", (currentScore)));
                } else if (seekBarStartAngle > 126 && seekBarStartAngle <= 220) {
                    txtCurrentStatus.setText("UPDATED STATUS" + "\n" + checkStatus(startRelationshipStatus + 3) + "\nScore: " + String.format("%.2f", (currentScore)));
                }

            }
        }
    }


    /**
     * Picks the idea module names for the score band: 0 to 10, 11 to 30, 31 to 60, 61 to 80, and
     * everything else, including negative scores and scores above 80, which gets the same list as
     * 61 to 80. The names are child keys under "Ideas".
     */
    private void checkModules(int score) {

        if (score >= 0 && score <= 10) {
            ideaModuleList = new String[]{"Breakup", "FightResolver", "HappyRelation", "MessageManager", "Proposal", "Surprize"};
        } else if (score > 10 && score <= 30) {
            ideaModuleList = new String[]{"FightResolver", "Surprize", "MessageManager", "Date", "Breakup"};
        } else if (score > 30 && score <= 60) {
            ideaModuleList = new String[]{"Surprize", "Date", "Proposal", "HappyRelation"};
        } else if (score > 60 && score <= 80) {
            ideaModuleList = new String[]{"Date", "Proposal", "HappyRelation", "MessageManager", "FightResolver"};
        } else {
            ideaModuleList = new String[]{"Date", "Proposal", "HappyRelation", "MessageManager", "FightResolver"};

        }
        // insertIdeasModules only starts the reads. The adapter is created right after, and the
        // read callbacks, which arrive later, fill the shared list and notify this adapter.
        insertIdeasModules(ideaModuleList);
        ideasTimelineListAdapter = new IdeaTimelineAdapter(getActivity(), ideasArraylist, onIdeaItemClick);
        fragementIdeasContainerRv.setAdapter(ideasTimelineListAdapter);

    }

    /**
     * Clears the shared list, then reads each module name under "Ideas" once. Each
     * callback shuffles that module's keys and appends a random sample sized by
     * getValueAfterComparision. It then reverses the whole list before notifying the adapter.
     */
    private void insertIdeasModules(String[] ideaModulesList) {
        ideasArraylist.clear();
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        for (int i = 0; i < ideaModulesList.length; i++) {
            firebaseDatabase.getReference("Ideas").child(ideaModulesList[i]).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Copies the child keys into an array sized by the child count so they can be
                    // shuffled.
                    int size = (int) dataSnapshot.getChildrenCount();
                    int keyIndex = 0;
                    String[] keys = new String[size];
                    for (DataSnapshot s : dataSnapshot.getChildren()) {
                        keys[keyIndex] = s.getKey();
                        keyIndex++;
                    }
                    // Arrays.asList gives a fixed-size list backed by the array; shuffle reorders
                    // it in place, and the loop takes the first entries as a random sample.
                    shuffledKeys = Arrays.asList(keys);
                    Collections.shuffle(shuffledKeys);
                    // The sample size comes from getValueAfterComparision, e.g. 3 keys give 3, 15
                    // give 4 and 50 give 20.
                    for (int j = 0; j < getValueAfterComparision(shuffledKeys.size()); j++) {
                        ideaObj = dataSnapshot.child(shuffledKeys.get(j)).getValue(IdeasListDTO.class);
                        ideasArraylist.add(ideaObj);
                    }
                    // The reverse covers the whole list, not just this module's part, so the final
                    // order depends on when each module's callback arrives. Example: after module
                    // A, [a1..a4] becomes [a4..a1]; after B appends, [a4..a1, b1..b4] becomes
                    // [b4..b1, a1..a4].
                    Collections.reverse(ideasArraylist);
                    ideasTimelineListAdapter.notifyDataSetChanged();

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });

        }

    }


    /**
     * Takes every item when fewer than four exist; otherwise the count comes from
     * getHowManyItemNeedsTobeFetchedFromList, e.g. 3 gives 3, 4 gives 4 and 150 gives 25.
     */
    public int getValueAfterComparision(int listSize) {
        if (listSize < 4)
            return listSize;
        else
            return getHowManyItemNeedsTobeFetchedFromList(listSize);
    }


    /**
     * A persistent listener on the shared tab list, until onDestroyView removes it. The question
     * cards load only after the tabs arrive.
     */
    private void getPartnerProfileCategoryFromFirebase() {
        categoryTabsListener = FirebaseDatabase.getInstance().getReference("userPartnerProfileCategoryTabs").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Cleared first so each data event replaces the tabs instead of appending
                // duplicates.
                partnerCategoryItemDTOList.clear();
                for (DataSnapshot s : dataSnapshot.getChildren()) {
                    partnerCategoryItemDTOList.add(s.getValue(PartnerCategoryItemDTO.class));
                }
                // A new adapter is built on every event, over the same list object.
                partnerProfileCategoryAdapter = new PartnerProfileCategoryAdapter(getActivity(), partnerCategoryItemDTOList, onPartnerProfileCategoryClick);
                PartnerProfileCategoryTabsRv.setAdapter(partnerProfileCategoryAdapter);
                // Each tab event also reloads the question cards, which sets questionPos back to 0
                // and rebuilds the card stack.
                getAskingQuestionsAboutPatnerList();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }


    /**
     * The answered-key read starts first, then the question list; readQuestions filters with
     * answerKeys as it stands when the question list arrives.
     */
    private void getAskingQuestionsAboutPatnerList() {
        getQuestionAndAnswerFromFirebase();
        readQuestions();

    }


    /**
     * Starts a new list and sets questionPos to 0 before the read, so card indexes begin at the
     * new list's first card.
     */
    public void readQuestions() {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("QuestionsSection").child("QuestionList");
        cardQuestionParamInfoDTOList = new ArrayList<>();
        questionPos = 0;

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot s : dataSnapshot.getChildren()) {
                    CardQuestionParamInfoDTO cardQuestionParamInfoDTO = s.getValue(CardQuestionParamInfoDTO.class);


                    // Questions whose push key is among the answered keys are left out; with no
                    // answered keys, all are kept.
                    if (answerKeys.size() > 0) {
                        if (!answerKeys.contains(cardQuestionParamInfoDTO.getQustionPushKey()))
                            cardQuestionParamInfoDTOList.add(cardQuestionParamInfoDTO);
                    } else {
                        cardQuestionParamInfoDTOList.add(cardQuestionParamInfoDTO);
                    }

                }
                // Cards are set up only when at least one question is left; otherwise the card
                // area is hidden.
                if (cardQuestionParamInfoDTOList.size() > 0)
                    initialize();
                else
                    cardRelative.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }


    /**
     * Collects the child keys under this user and partner. submitQuestionAndAnswer writes each
     * answer under its question's push key, so these keys are the ids of answered questions.
     */
    private void getQuestionAndAnswerFromFirebase() {
        FirebaseDatabase.getInstance().getReference("Question&Answer").child(FirebaseAuth.getInstance().getUid()).child(partnerKey).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for (DataSnapshot s : dataSnapshot.getChildren()) {

                    answerKeys.add(s.getKey());
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    /**
     * partnerInfo must be assigned before setPartnerProfilePic, which reads its user id. The start and
     * end levels set here feed the status labels.
     */
    public void getPartnerInfo() {
        FirebaseDatabase.getInstance().getReference("userPartner").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(partnerKey).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                partnerInfo = dataSnapshot.getValue(PartnerInfo.class);
                // The heading and nickname are set only when the nickname exists.
                if (partnerInfo.getPatnerNickName() != null) {
                    txtHeadingName.setText(partnerInfo.getPatnerNickName().toUpperCase());
                    partnerNickName = partnerInfo.getPatnerNickName();
                }
                // Called as soon as partnerInfo is assigned, before the fields below are copied;
                // it needs only the user id.
                setPartnerProfilePic();
                partnerImageUrl = partnerInfo.getUserPatnerImageUrl();
                partnerNickName = partnerInfo.getPatnerNickName();
                partnerContactNumber = partnerInfo.getPartnerContactNumber();
                // The levels are static, so the score callback and
                // changeRelationsStatusAfterEditProfile read them; checkStatus turns them into
                // names.
                startRelationshipStatus = partnerInfo.getStartingIndexofBeginingLevel();
                endRelationshipStatus = partnerInfo.getEndIndexOfTargetLevel();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Writes under the question's push key, so a second answer to the same question replaces the
     * first. It reads the question, questionId and answer fields, which callers set right before.
     */
    private void submitQuestionAndAnswer() {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Question&Answer").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(partnerKey).child(questionId);
        databaseReference.setValue(new QuestionBankDTO(questionId, question, answer));

    }


    /**
     * The slider's start value picks a fight type by 45-degree sector and sets fightScore; on
     * submit that amount is subtracted from currentScore and written back. Example: value 150
     * selects the money sector, .85, so a score of 50 becomes 49.15. Values right on a sector
     * edge, such as 90 or 180, match no branch and keep the previous fightScore.
     */
    public void AddFightDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fight);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        TextView txtPersonalSpace, txtTaunt, txtFamily, txtOther, txtArgumental, txtMoney, txtAvoidance, txtSocialLives;
        txtPersonalSpace = (TextView) dialog.findViewById(R.id.txtPersonalSpace);
        txtTaunt = (TextView) dialog.findViewById(R.id.txtTaunt);
        txtFamily = (TextView) dialog.findViewById(R.id.txtFamily);
        txtOther = (TextView) dialog.findViewById(R.id.txtOther);
        txtArgumental = (TextView) dialog.findViewById(R.id.txtArgumental);
        txtMoney = (TextView) dialog.findViewById(R.id.txtMoney);
        txtAvoidance = (TextView) dialog.findViewById(R.id.txtAvoidance);
        txtSocialLives = (TextView) dialog.findViewById(R.id.txtSocialLives);

        CircularSliderRange circularProgressBar = (CircularSliderRange) dialog.findViewById(R.id.circularProgressBar);

        circularProgressBar.setOnSliderRangeMovedListener(new CircularSliderRange.OnSliderRangeMovedListener() {
            @Override
            public void onStartSliderMoved(double value) {
                Log.d("TAG", "onStartSliderMoved:" + value);
                if (value > 0 && value < 45) {
                    // Each branch colours its own fight type red and greys the types next to it.
                    txtFamily.setTextColor(getResources().getColor(R.color.red));
                    txtOther.setTextColor(getResources().getColor(R.color.dark_gray));
                    txtTaunt.setTextColor(getResources().getColor(R.color.dark_gray));
                    fightScore = .45;
                } else if (value > 44 && value < 90) {
                    txtFamily.setTextColor(getResources().getColor(R.color.dark_gray));
                    txtOther.setTextColor(getResources().getColor(R.color.red));
                    txtArgumental.setTextColor(getResources().getColor(R.color.dark_gray));
                    fightScore = .25;
                } else if (value > 90 && value < 135) {
                    txtOther.setTextColor(getResources().getColor(R.color.dark_gray));
                    txtArgumental.setTextColor(getResources().getColor(R.color.red));
                    txtMoney.setTextColor(getResources().getColor(R.color.dark_gray));
                    fightScore = .33;
                } else if (value > 135 && value < 180) {
                    txtArgumental.setTextColor(getResources().getColor(R.color.dark_gray));
                    txtMoney.setTextColor(getResources().getColor(R.color.red));
                    txtAvoidance.setTextColor(getResources().getColor(R.color.dark_gray));
                    fightScore = .85;

                } else if (value > 180 && value < 225) {
                    txtMoney.setTextColor(getResources().getColor(R.color.dark_gray));
                    txtAvoidance.setTextColor(getResources().getColor(R.color.red));
                    txtSocialLives.setTextColor(getResources().getColor(R.color.dark_gray));
                    fightScore = .40;
                } else if (value > 225 && value < 270) {
                    txtSocialLives.setTextColor(getResources().getColor(R.color.red));
                    txtAvoidance.setTextColor(getResources().getColor(R.color.dark_gray));
                    txtPersonalSpace.setTextColor(getResources().getColor(R.color.dark_gray));
                    fightScore = .40;
                } else if (value > 270 && value < 315) {
                    txtPersonalSpace.setTextColor(getResources().getColor(R.color.red));
                    txtTaunt.setTextColor(getResources().getColor(R.color.dark_gray));
                    txtSocialLives.setTextColor(getResources().getColor(R.color.dark_gray));
                    fightScore = .35;
                } else if (value > 315 && value < 360) {
                    txtFamily.setTextColor(getResources().getColor(R.color.dark_gray));
                    txtTaunt.setTextColor(getResources().getColor(R.color.red));
                    txtPersonalSpace.setTextColor(getResources().getColor(R.color.dark_gray));
                    fightScore = .66;
                }

            }

            @Override
            public void onEndSliderMoved(double value) {
                // The end thumb is pinned at 270 whenever it is moved.
                circularProgressBar.setEndAngle(270);
                Log.d("YAH", "onEndSliderMoved:" + value);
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


        dialog.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the score last delivered by the listener; the write makes the listener fire
                // again and refresh the dial and labels. No lower bound is applied to the result.
                setCurrentScoreToFirebase(currentScore - fightScore, partnerKey);
                dialog.dismiss();
                Toast.makeText(getActivity(), "Check your relationship score!", Toast.LENGTH_SHORT).show();

            }
        });

        dialog.show();
    }


    /**
     * Opens the lie/truth dialog with truth preselected. Tapping a container shows only that
     * choice's marker and sets decision; submit requires a non-blank description.
     */
    public void AddLieDialog() {
        decision = 1;//means true.
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_lie_truth);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        final View truthView, lieView;
        truthView = dialog.findViewById(R.id.truthView);
        lieView = dialog.findViewById(R.id.lieView);

        LinearLayout lieContainer = (LinearLayout) dialog.findViewById(R.id.lieContainer);
        LinearLayout truthContainer = (LinearLayout) dialog.findViewById(R.id.truthContainer);

        lieContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lieView.setVisibility(View.VISIBLE);
                truthView.setVisibility(View.GONE);
                decision = 0;
            }
        });

        truthContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lieView.setVisibility(View.GONE);
                truthView.setVisibility(View.VISIBLE);
                decision = 1;

            }
        });

        final EditText edtDescription = (EditText) dialog.findViewById(R.id.edtDescription);


        TextView btnSubmit = (TextView) dialog.findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(edtDescription.getText().toString().trim())) {
                    Utils.alertDialog(getActivity(), "Please enter the short description of Lie.");
                } else {
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Please wait...");
                    progressDialog.show();

                    DatabaseReference moduleRef;
                    // Truth raises the score through checkTruthValueAccordingToScore; lie lowers
                    // it by the lie band. Example at a score of 30: truth adds 0.55 to give 30.55,
                    // lie subtracts 0.45 to give 29.55.
                    if (decision == 1) {
                        moduleRef = FirebaseDatabase.getInstance().getReference("TruthManager");
                        checkTruthValueAccordingToScore();
                    } else {
                        moduleRef = FirebaseDatabase.getInstance().getReference("LieManager");
                        double score = checkLieRangeAccordingToCurrentScore();
                        setCurrentScoreToFirebase(currentScore - score, partnerKey);
                    }

                    // push() only creates a unique key locally. The entry is written under module,
                    // user, partner and that key, and the same key is stored inside the entry.
                    DatabaseReference pushKeyRef = moduleRef.push();
                    Date currentDate = new Date();
                    // The stored date is text in day, short month, year form, in the device's
                    // default locale.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy");
                    String dateNow = formatter.format(currentDate);

                    LieManagerDTO entry = new LieManagerDTO();
                    entry.setDescription(edtDescription.getText().toString().trim());
                    entry.setPushKey(pushKeyRef.getKey());
                    entry.setDateTime(dateNow);
                    // The write is not awaited: the toast and both dismissals follow at once.
                    moduleRef.child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(partnerKey).child(pushKeyRef.getKey()).setValue(entry);
                    Toast.makeText(getActivity(), "Your score is updated!", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    dialog.dismiss();

                }
            }
        });

        dialog.show();

    }

    /**
     * -1 is treated as no usable score: nothing is written and a toast is shown. Otherwise the
     * added amount shrinks as the score rises, with bands closed at the top: 20 gives 0.85, 40
     * gives 0.55, 85 gives 0.25. Anything over 90, and negatives other than -1, get 0.15.
     */
    public void checkTruthValueAccordingToScore() {
        if (currentScore != -1) {
            if (currentScore >= 0 && currentScore <= 20) {
                truthValue = 0.85;
            } else {
                if (currentScore > 20 && currentScore <= 40) {
                    truthValue = 0.55;
                } else {
                    if (currentScore > 40 && currentScore <= 60) {
                        truthValue = 0.45;
                    } else {
                        if (currentScore > 60 && currentScore <= 80) {
                            truthValue = 0.35;
                        } else {
                            if (currentScore > 80 && currentScore <= 90) {
                                truthValue = 0.25;
                            } else {
                                truthValue = 0.15;
                            }
                        }
                    }
                }
            }
            setCurrentScoreToFirebase(currentScore + truthValue, partnerKey);
        } else {
            Toast.makeText(getActivity(), "Unable to update score due to certain reasons.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Amount a lie costs, larger at low scores. Bands include their lower edge, so 20 gives 0.45
     * and 19.9 gives 0.50; scores below 0 or above 100 give 0.0 and leave the score unchanged.
     */
    public double checkLieRangeAccordingToCurrentScore() {
        if (currentScore >= 0 && currentScore < 20)
            return 0.50;
        if (currentScore >= 20 && currentScore < 40)
            return 0.45;
        if (currentScore >= 40 && currentScore < 60)
            return 0.33;
        if (currentScore >= 60 && currentScore < 80)
            return 0.22;
        if (currentScore >= 80 && currentScore <= 100)
            return 0.11;
        return 0.0;
    }

    /**
     * Amount a gift adds, with the same band edges as the lie table: 19.9 gives 0.80, 60 gives
     * 0.20, 100 gives 0.11, and anything outside 0 to 100 gives 0.0.
     */
    public double checkGiftGivenRangeAccordingToCurrentScore() {
        if (currentScore >= 0 && currentScore < 20)
            return 0.80;
        if (currentScore >= 20 && currentScore < 40)
            return 0.45;
        if (currentScore >= 40 && currentScore < 60)
            return 0.30;
        if (currentScore >= 60 && currentScore < 80)
            return 0.20;
        if (currentScore >= 80 && currentScore <= 100)
            return 0.11;
        return 0.0;
    }


    /**
     * The parameter shadows the static currentScore, which this method does not change; the field
     * is updated only when the score listener receives this write. setValue replaces the whole
     * partner score node with the DTO.
     */
    public void setCurrentScoreToFirebase(double currentScore, String partnerKey) {
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("conjuctionScore").child(firebaseAuth.getCurrentUser().getUid()).child(partnerKey);
        ConjuctionScoreDTO conjuctionScoreDTO = new ConjuctionScoreDTO();
        conjuctionScoreDTO.setConjuctionScore(currentScore);
        databaseReference.setValue(conjuctionScoreDTO);
    }

    /**
     * The slider's start value sets the gift price class: (270, 360) very expensive, (0, 90)
     * expensive, (90, 180) the txtLow label stored as "Medium", and every other value, including
     * 180 to 270 and the exact edges, cheap.
     */
    public void AddGiftDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_gift);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        final EditText edtGiftName, edtGiftAmt, edtSpecialNote;
        TextView txtCheap, txtExpensive, txtVeryExpensive, txtLow;
        edtGiftName = (EditText) dialog.findViewById(R.id.edtGiftName);
        edtGiftAmt = (EditText) dialog.findViewById(R.id.edtGiftAmt);
        edtSpecialNote = (EditText) dialog.findViewById(R.id.edtSpecialNote);
        txtCheap = (TextView) dialog.findViewById(R.id.txtCheap);
        txtExpensive = (TextView) dialog.findViewById(R.id.txtExpensive);
        txtVeryExpensive = (TextView) dialog.findViewById(R.id.txtVeryExpensive);
        txtLow = (TextView) dialog.findViewById(R.id.txtLow);

        CircularSliderRange circularProgressBar = (CircularSliderRange) dialog.findViewById(R.id.circularProgressBar);

        circularProgressBar.setOnSliderRangeMovedListener(new CircularSliderRange.OnSliderRangeMovedListener() {
                                                              @Override
                                                              public void onStartSliderMoved(double value) {
                                                                  Log.d("TAG", "onStartSliderMoved:" + value);
                                                                  if (value > 270 && value < 360) {
                                                                      txtVeryExpensive.setTextColor(getResources().getColor(R.color.red));
                                                                      txtExpensive.setTextColor(getResources().getColor(R.color.dark_gray));
                                                                      txtCheap.setTextColor(getResources().getColor(R.color.dark_gray));
                                                                      txtLow.setTextColor(getResources().getColor(R.color.dark_gray));
                                                                      giftType = "VeryExpensive";

                                                                  } else if (value > 0 && value < 90) {
                                                                      txtExpensive.setTextColor(getResources().getColor(R.color.red));
                                                                      txtLow.setTextColor(getResources().getColor(R.color.dark_gray));
                                                                      txtVeryExpensive.setTextColor(getResources().getColor(R.color.dark_gray));
                                                                      txtCheap.setTextColor(getResources().getColor(R.color.dark_gray));
                                                                      giftType = "Expensive";
                                                                  } else if (value > 90 && value < 180) {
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
                                                              public void onEndSliderMoved(double value) {
                                                                  circularProgressBar.setEndAngle(270);
                                                                  Log.d("YAH", "onEndSliderMoved:" + value);
                                                              }

                                                              @Override
                                                              public void onStartSliderEvent(ThumbEvent event) {
                                                                  Log.d("TAG", "onStartSliderEvent:" + event);
                                                              }

                                                              @Override
                                                              public void onEndSliderEvent(ThumbEvent event) {
                                                                  Log.d("TAG", "onEndSliderEvent:" + event);
                                                              }
                                                          }
        );


        TextView btnSubmit = (TextView) dialog.findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener()

                                        {
                                            @Override
                                            public void onClick(View v) {

                                                // Name and amount must be non-empty (they are not
                                                // trimmed); the note may be empty. The amount is
                                                // stored as the entered text.
                                                if (TextUtils.isEmpty(edtGiftName.getText().toString())) {
                                                    Utils.alertDialog(getActivity(), "Gift name cannot be empty.");
                                                } else {
                                                    if (TextUtils.isEmpty(edtGiftAmt.getText().toString())) {
                                                        Utils.alertDialog(getActivity(), "Please enter the gift amount");
                                                    } else {
                                                        DatabaseReference moduleRef = FirebaseDatabase.getInstance().getReference("GiftManager");
                                                        DatabaseReference pushKeyRef = moduleRef.push();
                                                        String giftNote = edtSpecialNote.getText().toString();

                                                        GiftManager giftManager = new GiftManager(pushKeyRef.getKey(), edtGiftName.getText().toString(), edtGiftAmt.getText().toString(), giftNote, giftType, "0");
                                                        // Stored under GiftManager, user, partner and the
                                                        // locally generated push key. The score is then
                                                        // raised by the gift band, e.g. 35 + 0.45 = 35.45.
                                                        moduleRef.child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(partnerKey).child(pushKeyRef.getKey()).setValue(giftManager);
                                                        setCurrentScoreToFirebase(currentScore + checkGiftGivenRangeAccordingToCurrentScore(), partnerKey);
                                                        Toast.makeText(getActivity(), "Successfully added. Check on gifts list.", Toast.LENGTH_SHORT).show();
                                                        dialog.dismiss();


                                                    }
                                                }

                                            }
                                        }

        );

        dialog.show();
    }


    /**
     * Returns the two-line label "Call Log" / "Details" at 1.9 times normal size, italic and holo
     * blue; each span covers the whole text.
     */
    private SpannableString generateCenterSpannableText() {
        SpannableString s = new SpannableString("Call Log\nDetails");
        s.setSpan(new RelativeSizeSpan(1.9f), 0, s.length(), 0);

        s.setSpan(new StyleSpan(Typeface.ITALIC), 0, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 0, s.length(), 0);
        return s;


    }

    /**
     * Pushes callLogChart down by 65% of the display height through a negative bottom margin; its
     * layout params must be RelativeLayout params.
     */
    private void moveOffScreen() {

        int offset = (int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 0.65);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                callLogChart.getLayoutParams();
        params.setMargins(0, 0, 0, -offset);
        callLogChart.setLayoutParams(params);
    }

    @Override
    public void onCardDragging(Direction direction, float ratio) {
        Log.d("CardStackView", "onCardDragging: d = " + direction.name() + ", r = " + ratio);

    }

    /**
     * Handles hand-made swipes: the answer comes from the card at questionPos, Right meaning Yes
     * and Left meaning No, and questionPos then advances. Swipes started by the buttons arrive
     * with the flag at 1 and only clear it.
     */
    @Override
    public void onCardSwiped(Direction direction) {

        if (isCallFromYesOrNot != 1) {
            if (direction.name().equals("Right")) {
                question = cardQuestionParamInfoDTOList.get(questionPos).getQuestionText();
                questionId = cardQuestionParamInfoDTOList.get(questionPos).getQustionPushKey();
                answer = "Yes";
                submitQuestionAndAnswer();
                questionPos++;
                if (cardQuestionParamInfoDTOList.size() > 0) {
                    partnerQuickQuestionAdapter.notifyDataSetChanged();
                    // With three cards, the third swipe brings questionPos to 3 and hides the card
                    // area.
                    if (cardQuestionParamInfoDTOList.size() == questionPos) {
                        cardRelative.setVisibility(View.GONE);
                    }
                } else {
                    cardRelative.setVisibility(View.GONE);

                }

            } else {
                if (direction.name().equals("Left")) {
                    SwipeAnimationSetting setting = new SwipeAnimationSetting.Builder()
                            .setDirection(Direction.Left)
                            .setDuration(200)
                            .setInterpolator(new AccelerateInterpolator())
                            .build();
                    manager.setSwipeAnimationSetting(setting);
                    question = cardQuestionParamInfoDTOList.get(questionPos).getQuestionText();
                    questionId = cardQuestionParamInfoDTOList.get(questionPos).getQustionPushKey();
                    answer = "No";
                    questionPos++;
                    submitQuestionAndAnswer();
                    if (cardQuestionParamInfoDTOList.size() > 0) {
                        partnerQuickQuestionAdapter.notifyDataSetChanged();
                        if (cardQuestionParamInfoDTOList.size() == questionPos) {
                            cardRelative.setVisibility(View.GONE);
                        }
                    } else {
                        cardRelative.setVisibility(View.GONE);

                    }
                }
            }
        }
        // Cleared after every swipe, whatever started it.
        isCallFromYesOrNot = 0;
    }

    @Override
    public void onCardRewound() {
        Log.d("CardStackView", "onCardRewound: " + manager.getTopPosition());

    }

    @Override
    public void onCardCanceled() {
        Log.d("CardStackView", "onCardCanceled:" + manager.getTopPosition());

    }


    /**
     * Configures the card stack: five visible cards, no tilt while dragging, horizontal swipes
     * only, and a swipe threshold of 0.1.
     */
    private void initialize() {
        manager = new CardStackLayoutManager(getActivity(), this);
        manager.setStackFrom(StackFrom.None);
        manager.setVisibleCount(5);
        manager.setTranslationInterval(8.0f);
        manager.setScaleInterval(0.95f);
        manager.setSwipeThreshold(0.1f);
        manager.setMaxDegree(0.0f);
        manager.setDirections(Direction.HORIZONTAL);
        manager.setCanScrollHorizontal(true);
        manager.setCanScrollVertical(false);

        // The adapter shares cardQuestionParamInfoDTOList and gets the Yes and No callbacks, which
        // receive the card's adapter position.
        partnerQuickQuestionAdapter = new PartnerQuickQuestionAdapter(getActivity(), cardQuestionParamInfoDTOList, yesbtnClickListner, nobtnClickListner);
        questionCardStack.setLayoutManager(manager);
        questionCardStack.setAdapter(partnerQuickQuestionAdapter);

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // mItemTouchHelper is created in IdeaCategory during onCreateView, so drags can start only
        // after that.
        mItemTouchHelper.startDrag(viewHolder);
        Log.d("TAG !! ", " start dragging item");
    }

    @Override
    public void onActionPerformed(List<HomeGrid> homeGridList) {
    }

    /**
     * Names levels 0 to 6; any other value, such as 7, gives an empty name.
     */
    private static String checkStatus(int status) {
        String statusName = "";
        if (status == 1) {
            statusName = "INITIAL";
        } else if (status == 2) {
            statusName = "CRUSH";

        } else if (status == 3) {
            statusName = "FRIENDSHIP";
        } else if (status == 4) {
            statusName = "DATING";
        } else if (status == 5) {
            statusName = "MARRIAGE";
        } else if (status == 6) {
            statusName = "MAINTAIN";
        } else if (status == 0) {
            statusName = "BREAK-UP";
        }
        return statusName;

    }

    /**
     * Sample size by the number of items in a module: 1 to 20 gives 4, 21 to 130 gives 20, 131 to
     * 180 gives 25, and above 180 gives 30. Zero or negative gives 0. Example: 81 items give 20.
     */
    public int getHowManyItemNeedsTobeFetchedFromList(int listSize) {

        if (listSize > 0 && listSize <= 20) {
            return 4;
        } else {
            if (listSize > 20 && listSize <= 80) {
                return 20;
            } else {
                if (listSize > 80 && listSize <= 130) {
                    return 20;
                } else {
                    if (listSize > 130 && listSize <= 180) {
                        return 25;
                    } else {
                        if (listSize > 180 && listSize <= 200) {
                            return 30;
                        } else {

                            if (listSize > 200) {
                                return 30;
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }
}
