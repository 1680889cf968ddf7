/*
 * Item list answer with a status and a data array in which each Datum wraps its own item array, so
 * items sit two levels deep, as in getData().get(i).getItem().get(j).
 */
package com.zaltefen.wongalaundryuser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubCategoryItemsModel {

    /**
     * No message field is mapped, so a message key in the JSON is dropped.
     */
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

    public static class Datum {

        @SerializedName("item")
        @Expose
        private List<Item> item;

        public List<Item> getItem() {
            return item;
        }

        /**
         * Static nested twice, so Gson builds it with no enclosing instance.
         */
        public static class Item {

            @SerializedName("id")
            @Expose
            private Integer id;
            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("price")
            @Expose
            private String price;
            /**
             * Per-item status kept as a raw string; price likewise stays a string to be parsed
             * before use.
             */
            @SerializedName("item_status")
            @Expose
            private String item_status;

            public Integer getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getItem_status() {
                return item_status;
            }

        }

    }

}
