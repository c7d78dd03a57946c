/*
 * Gson model of the dashboard answer, whose category and slider lists sit one level down under
 * "data".
 */
package com.raltano.snp.rmscustomerservices.model.dashboard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashboardResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Static nested class, so Gson can build it without an enclosing DashboardResponse instance.
     */
    public static class Data {

        @SerializedName("categories")
        private List<CategoryItem> categories;
        @SerializedName("sliders")
        private List<SliderItem> sliders;

        public List<CategoryItem> getCategories() {
            return categories;
        }

        public List<SliderItem> getSliders() {
            return sliders;
        }
    }
}
