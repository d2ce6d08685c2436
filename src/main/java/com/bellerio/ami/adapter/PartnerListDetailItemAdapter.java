/*
 * Lists partners by name, each with a profile picture fetched from Firebase Storage. Each partner
 * carries a storage URL, which binding turns into a reference before asking for its download URL.
 * Only when that call succeeds is the URL handed to Glide to load into the row. The storage
 * instance is fetched once in the constructor and shared by all binds.
 */
package com.bellerio.ami.adapter;

import android.content.Context;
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
import com.bellerio.ami.models.SelectionPartner;

import java.util.List;

public class PartnerListDetailItemAdapter extends RecyclerView.Adapter<PartnerListDetailItemAdapter.ViewHolder> {

    List<SelectionPartner> partnerList;
    Context context;
    /**
     * Overwritten on every bind. The success listener works from the holder and position it
     * captured, not from this field.
     */
    StorageReference mStorageReference;
    private FirebaseStorage storage;

    public PartnerListDetailItemAdapter(List<SelectionPartner> partnerList, Context context) {

        this.partnerList = partnerList;
        this.context = context;
        storage = FirebaseStorage.getInstance();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_partner_detail_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    /**
     * Called after onCreateViewHolder when viewHolder Created and
     * also in every item of the the recycler view data matched on it
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The name is set at once, while the picture arrives later through the asynchronous
        // callback below.
        holder.partnerUsername.setText(partnerList.get(position).getPartnerName());

        mStorageReference = storage.getReferenceFromUrl(partnerList.get(position).getPartnerImage());

        mStorageReference.getDownloadUrl()
                .addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        // A row rebound to another partner meanwhile does not take this picture.
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        // Glide.with(context) ties the load to that context, and centerCrop fills
                        // the view and trims the overflow.
                        Glide.with(context)
                                .load(uri)
                                .centerCrop()
                                .into(holder.partnerProfilePic);
                    }
                });


    }

    // return the size of your itemsList (invoked by the layout manager)
    @Override
    public int getItemCount() {

        // One row per partner, in the order of the list as passed in.
        return partnerList.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView partnerProfilePic;
        public TextView partnerUsername;
        private LinearLayout selectPartnerRow;

        protected ViewHolder(View itemView) {
            super(itemView);
            this.partnerUsername = (TextView)itemView.findViewById(R.id.partnerUsername);
            this.partnerProfilePic = (ImageView)itemView.findViewById(R.id.partnerProfilePic);
            this.selectPartnerRow = (LinearLayout)itemView.findViewById(R.id.selectPartnerRow);

        }

    }
}
