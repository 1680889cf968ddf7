/*
 * Binds the dashboard layout's views into fields inherited from DashboardActivityNew and routes
 * their clicks to the superclass's same-named methods. It also offers builders for launching this
 * activity. onCreate installs this instance's notifier while init_ registers the activity as its
 * listener and the superclass onCreate runs, then restores the previous notifier and inflates the
 * layout. Every setContentView overload fires that notifier, which calls onViewChanged.
 * onViewChanged looks up each view by id, attaches listeners only to views that exist, and ends by
 * calling init(). The static intent methods return an IntentBuilder_ whose startForResult launches
 * through whichever fragment or context it was built from.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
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

public final class DashboardActivityNew_
    extends DashboardActivityNew
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that holds the listener registered in init_; each setContentView
     * overload fires it, so onViewChanged reruns after every content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this activity's notifier as the current one and hands back the
        // old one, so the registration in init_ and any made during super.onCreate go to
        // onViewChangedNotifier_; the restore afterwards puts the shared notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, so every bound view field is still
        // null while the superclass onCreate runs; this call is what first triggers onViewChanged.
        setContentView(R.layout.activity_dashboard_new);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null for an id missing from the current layout, and onViewChanged's null checks
        // absorb that case.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whatever notifier is current, which is onViewChangedNotifier_ only
        // because onCreate swapped it in just before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the superclass call, so the views already exist when
        // onViewChanged looks them up.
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
     * Entry point for callers; the returned builder collects intent extras and flags before the
     * activity is started.
     */
    public static DashboardActivityNew_ .IntentBuilder_ intent(Context context) {
        return new DashboardActivityNew_ .IntentBuilder_(context);
    }

    public static DashboardActivityNew_ .IntentBuilder_ intent(Fragment fragment) {
        return new DashboardActivityNew_ .IntentBuilder_(fragment);
    }

    public static DashboardActivityNew_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new DashboardActivityNew_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast throws ClassCastException if the view with that id has a different type, while
        // an id absent from the layout leaves the field null.
        txtUserNameDrawer = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtUserNameDrawer));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        imgSearch = ((ImageView) hasViews.internalFindViewById(R.id.imgSearch));
        imgToolbarProfile = ((ImageView) hasViews.internalFindViewById(R.id.imgToolbarProfile));
        drawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.drawerLayout));
        txtTitle = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        imgUser = ((CircleImageView) hasViews.internalFindViewById(R.id.imgUser));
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
        txtNoSubCategory = ((TextView) hasViews.internalFindViewById(R.id.txtNoSubCategory));
        txtCartItem = ((TextView) hasViews.internalFindViewById(R.id.txtCartItem));
        // Kept in a local plain View rather than a field, because only its click is handled here;
        // with no cast, any view type is accepted.
        View view_lnrNewOrders = hasViews.internalFindViewById(R.id.lnrNewOrders);
        // A null view is skipped, so a layout lacking this id simply gets no handler instead of
        // crashing.
        if (imgBack!= null) {
            imgBack.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivityNew_.this.imgBack();
                }

            });
        }
        if (lnrCategory!= null) {
            lnrCategory.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivityNew_.this.lnrCategory();
                }

            });
        }
        if (lnrBookedOrder!= null) {
            lnrBookedOrder.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivityNew_.this.lnrBookedOrder();
                }

            });
        }
        if (lnrHistory!= null) {
            lnrHistory.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivityNew_.this.lnrHistory();
                }

            });
        }
        if (lnrAbout!= null) {
            lnrAbout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivityNew_.this.lnrAbout();
                }

            });
        }
        if (lnrUpdateProfile!= null) {
            lnrUpdateProfile.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivityNew_.this.lnrUpdateProfile();
                }

            });
        }
        if (lnrCardDetail!= null) {
            lnrCardDetail.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivityNew_.this.lnrCardDetail();
                }

            });
        }
        if (lnrAddressManager!= null) {
            lnrAddressManager.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivityNew_.this.lnrAddressManager();
                }

            });
        }
        if (lnrLogout!= null) {
            lnrLogout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivityNew_.this.lnrLogout();
                }

            });
        }
        if (imgToolbarProfile!= null) {
            imgToolbarProfile.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivityNew_.this.imgToolbarProfile();
                }

            });
        }
        if (imgSearch!= null) {
            imgSearch.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivityNew_.this.imgSearch();
                }

            });
        }
        if (view_lnrNewOrders!= null) {
            view_lnrNewOrders.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    DashboardActivityNew_.this.lnrNewOrders();
                }

            });
        }
        // Runs after every field is bound and every listener is attached, and runs again on each
        // later setContentView.
        init();
    }

    /**
     * At most one of the two fragment fields is set, depending on which constructor was used; both
     * stay null for the Context constructor.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DashboardActivityNew_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DashboardActivityNew_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity supplies the context for the intent, and the fragment
            // is kept so the result is delivered back to it.
            super(fragment.getActivity(), DashboardActivityNew_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DashboardActivityNew_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses a launcher in a fixed order: support fragment, then platform fragment, then
            // an Activity context, else a plain start.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context, such as the application context, cannot receive
                        // a result, so requestCode is dropped and the activity starts normally.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the same context so callers can chain follow-up calls after the launch.
            return new PostActivityStarter(context);
        }

    }

}
