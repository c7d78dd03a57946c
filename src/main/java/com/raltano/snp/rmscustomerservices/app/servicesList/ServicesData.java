/*
 * Three services kept as arrays that must stay the same length and order, since entry i of names,
 * icons and ids describes one service.
 */
package com.raltano.snp.rmscustomerservices.app.servicesList;

import com.raltano.snp.rmscustomerservices.R;

/**
 * The fixed services list, as parallel arrays read at the same index.
 */
public class ServicesData {

    static String[] names = {"Battery Health Check", "Battery Replacement", "Charger Repair"};

    static int[] icons = {R.drawable.ic_service_testing, R.drawable.ic_service_replacement, R.drawable.ic_service_charger};

    static int[] ids = {1, 2, 3};
}
