/*
 * Handles the PIN backspace key by removing the last character from the entry field, but only
 * while the field is enabled.
 */
package com.hi.locker.ui;

import android.view.View;

final class PinBackspaceListener
  implements View.OnClickListener
{
  final KeyguardPINView keyguardView;
  
  PinBackspaceListener(KeyguardPINView keyguardView)
  {
	  this.keyguardView = keyguardView;
  }
  
  public final void onClick(View view)
  {
    if (keyguardView.pinEntry.isEnabled())
    {
      CharSequence text = keyguardView.pinEntry.getText();
      int length = text.length();
      // An empty field is left alone, so subSequence never gets a negative end.
      if (length > 0) {
    	  keyguardView.pinEntry.setText(text.subSequence(0, length - 1));
      }
    }
  }
}
