/*
 * Extends TermsActivity to bind its views and to start it. onCreate registers the instance as a
 * view-change listener on its own notifier, runs the parent's creation, then sets the
 * activity_terms layout. Every setContentView override then notifies, and onViewChanged looks up
 * the four views and calls init, which starts the terms fetch. The nested IntentBuilder_ builds an
 * intent for this class and starts it from a support fragment, a platform fragment or a context,
 * whichever it was built from.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TermsActivity_
    extends TermsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered during onCreate; only this instance's setContentView calls
     * notify it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so the swap can be undone
        // once registration is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs the parent's creation before any layout is set, so the view fields are still
        // unbound during it.
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier keeps the swap limited to this instance's registration
        // step.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers the binding and init, so the fetch starts only after
        // every field is assigned.
        setContentView(R.layout.activity_terms);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so setting any layout again rebinds the fields and
        // calls init a second time, which starts another fetch.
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
        // Lookups go to the activity's own view hierarchy.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view whose id is absent from the current layout is bound as null.
        txtDesc = hasViews.internalFindViewById(R.id.txtDesc);
        imgBack = hasViews.internalFindViewById(R.id.imgBack);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        txtTitle = hasViews.internalFindViewById(R.id.txtTitle);
        // init runs last, after all four fields are set, since the success path writes to txtDesc
        // and txtTitle.
        init();
    }

    public static TermsActivity_.IntentBuilder_ intent(Context context) {
        return new TermsActivity_.IntentBuilder_(context);
    }

    public static TermsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TermsActivity_.IntentBuilder_(fragment);
    }

    public static TermsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TermsActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TermsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TermsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), TermsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TermsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried before the platform fragment and the context, so the
            // result comes back to the fragment that asked for it.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the screen
                        // is started plainly and requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
