/*
 * Subclass that binds UserProfileActivity's annotated views and clicks at runtime and provides a
 * builder for starting it. onCreate puts its own OnViewChangedNotifier in place around
 * super.onCreate, so the registration in init_ goes to that notifier. It then restores the
 * previous notifier and sets the layout. Each setContentView overload notifies listeners, which
 * reaches onViewChanged. onViewChanged fills the parent's fields by id, attaches three click
 * listeners and calls init. IntentBuilder_ starts the activity from a Context, a framework
 * Fragment or a support Fragment.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.CircleImageView;
import com.zaltefen.wongalaundryuser.custom.CustomBoldTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserProfileActivity_
        extends UserProfileActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; it records the listener registered during init_ and later tells it
     * when content views are set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced. Restoring it afterwards keeps
        // registrations made elsewhere from landing on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last ensures views exist before onViewChanged runs init, which starts
        // the profile request.
        setContentView(R.layout.activity_user_profile);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Every overload notifies, so any later setContentView call binds the fields again and
        // runs init again, which repeats the profile fetch.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * Each factory returns a builder matching its caller; startForResult uses whichever source was
     * given.
     */
    public static UserProfileActivity_.IntentBuilder_ intent(Context context) {
        return new UserProfileActivity_.IntentBuilder_(context);
    }

    public static UserProfileActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new UserProfileActivity_.IntentBuilder_(supportFragment);
    }

    public static UserProfileActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UserProfileActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The base Activity's findViewById resolves the ids.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before init is called at the end, because init and setupToolbar
        // use toolbar, txtTitle, imgBack and edtMail.
        edtFanme = ((EditText) hasViews.internalFindViewById(R.id.edtFanme));
        edtMail = ((EditText) hasViews.internalFindViewById(R.id.edtMail));
        edtMobile = ((EditText) hasViews.internalFindViewById(R.id.edtMobile));
        txtUpdate = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtUpdate));
        txtChangePass = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtChangePass));
        imgProfile = ((CircleImageView) hasViews.internalFindViewById(R.id.imgProfile));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        txtTitle = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        {
            View view = hasViews.internalFindViewById(R.id.txtChangePass);
            // If the layout lacks the id, no listener is attached and no error is raised.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserProfileActivity_.this.txtChangePass();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.txtUpdate);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserProfileActivity_.this.txtUpdate();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.imgProfile);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserProfileActivity_.this.imgProfile();
                    }

                }
                );
            }
        }
        // Runs last, after every field and click listener is in place.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<UserProfileActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor; the Context constructor
         * leaves both null.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserProfileActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the Context for building the intent.
            super(fragment.getActivity(), UserProfileActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserProfileActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The sources are tried in order: support fragment, then framework fragment, then an
            // Activity context. A context that is not an Activity falls back to startActivity,
            // which drops the request code, so no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the same context so callers can chain follow-up calls after starting.
            return new PostActivityStarter(context);
        }

    }

}
