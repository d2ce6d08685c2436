/*
 * A fragment that lists relationship ideas read from the Firebase Realtime Database in one of two
 * modes, chosen by the "ideaName" argument. In category mode, init() maps the category to a
 * database key, then starts persistent listeners on "IdeaCollections", "Favourite/<key>" and
 * "Ideas/<key>". Each favourites change rebuilds the user's favourite key list, reloads the ideas
 * with their favourite flags and refreshes the per-idea favourite counts. In suggestion mode
 * ("blank"), the score picks database modules, and a random sample of each is read once into a
 * timeline list. Listeners and the pager timer are stopped in onDestroyView.
 */
package com.bellerio.ami.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bellerio.ami.R;
import com.bellerio.ami.activities.DashboardActivity;
import com.bellerio.ami.adapter.IdeaCollectionCategoryAdapter;
import com.bellerio.ami.adapter.IdeaTimelineAdapter;
import com.bellerio.ami.adapter.IdeasListAdapter;
import com.bellerio.ami.models.CollectionsModel;
import com.bellerio.ami.models.FavourateIdeaList;
import com.bellerio.ami.models.IdeasListDTO;
import com.bellerio.ami.models.UserProfileInfo;
import com.bellerio.ami.util.AppSharedPreference;
import com.bellerio.ami.util.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Expects arguments holding a non-null "ideaName" string; suggestion mode also reads
 * "CurrentScore", "partnerKey", "partnerNickName" and "partnerImage". The host activity must be a
 * DashboardActivity, since clicks cast to it to change fragments.
 */
public class IdeasListFragement extends Fragment {

    //ButterKnife bindings
    @BindView(R.id.ideaListCoordinatorLayout)
    public CoordinatorLayout ideaListCoordinatorLayout;
    /**
     * Bound to the layout by ButterKnife.bind in onCreateView, so these views are null before that
     * call.
     */
    @BindView(R.id.imgBackIcon)
    public ImageView backButton;
    @BindView(R.id.collectionRecycleview)
    public RecyclerView collectionRecycleview;
    @BindView(R.id.viewpagerSuggestion)
    public ViewPager viewpagerSuggestion;
    @BindView(R.id.fragementIdeasContainerRv)
    public RecyclerView fragementIdeasContainerRv;
    @BindView(R.id.fabAddIdea)
    public FloatingActionButton fabAddIdea;
    @BindView(R.id.txtCollection)
    public TextView txtCollection;
    @BindView(R.id.view1)
    public View view1;
    @BindView(R.id.tabDots)
    public TabLayout tabDots;
    @BindView(R.id.txtHeadingName)
    public TextView txtHeadingName;
    @BindView(R.id.ideaListNoRecordsTxt)
    public TextView ideaListNoRecordsTxt;

    //Variables
    private ProgressDialog progressDialog;
    /**
     * Read from shared preferences in onCreateView; its user id is the leaf key under which
     * favourites are written.
     */
    private UserProfileInfo userProfileInfo;
    /**
     * Rebuilt by the "IdeaCollections" listener. The same list object is handed to the collection
     * adapter, the pager adapter and IdeasListAdapter, so clearing it here empties what they all
     * read.
     */
    private List<CollectionsModel> collectionsModels = new ArrayList<>();
    /**
     * Shared by both modes: category mode fills it from fetchIdeas, suggestion mode from
     * insertIdeasModules. Click callbacks index into it with the adapter position, so it must stay
     * in step with the adapter that shows it.
     */
    private ArrayList<IdeasListDTO> ideasArraylist = new ArrayList<>();
    /**
     * Holds only the last idea read by the sampling loop in insertIdeasModules.
     */
    private IdeasListDTO ideaObj;

    /**
     * Index of the next page the auto-slider shows; it runs 0, 1, 2, 3 and then starts again at 0.
     */
    int currentPage = 0;
    /**
     * Set in the collections listener and cancelled there before each new timer and in
     * onDestroyView.
     */
    Timer timer;
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.
    /**
     * Set on every favourite-icon click; being static, it is shared by all instances of this
     * fragment.
     */
    static private int positionOfItem;
    /**
     * The display name of the category, as passed in; it is sent on to AddIdeasFragment. It stays
     * "" in suggestion mode because init() is not run there.
     */
    String categoryIdea = "";
    /**
     * Database key of the category. Being static, it is shared by every instance and read by the
     * static pager adapter. In suggestion mode it is not set here, so it keeps the last value set
     * by any instance, or "".
     */
    static String ideaName = "";

    //Class Object Variable
    IdeasListAdapter ideasListAdapter;
    /**
     * Built in checkModules over ideasArraylist. The module callbacks only notify it, so it must
     * exist before they arrive.
     */
    IdeaTimelineAdapter ideasTimelineListAdapter;

    /**
     * Database keys of the modules picked for the current score by checkModules.
     */
    private String[] ideaModuleList;
    /**
     * Replaced in each module callback by that module's shuffled child keys.
     */
    private List<String> shuffledKeys = new ArrayList<String>();
    // Lasting listeners of this view, removed in onDestroyView
    private ValueEventListener collectionsListener, favListener, ideasListener;
    /**
     * Child listener that fills favourateIdeaLists. getParticularIdeaCount removes the previous
     * one before adding a new one.
     */
    private ChildEventListener favCountListener;

    public IdeasListFragement() {
        // Required empty public constructor
    }

    /**
     * Chooses the mode from the "ideaName" argument. "blank" selects suggestion mode: it hides the
     * collections and pager, uses a vertical list and starts the module sampling. Any other value
     * selects category mode: init() runs and ideas show in a two-column grid. Both modes get the
     * divider, the add button and the back button.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_ideas_list, container, false);
        ButterKnife.bind(this, view);
        // The coordinator layout is registered with the activity's side menu as an ignored view.
        DashboardActivity.resideMenu.addIgnoredView(ideaListCoordinatorLayout);
        progressDialog = new ProgressDialog(getActivity());
        userProfileInfo = AppSharedPreference.getUserDetails(getActivity());

        if (getArguments().getString("ideaName").equals("blank")) {

            // The score arrives as a double and is truncated toward zero, so 10.9 becomes 10 and
            // falls in the first score band.
            checkModules((int) getArguments().getDouble("CurrentScore"));
            viewpagerSuggestion.setVisibility(View.GONE);
            txtCollection.setVisibility(View.GONE);
            collectionRecycleview.setVisibility(View.GONE);
            // The partner values are kept only for suggestion mode, where onIdeaItemClick forwards
            // them to the detail screen.
            partnerKey = getArguments().getString("partnerKey");
            partnerNickName = getArguments().getString("partnerNickName");
            partnerImage = getArguments().getString("partnerImage");
            fabAddIdea.show();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            fragementIdeasContainerRv.setLayoutManager(linearLayoutManager);
            fragementIdeasContainerRv.setNestedScrollingEnabled(false);
            fragementIdeasContainerRv.setHasFixedSize(true);
            view1.setVisibility(View.GONE);
        } else {
            // init() must run before the layout manager is set, as it loads the category key and
            // starts the listeners that later fill this grid.
            init();
            fabAddIdea.show();
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            fragementIdeasContainerRv.setLayoutManager(gridLayoutManager);
            fragementIdeasContainerRv.setHasFixedSize(true);
        }

        DashboardActivity.hideHeaderLayout();
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        // The same divider drawable is used in both modes; only the layout manager differs.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_grid_idea));
        fragementIdeasContainerRv.addItemDecoration(dividerItemDecoration);

        fabAddIdea.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AddIdeasFragment addIdeasFragment = new AddIdeasFragment();
                Bundle bundle = new Bundle();
                // Passes both the database key and the display name, so AddIdeasFragment gets the
                // current category.
                bundle.putString("ideaName", ideaName);
                bundle.putString("categoryIdea", categoryIdea);
                addIdeasFragment.setArguments(bundle);
                ((DashboardActivity) getActivity()).changeFragment(addIdeasFragment);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Delegates to the activity, which pops this fragment from the back stack.
                getActivity().onBackPressed();
            }
        });

        return view;

    }

    /**
     * Stops the pager timer and the database listeners that this view started. A view made
     * again (back from Add Idea or a collection) starts them again through init().
     */
    @Override
    public void onDestroyView() {
        // The removals use the static ideaName as it is now, so they reach the same nodes only if
        // it has not changed since the listeners were added.
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
        // collectionsListener and favListener are both set only in init(), and collections are
        // requested first. So a non-null favListener also means collectionsListener exists.
        if (favListener != null) {
            FirebaseDatabase.getInstance().getReference("IdeaCollections").removeEventListener(collectionsListener);
            FirebaseDatabase.getInstance().getReference("Favourite").child(ideaName).removeEventListener(favListener);
        }
        if (ideasListener != null) {
            FirebaseDatabase.getInstance().getReference("Ideas").child(ideaName).removeEventListener(ideasListener);
        }
        if (favCountListener != null) {
            FirebaseDatabase.getInstance().getReference("Favourite").child(ideaName).removeEventListener(favCountListener);
        }
    }

    //Toggles the current user's favourite mark on an idea in firebase
    private OnItemClickListener.OnItemClickCallback onFavouriteIconClick = new OnItemClickListener.OnItemClickCallback() {
        // Writes 1, or removes the value, at "Favourite/<category>/<pushKey>/<userId>", depending
        // on the idea's current flag. That write fires favListener, which rebuilds favList and
        // reloads the ideas with new flags. The counts list is cleared and refilled here, so the
        // counts follow the write.
        @Override
        public void onItemClicked(View view, int position) {
            positionOfItem = position;
            DatabaseReference mFDatabase = FirebaseDatabase.getInstance().getReference("Favourite");
            if (ideasArraylist.get(position).isFav()) {

                // The idea is already a favourite, so removing the user's leaf turns the mark off.
                mFDatabase.child(ideaName).child(ideasArraylist.get(position).getPushKey()).child(userProfileInfo.getUserId()).removeValue();

            } else {

                mFDatabase.child(ideaName).child(ideasArraylist.get(position).getPushKey()).child(userProfileInfo.getUserId()).setValue(1);

            }
            // The clear must come before getParticularIdeaCount: its new listener adds one entry
            // per idea again, and without the clear each idea would be listed twice.
            favourateIdeaLists.clear();
            getParticularIdeaCount(ideaName);
            ideasListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Shows the progress dialog until fetchIdeas answers. The display name maps to a database key,
     * ignoring case, so "date ideas" becomes "Date". An unknown name gives the empty key and a
     * toast, and the listeners are still started on that key.
     */
    private void init() {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        categoryIdea = getArguments().getString("ideaName");
        if (categoryIdea.equalsIgnoreCase("Breakup Ideas")) {
            ideaName = "Breakup";
        } else if (categoryIdea.equalsIgnoreCase("Message Manager")) {
            ideaName = "MessageManager";
        } else if (categoryIdea.equalsIgnoreCase("Proposal Ideas")) {
            ideaName = "Proposal";
        } else if (categoryIdea.equalsIgnoreCase("Surprise Ideas")) {
            ideaName = "Surprize";
        } else if (categoryIdea.equalsIgnoreCase("Date Ideas")) {
            ideaName = "Date";
        } else if (categoryIdea.equalsIgnoreCase("Fight Resolver Ideas")) {
            ideaName = "FightResolver";
        } else if (categoryIdea.equalsIgnoreCase("Other")) {
            ideaName = "Other";
        } else if (categoryIdea.equalsIgnoreCase("Happy Relationship Ideas")) {
            ideaName = "HappyRelation";
        } else {
            ideaName = "";
            Toast.makeText(getActivity(), "Select proper category.", Toast.LENGTH_SHORT).show();
        }

        //Set LayoutManager to the collection-categories RV
        collectionRecycleview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The horizontal strip shows the collection categories; its adapter is set only when the
        // collections listener finds at least one.
        collectionRecycleview.setHasFixedSize(true);

        //Calling API from here
        getAllIdeaCollections();

        txtHeadingName.setText(categoryIdea);

        // callFrm 0 makes each favourites change also reload the ideas and recount favourites.
        getFavListOfThisIdea(0, ideaName);// if 0 --- > call from init method with all Ideas
    }

    /**
     * Reads "favCount" once under "Ideas/<category>/<pushKey>" and writes it back one higher when
     * incrementOrDecrement is 1, and one lower for any other value. The count is stored as a
     * string: "5" with 1 becomes "6", and with 0 becomes "4".
     */
    private void setFavCounterValue(final int incrementOrDecrement, final String pushKey, final String category) {
        final DatabaseReference mCounterRef = FirebaseDatabase.getInstance().
                getReference().child("Ideas").child(category).child(pushKey);
        mCounterRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String count = String.valueOf(dataSnapshot.child("favCount").getValue());
                // A missing node makes String.valueOf return the text "null", which is treated as
                // a count of 0.
                if (count == null || count.equalsIgnoreCase("null")) {
                    count = "0";
                }

                // A stored value that is not a whole number makes Long.valueOf throw inside the
                // callback.
                long lastcounter = Long.valueOf(count);
                System.out.println("count before setValue()=" + lastcounter);
                long newCounter;
                if (incrementOrDecrement == 1) {
                    newCounter = lastcounter + 1;
                    mCounterRef.child("favCount").setValue("" + newCounter);
                } else {
                    newCounter = lastcounter - 1;
                    mCounterRef.child("favCount").setValue("" + newCounter);
                }

                System.out.println("count after setValue()=" + newCounter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("Error", databaseError.getMessage());
            }
        });
    }

    /**
     * Status "1" writes 1 under "Favourite/<category>/<pushKey>/<userId>" and flags the item; any
     * other status clears the flag and removes that leaf. The list entry is changed and the
     * adapter notified at once, before the database listeners report back.
     */
    private void saveAddToFavourateStatus(String status, String pushKey, int position, String category) {

        DatabaseReference databaseReferenceFav = FirebaseDatabase.getInstance().getReference("Favourite");
        new HashMap<>().put(userProfileInfo.getUserId(), status);

        if (status.equals("1")) {

            databaseReferenceFav.child(category).child(pushKey).child(userProfileInfo.getUserId()).setValue(1);
            ideasArraylist.get(position).setFav(true);

            ideasListAdapter.notifyDataSetChanged();
        } else {

            ideasArraylist.get(position).setFav(false);
            ideasListAdapter.notifyDataSetChanged();
            Integer.parseInt(ideasArraylist.get(position).getFavCount());
            databaseReferenceFav.child(category).child(pushKey).child(userProfileInfo.getUserId()).removeValue();

        }
    }

    //Collection
    private OnItemClickListener.OnItemClickCallback onIdeaSubCollectionItemClick = new OnItemClickListener.OnItemClickCallback() {
        // Opens the sub-collection screen for the tapped category, passing the category key and
        // the collection's name.
        @Override
        public void onItemClicked(View view, int position) {
            IdeaSubCollectionFragment ideaSubCollectionFragment = new IdeaSubCollectionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ideaName", ideaName);
            bundle.putString("ideaSubCategory", collectionsModels.get(position).getCollectionName());
            ideaSubCollectionFragment.setArguments(bundle);
            ((DashboardActivity) getActivity()).changeFragment(ideaSubCollectionFragment);
        }
    };

    /**
     * A persistent listener: each change to "IdeaCollections" rebuilds collectionsModels, the
     * category strip and the pager, and restarts the slide timer.
     */
    public void getAllIdeaCollections() {

        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("IdeaCollections");
        collectionsListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                collectionsModels.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {

                    CollectionsModel collectionsModel = child.getValue(CollectionsModel.class);
                    collectionsModels.add(collectionsModel);
                }

                if (collectionsModels.size() > 0) {
                    //Setting the Adapter with the Collection-Categories RV
                    IdeaCollectionCategoryAdapter ideaCollectionCategoryAdapter = new IdeaCollectionCategoryAdapter(getActivity(), collectionsModels, onIdeaSubCollectionItemClick);
                    // With no collections, the strip keeps its earlier adapter, which reads the
                    // now emptied shared list.
                    collectionRecycleview.setAdapter(ideaCollectionCategoryAdapter);
                }

                //Setting the ViewPager with sliding images
                final SuggestionIdeasPagerAdapter suggestionIdeasPagerAdapter = new SuggestionIdeasPagerAdapter(getActivity(), (ArrayList<CollectionsModel>) collectionsModels);
                // The pager is built even when the list is empty; the tab dots follow its pages.
                viewpagerSuggestion.setAdapter(suggestionIdeasPagerAdapter);
                tabDots.setupWithViewPager(viewpagerSuggestion, true);

                // The Handler is made on the thread running this callback, the main thread for
                // Firebase callbacks. The Timer thread posts to it, so the page change runs where
                // views may be touched.
                final Handler handler = new Handler();
                final Runnable Update = new Runnable() {
                    public void run() {
                        //handle your page change here//
                        viewpagerSuggestion.setCurrentItem(currentPage++, true);
                        // With currentPage at 3, page 3 is shown and the counter becomes 4, then
                        // resets to 0. So only the first four pages take part in the slides, and
                        // ViewPager clamps a larger index when there are fewer pages.
                        if (currentPage == 4) {
                            currentPage = 0;
                        }

                    }
                };
                // The first slide comes after DELAY_MS (500 ms), and the next ones every PERIOD_MS
                // (3000 ms). The timer of the previous data is stopped, so one timer turns the pages.
                if (timer != null) {
                    // Without this cancel, each data change would add another timer thread turning
                    // the same pager.
                    timer.cancel();
                }
                timer = new Timer(); // This will create a new Thread
                timer.schedule(new TimerTask() { // task to be scheduled
                    public void run() {
                        handler.post(Update);
                    }
                }, DELAY_MS, PERIOD_MS);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    //Getting the Fav list of this Idea

    private List<String> favList = new ArrayList<>();

    /**
     * Persistent listener on "Favourite/<ideaName>". Each child is an idea key whose children are
     * the ids of users who marked it. A key is added to favList when the signed-in user's id is
     * among them, once per key. A signed-in Firebase user is required here.
     */
    private void getFavListOfThisIdea(final int callFrm, final String ideaName) {

        DatabaseReference mFDatabase = FirebaseDatabase.getInstance().getReference("Favourite");
        favListener = mFDatabase.child(ideaName).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared on every change, so favList always shows the current favourites, never
                // past ones.
                favList.clear();
                String onlineUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();
                if (onlineUserId != null) {
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        if (ds.hasChild(onlineUserId)) {
                            if (!favList.contains(ds.getKey()))
                                favList.add(ds.getKey());
                        }
                    }
                }
                // Only callFrm 0 reloads; each favourites change thus re-creates the ideas
                // listener and the counts listener.
                if (callFrm == 0) {// call from init method with all Ideas
                    fetchIdeas();
                    favourateIdeaLists.clear();
                    getParticularIdeaCount(ideaName);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressDialog.dismiss();
            }
        });
    }

    //logic of getting each idea together with fav Count
    private ArrayList<FavourateIdeaList> favourateIdeaLists = new ArrayList<>();

    /**
     * Listens to the children of "Favourite/<ideaName>" and records each idea key with its number
     * of favouriting users. If "k1" has two user ids under it, ("k1", 2) is added.
     */
    private void getParticularIdeaCount(String ideaName) {
        // The previous listener is removed, so one listener fills the list its callers cleared.
        if (favCountListener != null) {
            // Removing the old listener before adding the new one leaves one listener filling the
            // list.
            FirebaseDatabase.getInstance().getReference("Favourite").child(ideaName).removeEventListener(favCountListener);
        }
        // onChildAdded fires once for every existing child when attached, then for each new child.
        // Changes and removals are ignored, so counts refresh only when callers clear the list and
        // call this again.
        favCountListener = FirebaseDatabase.getInstance().getReference("Favourite").child(ideaName).addChildEventListener

                (new ChildEventListener() {
                    @Override
                    public void onChildAdded(final DataSnapshot dataSnapshot, String s) {

                        Log.e(dataSnapshot.getKey(), dataSnapshot.getChildrenCount() + "");
                        // favourateIdeaLists is the list handed to IdeasListAdapter, so entries
                        // added after the adapter was built still reach it.
                        favourateIdeaLists.add(new FavourateIdeaList(dataSnapshot.getKey(), dataSnapshot.getChildrenCount()));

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
                    public void onCancelled(DatabaseError error) {
                    }
                });
    }

    /**
     * Filled only in suggestion mode from the arguments; category mode sends fixed placeholder
     * values instead.
     */
    private String partnerKey = "";
    private String partnerNickName = "";
    private String partnerImage = "";

    /**
     * Persistent listener on "Ideas/<ideaName>": each change rebuilds ideasArraylist, sets each
     * idea's favourite flag from favList and installs a new IdeasListAdapter. It relies on favList
     * being current, which holds because getFavListOfThisIdea calls it after rebuilding that list.
     */
    private void fetchIdeas() {


        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Ideas");
        // Each favourites change calls this again; the previous listener is removed first.
        if (ideasListener != null) {
            // Removes the listener from the node of the current ideaName, the one it was added to
            // while that key is unchanged.
            databaseReference.child(ideaName).removeEventListener(ideasListener);
        }
        ideasListener = databaseReference.child(ideaName).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The no-records text is hidden first and shown again only if the node has no
                // children.
                ideasArraylist.clear();
                ideaListNoRecordsTxt.setVisibility(View.GONE);
                fragementIdeasContainerRv.setVisibility(View.VISIBLE);
                for (DataSnapshot child : dataSnapshot.getChildren()) {

                    IdeasListDTO ideasListDTO = child.getValue(IdeasListDTO.class);
                    // An idea is flagged by its stored pushKey field, which must equal the key
                    // under "Favourite" for the flag to match.
                    if (favList.contains(ideasListDTO.getPushKey())) {
                        ideasListDTO.setFav(true);
                    } else {
                        ideasListDTO.setFav(false);
                    }
                    ideasArraylist.add(ideasListDTO);
                }
                if (ideasArraylist.size() > 0) {
                    // The reverse puts the children, read in key order, last key first.
                    Collections.reverse(ideasArraylist);
                    // A new adapter is made on each change, with the same lists passed by
                    // reference.
                    ideasListAdapter = new IdeasListAdapter(ideasArraylist, getActivity(), onFavouriteIconClick, onIdeaItemClick, favList, collectionsModels, favourateIdeaLists);
                    fragementIdeasContainerRv.setAdapter(ideasListAdapter);
                } else {
                    ideaListNoRecordsTxt.setVisibility(View.VISIBLE);
                    fragementIdeasContainerRv.setVisibility(View.GONE);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Opens the detail screen for the tapped idea. In suggestion mode the list mixes modules, so
     * each idea's own name and the partner details are sent. In category mode the category key and
     * fixed "callFrmHome" values are sent. The whole idea object is also passed as a Serializable.
     */
    private OnItemClickListener.OnItemClickCallback onIdeaItemClick = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            IdeaDetailNewFragment ideaDetailNewFragment = new IdeaDetailNewFragment();
            IdeasListDTO ideasListDTOobj = ideasArraylist.get(position);
            Bundle bundle = new Bundle();
            // Reads the same argument that chose the mode in onCreateView, so the bundle always
            // matches the list being shown.
            if (getArguments().getString("ideaName").equals("blank")) {
                bundle.putString("ideaName", ideasArraylist.get(position).getIdeaName());
                bundle.putString("callFrom", "SuggestionList");


                bundle.putString("partnerKey", partnerKey);
                bundle.putString("partnerImage", partnerImage);
                bundle.putString("partnerNickName", partnerNickName);
                bundle.putBoolean("isFav", ideasArraylist.get(position).isFav());
                bundle.putString("ideaPushKey", ideasArraylist.get(position).getPushKey());
            } else {
                bundle.putString("ideaName", ideaName);
                bundle.putString("callFrom", "IdeaList");

                bundle.putString("partnerKey", "callFrmHome");
                bundle.putString("partnerImage", "callFrmHome");
                bundle.putString("partnerNickName", "callFrmHome");
                bundle.putBoolean("isFav", ideasArraylist.get(position).isFav());
                bundle.putString("ideaPushKey", ideasArraylist.get(position).getPushKey());

            }
            // The IdeasListDTO must be Serializable for putSerializable to accept it.
            bundle.putSerializable("Ideas", ideasListDTOobj);
            ideaDetailNewFragment.setArguments(bundle);

            // The detail fragment is added over the main container rather than replacing it, and
            // is put on the back stack, so this view is kept and back returns to it.
            getFragmentManager().beginTransaction().add(R.id.homeActivityMainContainer, ideaDetailNewFragment, getClass().getSimpleName()).addToBackStack(null).setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        }
    };

    /**
     * Pages the collection images for the auto-slider. Each page loads the collection image with
     * Glide and shows its name, and a tap opens its sub-collection. The context must be a
     * DashboardActivity for that tap to work.
     */
    static class SuggestionIdeasPagerAdapter extends PagerAdapter {

        /**
         * Reset from pages.size() on each getCount call.
         */
        public int NUM_ITEMS;
        Context mContext;
        LayoutInflater mLayoutInflater;
        ArrayList<CollectionsModel> pages;

        public SuggestionIdeasPagerAdapter(Context context, ArrayList<CollectionsModel> pages) {

            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
            this.pages = pages;
        }

        @Override
        public int getCount() {

            // pages is the fragment's collectionsModels list, so the count follows that shared
            // list.
            NUM_ITEMS = pages.size();
            return NUM_ITEMS;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is inflated fresh and added to the container here, then removed in
            // destroyItem; isViewFromObject relies on the page view itself being the key.
            View itemView = mLayoutInflater.inflate(R.layout.suggested_image_viewpager_item, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.suggestedImageItem);
            Glide.with(mContext).load(pages.get(position).getCollectionImage()).centerCrop().into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    IdeaSubCollectionFragment ideaSubCollectionFragment = new IdeaSubCollectionFragment();
                    Bundle bundle = new Bundle();
                    // Reads the fragment's static ideaName when tapped, not when the page was
                    // made.
                    bundle.putString("ideaName", ideaName);
                    bundle.putString("ideaSubCategory", pages.get(position).getCollectionName());
                    ideaSubCollectionFragment.setArguments(bundle);
                    ((DashboardActivity) mContext).changeFragment(ideaSubCollectionFragment);
                }
            });
            TextView textView = (TextView) itemView.findViewById(R.id.subCategoryName);
            textView.setText(pages.get(position).getCollectionName());
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    /**
     * Starts one single-event read per module under "Ideas". Each callback takes the keys of that
     * module's children, shuffles them, and appends the first sampleSize ideas to the shared list.
     * It then reverses the whole list, samples added by earlier callbacks included, and notifies
     * the timeline adapter.
     */
    private void insertIdeasModules(String[] ideas) {
        // The shared list is cleared once. Each module is read once, and its callback appends its
        // own sample to it.
        ideasArraylist.clear();
        FirebaseDatabase database = FirebaseDatabase.getInstance();

        for (int i = 0; i < ideas.length; i++) {
            database.getReference("Ideas").child(ideas[i]).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // The keys array is sized by the child count, so the iterator yields exactly
                    // that many children.
                    int childCount = (int) dataSnapshot.getChildrenCount();
                    String[] keys = new String[childCount];

                    Iterator<DataSnapshot> iterator = dataSnapshot.getChildren().iterator();
                    for (int j = 0; j < keys.length; j++) {
                        keys[j] = iterator.next().getKey();

                    }
                    // Arrays.asList gives a fixed-size list. Shuffle only swaps elements, so it
                    // works, and the first sampleSize keys form a random sample.
                    shuffledKeys = Arrays.asList(keys);
                    Collections.shuffle(shuffledKeys);
                    // A module with 3 children gives all 3; one with 50 children gives 20 of them.
                    int sampleSize = getValueAfterComparision(shuffledKeys.size());
                    for (int i = 0; i < sampleSize; i++) {
                        ideaObj = dataSnapshot.child(shuffledKeys.get(i)).getValue(IdeasListDTO.class);
                        ideasArraylist.add(ideaObj);
                    }

                    // The reverse covers the whole shared list, so the order of samples from
                    // earlier modules flips each time another module answers.
                    Collections.reverse(ideasArraylist);
                    // The callbacks arrive later on the main thread, after checkModules has
                    // assigned this adapter.
                    ideasTimelineListAdapter.notifyDataSetChanged();

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    /**
     * Modules with fewer than 4 ideas give all of them, 0 included; larger ones use the size bands
     * in getHowManyItemNeedsTobeFetchedFromList.
     */
    public int getValueAfterComparision(int dataSize) {
        int count = 0;
        if (dataSize < 4) {
            count = dataSize;
        } else {
            count = getHowManyItemNeedsTobeFetchedFromList(dataSize);
        }
        return count;
    }

    // Picks the idea modules to show for the given score

    private void checkModules(int currentScore) {

        // Score bands: (0,10] gives six modules, (10,30] five, (30,60] four and (60,80] five.
        // Zero, negative scores and scores above 80 all take the last branch, whose list is the
        // same as the (60,80] list. A score of 25 thus samples "FightResolver", "Surprize",
        // "MessageManager", "Date" and "Breakup".
        if (currentScore > 0 && currentScore <= 10) {

            ideaModuleList = new String[]{"Breakup", "FightResolver"
                    , "HappyRelation", "MessageManager"
                    , "Proposal", "Surprize"};

        } else if (currentScore > 10 && currentScore <= 30) {

            ideaModuleList = new String[]{"FightResolver", "Surprize"
                    , "MessageManager", "Date", "Breakup"};

        } else if (currentScore > 30 && currentScore <= 60) {

            ideaModuleList = new String[]{"Surprize", "Date"
                    , "Proposal", "HappyRelation"};

        } else if (currentScore > 60 && currentScore <= 80) {

            ideaModuleList = new String[]{"Date", "Proposal",
                    "HappyRelation", "MessageManager"
                    , "FightResolver"};

        } else {

            ideaModuleList = new String[]{"Date", "Proposal",
                    "HappyRelation", "MessageManager",
                    "FightResolver"};
        }

        //Fetching the added ideas modules from the module list
        insertIdeasModules(ideaModuleList);
        // The adapter wraps the same ideasArraylist the callbacks fill, so their notify calls show
        // what they appended.
        ideasTimelineListAdapter = new IdeaTimelineAdapter(getActivity(), ideasArraylist, onIdeaItemClick);
        fragementIdeasContainerRv.setAdapter(ideasTimelineListAdapter);
    }

    // Ideas Count Logic
    public int getHowManyItemNeedsTobeFetchedFromList(int listSize) {

        // Sizes of 1 to 20 give 4, 21 to 130 give 20, 131 to 180 give 25, and above 180 give 30.
        // For example, 150 gives 25 and 250 gives 30. A size of 0 or less gives 0.
        int itemsTobeFetchedFromList = 0;

        if (listSize > 0 && listSize <= 20) {

            itemsTobeFetchedFromList = 4;

        } else if (listSize > 20 && listSize <= 80) {

            itemsTobeFetchedFromList = 20;

        } else if (listSize > 80 && listSize <= 130) {
            itemsTobeFetchedFromList = 20;
        } else if (listSize > 130 && listSize <= 180) {
            itemsTobeFetchedFromList = 25;
        } else if (listSize > 180 && listSize <= 200) {
            itemsTobeFetchedFromList = 30;
        } else if (listSize > 200) {

            itemsTobeFetchedFromList = 30;
        }
        // Called only for sizes of 4 or more, so a band's sample never exceeds the module's child
        // count.
        return itemsTobeFetchedFromList;
    }


}
