package com.hi.locker.setting.config;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    private final ChoseAppActivity activity;

    CancelClickListener(ChoseAppActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
