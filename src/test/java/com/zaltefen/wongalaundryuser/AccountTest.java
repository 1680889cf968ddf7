package com.zaltefen.wongalaundryuser;

import android.app.Activity;

import com.zaltefen.wongalaundryuser.activity.DashboardActivity_;
import com.zaltefen.wongalaundryuser.custom.FastSave;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    @Test
    public void logInWithEmailOpensTheDashboard() {
        Activity login = launch();
        type(login, R.id.edtEmail, "user@example.com");
        type(login, R.id.edtPassword, "secret1");
        click(login, R.id.txtLogin);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity dashboard = next(login);
        assertEquals(DashboardActivity_.class, dashboard.getClass());
        assertEquals("1", FastSave.getInstance().getString("com.zaltefen.wongalaundryuseruser_id"));
    }
}
