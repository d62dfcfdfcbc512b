/*
 * Shows one image in a zoomable PhotoView. The URL comes from the launching bundle under "url",
 * and the shared ImageLoader fetches it with the application-wide options. The listener runs a
 * progress dialog, then either puts the bitmap into the view or closes the screen on failure.
 */
package com.selvolio.ifiremaintenance.module.Photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.senab.photoview.PhotoView;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;

public class PhotoActivity extends BaseFragmentActivity{
    private PhotoView PhotoView;
    String uri;
    ImageLoader loader=ImageLoader.getInstance();
    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo);
        PhotoView = (PhotoView) findViewById(R.id.photoView1);
        // With no "url" entry nothing is requested, so the view stays empty and no progress dialog
        // appears.
        uri=getbundle().getString("url");
        if(uri!=null)
            loader.loadImage(uri,IFireApplication.options,listener);
    }

    /**
     * Field initializers run at construction, so this listener exists before onCreateActivity
     * hands it to loadImage; each end callback dismisses the dialog opened in onLoadingStarted.
     */
    ImageLoadingListener listener=new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            showProgressDialog("资源加载中...",null);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            dismissProgressDialog();
            toast("资源加载失败");
            // Failure closes the screen, since there is no image to show.
            finish();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            dismissProgressDialog();
            PhotoView.setImageBitmap(loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            dismissProgressDialog();
        }
    };

    @Override
    public void onClick(View v) {

    }
}
