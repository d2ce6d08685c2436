/*
 * Binds a list of ideas into cards, one card per item. Each card shows a favourite heart, a
 * favourite count, a relative post date, a gender icon, the idea text and a try-count line. The
 * favourite count does not come from the idea itself: each bind looks it up in a separate list of
 * favourite records by matching push keys. The constructor takes two callbacks, one for the heart
 * area and one for the whole card, and each bind attaches both again with that row's position. The
 * adapter keeps the lists it is given without copying them.
 */
package com.bellerio.ami.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellerio.ami.R;
import com.bellerio.ami.models.CollectionsModel;
import com.bellerio.ami.models.FavourateIdeaList;
import com.bellerio.ami.models.IdeasListDTO;
import com.bellerio.ami.util.OnItemClickListener;
import com.bellerio.ami.util.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IdeasListAdapter extends RecyclerView.Adapter<IdeasListAdapter.ViewHolder> {

    ArrayList<IdeasListDTO> ideasList;
    Context context;
    private OnItemClickListener.OnItemClickCallback onAddToFavItemClickCallback;
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;
    List<String> favList;
    List<CollectionsModel> collectionsModels;
    /**
     * Favourite records are searched on every bind to find this idea's count. The search is
     * linear, so each bind costs one pass over this list.
     */
    private ArrayList<FavourateIdeaList> favourateIdeaLists;

    public IdeasListAdapter(ArrayList<IdeasListDTO> ideasList, Context context, OnItemClickListener.OnItemClickCallback onAddToFavItemClickCallback, OnItemClickListener.OnItemClickCallback onItemClickCallback, List<String> favList, List<CollectionsModel> collectionsModels, ArrayList<FavourateIdeaList> favourateIdeaLists) {
        this.ideasList = ideasList;
        this.context = context;
        this.onAddToFavItemClickCallback = onAddToFavItemClickCallback;
        this.onItemClickCallback = onItemClickCallback;
        this.favList = favList;
        this.collectionsModels = collectionsModels;
        this.favourateIdeaLists =favourateIdeaLists;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.idea_description_detail_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Both branches set an icon, so a recycled card never keeps the heart of the idea it
        // showed before.
        if (ideasList.get(position).isFav()){
            holder.imgHeartIcon.setImageResource(R.drawable.selected_heart);
        }else {
            holder.imgHeartIcon.setImageResource(R.drawable.unselected_heart);
        }

        // Even positions (0, 2, 4, ...) show the vertical line and odd ones hide it, so the line
        // alternates row by row.
        if (position%2==0){
            holder.verticalViewLine.setVisibility(View.VISIBLE);
        }else {
            holder.verticalViewLine.setVisibility(View.GONE);
        }



        /**
         *  this code is used to match the idea pushkey with their favourate ideas pushkey
         * */

            // An idea with no entry has no favourites.
            holder.favouriteCount.setText("0");
            for (int j=0; j<favourateIdeaLists.size(); j++){
                // Matching is by push key. If several entries share a key, the last one wins. If
                // none match, favouriteCount stays 0.
                if (favourateIdeaLists.get(j).getIdeaPushkey().equals(ideasList.get(position).getPushKey())){
                    holder.favouriteCount.setText(favourateIdeaLists.get(j).getNumberOfFav()+"");
            }

        }

        // Today's date is reduced to day, month and year so it can be compared with the idea's
        // date in the same form.
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(c);
        String timeStamp = ideasList.get(position).getTimestamp();
        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        try {
            // Parsing with the short pattern reads only the leading day, month and year of the
            // timestamp and ignores any time after it. Formatting the result back gives a bare
            // date string in the same form as formattedDate.
            String inputText = formatter.format(formatter.parse(timeStamp));

            // Utils turns the two date strings into a day count. A count of 0 shows TODAY with the
            // timestamp reformatted to month, day and year. A count of 1 shows YESTERDAY, and any
            // other count shows as that number followed by Days.
            long no_of_days = Utils.calculateNumberofDaysBetweenTwoDates(inputText, formattedDate);
            if (no_of_days==0){
                String out = Utils.convertDateToOtherFormat("dd-MM-yyyy hh:mm:ss aaa", "MMM dd,yyyy", timeStamp);
                holder.datePost.setText("TODAY ," + out);
            }else if(no_of_days==1){
                holder.datePost.setText("YESTERDAY");
            }else {
                holder.datePost.setText(" "+no_of_days + " Days");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The checks run in order: a value containing F gets the girl icon, otherwise one
        // containing B gets the girl-and-boy icon, otherwise the boy icon. A value holding both F
        // and B therefore shows the girl icon. A null or empty value leaves the icon unchanged.
        if (!TextUtils.isEmpty(ideasList.get(position).getApplicableOn())) {

            if (ideasList.get(position).getApplicableOn().contains("F")) {
                holder.NotifyGenderPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_girl));
            } else if (ideasList.get(position).getApplicableOn().contains("B")) {
                holder.NotifyGenderPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_girlboy));
            } else {
                holder.NotifyGenderPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_boy));
            }
        }

        // An empty detail clears the text, so a recycled card does not show the previous idea's
        // detail.
        if (!TextUtils.isEmpty(ideasList.get(position).getIdeaDetail())) {
            holder.ideaDetailTv.setText(ideasList.get(position).getIdeaDetail());
        } else {
            holder.ideaDetailTv.setText("");
        }

        // The try count arrives as a string. A value that is not a number makes parseDouble throw,
        // and nothing here catches it.
        double value = Double.parseDouble(ideasList.get(position).getTryCount());

        double newtrailPercent= (value/100)*100;

        // The cast truncates toward zero, e.g. a try count of 12.7 yields 12.
        int intValue = (int) newtrailPercent;

        holder.likeCountTv.setText(ideasList.get(position).getTryCount()+" tried with "+intValue+"% success");

        // The listeners capture the position at bind time, so the callbacks receive the index this
        // row had when it was last bound.
        holder.setClickOnAddToFavItem(position);
        holder.setClickItem(position);
        if (!TextUtils.isEmpty(ideasList.get(position).getIdeaName())) {
            holder.ideaName.setVisibility(View.VISIBLE);
            holder.ideaName.setText(ideasList.get(position).getIdea());
        } else {
            holder.ideaName.setVisibility(View.GONE);
        }




    }

    @Override
    public int getItemCount() {

        // The row count follows the idea list only, so favourite records with no matching idea are
        // never shown.
        return ideasList.size();
    }

    /**
     * Looks up each child view once when the card is inflated, so binding only sets values on
     * them.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView ideaName;
        protected ImageView NotifyGenderPic;
        protected ImageView datePostImage;
        protected TextView datePost;
        protected TextView likeCountTv;
        protected TextView ideaDetailTv;
        protected FrameLayout imageAddToFavourate;
        protected LinearLayout breakUpIdeaCard;
        protected TextView favouriteCount;
        protected View verticalViewLine;
        protected ImageView imgHeartIcon;

        protected ViewHolder(View itemView) {
            super(itemView);
            this.ideaName = (TextView) itemView.findViewById(R.id.ideaName);
            this.NotifyGenderPic = (ImageView) itemView.findViewById(R.id.NotifyGenderPic);
            this.datePostImage = (ImageView) itemView.findViewById(R.id.datePostImage);
            this.datePost = (TextView) itemView.findViewById(R.id.datePost);
            this.likeCountTv = (TextView) itemView.findViewById(R.id.likeCountTv);
            this.ideaDetailTv = (TextView) itemView.findViewById(R.id.ideaDetailTv);
            this.imageAddToFavourate = (FrameLayout) itemView.findViewById(R.id.imageAddToFavourate);
            this.breakUpIdeaCard = (LinearLayout) itemView.findViewById(R.id.breakUpIdeaCard);
            this.favouriteCount = (TextView) itemView.findViewById(R.id.favouriteCount);
            this.verticalViewLine = itemView.findViewById(R.id.verticalViewLine);
            this.imgHeartIcon = (ImageView)itemView.findViewById(R.id.imgHeartIcon);

        }

        /**
         * A new listener is made on each bind and replaces the one from the row's previous
         * position.
         */
        public void setClickOnAddToFavItem(int pos) {
            imageAddToFavourate.setOnClickListener(new OnItemClickListener(pos, onAddToFavItemClickCallback));
        }
        public void setClickItem(int pos) {
            breakUpIdeaCard.setOnClickListener(new OnItemClickListener(pos, onItemClickCallback));
        }

    }

}
