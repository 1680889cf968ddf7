/*
 * Lets the user pick a pickup day and a delivery day, a time slot for each and an address for
 * each, then returns them to the calling screen as result extras. The two horizontal day pickers
 * feed getTimeSlot, which asks the server for the slots of a weekday and fills either the pickup
 * or the delivery spinner. The type field, switched by the two tabs, decides which side a picked
 * date or slot belongs to, and choosing a pickup date moves the delivery picker's window.
 * Addresses come from the server's default entries or from the address screens through
 * onActivityResult. The choices live in static fields, and txtNext returns only once all six date,
 * time and address values are non-empty.
 */
package com.zaltefen.wongalaundryuser.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.Adapter.NewTimeSlotAdapter;
import com.zaltefen.wongalaundryuser.Adapter.TimeSlot.TimeSlotAdapter;
import com.zaltefen.wongalaundryuser.Adapter.TimeSlot.TimeSlotViewHolder;
import com.zaltefen.wongalaundryuser.R;
import com.zaltefen.wongalaundryuser.custom.NoInternetDialog;
import com.zaltefen.wongalaundryuser.custom.calender.DayScrollDatePicker;
import com.zaltefen.wongalaundryuser.custom.calender.OnDateSelectedListener;
import com.zaltefen.wongalaundryuser.interfaces.tryAgain;
import com.zaltefen.wongalaundryuser.model.AddressListModel.AddressList;
import com.zaltefen.wongalaundryuser.model.AddressListModel.GetAddressResponse;
import com.zaltefen.wongalaundryuser.model.ModelDate;
import com.zaltefen.wongalaundryuser.model.ModelTimeSlotData;
import com.zaltefen.wongalaundryuser.model.ModelTimeSlotSelectItem;
import com.zaltefen.wongalaundryuser.model.TimeSlotModel;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.utills.Utility;
import com.zaltefen.wongalaundryuser.utills.VLogger;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

@EActivity(R.layout.activity_time_date_pick)
public class TimeDatePickActivity extends BaseActivity implements TimeSlotViewHolder.OnItemSelectedListener, tryAgain {
    /**
     * The selection is held in static fields, so it is shared by every instance and outlives the
     * screen. An empty string means "not chosen yet", which is exactly what txtNext tests for.
     */
    public static String pickup_date = "";
    public static String delievery_date = "";
    public static String pickup_time = "";
    public static String delivery_time = "";
    /**
     * init never clears the address fields. A value from an earlier visit stays until the
     * default-address reply or an address-book result replaces it.
     */
    public static String pick_address = "";
    public static String delievery_address = "";
    public static String delievery_address_id = "";
    public static String address_id = "";
    /**
     * Both zipcodes come from the same source as their address and are only passed on, in the
     * result intent.
     */
    public static String zipcode = "";
    public static String drop_zipcode = "";
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtTitle)
    TextView txtTitle;
    @ViewById(R.id.imgBack)
    ImageView imgBack;

    @ViewById(R.id.day_date_picker)
    DayScrollDatePicker day_date_picker;

    @ViewById(R.id.day_date_picker1)
    DayScrollDatePicker day_date_picker1;
    @ViewById(R.id.rvTimeSlot)
    RecyclerView rvTimeSlot;

    @ViewById(R.id.rvTimeSlot1)
    RecyclerView rvTimeSlot1;
    private Date startDate;
    private Date endDate;
    private RecyclerView.LayoutManager layoutManager;

    @ViewById(R.id.imgAddressBook)
    ImageView imgAddressBook;

    @ViewById(R.id.imgAddressBook1)
    ImageView imgAddressBook1;

    @ViewById(R.id.txtAddAddress)
    TextView txtAddAddress;

    @ViewById(R.id.txtAddAddress1)
    TextView txtAddAddress1;

    @ViewById(R.id.llAddAddress)
    LinearLayout llAddAddress;

    @ViewById(R.id.llWithAddress)
    LinearLayout llWithAddress;

    @ViewById(R.id.llAddAddress1)
    LinearLayout llAddAddress1;

    @ViewById(R.id.lnrPickupData)
    LinearLayout lnrPickupData;

    @ViewById(R.id.lnrDeliveryData)
    LinearLayout lnrDeliveryData;

    @ViewById(R.id.txtNext)
    TextView txtNext;

    @ViewById(R.id.txtDelivery)
    TextView txtDelivery;

    @ViewById(R.id.txtPickup)
    TextView txtPickup;

    @ViewById(R.id.txtAddressData)
    TextView txtAddressData;

    @ViewById(R.id.txtAddressData1)
    TextView txtAddressData1;

    @ViewById(R.id.txtAddress)
    TextView txtAddress;

    @ViewById(R.id.txtAddress1)
    TextView txtAddress1;

    @ViewById(R.id.spnTime)
    Spinner spnTime;

    @ViewById(R.id.spnTime1)
    Spinner spnTime1;

    @ViewById(R.id.etxtPickupNotes)
    EditText etxtPickupNotes;

    @ViewById(R.id.etxtDeliveryNote)
    EditText etxtDeliveryNote;
    /**
     * A new adapter is built on every slot response that has data. The field holds the adapter
     * from the latest response, whichever side it was for.
     */
    NewTimeSlotAdapter timeSlotSpinnerAdapter;
    private ModelTimeSlotData modelTimeSlotData;
    private List<ModelTimeSlotData> modelTimeSlotDataList = new ArrayList<>();
    private TimeSlotAdapter timeSlotAdapter;
    private List<ModelDate> modelDates = new ArrayList<>();
    /**
     * Holds the first day of the delivery window. setUpPicker sets it to today plus sel_days, and
     * a pickup selection moves it to that day plus sel_days; txtDelivery uses it for the default
     * delivery date.
     */
    Date delivery_startdate;
    /**
     * Holds "pickup" or "delievery", spelled as set in txtDelivery. Each branch below tests only
     * for "pickup", so any other value counts as delivery.
     */
    String type = "pickup";
    /**
     * The spinner listeners index these lists by position, so each list must stay in step with the
     * adapter its spinner is showing.
     */
    ArrayList<TimeSlotModel.Datum> pickupTimeSlotList = new ArrayList<>();
    ArrayList<TimeSlotModel.Datum> deliveryTimeSlotList = new ArrayList<>();
    // The day whose slots were asked for last, which a retry asks for again.
    private String slotDay;
    private ArrayList<AddressList> addressLists = new ArrayList<>();

    /**
     * The order matters: the static dates and times are cleared before setUpPicker, which sets
     * pickup_date to today and requests today's pickup slots. Only after that is the address list
     * fetched.
     */
    @AfterViews
    public void init() {
        setupToolbar(getResources().getString(R.string.time_n_address));
        rvTimeSlot.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvTimeSlot.setLayoutManager(layoutManager);
        // Clearing these values keeps a previous run's dates and times from passing txtNext's
        // empty-string checks.
        pickup_date = "";
        delievery_date = "";
        pickup_time = "";
        delivery_time = "";
        type = "pickup";
        initViews();

        getAddressList(true);
    }

    private void initViews() {
        setUpPicker();
    }

    private void setUpPicker() {
        // These formatters split a Date into the day, month and year integers that the picker API
        // takes. Month comes out 1-based, as "MM" prints it.
        SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatM = new SimpleDateFormat("MM");
        SimpleDateFormat formatD = new SimpleDateFormat("dd");

        String yy = formatY.format(new Date());
        String mm = formatM.format(new Date());
        String dd = formatD.format(new Date());
        int currentY = Integer.parseInt(yy);
        int currentM = Integer.parseInt(mm);
        int currentDay = Integer.parseInt(dd);

        Log.d("====>", currentDay + " }} " + currentM + "}}" + currentY);

        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add rolls across month and year ends. From the 28th of a 31-day month, adding
        // 14 days gives the 11th of the next month, which is why the month and year are formatted
        // from the shifted date as well.
        c.add(Calendar.DATE, 14);
        Date pickupEndDate = c.getTime();


        String yy2 = formatY.format(pickupEndDate);
        String mm2 = formatM.format(pickupEndDate);
        String dd2 = formatD.format(pickupEndDate);
        int currentY2 = Integer.parseInt(yy2);
        int currentM2 = Integer.parseInt(mm2);
        int currentDay2 = Integer.parseInt(dd2);


        // The pickup picker spans from today to the date 14 days later.
        day_date_picker.setStartDate(currentDay, currentM,
                currentY);

        day_date_picker.setEndDate(currentDay2, currentM2
                , currentY2);


        // Delivery dates start the configured number of days after pickup and span 14 days
        Calendar c1 = Calendar.getInstance();
        c1.setTime(new Date());
        // sel_days is the gap in days between pickup and delivery. With sel_days = 2 and no pickup
        // chosen yet, the delivery picker starts two days after today and ends 14 days after that.
        c1.add(Calendar.DATE, fastSave.getInt("com.zaltefen.wongalaundryusersel_days"));
        delivery_startdate = c1.getTime();


        yy = formatY.format(c1.getTime());
        mm = formatM.format(c1.getTime());
        dd = formatD.format(c1.getTime());

        currentY = Integer.parseInt(yy);
        currentM = Integer.parseInt(mm);
        currentDay = Integer.parseInt(dd);
        c1.add(Calendar.DATE, 14);
        Date deliveryEndDate = c1.getTime();


        yy2 = formatY.format(deliveryEndDate);
        mm2 = formatM.format(deliveryEndDate);
        dd2 = formatD.format(deliveryEndDate);
        currentY2 = Integer.parseInt(yy2);
        currentM2 = Integer.parseInt(mm2);
        currentDay2 = Integer.parseInt(dd2);


        day_date_picker1.setStartDate(currentDay, currentM,
                currentY);

        day_date_picker1.setEndDate(currentDay2, currentM2
                , currentY2);

        // The listener runs for each selection, and a null date is ignored. Formatting to
        // MM-dd-yyyy and parsing it back gives the same day at midnight. "EEEE" yields the full
        // weekday name in the default locale, and that name is what the server is asked about.
        day_date_picker.getSelectedDate(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@Nullable Date date) {
                if (date != null) {
                    String outputDateStr = new SimpleDateFormat("MM-dd-yyyy").format(date);
                    Date date1 = null;
                    try {
                        date1 = new SimpleDateFormat("MM-dd-yyyy").parse(outputDateStr);
                        String dayOfTheWeek = new SimpleDateFormat("EEEE").format(date1);
                        // The side is decided by the tab currently open (type), not by which
                        // picker fired.
                        if (type.equalsIgnoreCase("pickup")) {
                            pickup_date = outputDateStr;

                            Calendar c1 = Calendar.getInstance();
                            c1.setTime(date1);
                            // The delivery window follows the chosen pickup date. With pickup on
                            // 15 Jan and sel_days = 2, the delivery picker becomes 17–31 Jan. A
                            // delivery date picked for the old window is cleared, so the delivery
                            // tab fills it in again from the new one.
                            c1.add(Calendar.DATE, fastSave.getInt("com.zaltefen.wongalaundryusersel_days"));
                            delivery_startdate = c1.getTime();
                            delievery_date = "";


                            String yy = formatY.format(c1.getTime());
                            String mm = formatM.format(c1.getTime());
                            String dd = formatD.format(c1.getTime());

                            int currentY = Integer.parseInt(yy);
                            int currentM = Integer.parseInt(mm);
                            int currentDay = Integer.parseInt(dd);
                            c1.add(Calendar.DATE, 14);

                            String yy2 = formatY.format(c1.getTime());
                            String mm2 = formatM.format(c1.getTime());
                            String dd2 = formatD.format(c1.getTime());

                            int currentY2 = Integer.parseInt(yy2);
                            int currentM2 = Integer.parseInt(mm2);
                            int currentDay2 = Integer.parseInt(dd2);


                            day_date_picker1.setStartDate(currentDay, currentM,
                                    currentY);

                            day_date_picker1.setEndDate(currentDay2, currentM2
                                    , currentY2);
                        } else {
                            delievery_date = outputDateStr;
                        }

                        System.out.println("Converted date is : " + outputDateStr + "  " + dayOfTheWeek + " " + pickup_date + " " + delievery_date);
                        // The new date is saved, and the saved slot time and slot id are blanked.
                        // This way a slot chosen through onItemSelected for the previous date is
                        // not paired with the new one.
                        fastSave.saveString("com.zaltefen.wongalaundryuserslot_date", outputDateStr);
                        fastSave.saveString("com.zaltefen.wongalaundryuserslot_time", "");
                        fastSave.saveString("com.zaltefen.wongalaundryuserslot_time_id", "");
                        // This passes the field type, so the response fills the spinner of the tab
                        // that is open.
                        getTimeSlot(dayOfTheWeek, type);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // The delivery picker goes through the same steps as the pickup picker. Its pickup branch
        // also moves its own window, and it does so without clearing delievery_date.
        day_date_picker1.getSelectedDate(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@Nullable Date date) {
                if (date != null) {
                    String outputDateStr = new SimpleDateFormat("MM-dd-yyyy").format(date);
                    Date date1 = null;
                    try {
                        date1 = new SimpleDateFormat("MM-dd-yyyy").parse(outputDateStr);
                        String dayOfTheWeek = new SimpleDateFormat("EEEE").format(date1);
                        if (type.equalsIgnoreCase("pickup")) {
                            pickup_date = outputDateStr;

                            Calendar c1 = Calendar.getInstance();
                            c1.setTime(date1);
                            c1.add(Calendar.DATE, fastSave.getInt("com.zaltefen.wongalaundryusersel_days"));
                            delivery_startdate = c1.getTime();


                            String yy = formatY.format(c1.getTime());
                            String mm = formatM.format(c1.getTime());
                            String dd = formatD.format(c1.getTime());

                            int currentY = Integer.parseInt(yy);
                            int currentM = Integer.parseInt(mm);
                            int currentDay = Integer.parseInt(dd);
                            c1.add(Calendar.DATE, 14);

                            String yy2 = formatY.format(c1.getTime());
                            String mm2 = formatM.format(c1.getTime());
                            String dd2 = formatD.format(c1.getTime());

                            int currentY2 = Integer.parseInt(yy2);
                            int currentM2 = Integer.parseInt(mm2);
                            int currentDay2 = Integer.parseInt(dd2);


                            day_date_picker1.setStartDate(currentDay, currentM,
                                    currentY);

                            day_date_picker1.setEndDate(currentDay2, currentM2
                                    , currentY2);
                        } else {
                            delievery_date = outputDateStr;
                        }

                        System.out.println("Converted date is : " + outputDateStr + "  " + dayOfTheWeek + " " + pickup_date + " " + delievery_date);
                        fastSave.saveString("com.zaltefen.wongalaundryuserslot_date", outputDateStr);
                        fastSave.saveString("com.zaltefen.wongalaundryuserslot_time", "");
                        fastSave.saveString("com.zaltefen.wongalaundryuserslot_time_id", "");
                        getTimeSlot(dayOfTheWeek, type);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // date here is the current moment taken at the start of setUpPicker. Setting pickup_date
        // directly makes today count as the chosen pickup day even if the picker is never touched.
        String dayOfTheWeek = new SimpleDateFormat("EEEE").format(date);

        pickup_date = new SimpleDateFormat("MM-dd-yyyy").format(date);


        getTimeSlot(dayOfTheWeek, "pickup");
    }


    /**
     * Switching back to the pickup tab only changes the tab colours and the visible panel. The
     * pickup spinner keeps whatever slots it last loaded.
     */
    @Click
    public void txtPickup() {
        type = "pickup";
        txtPickup.setTextColor(getResources().getColor(R.color.app_white));
        txtPickup.setBackgroundColor(getResources().getColor(R.color.app_green_logo));

        txtDelivery.setTextColor(getResources().getColor(R.color.gray));
        txtDelivery.setBackground(null);

        lnrPickupData.setVisibility(View.VISIBLE);
        lnrDeliveryData.setVisibility(View.GONE);
    }

    @Click
    public void txtDelivery() {
        type = "delievery";
        txtDelivery.setTextColor(getResources().getColor(R.color.app_white));
        txtDelivery.setBackgroundColor(getResources().getColor(R.color.app_green_logo));

        txtPickup.setTextColor(getResources().getColor(R.color.gray));
        txtPickup.setBackground(null);

        lnrPickupData.setVisibility(View.GONE);
        lnrDeliveryData.setVisibility(View.VISIBLE);

        // The delivery date is filled in when the tab opens while it is still empty: the first
        // time, and after a new pickup day. It uses delivery_startdate, which tracks the most
        // recent pickup date chosen.
        if (delievery_date.equalsIgnoreCase("")) {

            String dayOfTheWeek = new SimpleDateFormat("EEEE").format(delivery_startdate);

            delievery_date = new SimpleDateFormat("MM-dd-yyyy").format(delivery_startdate);
            getTimeSlot(dayOfTheWeek, type);
        }
    }

    @Click
    public void txtNext() {

        Log.d("TAG", "txtNext: " + pickup_date + "..." + delievery_date + "..." + pickup_time + "..." + delivery_time);
        Log.d("TAG", "txtNext: " + pick_address + "..." + delievery_address);

        // The checks run in order: both dates, then both addresses, then both times. A missing
        // date shows no message and switches to the delivery tab instead. Since pickup_date is set
        // on start, that tab's empty-date branch then fills in the delivery date and loads its
        // slots.
        if (!pickup_date.equalsIgnoreCase("") && !delievery_date.equalsIgnoreCase("")) {
            if (!pick_address.equalsIgnoreCase("") && !delievery_address.equalsIgnoreCase("")) {
                if (!pickup_time.equalsIgnoreCase("") && !delivery_time.equalsIgnoreCase("")) {
                    Intent intent = new Intent();
                    intent.putExtra("pick_date", pickup_date);
                    intent.putExtra("drop_date", delievery_date);
                    intent.putExtra("pick_time", pickup_time);
                    intent.putExtra("drop_time", delivery_time);
                    intent.putExtra("pick_address", pick_address);
                    intent.putExtra("address_id", address_id);
                    intent.putExtra("delivery_address", delievery_address);
                    intent.putExtra("delivery_address_id", delievery_address_id);
                    // The caller's "data" extra is passed back unchanged along with the selection.
                    intent.putExtra("data", getIntent().getSerializableExtra("data"));
                    intent.putExtra("pickup_notes", etxtPickupNotes.getText().toString().trim());
                    intent.putExtra("delivery_notes", etxtDeliveryNote.getText().toString().trim());
                    intent.putExtra("zipcode", zipcode);
                    intent.putExtra("drop_zipcode", drop_zipcode);
                    // The result code is whatever the caller put in "result_code". If it is absent
                    // the code is 0, the value of Activity.RESULT_CANCELED.
                    setResult(getIntent().getIntExtra("result_code", 0), intent);
                    finish();
                } else {
                    messageUtil.showInformationToast("Please select pickup and delivery time slots");
                }
            } else {
                messageUtil.showInformationToast("Please select pickup and delivery address");
            }
        } else {
            txtDelivery();
        }

    }


    @Click
    public void txtAddAddress() {
        // All three address launches use request code 1. onActivityResult tells the sides apart by
        // the "type" extra the returned intent carries, not by the request code.
        startActivityForResult(new Intent(TimeDatePickActivity.this, AddAddressActivity_.class), 1);
    }

    @Click
    public void imgAddressBook() {
        // The "type" extra tells the address book which side is choosing, and the returned intent
        // is expected to carry it back.
        Intent intent = new Intent(TimeDatePickActivity.this, AddressBookActivity_.class);
        intent.putExtra("type", "pickup");
        startActivityForResult(intent, 1);
    }

    @Click
    public void imgAddressBook1() {
        Intent intent = new Intent(TimeDatePickActivity.this, AddressBookActivity_.class);
        intent.putExtra("type", "delivery");
        startActivityForResult(intent, 1);
    }


    /**
     * The back image calls onBackPressed, which finishes without setting a result. The action
     * bar's own title and home button are blanked, so the txtTitle view is the only title shown.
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
            actionBar
                    .setTitle("");
            actionBar
                    .setDisplayHomeAsUpEnabled(false);
            actionBar
                    .setHomeButtonEnabled(false);
        }
    }

    /**
     * Runs when the slot list's view holder reports a selection. Only the first of the adapter's
     * selected items is used: its value and id are saved under the same keys a date change clears,
     * and Next is enabled.
     */
    @Override
    public void onItemSelected(ModelTimeSlotSelectItem model) {
        List<ModelTimeSlotSelectItem> selectedSlots = timeSlotAdapter.getSelectedItems();
        Log.d("====>S", selectedSlots.get(0).getTime_slot_value());
        fastSave.saveString("com.zaltefen.wongalaundryuserslot_time", selectedSlots.get(0).getTime_slot_value());
        fastSave.saveString("com.zaltefen.wongalaundryuserslot_time_id", selectedSlots.get(0).getTime_id());
        txtNext.setClickable(true);
        txtNext.setEnabled(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, meaning the address screen returned without a result, changes
        // nothing. A returned type of "pickup" fills the pickup address, id and zipcode, and any
        // other type fills the delivery ones.
        if (requestCode == 1 && data != null) {
            if (data.getStringExtra("type").equalsIgnoreCase("pickup")) {
                pick_address = data.getStringExtra("address");
                txtAddressData.setText(pick_address);
                address_id = data.getStringExtra("address_id");
                zipcode = data.getStringExtra("zipcode");
            } else {
                delievery_address = data.getStringExtra("address");
                txtAddressData1.setText(delievery_address);
                delievery_address_id = data.getStringExtra("address_id");
                drop_zipcode = data.getStringExtra("zipcode");
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void getTimeSlot(String day, final String type) {
        VLogger.infoLog("-->TIMESLOT<--");
        slotDay = day;
        if (Utility.checkInternetConnection(TimeDatePickActivity.this)) {
            messageUtil.showProgressDialog(TimeDatePickActivity.this);

            Map<String, String> reqData = new HashMap<>();

            // The request body carries only the weekday name, so every date with the same weekday
            // gets the same slot list.
            reqData.put("day", day);

            Log.e("TimeDatePickActivity   ", "TIMESLOT Response  :  " + reqData.toString());


            RestClient.ApiClient.getApiInterface().TimeSlotList(reqData).enqueue(new Callback<TimeSlotModel>() {

                @Override
                public void onResponse(Call<TimeSlotModel> call, Response<TimeSlotModel> response) {

                    // The progress dialog was shown before the call was queued, so it is hidden
                    // first, before any branch.
                    messageUtil.hideProgressDialog();

                    if (response.code() == 200) {
                        Log.e("TimeDatePickActivity   ", "TIMESLOT Response  :  " + (new Gson().toJson(response.body())));


                        // A fresh list is made on every response, for the side that asked. Each
                        // spinner's listener reads its own side's field when the user picks.
                        ArrayList<TimeSlotModel.Datum> timeSlotList = type.equalsIgnoreCase("pickup")
                                ? (pickupTimeSlotList = new ArrayList<>()) : (deliveryTimeSlotList = new ArrayList<>());

                        // Only status "success" with a non-null data list changes a spinner. Any
                        // other status leaves both spinners as they were.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            if (response.body().getData() != null) {
                                timeSlotList.clear();
                                if (response.body().getData().size() > 0) {
                                    timeSlotList.addAll(response.body().getData());
                                    timeSlotSpinnerAdapter = new NewTimeSlotAdapter(TimeDatePickActivity.this, timeSlotList);

                                    Log.d("TAG", "onResponse: " + response.body().getData().size() + ".." + timeSlotSpinnerAdapter.getCount() + ".." + type);
                                    if(timeSlotList.size() > 0) {
                                        if (type.equalsIgnoreCase("pickup")) {
                                            // The listener reads pickupTimeSlotList when the user
                                            // picks, not the local list. On this path they are the
                                            // same object, because the field was just given the
                                            // new list.
                                            spnTime.setAdapter(timeSlotSpinnerAdapter);
                                            spnTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    // pickup_time stores the chosen slot's start time,
                                                    // the value txtNext returns as "pick_time".
                                                    pickup_time = pickupTimeSlotList.get(position).getTimeStartTime();
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            });
                                        } else {
                                            spnTime1.setAdapter(timeSlotSpinnerAdapter);
                                            spnTime1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    // delivery_time stores the chosen delivery slot's
                                                    // start time, the value txtNext returns as
                                                    // "drop_time".
                                                    delivery_time = deliveryTimeSlotList.get(position).getTimeStartTime();
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            });
                                        }
                                    }
                                } else {
                                    // An empty data list gets a single placeholder row. Selecting
                                    // that row blanks the side's time, so txtNext keeps asking for
                                    // time slots.
                                    List<String> list = new ArrayList<String>();
                                    list.add("Timeslots not available");
                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(TimeDatePickActivity.this, R.layout.raw_no_time_slot, R.id.txtTimeSlot, list);
                                    if (type.equalsIgnoreCase("pickup")) {
                                        spnTime.setAdapter(dataAdapter);
                                        spnTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                pickup_time = "";
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });
                                    } else {
                                        spnTime1.setAdapter(dataAdapter);
                                        spnTime1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                delivery_time = "";
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });
                                    }
                                }
                            }
                        }

                        // Status "error" shows the server's message. Other statuses show nothing.
                        if (response.body().getStatus().equalsIgnoreCase("error")) {
                            messageUtil.showMessageDialog(response.body().getMessage());
                        }
                    }
                    // An HTTP 201 reply from this endpoint is treated as an ended session, and the
                    // user is logged out.
                    if (response.code() == 201) {
                        Utility.doLogout(TimeDatePickActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<TimeSlotModel> call, Throwable t) {
                    Log.e("TimeDatePickActivity   ", "TIMESLOT Failure  :  " + t.getLocalizedMessage());
                    messageUtil.hideProgressDialog();
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }

            });
        } else {
            // Retry code 1 routes the dialog's retry back to getTimeSlot through tryAgain.
            NoInternetDialog noInternetDialog = new NoInternetDialog(this, this, 1);
            noInternetDialog.show(getSupportFragmentManager(), "");
        }


    }


    @Override
    public void tryAgain(int retryCode) {
        switch (retryCode) {
            case 1:
                getTimeSlot(slotDay, type);
                break;
            case 2:
                getAddressList(false);
                break;
        }
    }

    /**
     * This uses the authorized API client. On success it stores the full list, then takes the
     * first pickup entry and the first delivery entry whose default flag is "1". With pickup flags
     * "0", "1", "1", the second entry wins and the loop stops. If no entry has the flag, the
     * current values stay as they are.
     */
    public void getAddressList(final boolean showProgress) {
        if (Utility.checkInternetConnection(TimeDatePickActivity.this)) {
            RestClient.ApiClient.getApiInterfaceWithAthorization().getAddressList().enqueue(new Callback<GetAddressResponse>() {

                @Override
                public void onResponse(Call<GetAddressResponse> call, Response<GetAddressResponse> response) {


                    Log.e("ForgotActivity   ", "FORGOT PASS Response  :  " + response.body());
                    // A reply that is not 2xx has no body, and the addresses stay as they are.
                    if (response.body() == null) {
                        return;
                    }

                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        addressLists = (ArrayList<AddressList>) response.body().getAddressList();


                        for (int i = 0; i < response.body().getPickupAddressList().size(); i++) {
                            if (response.body().getPickupAddressList().get(i).getDefaultAddress().equalsIgnoreCase("1")) {
                                // This overwrites any pickup address already held, including one
                                // carried over in the static fields.
                                pick_address = response.body().getPickupAddressList().get(i).getAddress();
                                txtAddressData.setText(pick_address);
                                address_id = String.valueOf(response.body().getPickupAddressList().get(i).getId());
                                zipcode = response.body().getPickupAddressList().get(i).getZipcode();
                                break;
                            }
                        }

                        for (int i = 0; i < response.body().getDeliveryAddressList().size(); i++) {
                            if (response.body().getDeliveryAddressList().get(i).getDefaultAddress().equalsIgnoreCase("1")) {
                                delievery_address = response.body().getDeliveryAddressList().get(i).getAddress();
                                txtAddressData1.setText(delievery_address);
                                drop_zipcode = response.body().getDeliveryAddressList().get(i).getZipcode();
                                delievery_address_id = response.body().getDeliveryAddressList().get(i).getId()+"";
                                break;
                            }
                        }

                    }

                    // Status "error" shows the server's message. A "success" reply has already
                    // been handled above, and any other status is ignored.
                    if (response.body().getStatus().equalsIgnoreCase("error")) {
                        messageUtil.showMessageDialog(response.body().getMessage());
                    }
                }

                @Override
                public void onFailure(Call<GetAddressResponse> call, Throwable t) {
                    // A network failure only shows the message. There is no retry path here,
                    // unlike the no-connection case.
                    Log.e("ForgotActivity   ", "FORGOT PASS Failure  :  " + t.getLocalizedMessage());
                    messageUtil.showMessageDialog(t.getLocalizedMessage());
                }

            });
        } else {
            // Retry code 2 routes the dialog's retry back to getAddressList through tryAgain.
            NoInternetDialog noInternetDialog = new NoInternetDialog(TimeDatePickActivity.this, TimeDatePickActivity.this, 2);
            noInternetDialog.show(getSupportFragmentManager(), "");
        }
    }
}
