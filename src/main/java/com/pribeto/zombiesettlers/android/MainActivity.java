package com.pribeto.zombiesettlers.android;

import com.ellelin.mobile.android.AndroidActivity;

/**
 * Declares no members, so all behavior comes unchanged from AndroidActivity.
 */
public class MainActivity extends AndroidActivity
{

}
