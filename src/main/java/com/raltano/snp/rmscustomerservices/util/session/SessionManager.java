/*
 * Persists one logged-in user object as JSON in the private app_data SharedPreferences, alongside
 * a boolean login flag. saveUserData sets both in one edit, getUserData reads the JSON only while
 * the flag is true, and clearUserData removes both.
 */
package com.raltano.snp.rmscustomerservices.util.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SessionManager < T > {

    private Context context;
    /**
     * Static, so every new SessionManager reassigns the one shared preferences reference.
     */
    private static SharedPreferences preferences;
    private T userData;

    public SessionManager(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    public T getUserData(Class<T> type){
        T data = null;

        if (isLoggedIn()){
            String json = preferences.getString("user_login_data", null);
            // Gson rebuilds the object from the given class, since the generic T alone cannot
            // supply the type at runtime.
            data = new Gson().fromJson(json, type);
        }
        return data;
    }

    public boolean isLoggedIn(){
        return preferences.getBoolean("user_login_flag", false);
    }

    public boolean saveUserData(T data){

        if (data != null){
            userData = data;

            try {
                SharedPreferences.Editor editor = preferences.edit();

                editor.putBoolean("user_login_flag", true);
                editor.putString("user_login_data", new Gson().toJson(userData));
                // apply writes asynchronously, so returning true means the edit was queued, not
                // that it reached disk.
                editor.apply();

                return true;
            }
            catch (Exception e){
                return false;
            }
        }
        return false;
    }

    public void clearUserData() {
        SharedPreferences.Editor editor = preferences.edit();

        editor.remove("user_login_flag");
        editor.remove("user_login_data");
        editor.apply();
    }

}
