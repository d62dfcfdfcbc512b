/*
 * Waiting screen for binding: it loops a sliding hint animation until the base activity reports a
 * tag. An NFC id arrives through process and a camera id through getcameraid. Each one opens
 * Bind_ChoosePoint_activity with the code and a type of 0 or 1.
 */
package com.selvolio.ifiremaintenance.module.nfc_bind;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.Base_NFC_FragmentActivity;
import com.selvolio.ifiremaintenance.base.Power;

/**
 * 扫描NFC或二维码绑定页面
 */
public class Sacn_NFC_Activity extends Base_NFC_FragmentActivity{
	private Bundle bundle;
	private ImageView animation_image;
	private TextView animation_text;
	private Animation animation;
	private RelativeLayout animotion;
	
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_nfc_bind);
		animation_text=(TextView) findViewById(R.id.animation_text);
		animation_text.setText("碰一碰，贴它绑定so easy!");
		//动画效果
	    animation_image=(ImageView) findViewById(R.id.animation_image);
	    // Converts a dp offset to pixels. At a density of 2.0 this gives -151 px, so the image
	    // slides left.
	    float odealx=-75.5f*getResources().getDisplayMetrics().density;
	    animation = new TranslateAnimation(0,odealx,0,0); 
	    animation.setDuration(2000);  
	    animation.setAnimationListener(animationlistenner);
	    animation.setInterpolator(new DecelerateInterpolator());
	    animotion=(RelativeLayout) findViewById(R.id.animotion);
	    animation_image.setAnimation(animation);
	}
	Animation.AnimationListener animationlistenner=new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}		
		@Override
		public void onAnimationEnd(Animation animation) {
			// Restarting the animation when it ends makes it loop, each pass taking 2000 ms.
			animation_image.startAnimation(animation);
		}
	};
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void process(String NFCID) {
		bundle=new Bundle();
		// Type 0 makes Bind_ChoosePoint_activity send the code as nfc_code. Type 1 in getcameraid
		// makes it send qr_code.
		bundle.putInt("type", 0);
		bundle.putString("code", NFCID);
		ChangeActivity(Power.base, Bind_ChoosePoint_activity.class, bundle);
	}

	@Override
	protected void getcameraid(String cameraid) {
		bundle=new Bundle();
		bundle.putInt("type", 1);
		bundle.putString("code", cameraid);
		ChangeActivity(Power.base, Bind_ChoosePoint_activity.class, bundle);
	}
	
}
