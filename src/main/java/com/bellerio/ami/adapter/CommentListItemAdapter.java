/*
 * Binds each Comments entry to a row of comment_list_item with the author's name, the comment
 * text, a reformatted date and a profile picture. A picture given as an https URL is loaded
 * straight into the image by Glide. Any other value is treated as a Firebase Storage URL and
 * turned into a download URL asynchronously, and the picture is loaded only if the holder still
 * shows the same position. The FirebaseStorage instance is obtained once in the constructor and
 * shared by every bind.
 */
package com.bellerio.ami.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.bellerio.ami.R;
import com.bellerio.ami.models.Comments;
import com.bellerio.ami.util.Utils;

import java.util.List;

public class CommentListItemAdapter extends RecyclerView.Adapter<CommentListItemAdapter.ViewHolder> {

    List<Comments>commentsList;

    Context context;
    /**
     * Overwritten by each bind that needs a storage lookup; each lookup's callback uses the holder
     * and position captured at its own bind, not this field.
     */
    StorageReference mStorageReference;

    private FirebaseStorage storage ;


    public CommentListItemAdapter(List<Comments> commentsList, Context context){
        this.commentsList = commentsList;
        this.context    =   context;
        storage = FirebaseStorage.getInstance();

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_list_item,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // An empty or null name, text, date or picture clears the view, so a recycled row never
        // keeps the previous comment's.
        if(!TextUtils.isEmpty(commentsList.get(position).getUsername())
                && commentsList.get(position).getUsername() != null) {
            holder.commentListItemNameTV.setText(commentsList.get(position).getUsername());
        } else {
            holder.commentListItemNameTV.setText("");
        }

        if(!TextUtils.isEmpty(commentsList.get(position).getComment())
                && commentsList.get(position).getComment() != null) {
            holder.commentListItemCommentMsgTV.setText(commentsList.get(position).getComment());
        } else {
            holder.commentListItemCommentMsgTV.setText("");
        }

        if(!TextUtils.isEmpty(commentsList.get(position).getCurrentDateTimeString())) {

            // Only the day is kept: the stored string is read with the pattern "MMM dd, yyyy
            // hh:mm:ss" and shown as "MMM dd,yyyy", so the time of day is dropped.
            String dateFormatString = Utils.convertDateToOtherFormat("MMM dd, yyyy hh:mm:ss", "MMM dd,yyyy", commentsList.get(position).getCurrentDateTimeString());
            holder.txtCommentDate.setText(dateFormatString);
        } else {
            holder.txtCommentDate.setText("");
        }

        if(!TextUtils.isEmpty(commentsList.get(position).getUserProfilePic())) {
            // Only a value starting with "https:" counts as a web URL here; "http:" or any other
            // scheme goes to the storage branch.
            if(commentsList.get(position).getUserProfilePic().startsWith("https:")){
                Glide.with(context)
                        .load(commentsList.get(position).getUserProfilePic())
                        .centerCrop()
                        .into(holder.userImage);
            }
            else {
                // Non-https pictures are Firebase Storage references; resolve them to a download URL first
                mStorageReference = storage.getReferenceFromUrl(commentsList.get(position).getUserProfilePic());
                // The download URL arrives later through a Task listener, and only success is
                // handled, so a failed lookup leaves the image view as it was.
                mStorageReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        // A row rebound to another comment meanwhile does not take this picture.
                        if (holder.getAdapterPosition() != position) {
                            // position is the final parameter captured at bind time, while
                            // getAdapterPosition reflects the holder now; for example, a holder
                            // bound at 3 and since rebound to 7 returns here.
                            return;
                        }
                        Glide.with(context)
                                .load(uri)
                                .centerCrop()
                                .into(holder.userImage);
                    }
                });
            }

        } else {
            // Clearing also cancels any Glide load still running into this view from an earlier
            // bind.
            Glide.clear(holder.userImage);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the caller's list directly, so changes to it need a notify call.
        return commentsList.size();
    }


    protected class ViewHolder extends RecyclerView.ViewHolder{

        public TextView commentListItemCommentMsgTV  ;
        public TextView commentListItemNameTV;
        public TextView txtCommentDate;

        private ImageView userImage;

        /**
         * All four views are looked up once per holder and reused on every bind.
         */
        protected ViewHolder(View view) {
            super(view);
            this.commentListItemCommentMsgTV  = (TextView)view.findViewById(R.id.commentListItemCommentMsgTV);
            this.commentListItemNameTV  = (TextView)view.findViewById(R.id.commentListItemNameTV);
            this.userImage              =   (ImageView)view.findViewById(R.id.userImage);
            this.txtCommentDate         =   (TextView)view.findViewById(R.id.txtCommentDate);
        }

    }
}
