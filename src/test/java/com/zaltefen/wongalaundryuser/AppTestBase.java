package com.zaltefen.wongalaundryuser;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltefen.wongalaundryuser.activity.LoginActivity_;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.stub.Backend;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from its launcher against the backend stand-in (stubs/backend) on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        // On a device Retrofit hands its callbacks to the main looper; it only does so when it sees
        // Android's VM, so the host is named that while Retrofit picks its platform. OkHttp picks
        // its own first and keeps the JVM's.
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
    }

    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start();
        backend.reset();
        RestClient.ApiClient.apiInterface = null;
        RestClient.ApiClient.apiInterfaceAuth = null;
        // The user has allowed what the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }

    /** The system creates the manifest's content providers when the app starts; Robolectric doesn't by itself. */
    @Before
    public void createProviders() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class,
                "com.zaltefen.wongalaundryuser.com.squareup.picasso");
    }

    /** The launcher activity, as the system starts it. */
    protected Activity launch() {
        return Robolectric.buildActivity(LoginActivity_.class).setup().get();
    }

    /** Logs the seeded user in from the login screen and returns the dashboard it opens. */
    protected Activity login() {
        Activity login = launch();
        type(login, R.id.edtEmail, "user@example.com");
        type(login, R.id.edtPassword, "secret1");
        click(login, R.id.txtLogin);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** Starts the activity that {@code from} started last, as the system would. */
    protected Activity next(Activity from) {
        return open(started(from));
    }

    /** The screen that {@code from} started last (system intents such as permission requests aside). */
    protected Intent started(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("no activity started", intent);
        } while (intent.getComponent() == null);
        return intent;
    }

    @SuppressWarnings("unchecked")
    protected Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the backend answer: idles the main looper until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void waitForDialog(String message) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && message.equals(dialogText()));
    }

    protected String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
