/*
 * Shows an update prompt and then downloads the new APK in one of two ways, chosen by the intent's
 * mode extra. In the optional mode, the download is handed to a background binder. In the forced
 * mode, it runs here behind a round progress display. onCreate reads the url, mode and context
 * extras and hides the later button for forced updates. The now button then picks the path: for
 * forced updates, inittask builds an AsyncTask whose listener publishes percentages to the
 * progress view, and a successful download is opened with the package installer intent.
 */
package com.selvolio.ifiremaintenance.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.MainActivity;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.util.FileDownloadRequest;
import com.selvolio.ifiremaintenance.view.RoundProgress;

import java.io.File;

public class DownLoadApp_Avtivity extends Activity {
    /**
     * Last computed percentage, kept so a failed download can leave the ring at the point it
     * reached.
     */
    private int prog; 
    private RoundProgress roundprogress;
    private LinearLayout layout_forced,layout_show_down;
    private AsyncTask<String, Integer, File> task;
    private String url;
    private int mode;
    private Intent downIntent;
    private Button later_update,now_update;
    private TextView updatecontext;
    /**
     * Starts true and is cleared only by an Error code from the download listener; onPostExecute
     * checks it together with a non-null file.
     */
    private boolean download_success = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_downloading);
        // Sets the application-wide appdownloading flag on entry; no code in this class clears it.
        IFireApplication.appdownloading = true;
        layout_forced = (LinearLayout)findViewById(R.id.layout_forced);
        roundprogress = (RoundProgress)findViewById(R.id.roundProgress1);
        //强制更新是否显示布局
        layout_show_down = (LinearLayout)findViewById(R.id.layout_show_down);
        updatecontext = (TextView) findViewById(R.id.updatecontext);
        later_update = (Button) findViewById(R.id.later_update);
        now_update = (Button) findViewById(R.id.now_update);
        later_update.setOnClickListener(onclick);
        now_update.setOnClickListener(onclick);
        
        
        roundprogress.settext("正在更新...");
        roundprogress.setpr_color(getResources().getColor(R.color.theme));
        roundprogress.setTextcolor(getResources().getColor(R.color.theme));
        roundprogress.setStrokewith(0.05f);
        roundprogress.setProportion_successsize(6);
        roundprogress.setProportion_prsize((float)2.5);
        url = getIntent().getStringExtra("url");
        // Mode 0 is the optional update, with the later button shown, and mode 1 is the forced
        // one; a missing extra defaults to 0.
        mode = getIntent().getIntExtra("mode", 0);
        
        //判断是强制更新还是非强制
        updatecontext.setText(getIntent().getStringExtra("context"));
        if(mode==0){
            later_update.setVisibility(View.VISIBLE);
            
        }else {
            later_update.setVisibility(View.GONE);
        }
        super.onCreate(savedInstanceState);
    }
    

    View.OnClickListener onclick = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch(v.getId()){
            //以后更新软件
            case R.id.later_update:
                downIntent = new Intent(DownLoadApp_Avtivity.this, MainActivity.class);
                startActivity(downIntent);
                finish();
                break;
            //现在就更新软件
            case R.id.now_update:
            	// Optional update: only URLs beginning with http or Http are passed to the binder,
            	// but the user is returned to MainActivity either way, so any other URL skips the
            	// download.
            	if(url != null&&mode == 0){
            		if (url != null && (url.startsWith("http") || url.startsWith("Http"))) {
                        IFireApplication.filedownibinder.binderStartDown("消防宝升级", true, url);
                    }
                    downIntent = new Intent(DownLoadApp_Avtivity.this,MainActivity.class);
                    startActivity(downIntent);
                    finish();
                    break;
            	}else if (url != null&& mode == 1) {
                    layout_show_down.setVisibility(View.GONE);
                    layout_forced.setVisibility(View.VISIBLE);
                    inittask();
                    task.execute(url);
                    break;
                }else {
                    Toast.makeText(DownLoadApp_Avtivity.this, "下载链接不合法", Toast.LENGTH_SHORT).show();
                }
                
                
                break;
            }
        }
    };
    public void inittask(){
        //安装包下载线程
        task = new AsyncTask<String, Integer, File>() {

            @Override
            protected File doInBackground(String... params) {
                FileDownloadRequest.DownLoadListenner downloadlistenner = new FileDownloadRequest.DownLoadListenner() {
                    
                    
                    @Override
                    public void refresh(FileDownloadRequest request) {
                        if(request.downcode == FileDownloadRequest.DownCode.Error)
                            download_success = false;
                        // Skips the update while the total size is zero, which avoids a division
                        // by zero. Example: 512000 of 2048000 bytes gives 512000*100/2048000 = 25.
                        if(request.getContentLength() !=0 )
                        {
                            prog = (int)(request.getDownsize()*100/request.getContentLength());
                            publishProgress(prog);
                        }
                    }
                };
                FileDownloadRequest request = new FileDownloadRequest(-1, "", params[0], false, downloadlistenner);
                // doInBackground returns request.file right after start(), so onPostExecute treats
                // whatever that field holds at that moment as the finished download.
                request.start();
                return request.file;
            }

            @Override
            protected void onPostExecute(File result) {
                
                // On success the file goes to the system installer through a file Uri with the APK
                // MIME type. On failure any partial file is deleted and the ring stays at the last
                // percentage.
                if(download_success&&result!=null){
                    roundprogress.settext("下载完成");
                    roundprogress.setproged(100);
                    Intent intent = new Intent(Intent.ACTION_VIEW);  
                    intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");  
                    startActivity(intent); 
                } else {
                    if (result != null) {
                        result.delete();
                    }
                    roundprogress.settext("下载失败");
                    roundprogress.setproged(prog);
                }
                
                super.onPostExecute(result);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // Runs on the UI thread with the value published from the listener.
                roundprogress.setproged(values[0]);
                super.onProgressUpdate(values);
            }

            @Override
            protected void onCancelled(File result) {
                //取消时删除已下载的文件
                result.delete();

                super.onCancelled(result);
            }

        };

    }

    /**
     * Returns false without calling super, so Activity's own onKeyDown handling is skipped for
     * every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截所有按键
        return false;
    }

}
