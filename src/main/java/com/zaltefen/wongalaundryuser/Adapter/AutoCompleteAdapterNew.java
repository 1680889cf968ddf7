/*
 * Backs a dropdown of place predictions, drawing each row from its description and narrowing the
 * rows as text is typed. fullList is what the adapter shows, and mOriginalValues is a copy taken
 * at construction. ArrayFilter matches against that copy, and publishResults swaps fullList to the
 * matches. getCount, getItem and both view methods read fullList, so they follow the latest filter
 * result rather than the list given to the superclass.
 */
package com.zaltefen.wongalaundryuser.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.model.PlacesLocationResponseNew.Prediction;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapterNew extends ArrayAdapter<Prediction> implements Filterable {
    private Context context;

    /**
     * Starts as the caller's list and is later replaced by each filter's result list.
     */
    private ArrayList<Prediction> fullList;
    private ArrayFilter mFilter;
    /**
     * Filtering always starts from this snapshot, so a shorter query after a longer one brings
     * dropped entries back.
     */
    private ArrayList<Prediction> mOriginalValues;


    public AutoCompleteAdapterNew(Context context, int resurce, int textViewResourceId, List<Prediction> objects) {
        super(context,resurce,textViewResourceId,objects);
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException.
        this.fullList = (ArrayList<Prediction>) objects;
        this.mOriginalValues = new ArrayList<>(this.fullList);
        this.context=context;
        Log.d("TAG", "AutoCompleteAdapter: "+ fullList.size());
    }

    /**
     * Overridden so the count follows the filtered fullList instead of the superclass's own list.
     */
    @Override
    public int getCount() {
        return fullList.size();
    }

    @Override
    public Prediction getItem(int position) {
        return fullList.get(position);
    }

   @NonNull
   @Override
   public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // convertView is not reused; a new row is inflated on every call.
        LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       Log.d("TAG", "getView: ");
        View row =inflater.inflate(R.layout.layout_spinner_item,parent,false);
        TextView label =row.findViewById(R.id.txtItem);
        label.setText(fullList.get(position).getDescription());
        return row;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Log.d("TAG", "getDropDownView: ");
        View row =inflater.inflate(R.layout.layout_spinner_item,parent,false);
        TextView label =row.findViewById(R.id.txtItem);
        label.setText(fullList.get(position).getDescription());
        return row;
    }


    /**
     * Created on first use and then reused for every later query.
     */
    public Filter getFilter() {
        if (this.mFilter == null) {
            this.mFilter = new ArrayFilter();
        }

        return this.mFilter;
    }

    private class ArrayFilter extends Filter {

        private Object lock;

        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if(mOriginalValues == null) {
                synchronized(this.lock) {
                    mOriginalValues = new ArrayList<Prediction>(fullList);
                }
            }

            // A non-empty query matches case-insensitively anywhere in the description, not just
            // at its start. For example, "park" keeps "Central Park Road". Each description must
            // be non-null.
            if(prefix != null && prefix.length() != 0) {
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<Prediction> values = mOriginalValues;
                int count = values.size();
                ArrayList<Prediction> newValues = new ArrayList<>(count);

                for(int i = 0; i < count; ++i) {
                    Prediction value = values.get(i);
                    String valueString = value.getDescription();
                    if(valueString.toLowerCase().contains(prefixString)) {
                        newValues.add(values.get(i));
                        Log.d("TAG", "performFiltering: "+prefixString+"..."+valueString);
                    }else {
                        Log.d("TAG", "performFiltering: not match");
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            } else {
                // A null or empty query returns a fresh copy of every original prediction.
                ArrayList<Prediction> list = new ArrayList<>(mOriginalValues);
                results.values = list;
                results.count = list.size();
            }

            return results;
        }

        /**
         * A null values field is turned into an empty list. Zero results invalidate the data set;
         * otherwise the views are told the data changed.
         */
        protected void publishResults(CharSequence constraint, FilterResults results) {
            Log.d("TAG", "publishPredictions: " + results.count);
            if (results.values != null) {
                fullList = (ArrayList<Prediction>) results.values;
            } else {
                fullList = new ArrayList<>();
            }
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
