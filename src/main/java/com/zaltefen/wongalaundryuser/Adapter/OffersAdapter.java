/*
 * Lists promo codes with their description and percentage, lets the user narrow them by a
 * substring of the code, and applies one through the coupon API. Two lists are held:
 * temppromocodeList keeps the full set given to the constructor, while promocodeList is what the
 * rows show and is swapped for each filter result. Tapping a row's apply text sends the stored
 * order total and that code's id. A success answer hands the code, id, final total and discount
 * back to the host activity as its result and closes it.
 */
package com.zaltefen.wongalaundryuser.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.activity.PromoCodeActivity;
import com.zaltefen.wongalaundryuser.model.ApplyCoupanResponse;
import com.zaltefen.wongalaundryuser.model.PromocodeModel.Datum;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.MessageUtil;
import com.zaltefen.wongalaundryuser.utills.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ViewHolder> implements Filterable {

    /**
     * Must be an Activity, not just a Context, because a successful apply sets its result and
     * finishes it.
     */
    private Activity context;
    private ArrayList<Datum> promocodeList;
    /**
     * Starts as the same list object as promocodeList and is never reassigned, so filtering always
     * searches the set passed in while publishResults moves only promocodeList.
     */
    private ArrayList<Datum> temppromocodeList;

    int width, height;
    MessageUtil messageUtil;


    public OffersAdapter(Activity context, ArrayList<Datum> promocodeList) {

        this.context = context;
        this.promocodeList = promocodeList;
        temppromocodeList = promocodeList;

        messageUtil = new MessageUtil(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_offers, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.txtPromocodeName.setText(promocodeList.get(position).getPromoCode());
        // Example: description Wash with percentage 10 shows as Wash(10%).
        holder.txtPromoCodeDescription.setText(promocodeList.get(position).getDescription() + "(" + promocodeList.get(position).getPercentage() + "%)");

        // The listener keeps the position from bind time, which indexes whatever promocodeList
        // holds when tapped; each filter publish calls notifyDataSetChanged, so rows are rebound
        // with fresh positions.
        holder.txtApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyCoupan(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shown, possibly filtered list, not the full set.
        return promocodeList.size();
    }


    public Filter getFilter() {
        return new Filter() {
            // Automatic on background thread
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();

                // Matches against the full list, so each query searches every code, not just the
                // previous result. The shown list is left to publishResults, on the UI thread.
                // An empty query returns the whole list unchanged.
                if (charString.isEmpty()) {
                    filterResults.values = temppromocodeList;
                    filterResults.count = temppromocodeList.size();
                } else {
                    List<Datum> filteredList = new ArrayList<>();
                    filterResults = new FilterResults();
                    // Case-insensitive substring test on the code only, and entries with a null
                    // code are skipped. Example: query sum keeps SUMMER20 and Summer5 but not
                    // WINTER.
                    for (Datum name : temppromocodeList) {
                        Log.d("TAG", "performFiltering: " + name.getPromoCode());
                        if (name.getPromoCode() != null) {
                            if (name.getPromoCode().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(name);
                            }
                        }
                    }
                    filterResults.values = filteredList;
                    filterResults.count = filteredList.size();
                }
                return filterResults;
            }

            // Automatic on UI thread
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // A query with no match shows an empty list.
                promocodeList = new ArrayList<>();
                // Takes the result list object itself as the shown list; for an empty query that
                // is temppromocodeList, so both fields point to one list again.
                promocodeList = (ArrayList<Datum>) filterResults.values;
                // Redraws all rows, which also rebinds each apply listener to its new position.
                notifyDataSetChanged();
            }
        };
    }

    //Api call for apply coupan
    public void applyCoupan(final int pos) {

        // Without a connection only an error toast is shown and no request is made.
        if (Utility.checkInternetConnection(context)) {
            Map<String, String> params = new HashMap<String, String>();

            // Read from a static field of PromoCodeActivity at tap time, so that activity must
            // have set it before any code is applied.
            params.put("total_amount", PromoCodeActivity.total_amount);
            // The tapped code is kept, as the list may be filtered anew before the answer comes.
            final Datum promocode = promocodeList.get(pos);
            params.put("promocode_id", String.valueOf(promocode.getId()));


            Call<ApplyCoupanResponse> call = RestClient.ApiClient.getApiInterfaceWithAthorization().applyCoupon(params);
            // Retrofit runs the request off the main thread and delivers these callbacks on it, so
            // the dialog and finish below run on the UI thread.
            call.enqueue(new Callback<ApplyCoupanResponse>() {
                @Override
                public void onResponse(Call<ApplyCoupanResponse> call, Response<ApplyCoupanResponse> response) {

                    // Within a 200 answer, a success status returns the result, an error status
                    // shows the server's message, and any other status does nothing.
                    if (response.code() == 200) {

                        if (response.body().getStatus().equalsIgnoreCase("success")) {


                            Intent intent = new Intent();
                            intent.putExtra("promocode", promocode.getPromoCode());
                            intent.putExtra("promo_id", "" + promocode.getId());
                            intent.putExtra("amount", response.body().getFinalTotal());
                            intent.putExtra("discout_amount", response.body().getPromocodePrice());

                            // The caller receives result code 2 with the four extras, and finish
                            // closes the activity so that result is delivered.
                            context.setResult(2, intent);
                            context.finish();

                        }

                        if (response.body().getStatus().equalsIgnoreCase("error")) {

                            messageUtil.showMessageDialog(response.body().getMessage());

                        }


                    }
                    // A 201 answer logs the user out without reading the body; any code other than
                    // 200 or 201 is ignored.
                    if (response.code() == 201) {
                        Utility.doLogout(context);

                    }
                }

                @Override
                public void onFailure(Call<ApplyCoupanResponse> call, Throwable t) {
                    Log.e("TimeDatePickActivity   ", "TIMESLOT Failure  :  " + t.getLocalizedMessage());
                    // Transport or conversion failures show their message in a dialog, and the
                    // list stays open for another try.
                    messageUtil.showMessageDialog(t.getLocalizedMessage());

                }
            });
        } else {
            messageUtil.showErrorToast(context.getResources().getString(R.string.net_not_available));
        }

    }


    /**
     * Holds the three text views of one row, looked up once per inflated view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtApply, txtPromoCodeDescription, txtPromocodeName;

        public ViewHolder(View itemView) {
            super(itemView);
            txtApply = itemView.findViewById(R.id.txtApply);
            txtPromoCodeDescription = itemView.findViewById(R.id.txtPromoCodeDescription);
            txtPromocodeName = itemView.findViewById(R.id.txtPromocodeName);
        }

    }
}
