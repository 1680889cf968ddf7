/*
 * Subclass of AddressBookActivity that binds its views, wires the click handlers, and then calls
 * init(). onCreate installs a private view-change notifier while the super chain runs, so that
 * this instance is registered as the listener. The later setContentView fires onViewChanged, which
 * finds each view by id, sets the annotated fields, attaches listeners that call the parent's
 * click methods, and finally runs init(). IntentBuilder_ starts this screen from a Context, a
 * framework Fragment or a support Fragment, and routes the result to whichever one it was built
 * from.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressBookActivity_
    extends AddressBookActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance and told of every layout change through the setContentView overrides.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is made current for the duration of init_ and super.onCreate, so
        // the registration lands on it. Afterwards the previous notifier is put back, so other
        // objects are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate so that the notification reaches a fully created
        // activity.
        setContentView(R.layout.activity_address_book);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of the wrong type fails with a ClassCastException at the
        // caller's cast.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView variant notifies, so the fields are bound again whichever way the layout
     * is set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddressBookActivity_.IntentBuilder_ intent(Context context) {
        return new AddressBookActivity_.IntentBuilder_(context);
    }

    public static AddressBookActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddressBookActivity_.IntentBuilder_(fragment);
    }

    public static AddressBookActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AddressBookActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are null if the layout lacks that id; the parent's init() then fails on its
        // first use of them.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        txtTitle = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        rvAddressBook = ((RecyclerView) hasViews.internalFindViewById(R.id.rvAddressBook));
        txtAddAddress = ((TextView) hasViews.internalFindViewById(R.id.txtAddAddress));
        txtPickup = ((TextView) hasViews.internalFindViewById(R.id.txtPickup));
        txtDelivery = ((TextView) hasViews.internalFindViewById(R.id.txtDelivery));
        {
            View view = hasViews.internalFindViewById(R.id.imgBack);
            // A listener is attached only when the view exists, so a missing view means that click
            // method is never called.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AddressBookActivity_ .this.imgBack();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.txtPickup);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AddressBookActivity_ .this.txtPickup();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.txtDelivery);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AddressBookActivity_ .this.txtDelivery();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.txtAddAddress);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AddressBookActivity_ .this.txtAddAddress();
                    }

                }
                );
            }
        }
        // init() runs last, after every field is bound, because it uses toolbar, txtTitle,
        // txtPickup, txtDelivery and rvAddressBook.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddressBookActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddressBookActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // A framework Fragment supplies its host activity as the context and is kept so that
            // the result goes back to the fragment.
            super(fragment.getActivity(), AddressBookActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AddressBookActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is checked first, then a framework fragment, then the context.
            // For example, a builder made from a support Fragment always starts through that
            // fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the request code is
                        // dropped and a plain start is used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
