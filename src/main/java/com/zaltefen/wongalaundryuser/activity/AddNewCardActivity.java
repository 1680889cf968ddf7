/*
 * Collects a card number, holder name, expiry month and year and CVV, and posts them to addCard.
 * init wires a watcher that, after each edit, asks cardImage for a brand icon by testing the text
 * against cardPatterns in list order. The submit tap runs validateInput and then addCard; with no
 * connection a NoInternetDialog with retry code 1 leads back through tryAgain to txtSubmit.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.AddCardModel.AddCardResponse;
import com.zaltefen.wongalaundryuser.model.CardPattern;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.Utility;
import com.zaltefen.wongalaundryuser.utills.Validator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a card through add_CardDetails. The brand icon follows the number as it is typed. On success
 * it returns result code 1, which makes CardDetailActivity reload its list.
 */
@EActivity(R.layout.activity_add_new_card)
public class AddNewCardActivity extends BaseActivity implements tryAgain {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @ViewById(R.id.edtCardNumber)
    EditText edtCardNumber;
    @ViewById(R.id.imgCardType)
    ImageView imgCardType;
    @ViewById(R.id.edtCardHolderName)
    EditText edtCardHolderName;
    @ViewById(R.id.edtExpiryMonth)
    EditText edtExpiryMonth;
    @ViewById(R.id.edtExpiryYear)
    EditText edtExpiryYear;
    @ViewById(R.id.edtCvv)
    EditText edtCvv;
    @ViewById(R.id.txtSubmit)
    TextView txtSubmit;

    /**
     * Each pattern matches a number from its brand's first digits on, so the brand shows while the
     * number is still being typed.
     */
    private final List<CardPattern> cardPatterns = Arrays.asList(
            new CardPattern().setPattern("4\\d*").setCardType("Visa"),
            new CardPattern().setPattern("(5[1-5]|2[2-7])\\d*").setCardType("MasterCard"),
            new CardPattern().setPattern("3[47]\\d*").setCardType("American Express"),
            new CardPattern().setPattern("3(0[0-5]|[689])\\d*").setCardType("Diners Club"),
            new CardPattern().setPattern("(6011|65|64[4-9])\\d*").setCardType("Discover"),
            new CardPattern().setPattern("35\\d*").setCardType("JCB"));

    @AfterViews
    public void init() {
        // Sets the toolbar before the watcher is attached; the toolbar needs the bound views,
        // which is why this runs in the @AfterViews step.
        setupToolbar(getResources().getString(R.string.add_card));
        edtCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, deletions included, so clearing the field brings back
                // ic_card_unknown.
                imgCardType.setImageResource(cardImage(s.toString()));
            }
        });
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
     * String.matches needs the whole text to fit, so a space or dash anywhere gives the unknown
     * icon. The first matching pattern wins: "37" stops at American Express, "35" passes Amex and
     * Diners and reaches JCB, "51" is MasterCard, and "6011" is Discover.
     */
    private int cardImage(String number) {
        for (CardPattern cardPattern : cardPatterns) {
            if (number.matches(cardPattern.getPattern())) {
                switch (cardPattern.getCardType()) {
                    case "Visa":
                        return R.drawable.ic_visa_card;
                    case "MasterCard":
                        return R.drawable.ic_master_card;
                    case "American Express":
                        return R.drawable.ic_american_exp_card;
                    case "Diners Club":
                        return R.drawable.ic_diners_card;
                    case "Discover":
                        return R.drawable.ic_discover_card;
                    case "JCB":
                        return R.drawable.ic_jcb_card;
                }
            }
        }
        // Reached for empty text, for prefixes too short to decide such as "5", "3" or "601", and
        // for numbers that fit no listed brand.
        return R.drawable.ic_card_unknown;
    }

    @Click
    public void txtSubmit() {
        addCard();
    }

    /**
     * Checks run in screen order and only the first empty field shows a toast.
     */
    private boolean validateInput() {
        // Each field goes only through Validator.validateString here; no length, brand or date
        // test runs before sending.
        if (!Validator.validateString(edtCardNumber.getText().toString())) {
            messageUtil.showErrorToast(getResources().getString(R.string.card_number_required));
        } else if (!Validator.validateString(edtCardHolderName.getText().toString())) {
            messageUtil.showErrorToast(getResources().getString(R.string.card_holder_name_required));
        } else if (!Validator.validateString(edtExpiryMonth.getText().toString())) {
            messageUtil.showErrorToast(getResources().getString(R.string.expiry_month_required));
        } else if (!Validator.validateString(edtExpiryYear.getText().toString())) {
            messageUtil.showErrorToast(getResources().getString(R.string.expiry_year_required));
        } else if (!Validator.validateString(edtCvv.getText().toString())) {
            messageUtil.showErrorToast(getResources().getString(R.string.cvv_required));
        } else {
            return true;
        }
        return false;
    }

    public void addCard() {
        if (validateInput()) {
            if (Utility.checkInternetConnection(this)) {
                // Submit stays disabled until a callback runs, so a second tap cannot add the card
                // twice.
                txtSubmit.setEnabled(false);
                messageUtil.showProgressDialog(this);

                Map<String, String> params = new HashMap<>();
                // Every value is sent as typed, with no trimming or reformatting here.
                params.put("card_number", edtCardNumber.getText().toString());
                params.put("card_holder_name", edtCardHolderName.getText().toString());
                params.put("card_expiry_month", edtExpiryMonth.getText().toString());
                params.put("card_expiry_year", edtExpiryYear.getText().toString());
                params.put("cvv", edtCvv.getText().toString());

                // The authorized interface is used because the card belongs to the signed-in user.
                RestClient.ApiClient.getApiInterfaceWithAthorization().addCard(params).enqueue(new Callback<AddCardResponse>() {
                    @Override
                    public void onResponse(Call<AddCardResponse> call, Response<AddCardResponse> response) {
                        txtSubmit.setEnabled(true);
                        messageUtil.hideProgressDialog();
                        if (response.code() == 200) {
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                messageUtil.showSuccessToast(response.body().getMessage());
                                // setResult(1) carries no intent, so the caller learns only that a
                                // card was added.
                                setResult(1);
                                finish();
                            }
                            // An "error" status keeps the form open with the server's message, so
                            // the user can correct and resend.
                            if (response.body().getStatus().equalsIgnoreCase("error")) {
                                messageUtil.showMessageDialog(response.body().getMessage());
                            }
                        }
                        // A 201 reply calls Utility.doLogout instead of showing any message.
                        if (response.code() == 201) {
                            Utility.doLogout(AddNewCardActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<AddCardResponse> call, Throwable t) {
                        // On failure the button comes back and the dialog closes before the error
                        // is shown.
                        txtSubmit.setEnabled(true);
                        Log.e("AddNewCardActivity", "ADD CARD Failure  :  " + t.getLocalizedMessage());
                        messageUtil.hideProgressDialog();
                        messageUtil.showMessageDialog(t.getLocalizedMessage());
                    }
                });
            } else {
                new NoInternetDialog(this, this, 1).show(getSupportFragmentManager(), "");
            }
        }
    }

    @Override
    public void tryAgain(int retryCode) {
        // The retry goes through txtSubmit, so validation runs again before the card is resent.
        if (retryCode == 1) {
            txtSubmit();
        }
    }
}
