/*
 * Shows a list of year strings as one text row each in calendar_year_list_item, and reports a tap
 * on a row's text through the callback given to the constructor. Binding sets the text and
 * attaches a fresh click listener holding the bound position, and the row count comes from the
 * same list.
 */
package com.bellerio.ami.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellerio.ami.R;
import com.bellerio.ami.util.OnItemClickListener;

import java.util.List;

public class CalendarYearListItemAdapter extends RecyclerView.Adapter<CalendarYearListItemAdapter.ViewHolder>{


    /**
     * Holds the caller's list itself, so any change to it must be followed by a RecyclerView
     * notify call before it shows on screen.
     */
    List<String> yearsList;

    Context context;
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;

    public CalendarYearListItemAdapter(List<String> yearsList, Context context, OnItemClickListener.OnItemClickCallback onItemClickCallback){
        this.yearsList  =   yearsList;
        this.context    =   context;
        this.onItemClickCallback = onItemClickCallback;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_year_list_item,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.txtCalendarYearListItem.setText(yearsList.get(position));
        // Rebuilding the listener on every bind makes a recycled holder report the position it now
        // shows, not the one it first had.
        holder.setClickItem(position);
    }

    @Override
    public int getItemCount() {
        return yearsList.size();
    }


    protected class ViewHolder extends RecyclerView.ViewHolder{

        public TextView txtCalendarYearListItem  ;

        protected ViewHolder(View view) {
            super(view);
            this.txtCalendarYearListItem  = (TextView)view.findViewById(R.id.txtCalendarYearListItem);
        }

        public void setClickItem(int position) {
            txtCalendarYearListItem.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
        }
    }

}
