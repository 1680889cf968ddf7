/*
 * Robolectric tests drive the signed-in user's account screens from the dashboard: profile editing
 * and photo upload, password change, the pickup and delivery address book, saved cards, and the
 * about, FAQ and terms pages. Each test starts with login(), clicks into a screen and takes hold
 * of the started activity with next or open. It then waits for stubbed server answers through
 * waitFor and waitForToast before asserting on views. Results from child screens are handed back
 * with returnResult or receiveResult, and backTo brings an earlier screen forward again so it can
 * reload. Server faults are provoked by assigning a call's name to Backend.failing before acting.
 */
package com.zaltefen.wongalaundryuser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.activity.AboutUsActivity;
import com.zaltefen.wongalaundryuser.activity.AddAddressActivity_;
import com.zaltefen.wongalaundryuser.activity.AddNewCardActivity_;
import com.zaltefen.wongalaundryuser.activity.AddressBookActivity_;
import com.zaltefen.wongalaundryuser.activity.CardDetailActivity_;
import com.zaltefen.wongalaundryuser.activity.ChangePassowordActivity_;
import com.zaltefen.wongalaundryuser.activity.FaqActivity_;
import com.zaltefen.wongalaundryuser.activity.TermsActivity_;
import com.zaltefen.wongalaundryuser.activity.UserProfileActivity_;
import com.zaltefen.wongalaundryuser.custom.FastSave;
import com.zaltefen.wongalaundryuser.custom.cropper.CropImageActivity;
import com.zaltefen.wongalaundryuser.stub.Backend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    // ---- Profile

    @Test
    public void profileShowsTheUserAndSavesNameAndPhone() {
        // The dashboard is kept so the test can later check that its drawer picks up the saved
        // name while the profile screen is still on top.
        Activity dashboard = login();
        Activity profile = openProfile(dashboard, R.id.lnrUpdateProfile);
        // The mail comes from the logged-in account and its field is disabled, so only name and
        // phone can be edited here.
        assertEquals("user@example.com", text(profile, R.id.edtMail));
        assertFalse(profile.findViewById(R.id.edtMail).isEnabled());
        assertEquals("5551234", text(profile, R.id.edtMobile));

        type(profile, R.id.edtFanme, "Sam Parker");
        type(profile, R.id.edtMobile, "5559876");
        click(profile, R.id.txtUpdate);
        waitForToast("Profile updated successfully");
        assertEquals("Sam Parker", text(dashboard, R.id.txtUserNameDrawer));

        backTo(dashboard);
        // Reopening through imgUser rather than lnrUpdateProfile shows that both entries lead to
        // the profile. The fields are freshly loaded, so the saved values must have reached the
        // stub backend.
        Activity again = openProfile(dashboard, R.id.imgUser);
        assertEquals("Sam Parker", text(again, R.id.edtFanme));
        assertEquals("5559876", text(again, R.id.edtMobile));
    }

    @Test
    public void profileUpdateNeedsANameAndAPhone() {
        Activity profile = openProfile(login(), R.id.lnrUpdateProfile);
        // Validation runs name first, then phone. Clearing the name alone yields the name message,
        // and only after the name is filled again does an empty phone give the phone message.
        // These toasts are read at once, without waiting, so they are raised before any server
        // call.
        type(profile, R.id.edtFanme, "");
        click(profile, R.id.txtUpdate);
        assertEquals(profile.getString(R.string.name_required), ShadowToast.getTextOfLatestToast());
        type(profile, R.id.edtFanme, "Sam");
        type(profile, R.id.edtMobile, "");
        click(profile, R.id.txtUpdate);
        assertEquals(profile.getString(R.string.phone_required), ShadowToast.getTextOfLatestToast());
    }

    /** Decoding the picture needs the native graphics and, on JDK 17, java.io opened to Robolectric. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileUploadsACroppedPhoto() throws IOException {
        Activity profile = openProfile(login(), R.id.lnrUpdateProfile);
        click(profile, R.id.imgProfile);
        // The cropper is started for a result, and the intent is kept so the crop's outcome can be
        // routed back to the profile later.
        IntentForResult toCrop = shadowOf(profile).getNextStartedActivityForResult();
        Activity crop = open(toCrop.intent);
        assertEquals(CropImageActivity.class, crop.getClass());

        // The cropper in turn asks for any image through ACTION_GET_CONTENT. The test answers it
        // with a file Uri of the generated 40x30 picture, as a gallery would.
        IntentForResult toGallery = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, toGallery.intent.getAction());
        assertEquals("image/*", toGallery.intent.getType());
        shadowOf(crop).receiveResult(toGallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // The crop screen's control is reached by position: the second child of the layout root
        // inside android.R.id.content. Reordering that layout breaks this step.
        ViewGroup screen = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(1).performClick();
        returnResult(profile, toCrop.intent, crop);
        ImageView photo = profile.findViewById(R.id.imgProfile);
        // The source is 40 wide and 30 high, so equal intrinsic width and height show that a
        // square crop came back to the profile.
        assertEquals(photo.getDrawable().getIntrinsicWidth(), photo.getDrawable().getIntrinsicHeight());

        click(profile, R.id.txtUpdate);
        waitForToast("Profile updated successfully");
        // The assertion message is the stored value itself, so a failure prints the actual avatar
        // name.
        String avatar = FastSave.getInstance().getString("com.zaltefen.wongalaundryuseruser_image");
        assertTrue(avatar, avatar.startsWith("avatar_1_") && avatar.endsWith(".jpg"));
    }

    /**
     * entry is the id of the dashboard view that leads to the profile. The screen counts as loaded
     * once the name field has been filled from the server.
     */
    private Activity openProfile(Activity dashboard, int entry) {
        click(dashboard, entry);
        Activity profile = next(dashboard);
        assertEquals(UserProfileActivity_.class, profile.getClass());
        waitFor(() -> !text(profile, R.id.edtFanme).isEmpty());
        return profile;
    }

    /** A small real picture, as the gallery would hand it over. */
    private File picture() throws IOException {
        // The file sits in the application's cache directory and is overwritten on each call. A
        // fresh BufferedImage has all-zero pixels, so the PNG is plain black.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    // ---- Change password

    @Test
    public void changePasswordClosesOnSuccess() {
        Activity screen = openChangePassword();
        fillPasswords(screen, "secret1", "secret2", "secret2");
        click(screen, R.id.txtSubmit);
        waitForToast("Password changed successfully");
        // isFinishing being true means the screen closed itself after the success toast.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changePasswordChecksEachFieldAndShowsTheServersError() {
        Activity screen = openChangePassword();
        // Each row holds old, new and confirm passwords, then the expected toast. The rows empty
        // each field in turn, then give a confirm that differs from the new password. The same
        // screen is reused, and fillPasswords overwrites all three fields on each round.
        String[][] cases = {
                {"", "secret2", "secret2", screen.getString(R.string.old_pass_required)},
                {"secret1", "", "secret2", screen.getString(R.string.new_pass_required)},
                {"secret1", "secret2", "", screen.getString(R.string.confirm_pass_required)},
                {"secret1", "secret2", "secret3", screen.getString(R.string.confirm_pass_new_pass_not_match)}};
        for (String[] c : cases) {
            fillPasswords(screen, c[0], c[1], c[2]);
            click(screen, R.id.txtSubmit);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // This input passes every local check, so it reaches the server. The server's refusal
        // shows in a dialog rather than a toast, and the screen stays open.
        fillPasswords(screen, "wrong", "secret2", "secret2");
        click(screen, R.id.txtSubmit);
        waitForDialog("The old password is incorrect");
        assertFalse(screen.isFinishing());
    }

    private Activity openChangePassword() {
        Activity profile = openProfile(login(), R.id.lnrUpdateProfile);
        click(profile, R.id.txtChangePass);
        Activity screen = next(profile);
        assertEquals(ChangePassowordActivity_.class, screen.getClass());
        return screen;
    }

    private void fillPasswords(Activity screen, String old, String password, String confirm) {
        type(screen, R.id.edtOldPassword, old);
        type(screen, R.id.edtNewPassword, password);
        type(screen, R.id.edtConfirmPassword, confirm);
    }

    // ---- Address book

    @Test
    public void addressBookShowsBothTabsAddsAnAddressAndSetsItDefault() {
        Activity dashboard = login();
        Activity book = openAddressBook(dashboard);
        // The book opens on the pickup tab, whose single seeded address is the checked default.
        assertEquals("12 Main Street, Springfield", rowText(book, R.id.rvAddressBook, 0, R.id.txtAddress));
        assertEquals("Sam Carter", rowText(book, R.id.rvAddressBook, 0, R.id.txtUsername));
        assertTrue(rowCheck(book, R.id.rvAddressBook, 0).isChecked());
        // The delivery tab holds a different list, so switching tabs replaces the rows shown in
        // the same RecyclerView.
        click(book, R.id.txtDelivery);
        assertEquals("5 Oak Avenue, Springfield", rowText(book, R.id.rvAddressBook, 0, R.id.txtAddress));

        click(book, R.id.txtAddAddress);
        Activity add = next(book);
        assertEquals(AddAddressActivity_.class, add.getClass());
        // The address type choice is hidden, and the new address goes to the tab the book was on,
        // here delivery.
        assertEquals(View.GONE, add.findViewById(R.id.rgAddressType).getVisibility());
        AutoCompleteTextView address = add.findViewById(R.id.edtAddress);
        // Typing "main" starts a suggestion lookup, and the popup showing means its two results
        // arrived.
        address.setText("main");
        waitFor(address::isPopupShowing);
        assertEquals(2, address.getAdapter().getCount());
        // Typing on narrows the shown suggestions at once: one is picked before the new lookup answers.
        address.setText("main street, sh");
        assertEquals(1, address.getAdapter().getCount());
        // getView with a null convertView builds a fresh suggestion row, and txtItem holds its
        // text.
        assertEquals("15 Main Street, Shelbyville, USA", text(address.getAdapter().getView(0, null, (ViewGroup) address.getParent()), R.id.txtItem));
        address.setListSelection(0);
        // Selecting the first row and then calling performCompletion copies that suggestion into
        // the field.
        address.performCompletion();
        assertEquals("15 Main Street, Shelbyville, USA", address.getText().toString());
        type(add, R.id.edtZipcode, "20002");
        click(add, R.id.txtSubmit);
        waitForToast("Address added successfully");
        assertTrue(add.isFinishing());

        backTo(book);
        // Coming back makes the book reload. The new address is the second row and is not the
        // default.
        waitFor(() -> rows(book, R.id.rvAddressBook).getChildCount() == 2);
        assertEquals("15 Main Street, Shelbyville, USA", rowText(book, R.id.rvAddressBook, 1, R.id.txtAddress));
        assertFalse(rowCheck(book, R.id.rvAddressBook, 1).isChecked());
        // Checking a row's box sends it to the server as the default. On success the book finishes
        // and returns that address as the "address" extra.
        rowCheck(book, R.id.rvAddressBook, 1).performClick();
        waitForToast("Default address updated");
        assertTrue(book.isFinishing());
        assertEquals("15 Main Street, Shelbyville, USA", shadowOf(book).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void addAddressNeedsAnAddressAndAZipCode() {
        Activity book = openAddressBook(login());
        click(book, R.id.txtAddAddress);
        Activity add = next(book);
        click(add, R.id.txtSubmit);
        // An empty form fails on the address first, and a filled address then fails on the zip
        // code. No request is made, so the screen stays open.
        assertEquals(add.getString(R.string.address_required), ShadowToast.getTextOfLatestToast());
        type(add, R.id.edtAddress, "1 Elm Road");
        click(add, R.id.txtSubmit);
        assertEquals(add.getString(R.string.zipcode_required), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void deletingAnAddressAsksFirst() {
        Activity dashboard = login();
        Activity book = openAddressBook(dashboard);
        // The delete control asks in a dialog first. Cancel only dismisses it, leaving the row and
        // the book in place.
        rowView(book, R.id.rvAddressBook, 0, R.id.txtDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(book.getString(R.string.delete_pick_add_confirm), text(confirm, R.id.txtMessage));
        confirm.findViewById(R.id.txtCancel).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(book.isFinishing());

        rowView(book, R.id.rvAddressBook, 0, R.id.txtDelete).performClick();
        // txtOk1 confirms, and the book closes itself after the removal toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk1).performClick();
        waitForToast("Address removed successfully");
        assertTrue(book.isFinishing());

        backTo(dashboard);
        Activity again = openAddressBook(dashboard);
        // The adapter's item count is checked rather than the child count, so this reads the
        // reloaded data itself.
        assertEquals(0, rows(again, R.id.rvAddressBook).getAdapter().getItemCount());
    }

    @Test
    public void scrollingTheAddressListsChangesNoDefault() {
        Activity book = openAddressBook(login());
        for (int tab : new int[]{R.id.txtPickup, R.id.txtDelivery}) {
            click(book, tab);
            for (int i = 1; i <= 5; i++) {
                // Five more addresses are added on each tab, with zip codes 10001 to 10005 from
                // string concatenation, giving six rows beside the seeded one.
                addAddress(book, i + " Elm Road, Springfield", "1000" + i);
            }
            RecyclerView list = rows(book, R.id.rvAddressBook);
            // Fewer than six laid-out children means not every row fits on screen, so scrolling
            // must recycle and rebind rows.
            assertTrue(list.getChildCount() < 6);
            ShadowToast.reset();
            // The list is scrolled far down and back, with the main looper idled after each scroll
            // so layout and binding run. Rebinding reused rows must not fire a default change: no
            // toast appears, the book stays open and the checks stay where they were.
            list.scrollBy(0, 10000);
            shadowOf(Looper.getMainLooper()).idle();
            list.scrollBy(0, -10000);
            shadowOf(Looper.getMainLooper()).idle();
            // Left and come back to: the list as the server now has it.
            RecyclerView.Adapter<?> before = list.getAdapter();
            backTo(book);
            // The book installs a new adapter when it reloads, so a changed adapter instance marks
            // the reload as done.
            waitFor(() -> list.getAdapter() != before);
            assertNull(ShadowToast.getLatestToast());
            assertFalse(book.isFinishing());
            assertTrue(rowCheck(book, R.id.rvAddressBook, 0).isChecked());
            assertFalse(rowCheck(book, R.id.rvAddressBook, 1).isChecked());
        }
    }

    @Test
    public void aServerErrorOnSettingADefaultShowsAnError() {
        Activity book = openAddressBook(login());
        // The fault is set once and holds for both tabs.
        Backend.failing = "defaultAddress";
        for (int tab : new int[]{R.id.txtPickup, R.id.txtDelivery}) {
            click(book, tab);
            // Clearing toasts keeps the first tab's error from being taken for the second's.
            ShadowToast.reset();
            rowCheck(book, R.id.rvAddressBook, 0).performClick();
            waitForToast("Something went wrong");
            assertFalse(book.isFinishing());
        }
    }

    private Activity openAddressBook(Activity dashboard) {
        click(dashboard, R.id.lnrAddressManager);
        Activity book = next(dashboard);
        assertEquals(AddressBookActivity_.class, book.getClass());
        waitFor(() -> rows(book, R.id.rvAddressBook).getAdapter() != null);
        return book;
    }

    /** Adds an address on the book's current tab, with no suggestion picked, and comes back to the book. */
    private void addAddress(Activity book, String address, String zipcode) {
        click(book, R.id.txtAddAddress);
        Activity add = next(book);
        type(add, R.id.edtAddress, address);
        type(add, R.id.edtZipcode, zipcode);
        click(add, R.id.txtSubmit);
        waitFor(add::isFinishing);
        RecyclerView.Adapter<?> before = rows(book, R.id.rvAddressBook).getAdapter();
        backTo(book);
        waitFor(() -> rows(book, R.id.rvAddressBook).getAdapter() != before);
    }

    // ---- Saved cards

    @Test
    public void savedCardsListAddSetDefaultAndDelete() {
        Activity cards = openCards(login());
        // Stored cards show only their last four digits behind a fixed mask.
        assertEquals("XXXX-XXXX-XXXX-4242", rowText(cards, R.id.rvCards, 0, R.id.txtCardNo));
        assertEquals("Sam Carter", rowText(cards, R.id.rvCards, 0, R.id.txtName));
        assertEquals("12/2030", rowText(cards, R.id.rvCards, 0, R.id.txtExpireDate));
        assertTrue(rowCheck(cards, R.id.rvCards, 0).isChecked());

        click(cards, R.id.txtAddCard);
        // The card list starts the add screen for a result, which is handed back below so the list
        // reloads.
        IntentForResult toAdd = shadowOf(cards).getNextStartedActivityForResult();
        Activity add = open(toAdd.intent);
        assertEquals(AddNewCardActivity_.class, add.getClass());
        type(add, R.id.edtCardNumber, "5555555555554444");
        type(add, R.id.edtCardHolderName, "Sam Carter");
        type(add, R.id.edtExpiryMonth, "01");
        type(add, R.id.edtExpiryYear, "2031");
        type(add, R.id.edtCvv, "123");
        // httpLog collects what the HTTP layer logs while the lambda runs, so both checks cover
        // only the add request.
        String log = httpLog(() -> {
            click(add, R.id.txtSubmit);
            waitForToast("Card added successfully");
        });
        // The request was logged, the card was not.
        assertTrue(log.contains("api/add_CardDetails"));
        assertFalse(log.contains("5555555555554444"));
        returnResult(cards, toAdd.intent, add);
        waitFor(() -> rows(cards, R.id.rvCards).getChildCount() == 2);
        assertEquals("XXXX-XXXX-XXXX-4444", rowText(cards, R.id.rvCards, 1, R.id.txtCardNo));

        // Making the new card default must uncheck the old one, which is why the test waits for
        // row 0 to clear.
        rowCheck(cards, R.id.rvCards, 1).performClick();
        waitForToast("Default card updated");
        waitFor(() -> !rowCheck(cards, R.id.rvCards, 0).isChecked());
        assertTrue(rowCheck(cards, R.id.rvCards, 1).isChecked());

        // Row 0 is the original card, so after deletion the remaining single row is the one ending
        // 4444.
        rowView(cards, R.id.rvCards, 0, R.id.txtDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete this card?", text(confirm, R.id.txtMessage));
        confirm.findViewById(R.id.txtOk1).performClick();
        waitFor(() -> rows(cards, R.id.rvCards).getChildCount() == 1);
        assertEquals("XXXX-XXXX-XXXX-4444", rowText(cards, R.id.rvCards, 0, R.id.txtCardNo));
    }

    @Test
    public void deletingTheLastCardLeavesTheNoCardsNote() {
        Activity cards = openCards(login());
        // The no-cards note is hidden while the list has rows. Cancel keeps the only card, and
        // confirming removes it and reveals the note.
        assertEquals(View.GONE, cards.findViewById(R.id.txtNoItem).getVisibility());
        rowView(cards, R.id.rvCards, 0, R.id.txtDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCancel).performClick();
        assertEquals(1, rows(cards, R.id.rvCards).getChildCount());
        rowView(cards, R.id.rvCards, 0, R.id.txtDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk1).performClick();
        waitFor(() -> cards.findViewById(R.id.txtNoItem).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(cards, R.id.rvCards).getChildCount());
    }

    private Activity openCards(Activity dashboard) {
        click(dashboard, R.id.lnrCardDetail);
        Activity cards = next(dashboard);
        assertEquals(CardDetailActivity_.class, cards.getClass());
        // The screen counts as ready once at least one card row is laid out.
        waitFor(() -> rows(cards, R.id.rvCards).getChildCount() > 0);
        return cards;
    }

    // ---- About us, FAQ, terms

    @Test
    public void aboutUsShowsItsPageAndLinksToTheTerms() {
        Activity about = openAbout();
        assertTrue(text(about, R.id.txtDesc).startsWith("We pick up your laundry"));
        click(about, R.id.txtTerms);
        Activity terms = next(about);
        assertEquals(TermsActivity_.class, terms.getClass());
        waitFor(() -> !text(terms, R.id.txtDesc).isEmpty());
        assertEquals("Terms & Conditions", text(terms, R.id.txtTitle));
        assertTrue(text(terms, R.id.txtDesc).startsWith("Prices are per item."));
    }

    @Test
    public void faqQuestionsOpenToTheirAnswers() {
        Activity about = openAbout();
        click(about, R.id.txtFaq);
        Activity faq = next(about);
        assertEquals(FaqActivity_.class, faq.getClass());
        ExpandableListView list = faq.findViewById(R.id.expandableListView);
        // Three children means three collapsed questions. Clicking position 1 expands the second,
        // and its answer is inserted directly below at child 2.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("Can I cancel an order?", ((TextView) list.getChildAt(1)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("Yes, until your laundry is being cleaned.", ((TextView) list.getChildAt(2)).getText().toString());
    }

    @Test
    public void aServerFaultLeavesThePagesEmptyAndClosesTheirProgress() {
        Activity dashboard = login();
        // The fault is set after login, so only the content page requests fail.
        Backend.failing = "getCMSdata";
        click(dashboard, R.id.lnrAbout);
        Activity about = next(dashboard);
        // The lambda reads the latest dialog on each check, so it waits for the progress dialog to
        // close even though the request failed. The description stays empty.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(about, R.id.txtDesc));
        // The terms and FAQ pages opened from about must also close their progress dialogs when
        // their content request fails.
        for (int page : new int[]{R.id.txtTerms, R.id.txtFaq}) {
            click(about, page);
            next(about);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    private Activity openAbout() {
        Activity dashboard = login();
        click(dashboard, R.id.lnrAbout);
        Activity about = next(dashboard);
        assertEquals(AboutUsActivity.class, about.getClass());
        // The wait needs both the title and a non-empty description, since they may appear at
        // different times.
        waitFor(() -> text(about, R.id.txtTitle).equals("About us") && !text(about, R.id.txtDesc).isEmpty());
        return about;
    }

    // ---- Helpers

    private RecyclerView rows(Activity activity, int list) {
        return activity.findViewById(list);
    }

    private View rowView(Activity activity, int list, int row, int id) {
        // getChildAt counts laid-out children, not adapter positions, so row is only valid for
        // rows currently on screen.
        return rows(activity, list).getChildAt(row).findViewById(id);
    }

    private String rowText(Activity activity, int list, int row, int id) {
        return text(rows(activity, list).getChildAt(row), id);
    }

    private CheckBox rowCheck(Activity activity, int list, int row) {
        // Every list used here has its default marker under the id chDefault, so the cast to
        // CheckBox applies to both addresses and cards.
        return (CheckBox) rowView(activity, list, row, R.id.chDefault);
    }
}
