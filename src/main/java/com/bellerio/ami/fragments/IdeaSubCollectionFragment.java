/*
 * Shows the ideas of one sub-category in a two-column grid, marks those the signed-in user has
 * favourited, and lets the user toggle a favourite or open an idea's detail screen. onCreateView
 * reads ideaName and ideaSubCategory from the arguments and registers a lasting listener on
 * Favourite/<ideaName>. Each time that listener fires it rebuilds favList, then calls fetchIdeas,
 * which listens on IdeasSubCollections/<ideaName>/<ideaSubCategory> and rebuilds the rows, and
 * getParticularIdeaCount, which collects per-idea favourite counts. For each row, fetchIdeas
 * starts a one-off trial-count read through getTriedCount, and onDestroyView removes the three
 * lasting listeners.
 */
package com.bellerio.ami.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bellerio.ami.R;
import com.bellerio.ami.adapter.IdeasListAdapter;
import com.bellerio.ami.models.CollectionsModel;
import com.bellerio.ami.models.FavourateIdeaList;
import com.bellerio.ami.models.IdeasListDTO;
import com.bellerio.ami.util.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class IdeaSubCollectionFragment extends Fragment {
    @BindView(R.id.ideaSubCollectionDetailRV)
    public RecyclerView ideaSubCollectionDetailRV;
    @BindView(R.id.txtHeadingName)
    public TextView txtHeadingName;
    @BindView(R.id.ideaListNoRecordsTxt)
    public TextView ideaListNoRecordsTxt;
    @BindView(R.id.txtAdd)
    public ImageView txtAdd;
    ProgressDialog progressDialog;
    /**
     * Placeholders until onCreateView copies the arguments; the database paths and the listener
     * removal in onDestroyView both rely on these values staying the same for the life of the
     * view.
     */
    private String ideaName = "";
    private String ideaSubCategory = "";
    private ArrayList<IdeasListDTO> ideasArraylist = new ArrayList<>();
    /**
     * Push keys of ideas under Favourite/<ideaName> that have a child for the current user's uid;
     * fetchIdeas marks a row as favourite by membership here.
     */
    private List<String> favList = new ArrayList<>();
    private static int positionOfItem;
    private IdeasListAdapter ideasListAdapter;
    static long triedCount;
    /**
     * Toggles the current user's mark at Favourite/<ideaName>/<pushKey>/<uid>: it is removed when
     * the row shows as favourite, otherwise 1 is written. The row's isFav is not changed here; the
     * write fires the favourites listener, which rebuilds favList and the rows.
     */
    private OnItemClickListener.OnItemClickCallback onFavouriteIconClick = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            positionOfItem = position;
            DatabaseReference favouriteRef = FirebaseDatabase.getInstance().getReference("Favourite");
            if (ideasArraylist.get(position).isFav()) {
                favouriteRef.child(ideaName).child(ideasArraylist.get(position).getPushKey())
                        .child(FirebaseAuth.getInstance().getUid()).removeValue();
            } else {
                favouriteRef.child(ideaName).child(ideasArraylist.get(position).getPushKey()).child(FirebaseAuth.getInstance().getUid()).setValue(1);
            }
            // Registering the count listener again replays every existing child, so the emptied
            // list refills with counts that include this change.
            favourateIdeaLists.clear();
            getParticularIdeaCount(ideaName);
            ideasListAdapter.notifyDataSetChanged();

        }
    };
    List<CollectionsModel> collectionsModels;
    /**
     * Index of the next row in fetchIdeas; reset per rebuild so each getTriedCount call receives
     * that row's position in ideasArraylist.
     */
    int pos = 0;
    /**
     * Pairs of idea push key and the number of users who favourited it, filled by
     * getParticularIdeaCount.
     */
    private ArrayList<FavourateIdeaList> favourateIdeaLists = new ArrayList<>();
    // Lasting listeners of this view, removed in onDestroyView
    private ValueEventListener favListener, ideasListener;
    private ChildEventListener favCountListener;

    /**
     * Opens the detail screen for the tapped row. When this fragment's ideaName argument is
     * "blank", the idea's own name is sent with callFrom "SuggestionList" and empty partner
     * fields; otherwise this fragment's ideaName is sent with callFrom "IdeaList" and
     * "callFrmHome" in each partner field. Both cases send the row's favourite flag, its push key
     * and the whole idea as a Serializable.
     */
    private OnItemClickListener.OnItemClickCallback onIdeaItemClick = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {

            IdeaDetailNewFragment ideaDetailFragment = new IdeaDetailNewFragment();

            IdeasListDTO idea = ideasArraylist.get(position);
            Bundle bundle = new Bundle();
            if (getArguments().getString("ideaName").equals("blank")) {
                bundle.putString("ideaName", ideasArraylist.get(position).getIdeaName());
                bundle.putString("callFrom", "SuggestionList");
                bundle.putString("partnerKey", "");
                bundle.putString("partnerImage", "");
                bundle.putString("partnerNickName", "");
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
            bundle.putSerializable("Ideas", idea);
            ideaDetailFragment.setArguments(bundle);
            // add rather than replace keeps this list under the detail screen, and the back-stack
            // entry lets Back remove the detail and show the list again.
            getFragmentManager().beginTransaction().add(R.id.homeActivityMainContainer, ideaDetailFragment,
                    getClass().getSimpleName()).addToBackStack(null).setTransitionStyle(
                    FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();


        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.idea_sub_collection_detail_fragment, container,
                false);
        ButterKnife.bind(this, view);
        progressDialog = new ProgressDialog(getActivity());

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);

        ideaSubCollectionDetailRV.setLayoutManager(manager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_grid_idea));
        ideaSubCollectionDetailRV.addItemDecoration(itemDecoration);
        txtAdd.setVisibility(View.GONE);

        ideaSubCollectionDetailRV.setItemAnimator(new DefaultItemAnimator());
        ideaName = getArguments().getString("ideaName");
        ideaSubCategory = getArguments().getString("ideaSubCategory");
        txtHeadingName.setText(ideaSubCategory);
        // Starts the load chain; 0 is the only callFrm value that goes on to fetch the ideas and
        // the counts.
        getFavListOfThisIdea(0,ideaName);
        return view;
    }

    /** Removes the database listeners this view started; a new view starts its own. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FirebaseDatabase.getInstance().getReference("Favourite").child(ideaName).removeEventListener(favListener);
        // fetchIdeas and getParticularIdeaCount run only after the first favourites callback, so
        // these two listeners are still null if the view is destroyed before it arrives.
        if (ideasListener != null) {
            FirebaseDatabase.getInstance().getReference("IdeasSubCollections").child(ideaName).child(ideaSubCategory).removeEventListener(ideasListener);
        }
        if (favCountListener != null) {
            FirebaseDatabase.getInstance().getReference("Favourite").child(ideaName).removeEventListener(favCountListener);
        }
    }

    /**
     * The ideaName parameter shadows the field; the one caller passes the field, so both name the
     * same node. The dialog shown here is closed by fetchIdeas, getTriedCount or onCancelled.
     */
    private void getFavListOfThisIdea(final int callFrm,String ideaName) {
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // addValueEventListener stays registered until the view goes, so onDataChange runs now and
        // again on every change under Favourite/<ideaName>.
        favListener = FirebaseDatabase.getInstance().getReference("Favourite").child(ideaName).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Example: with children k1 {uidA, uidB} and k2 {uidB}, user uidA gets favList
                // [k1], while a user with no uid gets an empty list and no row shows as favourite.
                favList.clear();
                String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
                if (userId != null) {
                    for (DataSnapshot ds : snapshot.getChildren()) {
                        if (ds.hasChild(userId)) {
                            if (!favList.contains(ds.getKey())) {
                                favList.add(ds.getKey());
                            }
                        }
                    }
                }
                // Any other callFrm value would only refresh favList and leave the rows and counts
                // alone.
                if (callFrm == 0) {

                    fetchIdeas();
                    favourateIdeaLists.clear();
                    getParticularIdeaCount(ideaName);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void fetchIdeas() {

        // This listener is also persistent; every change under the sub-category rebuilds the whole
        // list. Each favourites change calls this again, so the previous listener is removed first.
        if (ideasListener != null) {
            FirebaseDatabase.getInstance().getReference("IdeasSubCollections").child(ideaName).child(ideaSubCategory).removeEventListener(ideasListener);
        }
        ideasListener = FirebaseDatabase.getInstance().getReference("IdeasSubCollections").child(ideaName).child(ideaSubCategory).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // Clearing first means each rebuild shows only what the snapshot holds now, so an
                // idea deleted in the database drops out of the grid.
                pos = 0;
                ideasArraylist.clear();
                ideaListNoRecordsTxt.setVisibility(View.GONE);

                for (DataSnapshot ds : snapshot.getChildren()) {
                    // isFav is set from favList on every rebuild, so each row's flag matches the
                    // favourites read most recently.
                    IdeasListDTO idea = ds.getValue(IdeasListDTO.class);
                    if (favList.contains(idea.getPushKey()))
                        idea.setFav(true);
                    else
                        idea.setFav(false);
                    ideasArraylist.add(idea);
                    // The read is asynchronous and its callback runs on the main thread after this
                    // method returns, by which point ideasListAdapter below has been assigned.
                    getTriedCount(idea, pos);
                    pos++;

                }

                if (ideasArraylist.size() > 0) {
                    ideaSubCollectionDetailRV.setVisibility(View.VISIBLE);
                    // A new adapter is made on every rebuild rather than notifying the old one.
                    ideasListAdapter = new IdeasListAdapter(ideasArraylist, getActivity(), onFavouriteIconClick, onIdeaItemClick, favList, collectionsModels, favourateIdeaLists);
                    ideaSubCollectionDetailRV.setAdapter(ideasListAdapter);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    // With no ideas no getTriedCount read was started, so the dialog is closed
                    // here and the empty-state text replaces the grid.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ideaListNoRecordsTxt.setVisibility(View.VISIBLE);
                    ideaSubCollectionDetailRV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
    private void getParticularIdeaCount(String ideaName) {
        // onChildAdded fires once for each existing child and then for each new one. Entries are
        // only appended, never updated or removed; the callers clear the list and the previous
        // listener is removed, so each idea gets one entry.
        if (favCountListener != null) {
            FirebaseDatabase.getInstance().getReference("Favourite").child(ideaName).removeEventListener(favCountListener);
        }
        favCountListener = FirebaseDatabase.getInstance().getReference("Favourite").child(ideaName).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                Log.e(snapshot.getKey(), snapshot.getChildrenCount() + "");
                // Example: Favourite/<ideaName>/k1 holding two uid children adds the entry (k1,
                // 2).
                favourateIdeaLists.add(new FavourateIdeaList(snapshot.getKey(), snapshot.getChildrenCount()));
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }
    /**
     * Reads TrialCounter/<idea's ideaName>/<pushKey> once and stores the total as the idea's try
     * count; pos must be the idea's index in ideasArraylist when the read began.
     */
    public void getTriedCount(final IdeasListDTO idea, final int pos) {
        FirebaseDatabase.getInstance().getReference().child("TrialCounter").child(idea.getIdeaName()).child(idea
                .getPushKey()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Log.d("TAG", " " + dataSnapshot.getValue());
                for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                    String userUid = userSnapshot.getKey();
                    // dataSnapshot.child(userUid) is the same node as userSnapshot.
                    triedCount += dataSnapshot.child(userUid).getChildrenCount();
                }
                idea.setTryCount(Long.toString(triedCount));
                // A list rebuilt since this read began holds new objects, maybe fewer, so the slot
                // is written only while the list still holds idea.
                if (ideasArraylist.contains(idea))
                    ideasArraylist.set(pos, idea);
                // triedCount is static and shared by every read, so it is reset here; each
                // callback sums and resets within one main-thread run, so totals of different
                // ideas do not mix.
                triedCount = 0;
                // Repaints the grid with the new count; the dialog is closed by whichever read
                // finishes first.
                ideasListAdapter.notifyDataSetChanged();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });

    }
}
