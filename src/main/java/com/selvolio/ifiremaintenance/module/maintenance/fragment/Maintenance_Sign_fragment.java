/*
 * Clears a text view and slides an image left by 75.5 dp over two seconds on a decelerating curve,
 * restarting the slide from its end callback so that it loops.
 */
package com.selvolio.ifiremaintenance.module.maintenance.fragment;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.Base_Fragment;

public class Maintenance_Sign_fragment extends Base_Fragment {
	private TextView animation_text;
	private ImageView animation_image;
	private TranslateAnimation animation;

	// 动画结束后重新开始，循环播放
	Animation.AnimationListener animationlistenner = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The parameter shadows the field but is the same TranslateAnimation. Restarting it
			// here is what makes the slide repeat, and because fill-after is not set, the image
			// jumps back to its start on each pass.
			animation_image.startAnimation(animation);
		}
	};

	@Override
	protected void init() {
		animation_text = (TextView) findView(R.id.animation_text);
		animation_text.setText("");
		animation_image = (ImageView) findView(R.id.animation_image);
		// 获取屏幕密度
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		// Scaled from dp to pixels and made negative so the move is leftward: at density 2.0 the
		// image travels 151 px.
		float distanceX = -75.5f * density;
		animation = new TranslateAnimation(0, distanceX, 0, 0);
		animation.setDuration(2000);
		animation.setAnimationListener(animationlistenner);
		animation.setInterpolator(new DecelerateInterpolator());
		animation_image.setAnimation(animation);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected int getFragmentid() {
		return R.layout.fragment_mainsign;
	}

}
