package com.example.ChargeMody.base;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.ChargeMody.R;
import com.example.ChargeMody.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ActivityWebViewTest {
    @Test
    public void showsTheTitleAndTheCallHintItIsGiven() {
        ActivityWebView activity = new AppHost().launch(ActivityWebView.class, new Intent()
                .putExtra("url", "http://api.charging.example/agreement.html").putExtra("title", "用户协议").putExtra("flag", true));
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_Call).getVisibility());
    }
}
