/*
 * Extends TimeDatePickActivity to bind the views of the activity_time_date_pick layout, attach its
 * click handlers and start it. onCreate registers the instance on its own notifier, runs the
 * parent's creation, restores the earlier notifier and sets the layout. Each setContentView
 * override then triggers onViewChanged. That method assigns every view field, routes taps on six
 * views to the parent's methods of the same names, and calls init only after both steps.
 * IntentBuilder_ creates intents for this class and starts them from a support fragment, a
 * platform fragment or a context.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.calender.DayScrollDatePicker;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimeDatePickActivity_
    extends TimeDatePickActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Only this instance's setContentView calls notify the listener registered on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be put back once this instance is registered.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring it before setContentView keeps the registration limited to this instance's
        // creation step.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged, so the handlers and init exist only after the parent's
        // onCreate has returned.
        setContentView(R.layout.activity_time_date_pick);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Setting any layout again repeats the lookup, re-attaches the handlers and runs init
        // again.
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups go to the activity's own hierarchy and return null for an id that is not in the
        // current layout.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned before any listener or init runs, so the handlers and init can
        // read any of these views.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        txtTitle = hasViews.internalFindViewById(R.id.txtTitle);
        imgBack = hasViews.internalFindViewById(R.id.imgBack);
        rvTimeSlot = hasViews.internalFindViewById(R.id.rvTimeSlot);
        txtAddAddress = hasViews.internalFindViewById(R.id.txtAddAddress);
        txtAddressData = hasViews.internalFindViewById(R.id.txtAddressData);
        imgAddressBook = hasViews.internalFindViewById(R.id.imgAddressBook);
        llAddAddress = hasViews.internalFindViewById(R.id.llAddAddress);
        llWithAddress = hasViews.internalFindViewById(R.id.llWithAddress);
        txtNext = hasViews.internalFindViewById(R.id.txtNext);
        spnTime = hasViews.internalFindViewById(R.id.spnTime);
        txtAddress = hasViews.internalFindViewById(R.id.txtAddress);
        // The day picker is bound as the custom DayScrollDatePicker type; the fields ending in 1
        // mirror the set above under their own ids.
        day_date_picker = hasViews.internalFindViewById(R.id.day_date_picker);
        rvTimeSlot1 = hasViews.internalFindViewById(R.id.rvTimeSlot1);
        txtAddAddress1 = hasViews.internalFindViewById(R.id.txtAddAddress1);
        txtAddressData1 = hasViews.internalFindViewById(R.id.txtAddressData1);
        imgAddressBook1 = hasViews.internalFindViewById(R.id.imgAddressBook1);
        llAddAddress1 = hasViews.internalFindViewById(R.id.llAddAddress1);
        spnTime1 = hasViews.internalFindViewById(R.id.spnTime1);
        txtAddress1 = hasViews.internalFindViewById(R.id.txtAddress1);
        day_date_picker1 = hasViews.internalFindViewById(R.id.day_date_picker1);
        txtPickup = hasViews.internalFindViewById(R.id.txtPickup);
        txtDelivery = hasViews.internalFindViewById(R.id.txtDelivery);
        lnrPickupData = hasViews.internalFindViewById(R.id.lnrPickupData);
        lnrDeliveryData = hasViews.internalFindViewById(R.id.lnrDeliveryData);
        etxtPickupNotes = hasViews.internalFindViewById(R.id.etxtPickupNotes);
        etxtDeliveryNote = hasViews.internalFindViewById(R.id.etxtDeliveryNote);
        // The null check skips attaching the handler when the layout has no view with this id, so
        // a missing view does not throw.
        if (txtPickup != null) {
            txtPickup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txtPickup();
                }

            });
        }
        // Taps on the delivery view go to the parent's txtDelivery method, on the main thread like
        // all click callbacks.
        if (txtDelivery != null) {
            txtDelivery.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txtDelivery();
                }

            });
        }
        // The same guard and pattern apply here; the next view routes to txtNext.
        if (txtNext != null) {
            txtNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txtNext();
                }

            });
        }
        // Only txtAddAddress is wired here; its counterpart txtAddAddress1 is bound but gets no
        // click handler in this method.
        if (txtAddAddress != null) {
            txtAddAddress.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    txtAddAddress();
                }

            });
        }
        // The two address-book icons get separate handlers, imgAddressBook and imgAddressBook1, so
        // the parent can tell which icon was tapped.
        if (imgAddressBook != null) {
            imgAddressBook.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    imgAddressBook();
                }

            });
        }
        if (imgAddressBook1 != null) {
            imgAddressBook1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    imgAddressBook1();
                }

            });
        }
        // init runs last, once all fields and handlers are in place.
        init();
    }

    public static TimeDatePickActivity_.IntentBuilder_ intent(Context context) {
        return new TimeDatePickActivity_.IntentBuilder_(context);
    }

    public static TimeDatePickActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TimeDatePickActivity_.IntentBuilder_(fragment);
    }

    public static TimeDatePickActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TimeDatePickActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TimeDatePickActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TimeDatePickActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the intent's context, so the fragment has to be attached
            // when the builder is created.
            super(fragment.getActivity(), TimeDatePickActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TimeDatePickActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then the context,
            // so the result returns to whichever caller built the intent.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Only an Activity context can get a result back; any other context starts the
                    // screen without a request code.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned PostActivityStarter wraps the same context for follow-up calls after
            // the start.
            return new PostActivityStarter(context);
        }

    }

}
