/*
 * Builds a title-less dialog from the dismissable_dialog layout, finding its title, message,
 * content frame and two buttons once in the constructor for the setters to fill. Title, message
 * and positive button are made visible only by their setters.
 */
package com.hi.locker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hi.locker.R;

/**
 * The app's dialog: a title, a message or a custom view, a positive button whose listener
 * dismisses the dialog itself, and a Cancel button that dismisses it unless given a listener.
 */
public class DismissableDialog extends Dialog implements View.OnClickListener {
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout contentView;
    private final Button positiveButton;
    private final Button negativeButton;

    public DismissableDialog(Context context) {
        super(context);
        // Must run before setContentView, since window features cannot be requested once content
        // is set; dropping the platform title bar leaves the layout's own title view as the only
        // title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dismissable_dialog);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        contentView = (FrameLayout) findViewById(R.id.dialog_content);
        positiveButton = (Button) findViewById(R.id.dialog_positive);
        negativeButton = (Button) findViewById(R.id.dialog_negative);
        negativeButton.setOnClickListener(this);
    }

    public void setTitleRes(int resId) {
        titleView.setText(resId);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int resId) {
        // Routes the platform setTitle(int) to the layout's title view, because the window title
        // bar is disabled in the constructor.
        setTitleRes(resId);
    }

    public void setMessageRes(int resId) {
        messageView.setText(resId);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setCustomView(View view) {
        // Clearing first makes a second call replace the earlier custom view instead of stacking
        // both in the frame.
        contentView.removeAllViews();
        contentView.addView(view);
    }

    public void setPositiveButton(int textRes, View.OnClickListener listener) {
        positiveButton.setText(textRes);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    /** The Cancel button's own action. */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
