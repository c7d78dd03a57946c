/*
 * A GetProductsActivity fixed to category "4", whose toolbar title is replaced by a name read from
 * shared preferences.
 */
package com.raltano.snp.rmscustomerservices.app.greenPlate;

import android.os.Bundle;

import com.raltano.snp.rmscustomerservices.app.getProducts.GetProductsActivity;

/**
 * Lists the products of category "4", titled with the name the dashboard stored under
 * "cat_name_four". The list itself is GetProductsActivity's.
 */
public class GreenPlateChargerActivity extends GetProductsActivity {

    {
        // An instance initialiser runs during construction, so categoryId is already set before
        // any lifecycle method runs.
        categoryId = "4";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so it overrides any title the base class set. If the key was
        // never stored, the title is null.
        getSupportActionBar().setTitle(getSharedPreferences("MyPref", MODE_PRIVATE).getString("cat_name_four", null));
    }
}
