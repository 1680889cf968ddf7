package com.zaltefen.wongalaundryuser;

import android.app.Activity;

import com.zaltefen.wongalaundryuser.activity.DashboardActivity_;
import com.zaltefen.wongalaundryuser.custom.FastSave;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AccountTest extends AppTestBase {

    @Test
    public void logInWithEmailOpensTheDashboard() {
        Activity dashboard = login();
        assertEquals(DashboardActivity_.class, dashboard.getClass());
        assertEquals("1", FastSave.getInstance().getString("com.zaltefen.wongalaundryuseruser_id"));
    }
}
