/*
 * Adapts a list of Person to rows showing a checkbox, the nickname and a 40dp head image loaded
 * from head_portrait. Each row keeps its widgets in a HolderView stored as the view's tag, so
 * recycled views skip inflation and view lookups. Every bind creates a new per-row listener,
 * stores it on the ImageView under the R.id.head key, and starts a UrlImageRequest with it. When
 * the request reports back, that listener hands the result to the shared urlbitmaplistenner, which
 * sets the image.
 */
package com.selvolio.ifiremaintenance.adapter.pereson;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.YJBaseAdapter;
import com.selvolio.ifiremaintenance.bean.Person;
import com.selvolio.ifiremaintenance.util.UrlImageRequest;

import java.util.List;

public class Personlist_adapter extends YJBaseAdapter<Person> {
	public Personlist_adapter(List<Person> list) {
		super(list);
	}

	private float density;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Read on every bind to turn 40dp into pixels for the request; for example, density 2.0
		// gives an 80 by 80 request.
		density=parent.getResources().getDisplayMetrics().density;
		HolderView holderview;
		if (convertView==null) {
			holderview=new HolderView();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personlist, null);
			holderview.choose=(CheckBox) convertView.findViewById(R.id.choose);
			holderview.head=(ImageView) convertView.findViewById(R.id.head);
			holderview.name=(TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holderview);
		}else {
			holderview=(HolderView) convertView.getTag();
		}
		// The check state and name are set on every bind, whether the view is new or reused, so a
		// recycled row never keeps the previous person's values.
		holderview.choose.setChecked(getItem(position).check);
		holderview.name.setText(getItem(position).nickname);		
		
		 
		UrlImageRequest.UrlBitmapListenner<ImageView> rowlistenner=new UrlImageRequest.UrlBitmapListenner<ImageView>() {
			@Override
			public void Onsuccess(ImageView t, Bitmap bitmap) {
				// The identity check against the view's current tag drops results from a load that
				// was started for an earlier bind of this same view.
				if (t!=null&&t.getTag(R.id.head)==this) {
					urlbitmaplistenner.Onsuccess(t, bitmap);
				}
			}

			@Override
			public void OnError(ImageView t) {
				if (t!=null&&t.getTag(R.id.head)==this) {
					urlbitmaplistenner.OnError(t);
				}
			}
		};
		// The tag is set before the request starts, so any callback from it finds this listener as
		// the tag.
		holderview.head.setTag(R.id.head, rowlistenner);
		UrlImageRequest<ImageView> urlimagerequest=new UrlImageRequest<ImageView>(rowlistenner, (int)(density*40), (int)(density*40),getItem(position).head_portrait, holderview.head);
		urlimagerequest.start();

		
		return convertView;
	}
	class HolderView{
		public ImageView head;
		public TextView name;
		public CheckBox choose;
	}
	/**
	 * One listener sets the image for all rows; each load reaches it only if its row is still bound to that load. A null view or null bitmap is ignored.
	 */
	UrlImageRequest.UrlBitmapListenner<ImageView>  urlbitmaplistenner=new UrlImageRequest.UrlBitmapListenner<ImageView>() {
		@Override
		public void Onsuccess(ImageView t, Bitmap bitmap) {
			if(t!=null&&bitmap!=null){
	          t.setImageBitmap(bitmap);
			}
		}

		@Override
		public void OnError(ImageView t) {
			if (t!=null) {
				t.setImageResource(R.drawable.person_head);//从资源文件中拿到默认数据，防止数据出错
		    }
		}
	};
}
