/*
 * Backs a reorderable home list of HomeGrid items, with the ItemTouchHelperAdapter methods as the
 * entry points for moving and removing rows. A long press on a row asks the OnStartDragListener to
 * start a drag. onItemMove reorders the shared list, notifies the RecyclerView and hands the list
 * to MyActionCallback. onDrop then writes the resulting order to AppSharedPreference under the
 * given category. A tap on a row reports its bound position to the add-to-favourites callback. The
 * constructor's iscallFrom value picks between a full and a small row layout.
 */
package com.bellerio.ami.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellerio.ami.R;
import com.bellerio.ami.helper.ItemTouchHelperAdapter;
import com.bellerio.ami.helper.ItemTouchHelperViewHolder;
import com.bellerio.ami.helper.OnStartDragListener;
import com.bellerio.ami.models.HomeGrid;
import com.bellerio.ami.util.AppSharedPreference;
import com.bellerio.ami.util.OnItemClickListener;
import com.bellerio.ami.util.OnItemClickListener.OnItemClickCallback;

import java.util.Collections;
import java.util.List;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    Typeface custom_font;
    /**
     * List shared with the caller: moves and removals change it in place, so the caller sees the
     * same order.
     */
    private List<HomeGrid> mItems;
    private OnStartDragListener mDragStartListener;
    private Context context;
    private MyActionCallback actionCallback;
    private OnItemClickCallback onAddToFavItemClickCallback;
    public static int enableMinus;
    private AppSharedPreference sharedPreferences;
    /**
     * A value of 1 selects the full row layout; any other value selects the small one.
     */
    int iscallFrom;

    public RecyclerListAdapter(Context context, MyActionCallback actionCallback, OnStartDragListener dragStartListener, OnItemClickCallback onAddToFavItemClickCallback, List<HomeGrid> mItems, int iscallFrom) {
        mDragStartListener = dragStartListener;
        this.mItems = mItems;
        this.context = context;
        this.actionCallback = actionCallback;
        this.onAddToFavItemClickCallback = onAddToFavItemClickCallback;
        this.sharedPreferences = new AppSharedPreference();
        this.iscallFrom = iscallFrom;
    }
    @Override
    public RecyclerListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if(iscallFrom == 1){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_list_item, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_list_item_small, parent, false);

        }

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {

        // Checked items are drawn at half opacity, the others at full.
        if (mItems.get(position).isChecked()) {

            holder.fragHomeListContainer.setAlpha(0.5f);

        } else {
            holder.fragHomeListContainer.setAlpha(1f);
        }

        holder.homeListItemTextHeading.setText(mItems.get(position).getItemName());

        // Returning true consumes the long press, so the row's normal click does not also fire.
        holder.fragHomeListContainer.setOnLongClickListener(new View.OnLongClickListener() {
                                                                @Override
                                                                public boolean onLongClick(View v) {
                                                                    mDragStartListener.onStartDrag(holder);
                                                                    return true;
                                                                }

                                                            }
        );

        // Clears the drawable left over from the row's previous item before setting this item's
        // image resource.
        holder.imgCategory.setImageDrawable(null);
        holder.imgCategory.setImageResource(mItems.get(position).getItemImage());

        holder.homeListItemTextSubHeading.setText(mItems.get(position).getCatchyLine());

        // The click listener captures the position as it is at bind time.
        holder.setClickItem(position);
    }

    /**
     * Linear search by item name that returns the first match. It returns 0 both for a match in
     * the first row and when no item matches. A null itemName throws.
     */
    public int getPosition(String itemName) {
        for (int i = 0; i < mItems.size(); i++) {
            if (itemName.equals(mItems.get(i).getItemName()))
                return i;
        }
        return 0;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the item from the shared list and animates only that row out; the rows after it
        // shift down by one.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onDrop(int from, int to, String category) {
        // Logs every item name, in the current order, under the tag "Tag".
        for (int i = 0; i < mItems.size(); i++) {
            Log.d("Tag", mItems.get(i).getItemName());
        }

        // The category's saved entries are cleared before the whole current list is saved, so the
        // stored order is exactly the list's order after the drag.
        sharedPreferences.clearHomeCategory(context, category);
        sharedPreferences.saveCategory(context, mItems, category);
        // Rebinds the rows, so each row's click carries its new position.
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves the item by adjacent swaps, notifying each step. For example, moving from 1 to 3
        // swaps (1,2) and then (2,3): the moved item ends at 3, and the items that were at 2 and 3
        // end at 1 and 2. The upward branch walks the same way in reverse.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mItems, i, i + 1);
                notifyItemMoved(i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mItems, i, i - 1);
                notifyItemMoved(i, i - 1);
            }
        }

        // The whole list is reported after every move, and returning true tells the caller the
        // move was applied.
        actionCallback.onActionPerformed(mItems);
        return true;
    }

    /**
     * Exchanges two entries of the given list directly without notifying the RecyclerView; both
     * indices must be in range.
     */
    public void swap(List<HomeGrid> mItems, int fromPosition, int toPosition) {
        HomeGrid home = mItems.get(fromPosition);
        mItems.set(fromPosition, mItems.get(toPosition));
        mItems.set(toPosition, home);
    }


    /**
     * Exchanges ids: the item at position gets id, and the item at index id gets position, so id
     * must also be a valid index.
     */
    private void getItemPosition(int position, int id) {
        mItems.get(position).setItemId(id);
        mItems.get(id).setItemId(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Receives the full list after each reordering step.
     */
    public interface MyActionCallback {
        void onActionPerformed(List<HomeGrid> items);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements
            ItemTouchHelperViewHolder {

        private ImageView imgCategory;
        private LinearLayout fragHomeListContainer;
        private TextView homeListItemTextHeading;
        private TextView homeListItemTextSubHeading;

        public ItemViewHolder(View view) {
            super(view);

            this.imgCategory = (ImageView) view.findViewById(R.id.imgCategory);
            this.fragHomeListContainer = (LinearLayout) view.findViewById(R.id.fragHomeListContainer);
            this.homeListItemTextHeading = (TextView) view.findViewById(R.id.homeListItemTextHeading);
            this.homeListItemTextSubHeading = (TextView) view.findViewById(R.id.homeListItemTextSubHeading);

        }

        /**
         * Every tap reports the position captured at bind time to the add-to-favourites callback.
         */
        public void setClickItem(int position) {
            fragHomeListContainer.setOnClickListener(new OnItemClickListener(position, onAddToFavItemClickCallback));
        }

        @Override
        public void onItemSelected() {

            // Highlights the row in light grey when the touch helper selects it; onItemClear sets
            // the background back to transparent.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
