/*
 * Regex checks applied to form input; each method dereferences its argument, so null input throws.
 */
package com.raltano.snp.rmscustomerservices.util;

import java.util.regex.Pattern;

public class ValidationUtils {

    public static boolean isAlphaSpace(String name){
        // The anchors make find match the whole string, and + rejects empty input; "Ann Lee"
        // passes, but "Ann2" fails on the digit.
        Pattern pattern = Pattern.compile("^[a-zA-Z ]+$",
                Pattern.CASE_INSENSITIVE);

        return pattern.matcher(name).find();
    }

    public static boolean isValidEmail(String email) {
        String emailPattern
                = "^([a-zA-Z0-9+\\-]+(\\.[_a-zA-Z0-9+\\-]+)*@[a-zA-Z0-9\\-]+(\\.[a-zA-Z0-9\\-]+)*(\\.[a-zA-Z]{2,6}))?$";
        if (email.matches("") || email.matches(emailPattern))
            return true;
        else
            return false;
    }

    public static boolean isValidAddress(String address) {
        String addressPattern
                = "^[a-zA-Z0-9\\-#\\.,\\!\\(\\)\\/%&\\s]+$";
        if (address.matches(addressPattern))
            return true;
        else
            return false;
    }

}
