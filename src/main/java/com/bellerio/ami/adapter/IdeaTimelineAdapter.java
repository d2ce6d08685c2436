/*
 * Binds each IdeasListDTO to a timeline row of partner_profile_timeline_list_item. The row shows
 * the author's full name, the idea, its detail, a reformatted date and a logo picked from the
 * idea's type name. A tap on the row container goes to the constructor's callback with the bound
 * position. setLogo maps known type names to drawables and empties the image for any other name.
 */
package com.bellerio.ami.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellerio.ami.R;
import com.bellerio.ami.models.IdeasListDTO;
import com.bellerio.ami.util.OnItemClickListener;
import com.bellerio.ami.util.Utils;

import java.util.ArrayList;

public class IdeaTimelineAdapter extends RecyclerView.Adapter<IdeaTimelineAdapter.ViewHolder> {

    /**
     * Kept as the caller's list; each bind and the row count read it directly.
     */
    ArrayList<IdeasListDTO> ideasList;
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;
    Context context;

    public IdeaTimelineAdapter(Context context, ArrayList<IdeasListDTO> ideasList, OnItemClickListener.OnItemClickCallback onItemClickCallback) {
        this.ideasList = ideasList;
        this.context = context;
        this.onItemClickCallback = onItemClickCallback;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView ideaUserName;
        public TextView ideaName;
        public TextView ideaTime;
        public TextView ideaDescription;
        public ImageView ideaLogo;
        private LinearLayout ideaTimelineItem;
        /**
         * Each holder finds its six views once, and every later bind reuses them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ideaTimelineItem = (LinearLayout) itemView.findViewById(R.id.ideaTimelineItem);
            ideaUserName = (TextView) itemView.findViewById(R.id.ideaUserName);
            ideaTime = (TextView) itemView.findViewById(R.id.ideaTime);
            ideaName = (TextView) itemView.findViewById(R.id.ideaName);
            ideaDescription = (TextView) itemView.findViewById(R.id.ideaDescription);
            ideaLogo = (ImageView) itemView.findViewById(R.id.ideaLogo);
        }

        public void setClickItem(int position) {
            ideaTimelineItem.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but attachToRoot false keeps the item's XML layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.partner_profile_timeline_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The logo is chosen from getIdeaName, a different field from the getIdea text that is
        // shown as the row's name.
        setLogo(holder, position);
        holder.ideaUserName.setText(ideasList.get(position).getUserFullName());
        holder.ideaName.setText(ideasList.get(position).getIdea());
        holder.ideaDescription.setText(ideasList.get(position).getIdeaDetail());
        // The timestamp is read with "dd-MM-yyyy hh:mm:ss aaa", a 12-hour clock with an AM/PM
        // marker, and shown as "MMM dd,yyyy", so only the day is kept.
        holder.ideaTime.setText(Utils.convertDateToOtherFormat("dd-MM-yyyy hh:mm:ss aaa", "MMM dd,yyyy", ideasList.get(position).getTimestamp()));
        // Re-attaching the listener on every bind keeps a recycled row reporting its current
        // position.
        holder.setClickItem(position);
    }

    // Idea names are matched case-insensitively
    private void setLogo(ViewHolder holder, int position) {
        // equalsIgnoreCase is called on ideaName itself, so it must not be null here.
        String ideaName = ideasList.get(position).getIdeaName();
        // Names outside this list show no image.
        if (ideaName.equalsIgnoreCase("Breakup")) {
            holder.ideaLogo.setImageResource(R.drawable.circle_break_up);
        } else if (ideaName.equalsIgnoreCase("Date")) {
            holder.ideaLogo.setImageResource(R.drawable.circle_date);
        } else if (ideaName.equalsIgnoreCase("HappyRelation")) {
            holder.ideaLogo.setImageResource(R.drawable.circle_happy_relationship);
        } else if (ideaName.equalsIgnoreCase("MessageManager")) {
            holder.ideaLogo.setImageResource(R.drawable.circle_message_manager);
        } else if (ideaName.equalsIgnoreCase("Other")) {
            holder.ideaLogo.setImageResource(R.drawable.circle_others);
        } else if (ideaName.equalsIgnoreCase("Proposal")) {
            // For example, "PROPOSAL" and "proposal" both reach this branch and show
            // circle_idea_propose. "Surprize" below matches only that spelling.
            holder.ideaLogo.setImageResource(R.drawable.circle_idea_propose);
        } else if (ideaName.equalsIgnoreCase("Surprize")) {
            holder.ideaLogo.setImageResource(R.drawable.circle_gifts);
        } else {
            // Clearing the drawable stops a recycled row from keeping the previous idea's logo
            // when the new name is not in the list.
            holder.ideaLogo.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return ideasList.size();
    }
}
