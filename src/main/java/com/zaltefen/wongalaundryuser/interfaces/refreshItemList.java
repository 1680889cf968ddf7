/*
 * Callback that receives the chosen subcategories as an ArrayList of
 * SubCategoryModel.Datum.SubCategory items.
 */
package com.zaltefen.wongalaundryuser.interfaces;

import com.zaltefen.wongalaundryuser.model.SubCategoryModel;

import java.util.ArrayList;

public interface refreshItemList {

    void refreshItemList(ArrayList<SubCategoryModel.Datum.SubCategory> selectedSubCat);
}
