/*
 * Supplies views for a spinner-style list of CollectionsModel entries, each shown as a name and a
 * checkbox. The closed view and the drop-down rows both come from getCustomView. Ticking a box
 * writes the choice back into the model, so getCollectionList lets the caller read the current
 * selections.
 */
package com.bellerio.ami.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bellerio.ami.R;
import com.bellerio.ami.models.CollectionsModel;

import java.util.List;

public class IdeaCollectionCardViewDataAdapter extends ArrayAdapter<CollectionsModel> {

    private List<CollectionsModel> collectionList;
    Context context;
    LayoutInflater inflater;
    CollectionsModel tempValues = null;
    public IdeaCollectionCardViewDataAdapter(Context context, int textViewResourceId,
                                      List<CollectionsModel> collectionList) {
        super(context, textViewResourceId, collectionList);
        this.collectionList = collectionList;
        this.context = context;
        // The inflater is fetched once from the context given here and used by every getCustomView
        // call.
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates a new idea_collection_list_item row on each call instead of reusing convertView,
     * then fills it from the entry at position.
     */
    public View getCustomView(final int position, View convertView,
                              ViewGroup parent) {
        View row = inflater.inflate(R.layout.idea_collection_list_item, parent, false);
        tempValues = collectionList.get(position);

        TextView tvName = (TextView) row.findViewById(R.id.tvName);
        CheckBox chkSelected = (CheckBox) row.findViewById(R.id.chkSelected);

        if (collectionList.get(0).isSelected()) {
            chkSelected.setChecked(true);
        }

        tvName.setText(collectionList.get(position).getCollectionName());
        // The box's state is read from the model each time the row is built, so a rebuilt row
        // matches what was last ticked.
        chkSelected.setChecked(collectionList.get(position).isSelected());
        // The tag carries the model, so the click handler can find the entry from the clicked box
        // alone.
        chkSelected.setTag(collectionList.get(position));

        chkSelected.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                CollectionsModel collection = (CollectionsModel) cb.getTag();

                // The selection is written back to the model, which is how getCollectionList reports
                // what the user checked.
                collection.setSelected(cb.isChecked());
                collectionList.get(position).setSelected(cb.isChecked());

            }
        });
        return row;
    }

    /**
     * Returns the list given to the constructor, with the selected flags as the user left them.
     */
    public List<CollectionsModel> getCollectionList() {
        return collectionList;
    }
}
