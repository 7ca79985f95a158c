/*
 * Reads the "code" extra from a received broadcast, shows a toast and writes the code into the
 * verification field. It then calls the activity's VerifyCode with a null view and clears isBusy,
 * which stops a running CountdownTask at its next check.
 */
package com.lanneto.abrak;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

class SmsCodeReceiver extends BroadcastReceiver {
    final SignInActivity activity;

    SmsCodeReceiver(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        final String code = bundle.getString("code");
        Toast.makeText(activity.context, "کد فعال سازی دریافت شد", Toast.LENGTH_LONG).show();
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText(code);
        activity.VerifyCode(null);
        activity.isBusy = false;
    }
}
