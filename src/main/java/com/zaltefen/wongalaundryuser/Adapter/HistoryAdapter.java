/*
 * Shows past orders as rows with the order id, name, item list with quantities, amount and a
 * status label; only delivered orders show a download-receipt button. Pressing it calls
 * downloadReceipt, which posts order_id to the server. On success it opens the receipt URL in a
 * viewing app and starts a background thread that runs downloadFile. downloadFile streams that URL
 * into a receipts folder in external storage and posts a toast back to the UI thread. The context
 * must be an Activity, because the constructor and downloadFile cast it.
 */
package com.zaltefen.wongalaundryuser.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.CustomBoldTextView;
import com.zaltefen.wongalaundryuser.custom.CustomTextView;
import com.zaltefen.wongalaundryuser.model.DownloadReceiptResponse;
import com.zaltefen.wongalaundryuser.model.HistoryModel.Datum;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.MessageUtil;
import com.zaltefen.wongalaundryuser.utills.Utility;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    MessageUtil messageUtil;
    /**
     * The empty initial list is replaced by the constructor's list, which is kept by reference.
     */
    private ArrayList<Datum> historyList = new ArrayList<>();
    private final Context mContext;

    public HistoryAdapter(Context mContext,
                          ArrayList<Datum> historyList) {
        this.mContext = mContext;
        this.historyList = historyList;
        // MessageUtil needs an Activity, so building this adapter with any other Context throws
        // ClassCastException here.
        messageUtil = new MessageUtil((Activity) mContext);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View thisView = LayoutInflater.from(mContext).inflate(R.layout.raw_layout_history, parent, false);

        return new ViewHolder(thisView);
    }

    @Override
    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    public void onBindViewHolder(HistoryAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Concatenating with "" turns the order id into a String for setText.
        holder.txtOrderID.setText("" + historyList.get(position).getOrderId());
        holder.txtCategoryName.setText(historyList.get(position).getName());
        holder.txtUsername.setText(historyList.get(position).getName());
        // Builds one "name quantity" line per item, each ending in a newline. Example: items
        // Shirt×2 and Towel×1 give "Shirt 2\nTowel 1\n". No items gives an empty string.
        String items = "";
        for (int i = 0; i < historyList.get(position).getGetAllItem().size(); i++) {
            items = items + historyList.get(position).getGetAllItem().get(i).getItemName() + " " +
                    historyList.get(position).getGetAllItem().get(i).getItemQuantity() + "\n";
        }
        holder.txtServices.setText(items);

        // The amount is shown in txtDate with a "$" prefix, so an amount of 12.5 displays as
        // "$12.5".
        holder.txtDate.setText("$" + historyList.get(position).getAmount());

        // Reset the text and green colour on every bind, so a recycled row does not keep the red
        // colour or status text of an earlier order.
        holder.txtStatus.setText("");
        holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.app_green_logo));
        // The driver status is checked first, case-sensitively, and overrides the order status.
        // Only this branch shows the receipt button.
        if (historyList.get(position).getDriverOrderStatus().equals("delivered")) {
            holder.layDownloadReceipt.setVisibility(View.VISIBLE);
            holder.txtStatus.setText(mContext.getResources().getString(R.string.delivered));
        } else {
            // A row that is neither delivered, cancelled nor rejected keeps an empty green status.
            if (historyList.get(position).getOrderStatus().equalsIgnoreCase("cancel")) {
                holder.txtStatus.setText(mContext.getResources().getString(R.string.cancelled));
                holder.txtStatus.setTextColor(Color.RED);
            } else if (historyList.get(position).getOrderStatus().equalsIgnoreCase("rejected")) {
                holder.txtStatus.setText(mContext.getResources().getString(R.string.rejected));
                holder.txtStatus.setTextColor(Color.RED);
            }
            holder.layDownloadReceipt.setVisibility(View.GONE);
        }

        // Any exception thrown while starting the request is only logged; the user sees nothing.
        holder.layDownloadReceipt.setOnClickListener(v -> {
            try {
                downloadReceipt(position);
            } catch (Exception e) {
                Log.d("TAG", "onClick: " + e.getLocalizedMessage());
            }
        });

    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    /**
     * The file name is the text after the last "/", so ".../r/12.pdf" saves as "12.pdf". mkdirs
     * returns false when the folder already exists, and the download goes on either way.
     */
    private void downloadFile(String fileUrl) {
        try {
            String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);

            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" +
                    mContext.getResources().getString(R.string.app_name) +
                    "/receipts");
            File outputFile = new File(file, fileName);

            try {
                if (file.mkdirs()) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            URL url = new URL(fileUrl);
            URLConnection ucon = url.openConnection();
            // Asking for identity encoding stops the server from compressing the body, so the
            // saved bytes match the file.
            ucon.setRequestProperty("Accept-Encoding", "identity");
            // The input is opened before the output file is created, so a connection error leaves
            // no empty file behind.
            DataInputStream input = new DataInputStream(ucon.getInputStream());
            try {
                DataOutputStream output = new DataOutputStream(
                        new FileOutputStream(outputFile));
                try {
                    // Copies in 8 KB chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                    output.flush();
                } finally {
                    output.close();
                }
            } finally {
                input.close();
            }

            ((Activity) mContext).runOnUiThread(() -> {
                Toast.makeText(mContext, "Receipt downloaded succesfully.", Toast.LENGTH_SHORT).show();

            });

        } catch (FileNotFoundException e) {
            // Download errors are only logged; no failure toast is shown.
            Log.d("TAG", "downloadFile: " + e.getLocalizedMessage());
        } catch (IOException e) {
            Log.d("TAG", "downloadFile: " + e.getLocalizedMessage());
        }
    }

    /**
     * Shows a progress dialog and posts the row's order_id. The response is handled by HTTP code:
     * on 200 the status string decides, and 201 logs the user out.
     */
    public void downloadReceipt(int index) {
        if (Utility.checkInternetConnection(mContext)) {
            messageUtil.showProgressDialog(mContext);

            Map<String, String> stringStringMap = new HashMap<>();
            stringStringMap.put("order_id", historyList.get(index).getOrderId());

            RestClient.ApiClient.getApiInterfaceWithAthorization().downloadReceipt(stringStringMap)
                    .enqueue(new Callback<DownloadReceiptResponse>() {
                @Override
                public void onResponse(Call<DownloadReceiptResponse> call,
                                       Response<DownloadReceiptResponse> response) {
                    // The progress dialog is hidden first, whatever the response.
                    messageUtil.hideProgressDialog();
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {

                            // The receipt URL is the fixed base plus the path string returned in
                            // the response data.
                            String url = "https://receipts.example/" +
                                    response.body().getData();
                            Log.d("TAG", "onResponse: " + url);
                            // Opens the URL in whichever installed app handles ACTION_VIEW for it,
                            // while the copy is saved in parallel.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.setData(Uri.parse(url));
                            mContext.startActivity(intent);

                            StrictMode.ThreadPolicy policy =
                                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
                            StrictMode.setThreadPolicy(policy);

                            // downloadFile does blocking network and file I/O, so it runs on a new
                            // thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    downloadFile(url);
                                }
                            }).start();
                        }
                        // A status of "error" shows the server's message in a dialog and stops
                        // processing.
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(response.body().getMessage());
                            return;
                        }
                    }
                    // A 201 response logs the user out.
                    if (response.code() == 201) {
                        Utility.doLogout(mContext);
                    }

                }

                @Override
                public void onFailure(Call<DownloadReceiptResponse> call,
                                      Throwable t) {
                    // Transport failure: hide the progress dialog and show the exception message.
                    messageUtil.hideProgressDialog();
                    Log.e("TimeDatePickActivity   ", "TIMESLOT Failure  :  " + t.getLocalizedMessage());
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }
            });
        } else {
            // Offline means no request is sent; only the unavailable-network toast is shown.
            messageUtil.showErrorToast(mContext.getResources().getString(R.string.net_not_available));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomBoldTextView txtOrderID;

        CustomBoldTextView txtCategoryName;
        CustomTextView txtUsername, txtDate;
        CustomTextView txtServices, txtPick, txtDelivery;
        CustomBoldTextView txtStatus;
        LinearLayout layDownloadReceipt;

        private ViewHolder(View itemView) {
            super(itemView);

            txtCategoryName = itemView.findViewById(R.id.txtCategoryName);
            // txtServices and txtPick both point to the same txtPickup view; the item list is
            // written through txtServices.
            txtServices = itemView.findViewById(R.id.txtPickup);
            txtUsername = itemView.findViewById(R.id.txtUsername);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtOrderID = itemView.findViewById(R.id.txtOrderID);
            layDownloadReceipt = itemView.findViewById(R.id.layDownloadReceipt);
            // Starts visible; onBindViewHolder then shows or hides it for each order's status.
            layDownloadReceipt.setVisibility(View.VISIBLE);

            txtOrderID.setVisibility(View.VISIBLE);

            txtPick = itemView.findViewById(R.id.txtPickup);

            txtDelivery = itemView.findViewById(R.id.txtDelivery);
            // The delivery line is hidden on every row and never filled.
            txtDelivery.setVisibility(View.GONE);
        }
    }
}
