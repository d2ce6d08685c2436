/*
 * Shows profile categories as tabs, each with a coloured highlight strip, a title and two
 * dividers. The vertical divider's colour alternates between even and odd positions. The bottom
 * divider is dark only at the end of the list and light on the other tabs. Taps on a tab go to one
 * callback with its position.
 */
package com.bellerio.ami.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellerio.ami.R;
import com.bellerio.ami.models.PartnerCategoryItemDTO;
import com.bellerio.ami.util.OnItemClickListener;

import java.util.List;

public class PartnerProfileCategoryAdapter extends RecyclerView.Adapter <PartnerProfileCategoryAdapter.ViewHolder> {

    private List<PartnerCategoryItemDTO> partnerCategoryItemDTOList;
    private Context context;
    private OnItemClickListener.OnItemClickCallback onPartnerProfileCategoryItemClickCallback;

    public PartnerProfileCategoryAdapter(Context context, List<PartnerCategoryItemDTO> partnerCategoryItemDTOList, OnItemClickListener.OnItemClickCallback onPartnerProfileCategoryItemClickCallback) {

        this.context = context;
        this.partnerCategoryItemDTOList = partnerCategoryItemDTOList;
        this.onPartnerProfileCategoryItemClickCallback = onPartnerProfileCategoryItemClickCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.partner_profile_category_tab, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    /**
     * Called after onCreateViewHolder when viewHolder Created
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The item's colour goes through Color.parseColor, which reads forms such as #RRGGBB or
        // #AARRGGBB and throws IllegalArgumentException on anything it cannot read. An empty or
        // null colour falls back to the app's primary colour.
        if (!TextUtils.isEmpty(partnerCategoryItemDTOList.get(position).getColor())) {
            holder.categoryTitleHighlationView.setBackgroundColor(Color.parseColor(partnerCategoryItemDTOList.get(position).getColor()));
        } else {
            holder.categoryTitleHighlationView.setBackgroundColor(ContextCompat.getColor(context, R.color.primaryColor));
        }

        // Only a non-empty title is written. With an empty title, the text view keeps whatever it
        // already held.
        if (!TextUtils.isEmpty(partnerCategoryItemDTOList.get(position).getCategoryTitle())) {
            holder.categoryTitleTv.setText(partnerCategoryItemDTOList.get(position).getCategoryTitle());
        }
        // Even positions get the lighter grey and odd ones the darker shade, e.g. positions 0 and
        // 2 are light and 1 and 3 are dark.
        if (position%2==0){
            holder.vertialDividerProfileCategoryTab.setBackgroundColor(Color.parseColor("#FF454545"));
        }else {
            holder.vertialDividerProfileCategoryTab.setBackgroundColor(Color.parseColor("#FF171616"));
        }

        // With an even count, the last two items get the dark bottom divider, e.g. positions 4 and
        // 5 of 6. With an odd count, only the last one does, e.g. position 4 of 5. The others keep
        // the light one.
        holder.horizontalDividerProfileCategoryTab.setBackgroundColor(Color.parseColor("#BDBDBD"));
        // Edge cases: a one-item list is odd, so position 0 gets the dark divider, and a two-item
        // list is even, so both items do.
        if(partnerCategoryItemDTOList.size()%2==0){

           if (position==partnerCategoryItemDTOList.size()-2 || position==partnerCategoryItemDTOList.size()-1){
               holder.horizontalDividerProfileCategoryTab.setBackgroundColor(Color.parseColor("#FF171616"));
           }
        }else {
            if (position==partnerCategoryItemDTOList.size()-1){
                holder.horizontalDividerProfileCategoryTab.setBackgroundColor(Color.parseColor("#FF171616"));
            }
        }
        // Attached again on each bind, so the listener carries this tab's current position.
        holder.setClickOnItem(position);
    }

    @Override
    public int getItemCount() {
        // One tab per category item, and none for an empty list.
        return partnerCategoryItemDTOList.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        protected TextView categoryTitleTv;
        protected LinearLayout partnerProfileCategoryContainer;
        protected View categoryTitleHighlationView;
        protected View vertialDividerProfileCategoryTab;
        protected View horizontalDividerProfileCategoryTab;

        public ViewHolder(View itemView) {
            super(itemView);
            this.partnerProfileCategoryContainer = (LinearLayout) itemView.findViewById(R.id.partnerProfileCategoryContainer);
            this.categoryTitleTv = (TextView) itemView.findViewById(R.id.categoryTitleTv);
            this.categoryTitleHighlationView = itemView.findViewById(R.id.categoryTitleHighlationView);
            this.vertialDividerProfileCategoryTab = itemView.findViewById(R.id.vertialDividerProfileCategoryTab);
            this.horizontalDividerProfileCategoryTab = itemView.findViewById(R.id.horizontalDividerProfileCategoryTab);

        }

        public void setClickOnItem(int pos) {
            // Without a container view in the layout, no listener is set and the tab cannot be
            // tapped.
            if (partnerProfileCategoryContainer == null)
                return;
            partnerProfileCategoryContainer.setOnClickListener(new OnItemClickListener(pos, onPartnerProfileCategoryItemClickCallback));
        }
    }

}
