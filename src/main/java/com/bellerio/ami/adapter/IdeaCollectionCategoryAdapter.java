/*
 * Lists CollectionsModel entries as rows, each with a name, an image loaded by Glide and a colour
 * strip. The surrounding container, the image and the name each report a tap through the
 * constructor's callback, passing the row's position at bind time.
 */
package com.bellerio.ami.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellerio.ami.R;
import com.bellerio.ami.models.CollectionsModel;
import com.bellerio.ami.util.OnItemClickListener;

import java.util.List;

public class IdeaCollectionCategoryAdapter extends RecyclerView.Adapter<IdeaCollectionCategoryAdapter.ViewHolder> {

    private List<CollectionsModel> collectionList;
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;
    Context context;

    public IdeaCollectionCategoryAdapter(Context context, List<CollectionsModel> collectionList, OnItemClickListener.OnItemClickCallback onItemClickCallback) {
        this.collectionList = collectionList;
        this.context = context;
        this.onItemClickCallback = onItemClickCallback;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtCollectionCategoryName;
        public ImageView imgCollectionCategory;
        public View viewColor;
        private LinearLayout ideaSubCollectionContainer;
        public ViewHolder(View itemView ) {

            super(itemView);
            ideaSubCollectionContainer = (LinearLayout) itemView.findViewById(R.id.ideaSubCollectionContainer);
            txtCollectionCategoryName = (TextView) itemView.findViewById(R.id.txtCollectionCategoryName);
            imgCollectionCategory = (ImageView) itemView.findViewById(R.id.imgCollectionCategory);
            viewColor = itemView.findViewById(R.id.viewColor);
        }

        /**
         * Three listeners are set so that a tap on the container, picture or name reports the same
         * position. They are replaced on each bind, so a recycled holder reports its new row.
         */
        public void setClickItem(int position) {
            ideaSubCollectionContainer.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
            imgCollectionCategory.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
            txtCollectionCategoryName.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null parent, so layout_width, layout_height and other layout attributes
        // on the item's root in XML are not applied, and the RecyclerView supplies default params
        // instead.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.idea_collection_category_list_item, null);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtCollectionCategoryName.setText(collectionList.get(position).getCollectionName());
        // getCollectionImage is passed straight to Glide, which loads it into the image with a
        // centre crop.
        Glide.with(context)
            .load(collectionList.get(position).getCollectionImage())
            .centerCrop()
            .into(holder.imgCollectionCategory);
        holder.setClickItem(position);
        // Color.parseColor accepts forms such as "#3F51B5", "#AA3F51B5" or a known colour name.
        // Anything else throws IllegalArgumentException, and the bind fails.
        holder.viewColor.setBackgroundColor(Color.parseColor(collectionList.get(position).getCollectionColor()));
    }

    @Override
    public int getItemCount() {
        return collectionList.size();
    }
}
