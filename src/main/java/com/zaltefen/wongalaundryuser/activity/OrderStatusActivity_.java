/*
 * Builds the order-status screen on top of OrderStatusActivity: it inflates activity_order_status,
 * fills each widget field from that layout, and wires the back, call and view-detail taps to the
 * superclass handlers. onCreate registers this object with its own AndroidAnnotations
 * OnViewChangedNotifier, so every setContentView call then triggers onViewChanged. That method
 * binds the views and then calls init(), which starts the track-order request. The nested
 * IntentBuilder_ launches this activity from a Context, a platform Fragment or a support Fragment,
 * sending results back to the caller that asked.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderStatusActivity_ extends OrderStatusActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Listener registry for this instance. Each setContentView overload notifies it after the
     * superclass has replaced the content.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped in only for init_ and super.onCreate, then restored. The
        // layout is set last so that view binding, and through init() the network call, happen
        // after the activity is created.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_order_status);
    }

    /**
     * Lookup used by onViewChanged through HasViews. It returns null for ids not in the current
     * layout.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after the superclass call means onViewChanged, and so init(), run again on
        // every later setContentView.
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
     * Static builders. The fragment variants let a started-for-result launch report back to that
     * fragment.
     */
    public static OrderStatusActivity_.IntentBuilder_ intent(Context context) {
        return new OrderStatusActivity_.IntentBuilder_(context);
    }

    public static OrderStatusActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OrderStatusActivity_.IntentBuilder_(fragment);
    }

    public static OrderStatusActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new OrderStatusActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Rebinds each widget field. txtCategoryData is looked up under the id txtCategroyData, as
        // the layout names it.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        txtTitle = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        imgProfile = ((RoundedImageView) hasViews.internalFindViewById(R.id.imgProfile));
        txtDriverName = ((TextView) hasViews.internalFindViewById(R.id.txtDriverName));
        txtEmail = ((TextView) hasViews.internalFindViewById(R.id.txtEmail));
        txtPrice = ((TextView) hasViews.internalFindViewById(R.id.txtPrice));
        txtCategoryData = ((TextView) hasViews.internalFindViewById(R.id.txtCategroyData));
        txtServiceType = ((TextView) hasViews.internalFindViewById(R.id.txtServiceType));
        txtAddressData = ((TextView) hasViews.internalFindViewById(R.id.txtAddressData));
        txtDeliveryDate = ((TextView) hasViews.internalFindViewById(R.id.txtDeliveryDate));
        txtDeliveryTime = ((TextView) hasViews.internalFindViewById(R.id.txtDeliveryTime));
        txtStatus = ((TextView) hasViews.internalFindViewById(R.id.txtStatus));
        orderDetail = ((LinearLayout) hasViews.internalFindViewById(R.id.orderDetail));
        txtOrderNotAccepted = ((TextView) hasViews.internalFindViewById(R.id.txtOrderNotAccepted));
        rvItems = ((RecyclerView) hasViews.internalFindViewById(R.id.rvItems));
        txtOrderID = ((TextView) hasViews.internalFindViewById(R.id.txtOrderID));
        imgStep1 = ((ImageView) hasViews.internalFindViewById(R.id.imgStep1));
        imgStep2 = ((ImageView) hasViews.internalFindViewById(R.id.imgStep2));
        imgStep3 = ((ImageView) hasViews.internalFindViewById(R.id.imgStep3));
        imgStep4 = ((ImageView) hasViews.internalFindViewById(R.id.imgStep4));
        imgStep5 = ((ImageView) hasViews.internalFindViewById(R.id.imgStep5));
        txtTotalPrice = ((TextView) hasViews.internalFindViewById(R.id.txtTotalPrice));
        txtDiscountPrice = ((TextView) hasViews.internalFindViewById(R.id.txtDiscountPrice));
        txtPayablePrice = ((TextView) hasViews.internalFindViewById(R.id.txtPayablePrice));
        txtViewDetail = ((TextView) hasViews.internalFindViewById(R.id.txtViewDetail));
        // The call view has no field: it is looked up only to attach the click listener that
        // reaches imgCall().
        View view_imgCall = hasViews.internalFindViewById(R.id.imgCall);
        // Each listener is attached only if its view was found, so a layout lacking an id simply
        // has no handler for it.
        if (imgBack!= null) {
            imgBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderStatusActivity_.this.imgBack();
                }

            }
            );
        }
        if (view_imgCall!= null) {
            view_imgCall.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderStatusActivity_.this.imgCall();
                }

            }
            );
        }
        if (txtViewDetail!= null) {
            txtViewDetail.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderStatusActivity_.this.txtViewDetail();
                }

            }
            );
        }
        // Runs after every field is bound, because init() sets the title and starts the track
        // request, whose callback writes to these views.
        init();
    }

    /**
     * Holds at most one fragment, chosen by constructor, so startForResult can choose where the
     * result goes.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<OrderStatusActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, OrderStatusActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), OrderStatusActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OrderStatusActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in order: support fragment, platform fragment, Activity
            // context, then a plain Context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain Context cannot receive results, so the activity is started
                        // without a request code.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
