package com.cairh.app.sjkh;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * STAND-IN for the account-opening SDK's screen, which can't be had here: it shows the extras
 * SjkhLauncher started it with.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder("开户 (stand-in)\n");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				text.append(key).append(" = ").append(extras.get(key)).append('\n');
			}
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
