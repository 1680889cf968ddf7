package com.zaltefen.wongalaundryuser;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.zaltefen.wongalaundryuser.activity.LoginActivity_;
import com.zaltefen.wongalaundryuser.net.RestClient;
import com.zaltefen.wongalaundryuser.stub.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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

    /**
     * The screens a test left open are paused, as when the user leaves the app. The push receivers
     * they registered would otherwise stay in the process-wide LocalBroadcastManager for later tests.
     */
    @After
    public void leaveTheApp() {
        for (Activity open : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(open);
        }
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
        submitLogin(login, "user@example.com", "secret1");
        return next(login);
    }

    /** Types the e-mail and password on the login screen, taps Log in and waits until it starts the next screen. */
    protected void submitLogin(Activity login, String email, String password) {
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, password);
        click(login, R.id.txtLogin);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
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

    /** Hands the finished {@code callee}'s result to {@code caller}, which started it with {@code intent}. */
    protected void returnResult(Activity caller, Intent intent, Activity callee) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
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
        return text(ShadowDialog.getLatestDialog(), android.R.id.message);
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

    protected String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The screen above {@code activity} has closed: the system brings it back to the front. */
    protected void backTo(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NetworkInfo network;

    /** Drops the connection; online() brings it back. */
    protected void offline() {
        network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    protected void online() {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Taps Try again on the latest dialog, which says there is no internet. */
    protected void tryAgain() {
        shadowOf(Looper.getMainLooper()).idle();
        tryAgain(ShadowDialog.getLatestDialog());
    }

    protected void tryAgain(Dialog dialog) {
        assertEquals("Please check your connection and try again.", text(dialog, android.R.id.message));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action and returns what the app's HTTP log (OkHttp's logger) wrote meanwhile. */
    protected String httpLog(Runnable action) {
        StringBuilder log = new StringBuilder();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.append(record.getMessage()).append('\n');
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger logger = Logger.getLogger("okhttp3.OkHttpClient");
        logger.addHandler(handler);
        try {
            action.run();
        } finally {
            logger.removeHandler(handler);
        }
        return log.toString();
    }
}
