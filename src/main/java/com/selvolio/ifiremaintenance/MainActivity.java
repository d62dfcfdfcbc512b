/*
 * Runs the app's five-tab main screen: a ViewPager of fragments kept in step with a row of
 * DrawableRadioButton tabs, inside a DrawerLayout whose drawers scale and shift the content.
 * onCreate finds the views and builds the Handler, then posts the fragment, adapter, drawer and
 * broadcast setup onto that Handler, so that work runs after onCreate returns. Tab clicks and page
 * swipes both pass through one listener that moves the checked tab and the current page. Page
 * selection also sets the title and starts work in each fragment. Broadcasts set the last tab's
 * news flag through the Handler, swap the user icon, or finish the activity, and the upload
 * service binder is kept in a static field.
 */
package com.selvolio.ifiremaintenance;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.telephony.CellInfo;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
import com.selvolio.ifiremaintenance.adapter.MainpagerAdapter;
import com.selvolio.ifiremaintenance.base.Base_Fragment;
import com.selvolio.ifiremaintenance.module.actual.fragment.ActualFragment;
import com.selvolio.ifiremaintenance.module.article.fragment.ArticleFragment;
import com.selvolio.ifiremaintenance.module.function.Function_MenuActivity;
import com.selvolio.ifiremaintenance.module.function.fragment.FunctionFragment;
import com.selvolio.ifiremaintenance.module.home.fragment.HomeFragment;
import com.selvolio.ifiremaintenance.module.message.MessageCenterActivity;
import com.selvolio.ifiremaintenance.module.msgNotification.Notification_Fragment;
import com.selvolio.ifiremaintenance.service.AppUpdataService;
import com.selvolio.ifiremaintenance.service.UpFileServer;
import com.selvolio.ifiremaintenance.util.BaiduPushUtils;
import com.selvolio.ifiremaintenance.util.PermissionUtil;
import com.selvolio.ifiremaintenance.util.UserLoader;
import com.selvolio.ifiremaintenance.view.DrawableRadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint NewApi is suppressed for the whole class, so newer-API calls here are not checked against
 * the minimum SDK.
 */
@SuppressLint("NewApi") @TargetApi(18)
public class MainActivity extends FragmentActivity {
	private HomeFragment homefragment;
	private ActualFragment actualfragment;
	private FunctionFragment functionfragment;
	private ArticleFragment articleFragment;
	private Notification_Fragment notification_fragment;
	private IntentFilter filter;
	RelativeLayout mainlayout;
	private ExitReceiver exitreceiver;
    private Handler handler;
    private Intent requestservice;
    /**
     * Time in milliseconds of the last key press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long backtime;
    private Intent intent;
    /**
     * Set true in onCreate; this class never sets it back to false.
     */
    public static boolean runing=false;
    /**
     * Filled by scon once the bound UpFileServer connects, and null until then;
     * onServiceDisconnected leaves the old value in place.
     */
    public static UpFileServer.UpFileBinder upfilebinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		runing=true;
		setContentView(R.layout.activity_main);
		BaiduPushUtils.initpull(getApplicationContext());
		// initview must run before initfragment, because the listeners and the posted runnable use
		// viewpager, tabgroups and main_title; inithandler must also come first, since
		// initfragment posts onto handler.
		initview();
        inithandler();
		initfragment();

		requestservice=new Intent(this, UpFileServer.class);
		// BIND_AUTO_CREATE creates the service if it is not running; the binder arrives
		// asynchronously in scon, and onDestroy unbinds it.
		bindService(requestservice, scon, Context.BIND_AUTO_CREATE);

		//启动app 更新 服务
		Intent standintent=new Intent(this, AppUpdataService.class);
		standintent.putExtra("mode",2);
		startService(standintent);
		
		MobclickAgent.onEvent(getApplicationContext(), "Mainactivity");
		MobclickAgent.onEvent(getApplicationContext(), "ifiretreasure_open");
		// Called only for its log output; the returned ID is discarded.
		getDeviceID(this);
	}

	DrawableRadioButton.OnChangeCheckedListenner drbchangecheck;
	ViewPager.OnPageChangeListener pagechange;
public void initfragment(){
	// The one tab-change path: it unchecks the previous tab, checks the new one, remembers it, and
	// moves the pager to that tab's index in tabgroups. A null argument only unchecks the previous
	// tab.
	drbchangecheck=new DrawableRadioButton.OnChangeCheckedListenner() {
		@Override
		public void onChecked(DrawableRadioButton checked) {
			if(tempbutton!=null){
				tempbutton.setIschecked(false);
			}
			if (checked!=null) {
				checked.setIschecked(true);
				tempbutton=checked;
				viewpager.setCurrentItem(tabgroups.indexOf(checked));
			}
		}
	};

    pagechange=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            
        }
        @Override
        public void onPageSelected(int position) {
        	// Passes the selected page back through the tab listener so the tab row follows swipes
        	// as well as clicks.
        	drbchangecheck.onChecked(tabgroups.get(position));
            setwebtab(position);
            // Stored so onSaveInstanceState can save the current page.
            MainActivity.this.position=position;
            switch (position) {
                case 0:
                    main_title.setText("主页");
                    homefragment.startanimation();
                    functionmore.setVisibility(View.GONE);
                    break;
                case 1:
                    main_title.setText("物联网");
                    actualfragment.startanimation();
                    functionmore.setVisibility(View.GONE);
                    break;
                case 2:
                    main_title.setText("功能");
                    functionfragment.startanimation();
                    functionmore.setVisibility(View.GONE);
                    break;
                case 3:
                    main_title.setText("通知");
                    notification_fragment.startanimation();
                    notification_fragment.sendRequest();
                    functionmore.setVisibility(View.GONE);
                    break;
                // The article page sets its own title through the fragment, and it is the only
                // page that shows functionmore.
                case 4:
                    if(articleFragment != null){
                        articleFragment.settitle();
                    }
                    functionmore.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            
        }
    };
	
    // Posted to the main-thread Handler, so this block runs after onCreate returns. Until it runs,
    // the fragment fields are null and the receivers are not registered.
    handler.post(new Runnable() {
        
        @Override
        public void run() {
        	homefragment=new HomeFragment();
        	listfragment.add(homefragment);
        	actualfragment=new ActualFragment();
        	listfragment.add(actualfragment);
        	functionfragment=new FunctionFragment();
        	listfragment.add(functionfragment);
        	notification_fragment=new Notification_Fragment();
        	listfragment.add(notification_fragment);
            // The article fragment receives the title view and both static image views, so it can
            // switch them itself.
            articleFragment=new ArticleFragment(main_title,webback, openleft);
            listfragment.add(articleFragment);
            
            // The order of listfragment fixes page indices 0 to 4. That order must match tabgroups
            // and the cases in onPageSelected.
            viewpager.setAdapter(new MainpagerAdapter(getSupportFragmentManager(), listfragment));
            viewpager.setOnPageChangeListener(pagechange);
            
        	// Requires openleft's drawable to be a BitmapDrawable, or the cast fails.
        	convertBitmap(openleft);
        	initDrawerListenner();
        	initbroadcast();
        	
    		for (DrawableRadioButton dbr : tabgroups) {
    			dbr.setOnChangeCheckedListenner(drbchangecheck);
    		}
    		
    		PermissionUtil.initPermission(MainActivity.this);
        }
    });
}

	/**
	 * Tab buttons in page order; a button's index in this list is its page index.
	 */
	List<DrawableRadioButton> tabgroups=new ArrayList<DrawableRadioButton>();
	private List<Base_Fragment> listfragment=new ArrayList<Base_Fragment>();
	private DrawableRadioButton tempbutton;
	ViewPager viewpager;
	private TextView main_title;
	private ImageButton messagestate,functionmore;
	/**
	 * Public and static, so they can be reached without an instance, and they hold the views of
	 * the most recently set-up MainActivity.
	 */
	public static ImageView openleft,webback;

	public void initview(){
		main_title=(TextView) findViewById(R.id.main_title);
		viewpager=(ViewPager) findViewById(R.id.viewpager);
		messagestate=(ImageButton) findViewById(R.id.message);
		functionmore = (ImageButton)findViewById(R.id.function);
		tabgroups.add((DrawableRadioButton) findViewById(R.id.radio0));
		tabgroups.add((DrawableRadioButton) findViewById(R.id.radio1));
		tabgroups.add((DrawableRadioButton) findViewById(R.id.radio2));
		tabgroups.add((DrawableRadioButton) findViewById(R.id.radio3));
		tabgroups.add((DrawableRadioButton) findViewById(R.id.radio4));
		// A limit of 5, the tab count, keeps every fragment alive off-screen, so each fragment's
		// state survives tab switches.
		viewpager.setOffscreenPageLimit(tabgroups.size());
		// The first tab counts as checked from the start, so the first tab change unchecks it.
		tempbutton=tabgroups.get(0);
		openleft=(ImageView) findViewById(R.id.openleft);
		webback=(ImageView) findViewById(R.id.webback);
		mainlayout=(RelativeLayout) findViewById(R.id.mainlayou);
		mindrawer=(DrawerLayout) findViewById(R.id.maindrawer);
		
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getLocalClassName()+":"+getClass().getName());
	}
	@Override
	protected void onResume() {
		
		IFireApplication iFireApplication=(IFireApplication) getApplicationContext();
		// The application's update check runs on every resume, before super.onResume.
		iFireApplication.updataApp();
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getLocalClassName()+":"+getClass().getName());
	}

    int position=0;

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        System.out.println("数据暂存");
        outState.putInt("position", position);
        // The restore path does not read "user" back; it reloads the user through
        // UserLoader.initUser.
        outState.putSerializable("user", IFireApplication.user);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        IFireApplication iFireApplication=(IFireApplication) getApplicationContext();
        iFireApplication.init();
        // Builds a new Volley queue with one dispatcher thread that reuses the previous queue's
        // cache and the shared network, so IFireApplication.rq must be non-null after init().
        IFireApplication.rq = new RequestQueue(IFireApplication.rq.getCache(), IFireApplication.network, 1);
        // Repeats the onCreate setup in the same order before the saved page is restored.
        initview();
        UserLoader.initUser(MainActivity.this);
        inithandler();
        initfragment();
        System.out.println("数据恢复");
        position=savedInstanceState.getInt("position");
        viewpager.setCurrentItem(position);
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

	private void inithandler() {
		// The Handler is created with no looper argument, so it uses the creating (main) thread. A
		// what of 1 sets news on the last tab, 0 clears it, and other values are ignored.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					tabgroups.get(tabgroups.size()-1).setNews(true);
					break;
				case 0:
					tabgroups.get(tabgroups.size()-1).setNews(false);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	 
	 
	 /**
	  * These values match the Handler cases; senders put one of them in the "info" extra.
	  */
	 public static int HAND_NEWINFO=1;
	 public static int NO_NEWINFO=0;
	 private NewInfoBroadcast newinfo;

	private void initbroadcast() {
		newinfo=new NewInfoBroadcast();
		// The action string is this class's fully qualified name, so senders must broadcast with
		// that exact action.
		filter =new IntentFilter(MainActivity.class.getName()); 
		registerReceiver(newinfo, filter);
		
		exitreceiver=new ExitReceiver();
		registerReceiver(exitreceiver, exitfilter);
		registerReceiver(messagereceiver, messagefilter);
		registerReceiver(appreceiver, appfilter);
	}
	 private void setwebtab(int position) {
    	// Page 4 hands the back and drawer buttons to the article fragment. Every other page hides
    	// webback and shows openleft.
    	if(position == 4){
    		articleFragment.changestate();
    	}else{
            webback.setVisibility(View.GONE);
            openleft.setVisibility(View.VISIBLE);
        }
	 }
	 private IntentFilter exitfilter = new IntentFilter("com.selvolio.ifiretreasure.exit") ;
	 private IntentFilter messagefilter = new IntentFilter(MessageCenterActivity.class.getName()) ;
	 private IntentFilter appfilter = new IntentFilter(AppUpdataService.class.getName()) ;

	DrawerLayout mindrawer;
	private float basescale=9/10f;
	private float scale;
	private void initDrawerListenner() {
		mindrawer.setDrawerListener(new DrawerLayout.DrawerListener() {
			@SuppressLint("NewApi")
			@Override
			public void onDrawerSlide(View view, float slideOffset) {

				// The drawer fades in as it slides.
				view.setAlpha(slideOffset);

				// Drawers are told apart by their view tag strings "Left" and "Right".
				if (view.getTag().equals("Left")) {
					mainlayout.setPivotX(mainlayout.getMeasuredWidth());
					// A negative x scroll moves the content right by the drawer's visible width.
					// For example, with a width of 600 and an offset of 0.5, scrollTo(-300, 0).
					// The right-edge pivot keeps the right side fixed while the content scales.
					mainlayout.scrollTo((int) (-view.getMeasuredWidth()*slideOffset), 0);
				} else if (view.getTag().equals("Right")){
					mainlayout.setPivotX(0);
					mainlayout.scrollTo((int) (view.getMeasuredWidth()*slideOffset), 0);
				}

                mainlayout.setPivotY(mainlayout.getMeasuredHeight() / 2);
                scale=basescale+(1-basescale)*(1-slideOffset);
                mainlayout.setScaleX(scale);
                mainlayout.setScaleY(scale);
                			}
			
			@Override
			public void onDrawerStateChanged(int change) {
				System.out.println("change:"+change);
			}
			
			@Override
			public void onDrawerOpened(View view) {
				System.out.println("onDrawerOpened:"+view.getTag());
				
			}
			
			@Override
			public void onDrawerClosed(View view) {
				System.out.println("onDrawerClosed:"+view.getTag());
			}
		});

		// Swipes cannot open the right drawer; openright still opens it from code.
		mindrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
		
	}
	/**
	 * The public (View) signature fits an android:onClick handler.
	 */
	public void openright(View v){
		mindrawer.openDrawer(Gravity.RIGHT);
	}
	public void openmenu(View v){
		startActivity(new Intent(this, Function_MenuActivity.class));
	}
    Intent intentmessage;
	public void openmessage(View v){
        // The message center opens only when a user is logged in.
        if (IFireApplication.user != null) {
            intentmessage=new Intent(MainActivity.this,MessageCenterActivity.class);
            startActivity(intentmessage);
        } else {
            Toast.makeText(MainActivity.this, "用户未登录，请登录", Toast.LENGTH_SHORT).show();
        }
	}
	public void openleft(View v){
		mindrawer.openDrawer(Gravity.LEFT);
	}
	public void more(View v){
        // Any exception from share, including one thrown while articleFragment is still null, is
        // shown as a toast instead of being propagated.
        try {
            articleFragment.share();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

	  /**
	   * Crops the image to a circle. It first draws a filled circle whose diameter is the shorter
	   * side, anchored top-left. It then draws the original with SRC_IN, which keeps only pixels
	   * inside the circle. For example, a 120x80 bitmap gives wh=80 and a circle at (40,40) with
	   * radius 40, so the right 40 columns become transparent.
	   */
	  private void convertBitmap(ImageView imageview){
		  Bitmap bitmap=((BitmapDrawable)(imageview.getDrawable())).getBitmap();
	      Paint paint = new Paint();
	        paint.setAntiAlias(true);
	        Bitmap tem = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
	                Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(tem);
	        int wh;
	        if (canvas.getHeight() > canvas.getWidth()) {
	            wh = canvas.getWidth();
	        } else {
	            wh = canvas.getHeight();
	        }
	        canvas.drawCircle(wh / 2, wh / 2, wh / 2, paint);

	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	        canvas.drawBitmap(bitmap, 0,0, paint);
	    imageview.setImageBitmap(tem);
	  }

	  @SuppressLint("NewApi") 
	private String getDeviceID(Context context){

			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				System.out.println("BRAND:"+Build.BRAND);
				System.out.println("MODEL:"+Build.MODEL);
				System.out.println("device:"+tm.getDeviceId());
			 	System.out.println("DeviceSoftwareVersion:"+tm.getDeviceSoftwareVersion());
			 	System.out.println("GroupIdLevel1:"+tm.getGroupIdLevel1());
			 	System.out.println("Line1Number():"+tm.getLine1Number());
			 	System.out.println("NetworkCountryIso:"+tm.getNetworkCountryIso());
			 	System.out.println("NetworkOperator():"+tm.getNetworkOperator());
			 	System.out.println("NetworkOperatorName"+tm.getNetworkOperatorName());
			 	System.out.println("SimCountryIso:"+tm.getSimCountryIso());
			 	System.out.println("SimOperator():"+tm.getSimOperator());
			 	System.out.println("SimOperatorName():"+tm.getSimOperatorName());
			 	System.out.println("SimSerialNumber:"+tm.getSimSerialNumber());
			 	System.out.println("SubscriberId:"+tm.getSubscriberId());
			 	System.out.println("VoiceMailAlphaTag:"+tm.getVoiceMailAlphaTag());
			 	List<CellInfo> allCellInfo = tm.getAllCellInfo();
			 	// Both cell lists can be null, so they are checked before iterating.
			 	if(allCellInfo != null){
			 		for (CellInfo cellInfo : allCellInfo) {
			 			System.out.println("allCellInfo:describeContents:"+cellInfo.describeContents());
			 			System.out.println("allCellInfo:getTimeStamp:"+cellInfo.getTimeStamp());
					}
			 		
			 	}
			 	List<NeighboringCellInfo> list = tm.getNeighboringCellInfo();
			 	if(list != null){
			 		for (NeighboringCellInfo neighboringCellInfo : list) {
			 			System.out.println("neighboringCellInfo:Cid:"+neighboringCellInfo.getCid());
			 			System.out.println("neighboringCellInfo:lac:"+neighboringCellInfo.getLac());
			 			System.out.println("neighboringCellInfo:NetworkType:"+neighboringCellInfo.getNetworkType());
			 			System.out.println("neighboringCellInfo:Psc:"+neighboringCellInfo.getPsc());
			 			System.out.println("neighboringCellInfo:Rssi"+neighboringCellInfo.getRssi());
					}
			 	}
			 	return tm.getDeviceId();
	  }


		@Override
		public void finish() {
			// These receivers are registered only inside the posted runnable. If finish runs
			// before that runnable, unregisterReceiver throws IllegalArgumentException.
			unregisterReceiver(exitreceiver);
			unregisterReceiver(newinfo);
			unregisterReceiver(messagereceiver);
			unregisterReceiver(appreceiver);
			super.finish();
		}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
           // keyCode is not checked, so any key press goes through this logic. For example, a
           // press at t=10000 shows the toast; a press at 11500 (1500 ms later, within 2000) goes
           // to the home screen; a press at 12500 instead would show the toast again.
           if(System.currentTimeMillis()-backtime>2000){
        	   backtime=System.currentTimeMillis();
        	   Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
           }else{
        	   // Going to the home screen sends the app to the background; the activity is not
        	   // finished.
        	   intent=new Intent(Intent.ACTION_MAIN);
       		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
       		intent.addCategory(Intent.CATEGORY_HOME); 
               startActivity(intent); 
           }
		// Returning false without calling super means the default back handling never finishes
		// this activity.
		return false; 
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A "tag" extra of 1 jumps to the notification page at index 3; a missing extra defaults
		// to 0 and changes nothing.
		if (intent.getIntExtra("tag", 0)==1) {
			viewpager.setCurrentItem(3);
		}
		super.onNewIntent(intent);
	}
	
	ServiceConnection scon=new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast requires the service to return an UpFileServer.UpFileBinder, which holds
			// only when the service runs in the same process.
			upfilebinder=(UpFileServer.UpFileBinder) service;
		}
	};
	@Override
	protected void onDestroy() {
		unbindService(scon);
		// System.exit does not return, so super.onDestroy below is never reached.
		System.exit(0);
		super.onDestroy();
	}
	
	class ExitReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// "activities" lists the class names that should stay open. This activity finishes
			// unless its own name is in that list, and a missing list also finishes it.
			ArrayList<String> activities= intent.getStringArrayListExtra("activities");
			boolean retain=true;
			if (activities!=null) {
				for (String str : activities) {
					if (str.equals(MainActivity.class.getName())) {
						retain=false;
					}
				}
			}
			if (retain) {
				System.out.println("close:"+MainActivity.class.getName());
				   System.gc();
				finish();
			}
			
		}
		
	}
	
	class NewInfoBroadcast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "info" extra defaults to NO_NEWINFO, which clears the last tab's news
			// flag.
			handler.sendEmptyMessage(intent.getIntExtra("info",NO_NEWINFO));
			System.out.println("获取到广播");
		}
	}

    /**
     * The message-center and app-update broadcasts both just recompute the user icon.
     */
    BroadcastReceiver messagereceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refush_state();
		}
	};
    BroadcastReceiver appreceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refush_state();
		}
	};

	private void refush_state() {
		// The alert icon shows while either static flag is set, and the plain icon shows once both
		// are false.
		if (IFireApplication.newnews||IFireApplication.newapp) {
			openleft.setImageResource(R.drawable.main_infouser);
		}else{
			openleft.setImageResource(R.drawable.main_user);
		}
		
	}
	

}
