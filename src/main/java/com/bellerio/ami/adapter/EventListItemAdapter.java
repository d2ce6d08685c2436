/*
 * Binds each EventInfo to a row of event_list_item that shows its title, description and time as
 * plain text. The constructor takes no callback and onBindViewHolder attaches no listener, so rows
 * carry no click handling.
 */
package com.bellerio.ami.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellerio.ami.R;
import com.bellerio.ami.models.EventInfo;
import com.bellerio.ami.util.OnItemClickListener;

import java.util.List;

public class EventListItemAdapter extends RecyclerView.Adapter<EventListItemAdapter.ViewHolder>{

    List<EventInfo> eventInfoList;

    Context context;

    private OnItemClickListener.OnItemClickCallback onItemClickCallback;

    public EventListItemAdapter(List<EventInfo> eventInfoList, Context context){
        this.eventInfoList = eventInfoList;
        this.context    =   context;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_list_item,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // All three texts are set on every bind with no empty check, so a recycled row always
        // shows the current event's values in full.
        holder.eventListItemTitle.setText(eventInfoList.get(position).getEventTitle());
        holder.eventListItemDescription.setText(eventInfoList.get(position).getEventDescription());
        holder.eventListItemDateTime.setText(eventInfoList.get(position).getEventTime());
    }

    @Override
    public int getItemCount() {
        // This is the size of the caller's list, read on each call, so changes to that list need a
        // notify call before they show.
        return eventInfoList.size();
    }


    protected class ViewHolder extends RecyclerView.ViewHolder{

        public TextView eventListItemTitle  ;
        public TextView eventListItemDescription;
        public TextView eventListItemDateTime;

        /**
         * The three text views are found once when the holder is created and reused for every
         * bind.
         */
        protected ViewHolder(View view) {
            super(view);
            this.eventListItemTitle  = (TextView)view.findViewById(R.id.eventListItemTitle);
            this.eventListItemDescription  = (TextView)view.findViewById(R.id.eventListItemDescription);
            this.eventListItemDateTime  = (TextView)view.findViewById(R.id.eventListItemDateTime);
        }
        public void setClickItem(int position) {

        }
    }

}
