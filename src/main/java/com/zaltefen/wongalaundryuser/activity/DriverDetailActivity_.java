/*
 * Concrete subclass that is launched in place of DriverDetailActivity and carries out the view
 * binding and click wiring its annotations declare. During onCreate it makes its own
 * OnViewChangedNotifier current while registering itself, then restores the previous notifier.
 * Setting the layout fires notifyViewChanged, so onViewChanged looks up every view, attaches the
 * click listeners and calls init, which begins the detail fetch. IntentBuilder_ starts this screen
 * from a Context, a framework Fragment or a support Fragment.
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
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DriverDetailActivity_ extends DriverDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; every setContentView override fires it, so views are looked up again
     * after any content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registration in init_ land on this instance's notifier, and restoring the
        // old one after super.onCreate keeps other screens' notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after the base onCreate, so the view callback runs on a fully
        // created activity.
        setContentView(R.layout.activity_driver_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static DriverDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new DriverDetailActivity_ .IntentBuilder_(context);
    }

    public static DriverDetailActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new DriverDetailActivity_ .IntentBuilder_(fragment);
    }

    public static DriverDetailActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new DriverDetailActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before init runs, since init and the later network reply write
        // into these views.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        txtTitle = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        imgProfile = ((RoundedImageView) hasViews.internalFindViewById(R.id.imgProfile));
        txtDriverName = ((TextView) hasViews.internalFindViewById(R.id.txtDriverName));
        txtEmail = ((TextView) hasViews.internalFindViewById(R.id.txtEmail));
        txtVehicleModel = ((TextView) hasViews.internalFindViewById(R.id.txtVehicleModel));
        txtVehiclePlate = ((TextView) hasViews.internalFindViewById(R.id.txtVehiclePlate));
        imgCall = ((ImageView) hasViews.internalFindViewById(R.id.imgCall));
        txtPickDate = ((TextView) hasViews.internalFindViewById(R.id.txtPickDate));
        txtPickTime = ((TextView) hasViews.internalFindViewById(R.id.txtPickTime));
        txtPickAdd = ((TextView) hasViews.internalFindViewById(R.id.txtPickAdd));
        txtDropDate = ((TextView) hasViews.internalFindViewById(R.id.txtDropDate));
        txtDropAdd = ((TextView) hasViews.internalFindViewById(R.id.txtDropAdd));
        txtDropTime = ((TextView) hasViews.internalFindViewById(R.id.txtDropTime));
        // Listeners are attached only when the layout has the view, so a layout lacking the button
        // just leaves it unwired.
        if (imgCall != null) {
            imgCall.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DriverDetailActivity_.this.imgCall();
                }

            });
        }
        if (imgBack != null) {
            imgBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DriverDetailActivity_.this.imgBack();
                }

            });
        }
        // Called last so every bound field is set before the title and fetch run.
        init();
    }

    /**
     * Holds at most one fragment, set by the constructor used; the plain Context constructor
     * leaves both fragment fields null.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DriverDetailActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, DriverDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DriverDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DriverDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch source is chosen in order: support fragment, then framework fragment, then an
            // Activity context; only the support path omits lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the request code is
                        // dropped and the screen is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so callers can chain post-launch steps on the same context.
            return new PostActivityStarter(context);
        }

    }

}
