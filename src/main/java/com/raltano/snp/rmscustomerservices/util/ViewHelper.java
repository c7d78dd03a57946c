/*
 * Small view helpers shared by screens: trimmed text from fields and spinners, and starting an
 * activity with no extras.
 */
package com.raltano.snp.rmscustomerservices.util;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

public class ViewHelper {

    public static String getText(EditText editText){
        return editText.getText().toString().trim();
    }

    public static String getSpinnerText(Spinner spinner){
        String spinnerValue = null;

        // Returns null for a missing spinner, for no selection, or for a selected item equal to
        // the empty string, so callers must null-check the result.
        if (spinner != null && spinner.getSelectedItem() != null && !spinner.getSelectedItem().equals(""))
            spinnerValue = spinner.getSelectedItem().toString().trim();

        return spinnerValue;
    }

    public static void openActivity(Context source, Class destination){
        Intent intent = new Intent(source, destination);
        source.startActivity(intent);
    }
}
