/*
 * Lists a user's partners, each row with a nickname and a profile picture. The picture path is
 * built from the partner's user id under a fixed storage folder. Binding asks Firebase Storage for
 * the download URL and, on success, has Glide load it with caching set so a fresh copy is fetched
 * each time. Taps on either the picture or the nickname go to one callback with the row's
 * position. The storage instance is set in onCreateViewHolder, which RecyclerView calls before any
 * holder is bound.
 */
package com.bellerio.ami.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.bellerio.ami.R;
import com.bellerio.ami.models.GetPatnerInfo;
import com.bellerio.ami.util.OnItemClickListener;

import java.util.ArrayList;

public class PartnerListItemAdapter extends RecyclerView.Adapter<PartnerListItemAdapter.ViewHolder> {

    ArrayList<GetPatnerInfo> userPartnerList;
    Context context;
    OnItemClickListener.OnItemClickCallback onItemClickCallback;
    /**
     * Reassigned on every bind. Each success listener uses its own captured holder and position
     * instead.
     */
    StorageReference mStorageReference;
    private FirebaseStorage storage;


    public PartnerListItemAdapter(ArrayList<GetPatnerInfo> userPartnerList, Context context, OnItemClickListener.OnItemClickCallback onItemClickCallback) {
        this.userPartnerList = userPartnerList;
        this.context = context;
        this.onItemClickCallback = onItemClickCallback;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.partner_list_item_view, parent, false);
        // Fetched again each time a row view is created. onBindViewHolder depends on it already
        // being set.
        storage=FirebaseStorage.getInstance();
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    /**
     * Called after onCreateViewHolder when viewHolder Created and
     * also in every item of the the recycler view data matched on it
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // One picture per partner, keyed by user id: the path ends in the userPatnerPicture folder
        // followed by that id.
        mStorageReference = storage.getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com/userPatnerPicture/"+userPartnerList.get(position).getUserId());
        mStorageReference.getDownloadUrl()
                .addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        // A row rebound to another partner meanwhile does not take this picture.
                        if (holder.getAdapterPosition() != position)
                            return;
                        try {
                            // The signature is the current time, so each load gets a new cache key
                            // and never matches an earlier entry. With the memory cache also
                            // skipped, a replaced picture at the same path shows on the next bind.
                            Glide.with(context)
                                    .load(uri)
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .into(holder.patnerProfilePic);
                        } catch (Exception e) {
                            // Any exception from starting the load, for example a context Glide
                            // can no longer use, is printed and the row's image is left unchanged.
                            e.printStackTrace();
                        }

                    }
                });
        // An empty nickname clears the text, so a recycled row never keeps the previous one.
        if (!TextUtils.isEmpty(userPartnerList.get(position).getPatnerNickName())) {
            holder.patnerNickName.setText(userPartnerList.get(position).getPatnerNickName());
        } else {
            holder.patnerNickName.setText("");
        }
        // Attached again on every bind, so the listeners carry this row's current position.
        holder.setClickOnItem(position);



    }


    @Override
    public int getItemCount() {
        // One row per partner entry.
        return userPartnerList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout listItemForPatnerFragement;
        protected ImageView patnerProfilePic;
        protected TextView patnerNickName;

        protected ViewHolder(View itemView) {
            super(itemView);
            patnerProfilePic=(ImageView)itemView.findViewById(R.id.patnerProfilePic);
            patnerNickName=(TextView)itemView.findViewById(R.id.patnerNickName);
            listItemForPatnerFragement=(LinearLayout)itemView.findViewById(R.id.listItemForPatnerFragement);

        }

        private void setClickOnItem(int pos) {
            // If the layout has no picture view, neither listener is set, so the nickname cannot
            // be tapped either.
            if (patnerProfilePic == null)
                return;
            patnerProfilePic.setOnClickListener(new OnItemClickListener(pos, onItemClickCallback));
            patnerNickName.setOnClickListener(new OnItemClickListener(pos, onItemClickCallback));
        }

    }

}
