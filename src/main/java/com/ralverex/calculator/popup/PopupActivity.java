/*
 * Launcher activity that closes any open PopupWindow instances, shows a new one at the default id,
 * then finishes without showing its own screen.
 */
package com.ralverex.calculator.popup;

import android.app.Activity;
import android.os.Bundle;

import wei.mark.standout.StandOutWindow;

public class PopupActivity extends Activity {	
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      // remove all active windows
      StandOutWindow.closeAll(this, PopupWindow.class);
      
      // show the window and quit
      StandOutWindow.show(this, PopupWindow.class,
    		  StandOutWindow.DEFAULT_ID);
      finish();
  }
}
