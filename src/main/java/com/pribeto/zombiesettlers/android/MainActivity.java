package com.pribeto.zombiesettlers.android;

import com.ellelin.mobile.android.BaseActivity;

/**
 * Declares no members, so all behavior comes unchanged from BaseActivity.
 */
public class MainActivity extends BaseActivity
{

}
