/*
 * Shows each saved place as a list row with a status image, a title and a description, taken from
 * the ListViewActivityRowItem objects the ArrayAdapter holds. getView reuses recycled row views
 * and keeps their child views in a ViewHolder stored as the row's tag, so the lookups by id run
 * only when a row is first inflated.
 */
package com.belnerio.ponraj.gps_location_alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CustomSavedLocationListViewActivity extends ArrayAdapter<ListViewActivityRowItem> {

    Context context;

    /**
     * The resource id goes only to ArrayAdapter; getView always inflates its own row layout
     * instead.
     */
    public CustomSavedLocationListViewActivity(Context context, int resource,
                                               List<ListViewActivityRowItem> items) {
        super(context, resource, items);
        this.context = context;
    }

    /*---------- View holder class ----------*/
    private class ViewHolder {
        ImageView imgView;
        TextView txtTitle;
        TextView txtDesc;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ListViewActivityRowItem listViewActivityRowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row already carries its ViewHolder in its tag, so only brand-new rows are
        // inflated and searched.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.show_saved_locations_in_list_view, null);
            holder = new ViewHolder();
            holder.imgView = convertView.findViewById(R.id.list_view_selected_image);
            holder.txtDesc = convertView.findViewById(R.id.list_view_desc);
            holder.txtTitle = convertView.findViewById(R.id.list_view_title);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        //change check mark image based on locEnabled status..
        if (listViewActivityRowItem.getLocEnabled().equalsIgnoreCase("N")) {
            // Only N, in either case, shows the red mark; any other value shows the green check.
            holder.imgView.setImageResource(R.mipmap.ic_red_error_mark);
        } else {
            holder.imgView.setImageResource(R.mipmap.ic_green_check_mark);
        }
        holder.txtTitle.setText(listViewActivityRowItem.getListViewTitle());
        holder.txtDesc.setText(listViewActivityRowItem.getListViewDesc());
        return convertView;
    }
}
