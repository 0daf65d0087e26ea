package com.melrerel.activities;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the SDK's screens.
 */
public class MelrerelBaseActivity extends FragmentActivity {
}
