/*
 * Shows the prescription held in the shared MyGlobalsClass singleton as a list with its running
 * total, and lets the user change or delete each entry. Tapping a row fills the dialog fields of
 * this activity for that row, and its three buttons then edit the shared prescription. After an
 * edit or a delete, the handler rewrites the total text and re-attaches the list adapter. The
 * quantityWatcher field reads the same dialog fields, so it always works on the dialog opened
 * last. One floating button shows help HTML in an alert, and the other closes the activity.
 */
package com.jaldelio.wil.pharmaciescameroun;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MainActivityPrescription extends AppCompatActivity {

    private MyDbHelperClass dbHelper;
    private ArrayAdapter<String> adapter;

    /**
     * These dialog views are looked up again on every row tap, so they always point at the dialog
     * opened last; quantityWatcher reads editText_quantity and textView_dialog_total through them.
     */
    private TextView textView_quantity_title;
    private TextView textView_drug;

    private EditText editText_quantity;
    private TextView textView_dialog_total;
    private Button button_ajouter;
    private Button button_ne_pas_ajouter;
    private Button button_supprimer;
    /**
     * Held so anonymous listeners can pass the activity as a Context, since inside them this is
     * the listener.
     */
    Context context=this;


    private MyArrayDrugAdapterClass listViewAdapterPrescription;
    private ListView listViewPrescription;
    private TextView textView_total_price;

    private List<MyDrugClass> listDrugsPrescription = new ArrayList<MyDrugClass>();
    MyGlobalsClass globalsVariables = MyGlobalsClass.getInstance();
    /**
     * The prescription entry most recently tapped, shared by the dialog buttons and
     * quantityWatcher; the edit path changes this object in place before writing it back.
     */
    private MyDrugClass drugDialogBox;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_prescription);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        listViewPrescription = findViewById(R.id.listView_prescription);

        // The adapter is built over the list that getPrescription() returns at this point, and
        // later edits go through the singleton.
        listViewAdapterPrescription = new MyArrayDrugAdapterClass(this, globalsVariables.getPrescription());
        listViewPrescription.setAdapter(listViewAdapterPrescription);

        textView_total_price = findViewById(R.id.textView_built_prescription);
        textView_total_price.setText(String.valueOf(globalsVariables.getTotalPrice())+" F.cfa");

        listViewPrescription.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position is the tapped row index; the button handlers below capture it to update
                // or remove that same entry.
                drugDialogBox = globalsVariables.getPrescription().get(position);
                final Dialog dialogAddDrugToPrescription = new Dialog(context);

                dialogAddDrugToPrescription.setContentView(R.layout.layout_dialog_add_to_prescription);
                dialogAddDrugToPrescription.setTitle("Ordonnance");
                textView_quantity_title = dialogAddDrugToPrescription.findViewById(R.id.textView_drug_quantity);
                textView_drug = dialogAddDrugToPrescription.findViewById(R.id.textView_drug_denomination);
                editText_quantity = dialogAddDrugToPrescription.findViewById(R.id.editText_quantity_drugs);
                textView_dialog_total = dialogAddDrugToPrescription.findViewById(R.id.textView_dialog_total);
                button_ajouter = dialogAddDrugToPrescription.findViewById(R.id.button_ok_quantity_drugs);
                button_ne_pas_ajouter = dialogAddDrugToPrescription.findViewById(R.id.button_cancel_quantity_drugs);
                button_supprimer = dialogAddDrugToPrescription.findViewById(R.id.button_cancel);


                textView_drug.setText(drugDialogBox.getDenomination() + "/ " + drugDialogBox.getForm() + " / " + drugDialogBox.getQuantity() + " :\n Prix = " +
                        String.valueOf(drugDialogBox.getPrice()) + " F Cfa");
                // The field is prefilled with the unit count the singleton stores for this row.
                editText_quantity.setText(String.valueOf(globalsVariables.getNberUnitesItemPrescription(position)));
                dialogAddDrugToPrescription.show();
                // The dialog total starts at the prefilled count times the unit price; the
                // watcher updates it once the text changes.
                textView_dialog_total.setText(String.valueOf(drugDialogBox.getPriceOfUnits()) + "F cfa");


                // Attached after the setText above, so filling in the prefilled count does not
                // fire the watcher.
                editText_quantity.addTextChangedListener(quantityWatcher);

                button_ajouter.setText("Modifier");

                button_ajouter.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        globalsVariables.setSelectedDrug(drugDialogBox);
                        String strNber=editText_quantity.getText().toString();
                        String messageToast;
                        // An empty field counts as 1 unit. A count of 0 removes the row, as
                        // Supprimer does; for example "0" calls
                        // removeItemInPrescription(position), while "3" sets 3 units and writes
                        // the entry back at the same position.
                        if (strNber.length()==0) strNber="1";
                        int quantity= Integer.valueOf(strNber);

                        if (quantity==0) {
                            globalsVariables.removeItemInPrescription(position);
                            messageToast = "Remove item position : " + String.valueOf(position);
                        }
                        else {
                            drugDialogBox.setNberUnits(quantity);
                            globalsVariables.updatePrescription(position, drugDialogBox);
                            messageToast=drugDialogBox.getDenomination()+" / "+drugDialogBox.getForm() + " / "+drugDialogBox.getQuantity()+" / "+drugDialogBox.getPrice()+" F Cfa / modifié ";
                        }

                        textView_total_price.setText(String.valueOf(globalsVariables.getTotalPrice())+" F.cfa");
                        // Setting the same adapter again makes the list rebuild its rows from the
                        // changed prescription.
                        listViewPrescription.setAdapter(listViewAdapterPrescription);
                        Toast.makeText(getApplicationContext(), messageToast, Toast.LENGTH_LONG).show();

                        dialogAddDrugToPrescription.dismiss();
                    }
                });

                // Conserver only closes the dialog, leaving the prescription and the total
                // untouched.
                button_ne_pas_ajouter.setText("Conserver");
                button_ne_pas_ajouter.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialogAddDrugToPrescription.dismiss();
                        Toast.makeText(getApplicationContext(), "Pas de modification", Toast.LENGTH_LONG).show();
                    }
                });

                button_supprimer.setText("Supprimer");
                button_supprimer.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Supprimer removes the row whatever count is typed in the field.
                        globalsVariables.removeItemInPrescription(position);
                        textView_total_price.setText(String.valueOf(globalsVariables.getTotalPrice())+" F.cfa");
                        listViewPrescription.setAdapter(listViewAdapterPrescription);
                        // The toast still reads drugDialogBox, which keeps the removed entry's
                        // data after it leaves the list.
                        Toast.makeText(getApplicationContext(), drugDialogBox.getDenomination()+" / "+drugDialogBox.getForm() + " / "+drugDialogBox.getQuantity()+" / "+drugDialogBox.getPrice()+" F Cfa / supprimé ", Toast.LENGTH_LONG).show();
                        dialogAddDrugToPrescription.dismiss();
                    }
                });
            }
        });



        FloatingActionButton fab1 = findViewById(R.id.fab1);
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new WebView is made on each click to render the help HTML string resource
                // inside the alert.
                WebView webView = new WebView(context);
                webView.loadData(getString(R.string.html_help_2), "text/html", null);

                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setView(webView);
                dialog.setPositiveButton("Merci", null);
                dialog.show();
            }
        });

        FloatingActionButton fab2 = findViewById(R.id.fab2);
        fab2.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Closing this activity returns to whichever screen started it.
                finish();

            }
        });


    }

    /**
     * One watcher is shared by every dialog this activity opens, and it updates the dialog total
     * live as the count is typed.
     */
    private final TextWatcher quantityWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            editText_quantity.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

            // An empty field shows the price of a single unit; otherwise it shows unit price times
            // count, for example a price of 500 with "3" typed gives "1500F cfa".
            if (s.length() == 0) {
                textView_dialog_total.setText(String.valueOf(drugDialogBox.getPrice()) + "F cfa");
            } else {
                int nber = Integer.valueOf(s.toString());
                textView_dialog_total.setText(String.valueOf(drugDialogBox.getPrice() * nber) + "F cfa");
            }
        }
    };
}
