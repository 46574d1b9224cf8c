package com.lorvivio.app.electrician;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lorvivio.app.electrician.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SignInTest {

    @Test
    public void verifiedElectricianSignsInByOtpAndReachesHome() {
        HomeActivity home = Journey.signIn("9000000001", 0);
        Journey.waitFor(() -> !((TextView) home.findViewById(R.id.textScheme)).getText().toString().isEmpty());
        assertEquals("EPLUS", AppPreferences.getInstance().get(home, "sname"));
    }
}
