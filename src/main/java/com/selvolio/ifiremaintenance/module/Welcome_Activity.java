/*
 * Splash screen that fades in an image for 1.5 seconds while an AsyncTask loads the saved user,
 * then opens the next screen. The animation end and the task's onPostExecute both call
 * closeactivity, and navigation happens only on the second of those calls, so the screen waits for
 * whichever finishes last. The stored "open" preference picks the target: the guide on the first
 * launch, and after that the main screen if a user was loaded, otherwise login.
 */
package com.selvolio.ifiremaintenance.module;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.MainActivity;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.util.UserLoader;

public class Welcome_Activity extends BaseFragmentActivity {
	private AlphaAnimation alphaanimation;
	/**
	 * Held per instance, so each launch starts with its own flag. The first caller of
	 * closeactivity only sets it; the second navigates and clears it.
	 */
	private boolean over = false;
	private ImageView welcome;
	private SharedPreferences openshare;
	private boolean isopen = false;

	@Override
	public void onClick(View v) {

	}

	Animation.AnimationListener animation = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation arg0) {

		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			closeactivity();
		}
	};

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_welcome);
		// The old value is read before true is written, so isopen is false only on a launch that
		// finds no stored flag.
		openshare = getSharedPreferences("open", MODE_PRIVATE);
		isopen = openshare.getBoolean("open", false);
		openshare.edit().putBoolean("open", true).commit();
		welcome = (ImageView) findViewById(R.id.welcome);
		alphaanimation = new AlphaAnimation(0, 1);
		alphaanimation.setDuration(1500);
		alphaanimation.setAnimationListener(animation);
		welcome.setAnimation(alphaanimation);
		alphaanimation.startNow();
		// An AsyncTask instance can run only once; this one is a field created with the activity,
		// so each activity instance starts it a single time.
		task.execute(0);
	}
	
	AsyncTask<Integer, Integer, Integer> task = new AsyncTask<Integer, Integer, Integer>() {

		@Override
		protected Integer doInBackground(Integer... params) {
			UserLoader.initUser(Welcome_Activity.this);
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			closeactivity();
			super.onPostExecute(result);
		}
		
	};

	/**
	 * Example: if the animation ends first, this call only sets over, and the later onPostExecute
	 * builds the intent and finishes; if the task finishes first, the roles are swapped.
	 */
	public synchronized void closeactivity() {
		if (over) {
			over = false;
			initintent();
			startActivity(gointent);
			finish();
		} else {
			over = true;
		}
	}

	public void initintent() {
		if (isopen) {
			if(IFireApplication.user != null)
			{
				gointent = new Intent(this, MainActivity.class);
			}else{
				gointent = new Intent(this, LoginActivity.class);
			}
		} else {
			gointent = new Intent(this, ShowActivity.class);
		}
		IFireApplication application = (IFireApplication)getApplication();
		// Runs on every navigation away from this screen, whichever target was chosen.
		application.updataApp();//检查版本
	}
}
