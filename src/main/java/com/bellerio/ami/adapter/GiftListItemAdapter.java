/*
 * Shows each GiftManager as a row built from the comment_list_item layout. The name goes in the
 * name view and the value goes in the message view as "Amount: value". The date and picture views
 * are hidden while a buy link is shown. Tapping the link URL-encodes the gift name and opens a web
 * search through an ACTION_VIEW intent started from the adapter's context.
 */
package com.bellerio.ami.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellerio.ami.R;
import com.bellerio.ami.models.GiftManager;

import java.net.URLEncoder;
import java.util.List;

public class GiftListItemAdapter extends RecyclerView.Adapter<GiftListItemAdapter.ViewHolder> {

    List<GiftManager>giftList;

    Context context;
    public GiftListItemAdapter(List<GiftManager> giftList, Context context){
        this.giftList = giftList;
        this.context    =   context;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is shared with comments, which is why onBindViewHolder sets the visibility of
        // the date, picture and link views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_list_item,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if(!TextUtils.isEmpty(giftList.get(position).getGiftName())
                && giftList.get(position).getGiftName() != null) {
            holder.commentListItemNameTV.setText(giftList.get(position).getGiftName());
        } else {
            holder.commentListItemNameTV.setText("");
        }

        if(!TextUtils.isEmpty(giftList.get(position).getGiftValue())
                && giftList.get(position).getGiftValue() != null) {
            // A value of "25" shows as "Amount: 25"; no currency or number formatting is added.
            holder.commentListItemCommentMsgTV.setText("Amount: "+giftList.get(position).getGiftValue());
        } else {
            holder.commentListItemCommentMsgTV.setText("");
        }
        holder.txtCommentDate.setVisibility(View.GONE);
        holder.userImage.setVisibility(View.GONE);
        holder.txtLinkToBuy.setVisibility(View.VISIBLE);
        // A new listener is set on each bind. It holds the final position and reads giftList only
        // when tapped, so it uses whatever entry sits at that index at tap time.
        holder.txtLinkToBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens a web search for buying the gift
                    String query = URLEncoder.encode(giftList.get(position).getGiftName(), "UTF-8");
                    // URLEncoder turns spaces into "+", so a gift named "red scarf" goes into the
                    // query as "red+scarf" followed by the appended " buy".
                    Uri uri = Uri.parse("http://www.google.com/#q="+query+" buy");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } catch (Exception ex) {
                    // Any failure, such as a null name reaching the encoder or no app able to open
                    // the URI, is caught and printed, and the tap then has no other effect.
                    ex.printStackTrace();
                }
            }

        });

    }

    @Override
    public int getItemCount() {
        return giftList.size();
    }


    protected class ViewHolder extends RecyclerView.ViewHolder{

        public TextView commentListItemCommentMsgTV  ;
        public TextView commentListItemNameTV;
        public TextView txtCommentDate;
        public TextView txtLinkToBuy;
        private ImageView userImage;

        protected ViewHolder(View view) {
            super(view);
            this.commentListItemCommentMsgTV  = (TextView)view.findViewById(R.id.commentListItemCommentMsgTV);
            this.commentListItemNameTV  = (TextView)view.findViewById(R.id.commentListItemNameTV);
            this.userImage              =   (ImageView)view.findViewById(R.id.userImage);
            this.txtCommentDate         =   (TextView)view.findViewById(R.id.txtCommentDate);
            this.txtLinkToBuy            =   (TextView)view.findViewById(R.id.txtLinkToBuy);
        }

    }
}
