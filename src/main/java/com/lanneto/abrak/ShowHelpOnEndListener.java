package com.lanneto.abrak;

import android.content.Intent;

class ShowHelpOnEndListener implements com.a.a.b_2 {
    final UploadPostNewActivity activity;

    ShowHelpOnEndListener(UploadPostNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.a_2 transition) {

    }

    @Override
    public void b(com.a.a.a_2 transition) {

    }

    @Override
    public void c(com.a.a.a_2 transition) {

        Intent intent = new Intent();
        intent.setAction("com.taltadex.Abrak.Help");
        intent.putExtra("message", "show2");
        activity.sendBroadcast(intent);
    }

    @Override
    public void d(com.a.a.a_2 transition) {

    }
}
