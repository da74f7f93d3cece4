// Stand-in for the Fyber SDK's rewarded video screen. Its answer is RESULT_OK with the extra
// ENGAGEMENT_STATUS; answer(status) makes that Intent for a run or test to hand back.
package com.fyber.ads.videos;

import android.app.Activity;
import android.content.Intent;

public class RewardedVideoActivity extends Activity {

    public static final String ENGAGEMENT_STATUS = "ENGAGEMENT_STATUS";
    public static final String CLOSE_FINISHED = "CLOSE_FINISHED";
    public static final String CLOSE_ABORTED = "CLOSE_ABORTED";

    public static Intent answer(String status) {
        return new Intent().putExtra(ENGAGEMENT_STATUS, status);
    }
}
