/*
 * Fetches FAQ entries from the server and shows each question as an expandable group whose only
 * child is its answer. init configures the toolbar and no-op expand, collapse and child-click
 * listeners, then calls getFaqs. getFaqs sends type "faqs" and user_type "user" through the client
 * without authorization; a "success" reply rebuilds the title list and answer map and hands them
 * to FAQListAdapter, an "error" reply shows a toast, and HTTP 201 logs the user out. With no
 * connection, a NoInternetDialog with retry code 1 leads back through tryAgain to getFaqs.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.Adapter.FAQListAdapter;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.FAQModel.GetFAQResponse;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_faq)
public class FaqActivity extends BaseActivity implements tryAgain {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.expandableListView)
    ExpandableListView expandableListView;

    private ExpandableListAdapter expandableListAdapter;
    /**
     * Questions in server order, one group each.
     */
    private List<String> expandableListTitle;
    /**
     * Keyed by question text; two entries with the same question keep only the later answer here
     * while the title list holds both.
     */
    private HashMap<String, List<String>> expandableListDetail;

    @AfterViews
    public void init() {
        // The title is the literal "FAQ" rather than a string resource.
        setupToolbar("FAQ");

        // This method is called when the group is expanded
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        // This method is called when the group is collapsed
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        // This method is called when the child in any group is clicked
        // it returns false here
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                return false;
            }

        });
        getFaqs();
    }


    /**
     * Blanks the ActionBar title and disables home-up so only the custom txtTitle and imgBack
     * show; imgBack routes to onBackPressed.
     */
    private void setupToolbar(String title) {
        setSupportActionBar(toolbar);
        txtTitle.setText(title);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }


    public void getFaqs() {
        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);

            // Plain string params; the server picks the content by type and audience.
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "faqs");
            hashMap.put("user_type", "user");

            Call<GetFAQResponse> call = RestClient.ApiClient.getApiInterface().getFAQs(hashMap);
            call.enqueue(new Callback<GetFAQResponse>() {
                @Override
                public void onResponse(Call<GetFAQResponse> call, final Response<GetFAQResponse> response) {
                    // The progress dialog is hidden for every reply, before the code is checked.
                    messageUtil.hideProgressDialog();
                    // Only a 200 body is read, and any code other than 200 or 201 just ends with
                    // the dialog hidden.
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showErrorToast(response.body().getMessage());
                        } else if (response.body().getStatus().equalsIgnoreCase("success")) {

                            // Fresh collections on every success, so a retry replaces the old
                            // entries instead of appending to them.
                            expandableListTitle = new ArrayList<>();
                            expandableListDetail = new HashMap<String, List<String>>();

                            // Each data item gives one group whose child list holds exactly one
                            // answer string.
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                final List<String> stringList = new ArrayList<String>();
                                stringList.add(response.body().getData().get(i).getAnswer());

                                expandableListTitle.add(response.body().getData().get(i).getQuestion());

                                expandableListDetail.put(response.body().getData().get(i).getQuestion(), stringList);
                                // After the last pass the view holds an adapter over every entry;
                                // an empty data list sets no adapter, leaving whatever the view
                                // had.
                                expandableListAdapter = new FAQListAdapter(FaqActivity.this, expandableListTitle, expandableListDetail);
                                expandableListView.setAdapter(expandableListAdapter);
                            }
                        }
                    }
                    if (response.code() == 201) {
                        Utility.doLogout(FaqActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<GetFAQResponse> call, Throwable t) {
                    Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                    messageUtil.hideProgressDialog();
                    // A fixed toast is shown; the exception text goes only to the debug log.
                    messageUtil.showErrorToast("Something went wrong");
                }
            });
        } else {
            NoInternetDialog noInternetDialog = new NoInternetDialog(this, this, 1);
            noInternetDialog.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void tryAgain(int retryCode) {
        // Matches retry code 1 given to NoInternetDialog in getFaqs.
        if (retryCode == 1) {
            getFaqs();
        }
    }
}
