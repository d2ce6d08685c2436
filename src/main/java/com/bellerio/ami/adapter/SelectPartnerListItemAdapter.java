/*
 * Lists partners for selection, showing each partner's nickname and a profile picture fetched from
 * Firebase Storage. Selected partners are drawn on a grey background. On each bind, the partner's
 * stored image URL becomes a storage reference and its download URL is requested asynchronously.
 * Once that URL arrives, Glide loads it into the row's image. A tap reports the row's position to
 * the callback given at construction; the selection state lives in the GetPatnerInfo objects
 * themselves.
 */
package com.bellerio.ami.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.bellerio.ami.R;
import com.bellerio.ami.models.GetPatnerInfo;
import com.bellerio.ami.util.OnItemClickListener;
import com.bellerio.ami.util.OnItemClickListener.OnItemClickCallback;

import java.util.List;

public class SelectPartnerListItemAdapter extends RecyclerView.Adapter<SelectPartnerListItemAdapter.ViewHolder> {

    List<GetPatnerInfo> partnerList;
    Context context;
    private OnItemClickCallback onItemClickCallback;
    private FirebaseStorage storage;
    /**
     * Reassigned on every bind; each success listener belongs to the reference made during its own
     * bind.
     */
    StorageReference mStorageReference;

    public SelectPartnerListItemAdapter(List<GetPatnerInfo> partnerList, Context context, OnItemClickCallback onItemClickCallback) {
        this.partnerList = partnerList;
        this.context = context;
        this.onItemClickCallback = onItemClickCallback;
        // Obtained once and reused for every row's lookup.
        this.storage = FirebaseStorage.getInstance();
    }

    @Override
    public SelectPartnerListItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_partner_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Every row that is not selected is set to white, so a recycled row does not keep an
        // earlier grey highlight.
        holder.selectPartnerRow.setBackgroundColor(partnerList.get(position).isSelected() ? Color.GRAY : Color.WHITE);
        holder.partnerUsername.setText(partnerList.get(position).getPatnerNickName());
        // The partner's image URL must be a Firebase Storage URL that getReferenceFromUrl can
        // parse.
        mStorageReference = storage.getReferenceFromUrl(partnerList.get(position).getUserPatnerImageUrl());
        // The download URL arrives later. On failure nothing here runs, so the row keeps whatever
        // image it already had.
        mStorageReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                // A row rebound to another partner meanwhile does not take this picture.
                if (holder.getAdapterPosition() != position) {
                    return;
                }
                // centerCrop scales the picture to fill the image view and crops what overflows.
                Glide.with(context)
                        .load(uri)
                        .centerCrop()

                        .into(holder.partnerProfilePic);
            }
        });
        // The row click carries the position as it is at bind time.
        holder.setClickOnItem(position);
    }

    @Override
    public int getItemCount() {
        return partnerList.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView partnerUsername;
        private ImageView partnerProfilePic;
        private LinearLayout selectPartnerRow;

        protected ViewHolder(View view) {
            super(view);
            this.partnerUsername = (TextView) view.findViewById(R.id.partnerUsername);
            this.partnerProfilePic = (ImageView) view.findViewById(R.id.partnerProfilePic);
            this.selectPartnerRow = (LinearLayout) view.findViewById(R.id.selectPartnerRow);
        }

        private void setClickOnItem(int position) {
            // Nothing is attached when the layout has no row container.
            if (selectPartnerRow == null) {
                return;
            }
            selectPartnerRow.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
        }
    }
}
