package com.example.ChargeMody.login;

import com.example.ChargeMody.Home.MainActivity;
import com.example.ChargeMody.Session;
import com.example.ChargeMody.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void aNewUserSignsInWithTheSmsCodeAndReachesTheMainWindow() {
        AppHost host = Session.login(Session.newPhone());
        assertTrue(host.top() instanceof MainActivity);
        System.out.print(host.describe());
    }
}
