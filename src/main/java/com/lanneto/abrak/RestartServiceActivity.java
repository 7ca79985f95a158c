/*
 * Starts AbrakService and finishes at once, so opening this activity only issues the service start
 * and leaves no screen open.
 */
package com.lanneto.abrak;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanneto.Managers.AbrakService;

public class RestartServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, AbrakService.class));
        finish();
    }
}
