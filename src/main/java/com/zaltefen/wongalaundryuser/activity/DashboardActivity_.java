/*
 * Wires the dashboard screen for DashboardActivity. Its views are bound into inherited fields, and
 * clicks go to the superclass's same-named methods. onCreate temporarily makes this instance's
 * notifier current, so that init_ registers the activity there. It restores the previous notifier
 * after super.onCreate and then inflates R.layout.activity_dashboard. Each setContentView overload
 * fires the notifier, which calls onViewChanged. onViewChanged fills the fields, attaches click
 * listeners to the views that are present, and finishes with init(). The static intent methods
 * give an IntentBuilder_ that launches the activity through a support fragment, a platform
 * fragment or a context.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.CircleImageView;
import com.zaltefen.wongalaundryuser.custom.CustomBoldTextView;
import com.zaltefen.wongalaundryuser.custom.CustomTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DashboardActivity_
    extends DashboardActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this activity as its only listener via init_; notifyViewChanged on it drives
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier is held so it can be reinstated right after super.onCreate.
        // Without the swap, init_ would register this activity on some other notifier, and
        // onViewChanged would never fire.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after the notifier is restored still works, because this overload notifies
        // onViewChangedNotifier_ directly rather than the current static one.
        setContentView(R.layout.activity_dashboard);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Plain findViewById on the activity window; the result type follows the caller's cast,
        // and an unknown id gives null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while onCreate has this instance's notifier installed; the savedInstanceState
        // argument is not read.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the superclass inflates the layout ensures the lookups in onViewChanged
        // see the new views.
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
     * Three overloads cover a Context, a platform Fragment and a support Fragment, and each maps
     * onto the matching builder constructor.
     */
    public static DashboardActivity_ .IntentBuilder_ intent(Context context) {
        return new DashboardActivity_ .IntentBuilder_(context);
    }

    public static DashboardActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new DashboardActivity_ .IntentBuilder_(fragment);
    }

    public static DashboardActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new DashboardActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are cast to the declared field types, so a layout whose view under an id has
        // another class fails here with ClassCastException.
        rcvCategories = ((RecyclerView) hasViews.internalFindViewById(R.id.rcvCategories));
        rcvSubCategory = ((RecyclerView) hasViews.internalFindViewById(R.id.rcvSubCategory));
        txtUserNameDrawer = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtUserNameDrawer));
        imgSearch = ((ImageView) hasViews.internalFindViewById(R.id.imgSearch));
        imgToolbarProfile = ((ImageView) hasViews.internalFindViewById(R.id.imgToolbarProfile));
        drawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.drawerLayout));
        txtTitle = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        imgUser = ((CircleImageView) hasViews.internalFindViewById(R.id.imgUser));
        imgLogo = ((ImageView) hasViews.internalFindViewById(R.id.imgLogo));
        lnrUserName = ((LinearLayout) hasViews.internalFindViewById(R.id.lnrUserName));
        lnrCategory = ((LinearLayout) hasViews.internalFindViewById(R.id.lnrCategory));
        lnrBookedOrder = ((LinearLayout) hasViews.internalFindViewById(R.id.lnrBookedOrder));
        txtBookedOrder = ((CustomTextView) hasViews.internalFindViewById(R.id.txtBookedOrder));
        lnrHistory = ((LinearLayout) hasViews.internalFindViewById(R.id.lnrHistory));
        lnrAbout = ((LinearLayout) hasViews.internalFindViewById(R.id.lnrAbout));
        lnrUpdateProfile = ((LinearLayout) hasViews.internalFindViewById(R.id.lnrUpdateProfile));
        lnrCardDetail = ((LinearLayout) hasViews.internalFindViewById(R.id.lnrCardDetail));
        lnrAddressManager = ((LinearLayout) hasViews.internalFindViewById(R.id.lnrAddressManager));
        lnrLogout = ((LinearLayout) hasViews.internalFindViewById(R.id.lnrLogout));
        // Unlike the ids bound only for clicks elsewhere, lnrNewOrders is stored in a field, so
        // the superclass can also reach it.
        lnrNewOrders = ((LinearLayout) hasViews.internalFindViewById(R.id.lnrNewOrders));
        txtNoSubCategory = ((TextView) hasViews.internalFindViewById(R.id.txtNoSubCategory));
        txtCartItem = ((TextView) hasViews.internalFindViewById(R.id.txtCartItem));
        txtWelcome = ((CustomTextView) hasViews.internalFindViewById(R.id.txtWelcome));
        // Each listener is guarded by a null check, so a view missing from the layout is left
        // unwired without an exception.
        if (imgBack!= null) {
            imgBack.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.imgBack();
                }

            });
        }
        // imgUser is clickable on this screen and forwards to the superclass method imgUser().
        if (imgUser!= null) {
            imgUser.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.imgUser();
                }

            });
        }
        if (lnrCategory!= null) {
            lnrCategory.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.lnrCategory();
                }

            });
        }
        if (lnrBookedOrder!= null) {
            lnrBookedOrder.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.lnrBookedOrder();
                }

            });
        }
        if (lnrHistory!= null) {
            lnrHistory.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.lnrHistory();
                }

            });
        }
        if (lnrAbout!= null) {
            lnrAbout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.lnrAbout();
                }

            });
        }
        if (lnrUpdateProfile!= null) {
            lnrUpdateProfile.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.lnrUpdateProfile();
                }

            });
        }
        if (lnrCardDetail!= null) {
            lnrCardDetail.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.lnrCardDetail();
                }

            });
        }
        if (lnrAddressManager!= null) {
            lnrAddressManager.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.lnrAddressManager();
                }

            });
        }
        if (lnrLogout!= null) {
            lnrLogout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.lnrLogout();
                }

            });
        }
        if (imgToolbarProfile!= null) {
            imgToolbarProfile.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.imgToolbarProfile();
                }

            });
        }
        if (imgSearch!= null) {
            imgSearch.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.imgSearch();
                }

            });
        }
        if (lnrNewOrders!= null) {
            lnrNewOrders.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.lnrNewOrders();
                }

            });
        }
        // The toolbar title also takes clicks here and forwards them to txtTitle() in the
        // superclass.
        if (txtTitle!= null) {
            txtTitle.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivity_.this.txtTitle();
                }

            });
        }
        // Called once all bindings and listeners are in place; because it sits inside
        // onViewChanged, another setContentView would run it again.
        init();
    }

    /**
     * Holds the launching fragment, if any, so that startForResult can return the result to it
     * instead of the host activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DashboardActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DashboardActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() becomes the context, so the fragment must be attached for the
            // intent to have a usable context.
            super(fragment.getActivity(), DashboardActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DashboardActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is checked first, then the platform fragment; only when neither
            // is set does the context decide how to launch.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity gets a plain start, and requestCode is
                        // ignored because no result can come back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returns a helper bound to the launching context for optional follow-up calls after
            // the start.
            return new PostActivityStarter(context);
        }

    }

}
