/*
 * Starts ACRA crash reporting in dialog mode, with the texts and icon named in the annotation, and
 * publishes the application object in the static appContext.
 */
package com.hi.locker;

import android.app.Application;
import android.content.Context;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "",
mailTo = "crashreports@mail.example", mode = ReportingInteractionMode.DIALOG, resToastText = R.string.crash_toast_text,
resDialogText = R.string.crash_dialog_text,
resDialogIcon = android.R.drawable.ic_dialog_info,
resDialogTitle = R.string.crash_dialog_title,
resDialogCommentPrompt = R.string.crash_dialog_comment_prompt,
resDialogOkToast = R.string.crash_dialog_ok_toast
)
public class LockApplication extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        // crash reporting
        ACRA.init(this);
        super.onCreate();
        // Set here once per process; any read before this line sees null.
        appContext = this;
    }
}
