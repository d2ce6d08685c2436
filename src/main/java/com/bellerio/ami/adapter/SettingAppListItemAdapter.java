/*
 * Feeds a spinner with rows built from parallel arrays of titles and image resource ids, each row
 * showing an icon and a title. getView inflates a row once and keeps its child views in a
 * ViewHolder stored as the view's tag. On every call it then resets and restyles the title and the
 * icon for the requested position. The dropdown list uses the same row views as the closed
 * spinner.
 */
package com.bellerio.ami.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellerio.ami.R;

public class SettingAppListItemAdapter extends ArrayAdapter<String> {

    Context mContext;
    /**
     * The titles decide the row count; spinnerImages must hold at least as many entries, with -1
     * meaning no icon.
     */
    String[] spinnerTitles;
    int[] spinnerImages;
    /**
     * When true, every title is centred.
     */
    boolean isCallFrom;

    public SettingAppListItemAdapter(@NonNull Context context, String[] titles, int[] images, boolean isCallFrom) {
        // No list is handed to ArrayAdapter, so the row count comes from the getCount override.
        super(context, R.layout.setting_app_icon_list_item);
        this.spinnerTitles = titles;
        this.spinnerImages = images;
        this.mContext = context;
        this.isCallFrom =isCallFrom;

    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Dropdown rows are built exactly like the view of the selected item.
        return getView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        return spinnerTitles.length;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder mViewHolder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.setting_app_icon_list_item, parent, false);

            mViewHolder.appIcon = (ImageView) convertView.findViewById(R.id.appIcon);
            mViewHolder.appName = (TextView) convertView.findViewById(R.id.appName);
            mViewHolder.appListContainer = (LinearLayout) convertView.findViewById(R.id.appListContainer);

            // The holder is kept on the view's tag, so a recycled view skips the findViewById
            // lookups.
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled view first gets back the title's own alignment and colour.
        mViewHolder.appName.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        mViewHolder.appName.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
        if(isCallFrom){
            mViewHolder.appName.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }

        // An image id of -1 hides the icon and shows the title centred in the primary colour. For
        // example, titles {"A","B"} with images {someIcon, -1} give an icon row for "A", then a
        // centred, coloured "B" with no icon.
        if(spinnerImages[position]!= -1){
            mViewHolder.appIcon.setVisibility(View.VISIBLE);
            mViewHolder.appIcon.setImageResource(spinnerImages[position]);
        }else{
            mViewHolder.appIcon.setVisibility(View.GONE);
            mViewHolder.appName.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            mViewHolder.appName.setTextColor(mContext.getResources().getColor(R.color.primaryColor));
        }
        mViewHolder.appName.setText(spinnerTitles[position]);

        return convertView;
    }

    /**
     * Caches a row's child views between calls to getView.
     */
    private static class ViewHolder {
        ImageView appIcon;
        TextView appName;
        LinearLayout appListContainer;
    }
}
