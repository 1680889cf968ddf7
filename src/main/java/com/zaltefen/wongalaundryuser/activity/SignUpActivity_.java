/*
 * Wires the sign-up screen's views and clicks to SignUpActivity, then calls its init once the
 * layout exists. onCreate makes this activity's notifier current while init_ registers the
 * activity as its listener. setContentView then fires the notifier, which calls onViewChanged. The
 * static intent methods return a builder that starts this screen from a Context or a fragment.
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

/**
 * Launch this subclass instead of SignUpActivity; it binds the annotated views and the photo and
 * sign-up clicks, then calls init.
 */
public final class SignUpActivity_ extends SignUpActivity implements HasViews, OnViewChangedListener {
    /**
     * Fired by every setContentView overload; init_ registers this activity on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so init_ must run
        // while this one is swapped in, and before super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations elsewhere don't land on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here, after super.onCreate, is what triggers onViewChanged.
        setContentView(R.layout.activity_sign_up);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies after the views exist, so every call, not just the first, re-runs
     * onViewChanged, rebinding the fields and calling init again.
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
        imgBack = hasViews.internalFindViewById(R.id.imgBack);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        txtTitle = hasViews.internalFindViewById(R.id.txtTitle);
        imgProfile = hasViews.internalFindViewById(R.id.imgProfile);
        edtName = hasViews.internalFindViewById(R.id.edtName);
        edtEmail = hasViews.internalFindViewById(R.id.edtEmail);
        edtMobile = hasViews.internalFindViewById(R.id.edtMobile);
        edtPassword = hasViews.internalFindViewById(R.id.edtPassword);
        txtSignup = hasViews.internalFindViewById(R.id.txtSignup);
        // A view missing from the layout leaves its field null and gets no click handler.
        if (imgProfile != null) {
            imgProfile.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SignUpActivity_.this.imgProfile();
                }
            });
        }
        if (txtSignup != null) {
            txtSignup.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SignUpActivity_.this.txtSignup();
                }
            });
        }
        // Last, so init can rely on every field above being assigned.
        init();
    }

    public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<SignUpActivity_.IntentBuilder_> {
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SignUpActivity_.class);
        }

        /**
         * The fragment's host activity serves as the context, so the fragment must already be
         * attached.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SignUpActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SignUpActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment start delivers the result to that fragment. The support fragment is tried
         * first, then the platform one, then an Activity context. Any other context can't receive
         * a result, so the activity is started plainly and the request code is lost.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }
    }
}
