/*
 * Renders MyDrugClass entries as rows of layout_drug for a ListView, showing denomination, form,
 * quantity and price. When an entry has two or more units, the price cell shows unit price, count
 * and their product instead of the bare price. The list-taking constructor also keeps its own
 * reference to the list so that getPosition(int) can return items by index.
 */
package com.jaldelio.wil.pharmaciescameroun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyArrayDrugAdapterClass extends ArrayAdapter<MyDrugClass> {
    private LayoutInflater mInflater;
    /**
     * Filled only by the list-taking constructor; with the layout-id constructor it stays a new
     * empty list.
     */
    private List list = new ArrayList();

    public MyArrayDrugAdapterClass(Context context, int layoutToBeInflated) {
        super(context, layoutToBeInflated);
    }

    public MyArrayDrugAdapterClass(Context context, List<MyDrugClass> medicamentList) {
        // Resource id 0 is passed because getView inflates layout_drug itself and never uses the
        // base class's layout.
        super(context, 0, medicamentList);
        this.list=medicamentList;
    }

    /**
     * Unlike ArrayAdapter.getPosition(item), which returns an index, this overload takes an index
     * and returns the item at it from the stored list.
     */
    public Object getPosition(int position) {
        return list.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        MyDrugClass drug = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view

        if (convertView == null) {
            // Recycled row views are reused as they are, and only a null convertView triggers a
            // new inflate.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_drug, parent, false);
        }

        // Lookup view for data population
        TextView tvDenomination = convertView.findViewById(R.id.textView_drug_denomination);
        TextView tvForm = convertView.findViewById(R.id.textView_drug_form);
        TextView tvQuantity = convertView.findViewById(R.id.textView_drug_quantity);
        TextView tvPrice = convertView.findViewById(R.id.textView_drug_price);

        // Populate the data into the template view using the data object
        tvDenomination.setText(drug.getDenomination());
        tvForm.setText(drug.getForm());
        tvQuantity.setText(drug.getQuantity());
        int price=drug.getPrice();
        String s=String.valueOf(price);
        int nberUnits=drug.getNberUnits();
        // A count of 0 or 1 shows just the unit price; for example price 250 with 3 units shows
        // "250*3 = 750 F Cfa".
        if (nberUnits <2 )
        tvPrice.setText(s+" F Cfa");
        else tvPrice.setText(s+"*"+String.valueOf(nberUnits)+" = "+String.valueOf(price*nberUnits)+" F Cfa");

        // Return the completed view to render on screen
        return convertView;
    }

    private class DrugViewHolder{
        public TextView  denomination;
        public TextView  form;
        public TextView  quantity;
        public TextView  price;
    }
}
