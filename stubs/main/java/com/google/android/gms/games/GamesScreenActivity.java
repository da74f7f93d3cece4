// Stand-in for the Play Games app's achievements and leaderboard screens: shows the text that the
// display call put in its Intent.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;

public class GamesScreenActivity extends Activity {
    public static Intent intent(GoogleApiClient client, String text) {
        return new Intent(client.getContext(), GamesScreenActivity.class).putExtra(Intent.EXTRA_TEXT, text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra(Intent.EXTRA_TEXT));
        setContentView(view);
    }
}
