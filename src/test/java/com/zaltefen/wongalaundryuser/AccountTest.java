/*
 * Robolectric tests that drive the account screens end to end: e-mail, Google and Facebook login,
 * sign-up, forgot password, offline retry, logout and a session ended by the server. Each test
 * starts from the login screen and types and clicks through its views. It then checks the screen
 * opened next, the latest toast or dialog, and the session values stored in FastSave. Social
 * sign-ins are answered by feeding an activity result back to the login screen, through the
 * started and signIn helpers.
 */
package com.zaltefen.wongalaundryuser;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.zaltefen.wongalaundryuser.activity.DashboardActivity_;
import com.zaltefen.wongalaundryuser.activity.ForgotActivity_;
import com.zaltefen.wongalaundryuser.activity.LoginActivity_;
import com.zaltefen.wongalaundryuser.activity.SignUpActivity_;
import com.zaltefen.wongalaundryuser.custom.FastSave;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /**
     * The prefix every FastSave key carries; each check builds its key as P plus the name, for
     * example P + "token".
     */
    private static final String P = "com.zaltefen.wongalaundryuser";

    @Test
    public void logInWithEmailOpensTheDashboard() {
        // login() leaves the user on the dashboard, so this test checks both that screen and what
        // was stored for the session.
        Activity dashboard = login();
        assertEquals(DashboardActivity_.class, dashboard.getClass());
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        // The dashboard learns through the from extra that a login opened it.
        assertEquals("login", dashboard.getIntent().getStringExtra("from"));
        assertTrue(saved().getBoolean(P + "is_login"));
        // Only checks that some token was stored; its value is not compared.
        assertFalse(saved().getString(P + "token").isEmpty());
        assertEquals("1", saved().getString(P + "user_id"));
        assertEquals("Sam Carter", saved().getString(P + "user_name"));
        // The login also stores the default pickup address text and the drop address id.
        assertEquals("12 Main Street, Springfield", saved().getString(P + "user_default_pick_address"));
        assertEquals("2", saved().getString(P + "user_default_drop_address_id"));
        assertEquals("Sam Carter", text(dashboard, R.id.txtUserNameDrawer));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.txtWelcome).getVisibility());
    }

    @Test
    public void logInChecksTheInputThenShowsTheServersError() {
        Activity login = launch();
        // Each row is an e-mail, a password and the toast expected for them. The rows cover a
        // blank e-mail, a blank password, and a five-character password against the six-character
        // minimum.
        String[][] cases = {{"", "secret1", "Please enter email or username"},
                {"user@example.com", "", "Please enter password"},
                {"user@example.com", "12345", "Password must be at least 6 characters"}};
        for (String[] c : cases) {
            type(login, R.id.edtEmail, c[0]);
            type(login, R.id.edtPassword, c[1]);
            click(login, R.id.txtLogin);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Nothing was sent: no request's progress dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // httpLog returns what was logged of the HTTP traffic while the block ran, so the asserts
        // below check that log's content.
        String log = httpLog(() -> {
            type(login, R.id.edtPassword, "wrong-pass");
            click(login, R.id.txtLogin);
            // A wrong password brings the server's error in a dialog rather than in a toast.
            waitForDialog("Invalid e-mail or password");
        });
        // The request was logged, the password was not.
        assertTrue(log.contains("api/login"));
        assertFalse(log.contains("wrong-pass"));
        // After the failure no screen opens and the button is enabled again, so the user can
        // retry.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertTrue(login.findViewById(R.id.txtLogin).isEnabled());
    }

    @Test
    public void logInWithGoogle() {
        Activity login = launch();
        click(login, R.id.imgGoogle);
        // Answers the Google sign-in with an account that carries id, email and display_name
        // extras.
        signIn(login, 1, "com.google.android.gms.auth.GOOGLE_SIGN_IN", new Intent()
                .putExtra("id", "g-42").putExtra("email", "gina@example.com").putExtra("display_name", "Gina Lee"));
        Activity dashboard = next(login);
        assertEquals(DashboardActivity_.class, dashboard.getClass());
        // login_type records which way the user signed in: google here, and fb or email in the
        // other tests.
        assertEquals("google", saved().getString(P + "login_type"));
        assertEquals("gina@example.com", saved().getString(P + "user_email"));
        assertEquals("Gina Lee", text(dashboard, R.id.txtUserNameDrawer));
    }

    @Test
    public void logInWithFacebook() {
        Activity login = launch();
        click(login, R.id.imgFacebook);
        // A profile without an e-mail: the account gets none.
        signIn(login, 64206, "com.facebook.LOGIN", new Intent().putExtra("id", "fb-7").putExtra("name", "Finn Ray"));
        Activity dashboard = next(login);
        assertEquals(DashboardActivity_.class, dashboard.getClass());
        assertEquals("fb", saved().getString(P + "login_type"));
        // Stored as an empty string, not left absent.
        assertEquals("", saved().getString(P + "user_email"));
        assertEquals("Finn Ray", text(dashboard, R.id.txtUserNameDrawer));
    }

    @Test
    public void cancelledSocialSignInsSendNothing() {
        Activity login = launch();
        click(login, R.id.imgGoogle);
        // A null account plays a cancelled Google sign-in, and signIn then does not wait for a new
        // screen.
        signIn(login, 1, "com.google.android.gms.auth.GOOGLE_SIGN_IN", null);
        click(login, R.id.imgFacebook);
        // The Facebook sign-in is answered with RESULT_CANCELED and no data.
        shadowOf(login).receiveResult(started(login, 64206, "com.facebook.LOGIN"), Activity.RESULT_CANCELED, null);
        // No request started, no screen opened and no session was stored.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(saved().getBoolean(P + "is_login"));
    }

    @Test
    public void signUpThenLogInWithTheNewAccount() {
        Activity login = launch();
        click(login, R.id.txtSignup);
        Activity signUp = next(login);
        assertEquals(SignUpActivity_.class, signUp.getClass());
        type(signUp, R.id.edtName, "Nora Diaz");
        type(signUp, R.id.edtEmail, "nora@example.com");
        type(signUp, R.id.edtMobile, "5559876");
        type(signUp, R.id.edtPassword, "nora123");
        click(signUp, R.id.txtSignup);
        // Sign-up finishes its own screen on success, which lands back on the still-open login
        // screen.
        waitFor(signUp::isFinishing);
        assertEquals("Registration successful, please login", ShadowToast.getTextOfLatestToast());

        // The new account's credentials now log in, and the name given at sign-up shows in the
        // drawer.
        submitLogin(login, "nora@example.com", "nora123");
        Activity dashboard = next(login);
        assertEquals(DashboardActivity_.class, dashboard.getClass());
        assertEquals("Nora Diaz", text(dashboard, R.id.txtUserNameDrawer));
        assertEquals("email", saved().getString(P + "login_type"));
    }

    @Test
    public void forgotPasswordShowsTheServersMessage() {
        Activity login = launch();
        click(login, R.id.txtForgotPassword);
        Activity forgot = next(login);
        assertEquals(ForgotActivity_.class, forgot.getClass());
        type(forgot, R.id.edtEmail, "user@example.com");
        click(forgot, R.id.txtSubmit);
        // The forgot screen also closes itself on success and shows the server's message as a
        // toast.
        waitFor(forgot::isFinishing);
        assertEquals("A new password has been sent to your e-mail", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpAndForgotShowTheServersErrors() {
        Activity login = launch();
        click(login, R.id.txtSignup);
        Activity signUp = next(login);
        type(signUp, R.id.edtName, "Sam Again");
        type(signUp, R.id.edtEmail, "user@example.com");
        type(signUp, R.id.edtMobile, "5550000");
        type(signUp, R.id.edtPassword, "another1");
        click(signUp, R.id.txtSignup);
        // A duplicate e-mail keeps the sign-up screen open and shows the server's error in a
        // dialog.
        waitForDialog("The e-mail has already been taken");
        assertFalse(signUp.isFinishing());

        // The login screen is still there under sign-up, so it can start the forgot screen
        // directly.
        click(login, R.id.txtForgotPassword);
        Activity forgot = next(login);
        type(forgot, R.id.edtEmail, "nobody@example.com");
        click(forgot, R.id.txtSubmit);
        waitForDialog("No account with this e-mail");
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void noInternetTryAgainRepeatsTheLogin() {
        Activity login = launch();
        type(login, R.id.edtEmail, "user@example.com");
        type(login, R.id.edtPassword, "secret1");
        // With the device offline, the click brings up the connection dialog instead of sending a
        // request.
        offline();
        click(login, R.id.txtLogin);
        assertEquals("Please check your connection and try again.", dialogText());
        online();
        // Try again in that dialog repeats the same login with the values already typed, now
        // online.
        tryAgain();
        // The login runs asynchronously, so the test waits until the next screen has been started.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity_.class, next(login).getClass());
    }

    @Test
    public void noInternetTryAgainRepeatsGoogleAndFacebook() {
        Activity login = launch();
        offline();
        click(login, R.id.imgGoogle);
        // While offline, tapping Google starts no sign-in screen.
        assertNull(shadowOf(login).peekNextStartedActivity());
        online();
        tryAgain();
        // started asserts that the retry launched the Google sign-in with the expected request
        // code and action.
        started(login, 1, "com.google.android.gms.auth.GOOGLE_SIGN_IN");

        offline();
        click(login, R.id.imgFacebook);
        online();
        tryAgain();
        started(login, 64206, "com.facebook.LOGIN");

        // Cut off after the sign-in: Try again starts the sign-in again.
        offline();
        // This sign-in succeeds while offline, so the login request cannot be sent and the
        // connection dialog shows.
        shadowOf(login).receiveResult(new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN"), Activity.RESULT_OK,
                new Intent().putExtra("id", "g-1").putExtra("email", "g@example.com").putExtra("display_name", "G"));
        // Runs pending main-thread work so that the result is handled and the dialog shows before
        // the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Please check your connection and try again.", dialogText());
        online();
        tryAgain();
        // The retry repeats the whole Google sign-in, not just the request to the server.
        started(login, 1, "com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    @Test
    public void logOutFromTheDrawer() {
        Activity dashboard = login();
        click(dashboard, R.id.lnrLogout);
        // The logout button first asks for confirmation in a custom dialog, and txtOk1 confirms
        // it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to logout from the app?", text(confirm, R.id.txtMessage));
        confirm.findViewById(R.id.txtOk1).performClick();
        waitFor(dashboard::isFinishing);
        assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast());
        // Logging out empties the token and clears is_login, then opens the login screen.
        assertEquals("", saved().getString(P + "token"));
        assertFalse(saved().getBoolean(P + "is_login"));
        assertEquals(LoginActivity_.class, next(dashboard).getClass());
    }

    @Test
    public void sessionEndedOnTheServerReturnsToLogin() throws IOException {
        Activity login = launch();
        submitLogin(login, "user@example.com", "secret1");
        // Ends the session on the server, using the stored token, while the app still holds that
        // token.
        logOutElsewhere();
        Activity dashboard = next(login);
        // The dashboard's next authorized call finds the session gone, and the app opens the login
        // screen by itself.
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        assertEquals(LoginActivity_.class, next(dashboard).getClass());
        // The stored session is cleared too, as after a normal logout.
        assertEquals("", saved().getString(P + "token"));
        assertFalse(saved().getBoolean(P + "is_login"));
    }

    @Test
    public void backOnTheDashboardAsksThenExits() {
        Activity dashboard = login();
        dashboard.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit from the app?", text(confirm, R.id.txtMessage));
        // Cancel keeps the dashboard open; only the second back press, confirmed with txtOk1,
        // finishes it.
        confirm.findViewById(R.id.txtCancel).performClick();
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk1).performClick();
        assertTrue(dashboard.isFinishing());
    }

    private FastSave saved() {
        return FastSave.getInstance();
    }

    /** The sign-in the activity started for a result, checked by request code and action. */
    private Intent started(Activity activity, int requestCode, String action) {
        // Takes the next activity started for a result and checks its code and action. It also
        // consumes that activity from the plain started list, so later peeks see only newer
        // screens.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        assertEquals(action, request.intent.getAction());
        assertEquals(request.intent, shadowOf(activity).getNextStartedActivity());
        return request.intent;
    }

    /** Plays the sign-in service: answers the sign-in the activity started with the account given. */
    private void signIn(Activity activity, int requestCode, String action, Intent account) {
        // The result goes back to the activity as if the sign-in had finished. With an account,
        // the test then waits for the next screen, which the login request opens.
        shadowOf(activity).receiveResult(started(activity, requestCode, action), Activity.RESULT_OK, account);
        if (account != null) {
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        }
    }

    /** The server ends the session: the stand-in is asked to log the stored token out. */
    private void logOutElsewhere() throws IOException {
        // Calls the backend's logout route directly, outside the app, with the token the app
        // stored.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + "api/logout").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", "Bearer " + saved().getString(P + "token"));
        // A 200 confirms that the server accepted the logout.
        assertEquals(200, connection.getResponseCode());
    }
}
