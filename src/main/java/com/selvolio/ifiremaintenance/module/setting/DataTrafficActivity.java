/*
 * Stores one on/off setting, "openimage", in the private "datatraffic" preferences and mirrors it
 * in IFireApplication.openimage. On creation the saved value (false if never stored) seeds both
 * the static flag and the checkbox. Each toggle broadcasts an intent whose action is this class's
 * name, then updates the flag and commits the new value.
 */
package com.selvolio.ifiremaintenance.module.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;

public class DataTrafficActivity extends BaseFragmentActivity{

	private SharedPreferences spdatatraffic;
	private SharedPreferences.Editor edit;
	private CheckBox datatraffic;
	CompoundButton.OnCheckedChangeListener oncheck = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			gointent = new Intent(DataTrafficActivity.class.getName());
			sendBroadcast(gointent);
			IFireApplication.openimage = isChecked;
			edit.putBoolean("openimage", isChecked);
			// commit writes synchronously, so the value is on disk before the handler returns.
			edit.commit();
			
		};
	};
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_datatraffic);
		datatraffic = (CheckBox) findViewById(R.id.datatraffic);
		spdatatraffic = getSharedPreferences("datatraffic", MODE_PRIVATE);
		edit = spdatatraffic.edit();
		IFireApplication.openimage = spdatatraffic.getBoolean("openimage", false);
		// Set before the listener is attached, so restoring the saved state neither broadcasts nor
		// rewrites the preference.
		datatraffic.setChecked(IFireApplication.openimage);
		datatraffic.setOnCheckedChangeListener(oncheck);
	}
	
	@Override
	public void onClick(View v) {
		
	}
}
