/*
 * Extends PromoCodeActivity to fill its toolbar, title, back button, offer list and search box
 * fields from the layout, route back-button clicks to imgBack(), and supply intent builders for
 * opening the screen. During onCreate it briefly makes its own notifier current, so it can
 * register for view changes while the parent's onCreate runs. It then restores the old notifier
 * and sets the layout. Every setContentView variant then notifies it, and onViewChanged assigns
 * the fields and calls init(), which starts the promo fetch.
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
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PromoCodeActivity_
    extends PromoCodeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Once init_ has run, this notifier holds this activity as its listener; firing it is what
     * triggers the field lookups.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Opening the screen through these builders starts this subclass, not PromoCodeActivity. The
     * parent's init() reads an "amount" extra, which must be put on the intent.
     */
    public static PromoCodeActivity_.IntentBuilder_ intent(Context context) {
        return new PromoCodeActivity_.IntentBuilder_(context);
    }

    public static PromoCodeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PromoCodeActivity_.IntentBuilder_(fragment);
    }

    public static PromoCodeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PromoCodeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier here makes the registration in init_ attach to this instance's
        // notifier instead of the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // No layout is set during the parent's onCreate, so that code must not touch the annotated
        // fields.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the old notifier is back, and the override below fires this
        // instance's notifier.
        setContentView(R.layout.activity_promo_code);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the super call so the freshly inflated views can be found.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        txtTitle = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        rcvOffers = ((RecyclerView) hasViews.internalFindViewById(R.id.rcvOffers));
        // Fields whose ids are absent from the layout remain null.
        edtSearch = ((EditText) hasViews.internalFindViewById(R.id.edtSearch));
        View view_imgBack = hasViews.internalFindViewById(R.id.imgBack);
        // Only the back button gets a click handler; the search box is hooked up later, in init(),
        // through a text watcher.
        if (view_imgBack!= null) {
            view_imgBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PromoCodeActivity_.this.imgBack();
                }

            });
        }
        // Runs after all five fields are set, because init() uses txtTitle, edtSearch and
        // rcvOffers.
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The caller's expected type decides the cast; a mismatch surfaces as a ClassCastException
        // where the result is assigned.
        return ((T) findViewById(id));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PromoCodeActivity_.IntentBuilder_>
    {

        /**
         * Records which kind of fragment built the intent, so startForResult can deliver the
         * result to it.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PromoCodeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PromoCodeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PromoCodeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch is tried by a support fragment first, then a framework fragment, then an
            // Activity context. A non-Activity context just starts the screen with no result.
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
            return new PostActivityStarter(context);
        }

    }

}
