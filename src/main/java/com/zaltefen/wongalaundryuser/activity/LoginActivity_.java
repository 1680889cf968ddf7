/*
 * Opens the login screen on top of LoginActivity: it inflates the login layout, looks up each
 * widget into the fields LoginActivity declares, and sends taps on the social, login, sign-up and
 * forgot-password views to LoginActivity's handler methods. Work is driven by an
 * AndroidAnnotations OnViewChangedNotifier. onCreate registers this object as a listener, and
 * every setContentView call then fires onViewChanged, which binds the views and finally calls
 * init(). The nested IntentBuilder_ starts this activity from a Context, a platform Fragment or a
 * support Fragment.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: listeners registered while it is the current notifier are told each
     * time this activity's content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so init_ registers into it, then puts the
        // previous notifier back after super.onCreate. setContentView runs last so the views exist
        // when onViewChanged binds them.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_login);
    }

    /**
     * Lookup that onViewChanged uses through the HasViews interface; it returns null when the id
     * is not in the current layout.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload calls the superclass first, then notifies, so rebinding
        // always sees the newly set views.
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

    /**
     * Static entry points. Callers chain options on the returned builder and then start the
     * activity.
     */
    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    public static LoginActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Refreshes every widget field from the current layout. A missing id leaves the field
        // null.
        rlLogo = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlLogo));
        edtEmail = ((EditText) hasViews.internalFindViewById(R.id.edtEmail));
        edtPassword = ((EditText) hasViews.internalFindViewById(R.id.edtPassword));
        txtForgotPassword = ((TextView) hasViews.internalFindViewById(R.id.txtForgotPassword));
        txtLogin = ((TextView) hasViews.internalFindViewById(R.id.txtLogin));
        imgFacebook = ((ImageView) hasViews.internalFindViewById(R.id.imgFacebook));
        imgGoogle = ((ImageView) hasViews.internalFindViewById(R.id.imgGoogle));
        txtSignup = ((TextView) hasViews.internalFindViewById(R.id.txtSignup));
        // A listener is attached only when its view was found. A layout without one of these ids
        // skips that handler instead of failing.
        if (imgFacebook!= null) {
            imgFacebook.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.imgFacebook();
                }

            }
            );
        }
        if (imgGoogle!= null) {
            imgGoogle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.imgGoogle();
                }

            }
            );
        }
        if (txtLogin!= null) {
            txtLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.txtLogin();
                }

            }
            );
        }
        if (txtSignup!= null) {
            txtSignup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.txtSignup();
                }

            }
            );
        }
        if (txtForgotPassword!= null) {
            txtForgotPassword.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.txtForgotPassword();
                }

            }
            );
        }
        // init() runs only after all fields are bound and listeners set, so it can use any of
        // them.
        init();
    }

    /**
     * Keeps at most one fragment so that a result goes back to the fragment that asked, not only
     * to its host activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the builder's context, so the fragment must
            // already be attached when the builder is made.
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the launcher in a fixed order: support fragment, platform fragment, Activity
            // context, and a plain Context as the last choice.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A Context that is not an Activity cannot receive a result, so the
                        // activity is started normally and requestCode is ignored.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned for any follow-up work after launch, such as a transition, tied to the
            // builder's context.
            return new PostActivityStarter(context);
        }

    }

}
