/*
 * One cart line: its own id, the id of the item it refers to, quantity and total price as strings,
 * and a nested get_item_value object holding the item's name and sub-category.
 */
package com.zaltefen.wongalaundryuser.model.CartModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("items_id")
    @Expose
    private Integer itemsId;
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("total_item_price")
    @Expose
    private String totalItemPrice;
    /**
     * Nested object that stays null if the JSON omits it, so a getGetItemValue() result is checked
     * before chaining into it.
     */
    @SerializedName("get_item_value")
    @Expose
    private GetItemValue getItemValue;

    public Integer getId() {
        return id;
    }

    public Integer getItemsId() {
        return itemsId;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getTotalItemPrice() {
        return totalItemPrice;
    }

    public GetItemValue getGetItemValue() {
        return getItemValue;
    }

}
