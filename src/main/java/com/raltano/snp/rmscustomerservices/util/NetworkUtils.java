/*
 * Checks for an active, connected network. As a side effect it shows a short "No Internet
 * connectivity" toast before returning false, so callers need not notify the user themselves.
 */
package com.raltano.snp.rmscustomerservices.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Toast;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isConnected())
        {
            Toast.makeText(context, "No Internet connectivity", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
