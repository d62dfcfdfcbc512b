/*
 * Sets up app-wide services when the process starts and handles crashes. On creation, init
 * configures a cookie-keeping HTTP client behind a Volley queue, plus analytics, sharing keys, a
 * filtered Gson, the image loader and a bound file-download service, and installs this object as
 * the default uncaught exception handler. Shared state is held in public static fields: the
 * context, user, request queue, cookie store, display metrics and several flags. On a crash it
 * saves the user, writes the stack trace to a timestamped log file under storagestate, and
 * broadcasts an exit action. It then either relaunches the welcome screen, when the previous
 * recorded crash was under 10 seconds earlier, or passes the exception to the earlier default
 * handler.
 */
package com.selvolio.ifiremaintenance;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.SocializeConstants;
import com.selvolio.ifiremaintenance.bean.User;
import com.selvolio.ifiremaintenance.module.Welcome_Activity;
import com.selvolio.ifiremaintenance.module.person.BaiduMapManger;
import com.selvolio.ifiremaintenance.receiver.NetWorkReceiver;
import com.selvolio.ifiremaintenance.service.AppUpdataService;
import com.selvolio.ifiremaintenance.service.FileDownService;
import com.selvolio.ifiremaintenance.util.ApplicationAsyncTask;
import com.selvolio.ifiremaintenance.util.DateUtil;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

public class IFireApplication extends Application implements
        Thread.UncaughtExceptionHandler {

    /**
     * Set to this application in init; the crash handler uses it to start the welcome activity and
     * send a broadcast.
     */
    public static Context instance;

    Intent intent = new Intent();
    Intent exitintent = new Intent();
    Thread.UncaughtExceptionHandler mDefaultHandler;// 异常处理器
    private PackageManager pm;
    private PackageInfo pi;
    private Intent update;// 更新APP
    private ApplicationAsyncTask task;
    private Intent filedownservice;

    public static DisplayImageOptions options;// 图片加载设置
    public static BitmapFactory.Options opt;// 图片外部定义设置
    public static DisplayMetrics dm;// 分辨率
    /**
     * Computed once at class load from the external storage root; it ends with a slash, so names
     * are appended directly.
     */
    public static String storagestate = Environment
            .getExternalStorageDirectory().getAbsolutePath()+"/yjkj/temp/";// 程序的sd存储路径
    private SharedPreferences errorinfo;// 错误信息

    /**
     * Read through getUser_2 and replaced through setUser.
     */
    public static User user;// 单例用户信息

    public static String Access_Token = "";
    public static NetWorkReceiver.NetWork_Type network_type = NetWorkReceiver.NetWork_Type.NULL;// 网络的状态

    public static boolean close = false;// 错误重启标志
    public static boolean openimage;

    public static UMShareAPI mShareAPI;

    public static String device_serial = "";

    public static Gson gson = new Gson();// 全局的gson对象

    public static Network network;// 网络请求类
    public static HttpStack httpStack;
    public static RequestQueue rq;// 请求队列
    public static CookieStore cookieStore;// VolleyCookie管理

    public static int versionCode = 0;// 程序的版本代码
    public static int progress_state = 0;
    public static String versionName = "";// 程序的版本名称
    public static int number_red = 0;

    public static boolean appdownloading = false;// APP是否正在下载
    public static boolean newapp = false;// 是否有最新版本的APP
    public static boolean newnews = false;// 是否有新的资讯信息

    public static boolean packdebug = false;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    /**
     * errorinfo and instance are assigned before the handler is installed at 159, because
     * uncaughtException reads both.
     */
    public void init() {
        BaiduMapManger.getInstance(getApplicationContext())
                .registerReceiver();
        errorinfo = getSharedPreferences("error", MODE_PRIVATE);
        instance = this;
        // The previous default handler is kept so that uncaughtException can delegate to it after
        // its own work.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);// 崩溃时写日志
        network_type = NetWorkReceiver.getNetworkType(this);// 获取网络类型
        dm = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);// 获取屏幕宽度信息
        opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory at
        // the cost of alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // The client's own cookie store is published through cookieStore, so cookies received on
        // requests made through this client can be read there.
        DefaultHttpClient httpclient = new DefaultHttpClient();
        cookieStore = httpclient.getCookieStore();
        httpclient.setCookieStore(cookieStore);
        HttpStack httpStack = new HttpClientStack(httpclient);
        // This first queue is built only for its disk cache. It is stopped and replaced below.
        rq = Volley.newRequestQueue(getApplicationContext(), httpStack);
        rq.stop();
        network = new BasicNetwork(httpStack);
        // Reuses the stopped queue's disk cache but runs one network dispatcher thread, so network
        // requests go out one at a time.
        rq = new RequestQueue(rq.getCache(), network, 1);
        rq.start();
        // Analytics start with an app key and a channel label in the normal scenario type.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(
                this, "YOUR_UMENG_APPKEY", "官方",
                MobclickAgent.EScenarioType.E_UM_NORMAL));// 友盟的init
        initshare();
        // Replaces the default Gson from the field initializer, so serialization skips final,
        // transient and static fields and writes null fields explicitly; code that runs before
        // init sees the plain Gson.
        gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT,
                        Modifier.STATIC).serializeNulls().create();
        task = new ApplicationAsyncTask();
        task.execute(this);
        filedownservice = new Intent(IFireApplication.this, FileDownService.class);
        // BIND_AUTO_CREATE starts FileDownService if it is not running; filedownibinder is filled
        // only once the connection callback fires, so it is null until then.
        bindService(filedownservice, filedownscon, Context.BIND_AUTO_CREATE);
        initImageLoader(getApplicationContext());
        packdebug = isApkInDebug(getApplicationContext());
    }

    /**
     * 异步更新APP
     */
    public void updataApp() {
        try {
            pm = getPackageManager();
            pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
            versionName = pi.versionName;
            update = new Intent(this, AppUpdataService.class);
            update.putExtra("mode", 0);
            startService(update);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Registers the sharing API instance and the app keys for the two share platforms.
     */
    private void initshare() {
        mShareAPI = UMShareAPI.get(this);
        SocializeConstants.APPKEY = "YOUR_UMENG_APPKEY";
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * Default options cache each image in memory and on disk. Workers run at priority
     * NORM_PRIORITY - 2, which is 3. Only one decoded size per image URI is kept in memory, disk
     * files are named by MD5, and LIFO order loads the most recently requested image first.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Destroy ActiveAndroid connections on terminate, although this
        // shouldn't actually be called on a real device.
        ActiveAndroid.dispose();
    }

    /**
     * Instance accessor for the static user, so every caller sees the same object.
     */
    public User getUser_2() {
        return user;
    }

    public static void setUser(User muser) {
        user = muser;
    }

    public static FileDownService.FileDownIBinder filedownibinder;

    public static ServiceConnection filedownscon = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        // Takes the binder from FileDownService's static field rather than from the service
        // argument.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            filedownibinder = FileDownService.fileibinder;
        }
    };

    /**
     * Checks the FLAG_DEBUGGABLE bit of the installed application's flags; any exception yields
     * false.
     */
    private static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only the first uncaught exception in a process is handled; once close is set, later
        // calls return without doing anything.
        if (!close) {
            close = true;
            // A Toast needs a Looper, and the crashing thread may be unwinding, so a fresh thread
            // prepares its own Looper and loop() keeps it alive long enough to show the message.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    Toast t = Toast.makeText(getApplicationContext(), "额...!!!我还可以再抢救一下..."
                            , Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER,0,0);
                    t.show();
                    Looper.loop();
                }
            }).start();
            UserLoader.saveuser(this);
            File file = new File(storagestate);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The name embeds the current time as formatted by DateUtil; an existing file with
            // that name is deleted so the log holds only this crash.
            File file1 = new File(storagestate + "/log"
                    + DateUtil.gettimeBycurrent(System.currentTimeMillis())
                    + ".txt");// 记录下错误信息
            if (file1.exists()) {
                file1.delete();
            }
            try {
                file1.createNewFile();
                FileOutputStream fos;
                fos = new FileOutputStream(file1);
                // Each stack frame is written on its own CRLF-terminated line, followed by the
                // message and the localized message when they are non-null.
                for (StackTraceElement std : ex.getStackTrace()) {
                    fos.write((std.toString() + "\r\n").getBytes());
                }
                if (ex.getMessage() != null) {
                    fos.write((ex.getMessage().toString() + "\r\n").getBytes());
                }
                if (ex.getLocalizedMessage() != null) {
                    fos.write((ex.getLocalizedMessage().toString() + "\r\n")
                            .getBytes());
                }
                fos.flush();
                fos.close();
            } catch (Exception e) {
                System.out.println("apperror" + e.getMessage());
            }
            // First exit broadcast carries no activity list, unlike the one sent before a restart.
            exitintent = new Intent("com.selvolio.ifiretreasure.exit");
            sendBroadcast(exitintent);
            try {
                // Reads the previous crash time (0 if none) and stores the current one before
                // comparing. Example: a crash stored at time T and this one at T+4000 ms gives
                // 4000 < 10000, so the app waits 2 s, starts Welcome_Activity, broadcasts exit
                // with that activity's name, and kills the process. A first-ever crash compares
                // against 0, so it skips the restart.
                long errortime = errorinfo.getLong("error", 0);// 获取异常发生的时间
                errorinfo.edit().putLong("error", System.currentTimeMillis()).commit();
                if (System.currentTimeMillis() - errortime < 10000) {
                    Thread.sleep(2000);
                    intent = new Intent(instance, Welcome_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 在application中启动activity需要设置此标志位，否则会异常
                    instance.startActivity(intent);
                    intent = new Intent("com.selvolio.ifiretreasure.exit");
                    ArrayList<String> activities = new ArrayList<String>();
                    activities.add(Welcome_Activity.class.getName());
                    intent.putStringArrayListExtra("activities", activities);
                    instance.sendBroadcast(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            } catch (Exception e) {
                System.out.println("restarterror" + e.getMessage());
            }
            // Reached when no restart happened: the earlier handler receives the same thread and
            // exception, or, if there was none, the process is killed.
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }
}
