package com.selvolio.ifiremaintenance.module.maintenance;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.Base_NFC_FragmentActivity;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.maintenance.Keep;
import com.selvolio.ifiremaintenance.bean.maintenance.Maintenance_Point;

public class Maintenance_workscan_activity extends Base_NFC_FragmentActivity {
	private RelativeLayout animotion;
	private ImageView animation_image;
	private Animation animation;
	private Bundle bundle;
	private Maintenance_Point point;
	private Keep keep;
	private Maintenace_requset maintenace_requset;
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_maintenance_workscan);
		animation_image = (ImageView) findViewById(R.id.animation_image);
		// Converts -75.5 dp to pixels, so a density of 2 gives a 151 px shift to the left.
		float XDelta = getResources().getDisplayMetrics().density * -75.5f;
		animation = new TranslateAnimation(0, XDelta, 0, 0);
		animation.setDuration(2000);// 设置动画持续时间
		animation.setAnimationListener(animationlistenner);
		animation.setInterpolator(new DecelerateInterpolator());
		animotion = (RelativeLayout) findViewById(R.id.animotion);
		animation_image.setAnimation(animation);
		maintenace_requset = new Maintenace_requset(onresponselistenner);
		// Both callbacks dismiss the progress dialog shown below; only the toast differs.
		maintenace_requset.start();
		point = (Maintenance_Point) getbundle().get("point");
		keep = (Keep) getbundle().get("keep");
		showProgressDialog("维保任务更新中……", null);
		isWrite(true);
	}
	Maintenace_requset.OnResponselistenner onresponselistenner = new Maintenace_requset.OnResponselistenner() {

		@Override
		public void onsuess() {
			toast("维保任务更新成功");
			dismissProgressDialog();
		}

		@Override
		public void onerror() {
			toast("维保任务更新失败");
			dismissProgressDialog();
		}
	};
	Animation.AnimationListener animationlistenner = new Animation.AnimationListener() {
		// 动画结束时执行的方法
		@Override
		public void onAnimationEnd(Animation animation) {
			// Restarting the animation when it ends makes the 2000 ms slide repeat without
			// stopping.
			animation_image.startAnimation(animation);

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		};
	};

	@Override
	protected void process(String NFCID) {
		// A new bundle is built for each scan, tagged type 0 with the NFC id as code.
		bundle = new Bundle();
		bundle.putInt("type", 0);
		bundle.putString("code", NFCID);
		// With no point, the list screen opens for this tag. With a point but no task, or a
		// different tag, only a toast appears. Only a matching tag with a task goes on to the
		// submit screen.
		if (keep == null || point == null || !point.nfc_code.equals(NFCID)) {
			if (point == null) {
				ChangeActivity(Power.base, Maintenance_worklist_activity.class,
						bundle);
			}else {
				toast("任务未找到");
			}
			return;
		}
		bundle.putSerializable("keep", keep);
		ChangeActivity(Power.base, SubmitWork_activity.class, bundle);
	}

	@Override
	protected void getcameraid(String cameraid) {
		bundle = new Bundle();
		bundle.putInt("type", 1);
		bundle.putString("code", cameraid);
		// With no point, the list screen opens. A QR code that differs from the point's code does
		// nothing.
		if (point == null || !point.qr_code.equals(cameraid)) {
			if (point == null) {
				ChangeActivity(Power.base, Maintenance_worklist_activity.class,
						bundle);
			}
			return;
		}
		
		// A matching QR code opens the task list with type 1, not the submit screen.
		ChangeActivity(Power.base, Maintenance_worklist_activity.class, bundle);
	}

	@Override
	public void onClick(View v) {

	}

}
