/*
 * Opens the on-duty pharmacy listing for the town chosen elsewhere in the app inside an embedded
 * WebView. The page address is built from the selected town's region and town names. JavaScript,
 * geolocation, built-in zoom and DOM storage are switched on before loading. MyBrowser keeps
 * followed links inside the same view. The floating button shows a snackbar and then the help HTML
 * in an alert.
 */
package com.jaldelio.wil.pharmaciescameroun;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MainActivityWebViewPharma extends AppCompatActivity {
    private WebView wv;
    Context context=this;
    String urlPharmaciesDeGarde="http://www.annuaire-medical.cm/fr/pharmacies-de-garde";
    MyGlobalsClass globalsVariables = MyGlobalsClass.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_web_view_pharma);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Region and town are lowercased and appended as path segments; for example region
        // "Littoral" and town "Douala" give the base address followed by "/littoral/douala".
        String url=urlPharmaciesDeGarde+"/"+globalsVariables.getSelectedTown().getRegion().toLowerCase()+"/"+globalsVariables.getSelectedTown().getTown().toLowerCase();
        wv = findViewById(R.id.webview_pharmacies_garde);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setGeolocationEnabled(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setDomStorageEnabled(true);
        // Set before loadUrl, so links tapped on the loaded page stay inside this WebView.
        wv.setWebViewClient(new MyBrowser());
        wv.loadUrl(url);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "By Alex Martin", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();

                // The help text is the same HTML string resource shown from the prescription
                // screen.
                WebView webView = new WebView(context);
                webView.loadData(getString(R.string.html_help_2), "text/html", null);

                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setView(webView);
                dialog.setPositiveButton("Merci", null);
                dialog.show();
            }
        });
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
