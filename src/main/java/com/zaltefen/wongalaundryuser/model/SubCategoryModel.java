/*
 * Gson maps a sub-category list answer onto these nested classes: a status, then a data list whose
 * entries each hold a sub_category list, and each item in that list carries id, name, image and a
 * min_item object with its price. Keys absent from the JSON leave their fields null, so callers
 * check each level before reading deeper.
 */
package com.zaltefen.wongalaundryuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubCategoryModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public String getStatus() {
        return status;
    }

    public List<Datum> getData() {
        return data;
    }

    /**
     * One entry of the data array; the sub-categories sit one level further down, so callers go
     * from getData() to an entry and then to getSubCategory().
     */
    public static class Datum {

        @SerializedName("sub_category")
        @Expose
        private List<SubCategory> subCategory;

        public List<SubCategory> getSubCategory() {
            return subCategory;
        }

        public static class SubCategory {

            @SerializedName("id")
            @Expose
            private Integer id;
            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("image")
            @Expose
            private String image;
            /**
             * This is a nested object in the JSON, not a number: the price is reached through
             * getMinItem().getPrice(), and getMinItem() is null when min_item is absent.
             */
            @SerializedName("min_item")
            @Expose
            private MinItem minItem;

            public Integer getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public MinItem getMinItem() {
                return minItem;
            }

            public static class MinItem {

                /**
                 * Kept as text exactly as the server sends it; any arithmetic needs it parsed
                 * first.
                 */
                @SerializedName("price")
                @Expose
                private String price;

                public String getPrice() {
                    return price;
                }

            }

        }

    }

}
