/*
 * Shows the lines of the user's cart, each with subcategory name, item name, a quantity counter,
 * total price and a subcategory image loaded with Picasso. The counter's increment and decrement
 * callbacks drive two API calls: updateToCart posts the new quantity, and removeToCart deletes the
 * line when it is decremented from a stored quantity of "1". Both calls invoke refreshCartList on
 * a "success" status so the owner reloads the cart and rebinds this adapter, show the server
 * message in a dialog on "error", and log the user out on HTTP 201.
 */
package com.zaltefen.wongalaundryuser.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.IncDecView.CounterListener;
import com.zaltefen.wongalaundryuser.custom.IncDecView.IncDecView;
import com.zaltefen.wongalaundryuser.interfaces.refreshCartList;
import com.zaltefen.wongalaundryuser.model.CartModel.Datum;
import com.zaltefen.wongalaundryuser.model.SuccessResponse;
import com.zaltefen.wongalaundryuser.model.UpdateCartModel.UpdateCartResponse;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.MessageUtil;
import com.zaltefen.wongalaundryuser.utills.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {
    int width, height;
    private Activity context;
    private ArrayList<Datum> datumArrayList;
    MessageUtil messageUtil;
    /**
     * Callback to the screen owning the cart, used after a successful update or removal so the
     * list is reloaded from the server.
     */
    refreshCartList refreshCartList;

    public CartAdapter(Activity context, ArrayList<Datum> datumArrayList, refreshCartList refreshCartList) {
        this.context = context;
        this.datumArrayList = datumArrayList;
        messageUtil=new MessageUtil(context);
        this.refreshCartList=refreshCartList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.raw_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtItemName.setText(datumArrayList.get(position).getGetItemValue().getGetSubCategory().getName());
        holder.txtProductName.setText(datumArrayList.get(position).getGetItemValue().getName());
        // The counter is seeded with the stored quantity on every bind, so a recycled row shows
        // this line's count rather than the previous line's.
        holder.itemCounter.setStartCounterValue(datumArrayList.get(position).getQuantity());
        holder.txtPrice.setText("$" + datumArrayList.get(position).getTotalItemPrice());

        Log.d("TAG", "onBindViewHolder: http://laundry-api.example/storage/subcategory/" + datumArrayList.get(position).getGetItemValue().getGetSubCategory().getImage());
        // The image URL is the fixed subcategory storage path with the subcategory's image file
        // name appended; the log line above prints the same URL.
        Picasso.get().load("http://laundry-api.example/storage/subcategory/" + datumArrayList.get(position).getGetItemValue().getGetSubCategory().getImage()).into(holder.imgProduct);

        holder.itemCounter.setCounterListener(new CounterListener() {
            @Override
            public void onIncClick(String qty) {
                // Increment always posts the quantity the counter reports, together with this
                // line's cart id and item id.
                updateToCart("" + datumArrayList.get(position).getId(), qty, "" + datumArrayList.get(position).getItemsId());
            }

            @Override
            public void onDecClick(String qty) {
                // The choice uses the quantity from the bound data, not the counter: a line stored
                // as "1" is removed instead of being updated, while a line stored as "3" is sent
                // to updateToCart with the counter's reported value.
                if (datumArrayList.get(position).getQuantity().equalsIgnoreCase("1")) {
                    removeToCart("" + datumArrayList.get(position).getId());
                } else {
                    updateToCart("" + datumArrayList.get(position).getId(), qty, "" + datumArrayList.get(position).getItemsId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datumArrayList.size();
    }

    /**
     * Field names differ from the layout ids they bind: imgProduct is R.id.imgBanner and
     * txtItemName is R.id.txtBrand.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgProduct;
        TextView txtItemName, txtProductName, txtPrice;
        IncDecView itemCounter;

        public ViewHolder(View itemView) {
            super(itemView);

            imgProduct = itemView.findViewById(R.id.imgBanner);
            txtItemName = itemView.findViewById(R.id.txtBrand);
            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            itemCounter = itemView.findViewById(R.id.itemCounter);

        }
    }


    /**
     * Posts cart_id, quantity and items_id without a progress dialog; with no connection it shows
     * the net_not_available toast and makes no request.
     */
    public void updateToCart(String cart_id, String quantity, String item_id) {
        if (Utility.checkInternetConnection(context)) {
            Map<String, String> map = new HashMap<>();
            map.put("cart_id", cart_id);
            map.put("quantity", quantity);
            map.put("items_id", item_id);
            Call<UpdateCartResponse> call = RestClient.ApiClient.getApiInterfaceWithAthorization().updateToCart(map);
            call.enqueue(new Callback<UpdateCartResponse>() {
                @Override
                public void onResponse(Call<UpdateCartResponse> call, Response<UpdateCartResponse> response) {
                    if (response.code() == 200) {
                        // The two status checks are independent; a status other than "success" or
                        // "error" gives no feedback and no refresh.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            refreshCartList.refreshCartList();
                        }
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(response.body().getMessage());
                        }
                    }
                    // Checked separately from 200; an HTTP 201 reply logs the user out.
                    if (response.code() == 201) {
                        Utility.doLogout(context);
                    }
                }

                @Override
                public void onFailure(Call<UpdateCartResponse> call, Throwable t) {
                    Log.e("TimeDatePickActivity   ", "TIMESLOT Failure  :  " + t.getLocalizedMessage());
                    // A network failure shows the throwable's localized message in a dialog.
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        } else {
            messageUtil.showErrorToast(context.getResources().getString(R.string.net_not_available));
        }
    }

    /**
     * Same response handling as updateToCart, but posts only cart_id to delete the whole line.
     */
    public void removeToCart(String cart_id) {
        if (Utility.checkInternetConnection(context)) {
            Map<String, String> map = new HashMap<>();
            map.put("cart_id", cart_id);
            Call<SuccessResponse> call = RestClient.ApiClient.getApiInterfaceWithAthorization().removeToCart(map);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            refreshCartList.refreshCartList();
                        }

                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(response.body().getMessage());
                        }
                    }
                    if (response.code() == 201) {
                        Utility.doLogout(context);
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    Log.e("TimeDatePickActivity   ", "TIMESLOT Failure  :  " + t.getLocalizedMessage());
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        } else {
            messageUtil.showErrorToast(context.getResources().getString(R.string.net_not_available));
        }
    }
}
