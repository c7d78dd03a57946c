/*
 * The values are set once in the constructor and no method changes them; only the name and icon
 * have getters.
 */
package com.raltano.snp.rmscustomerservices.model.service;

/**
 * One row of the services list: its name, its icon's drawable id and its id.
 */
public class ServiceItem {

    private String name;
    private int icon;
    private int id;

    public ServiceItem(String name, int icon, int id) {
        this.name = name;
        this.icon = icon;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
