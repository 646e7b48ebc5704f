package com.pelvezo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pelvezo.app.main.view.HomeActivity;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void ownerLogsInAndReachesHome() throws Exception {
        Intent home = login(OWNER, OWNER_PASSWORD);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
