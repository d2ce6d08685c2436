/*
 * Builds the home screen: a draggable grid of idea categories, a timeline of ideas read once from
 * each category under "Ideas", and a partner area with an event calendar. onCreateView binds the
 * views, builds the grid adapter, stores today's day, month and year in fields, then starts the
 * partner and idea reads. The partner listener fills the header and the partner strip and calls
 * initEventCalendar, which reads day events and attaches month listeners for each partner. Those
 * month listeners stay in monthEventsListeners until initialStage detaches them, on a month change
 * or in onDestroyView. Taps on a category, an idea or a partner open other fragments through
 * DashboardActivity or the fragment manager.
 */
package com.bellerio.ami.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.bellerio.ami.R;
import com.bellerio.ami.activities.DashboardActivity;
import com.bellerio.ami.adapter.EventListItemAdapter;
import com.bellerio.ami.adapter.IdeaTimelineAdapter;
import com.bellerio.ami.adapter.PartnerListItemAdapter;
import com.bellerio.ami.adapter.RecyclerListAdapter;
import com.bellerio.ami.helper.OnStartDragListener;
import com.bellerio.ami.helper.SimpleItemTouchHelperCallback;
import com.bellerio.ami.models.ConjuctionScoreDTO;
import com.bellerio.ami.models.EventInfo;
import com.bellerio.ami.models.GetPatnerInfo;
import com.bellerio.ami.models.HomeGrid;
import com.bellerio.ami.models.IdeasListDTO;
import com.bellerio.ami.util.AppSharedPreference;
import com.bellerio.ami.util.EventDecorator;
import com.bellerio.ami.util.OnItemClickListener;
import com.bellerio.ami.util.Utils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;

public class HomeFrag extends Fragment implements OnStartDragListener, RecyclerListAdapter.MyActionCallback {

    /**
     * Static, so every instance shares one counter. getEventDetails sets it to 0 on each call and
     * raises it on each delivery, then compares it with the calendar's partner count to decide
     * when to open the day dialog.
     */
    static int count = 0;
    private FirebaseStorage storage;
    /**
     * Starts as the eight default categories from addMenus. onActionPerformed later swaps in the
     * adapter's list; the grid itself is built from the list kept in shared preferences.
     */
    private List<HomeGrid> homeGridList = new ArrayList<>();
    @BindView(R.id.fragementHomeRv)
    public RecyclerView fragementHomeRv;
    @BindView(R.id.fragmentHomePartnerList)
    public RecyclerView fragmentHomePartnerList;
    @BindView(R.id.fragementIdeasContainerRv)
    public RecyclerView fragementIdeasContainerRv;
    @BindView(R.id.linearAddPartner)
    public LinearLayout linearAddPartner;
    @BindView(R.id.linearPartnerList)
    public LinearLayout linearPartnerList;
    @BindView(R.id.eventCalendarView)
    public MaterialCalendarView eventCalendarView;
    @BindView(R.id.homeFragmentCoordinatorLayout)
    public CoordinatorLayout homeFragmentCoordinatorLayout;
    @BindView(R.id.imgPartnerPic)
    public ImageView imgPartnerPic;
    @BindView(R.id.txtPartnerName)
    public TextView txtPartnerName;
    @BindView(R.id.categoryshowview)
    public View categoryshowview;
    @BindView(R.id.txtTimeline)
    public TextView txtTimeline;
    @BindView(R.id.imgAddPartner)
    public ImageView imgAddPartner;
    /**
     * Reassigned on every picture load, so it only ever refers to the most recent partner picture
     * path.
     */
    StorageReference mStorageReference;
    /**
     * Created in fetchPartner and dismissed by each branch of the partner listener, including
     * onCancelled.
     */
    private ProgressDialog progressDialog;
    // Define a new ItemTouchHelper with a SimpleCallback
    private ItemTouchHelper mItemTouchHelper;
    private RecyclerListAdapter adapter;
    private boolean isFav = false;
    private ArrayList<GetPatnerInfo> userPartnerList = new ArrayList<>();
    // The partners whose events the calendar loads: all of them, also when the strip shows fewer.
    private ArrayList<GetPatnerInfo> eventCalendarPartnerList = new ArrayList<>();
    private IdeasListDTO ideaObj;
    private PartnerListItemAdapter partnerListItemAdapter;
    private EventListItemAdapter eventListItemAdapter;
    private List<EventInfo> eventInfoList = new ArrayList<>();
    /**
     * selectedDay, selectedMonth and currentYear are unpadded strings with a 1-based month, for
     * example "5" and "3". They are glued into "d-M-yyyy" strings for the date converter.
     * selectedDate holds the "MMM,dd" form from makeLongTODate.
     */
    private String selectedDate, selectedDay, currentYear, selectedMonth;
    /**
     * partnerId is the header partner's id in the several-partner case. The header click listeners
     * read it when tapped, not when they are created.
     */
    private String partnerKeyHaveMaxConjuctionScore, partnerId;
    /**
     * The seven child names under "Ideas" that insertIdeasModules reads, one single-value read
     * each.
     */
    private String[] ideaModuleList;
    private AppSharedPreference appSharedPreference;
    private IdeaTimelineAdapter ideasTimelineListAdapter;
    /**
     * Static, so this list outlives the view and is shared by all instances. insertIdeasModules
     * clears it. The timeline adapter and onIdeaItemClick index into it by position.
     */
    private static ArrayList<IdeasListDTO> ideasArraylist = new ArrayList<>();
    private String fullDate;
    private CalendarDay selectedCalendarDay;
    /**
     * Days of the shown month that have events. Every EventDecorator added in countEventPerMonth
     * is handed this same list, and initialStage empties it.
     */
    private List<CalendarDay> calendarDays = new ArrayList<>();
    private List<String> shuffledKeys = new ArrayList<>();
    /**
     * Opens the idea detail for the tapped timeline row. The position indexes ideasArraylist, the
     * same list the timeline adapter was built on.
     */
    private OnItemClickListener.OnItemClickCallback onIdeaItemClick = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View v, int position) {
            IdeaDetailNewFragment ideaDetailFragment = new IdeaDetailNewFragment();
            IdeasListDTO ideasListDTO = ideasArraylist.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("ideaName", ideasArraylist.get(position).getIdeaName());
            bundle.putString("callFrom", "HomeFrag");
            // The partner fields carry the fixed value "callFrmHome" instead of a real partner's
            // data, because no partner is chosen on this path.
            bundle.putString("partnerKey", "callFrmHome");
            bundle.putString("partnerImage", "callFrmHome");
            bundle.putString("partnerNickName", "callFrmHome");
            bundle.putBoolean("isFav", ideasArraylist.get(position).isFav());
            bundle.putString("ideaPushKey", ideasArraylist.get(position).getPushKey());
            bundle.putSerializable("Ideas", ideasListDTO);
            ideaDetailFragment.setArguments(bundle);
            // add, not replace, with a back-stack entry: the home view stays underneath, and Back
            // pops the detail fragment off again.
            getFragmentManager().beginTransaction().add(R.id.homeActivityMainContainer, ideaDetailFragment, this.getClass().getSimpleName()).addToBackStack(null).setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();


        }
    };
    /**
     * Opens the idea list for the tapped category. The name is read from the list saved under the
     * "home" key at tap time, so the position is resolved against that stored list.
     */
    private OnItemClickListener.OnItemClickCallback onCategoryItemClick = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View v, int position) {
            IdeasListFragement ideasListFragementObj = new IdeasListFragement();
            Bundle bundle = new Bundle();
            // The name read here becomes the "ideaName" argument; the score argument is always 0.0
            // from this screen.
            bundle.putString("ideaName", appSharedPreference.getCategoriesFromSharedPreferences(getActivity(), "home").get(position).getItemName());
            bundle.putDouble("CurrentScore", 0.0);
            ideasListFragementObj.setArguments(bundle);
            ((DashboardActivity) getActivity()).changeFragment(ideasListFragementObj);

        }
    };
    /**
     * Opens the profile of the tapped partner in the strip. In the several-partner case the strip
     * adapter is built on userPartnerList after the header partner was removed, so positions line
     * up with the rows shown.
     */
    private OnItemClickListener.OnItemClickCallback onItemClick = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View v, int position) {

            UserPartnerProfile userPartnerProfile = new UserPartnerProfile();
            Bundle bundle = new Bundle();
            bundle.putString("userPartnerId", userPartnerList.get(position).getUserId());
            userPartnerProfile.setArguments(bundle);
            ((DashboardActivity) getActivity()).changeFragment(userPartnerProfile);


        }
    };
    private ArrayList<ConjuctionScoreDTO> partnerConjuctionScore = new ArrayList<>();
    /**
     * Reused by every day dialog. showEventDialog clears and refills it, and the dialog's adapter
     * is built on it.
     */
    private List<EventInfo> particularDateEventData = new ArrayList<>();
    /**
     * Kept together with partnersListener so that onDestroyView can detach the listener
     * fetchPartner attached.
     */
    private DatabaseReference partnersReference;
    private ValueEventListener partnersListener;
    // The shown month's event listeners, one per partner, each with its reference.
    private Map<ChildEventListener, DatabaseReference> monthEventsListeners = new HashMap<>();

    public HomeFrag() {
        // Required empty public constructor
    }

    /**
     * Order matters here. addMenus must run before setAdapter, because it is what creates the
     * adapter. The date fields are set before fetchPartner because initEventCalendar builds its
     * strings from them. The first-run guides show only while the "InstallFirst" preference is
     * unset.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home, container, false);
        ButterKnife.bind(this, view);
        storage = FirebaseStorage.getInstance();
        appSharedPreference = new AppSharedPreference();
        DashboardActivity.resideMenu.addIgnoredView(homeFragmentCoordinatorLayout);


        // Until this call the adapter field is null. Both setAdapter and
        // SimpleItemTouchHelperCallback below need the adapter it creates.
        addMenus();


        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        fragementHomeRv.setLayoutManager(gridLayoutManager);
        fragementHomeRv.setAdapter(adapter);
        // "home" is the same key addMenus uses for the saved category list.
        SimpleItemTouchHelperCallback callback =
                new SimpleItemTouchHelperCallback(adapter, "home");
        // The helper drives drags and moves on the grid; onStartDrag passes held rows to it.
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(fragementHomeRv);


        // Partner strip: three columns, nested scrolling turned off, and no fixed size because the
        // partner count changes.
        GridLayoutManager gridLayoutManagerPartnerList = new GridLayoutManager(getActivity(), 3);
        fragmentHomePartnerList.setLayoutManager(gridLayoutManagerPartnerList);
        fragmentHomePartnerList.setNestedScrollingEnabled(false);
        fragmentHomePartnerList.setHasFixedSize(false);

        // These are the deprecated Date getters. getMonth() is 0-based, so adding 1 gives 1 to 12.
        // None of the values are zero-padded.
        selectedDay = String.valueOf(Calendar.getInstance().getTime().getDate()); //by Default Date is Displaying
        selectedMonth = String.valueOf(Calendar.getInstance().getTime().getMonth() + 1); //by Default Month is Displaying
        currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)); //by Default Year is Displaying
        //setting Date is Current Date
        eventCalendarView.setSelectedDate(Calendar.getInstance());

        fetchPartner();
        fetchGeneralIdeasCollection();

        // Shows the two guides on the first run only. A missing "InstallFirst" key reads as the
        // default "", which counts as empty; after "NO" is written, later runs skip the block.
        final SharedPreferences partnerManagement = getActivity().getSharedPreferences("partnerManagement", Context.MODE_PRIVATE);
        String firstInstall = partnerManagement.getString("InstallFirst", "");
        if (TextUtils.isEmpty(firstInstall)) {
            GuideView guideView = new GuideView.Builder(getActivity())
                    .setTitle("Extra Feature")
                    .setContentText("You can move the particular Idea collection according to your choice.Long tap on the idea category and Drag-drop it.")
                    .setGravity(Gravity.center)
                    .setDismissType(DismissType.anywhere)
                    .setTargetView(categoryshowview)
                    .setContentTextSize(12)//optional
                    .setTitleTextSize(14)//optional
                    .build();
            guideView.show();

            GuideView guideView2 = new GuideView.Builder(getActivity())
                    .setTitle("General Information")
                    .setContentText("Tap on Partner profile image to view his/her complete profile.")
                    .setGravity(Gravity.auto)
                    .setDismissType(DismissType.anywhere)
                    .setTargetView(imgPartnerPic)
                    .setContentTextSize(12)//optional
                    .setTitleTextSize(14)//optional
                    .build();
            guideView2.show();
            // apply() writes asynchronously. The value is already visible in memory to the next
            // getString.
            SharedPreferences.Editor editor = partnerManagement.edit();
            editor.putString("InstallFirst", "NO");
            editor.apply();
        }

        return view;


    }

    /**
     * partnersReference was set by fetchPartner during onCreateView, so it is set whenever a view
     * existed. initialStage then detaches the month listeners and empties the event lists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        partnersReference.removeEventListener(partnersListener);
        initialStage();
    }

    /**
     * Opens the add-partner screen, passing "HomeFrag" as callFrom.
     */
    @OnClick(R.id.imgAddPartner)
    public void onAddPartnerButton() {
        AddPartnerFragement addPartnerFragementObj = new AddPartnerFragement();
        Bundle bundle = new Bundle();
        bundle.putString("callFrom", "HomeFrag");
        addPartnerFragementObj.setArguments(bundle);
        ((DashboardActivity) getActivity()).changeFragment(addPartnerFragementObj);
    }

    /**
     * Sets up the idea timeline list and starts the reads that fill it.
     */
    private void fetchGeneralIdeasCollection() {


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        fragementIdeasContainerRv.setLayoutManager(linearLayoutManager);
        fragementIdeasContainerRv.setNestedScrollingEnabled(false);
        fragementIdeasContainerRv.setHasFixedSize(true);
        ideaModuleList = new String[]{"Date", "Proposal", "HappyRelation", "MessageManager", "FightResolver", "Surprize", "Breakup"};

        // Calling this before the adapter exists still works: Firebase delivers the callbacks
        // later on the main thread, and by then ideasTimelineListAdapter is set.
        insertIdeasModules(ideaModuleList);
        ideasTimelineListAdapter = new IdeaTimelineAdapter(getActivity(), ideasArraylist, onIdeaItemClick);
        fragementIdeasContainerRv.setAdapter(ideasTimelineListAdapter);


    }

    /**
     * Reads each category node under "Ideas" once.
     */
    private void insertIdeasModules(String[] ideaModuleList) {
        // Emptied once here, before the seven reads start. Each read's callback then only appends
        // to it.
        ideasArraylist.clear();
        FirebaseDatabase database = FirebaseDatabase.getInstance();

        for (int index = 0; index < ideaModuleList.length; index++) {
            DatabaseReference ideasDatabaseReference = database.getReference("Ideas").child(ideaModuleList[index]);
            ideasDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {


                    // The array is sized to the child count, and the loop writes keys in iteration
                    // order, so every slot gets filled.
                    String values[] = new String[(int) dataSnapshot.getChildrenCount()];

                    Iterable<DataSnapshot> iterable = dataSnapshot.getChildren();
                    Iterator<DataSnapshot> it = iterable.iterator();
                    //retrieving the keys for categories & storing it in string array
                    for (int i = 0; it.hasNext(); i++) {
                        values[i] = it.next().getKey();

                    }
                    // Arrays.asList gives a fixed-size view backed by the array.
                    // Collections.shuffle only swaps elements, so it works on that view.
                    shuffledKeys = Arrays.asList(values);
                    Collections.shuffle(shuffledKeys);


                    // Caps how many ideas this category contributes. For example, 45 keys give 20
                    // ideas, 4 keys give all 4, and 0 keys give none.
                    int size = getValueAfterComparision(shuffledKeys.size());


                    //setting the data in the model class
                    for (int index = 0; index < size; index++) {
                        // Only the first size keys of the shuffled order are taken, which makes it
                        // a random subset of this category.
                        ideaObj = dataSnapshot.child(shuffledKeys.get(index)).getValue(IdeasListDTO.class);
                        // ideasArraylist is cleared only once, at the start of insertIdeasModules.
                        // Each category's one read appends to it.
                        ideasArraylist.add(ideaObj);
                    }
                    // The whole list is reshuffled after each category arrives, so ideas from
                    // different categories end up mixed instead of grouped.
                    Collections.shuffle(ideasArraylist);

                    // Runs once per category read, so the timeline refreshes up to seven times as
                    // the data arrives.
                    ideasTimelineListAdapter.notifyDataSetChanged();

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                }
            });


        }

    }


    /**
     * Below 6 the count passes through unchanged; at 6 or more
     * getHowManyItemNeedsTobeFetchedFromList sets the cap. For example, 5 gives 5, 6 gives 6 and
     * 150 gives 25. The result never exceeds x, because each tier's cap is at most its lower
     * bound.
     */
    public int getValueAfterComparision(int x) {

        int size = 0;
        if (x < 6) {
            size = x;
        } else {
            size = getHowManyItemNeedsTobeFetchedFromList(x);

        }
        return size;

    }

    /**
     * Lists the eight default categories with positions 0 to 7. They are saved only while nothing
     * is stored under "home", so a saved order carries over between launches. The adapter is then
     * built from the stored list, not from homeGridList.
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

        if (appSharedPreference.checkSharedPrefEmptyorNot(getActivity(), "home")) {
            appSharedPreference.saveCategory(getActivity(), homeGridList, "home");
        }

        adapter = new RecyclerListAdapter(getActivity(), this, this, onCategoryItemClick, appSharedPreference.getCategoriesFromSharedPreferences(getActivity(), "home"), 1);

    }

    /**
     * Hides the host's support action bar, which requires the host to be an AppCompatActivity.
     */
    public void showVisibilty() {

        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

        for (int index = 0; index < fragementHomeRv.getChildCount(); index++) {
            View view = fragementHomeRv.getChildAt(index);
            fragementHomeRv.getChildViewHolder(view);

        }
    }

    /**
     * Hands the held row to the ItemTouchHelper, which runs the drag through
     * SimpleItemTouchHelperCallback.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
        Log.d("TAG ", " start dragging item");
    }


    /**
     * Keeps a reference to the list passed in after an adapter action and logs each item's name.
     */
    @Override
    public void onActionPerformed(List<HomeGrid> list) {
        this.homeGridList = list;
        for (int i = 0; i < list.size(); i++) {
            Log.d("TAG", list.get(i).getItemName());
        }

    }

    /**
     * Shows a non-cancelable progress dialog. It is dismissed on every path: no partners, one
     * partner, several partners, and cancellation. The listener lasts until the view goes, so the
     * whole block reruns on every change under the user's node meanwhile.
     */
    private void fetchPartner() {
        // show() is called before the message is set; the message is applied to the dialog that is
        // already showing.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        progressDialog.setMessage("Fetching Partner Details");
        progressDialog.setCancelable(false);

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        // Listens on userPartner/<current user id>. The call needs a signed-in user:
        // getCurrentUser() returns null otherwise, and calling getUid() on it throws.
        DatabaseReference databaseReference = firebaseDatabase.getReference("userPartner").child(FirebaseAuth.getInstance().getCurrentUser().getUid());

        partnersReference = databaseReference;
        // addValueEventListener returns the listener it attached, and it is kept so onDestroyView
        // can remove it.
        partnersListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.hasChildren()) {
                    linearAddPartner.setVisibility(View.GONE);
                    linearPartnerList.setVisibility(View.VISIBLE);

                    // A new list on each delivery. A strip adapter from an earlier delivery keeps
                    // its old list until a new adapter replaces it.
                    userPartnerList = new ArrayList<>();

                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        GetPatnerInfo partnerInfo = postSnapshot.getValue(GetPatnerInfo.class);
                        userPartnerList.add(partnerInfo);
                    }

                    // With one partner, only the header is filled. The strip adapter is not set in
                    // this branch.
                    if (userPartnerList.size() == 1) {

                        // The picture path is built from the partner's user id. A failed URL
                        // lookup shows a toast, and a successful one loads the picture with
                        // Picasso.
                        mStorageReference = storage.getReferenceFromUrl("gs://sample-bucket.example/userPatnerPicture/" + userPartnerList.get(0).getUserId());
                        mStorageReference.getDownloadUrl().addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception exception) {
                                Toast.makeText(getActivity(), "Error : " + exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

                        mStorageReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                if (uri != null) {
                                    Picasso.with(getActivity()).load(uri).into(imgPartnerPic);
                                }
                            }
                        });
                        // The header name is the nickname in upper case.
                        txtPartnerName.setText(userPartnerList.get(0).getPatnerNickName().toUpperCase());
                        txtPartnerName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UserPartnerProfile userPartnerProfile = new UserPartnerProfile();
                                Bundle bundle = new Bundle();
                                bundle.putString("userPartnerId", userPartnerList.get(0).getUserId());
                                userPartnerProfile.setArguments(bundle);
                                ((DashboardActivity) getActivity()).changeFragment(userPartnerProfile);


                            }
                        });
                        imgPartnerPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UserPartnerProfile userPartnerProfile = new UserPartnerProfile();
                                Bundle bundle = new Bundle();
                                bundle.putString("userPartnerId", userPartnerList.get(0).getUserId());
                                userPartnerProfile.setArguments(bundle);
                                ((DashboardActivity) getActivity()).changeFragment(userPartnerProfile);
                            }
                        });
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        eventCalendarView.setVisibility(View.VISIBLE);
                        // Passes the list itself, not a copy. This branch never removes anything
                        // from it.
                        initEventCalendar(userPartnerList);


                    } else {


                        // With two or more partners, the first one goes in the header and the rest
                        // go in the strip.
                        partnerId = userPartnerList.get(0).getUserId();
                        eventCalendarView.setVisibility(View.VISIBLE);
                        // A copy: the calendar keeps every partner, the header one included, while
                        // userPartnerList loses it below for the strip.
                        initEventCalendar(new ArrayList<>(userPartnerList));

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        mStorageReference = storage.getReferenceFromUrl("gs://sample-bucket.example/userPatnerPicture/" + partnerId);
                        mStorageReference.getDownloadUrl().addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception exception) {
                                Toast.makeText(getActivity(), "Error : " + exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

                        mStorageReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                if (uri != null) {
                                    Picasso.with(getActivity()).load(uri).into(imgPartnerPic);
                                }
                            }
                        });
                        txtPartnerName.setText(userPartnerList.get(0).getPatnerNickName().toUpperCase());
                        txtPartnerName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UserPartnerProfile userPartnerProfile = new UserPartnerProfile();
                                Bundle bundle = new Bundle();
                                bundle.putString("userPartnerId", partnerId);
                                userPartnerProfile.setArguments(bundle);
                                ((DashboardActivity) getActivity()).changeFragment(userPartnerProfile);

                            }
                        });
                        imgPartnerPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UserPartnerProfile userPartnerProfile = new UserPartnerProfile();
                                Bundle bundle = new Bundle();
                                bundle.putString("userPartnerId", partnerId);
                                userPartnerProfile.setArguments(bundle);
                                ((DashboardActivity) getActivity()).changeFragment(userPartnerProfile);

                            }
                        });

                        // The header partner is removed only after the calendar got its copy. For
                        // example, with 3 partners the header shows the first, the strip shows 2,
                        // and the calendar loads events for all 3.
                        userPartnerList.remove(0);
                        partnerListItemAdapter = new PartnerListItemAdapter(userPartnerList, getActivity(), onItemClick);
                        fragmentHomePartnerList.setAdapter(partnerListItemAdapter);


                    }


                } else {

                    // No partners: the add-partner block is shown and the partner area is hidden.
                    linearAddPartner.setVisibility(View.VISIBLE);
                    linearPartnerList.setVisibility(View.GONE);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });
    }

    private void getMaxConjuctionScorePartner() {

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference databaseReferenceCs = database.getReference("conjuctionScore").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        databaseReferenceCs.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                HashMap<String, Map<String, Double>> m = (HashMap<String, Map<String, Double>>) dataSnapshot.getValue();
                for (Map.Entry<String, Map<String, Double>> n : m.entrySet()) {
                    String key = n.getKey();
                    Map<String, Double> c = n.getValue();
                    Log.d("TAG", key + " " + c.get("conjuctionScore") + " ");

                    double s = 0.0;
                    Object p = c.get("conjuctionScore");
                    if (p instanceof Long) {
                        Long x = (Long) p;
                        s = x.longValue();
                    } else {
                        s = c.get("conjuctionScore");
                    }
                    partnerConjuctionScore.add(new ConjuctionScoreDTO(key, s));
                }

                Collections.sort(partnerConjuctionScore, new Comparator<ConjuctionScoreDTO>() {
                    @Override
                    public int compare(ConjuctionScoreDTO ca, ConjuctionScoreDTO cb) {


                        return Double.compare(ca.getConjuctionScore(), cb.getConjuctionScore());
                    }
                });


                partnerKeyHaveMaxConjuctionScore = partnerConjuctionScore.get(partnerConjuctionScore.size() - 1).getPartnerKey();
                getIndexAndRemoveMaxConjuctionScorePartner();


            }


            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


    }

    private void getIndexAndRemoveMaxConjuctionScorePartner() {


        Log.d("TAG", "sa");

        for (int x = 0; x < userPartnerList.size(); x++) {
            if (userPartnerList.get(x).getUserId().equals(partnerKeyHaveMaxConjuctionScore)) {


                mStorageReference = storage.getReferenceFromUrl("gs://sample-bucket.example/userPatnerPicture/" + userPartnerList.get(x).getUserId());
                mStorageReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        if (uri != null) {
                            try {
                                Glide.with(getActivity())
                                        .load(uri)
                                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .centerCrop()
                                        .into(imgPartnerPic);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
                txtPartnerName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserPartnerProfile userPartnerProfile = new UserPartnerProfile();
                        Bundle bundle = new Bundle();
                        bundle.putString("userPartnerId", partnerKeyHaveMaxConjuctionScore);
                        userPartnerProfile.setArguments(bundle);
                        ((DashboardActivity) getActivity()).changeFragment(userPartnerProfile);

                    }
                });
                imgPartnerPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserPartnerProfile userPartnerProfile = new UserPartnerProfile();
                        Bundle bundle = new Bundle();
                        bundle.putString("userPartnerId", partnerKeyHaveMaxConjuctionScore);
                        userPartnerProfile.setArguments(bundle);
                        ((DashboardActivity) getActivity()).changeFragment(userPartnerProfile);

                    }
                });
                txtPartnerName.setText(userPartnerList.get(x).getPatnerNickName().toUpperCase());

                userPartnerList.remove(x);


            }
        }


        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        partnerListItemAdapter = new PartnerListItemAdapter(userPartnerList, getActivity(), onItemClick);
        fragmentHomePartnerList.setAdapter(partnerListItemAdapter);

    }

    /**
     * Stores the partner list for getEventDetails' count check. It then loads today's events with
     * val 0, so no dialog opens, and attaches month listeners for each partner. Finally it sets
     * the calendar's date and month listeners, replacing any set by an earlier call.
     */
    private void initEventCalendar(ArrayList<GetPatnerInfo> calendarPartnerList) {
        eventCalendarPartnerList = calendarPartnerList;

        // Today in "MMM,dd" form, English month abbreviation.
        selectedDate = makeLongTODate(Calendar.getInstance().getTimeInMillis());

        final CalendarDay day = new CalendarDay(Calendar.getInstance());
        selectedCalendarDay = day;
        // Mixes CalendarDay's day and year with the 1-based selectedMonth to build a "d-M-yyyy"
        // string, for example "5-3-" followed by the year. It is then converted to the "dd MMMM
        // yyyy" pattern that getEventDetails expects.
        String currentDate2 = day.getDay() + "-" + selectedMonth + "-" + day.getYear();
        String currentDate = Utils.convertDateToOtherFormat("dd-MM-yyyy", "dd MMMM yyyy", currentDate2);

        for (int z = 0; z < calendarPartnerList.size(); z++) {
            getEventDetails(currentDate, 0, calendarPartnerList.get(z).getUserId());
        }
        //setting  current month & Select current Date of Calendar
        final String date = selectedDay + "-" + selectedMonth + "-" + currentYear;
        final String currentMonthDate2 = Utils.convertDateToOtherFormat("dd-MM-yyyy", "dd MMMM yyyy", date);

        for (int z = 0; z < calendarPartnerList.size(); z++) {
            countEventPerMonth(currentMonthDate2, calendarPartnerList.get(z).getUserId());
        }


        // Tapping a day reloads that day's events for every partner, with val 1 so the dialog can
        // open.
        eventCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {


                selectedCalendarDay = date;
                selectedDate = makeLongTODate(date.getDate().getTime());
                selectedDay = String.valueOf(date.getDay());
                // Cleared before the reads, so the dialog shows only the tapped day's events.
                eventInfoList.clear();
                // The code adds 1 to getMonth(), giving the 1-based month the "dd-MM-yyyy" pattern
                // expects.
                fullDate = date.getDay() + "-" + (date.getMonth() + 1) + "-" + date.getYear();

                for (int z = 0; z < calendarPartnerList.size(); z++) {
                    getEventDetails(Utils.convertDateToOtherFormat("dd-MM-yyyy", "dd MMMM yyyy", fullDate), 1, calendarPartnerList.get(z).getUserId());
                }


            }
        });
        eventCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

                // On a month change, the selection, the collected events, the marked days and the
                // old month's listeners are reset before this month's data is requested.
                eventCalendarView.clearSelection();
                // Updated before the loop below, because the loop builds its date strings from
                // selectedMonth.
                selectedMonth = String.valueOf(date.getMonth() + 1);
                // Must run before the new listeners are attached. Run afterwards, it would detach
                // this month's listeners too and clear their marked days.
                initialStage();
                // Marks the date the callback received as selected; its events are loaded below
                // with val 0, so no dialog opens.
                eventCalendarView.setDateSelected(date, true);


                for (int z = 0; z < calendarPartnerList.size(); z++) {
                    String currentDate2 = date.getDay() + "-" + selectedMonth + "-" + date.getYear();
                    String currentDate = Utils.convertDateToOtherFormat("dd-MM-yyyy", "dd MMMM yyyy", currentDate2);

                    getEventDetails(currentDate, 0, calendarPartnerList.get(z).getUserId());
                    //marking the event days of the shown month
                    String monthDate = date.getDay() + "-" + selectedMonth + "-" + date.getYear();
                    String currentMonthDate3 = Utils.convertDateToOtherFormat("dd-MM-yyyy", "dd MMMM yyyy", monthDate);

                    countEventPerMonth(currentMonthDate3, calendarPartnerList.get(z).getUserId());
                }


            }
        });
        eventCalendarView.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Opens a dialog listing the events in eventInfoList whose getEventDate() equals the given
     * string exactly. Stored dates must therefore use the same "dd MMMM yyyy" text.
     */
    private void showEventDialog(String particularCalendarDate) {
        final Dialog dialog = new Dialog(getActivity());
        // Window features must be requested before setContentView; asking afterwards throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_event_detail);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        RecyclerView eventList = (RecyclerView) dialog.findViewById(R.id.eventList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        eventList.setHasFixedSize(true);
        eventList.setLayoutManager(linearLayoutManager);
        eventList.setNestedScrollingEnabled(false);

        particularDateEventData.clear();
        for (int z = 0; z < eventInfoList.size(); z++) {
            if (particularCalendarDate.equals(eventInfoList.get(z).getEventDate())) {
                particularDateEventData.add(eventInfoList.get(z));
            }

        }

        // With no matching events, no adapter is set and the dialog shows an empty list.
        if (particularDateEventData.size() != 0) {
            eventListItemAdapter = new EventListItemAdapter(particularDateEventData, getActivity());
            eventList.setAdapter(eventListItemAdapter);
        }
        TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Called on a month change and from onDestroyView. It detaches every month listener through
     * the reference it was stored with, then forgets them all.
     */
    private void initialStage() {
        eventInfoList.clear();
        calendarDays.clear();
        for (Map.Entry<ChildEventListener, DatabaseReference> listener : monthEventsListeners.entrySet()) {
            listener.getValue().removeEventListener(listener.getKey());
        }
        monthEventsListeners.clear();
    }

    /**
     * Reads Events/<user>/<partner>/<month key>/<date> once and appends its children to
     * eventInfoList. The val argument picks the mode: 1 means a day tap, which may open the
     * dialog, and 0 means a load only. For example, a tap with 3 partners makes three calls that
     * reset count to 0; the three deliveries raise it to 1, 2 and 3, and on the third the dialog
     * opens if any events were collected.
     */
    private void getEventDetails(String date, int val, String partnerKey) {

        // count is static and is reset on every call. Because the callers loop over partners and
        // deliveries arrive later on the main thread, count then counts the deliveries of all
        // partners' reads.
        count = 0;
        // For a "dd MMMM yyyy" string, the first three characters are the two-digit day and its
        // space. Dropping them leaves the month name and year, which is the month key.
        String monthKey = date.substring(3);
        DatabaseReference dayEventsReference = FirebaseDatabase.getInstance().getReference("Events").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(partnerKey).child(monthKey).child(date);

        // A one-time read: the day's events as they are now, so no listener outlives its tap.
        dayEventsReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                count++;
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    EventInfo eventInfo = postSnapshot.getValue(EventInfo.class);
                    eventInfoList.add(eventInfo);

                }
                if (eventInfoList.size() > 0) {
                    if (val == 1) {
                        // show the dialog once every partner's events have arrived
                        if (count == eventCalendarPartnerList.size()) {
                            showEventDialog(date);

                        }

                    }

                } else {
                    // Reached only when the list is already empty, so nothing is removed here.
                    eventInfoList.clear();

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Formats a millisecond time as "MMM,dd" with English month names, for example "Mar,05".
     */
    public String makeLongTODate(long timeInMilli) {
        Date date = new Date(timeInMilli);
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("MMM,dd", Locale.ENGLISH);
        return dateFormat1.format(date);
    }

    /**
     * Listens on the month node until the month changes or the view goes. onChildAdded fires once
     * for each existing day key and again for days added later.
     */
    private void countEventPerMonth(String date, String partnerKey) {


        // The same month key that getEventDetails derives, so both methods read the same month
        // node.
        String monthKey = date.substring(3);
        DatabaseReference monthEventsReference = FirebaseDatabase.getInstance().getReference("Events").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(partnerKey).child(monthKey);
        // addChildEventListener returns the listener; storing it with its reference is what lets
        // initialStage remove it later.
        monthEventsListeners.put(monthEventsReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Each day key is parsed with the deprecated Date(String) constructor, so the keys
                // must be in a form Date.parse accepts.
                Date markDate = new Date(dataSnapshot.getKey());

                CalendarDay day = new CalendarDay(markDate);
                calendarDays.add(day);

                // Every added day adds another decorator over the shared calendarDays list.
                // initialStage clears that list, and drops these listeners, when the month changes.
                eventCalendarView.addDecorator(new EventDecorator(R.color.primaryColor, calendarDays, getActivity()));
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
        }), monthEventsReference);


    }





    /**
     * Tiered cap on ideas per category: 1 to 20 give 6, 21 to 130 give 20, 131 to 180 give 25, and
     * above 180 give 30. Zero or negative input gives 0. For example, 100 gives 20.
     */
    public int getHowManyItemNeedsTobeFetchedFromList(int x) {
        int size = 0;
        if (x > 0 && x <= 20)
            size = 6;
        else if (x > 20 && x <= 80)
            size = 20;
        else if (x > 80 && x <= 130)
            size = 20;
        else if (x > 130 && x <= 180)
            size = 25;
        else if (x > 180 && x <= 200)
            size = 30;
        else if (x > 200)
            size = 30;
        return size;
    }


}
