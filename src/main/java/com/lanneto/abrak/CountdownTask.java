/*
 * Background countdown from 59 to 0 at one step per second, shown in the activity's timer view.
 * onPreExecute looks up that view and sets activity.isBusy to true. doInBackground publishes each
 * value and stops early once isBusy turns false. When it ends, the timer text is cleared and
 * hidden, and the retry view is shown only if isBusy is still true.
 */
package com.lanneto.abrak;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.lanneto.classes.PreferenceHelper;

public class CountdownTask extends AsyncTask<String, Integer, String> {
    /**
     * Assigned in onPreExecute, so it is null until the task is executed.
     */
    TextView timerView;
    final SignInActivity activity;

    public CountdownTask(SignInActivity activity) {

        this.activity = activity;
    }

    protected String countdown(String... params) {
        for (int i = 59; i >= 0; --i) {
            publishProgress(i);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }// endtry

            // Checked after each one-second sleep, so clearing isBusy elsewhere stops the loop
            // within about a second.
            if (!activity.isBusy)
                break;
        }// endfor

        return "";
    }

    protected void onCountdownFinished(String result) {
        super.onPostExecute(result);
        timerView.setText("");
        timerView.setVisibility(View.GONE);
        TextView tv_again = (TextView) activity.findViewById(R.id.tv_again);
        // isBusy is still true only when the loop ran down to zero; a missing retry view is
        // skipped.
        if (activity.isBusy) {
            if (tv_again != null)
                tv_again.setVisibility(View.VISIBLE);
        }// endif
    }

    protected void updateTimer(Integer... progress) {
        int progressValue = progress[0];
        int minutes = progressValue / 60;
        int seconds = progressValue % 60;
        // Only seconds are shown, padded to two digits; values never exceed 59, so for example 7
        // shows as "07".
        String secondsString = PreferenceHelper.twoDigits(seconds);
        timerView.setText(secondsString);
        super.onProgressUpdate(progress);
    }

    @Override
    protected String doInBackground(String... params) {
        return (countdown(params));
    }

    @Override
    protected void onPostExecute(String result) {
        onCountdownFinished(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        timerView = (TextView) activity.findViewById(R.id.tv_timer);

        activity.isBusy = true;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateTimer(progress);
    }
}
