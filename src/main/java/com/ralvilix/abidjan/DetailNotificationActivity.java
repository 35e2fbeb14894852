/*
 * Shows the text passed under the "notification" extra and closes when the button is pressed.
 */
package com.ralvilix.abidjan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

public class DetailNotificationActivity extends SherlockActivity{

	Bundle extra;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_notification);
		
		TextView txtNotification = (TextView) findViewById(R.id.txtNotification);
		
		extra = getIntent().getExtras();
	
		// Without extras the view keeps its layout text; with extras but no such key, getString
		// returns null and the view shows nothing.
		if(extra != null){
			String notification = extra.getString("notification");
			txtNotification.setText(notification);
		}
		
		//arret de l'activity
		Button btnClose = (Button) findViewById(R.id.btnFinish);
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only finishes this screen, returning to whichever activity launched it.
				finish();
			}
		});
	}
	
}
