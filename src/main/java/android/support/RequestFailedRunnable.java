/*
 * Handles a failed data request: it hides the promotion activity's progress bar and shows a short
 * toast with a fixed English message, using the activity from CrossPromotionActivity.getActivity.
 */
package android.support;

import android.view.View;
import android.widget.Toast;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

public final class RequestFailedRunnable implements Runnable {
    final CrossPromotionActivity activity;

    public RequestFailedRunnable(CrossPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CrossPromotionActivity.getProgressBar(activity).setVisibility(View.GONE);
        Toast.makeText(CrossPromotionActivity.getActivity(activity), "request data failure", Toast.LENGTH_SHORT).show();
    }
}
