/*
 * Subclass of CartActivity that binds the cart screen's views and click handlers once the
 * activity_cart layout is set, and offers intent builders that start it. onCreate installs this
 * instance's notifier while it registers itself and runs the superclass onCreate, then restores
 * the previous notifier and sets the layout. Each setContentView override fires notifyViewChanged,
 * which reaches onViewChanged here. That method looks up every view field by id, attaches
 * listeners that forward each click to the same-named method of CartActivity, and calls init()
 * last so init sees bound fields.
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

public final class CartActivity_ extends CartActivity implements HasViews, OnViewChangedListener {
    /**
     * Notifier owned by this activity; listeners registered while it is installed as the current
     * notifier are the ones told when the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier current and returns the one it displaced, so the
        // registration in init_ and any made during super.onCreate land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the displaced notifier back so registrations made after this point by other
        // components do not go into this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so view binding and init() happen only once the superclass
        // setup has finished.
        setContentView(R.layout.activity_cart);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // findViewById returns null when the id is absent from the layout, which is why
        // onViewChanged null-checks each view before attaching a listener.
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every setContentView variant means replacing the content view rebinds
        // all fields and listeners and calls init() again.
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
     * Builders for an intent targeting this subclass, so that starting the screen includes the
     * view binding done here.
     */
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
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        txtTitle = hasViews.internalFindViewById(R.id.txtTitle);
        imgBack = hasViews.internalFindViewById(R.id.imgBack);
        rcvCart = hasViews.internalFindViewById(R.id.rcvCart);
        txtPromoCode = hasViews.internalFindViewById(R.id.txtPromoCode);
        txtConfirm = hasViews.internalFindViewById(R.id.txtConfirm);
        txtPickDate = hasViews.internalFindViewById(R.id.txtPickDate);
        txtDropDate = hasViews.internalFindViewById(R.id.txtDropDate);
        txtDropTime = hasViews.internalFindViewById(R.id.txtDropTime);
        txtPickTime = hasViews.internalFindViewById(R.id.txtPickTime);
        txtServiceCharge = hasViews.internalFindViewById(R.id.txtServiceCharge);
        txtServiceType = hasViews.internalFindViewById(R.id.txtServiceType);
        txtAddress = hasViews.internalFindViewById(R.id.txtAddress);
        txtAddressDelivery = hasViews.internalFindViewById(R.id.txtAddressDelivery);
        rlMain = hasViews.internalFindViewById(R.id.rlMain);
        txtCartEmpty = hasViews.internalFindViewById(R.id.txtCartEmpty);
        imgClearPromo = hasViews.internalFindViewById(R.id.imgClearPromo);
        txtPrice = hasViews.internalFindViewById(R.id.txtPrice);
        txtDiscountPrice = hasViews.internalFindViewById(R.id.txtDiscountPrice);
        txtPayablePrice = hasViews.internalFindViewById(R.id.txtPayablePrice);
        llPickTime = hasViews.internalFindViewById(R.id.llPickTime);
        llDropTime = hasViews.internalFindViewById(R.id.llDropTime);
        llPickAddress = hasViews.internalFindViewById(R.id.llPickAddress);
        llDropAddress = hasViews.internalFindViewById(R.id.llDropAddress);
        // These two views are kept only as locals because only their click listeners are needed
        // here.
        View view_txtAddMore = hasViews.internalFindViewById(R.id.txtAddMore);
        View view_llService = hasViews.internalFindViewById(R.id.llService);
        if (imgBack != null) {
            imgBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CartActivity_.this.imgBack();
                }
            });
        }
        if (txtPromoCode != null) {
            txtPromoCode.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CartActivity_.this.txtPromoCode();
                }
            });
        }
        if (txtConfirm != null) {
            txtConfirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CartActivity_.this.txtConfirm();
                }
            });
        }
        if (txtCartEmpty != null) {
            txtCartEmpty.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CartActivity_.this.txtCartEmpty();
                }
            });
        }
        if (view_txtAddMore != null) {
            view_txtAddMore.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CartActivity_.this.txtAddMore();
                }
            });
        }
        if (view_llService != null) {
            view_llService.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CartActivity_.this.llService();
                }
            });
        }
        if (llPickTime != null) {
            llPickTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CartActivity_.this.llPickTime();
                }
            });
        }
        if (llDropTime != null) {
            llDropTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CartActivity_.this.llDropTime();
                }
            });
        }
        if (llPickAddress != null) {
            llPickAddress.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CartActivity_.this.llPickAddress();
                }
            });
        }
        if (llDropAddress != null) {
            llDropAddress.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CartActivity_.this.llDropAddress();
                }
            });
        }
        if (imgClearPromo != null) {
            imgClearPromo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CartActivity_.this.imgClearPromo();
                }
            });
        }
        // Called after every field is assigned and every listener attached, so init() can rely on
        // the views being bound.
        init();
    }

    /**
     * The two fragment fields are mutually exclusive: each constructor sets at most one, and
     * startForResult picks the launcher from whichever is set.
     */
    public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<CartActivity_.IntentBuilder_> {
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CartActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity supplies the context; the fragment itself is kept so the
            // result is delivered to the fragment rather than to its activity.
            super(fragment.getActivity(), CartActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CartActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Order of choice: support fragment, then platform fragment, then an Activity context,
            // then any other context.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat launches with the options on every supported platform
                        // level, and the result returns to this Activity.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // requestCode is dropped and the intent is started plainly.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }
    }
}
