/*
 * Drives the app's ordering flow end to end under Robolectric: the home view, service type,
 * categories and items, the cart, promo codes, pickup and delivery slots, and payment. Assertions
 * check views, started intents, dialogs, toasts, FastSave values and logged requests. Each test
 * builds its state through the helpers at the end: newOrder logs in and chooses a service,
 * openItems and add fill the cart, and cartWithShirts and payment advance to the later screens.
 * Screens load asynchronously, so most steps wait on a row count, a replaced adapter or a log
 * line. Row lookups first force a fixed-size layout so that RecyclerView holders exist.
 */
package com.zaltefen.wongalaundryuser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.activity.AddressBookActivity_;
import com.zaltefen.wongalaundryuser.activity.CartActivity_;
import com.zaltefen.wongalaundryuser.activity.DashboardActivity_;
import com.zaltefen.wongalaundryuser.activity.Fail_result;
import com.zaltefen.wongalaundryuser.activity.PaymentMethodActivity_;
import com.zaltefen.wongalaundryuser.activity.PromoCodeActivity_;
import com.zaltefen.wongalaundryuser.activity.ServiceManagerActivity_;
import com.zaltefen.wongalaundryuser.activity.SubCategoryProductsActivity_;
import com.zaltefen.wongalaundryuser.activity.TimeDatePickActivity_;
import com.zaltefen.wongalaundryuser.custom.FastSave;
import com.zaltefen.wongalaundryuser.stub.Backend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ordering: dashboard, service type, catalogue, cart, promo code, pickup/delivery, payment. */
public class OrderTest extends AppTestBase {

    /**
     * Prefix for FastSave keys. It is joined directly to the key name with no separator, so the
     * type id is stored under the package name followed by "sel_type_id".
     */
    private static final String P = "com.zaltefen.wongalaundryuser";

    // ---- Ordering

    @Test
    public void loginShowsTheHomeViewWithNewOrderAndTheDrawer() {
        Activity home = login();
        // Waits until the three category names appear in this order; texts reads txtBrand from
        // every laid-out row.
        waitFor(() -> texts(home, R.id.rcvCategories, R.id.txtBrand).equals(asList("Wash & Fold", "Dry Cleaning", "Household")));
        // The refreshed token still opens the session: the sub-categories come from an authorised route.
        waitFor(() -> count(home, R.id.rcvSubCategory) > 0);
        // Before a service type is chosen, the home view shows the welcome text and the New order
        // entry, with the drawer open and locked open.
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtWelcome).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lnrNewOrders).getVisibility());
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_OPEN, drawer.getDrawerLockMode(GravityCompat.START));

        // With no service type chosen yet, the drawer's Category entry asks for one first.
        click(home, R.id.lnrCategory);
        // The latest dialog is the prompt for a service type; its txtOk1 button is what starts the
        // service screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk1).performClick();
        Intent services = started(home);
        assertEquals(ServiceManagerActivity_.class.getName(), services.getComponent().getClassName());
        // On this path the service screen is started with the extra from=dash.
        assertEquals("dash", services.getStringExtra("from"));
        // The New order entry reaches the same screen directly, without the prompt.
        click(home, R.id.lnrNewOrders);
        assertEquals(ServiceManagerActivity_.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void choosingAServiceTypeOpensTheDashboardOnTheCategories() {
        Activity home = login();
        click(home, R.id.lnrNewOrders);
        Activity services = next(home);
        // The service list fills asynchronously, so its two rows are awaited before any text is
        // read.
        waitFor(() -> count(services, R.id.rvServiceManager) == 2);
        assertEquals(asList("Standard", "Express"), texts(services, R.id.rvServiceManager, R.id.txtServiceName));
        assertEquals(asList("3 days", "1 day"), texts(services, R.id.rvServiceManager, R.id.txtServiceDays));
        // Standard shows "$0" and Express "$5.00". Express's charge reappears as the cart's
        // service charge when newOrder(1) is used.
        assertEquals(asList("$0", "$5.00"), texts(services, R.id.rvServiceManager, R.id.txtServicePrice));

        // Next with nothing selected only raises a toast and starts no activity.
        click(services, R.id.txtNext);
        waitForToast(services.getString(R.string.please_select_service_type));
        assertNull(shadowOf(services).peekNextStartedActivity());

        // Row 1 is Express.
        row(services, R.id.rvServiceManager, 1).performClick();
        click(services, R.id.txtNext);
        // The dashboard is started asynchronously, so the test polls until an intent is queued.
        waitFor(() -> shadowOf(services).peekNextStartedActivity() != null);
        Intent intent = started(services);
        assertEquals(DashboardActivity_.class.getName(), intent.getComponent().getClassName());
        // The clear-task flag and the finishing service screen mean the dashboard replaces the
        // task rather than stacking on it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(services.isFinishing());
        FastSave fastSave = FastSave.getInstance();
        // Choosing Express stores its type id "2" and its day count 1, matching the "1 day" label.
        assertEquals("2", fastSave.getString(P + "sel_type_id"));
        assertEquals(1, fastSave.getInt(P + "sel_days"));

        // open builds the dashboard from the captured intent.
        Activity dashboard = open(intent);
        waitFor(() -> count(dashboard, R.id.rcvCategories) == 3 && count(dashboard, R.id.rcvSubCategory) > 0);
        // Once a service is set, the dashboard hides the welcome text and New order, and leaves
        // the drawer closed and unlocked, the opposite of the login view.
        assertEquals(View.GONE, dashboard.findViewById(R.id.lnrNewOrders).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.txtWelcome).getVisibility());
        DrawerLayout drawer = dashboard.findViewById(R.id.drawerLayout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void browseCategoriesAndSearchSubCategories() {
        // Row 0 is the Standard service.
        Activity dashboard = newOrder(0);
        // Category 1 is "Dry Cleaning"; showCategory waits until its first sub-category is
        // "Suits".
        showCategory(dashboard, 1, "Suits");
        assertEquals(asList("Suits", "Dresses"), texts(dashboard, R.id.rcvSubCategory, R.id.txtBrand));
        // Each sub-category row shows the lowest item price after a fixed label.
        assertEquals(asList("Price : Starting from $8.00", "Price : Starting from $9.00"),
                texts(dashboard, R.id.rcvSubCategory, R.id.txtPrice));
        // A sub-category with no items shows no price, also on the row that showed another's.
        showCategory(dashboard, 2, "Bedding");
        // Category 2 is "Household": Bedding starts at $4.00, and its second row has an empty
        // price.
        assertEquals(asList("Price : Starting from $4.00", ""), texts(dashboard, R.id.rcvSubCategory, R.id.txtPrice));
        // The search box lives in a popup window, so it is reached through the application's
        // latest popup rather than the activity.
        click(dashboard, R.id.imgSearch);
        ((EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edtSearch)).setText("cur");
        // "cur" narrows the Household list to Curtains alone.
        waitFor(() -> texts(dashboard, R.id.rcvSubCategory, R.id.txtBrand).equals(asList("Curtains")));
        assertEquals(asList(""), texts(dashboard, R.id.rcvSubCategory, R.id.txtPrice));
        // The popup is dismissed before switching category so that the next search opens a fresh
        // one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        showCategory(dashboard, 0, "Shirts");
        assertEquals(asList("Shirts", "Trousers"), texts(dashboard, R.id.rcvSubCategory, R.id.txtBrand));

        // The query is matched whatever its case.
        click(dashboard, R.id.imgSearch);
        // The field is kept in a variable so that two queries can be typed into the same popup.
        EditText search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edtSearch);
        search.setText("Tro");
        waitFor(() -> texts(dashboard, R.id.rcvSubCategory, R.id.txtBrand).equals(asList("Trousers")));
        search.setText("shi");
        waitFor(() -> texts(dashboard, R.id.rcvSubCategory, R.id.txtBrand).equals(asList("Shirts")));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // After dismissal the full list of two sub-categories returns.
        waitFor(() -> count(dashboard, R.id.rcvSubCategory) == 2);

        // Row 1 of Wash & Fold is Trousers.
        row(dashboard, R.id.rcvSubCategory, 1).performClick();
        Activity items = next(dashboard);
        assertEquals(SubCategoryProductsActivity_.class, items.getClass());
        // The items screen titles itself with the category and the sub-category name.
        assertEquals("Wash & Fold", text(items, R.id.txtTitle));
        assertEquals("Trousers", text(items, R.id.txtSubCategoryName));
        waitFor(() -> texts(items, R.id.rcvProducts, R.id.txtProduct).equals(asList("Jeans", "Trousers")));
        // Prices follow the item order: Jeans $3.50, Trousers $3.00.
        assertEquals(asList("$3.50", "$3.00"), texts(items, R.id.rcvProducts, R.id.txtPrice));
    }

    @Test
    public void addedItemsAreMarkedAndCountedOnTheCartBadge() {
        // Opens Standard → Wash & Fold → Shirts, whose items are Shirt and T-Shirt.
        Activity items = openItems(newOrder(0), 0, "Shirts", 0);
        assertEquals(asList("Shirt", "T-Shirt"), texts(items, R.id.rcvProducts, R.id.txtProduct));
        // add taps the row and waits for the cart badge to read "1".
        add(items, 0, "1");
        waitForToast("Item added to cart");
        // An added row gets the imgAdded mark and is disabled.
        assertEquals(View.VISIBLE, row(items, R.id.rcvProducts, 0).findViewById(R.id.imgAdded).getVisibility());
        assertFalse(row(items, R.id.rcvProducts, 0).isEnabled());
        // The second item brings the badge to "2".
        add(items, 1, "2");

        // Coming back, the screen shows the items as already in the cart.
        reload(items, R.id.rcvProducts, () -> backTo(items));
        assertEquals(View.VISIBLE, row(items, R.id.rcvProducts, 1).findViewById(R.id.imgAdded).getVisibility());
        assertEquals("2", text(items, R.id.txtCartItem));
    }

    @Test
    public void cartLinesQuantitiesRemovalAndTotals() {
        // Express is used here so that the cart carries a $5.00 service charge.
        Activity dashboard = newOrder(1);
        Activity items = openItems(dashboard, 0, "Shirts", 0);
        add(items, 0, "1");
        add(items, 1, "2");
        // Back to the dashboard, whose toolbar icon opens the cart.
        click(items, R.id.imgBack);
        backTo(dashboard);
        click(dashboard, R.id.imgToolbarProfile);
        Activity cart = next(dashboard);
        assertEquals(CartActivity_.class, cart.getClass());
        // Waits for both the lines and the service type label, since these may arrive separately.
        waitFor(() -> count(cart, R.id.rcvCart) == 2 && text(cart, R.id.txtServiceType).equals("Express"));
        assertEquals(asList("Shirts", "Shirts"), texts(cart, R.id.rcvCart, R.id.txtBrand));
        assertEquals(asList("Shirt", "T-Shirt"), texts(cart, R.id.rcvCart, R.id.txtProductName));
        assertEquals(asList("$2.50", "$2.00"), texts(cart, R.id.rcvCart, R.id.txtPrice));
        assertEquals("1", counter(cart, 0, 1).getText().toString());
        assertEquals("$5.00", text(cart, R.id.txtServiceCharge));
        // Total $9.50 = Shirt $2.50 + T-Shirt $2.00 + service charge $5.00.
        assertEquals("$9.50", cartTotal(cart));
        // With no promo code, the payable amount equals the total.
        assertEquals("$9.50", text(cart, R.id.txtPayablePrice));

        counter(cart, 0, 2).performClick();
        waitFor(() -> texts(cart, R.id.rcvCart, R.id.txtPrice).equals(asList("$5.00", "$2.00")));
        assertEquals("2", counter(cart, 0, 1).getText().toString());
        assertEquals("$12.00", cartTotal(cart));
        // Decrement back to quantity 1 restores $9.50.
        counter(cart, 0, 0).performClick();
        waitFor(() -> cartTotal(cart).equals("$9.50"));

        // The decrement at 1 removes the line; the last one gone, the cart says it is empty.
        counter(cart, 1, 0).performClick();
        waitFor(() -> count(cart, R.id.rcvCart) == 1);
        // With the T-Shirt line gone: $2.50 + $5.00 = $7.50.
        assertEquals("$7.50", cartTotal(cart));
        counter(cart, 0, 0).performClick();
        waitFor(() -> count(cart, R.id.rcvCart) == 0);
        // With no lines left, the main layout is hidden and the empty message is shown.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.txtCartEmpty).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.rlMain).getVisibility());
        assertEquals(cart.getString(R.string.cart_empty), text(cart, R.id.txtCartEmpty));
        // Tapping the empty message finishes the cart.
        click(cart, R.id.txtCartEmpty);
        assertTrue(cart.isFinishing());
    }

    @Test
    public void discardingTheOngoingOrderEmptiesTheCartAndShowsHome() {
        Activity dashboard = newOrder(0);
        Activity items = openItems(dashboard, 0, "Shirts", 0);
        add(items, 0, "1");
        click(items, R.id.imgBack);
        backTo(dashboard);
        // The badge is read again after returning, since the dashboard loads it anew.
        waitFor(() -> text(dashboard, R.id.txtCartItem).equals("1"));

        // Continue keeps the order.
        click(dashboard, R.id.txtTitle);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(dashboard.getString(R.string.clear_cart_message), text(confirm, R.id.txtMessage));
        assertEquals("Continue", text(confirm, R.id.txtCancel));
        // txtCancel, labelled Continue, closes the dialog; New order stays hidden because the
        // order is kept.
        confirm.findViewById(R.id.txtCancel).performClick();
        assertEquals(View.GONE, dashboard.findViewById(R.id.lnrNewOrders).getVisibility());

        // txtOk1, labelled Discard, empties the cart.
        click(dashboard, R.id.txtTitle);
        TextView discard = ShadowDialog.getLatestDialog().findViewById(R.id.txtOk1);
        assertEquals("Discard", discard.getText().toString());
        discard.performClick();
        waitFor(() -> dashboard.findViewById(R.id.txtCartItem).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.lnrNewOrders).getVisibility());
        // Discarding clears the flag stored under "is_service_set", a key without the package
        // prefix.
        assertFalse(FastSave.getInstance().getBoolean("is_service_set"));
        click(dashboard, R.id.imgToolbarProfile);
        Activity cart = next(dashboard);
        // A cart opened afterwards shows its empty message.
        waitFor(() -> cart.findViewById(R.id.txtCartEmpty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void applyAPromoCodeFoundByItsCodeThenClearIt() {
        // Standard has a $0 charge, so the total is 2.50 + 2.00 = $4.50.
        Activity cart = cartWithShirts(0);
        waitFor(() -> cartTotal(cart).equals("$4.50"));
        click(cart, R.id.txtPromoCode);
        Intent intent = started(cart);
        // The promo screen receives the total as a plain decimal string with no currency sign.
        assertEquals("4.50", intent.getStringExtra("amount"));
        Activity offers = open(intent);
        assertEquals(PromoCodeActivity_.class, offers.getClass());
        waitFor(() -> count(offers, R.id.rcvOffers) == 2);
        assertEquals(asList("SAVE10", "WELCOME20"), texts(offers, R.id.rcvOffers, R.id.txtPromocodeName));
        // The description is followed by the percentage in parentheses.
        assertEquals("10% off your order(10%)", texts(offers, R.id.rcvOffers, R.id.txtPromoCodeDescription).get(0));

        // "welc" finds WELCOME20 whatever its case.
        type(offers, R.id.edtSearch, "welc");
        waitFor(() -> texts(offers, R.id.rcvOffers, R.id.txtPromocodeName).equals(asList("WELCOME20")));
        // A code that matches nothing lists nothing.
        type(offers, R.id.edtSearch, "XMAS");
        waitFor(() -> count(offers, R.id.rcvOffers) == 0);
        type(offers, R.id.edtSearch, "WELCOME");
        waitFor(() -> count(offers, R.id.rcvOffers) == 1);
        // A search typed on before the server answers leaves the tapped code to apply.
        row(offers, R.id.rcvOffers, 0).findViewById(R.id.txtApply).performClick();
        type(offers, R.id.edtSearch, "XMAS");
        waitFor(offers::isFinishing);
        // returnResult hands the offers screen's result back to the cart through the intent that
        // started it.
        returnResult(cart, intent, offers);
        assertEquals("WELCOME20", text(cart, R.id.txtPromoCode));
        // WELCOME20 takes 20% of $4.50, so the discount is $0.90 and the payable amount is 4.50 −
        // 0.90 = $3.60.
        assertEquals("$0.90", text(cart, R.id.txtDiscountPrice));
        assertEquals("$3.60", text(cart, R.id.txtPayablePrice));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.imgClearPromo).getVisibility());

        // Clearing resets the label, sets the discount to $0.00, brings the payable amount back to
        // $4.50 and hides the clear button.
        click(cart, R.id.imgClearPromo);
        assertEquals(cart.getString(R.string.apply_promo_code), text(cart, R.id.txtPromoCode));
        assertEquals("$0.00", text(cart, R.id.txtDiscountPrice));
        assertEquals("$4.50", text(cart, R.id.txtPayablePrice));
        assertEquals(View.GONE, cart.findViewById(R.id.imgClearPromo).getVisibility());
    }

    @Test
    public void pickDatesTimeSlotsAddressesAndNotes() throws ParseException {
        Activity cart = cartWithShirts(0);
        click(cart, R.id.llPickTime);
        Intent intent = started(cart);
        // openPick waits for the addresses and the first pickup slots.
        Activity pick = openPick(intent);
        assertEquals(TimeDatePickActivity_.class, pick.getClass());
        // txtAddressData is the pickup address and txtAddressData1 the delivery address, both
        // filled in when the screen opens.
        assertEquals("12 Main Street, Springfield", text(pick, R.id.txtAddressData));
        assertEquals("5 Oak Avenue, Springfield", text(pick, R.id.txtAddressData1));

        // Next at once opens the delivery side, filled in for today's pickup; a later pickup day
        // moves it.
        click(pick, R.id.txtNext);
        Spinner deliverySlots = pick.findViewById(R.id.spnTime1);
        waitFor(() -> deliverySlots.getAdapter() != null);
        // Today's delivery adapter is kept so that the reload caused by a later pickup day can be
        // detected by identity.
        Object todays = deliverySlots.getAdapter();
        click(pick, R.id.txtPickup);
        String[] saturday = new String[1];
        // The one-element array lets the lambda pass out the date pickDay returns; reloadSlots
        // waits for new pickup slots.
        reloadSlots(pick, () -> saturday[0] = pickDay(pick, R.id.day_date_picker, "Sat"));
        assertEquals(asList("10:00 AM", "02:00 PM"), slots(pick, R.id.spnTime));
        // Position 1 is 02:00 PM; it is changed back to 0 below to show that each side keeps its
        // own choice.
        choose(pick, R.id.spnTime, 1);
        // Delivery opens the service's days (3) after the pickup day, a Tuesday with other slots.
        click(pick, R.id.txtDelivery);
        // A new delivery adapter shows that delivery was recomputed from Saturday plus the
        // Standard service's 3 days.
        waitFor(() -> deliverySlots.getAdapter() != todays);
        assertEquals(3, slots(pick, R.id.spnTime1).size());
        // Position 2 of the three delivery slots; the cart later shows it as "05:00 PM".
        choose(pick, R.id.spnTime1, 2);
        // Each side keeps its own slots.
        click(pick, R.id.txtPickup);
        // Position 0 is 10:00 AM, the pickup time the cart shows at the end.
        choose(pick, R.id.spnTime, 0);
        type(pick, R.id.etxtPickupNotes, "Ring twice");
        type(pick, R.id.etxtDeliveryNote, "Leave at the door");

        // A row of the book is picked for its side...
        click(pick, R.id.imgAddressBook1);
        Intent bookIntent = started(pick);
        Activity book = open(bookIntent);
        assertEquals(AddressBookActivity_.class, book.getClass());
        waitFor(() -> count(book, R.id.rvAddressBook) == 1);
        row(book, R.id.rvAddressBook, 0).performClick();
        returnResult(pick, bookIntent, book);
        assertEquals("5 Oak Avenue, Springfield", text(pick, R.id.txtAddressData1));
        // ...and setting a default there answers for its side too.
        click(pick, R.id.imgAddressBook);
        Intent bookIntent2 = started(pick);
        Activity book2 = open(bookIntent2);
        waitFor(() -> count(book2, R.id.rvAddressBook) == 1);
        row(book2, R.id.rvAddressBook, 0).findViewById(R.id.chDefault).performClick();
        waitFor(book2::isFinishing);
        returnResult(pick, bookIntent2, book2);
        // Neither address changes, since both sides already show these addresses.
        assertEquals("12 Main Street, Springfield", text(pick, R.id.txtAddressData));
        assertEquals("5 Oak Avenue, Springfield", text(pick, R.id.txtAddressData1));

        // Next on the delivery side returns the chosen dates, times, addresses and notes to the
        // cart.
        click(pick, R.id.txtNext);
        returnResult(cart, intent, pick);
        assertEquals(saturday[0], text(cart, R.id.txtPickDate));
        assertEquals("10:00 AM", text(cart, R.id.txtPickTime));
        // The drop date is the pickup date plus 3 days, computed the same way as the screen, in
        // MM-dd-yyyy.
        assertEquals(plusDays(saturday[0], 3), text(cart, R.id.txtDropDate));
        assertEquals("05:00 PM", text(cart, R.id.txtDropTime));
        assertEquals("12 Main Street, Springfield", text(cart, R.id.txtAddress));
        assertEquals("5 Oak Avenue, Springfield", text(cart, R.id.txtAddressDelivery));
        // The cart's book, opened for delivery, answers for the tab the row was picked on.
        click(cart, R.id.llDropAddress);
        Intent cartBook = started(cart);
        Activity book3 = open(cartBook);
        waitFor(() -> count(book3, R.id.rvAddressBook) == 1);
        click(book3, R.id.txtPickup);
        row(book3, R.id.rvAddressBook, 0).performClick();
        returnResult(cart, cartBook, book3);
        assertEquals("5 Oak Avenue, Springfield", text(cart, R.id.txtAddressDelivery));
        // Confirm starts payment and carries the notes and the address ids: "1" for pickup and "2"
        // for delivery.
        click(cart, R.id.txtConfirm);
        Intent pay = started(cart);
        assertEquals(PaymentMethodActivity_.class.getName(), pay.getComponent().getClassName());
        assertEquals("Ring twice", pay.getStringExtra("pickup_notes"));
        assertEquals("Leave at the door", pay.getStringExtra("delivery_notes"));
        assertEquals("1", pay.getStringExtra("pickup_address_id"));
        assertEquals("2", pay.getStringExtra("delivery_address_id"));
    }

    @Test
    public void aDayWithoutSlotsOrAMissingTimeStopsNext() {
        Activity cart = cartWithShirts(0);
        // The cart asks for the times first.
        click(cart, R.id.txtConfirm);
        // Confirm without times only shows a toast.
        waitForToast(cart.getString(R.string.select_time_slot_message));
        // The drop-time row also opens the pickup and delivery screen.
        click(cart, R.id.llDropTime);
        Activity pick = openPick(started(cart));
        // Sunday has no slots, so the pickup spinner holds one placeholder entry.
        reloadSlots(pick, () -> pickDay(pick, R.id.day_date_picker, "Sun"));
        assertEquals(asList("Timeslots not available"), slots(pick, R.id.spnTime));
        click(pick, R.id.txtNext);
        // No delivery date yet: the delivery side opens.
        assertEquals(View.VISIBLE, pick.findViewById(R.id.lnrDeliveryData).getVisibility());
        // The delivery side still has three slots for its own day.
        waitFor(() -> slots(pick, R.id.spnTime1).size() == 3);
        // Next with the pickup placeholder selected is refused with a toast, and the screen stays
        // open.
        click(pick, R.id.txtNext);
        waitForToast("Please select pickup and delivery time slots");
        assertFalse(pick.isFinishing());
    }

    @Test
    public void payingCashOnDeliveryPlacesTheOrderAndReturnsHome() {
        Activity payment = payment();
        // Pay with no payment type selected only shows a toast.
        click(payment, R.id.txtPay);
        waitForToast(payment.getString(R.string.please_select_payment_type));

        // Row 0 is Cash On Delivery; its checkbox selects it.
        row(payment, R.id.rcvPayment, 0).findViewById(R.id.chb).performClick();
        click(payment, R.id.txtPay);
        // The thank-you dialog is told apart from other dialogs by its txtThnxDetails view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtThnxDetails) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Order placed successfully", text(done, R.id.txtThnxDetails));
        done.findViewById(R.id.txtOk).performClick();
        // Its OK starts home with the clear-task flag, so the order screens are dropped.
        Intent intent = started(payment);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Activity home = open(intent);
        // Home is back at the no-service state: New order is shown, and no badge once the
        // categories have loaded.
        assertEquals(View.VISIBLE, home.findViewById(R.id.lnrNewOrders).getVisibility());
        waitFor(() -> count(home, R.id.rcvCategories) == 3);
        assertEquals(View.GONE, home.findViewById(R.id.txtCartItem).getVisibility());
    }

    @Test
    public void aDeclinedCardShowsTheFailureAndAPaidOnePlacesTheOrder() {
        Activity payment = payment();
        // Row 1 is the saved card, shown masked except for its last four digits.
        assertEquals("XXXX-XXXX-XXXX-4242", texts(payment, R.id.rcvPayment, R.id.txtCardNo).get(1));
        row(payment, R.id.rcvPayment, 1).findViewById(R.id.chb).performClick();
        click(payment, R.id.txtPay);
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        // By default the backend declines the charge, which opens Fail_result.
        Activity failed = next(payment);
        assertEquals(Fail_result.class, failed.getClass());
        // textsOf collects every text in the window, so the failure string is found wherever it
        // sits.
        assertTrue(textsOf(failed.getWindow().getDecorView()).contains(failed.getString(R.string.payment_failed)));

        // With this flag set, the next charge succeeds; Pay is tapped again on the same payment
        // screen.
        Backend.payCharges = true;
        click(payment, R.id.txtPay);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtThnxDetails) != null);
        assertEquals("Order placed successfully", text(ShadowDialog.getLatestDialog(), R.id.txtThnxDetails));
    }

    @Test
    public void aCardAmongManyCanBeChosen() {
        Activity payment = payment();
        // Four cards are added on top of the two starting rows, giving six rows.
        for (String number : new String[]{"4111111111111111", "5555555555554444", "4012888888881881", "5105105105105100"}) {
            addCard(payment, number);
        }
        // Six rows: the redraw after a tap hands the chosen row the unchecked holder of the next one.
        row(payment, R.id.rcvPayment, 2).findViewById(R.id.chb).performClick();
        // Row 2 is checked and row 1, the previously shown card, is not.
        assertTrue(((CheckBox) row(payment, R.id.rcvPayment, 2).findViewById(R.id.chb)).isChecked());
        assertFalse(((CheckBox) row(payment, R.id.rcvPayment, 1).findViewById(R.id.chb)).isChecked());
    }

    /** Adds a card from the payment screen and waits until the list shows it. */
    private void addCard(Activity payment, String number) {
        // The add-card screen is started for a result, so the request is taken from the for-result
        // queue and its intent is reused for returnResult.
        click(payment, R.id.txtAddCard);
        IntentForResult toAdd = shadowOf(payment).getNextStartedActivityForResult();
        Activity add = open(toAdd.intent);
        type(add, R.id.edtCardNumber, number);
        type(add, R.id.edtCardHolderName, "Sam Carter");
        type(add, R.id.edtExpiryMonth, "01");
        type(add, R.id.edtExpiryYear, "2031");
        type(add, R.id.edtCvv, "123");
        click(add, R.id.txtSubmit);
        // Submit finishes the screen asynchronously.
        waitFor(add::isFinishing);
        // The row count is taken before the result is returned, so the wait can expect exactly one
        // more row.
        int rows = count(payment, R.id.rcvPayment);
        returnResult(payment, toAdd.intent, add);
        waitFor(() -> count(payment, R.id.rcvPayment) == rows + 1);
    }

    // ---- shared rules and error paths

    @Test
    public void itemsPairWithTheirOwnPositionAndPrice() {
        Activity dashboard = newOrder(0);
        Activity shirts = openItems(dashboard, 0, "Shirts", 0);
        // Offline, a tap keeps the item for a retry; the screen then reloads the list.
        offline();
        row(shirts, R.id.rcvProducts, 0).performClick();
        online();
        reload(shirts, R.id.rcvProducts, () -> backTo(shirts));
        // The log is cleared so that sentToCart sees only the request from the next add.
        ShadowLog.reset();
        // Row 1 is T-Shirt at $2.00; the badge reads "1" because the offline tap added nothing.
        add(shirts, 1, "1");
        List<String> sent = sentToCart();
        assertEquals(1, sent.size());
        // The one request carries index 0 with item id 101 and price 2.00.
        assertTrue(sent.get(0), sent.get(0).contains("items_id[0]=101") && sent.get(0).contains("price[0]=2.00"));
        // No second index is present, so only the tapped item was sent.
        assertFalse(sent.get(0), sent.get(0).contains("[1]"));

        // The first row of another sub-category is a new item, not the row tapped before.
        click(shirts, R.id.imgBack);
        // Sub-category 1 is Trousers; its first row, Jeans, brings the badge to "2".
        Activity trousers = openItems(dashboard, 0, "Shirts", 1);
        add(trousers, 0, "2");
        assertEquals("Jeans", texts(trousers, R.id.rcvProducts, R.id.txtProduct).get(0));
        assertEquals(View.VISIBLE, row(trousers, R.id.rcvProducts, 0).findViewById(R.id.imgAdded).getVisibility());
    }

    @Test
    public void aServerFaultOnAddingOrOnTheAddressesLeavesTheScreensUp() {
        Activity items = openItems(newOrder(0), 0, "Shirts", 0);
        add(items, 0, "1");
        // Names the backend call that answers with a fault.
        Backend.failing = "addToCart";
        row(items, R.id.rcvProducts, 1).performClick();
        // Waits for the progress dialog to close; the badge stays at "1".
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", text(items, R.id.txtCartItem));

        // The address list call now fails when the pickup screen opens.
        Backend.failing = "addressList";
        click(items, R.id.imgToolbarProfile);
        Activity cart = next(items);
        waitFor(() -> count(cart, R.id.rcvCart) == 1);
        click(cart, R.id.llPickTime);
        Activity pick = open(started(cart));
        // The pickup screen logs under this tag; a message ending in " null" is the sign that the
        // failed address answer has been handled.
        waitFor(() -> ShadowLog.getLogsForTag("ForgotActivity   ").stream().anyMatch(item -> item.msg.endsWith(" null")));
        // The pickup address stays empty and the screen stays open.
        assertEquals("", text(pick, R.id.txtAddressData));
        assertFalse(pick.isFinishing());
    }

    @Test
    public void offlineTryAgainOnTheItemsScreenAndTheDashboard() {
        Activity dashboard = newOrder(0);
        Activity first = openItems(dashboard, 0, "Shirts", 0);
        add(first, 0, "1");
        click(first, R.id.imgBack);
        // Offline, the items screen asks twice: the items (first) and the cart badge (last).
        offline();
        // Opens Trousers while offline, so both of its loads fail.
        row(dashboard, R.id.rcvSubCategory, 1).performClick();
        Activity items = next(dashboard);
        // Idling lets both failure dialogs be shown before they are collected.
        shadowOf(Looper.getMainLooper()).idle();
        // Shown dialogs are in the order they appeared: the last is the badge's and the one before
        // it is the items'.
        List<Dialog> asked = ShadowDialog.getShownDialogs();
        online();
        tryAgain(asked.get(asked.size() - 1));
        waitFor(() -> "1".equals(text(items, R.id.txtCartItem)) && items.findViewById(R.id.txtCartItem).getVisibility() == View.VISIBLE);
        // The items' Try again loads the two Trousers items.
        tryAgain(asked.get(asked.size() - 2));
        waitFor(() -> count(items, R.id.rcvProducts) == 2);

        // Discarding offline: Try again clears the cart.
        click(items, R.id.imgBack);
        backTo(dashboard);
        // The dashboard reloads its badge after returning.
        waitFor(() -> "1".equals(text(dashboard, R.id.txtCartItem)));
        click(dashboard, R.id.txtTitle);
        offline();
        // Discard is tapped offline; tryAgain() afterwards completes the clearing once online.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk1).performClick();
        online();
        tryAgain();
        waitFor(() -> dashboard.findViewById(R.id.lnrNewOrders).getVisibility() == View.VISIBLE
                && dashboard.findViewById(R.id.txtCartItem).getVisibility() == View.GONE);
    }

    @Test
    public void offlineTryAgainOnThePromoAndPickupScreens() {
        Activity cart = cartWithShirts(0);
        offline();
        // The offers load fails offline; Try again fills the two offers.
        click(cart, R.id.txtPromoCode);
        Activity offers = next(cart);
        online();
        tryAgain();
        waitFor(() -> count(offers, R.id.rcvOffers) == 2);

        click(cart, R.id.llPickTime);
        Activity pick = openPick(started(cart));
        offline();
        // Picking Saturday offline fails the slots load; reloadSlots runs Try again and waits for
        // the new adapter.
        pickDay(pick, R.id.day_date_picker, "Sat");
        online();
        reloadSlots(pick, this::tryAgain);
        assertEquals(asList("10:00 AM", "02:00 PM"), slots(pick, R.id.spnTime));
    }

    // ---- helpers

    /** Logs in, starts a new order from the home view and chooses the service in row {@code service}. */
    private Activity newOrder(int service) {
        // A fresh login each time, so every order starts from the home view.
        Activity home = login();
        click(home, R.id.lnrNewOrders);
        Activity services = next(home);
        waitFor(() -> count(services, R.id.rvServiceManager) == 2);
        // Row 0 is Standard and row 1 is Express.
        row(services, R.id.rvServiceManager, service).performClick();
        click(services, R.id.txtNext);
        waitFor(() -> shadowOf(services).peekNextStartedActivity() != null);
        Activity dashboard = next(services);
        // Each dashboard (the login's and this one) loads the chosen category's sub-categories twice, on its
        // token refresh and on resume: a later tap on another category waits until all four have landed.
        waitFor(() -> count(dashboard, R.id.rcvCategories) == 3 && ShadowLog.getLogsForTag("DashboardActivity   ").stream()
                .filter(item -> item.msg.startsWith("SUBCATEGORIES Response")).count() >= 4);
        // The returned dashboard has three categories and its sub-category loads done.
        return dashboard;
    }

    /** Taps a category and waits for its sub-categories, the first being {@code first}. */
    private void showCategory(Activity dashboard, int category, String first) {
        // The categories must be loaded before a row can be tapped.
        waitFor(() -> count(dashboard, R.id.rcvCategories) == 3);
        row(dashboard, R.id.rcvCategories, category).performClick();
        // The first sub-category name is checked because the previous category's list stays
        // visible until the new one arrives.
        waitFor(() -> count(dashboard, R.id.rcvSubCategory) > 0
                && texts(dashboard, R.id.rcvSubCategory, R.id.txtBrand).get(0).equals(first));
    }

    /**
     * Shows the category, taps the sub-category in row sub, and returns the items screen once it
     * has at least one item.
     */
    private Activity openItems(Activity dashboard, int category, String first, int sub) {
        showCategory(dashboard, category, first);
        row(dashboard, R.id.rcvSubCategory, sub).performClick();
        Activity items = next(dashboard);
        waitFor(() -> count(items, R.id.rcvProducts) > 0);
        return items;
    }

    /** Taps an item and waits until the cart badge shows {@code badge}. */
    private void add(Activity items, int position, String badge) {
        // The badge must both read the expected count and be visible, since it can hold a stale
        // count while hidden.
        row(items, R.id.rcvProducts, position).performClick();
        waitFor(() -> badge.equals(text(items, R.id.txtCartItem)) && items.findViewById(R.id.txtCartItem).getVisibility() == View.VISIBLE);
    }

    /** A new order with a Shirt and a T-Shirt, its cart opened from the items screen. */
    private Activity cartWithShirts(int service) {
        // With Standard, the cart holds Shirt $2.50 and T-Shirt $2.00.
        Activity items = openItems(newOrder(service), 0, "Shirts", 0);
        add(items, 0, "1");
        add(items, 1, "2");
        click(items, R.id.imgToolbarProfile);
        Activity cart = next(items);
        waitFor(() -> count(cart, R.id.rcvCart) == 2);
        return cart;
    }

    /** The payment screen of a cart whose pickup and delivery are chosen. */
    private Activity payment() {
        // Standard service on a Monday pickup with the first slot on each side.
        Activity cart = cartWithShirts(0);
        click(cart, R.id.llPickTime);
        Intent intent = started(cart);
        Activity pick = openPick(intent);
        reloadSlots(pick, () -> pickDay(pick, R.id.day_date_picker, "Mon"));
        choose(pick, R.id.spnTime, 0);
        click(pick, R.id.txtDelivery);
        // The delivery slots load after switching sides, so all three are awaited.
        waitFor(() -> slots(pick, R.id.spnTime1).size() == 3);
        choose(pick, R.id.spnTime1, 0);
        click(pick, R.id.txtNext);
        returnResult(cart, intent, pick);
        click(cart, R.id.txtConfirm);
        Activity payment = next(cart);
        // Two rows: Cash On Delivery and one saved card.
        waitFor(() -> count(payment, R.id.rcvPayment) == 2);
        assertEquals("Cash On Delivery", texts(payment, R.id.rcvPayment, R.id.txtCardType).get(0));
        return payment;
    }

    /** Opens the pickup and delivery screen and waits for its addresses and the day's slots. */
    private Activity openPick(Intent intent) {
        Activity pick = open(intent);
        // The delivery address and the pickup adapter arrive separately, so both are awaited.
        waitFor(() -> text(pick, R.id.txtAddressData1).length() > 0 && ((Spinner) pick.findViewById(R.id.spnTime)).getAdapter() != null);
        return pick;
    }

    /** Runs the action and waits until the pickup slots are loaded anew. */
    private void reloadSlots(Activity pick, Runnable action) {
        // Relies on each load installing a new adapter object; the old one is compared by
        // identity.
        Spinner spinner = pick.findViewById(R.id.spnTime);
        Object before = spinner.getAdapter();
        action.run();
        waitFor(() -> spinner.getAdapter() != before);
        // Lays out the screen so that slot views and selections can be read right after.
        layout(pick);
    }

    /** Runs the action and waits until the list is loaded anew. */
    private void reload(Activity activity, int listId, Runnable action) {
        // Same identity check as reloadSlots, for a RecyclerView.
        RecyclerView list = activity.findViewById(listId);
        Object before = list.getAdapter();
        action.run();
        waitFor(() -> list.getAdapter() != before);
    }

    /** The add-to-cart requests the items screen logged, as sent. */
    private List<String> sentToCart() {
        // Keeps, in log order, the parameter text after the fixed prefix of each add-to-cart log
        // line under tag "TAG".
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            if (item.msg.startsWith("ADDTOCART Param  :  ")) {
                sent.add(item.msg.substring("ADDTOCART Param  :  ".length()));
            }
        }
        return sent;
    }

    /** Taps the first day after today of the strip whose label starts with {@code day} and returns its date as MM-dd-yyyy. */
    private String pickDay(Activity pick, int strip, String day) {
        // The strip's first child holds the day labels.
        ViewGroup days = (ViewGroup) ((ViewGroup) pick.findViewById(strip)).getChildAt(0);
        // Index 0 is skipped as today, so label i is taken to be i days after today, which is what
        // dateOf(i) returns.
        for (int i = 1; i < days.getChildCount(); i++) {
            TextView label = (TextView) days.getChildAt(i);
            if (label.getText().toString().startsWith(day)) {
                label.performClick();
                // Idles so the click's posted work, such as the slot request, starts before
                // returning.
                shadowOf(Looper.getMainLooper()).idle();
                return dateOf(i);
            }
        }
        // Fails the test when no label in the strip starts with the given day.
        throw new AssertionError("no " + day);
    }

    /**
     * For example, i = 3 gives today's date plus three days, formatted as MM-dd-yyyy like the
     * cart's dates.
     */
    private static String dateOf(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysFromToday);
        return new SimpleDateFormat("MM-dd-yyyy").format(c.getTime());
    }

    /**
     * Calendar rolls over months and years, so a December 30 pickup plus 3 days gives January 2 of
     * the next year.
     */
    private static String plusDays(String date, int days) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy");
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(date));
        c.add(Calendar.DATE, days);
        return format.format(c.getTime());
    }

    /**
     * Builds each slot's view with no view to reuse and reads its txtTimeSlot. Returns an empty
     * list while the spinner has no adapter.
     */
    private List<String> slots(Activity activity, int spinnerId) {
        layout(activity);
        Spinner spinner = activity.findViewById(spinnerId);
        List<String> slots = new ArrayList<>();
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            slots.add(((TextView) spinner.getAdapter().getView(i, null, spinner).findViewById(R.id.txtTimeSlot)).getText().toString());
        }
        return slots;
    }

    private void choose(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        layout(activity);
    }

    /** The cart line's counter part: 0 the decrement, 1 the count, 2 the increment. */
    private TextView counter(Activity cart, int line, int part) {
        // The counter's children are, in order: decrement, quantity, increment.
        return (TextView) ((ViewGroup) row(cart, R.id.rcvCart, line).findViewById(R.id.itemCounter)).getChildAt(part);
    }

    private void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures the window at exactly 1080 × 6000 so that RecyclerViews lay out all of their
        // rows, six payment rows included.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        // Runs posted work such as adapter updates and selection callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Returns 0 while no adapter is set, so waits can poll before the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private View row(Activity activity, int listId, int position) {
        // Relays out first; the position must then have a holder, or the null holder is
        // dereferenced.
        layout(activity);
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of view {@code textId} in every row of the list. */
    private List<String> texts(Activity activity, int listId, int textId) {
        List<String> texts = new ArrayList<>();
        // The count is re-read on every pass, and each row call lays the list out again.
        for (int i = 0; i < count(activity, listId); i++) {
            texts.add(((TextView) row(activity, listId, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The cart's total, items and service charge (its lines have a price view of the same id). */
    private String cartTotal(Activity cart) {
        // Searches the window while skipping the cart list, so the first txtPrice found is the
        // total rather than a line price.
        return ((TextView) find(cart.getWindow().getDecorView(), R.id.txtPrice, cart.findViewById(R.id.rcvCart))).getText().toString();
    }

    /** The first view with the id, outside {@code skip}. */
    private static View find(View view, int id, View skip) {
        // Pre-order, depth-first: the view itself is checked before its children.
        if (view.getId() == id) {
            return view;
        }
        // Children of skip are never visited, though skip's own id is still checked. Returns null
        // when nothing matches.
        for (int i = 0; view != skip && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id, skip);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        // Any TextView subclass, including buttons and edit fields, contributes its text.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Collects the texts of children recursively, in pre-order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
