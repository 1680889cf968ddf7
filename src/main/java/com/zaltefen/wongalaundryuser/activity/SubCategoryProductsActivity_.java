/*
 * Concrete subclass of SubCategoryProductsActivity. It binds the layout's views into the parent's
 * fields, attaches click listeners that call the parent's imgBack, txtAddItem and
 * imgToolbarProfile, and then calls init. onCreate registers this instance with a notifier before
 * setting the content view, and each setContentView overload fires that notifier, which leads to
 * onViewChanged. IntentBuilder_ creates intents aimed at this class from a Context or either kind
 * of Fragment and starts them, for a result when asked.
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

public final class SubCategoryProductsActivity_
    extends SubCategoryProductsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. setContentView calls notifyViewChanged on it, which reaches
     * this instance's onViewChanged because init_ registered it there.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one, so init_ registers the
        // listener on it. The previous notifier is restored after super.onCreate, so registrations
        // made elsewhere go back to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called last, after registration, because it fires notifyViewChanged. That runs
        // onViewChanged and then init, so init sees bound views.
        setContentView(R.layout.activity_sub_category_products);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged through HasViews; findViewById returns null for ids absent
        // from the current layout.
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

    public static SubCategoryProductsActivity_.IntentBuilder_ intent(Context context) {
        return new SubCategoryProductsActivity_.IntentBuilder_(context);
    }

    public static SubCategoryProductsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SubCategoryProductsActivity_.IntentBuilder_(fragment);
    }

    public static SubCategoryProductsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SubCategoryProductsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned by id; imgUser receives the view with id imgToolbarProfile, matching
        // the @ViewById id in the parent. An id missing from the layout leaves its field null.
        rcvProducts = ((RecyclerView) hasViews.internalFindViewById(R.id.rcvProducts));
        txtTitle = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        txtAddItem = ((TextView) hasViews.internalFindViewById(R.id.txtAddItem));
        txtNoSubCategory = ((TextView) hasViews.internalFindViewById(R.id.txtNoSubCategory));
        imgCategory = ((ImageView) hasViews.internalFindViewById(R.id.imgCategory));
        imgUser = ((ImageView) hasViews.internalFindViewById(R.id.imgToolbarProfile));
        txtSubCategoryName = ((TextView) hasViews.internalFindViewById(R.id.txtSubCategoryName));
        txtCartItem = ((TextView) hasViews.internalFindViewById(R.id.txtCartItem));
        {
            View view = hasViews.internalFindViewById(R.id.imgBack);
            // The listener is attached only when the view exists, so a layout without imgBack
            // skips this block instead of failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SubCategoryProductsActivity_.this.imgBack();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.txtAddItem);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SubCategoryProductsActivity_.this.txtAddItem();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.imgToolbarProfile);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SubCategoryProductsActivity_.this.imgToolbarProfile();
                    }

                }
                );
            }
        }
        // init runs last, after every field and listener is set, and its use of imgUser, txtTitle
        // and the other views depends on that order.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SubCategoryProductsActivity_.IntentBuilder_>
    {

        /**
         * The constructor used decides which of the two fragment fields is set, if any.
         * startForResult checks them to choose what starts the activity.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SubCategoryProductsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SubCategoryProductsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SubCategoryProductsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
