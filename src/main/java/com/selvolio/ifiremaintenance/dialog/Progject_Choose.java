/*
 * Shows a list of projects in a dialog and passes the one the user picks to an
 * OnProjectChooseListenner. Building the dialog queues a Volley request for the list. A good reply
 * replaces the local Myproject cache and the shown list. A failed request falls back to the
 * projects cached for the logged-in user. The two request callbacks and show() share the projects
 * list, the loadend flag and the progress bar. Unless setLoad_first(false) is called, the first
 * list that loads also sends its first project to the listener once.
 */
package com.selvolio.ifiremaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.ProjectRespone;
import com.selvolio.ifiremaintenance.bean.myproject.Myproject;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// dialog项目选择弹窗 可选项目，传入监听即可得到点击选择的项目对象，如 new Progject_Choose(getActivity(),this); 
public class Progject_Choose extends Dialog {

	private TextView title;
	private ListView project_list;
	private ImageView back;
	private OnProjectChooseListenner onprojectchoose;
	public List<Myproject> projects = new ArrayList<Myproject>();
	private ProjectRespone projectrespone;
	private ProjectAdapter projectAdapter;
	private Map<String, String> mMap;
	private ParamStringResquest projectlistrequest;
	private boolean load_first = true; // 默认第一次加载的时候加载listview中的第一个项目
										// 设置成true 如果关闭 请用 setLoad_first(false);手动设置
	private ProgressBar progress;
	/**
	 * Both request callbacks set this flag, whether they succeed or fail, so show() can tell a
	 * finished request from one still pending.
	 */
	private boolean loadend = false; // 判断是否加载结束（网络或本地）

	public Progject_Choose(Context context, OnProjectChooseListenner onprojectchoose) {
		super(context, R.style.building_Dialog);
		initdoalog(onprojectchoose,BaseUrl.project_list);
	}
	public Progject_Choose(Context context, OnProjectChooseListenner onprojectchoose,String url) {
		super(context, R.style.building_Dialog);
		initdoalog(onprojectchoose,url);
	}
	/**
	 * Both constructors lead here, and url picks the endpoint, with BaseUrl.project_list as the
	 * default. The request is queued before the views are looked up, but its callbacks use
	 * project_list and progress only when a reply arrives.
	 */
	public void initdoalog(OnProjectChooseListenner onprojectchoose,String url){
		setContentView(R.layout.dialog_building_select);
			this.onprojectchoose = onprojectchoose;
			projectlistrequest = new ParamStringResquest(url, mMap, projectlistlistener, projecterrorListener);
			IFireApplication.rq.add(projectlistrequest);

			title = (TextView) findViewById(R.id.title);
			project_list = (ListView) findViewById(R.id.building_list);
			back = (ImageView) findViewById(R.id.back);
			progress = (ProgressBar) findViewById(R.id.progress);

			back.setOnClickListener(onclick);
			project_list.setOnItemClickListener(onitem);
			
			
			title.setText("选择项目");
			// The progress bar starts hidden and is shown only by show() while the list is still
			// empty.
			progress.setVisibility(View.GONE);

		
	}
	
	@Override
	public void show() {
		// An empty list means no data has arrived yet, so the progress bar is shown. If the
		// request is still running, its callback will fill the list and hide the bar. If the
		// request has already ended without filling the list, for example with a reply code other
		// than 200, the cache is read here instead.
		if (projects == null || projects.size() == 0) {
			progress.setVisibility(View.VISIBLE);
			if (loadend){ // 网址请求已经结束
			  loadcache();
			}
		}
		super.show();
	}
	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (onprojectchoose != null) {
				// The position indexes projects directly, because the adapter reads that same
				// list. Without a listener, a tap neither reports a project nor closes the dialog.
				onprojectchoose.getProject(projects.get(position));
				dismiss();
			}
		}
	};
	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();

		}
	};

	public interface OnProjectChooseListenner {
		public void getProject(Myproject project);
	}

	// 网络请求成功监听 ----------------------------------------------------------------
	Response.Listener<String> projectlistlistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// 当求到返回信息的时候 用gson解析返回的json数据 每层json 数据封装成bean
			projectrespone = IFireApplication.gson.fromJson(response,
					ProjectRespone.class);
			// The reply is used only when it parses, has code 200 and carries a project list. In
			// every other case the shown list is left unchanged, but loadend is still set below.
			if (projectrespone != null && projectrespone.code == 200
					&& projectrespone.project_hash != null) {
				// Each project is stamped with the current username before it is saved, so that
				// loadcache can find it later through getProjectByuser.
				Myproject.deleteall(); // 每次成功请求到数据 删除本地缓存的所有数据 即时更新数据库中的内容
				for (Myproject project : projectrespone.project_hash) {
					if (IFireApplication.user != null) {
						project.username = IFireApplication.user.username;
					}
					project.save();
				}
				projects.clear(); // 清空之前的数据
				projects.addAll(projectrespone.project_hash);
				// A new adapter is set each time rather than notifying the old one, because the
				// adapter reads projects live either way.
				projectAdapter = new ProjectAdapter();
				project_list.setAdapter(projectAdapter);
				// After the first automatic pick, load_first becomes false, so a later reload
				// never overrides a project the user chose by hand.
				if (load_first && onprojectchoose != null
						&& projects.size() > 0) { // 第一次的加载 技术成功得到 默认把第一个选择
													// 且不再默认选择第一个 为了避免用户自定义选择的时候
					onprojectchoose.getProject(projects.get(0));
					load_first = false;
				}
			}
			progress.setVisibility(View.GONE);
			loadend = true; // 网络请求完成
		}
	};
	/*
	 * 设置是否第一次加载的时候选择如表单listview中第一个数据
	 */
	public void setLoad_first(boolean load_first) {
		this.load_first = load_first;
	}

	/**
	 * 当请求出错的时候这里将出现
	 */
	Response.ErrorListener projecterrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			loadend = true; // 网络结束 如果在网址请求没结束的会 不会走获取本地的方法 网址请求结束后会走
			// The error path marks the request as ended first, and only then falls back to the
			// local cache.
			loadcache();
		}
	};
    /**
     * Fills the list from the projects cached for the logged-in user and applies the same one-time
     * automatic pick as a network load. With no user logged in, the list stays as it was and only
     * the progress bar is hidden.
     */
    public void loadcache(){
    	if(IFireApplication.user != null){
    		projectrespone = new ProjectRespone();
    		projectrespone.project_hash = Myproject.getProjectByuser(IFireApplication.user.username);
    		projects.clear(); // 清空之前的数据
			projects.addAll(projectrespone.project_hash);
			projectAdapter = new ProjectAdapter();
			project_list.setAdapter(projectAdapter);
			if (load_first && onprojectchoose != null
					&& projects.size() > 0) { // 第一次的加载 技术成功得到 默认把第一个选择
												// 且不再默认选择第一个 为了避免用户自定义选择的时候
				onprojectchoose.getProject(projects.get(0));
				load_first = false;
			}
    	}
		progress.setVisibility(View.GONE);
    }

    /**
     * Reads the dialog's projects list on every call. getCount returns 0 when the list is null.
     */
    class ProjectAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return projects == null ? 0 : projects.size();
		}

		@Override
		public Object getItem(int position) {
			return projects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			// Inflates a row only when there is no view to recycle, and keeps its TextView in a
			// tag to avoid repeated lookups.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_string, null);
				viewholder.text = (TextView) convertView
						.findViewById(R.id.item);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			if (projects.get(position).name != null) {
				viewholder.text.setText(projects.get(position).name);
			} else {
				// A project with a null name is shown under a fixed placeholder label.
				viewholder.text.setText("未知项目");
			}
			return convertView;
		}

		class ViewHolder {
			public TextView text;
		}

	}
}
