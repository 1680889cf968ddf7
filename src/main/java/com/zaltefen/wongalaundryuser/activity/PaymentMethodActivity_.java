/*
 * Extends PaymentMethodActivity to bind its layout views to the parent's fields, attach the back,
 * pay and add-card click handlers, and offer intent builders that open this screen. onCreate makes
 * this instance's view-change notifier current while it registers itself and runs the parent's
 * onCreate, then restores the previous notifier and sets the layout. Each setContentView override
 * fires the notifier, which calls onViewChanged to look up the views, wire the clicks and finally
 * call the parent's init(). IntentBuilder_ picks the object that launches the activity: a support
 * fragment, a framework fragment or a context.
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

public final class PaymentMethodActivity_
    extends PaymentMethodActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it tells only the listeners registered while it was current (here,
     * this activity) when the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Each static entry point returns a builder that targets PaymentMethodActivity_, the subclass
     * that wires the views, rather than the bare parent class.
     */
    public static PaymentMethodActivity_.IntentBuilder_ intent(Context context) {
        return new PaymentMethodActivity_.IntentBuilder_(context);
    }

    public static PaymentMethodActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PaymentMethodActivity_.IntentBuilder_(fragment);
    }

    public static PaymentMethodActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PaymentMethodActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier current and returns the one that was
        // current before, so that one can be put back once registration is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs before any layout is set, so view fields are still null
        // during it and init() has not yet run.
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier keeps registrations made later by other objects from
        // landing on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged through the overridden setContentView
        // below.
        setContentView(R.layout.activity_payment_method);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the super call means the views are already in the hierarchy when
        // onViewChanged searches for them.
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
        // Any id missing from the layout leaves its field null, because the lookup returns null
        // for it.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        txtTitle = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        rcvPayment = ((RecyclerView) hasViews.internalFindViewById(R.id.rcvPayment));
        txtAddCard = ((TextView) hasViews.internalFindViewById(R.id.txtAddCard));
        txtPay = ((TextView) hasViews.internalFindViewById(R.id.txtPay));
        rvCards = ((RecyclerView) hasViews.internalFindViewById(R.id.rvCards));
        rvTempCards = ((RecyclerView) hasViews.internalFindViewById(R.id.rvTempCards));
        View view_imgBack = hasViews.internalFindViewById(R.id.imgBack);
        // A click listener is attached only when its view exists, so a layout without one of these
        // ids does not fail here.
        if (view_imgBack!= null) {
            view_imgBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentMethodActivity_.this.imgBack();
                }

            });
        }
        View view_txtPay = hasViews.internalFindViewById(R.id.txtPay);
        if (view_txtPay!= null) {
            view_txtPay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentMethodActivity_.this.txtPay();
                }

            });
        }
        View view_txtAddCard = hasViews.internalFindViewById(R.id.txtAddCard);
        if (view_txtAddCard!= null) {
            view_txtAddCard.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentMethodActivity_.this.txtAddCard();
                }

            });
        }
        // init() is called last, after every field above is assigned, so the parent can use its
        // views there.
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller expects; a wrong type fails where the
        // caller assigns the result.
        return ((T) findViewById(id));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PaymentMethodActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, by the matching constructor; both stay null when the
         * builder is made from a plain context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PaymentMethodActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PaymentMethodActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PaymentMethodActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // A support fragment launches with only the intent and request code, so the result
                // goes back to that fragment.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Without a fragment, an Activity context receives the result directly. Any
                    // other context cannot receive one, so the request code is dropped and the
                    // activity is simply started.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context that was used for the launch.
            return new PostActivityStarter(context);
        }

    }

}
