/*
 * Subclass of ChangePassowordActivity that binds its view fields and the submit click after the
 * change-password layout is set, and offers intent builders that start it. onCreate installs this
 * instance's notifier while it registers itself and runs the superclass onCreate, restores the
 * previous notifier, then sets the layout. Each setContentView override calls notifyViewChanged,
 * which leads to onViewChanged. That method assigns the seven fields, wires txtSubmit, and finally
 * calls init() to set up the toolbar.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.zaltefen.wongalaundryuser.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangePassowordActivity_ extends ChangePassowordActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so the listener registered in init_ is attached to it; the
        // previous notifier is returned for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the displaced notifier before the layout is set, so later registrations from
        // other components do not land here.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers the override below, which runs onViewChanged and thus
        // init().
        setContentView(R.layout.activity_change_passoword);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id missing from the layout; onViewChanged null-checks txtSubmit for
        // that reason.
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so replacing the content view rebinds fields and
        // reruns init().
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before init() runs, because setupToolbar dereferences toolbar,
        // txtTitle and imgBack.
        imgBack = hasViews.internalFindViewById(R.id.imgBack);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        txtTitle = hasViews.internalFindViewById(R.id.txtTitle);
        edtOldPassword = hasViews.internalFindViewById(R.id.edtOldPassword);
        edtNewPassword = hasViews.internalFindViewById(R.id.edtNewPassword);
        edtConfirmPassword = hasViews.internalFindViewById(R.id.edtConfirmPassword);
        txtSubmit = hasViews.internalFindViewById(R.id.txtSubmit);
        // Only txtSubmit gets a listener here; imgBack's click handler is attached in setupToolbar
        // instead.
        if (txtSubmit != null) {
            txtSubmit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ChangePassowordActivity_.this.txtSubmit();
                }
            });
        }
        // Called last, so init() sees every field bound and the submit listener in place.
        init();
    }

    public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<ChangePassowordActivity_.IntentBuilder_> {
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangePassowordActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ChangePassowordActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ChangePassowordActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment, then platform fragment, then an Activity context,
            // then any other context.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the requestCode is
                        // unused and the intent is started plainly.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }
    }
}
