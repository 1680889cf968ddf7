/*
 * Robolectric tests that follow a logged-in user's orders: the scheduled and booked lists,
 * cancelling, tracking, driver details, history and receipts, and the dialogs that pushes open,
 * all against the local backend that AppTestBase starts and resets before each test. Screens are
 * reached as a user would: a click makes the current activity start another, and next() builds
 * that one from the started intent. The private helpers at the end navigate (orders, track,
 * fromDrawer, loginAs), play the push service (deliver, push, notified) and read RecyclerView rows
 * after a forced layout (rows, texts, row). The expected order IDs, names, prices and dates are
 * the backend's data for the seeded user.
 */
package com.zaltefen.wongalaundryuser;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.firebase.messaging.RemoteMessage;
import com.zaltefen.wongalaundryuser.activity.LoginActivity_;
import com.zaltefen.wongalaundryuser.custom.FastSave;
import com.zaltefen.wongalaundryuser.service.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Following orders: booked and scheduled lists, cancel, tracking, driver, history and receipts, pushes. */
public class FollowUpTest extends AppTestBase {

    @Test
    public void bookedAndScheduledOrders() {
        // orders() returns only once the scheduled list has an adapter, so its rows can be read at
        // once without another wait.
        Activity orders = orders(login());
        RecyclerView schedule = orders.findViewById(R.id.rvScheduleHistory);
        // The list shown on opening is the scheduled one, and its tab is the highlighted one.
        assertEquals(color(R.color.app_green_logo), background(orders, R.id.txtSchedule));
        assertEquals(color(R.color.app_black), background(orders, R.id.txtBooked));
        // texts() reads the rows in layout order, so this pins the order the list shows them in,
        // WL1005 first, as well as their contents.
        assertEquals(Arrays.asList("WL1005", "WL1004", "WL1003", "WL1002", "WL1001"), texts(schedule, R.id.txtOrderID));
        assertEquals(Arrays.asList("Out for delivery", "Being cleaned", "Picked up", "Accepted", "Pending"), texts(schedule, R.id.txtStatus));
        View row = row(schedule, R.id.txtOrderID, "WL1002");
        assertEquals("Sam Carter", text(row, R.id.txtUsername));
        // In this row layout txtDate shows the order's price and txtPickup and txtDelivery show
        // the two times; the ids are checked for what the adapter puts in them, not for what their
        // names suggest.
        assertEquals("$17.00", text(row, R.id.txtDate));
        assertEquals("06-03-2025 01:00 PM", text(row, R.id.txtPickup));
        assertEquals("06-04-2025 05:00 PM", text(row, R.id.txtDelivery));
        // Cancel is offered on the Accepted order WL1002 but hidden on WL1004, which is Being
        // cleaned.
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtCancelOrder).getVisibility());
        assertEquals(View.GONE, row(schedule, R.id.txtOrderID, "WL1004").findViewById(R.id.txtCancelOrder).getVisibility());

        click(orders, R.id.txtBooked);
        RecyclerView booked = orders.findViewById(R.id.rvBookedHistory);
        // The booked list has no adapter until its own request after the tab tap has been
        // answered, so the wait is needed before any row exists.
        waitFor(() -> booked.getAdapter() != null);
        assertEquals(View.GONE, schedule.getVisibility());
        assertEquals(color(R.color.app_green_logo), background(orders, R.id.txtBooked));
        // All seven rows are children only because rows() lays the list out 20000 pixels tall; a
        // screen-sized height would leave later rows unbound.
        assertEquals(7, rows(booked).size());
        // Booked rows carry the order ID in txtCategoryName, with an "Order ID:" prefix and no
        // space, so they are matched on that view rather than txtOrderID.
        row = row(booked, R.id.txtCategoryName, "Order ID:WL1007");
        assertEquals("$8.00", text(row, R.id.txtDate));
        // The booked list shows the status as the backend sends it, lowercase "cancel", unlike the
        // history's "Cancelled".
        assertEquals("cancel", text(row, R.id.txtStatus));
    }

    @Test
    public void ordersOfAUserWithoutOrdersShowTheEmptyMessage() throws IOException {
        // A user registered just now has no orders, so both lists come back empty.
        Activity orders = fromDrawer(loginAs("nia@example.com"), R.id.lnrBookedOrder);
        TextView empty = orders.findViewById(R.id.txtNoItem);
        // The empty message appears only once the scheduled request is answered, so it is waited
        // for rather than checked right after opening.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        click(orders, R.id.txtBooked);
        RecyclerView booked = orders.findViewById(R.id.rvBookedHistory);
        waitFor(() -> booked.getAdapter() != null);
        // The adapter is set even for an empty answer, which is what lets the wait above end; it
        // simply has no items.
        assertEquals(0, booked.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void cancelAScheduledOrder() {
        Activity orders = orders(login());
        RecyclerView schedule = orders.findViewById(R.id.rvScheduleHistory);
        // performClick on a view inside the row runs the click at once; the confirmation is a
        // dialog, so no activity is started.
        row(schedule, R.id.txtOrderID, "WL1002").findViewById(R.id.txtCancelOrder).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Order ID: WL1002", text(confirm, R.id.txtOrderID));
        // The confirmation shows the service's cancellation charge; WL1001 below has none.
        assertEquals("Order cancellation charge: $5.00", text(confirm, R.id.txtCancelCharge));
        confirm.findViewById(R.id.txtYes).performClick();
        // The backend cancels the order and the screen reloads the list, which then has one row
        // fewer: five becomes four.
        waitFor(() -> rows(schedule).size() == 4);
        assertEquals(Arrays.asList("WL1005", "WL1004", "WL1003", "WL1001"), texts(schedule, R.id.txtOrderID));
        // The latest dialog is now the success message, which has replaced the confirmation as the
        // one most recently shown.
        assertEquals("Order cancelled successfully", text(ShadowDialog.getLatestDialog(), R.id.txtThnxDetails));

        // A service without a charge shows none; No only closes the question.
        row(schedule, R.id.txtOrderID, "WL1001").findViewById(R.id.txtCancelOrder).performClick();
        confirm = ShadowDialog.getLatestDialog();
        // With no charge the charge line is hidden rather than showing $0.00.
        assertEquals(View.GONE, confirm.findViewById(R.id.txtCancelCharge).getVisibility());
        confirm.findViewById(R.id.txtNo).performClick();
        assertFalse(confirm.isShowing());
    }

    @Test
    public void trackAnOrder() {
        // track() waits until the order's details are filled in, or the not-accepted note is
        // shown.
        Activity tracking = track(orders(login()), "WL1004");
        assertEquals("Order No: WL1004", text(tracking, R.id.txtOrderID));
        assertEquals("Dan Driver", text(tracking, R.id.txtDriverName));
        assertEquals("driver@example.com", text(tracking, R.id.txtEmail));
        // A step counts as done when its image is the green check; WL1004, Being cleaned, has
        // three of five steps done.
        assertEquals(Arrays.asList(true, true, true, false, false), steps(tracking));
        assertEquals("06-01-2025", text(tracking, R.id.txtDeliveryDate));
        assertEquals("05:00 PM", text(tracking, R.id.txtDeliveryTime));
        assertEquals("Shirts,Trousers", text(tracking, R.id.txtCategroyData));
        RecyclerView items = tracking.findViewById(R.id.rvItems);
        assertEquals(Arrays.asList("Shirt", "Trousers"), texts(items, R.id.txtSubCatName));
        assertEquals(Arrays.asList("4", "2"), texts(items, R.id.txtQty));
        assertEquals(Arrays.asList("$2.50", "$3.00"), texts(items, R.id.txtPrice));
        // The total is 4 x $2.50 + 2 x $3.00 = $16.00; the $1.60 discount leaves $14.40 payable,
        // which txtPrice repeats.
        assertEquals("$16.00", text(tracking, R.id.txtTotalPrice));
        assertEquals("$1.60", text(tracking, R.id.txtDiscountPrice));
        assertEquals("$14.40", text(tracking, R.id.txtPayablePrice));
        assertEquals("$14.40", text(tracking, R.id.txtPrice));
    }

    @Test
    public void trackingShowsTheStepsOfTheStageAndPendingOrdersAsNotAccepted() {
        Activity orders = orders(login());
        // Picked up but not yet being cleaned: the cleaning step is still open.
        assertEquals(Arrays.asList(true, true, false, false, false), steps(track(orders, "WL1003")));
        // WL1001 is Pending, so the tracking screen hides the details and says the order is not
        // accepted yet.
        Activity pending = track(orders, "WL1001");
        assertEquals(View.GONE, pending.findViewById(R.id.orderDetail).getVisibility());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.txtOrderNotAccepted).getVisibility());
    }

    @Test
    public void driverDetailsFromTracking() {
        Activity tracking = track(orders(login()), "WL1002");
        // View detail starts the driver screen, which next() then builds from the started intent.
        click(tracking, R.id.txtViewDetail);
        Activity driver = next(tracking);
        // The driver screen loads its data by its own request, so the name is empty until that is
        // answered.
        waitFor(() -> !text(driver, R.id.txtDriverName).isEmpty());
        assertEquals("Dan Driver", text(driver, R.id.txtDriverName));
        assertEquals("Model: Toyota Prius", text(driver, R.id.txtVehicleModel));
        assertEquals("Plate No: ABC-123", text(driver, R.id.txtVehiclePlate));
        assertEquals("Date: 06-03-2025", text(driver, R.id.txtPickDate));
        assertEquals("Time: 01:00 PM", text(driver, R.id.txtPickTime));
        assertEquals("Pickup Address: 12 Main Street, Springfield", text(driver, R.id.txtPickAdd));
        assertEquals("Date: 06-04-2025", text(driver, R.id.txtDropDate));
        assertEquals("Time: 05:00 PM", text(driver, R.id.txtDropTime));
        assertEquals("Delivery Address: 5 Oak Avenue, Springfield", text(driver, R.id.txtDropAdd));
        click(driver, R.id.imgCall);
        // startBackend granted CALL_PHONE, so the tap places the call directly with ACTION_CALL
        // instead of opening the dialer.
        Intent call = shadowOf(driver).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is passed into the tel: URI as the backend stores it, space included.
        assertEquals("tel:+1 5550100", call.getDataString());
    }

    @Test
    public void orderHistoryAndReceipt() {
        Activity history = fromDrawer(login(), R.id.lnrHistory);
        RecyclerView list = history.findViewById(R.id.rvHistory);
        // The history list appears only after its request is answered.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("WL1007", "WL1006"), texts(list, R.id.txtOrderID));
        View cancelled = row(list, R.id.txtOrderID, "WL1007");
        assertEquals("Cancelled", text(cancelled, R.id.txtStatus));
        // A cancelled order offers no receipt to download.
        assertEquals(View.GONE, cancelled.findViewById(R.id.layDownloadReceipt).getVisibility());
        View delivered = row(list, R.id.txtOrderID, "WL1006");
        assertEquals("Delivered", text(delivered, R.id.txtStatus));
        // Each item is written as its name and quantity followed by a newline, so the text ends
        // with a newline too.
        assertEquals("Duvet 1\nT-Shirt 3\n", text(delivered, R.id.txtPickup));
        assertEquals("$21.00", text(delivered, R.id.txtDate));
        delivered.findViewById(R.id.layDownloadReceipt).performClick();
        // The browser intent does not exist right after the click, so the test waits until the
        // screen has started it.
        waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
        Intent browser = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The receipt opens in a browser at a URL built from the order ID.
        assertEquals("https://receipts.example/storage/receipts/WL1006.pdf", browser.getDataString());
    }

    @Test
    public void pushAcceptedOrRejectedTellsTheUserAndReloadsTheScheduledOrders() {
        Activity orders = orders(login());
        RecyclerView schedule = orders.findViewById(R.id.rvScheduleHistory);
        // Both push types are handled alike, so one loop checks each of them.
        for (String type : new String[]{"order_accepted", "order_rejected"}) {
            // The adapter held before the push is kept so the wait below can tell a reload, which
            // sets a new adapter, from the list already shown.
            RecyclerView.Adapter<?> shown = schedule.getAdapter();
            push(orders, "type", type, "message", "Order WL1001: " + type);
            Dialog told = ShadowDialog.getLatestDialog();
            assertEquals("Order WL1001: " + type, text(told, R.id.txtMessage));
            // The dialog greets the logged-in user by name as well as showing the push's message.
            assertEquals("Sam Carter", text(told, R.id.txtUserName));
            // After the push the scheduled orders are requested again; the reload still shows all
            // five orders.
            waitFor(() -> schedule.getAdapter() != shown && schedule.getAdapter().getItemCount() == 5);
            told.findViewById(R.id.txtOk1).performClick();
            assertFalse(told.isShowing());
        }
    }

    @Test
    public void pushStatusChangedOpensTheTracking() {
        Activity orders = orders(login());
        push(orders, "type", "change_order_status", "message", "Your laundry is out for delivery", "order_id", "WL1005");
        Dialog told = ShadowDialog.getLatestDialog();
        assertEquals("Your laundry is out for delivery", text(told, R.id.txtMessage));
        told.findViewById(R.id.txtOk1).performClick();
        // Tapping OK on a status-change push starts tracking for the order_id the push carried.
        Activity tracking = next(orders);
        waitFor(() -> text(tracking, R.id.txtOrderID).equals("Order No: WL1005"));
        // WL1005 is Out for delivery, so four of the five steps are done.
        assertEquals(Arrays.asList(true, true, true, true, false), steps(tracking));
    }

    @Test
    public void pushDriverAssignedOpensTheDriverDetails() {
        // notified() posts the push while no screen is in front and returns the screen that
        // tapping its notification opens.
        Activity dashboard = notified("type", "assigned", "message", "Dan will pick up your order", "order_id", "WL1003", "driver_id", "1");
        Dialog told = ShadowDialog.getLatestDialog();
        assertEquals("Dan will pick up your order", text(told, R.id.txtMessage));
        told.findViewById(R.id.txtOk1).performClick();
        Activity driver = next(dashboard);
        waitFor(() -> text(driver, R.id.txtDriverName).equals("Dan Driver"));
        // The driver screen shows the pickup of WL1003, the order named in the push.
        assertEquals("Date: 05-30-2025", text(driver, R.id.txtPickDate));
    }

    @Test
    public void pushDeliveredAsksForFeedback() {
        notified("type", "order_delivered", "order_id", "WL1006");
        Dialog feedback = ShadowDialog.getLatestDialog();
        // OK with neither stars nor text is refused with a toast, and the dialog stays open.
        feedback.findViewById(R.id.txtOk).performClick();
        assertEquals("Please give feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isShowing());

        ((RatingBar) feedback.findViewById(R.id.rateBarService)).setRating(4);
        ((EditText) feedback.findViewById(R.id.edtFeedback)).setText("Crisp and clean");
        feedback.findViewById(R.id.txtOk).performClick();
        waitForToast("Thank you for your feedback");
        assertFalse(feedback.isShowing());
        // The rating reaches the backend as the RatingBar's float value written as text, so 4
        // stars arrive as "4.0".
        assertEquals(Arrays.asList("WL1006", "4.0", "Crisp and clean"), sentFeedback());
    }

    @Test
    public void pushDeliveredOnAnotherScreenAsksForTheStarsToo() {
        Activity orders = orders(login());
        // The same push on the orders screen opens the same feedback dialog there.
        push(orders, "type", "order_delivered", "order_id", "WL1006");
        Dialog feedback = ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.edtFeedback)).setText("Crisp and clean");
        feedback.findViewById(R.id.txtOk).performClick();
        // With text but no stars the refusal asks for the rating instead.
        assertEquals("Please give rating", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isShowing());
        ((RatingBar) feedback.findViewById(R.id.rateBarService)).setRating(5);
        feedback.findViewById(R.id.txtOk).performClick();
        waitForToast("Thank you for your feedback");
        assertEquals(Arrays.asList("WL1006", "5.0", "Crisp and clean"), sentFeedback());
    }

    @Test
    public void pushTermsChangedAsksToAcceptThem() {
        Activity dashboard = login();
        // A terms push opens a dialog that only closes once the terms are accepted.
        push(dashboard, "type", "terms_status");
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.txtOk).performClick();
        assertEquals("Please accept terms & conditions.", ShadowToast.getTextOfLatestToast());
        assertTrue(terms.isShowing());
        ((CheckBox) terms.findViewById(R.id.chbTerms)).setChecked(true);
        terms.findViewById(R.id.txtOk).performClick();
        assertFalse(terms.isShowing());
        waitForToast("Terms accepted");
    }

    @Test
    public void callingTheDriverNeedsThePhonePermission() {
        Activity tracking = track(orders(login()), "WL1002");
        // With CALL_PHONE granted, the call icon on the tracking screen dials directly.
        click(tracking, R.id.imgCall);
        Intent call = shadowOf(tracking).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+1 5550100", call.getDataString());
        // Without the permission a tap asks for it and dials nothing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is denied, the same tap asks for it instead of calling.
        click(tracking, R.id.imgCall);
        assertTrue(Arrays.asList(shadowOf(tracking).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CALL_PHONE));
        // The permission request appears to Robolectric as a started system intent with no
        // component, which started() would skip.
        Intent asked = shadowOf(tracking).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        // Nothing was started after the request, so no call was placed.
        assertNull(shadowOf(tracking).getNextStartedActivity());
    }

    @Test
    public void offlineTheOrderScreensOfferToTryAgain() {
        Activity dashboard = login();
        // Going offline before opening the screen makes its first load fail and show the
        // no-connection dialog.
        offline();
        Activity orders = fromDrawer(dashboard, R.id.lnrBookedOrder);
        RecyclerView schedule = orders.findViewById(R.id.rvScheduleHistory);
        online();
        // Back online, tryAgain() checks the dialog's text and taps Try again, which loads the
        // list.
        tryAgain();
        waitFor(() -> schedule.getAdapter() != null && schedule.getAdapter().getItemCount() == 5);
        offline();
        row(schedule, R.id.txtOrderID, "WL1001").findViewById(R.id.txtCancelOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYes).performClick();
        // Cancelling while offline answers with a toast and sends nothing, unlike the lists, which
        // show a dialog.
        assertEquals("Internet not available", ShadowToast.getTextOfLatestToast());
        // Switching to the booked tab offline fails its load the same way, and the retry below
        // loads all seven rows.
        click(orders, R.id.txtBooked);
        online();
        tryAgain();
        RecyclerView booked = orders.findViewById(R.id.rvBookedHistory);
        waitFor(() -> booked.getAdapter() != null && booked.getAdapter().getItemCount() == 7);

        offline();
        // The history screen is opened offline too, so it also needs a retry before its two orders
        // show.
        Activity history = fromDrawer(dashboard, R.id.lnrHistory);
        online();
        tryAgain();
        RecyclerView list = history.findViewById(R.id.rvHistory);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void anEndedSessionOnTheOrderScreensLogsOut() {
        Activity dashboard = login();
        Activity orders = orders(dashboard);
        Activity tracking = track(orders, "WL1002");
        // Replacing the saved token means every request after this one is expected to end in the
        // login screen being started.
        FastSave.getInstance().saveString("com.zaltefen.wongalaundryusertoken", "ended");
        click(orders, R.id.txtBooked);
        // loggedOut() consumes the started login intent, so each check after it waits for a new
        // one.
        loggedOut(orders);
        click(orders, R.id.txtSchedule);
        loggedOut(orders);
        RecyclerView schedule = orders.findViewById(R.id.rvScheduleHistory);
        row(schedule, R.id.txtOrderID, "WL1001").findViewById(R.id.txtCancelOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYes).performClick();
        loggedOut(orders);
        // Tapping a row opens tracking, whose own load then logs out from that screen.
        row(schedule, R.id.txtOrderID, "WL1003").performClick();
        loggedOut(next(orders));
        // The tracking screen was opened before the token changed; its driver screen logs out as
        // well.
        click(tracking, R.id.txtViewDetail);
        loggedOut(next(tracking));
        loggedOut(fromDrawer(dashboard, R.id.lnrHistory));
    }

    /** The order, rating and text of the feedback the backend received last. */
    private List<String> sentFeedback() {
        // The backend keeps the fields of the last feedback it received, keyed by their form
        // names.
        return Arrays.asList(backend.feedback.get("order_id"), backend.feedback.get("ratings"), backend.feedback.get("feedback"));
    }

    private void loggedOut(Activity screen) {
        // The login screen may be started only after a response arrives, so the test waits for it
        // first.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // started() skips intents without a component and consumes the one it returns.
        assertEquals(LoginActivity_.class.getName(), started(screen).getComponent().getClassName());
    }

    /** A push while the app is open: the screen in front shows it, and no notification is posted. */
    private void push(Activity front, String... data) {
        // The screens behind the front one are paused, as on a device.
        for (Activity behind : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            // The front screen stays resumed, so it is the one that shows the push.
            if (behind != front) {
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(behind);
            }
        }
        // With a screen in front, the service is expected to show a dialog there and post no
        // notification.
        assertTrue(deliver(data).getAllNotifications().isEmpty());
    }

    /** Logs in and leaves the app; a push then posts a notification, whose tap opens the screen returned. */
    private Activity notified(String... data) {
        // login() leaves the dashboard resumed; leaveTheApp() pauses it, so the push finds no
        // screen in front.
        login();
        leaveTheApp();
        List<Notification> posted = deliver(data).getAllNotifications();
        // Exactly one notification is expected; its content intent's saved intent is opened as a
        // tap on it would.
        assertEquals(1, posted.size());
        return open(shadowOf(posted.get(0).contentIntent).getSavedIntent());
    }

    /** Plays the push service: hands the app's messaging service a push with the data given as key, value pairs. */
    private ShadowNotificationManager deliver(String... data) {
        // The data is read as key, value pairs, so an odd count would make data[i + 1] run past
        // the array end.
        RemoteMessage.Builder message = new RemoteMessage.Builder("app");
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        // Each push gets a new service, as the system creates one to handle it.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(message.build());
        // Idling lets the main looper run what the service posted to it, such as the dialog,
        // before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Opens the orders screen from the drawer, once its scheduled orders have loaded. */
    private Activity orders(Activity dashboard) {
        Activity orders = fromDrawer(dashboard, R.id.lnrBookedOrder);
        RecyclerView schedule = orders.findViewById(R.id.rvScheduleHistory);
        waitFor(() -> schedule.getAdapter() != null);
        return orders;
    }

    /** Opens the tracking of a scheduled order from its row, once it has loaded. */
    private Activity track(Activity orders, String orderId) {
        // The row is found among the scheduled orders, so only orders in that list can be tracked.
        row(orders.findViewById(R.id.rvScheduleHistory), R.id.txtOrderID, orderId).performClick();
        Activity tracking = next(orders);
        // A pending order never fills in its ID, so the not-accepted note also ends the wait.
        waitFor(() -> !text(tracking, R.id.txtOrderID).isEmpty()
                || tracking.findViewById(R.id.txtOrderNotAccepted).getVisibility() == View.VISIBLE);
        return tracking;
    }

    private List<Boolean> steps(Activity tracking) {
        List<Boolean> done = new ArrayList<>();
        for (int id : new int[]{R.id.imgStep1, R.id.imgStep2, R.id.imgStep3, R.id.imgStep4, R.id.imgStep5}) {
            // A step is done when its drawable was created from the green check resource.
            done.add(shadowOf(((ImageView) tracking.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.ic_green_checked);
        }
        return done;
    }

    /** Logs in, from the login screen, a user who has just signed up and has no orders. */
    private Activity loginAs(String email) throws IOException {
        // The user is registered by a form POST straight to the backend, outside the app.
        HttpURLConnection signUp = (HttpURLConnection) new URL(backend.url() + "api/register").openConnection();
        signUp.setDoOutput(true);
        signUp.getOutputStream().write(("name=Nia&password=secret1&email=" + email).getBytes(StandardCharsets.UTF_8));
        // Reading the response completes the request; an error status makes getInputStream throw
        // an IOException, which the test passes on.
        signUp.getInputStream().close();
        Activity login = launch();
        submitLogin(login, email, "secret1");
        return next(login);
    }

    private Activity fromDrawer(Activity dashboard, int entry) {
        // The drawer entry starts its screen from the dashboard, and next() builds that screen.
        click(dashboard, entry);
        return next(dashboard);
    }

    private int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private int background(Activity activity, int id) {
        // The view's background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /** The list's rows as laid out on the screen. */
    private List<View> rows(RecyclerView list) {
        // A fixed 1080 by 20000 size is laid out so the list binds every row of these short lists
        // as a child; with no layout it would have none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    /**
     * Returns the first row whose view with the given id shows exactly the given text.
     */
    private View row(RecyclerView list, int id, String text) {
        for (View row : rows(list)) {
            if (text.equals(text(row, id))) {
                return row;
            }
        }
        // A missing row fails the test, naming the text it looked for.
        throw new AssertionError("no row " + text);
    }
}
