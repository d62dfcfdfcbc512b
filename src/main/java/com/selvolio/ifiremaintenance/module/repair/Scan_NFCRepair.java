/*
 * Repair-report entry screen that shows a looping slide animation while the NFC base activity
 * waits for input. When the base delivers an NFC tag id through process() or a camera id through
 * getcameraid(), the id is packed under "code" with a "type" of 0 for NFC or 1 for camera, and
 * CallRepairByPoint_activity is opened with that bundle.
 */
package com.selvolio.ifiremaintenance.module.repair;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.Base_NFC_FragmentActivity;
import com.selvolio.ifiremaintenance.base.Power;

public class Scan_NFCRepair extends Base_NFC_FragmentActivity {

	@SuppressWarnings("unused")
	private Animation animation;
	private ImageView animation_image;
	private TextView title;
	@SuppressWarnings("unused")
	private Bundle bundle;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sacn_nfc_info);
		animation_image = (ImageView) findViewById(R.id.animation_image);
		title = (TextView) findViewById(R.id.title);
		title.setText("报修");

		// Converts 75.5 dp to pixels, e.g. density 2.0 gives a 151 px slide to the left.
		float density = getResources().getDisplayMetrics().density;
		float roundness = density * 75.5f;
		animation = new TranslateAnimation(0, -roundness, 0, 0);
		animation.setDuration(2000);
		animation.setAnimationListener(animationlistenner);
		animation.setInterpolator(new DecelerateInterpolator());
		// setAnimation only attaches the animation, so it begins on the view's next draw rather
		// than at once.
		animation_image.setAnimation(animation);
	}

	@Override
	public void onClick(View v) {
	
	}

	Animation.AnimationListener animationlistenner = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Restarting the animation when it ends makes the 2-second slide loop for as long as
			// the screen is shown.
			animation_image.startAnimation(animation);
		}
	};

	@Override
	protected void process(String NFCID){
		bundle = new Bundle();
		// 0 marks an NFC source; getcameraid() sends 1 so the next screen can tell the two kinds
		// of code apart.
		bundle.putInt("type",0);
		bundle.putString("code", NFCID);
		ChangeActivity(Power.base, CallRepairByPoint_activity.class, bundle);
	}

	@Override
	protected void getcameraid(String cameraid){
		bundle = new Bundle();
		bundle.putInt("type",1);
		bundle.putString("code", cameraid);
		ChangeActivity(Power.base, CallRepairByPoint_activity.class, bundle);
	}
}
