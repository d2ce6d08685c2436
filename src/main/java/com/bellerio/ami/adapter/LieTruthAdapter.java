/*
 * Shows a list of lie-manager entries as timeline rows in the partner profile layout. Each row
 * takes its description and date-time text from its entry. The user-name slot on every row shows
 * the single partner nickname given to the constructor. The idea-name view is hidden on every row,
 * and no click handling is attached.
 */
package com.bellerio.ami.adapter;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellerio.ami.R;
import com.bellerio.ami.models.LieManagerDTO;

import java.util.ArrayList;

public class LieTruthAdapter extends RecyclerView.Adapter<LieTruthAdapter.ViewHolder> {

    Context context;
    ArrayList<LieManagerDTO> lieTruthList;
    String partnerNickName;
    public LieTruthAdapter(Context context, ArrayList<LieManagerDTO> lieTruthList, String partnerNickName) {
        this.lieTruthList = lieTruthList;
        this.context = context;
        this.partnerNickName = partnerNickName;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.partner_profile_timeline_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The same nickname goes on every row; it is passed in once and not read from the entries.
        holder.ideaUserName.setText(partnerNickName);
        holder.ideaName.setVisibility(View.GONE);
        holder.ideaDescription.setText(lieTruthList.get(position).getDescription());
        holder.ideaTime.setText(lieTruthList.get(position).getDateTime());
        // setMinimumHeight takes pixels, so this minimum height does not scale with screen
        // density.
        holder.coordinatorListItem.setMinimumHeight(100);
    }

    @Override
    public int getItemCount() {
        // The row count is the entry list size, so an empty list shows no rows.
        return lieTruthList.size();
    }

    /**
     * Child views are found once per inflated row, so binding only fills them in.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView ideaUserName, ideaTime, ideaName, ideaDescription;
        public ImageView ideaLogo;
        private LinearLayout ideaTimelineItem;
        public CoordinatorLayout coordinatorListItem;

        public ViewHolder(View view) {
            super(view);
            ideaTimelineItem = (LinearLayout) view.findViewById(R.id.ideaTimelineItem);
            ideaUserName = (TextView) view.findViewById(R.id.ideaUserName);
            ideaTime = (TextView) view.findViewById(R.id.ideaTime);
            ideaName = (TextView) view.findViewById(R.id.ideaName);
            ideaDescription = (TextView) view.findViewById(R.id.ideaDescription);
            ideaLogo = (ImageView) view.findViewById(R.id.ideaLogo);
            coordinatorListItem = (CoordinatorLayout)view.findViewById(R.id.coordinatorListItem);
        }

    }
}
