/*
 * Confirmation screen shown when an installed feature is launched. It displays the feature's
 * display name and closes after three seconds or when OK is pressed, and closing returns a result
 * under request code 102 that ends the launch.
 */
package com.norvolio.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.android.play.core.splitcompat.SplitCompat;

import org.cocos2dx.lib.R;

public class FeatureDownSuccActivity extends Activity {
	private TextView lblDesc ;
	private FeatureDownSuccActivity instance ;
	private boolean isBtnClk = false ;

	// Closes the screen automatically unless the user already pressed OK
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage (Message msg) {
			if(isBtnClk)
				return;
			finish();
		}
	};

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Makes code and resources of modules installed after app start available to this
		// activity.
		SplitCompat.install(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feature_down_succ);

		lblDesc = findViewById(R.id.lbl_Desc) ;
		Intent intent = getIntent();
		String featureName = intent.getStringExtra("Feature_ID");
		lblDesc.setText(featureName);
		setTitle(R.string.feature_down_succ_title) ;

		isBtnClk = false ;
		// Starts the three-second timer; the handler skips finish when OK has already closed the
		// screen.
		mHandler.sendEmptyMessageDelayed(1,3000);

	}

	public void onBtnOkClk(View v){
		isBtnClk = true ;
		finish() ;
	}
}
