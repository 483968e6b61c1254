/*
 * Shows the towns and drugs read through the database helper singleton, and re-queries both lists
 * on every edit of the search field. Tapping a town stores it in the globals singleton before
 * starting the pharmacies screen, and the intent carries no extras. Tapping a drug builds a fresh
 * dialog and points three fields at that drug and the dialog's views. Both quantityWatcher and the
 * OK listener read those fields, so they only work after a drug tap has set them. OK copies the
 * drug with the typed count into the globals prescription, and the floating button opens the
 * prescription screen, which reads that same list.
 */
package com.jaldelio.wil.pharmaciescameroun;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Launcher listing the towns and drugs of the bundled database, narrowed by the search field. A
 * town opens its on-duty pharmacies, a drug opens a dialog adding it to the prescription.
 */
public class MainActivity extends AppCompatActivity {

    private MyDbHelperClass dbHelper;
    private ListView listViewTowns;
    private ListView listViewDrugs;
    /**
     * These three fields are overwritten on each drug tap, so they always refer to the most
     * recently opened dialog and the drug shown in it.
     */
    private EditText editText_quantity;
    private TextView textView_dialog_total;
    private MyDrugClass drugDialogBox;
    /**
     * Kept as a field because inside the anonymous listeners below "this" is the listener, not the
     * activity.
     */
    Context context=this;
    /**
     * Process-wide singleton: the selected town, selected drug and prescription written here are
     * what later screens see.
     */
    MyGlobalsClass globalsVariables = MyGlobalsClass.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        dbHelper = MyDbHelperClass.getsInstance(this);
        listViewTowns = findViewById(R.id.listView_towns);
        listViewDrugs = findViewById(R.id.listView_drugs);
        // The lists start unfiltered; the search watcher later replaces these adapters.
        listViewTowns.setAdapter(new MyArrayTownAdapterClass(this, dbHelper.getAllTowns()));
        listViewDrugs.setAdapter(new MyArrayDrugAdapterClass(this, dbHelper.getAllDrugs()));

        EditText editText_search = findViewById(R.id.editText_search);
        editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // LIKE '%%' matches every row, so an empty field shows all again.
                listViewTowns.setAdapter(new MyArrayTownAdapterClass(context, dbHelper.getAllTownsInRegion(s.toString())));
                listViewDrugs.setAdapter(new MyArrayDrugAdapterClass(context, dbHelper.getAllDrugsWhere(s.toString())));
            }
        });

        listViewTowns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Must be stored before startActivity, since the pharmacies screen gets the town
                // only through the globals.
                globalsVariables.setSelectedTown((MyTownClass) parent.getItemAtPosition(position));
                startActivity(new Intent(context, MainActivityWebViewPharma.class));
            }
        });

        listViewDrugs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept in a field so quantityWatcher and the OK listener can read its price and
                // fields.
                drugDialogBox = (MyDrugClass) parent.getItemAtPosition(position);
                // A new dialog is created on each tap, so the watcher attached below goes onto a
                // new EditText each time.
                final Dialog dialogAddDrugToPrescription = new Dialog(context);

                dialogAddDrugToPrescription.setContentView(R.layout.layout_dialog_add_to_prescription);
                dialogAddDrugToPrescription.setTitle("Ordonnance");
                TextView textView_drug = dialogAddDrugToPrescription.findViewById(R.id.textView_drug_denomination);
                editText_quantity = dialogAddDrugToPrescription.findViewById(R.id.editText_quantity_drugs);
                textView_dialog_total = dialogAddDrugToPrescription.findViewById(R.id.textView_dialog_total);
                // The layout is shared with the prescription screen, where this button reads
                // "Supprimer" and removes a line; nothing is in the prescription yet here, so it
                // is hidden.
                dialogAddDrugToPrescription.findViewById(R.id.button_cancel).setVisibility(View.GONE);

                textView_drug.setText(drugDialogBox.getDenomination() + "/ " + drugDialogBox.getForm() + " / " + drugDialogBox.getQuantity() + " :\n Prix = " +
                        String.valueOf(drugDialogBox.getPrice()) + " F Cfa");
                // Starts at one unit's price, matching the watcher's rule that an empty field
                // means one unit.
                textView_dialog_total.setText(String.valueOf(drugDialogBox.getPrice()) + "F cfa");
                editText_quantity.addTextChangedListener(quantityWatcher);

                dialogAddDrugToPrescription.findViewById(R.id.button_ok_quantity_drugs).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String strNber=editText_quantity.getText().toString();
                        // An empty field counts as one unit; zero adds nothing.
                        if (strNber.length()==0) strNber="1";
                        int quantity= Integer.valueOf(strNber);
                        if (quantity!=0) {
                            // A new object carries the catalogue fields plus the count, leaving
                            // the list's row object untouched. Example: Paracetamol at 500 with
                            // "3" typed gives a line shown later as "500*3 = 1500 F Cfa".
                            MyDrugClass drug = new MyDrugClass(drugDialogBox.getId(), drugDialogBox.getDenomination(),
                                    drugDialogBox.getForm(), drugDialogBox.getQuantity(), drugDialogBox.getPrice(), quantity);
                            globalsVariables.addToPrescription(drug);
                            globalsVariables.setSelectedDrug(drug);
                            Toast.makeText(getApplicationContext(), drug.getDenomination()+" / "+drug.getForm() + " / "+drug.getQuantity()+" / "+drug.getPrice()+" F Cfa x "+quantity+" / ajouté ", Toast.LENGTH_LONG).show();
                        }
                        // Dismissed in every case, including a zero count that added nothing.
                        dialogAddDrugToPrescription.dismiss();
                    }
                });

                dialogAddDrugToPrescription.findViewById(R.id.button_cancel_quantity_drugs).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialogAddDrugToPrescription.dismiss();
                    }
                });
                dialogAddDrugToPrescription.show();
            }
        });

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are passed; the prescription screen works from the globals singleton.
                startActivity(new Intent(context, MainActivityPrescription.class));
            }
        });
    }

    /**
     * Keeps the dialog total equal to unit price times the typed count, an empty field counting
     * as one unit.
     */
    private final TextWatcher quantityWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: price 500 and "3" typed gives "1500F cfa"; clearing the field shows "500F
            // cfa".
            int nber = s.length() == 0 ? 1 : Integer.valueOf(s.toString());
            textView_dialog_total.setText(String.valueOf(drugDialogBox.getPrice() * nber) + "F cfa");
        }
    };
}
