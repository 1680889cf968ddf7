/*
 * Extends CategoryFragment with view tracking for the AndroidAnnotations runtime. It keeps the
 * view returned by onCreateView so internalFindViewById can search it, notifies registered view
 * listeners after onViewCreated, and drops the view in onDestroyView. builder() returns a
 * FragmentBuilder whose build() creates an instance holding the arguments collected so far.
 */
package com.zaltefen.wongalaundryuser.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltefen.wongalaundryuser.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryFragment_
    extends CategoryFragment
    implements HasViews
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier around init_ and super.onCreate so that registrations
        // made during setup reach it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view to search, so lookups
        // return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // If the parent returns no view, the same fragment_category layout is inflated here.
            contentView_ = inflater.inflate(R.layout.fragment_category, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CategoryFragment_.FragmentBuilder_ builder() {
        return new CategoryFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CategoryFragment_.FragmentBuilder_, CategoryFragment>
    {


        @Override
        public CategoryFragment build() {
            // CategoryFragment.onCreateView reads "tagint", "name", "tag" and "cat_id" from these
            // arguments, so they have to be added through the builder.
            CategoryFragment_ fragment_ = new CategoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
