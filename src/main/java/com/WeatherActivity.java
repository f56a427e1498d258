package com;

import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;

import superb.BaseMessageActivity;
import superb.WeatherFragment;

/**
 * The full-screen weather page: it shows WeatherFragment, passes it the app's messages, and is
 * finished by it on close.
 */
public class WeatherActivity extends BaseMessageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fragmentManager().beginTransaction()
                    .replace(android.R.id.content, new WeatherFragment())
                    .commit();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Fragment page = fragmentManager().findFragmentById(android.R.id.content);
        if (page instanceof WeatherFragment) {
            ((WeatherFragment) page).handleMessage(msg);
        }
    }
}
