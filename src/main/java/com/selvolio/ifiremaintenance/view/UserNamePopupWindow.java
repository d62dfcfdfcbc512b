/*
 * A dropdown popup that lists saved users, loaded through User.getall() by the listener
 * constructor. Tapping a row passes that User to the OnPopUserListenner and closes the popup.
 * Tapping a row's delete button deletes that user, removes it from the in-memory list and
 * refreshes the adapter. The constructor, the adapter and both click listeners all share the
 * userlist field, which the adapter reads on every bind.
 */
package com.selvolio.ifiremaintenance.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.User;

import java.util.List;

//登录用户窗口
public class UserNamePopupWindow extends PopupWindow {
	
	//==控件==
	private View mainview;
	private ListView userlistview;
	// 监听的接口
	public interface OnPopUserListenner {
		/**
		 * Receives the chosen User just before the popup dismisses itself.
		 */
		public void getuser(User usrname);
	}
	private OnPopUserListenner onpopuserlistenner;

	//--数据--
	private UserAdapter useradapter;
	private List<User> userlist;

	//--监听--
	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {
	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (onpopuserlistenner != null) {
				onpopuserlistenner.getuser(userlist.get(position));
			}
			dismiss();
		}
	};
	
	/**
	 * This constructor leaves the list, adapter and listener unset, and getCount treats a null
	 * list as empty.
	 */
	public UserNamePopupWindow(View contentView, int width, int height){
		super(contentView, width, height);
	}
	
	public UserNamePopupWindow(Context context , int width , OnPopUserListenner onpopuserlistenner) {
		super(context);
		this.onpopuserlistenner = onpopuserlistenner;
		setAnimationStyle(R.style.popwin_anim_style);//进退场动画	
		userlist = User.getall();//获取数据
		setWidth(width);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		// More than five users fixes the height at five 35dp rows scaled by density, so density 2
		// gives 35*5*2 = 350 px and the list scrolls; an empty list calls dismiss() during
		// construction and sets no height.
		if(userlist.size()>5){
			setHeight((int)(35*5*IFireApplication.dm.density));
		}else if(userlist.size()<1){
			dismiss();
		}else{
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		setOutsideTouchable(true);//外部选择事件
		mainview = LayoutInflater.from(context).inflate(R.layout.popwindowsuser, null);
		useradapter = new UserAdapter();
		userlistview = (ListView) mainview.findViewById(R.id.userlist);
		userlistview.setAdapter(useradapter);
		userlistview.setOnItemClickListener(onitem);
		setContentView(mainview);
	}
	

	//--删除监听--
	View.OnClickListener onclick = new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			// The tag holds the row position, rewritten in getView on every bind, so a recycled
			// row always reports its current index.
			int position = (Integer) v.getTag();
			User user = userlist.get(position);
			// The user is deleted before it leaves the list; notifyDataSetChanged then rebinds the
			// rows so later positions shift down by one.
			user.delete();  
			userlist.remove(user);
			useradapter.notifyDataSetChanged();
		}
	};
	
	
	//------------用户名适配器----------
	class UserAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return userlist == null?0:userlist.size();
		}
		
		@Override
		public User getItem(int position) {
			return userlist.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// Row ids come from the username's hashCode, so two equal usernames give the same id.
			return getItem(position).username.hashCode();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			// A new row is inflated, its children are looked up once into a ViewHolder, and the
			// shared delete listener is attached; a recycled row reuses the holder stored in its
			// tag.
			if(convertView==null){
				viewholder = new ViewHolder();
				convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loginuser, null);
				viewholder.username = (TextView) convertView.findViewById(R.id.username);
				viewholder.delete = (ImageButton) convertView.findViewById(R.id.delete);
				viewholder.delete.setOnClickListener(onclick);
				convertView.setTag(viewholder);				
			}else{
				viewholder = (ViewHolder) convertView.getTag();
			}
			viewholder.username.setText(getItem(position).username);
			viewholder.delete.setTag(position);			
			return convertView;
		}
		
		class ViewHolder{
			public TextView username;
			public ImageButton delete;
		}
	}
}
