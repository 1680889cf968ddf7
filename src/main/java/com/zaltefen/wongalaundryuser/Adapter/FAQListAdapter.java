/*
 * Feeds an ExpandableListView from two collections: titles fixes the order of the groups, and each
 * title is the key for its list of answer strings in details. Every group and child lookup goes
 * through titles.get(groupPosition), so each title must also be a key of the map. The two view
 * methods reuse a recycled convertView when one is given and only reset its text.
 */
package com.zaltefen.wongalaundryuser.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * FAQ list: one group per question; a group opens to its answers, details.get(question).
 */
public class FAQListAdapter extends BaseExpandableListAdapter {

    /**
     * Stored as given, without a copy, and read again on every adapter call.
     */
    private Context context;
    private List<String> titles;
    private HashMap<String, List<String>> details;

    public FAQListAdapter(Context context, List<String> titles, HashMap<String, List<String>> details) {
        this.context = context;
        this.titles = titles;
        this.details = details;
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the answer list under that group's title; for example, a
        // title that maps to a list of two answers gives 2.
        return details.get(titles.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return details.get(titles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list does not treat an
        // id as the same item after the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is only its index inside its group, so every group has children with ids 0, 1
        // and so on.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_expandable_list_item_1 has a single TextView as its root, which is why the
            // cast below works.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 is also a bare TextView, so child rows take the same cast.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows can be tapped as well as displayed.
        return true;
    }
}
