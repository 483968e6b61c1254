package com.jaldelio.wil.pharmaciescameroun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws MyTownClass items with layout_town, one row per town with its region.
 */
public class MyArrayTownAdapterClass extends ArrayAdapter<MyTownClass> {
    private LayoutInflater mInflater;
    private List list = new ArrayList();

    public MyArrayTownAdapterClass(Context context, int layoutToBeInflated) {
        super(context, layoutToBeInflated);
    }

    /**
     * Resource id 0 is passed because getView inflates layout_town itself.
     */
    public MyArrayTownAdapterClass(Context context, List<MyTownClass> TownList) {
        super(context, 0, TownList);
        this.list=TownList;
    }

    /**
     * Reads from the list given to the constructor; after the int-only constructor that list is
     * empty, so every index is out of range.
     */
    public Object getPosition(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        MyTownClass town = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_town, parent, false);
        }

        // Lookup view for data population
        TextView tvTown = convertView.findViewById(R.id.textView_town);
        TextView tvRegion = convertView.findViewById(R.id.textView_region);
        // Populate the data into the template view using the data object
        tvTown.setText(town.getTown());
        tvRegion.setText(town.getRegion());
        // Return the completed view to render on screen
        return convertView;
    }

    private class TownViewHolder{
        public TextView  town;
        public TextView  region;
    }
}
