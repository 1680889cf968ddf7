/*
 * Subclass of BookAppointmentActivity that binds its layout views and tab click handlers and
 * offers an intent builder to start it. onCreate registers this object on its own view-changed
 * notifier and then sets the content view. Each setContentView override fires that notifier, which
 * calls onViewChanged. onViewChanged finds every view, attaches listeners to the two tab labels
 * and calls init last, so init always sees bound views.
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

public final class BookAppointmentActivity_
    extends BookAppointmentActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier while init_ and super.onCreate run, so the
        // registration in init_ lands on it; the previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the content view is set once and triggers onViewChanged
        // and then init.
        setContentView(R.layout.activity_book_appointment);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets the notifier look up views on this activity by id.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup writes the base class field; rvScheduleHistory and txtNoItem are static, so
        // the latest instance's views replace any earlier ones.
        rvBookedHistory = ((RecyclerView) hasViews.internalFindViewById(R.id.rvBookedHistory));
        rvScheduleHistory = ((RecyclerView) hasViews.internalFindViewById(R.id.rvScheduleHistory));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        txtTitle = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        txtBooked = ((TextView) hasViews.internalFindViewById(R.id.txtBooked));
        txtSchedule = ((TextView) hasViews.internalFindViewById(R.id.txtSchedule));
        txtNoItem = ((TextView) hasViews.internalFindViewById(R.id.txtNoItem));
        {
            View view = hasViews.internalFindViewById(R.id.txtSchedule);
            // If the layout lacks this id the lookup returns null and no click listener is
            // attached.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BookAppointmentActivity_.this.txtSchedule();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.txtBooked);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BookAppointmentActivity_.this.txtBooked();
                    }
                });
            }
        }
        // Runs after all fields and listeners are set, because init uses the toolbar, both lists
        // and both tab labels at once.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BookAppointmentActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, BookAppointmentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BookAppointmentActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BookAppointmentActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Picks the launcher in order: support fragment, platform fragment, an Activity context,
         * else a plain startActivity with no result, where requestCode is not used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned PostActivityStarter wraps the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
