/*
 * Lists the user's saved cards. They load from the server on open and again after a card is added
 * or the adapter asks for a refresh. getCardList checks connectivity and shows a progress dialog.
 * On a 200 reply it rebuilds the adapter with the returned cards, or with an empty list when the
 * status is "error". A 201 reply logs out and a failure shows a toast. With no connection it opens
 * NoInternetDialog with retry code 1, which tryAgain maps back to getCardList. Adding a card
 * starts AddNewCardActivity_ for a result, and the add button stays disabled until the screen
 * resumes.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.Adapter.CardDetailsAdapterNew;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.interfaces.refreshCardList;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.CardListModel.Datum;
import com.zaltefen.wongalaundryuser.model.CardListModel.GetCardResponse;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.Utility;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_card_detail)
public class CardDetailActivity extends BaseActivity implements tryAgain, refreshCardList {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @ViewById(R.id.rvCards)
    RecyclerView rvCards;
    @ViewById(R.id.txtAddCard)
    TextView txtAddCard;
    @ViewById(R.id.txtNoItem)
    TextView txtNoItem;
    /**
     * Replaced on every successful or error reply, not appended to.
     */
    List<Datum> cardDetailList = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private CardDetailsAdapterNew cardDetailsAdapter;
    @AfterViews
    public void init(){
        setupToolbar(getResources().getString(R.string.card_details_title));
        getCardList();
    }

    private void setupToolbar(String title) {
        setSupportActionBar(toolbar);
        txtTitle.setText(title);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    /**
     * Each call builds a new CardDetailsAdapterNew and passes this activity as refreshCardList, so
     * the adapter can ask for a reload.
     */
    private void getCardList() {
        if(Utility.checkInternetConnection(this)){
            messageUtil.showProgressDialog(this);
            RestClient.ApiClient.getApiInterfaceWithAthorization().getCardList()
                    .enqueue(new Callback<GetCardResponse>() {
                        @Override
                        public void onResponse(Call<GetCardResponse> call, Response<GetCardResponse> response) {
                            messageUtil.hideProgressDialog();
                            if(response.code() == 200){
                            // An "error" status installs an adapter over an empty list, which
                            // clears any old rows; the size check is then always true, so
                            // txtNoItem is shown.
                            if(response.body().getStatus().equalsIgnoreCase("error")){
                                messageUtil.showErrorToast(response.body().getMessage());
                                cardDetailList = new ArrayList<>();
                                cardDetailsAdapter = new CardDetailsAdapterNew(CardDetailActivity.this,cardDetailList,"detail",CardDetailActivity.this);
                                rvCards.setAdapter(cardDetailsAdapter);
                                if(cardDetailList.size() == 0){
                                    txtNoItem.setVisibility(View.VISIBLE);
                                }
                            }else if(response.body().getStatus().equalsIgnoreCase("success")){
                                cardDetailList = response.body().getData();
                                // On success the empty-state text is set both ways, e.g. zero
                                // cards shows it and three cards hides it again after an earlier
                                // empty load.
                                if(cardDetailList.size() == 0){
                                    txtNoItem.setVisibility(View.VISIBLE);
                                } else {
                                    txtNoItem.setVisibility(View.GONE);
                                }
                                cardDetailsAdapter = new CardDetailsAdapterNew(CardDetailActivity.this,cardDetailList,"detail",CardDetailActivity.this);
                                rvCards.setAdapter(cardDetailsAdapter);
                            }
                        }
                            // A 201 reply is treated as the end of the session and logs the user
                            // out.
                            if(response.code() == 201){
                                Utility.doLogout(CardDetailActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<GetCardResponse> call, Throwable t) {
                            Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                            messageUtil.hideProgressDialog();
                            // On failure the current list stays as it is, and only a log line and
                            // a generic toast follow.
                            messageUtil.showErrorToast(getResources().getString(R.string.sonthing_went_wrong));
                        }
                    });
        }else {
            new NoInternetDialog(CardDetailActivity.this, CardDetailActivity.this, 1).show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void tryAgain(int retryCode) {
        // Only retry code 1, the code given to NoInternetDialog above, reloads; other codes do
        // nothing.
        if(retryCode == 1){
            getCardList();
        }
    }

    @Click
    public void txtAddCard(){
        // Disabled as soon as it is tapped so a second tap cannot launch another add screen before
        // this one opens; onResume turns it back on.
        txtAddCard.setEnabled(false);
        // Request code 1; onActivityResult checks only the result code.
        startActivityForResult(new Intent(getApplicationContext(), AddNewCardActivity_.class),1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        txtAddCard.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with resultCode 1 reloads the cards, whatever the request code; other result
        // codes leave the list as is.
        if(resultCode == 1){
            getCardList();
        }
    }

    @Override
    public void refreshCardList() {
        getCardList();
    }
}
