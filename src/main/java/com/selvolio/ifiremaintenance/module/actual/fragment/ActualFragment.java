/*
 * Lists the enabled Actual entries and opens the screen each entry names, but only after a project
 * has been picked in the project-choice dialog, which opens from the project name view. The chosen
 * project lives in the static tempProject. It is cleared by a broadcast whose action is this
 * class's name. The network listeners handle a manager query, which leads to the sensor node list,
 * and a machine-user login. The login result picks an alarm screen, a web view login or a static
 * page, and network errors go to errorListener.
 */
package com.selvolio.ifiremaintenance.module.actual.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.ActualAdapter;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.base.Base_Fragment;
import com.selvolio.ifiremaintenance.base.Power;
import com.selvolio.ifiremaintenance.bean.Actual;
import com.selvolio.ifiremaintenance.bean.MachineUser;
import com.selvolio.ifiremaintenance.bean.myproject.Myproject;
import com.selvolio.ifiremaintenance.bean.watersys.ManagerResponse;
import com.selvolio.ifiremaintenance.dialog.Progject_Choose;
import com.selvolio.ifiremaintenance.module.actual.water_sys.WaterSensor_NodeList;
import com.selvolio.ifiremaintenance.module.webview.MyWebview;
import com.selvolio.ifiremaintenance.util.ListViewAnimUtil;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActualFragment extends Base_Fragment implements View.OnClickListener {

    private ListView lv_actual;
    private Map<String, String> mMap = new HashMap<String, String>();
    private ActualAdapter actualadapter;
    private Bundle bundle = new Bundle();
    private List<Actual> ActualAll = new ArrayList<Actual>();
    private TextView projectname;// 工程名

    private Progject_Choose dialogprogject;// 工程选择
    /**
     * Static, so the choice outlives this fragment instance; null means no project is chosen, and
     * item clicks are then refused.
     */
    public static Myproject tempProject;
    public static boolean start = false;
    ParamStringResquest machinerequest;//机器人登录
    private ParamStringResquest managersresquest;
    /**
     * Picks where a successful machine-user login goes: 0 opens the alarm screen, 1 opens the web
     * view login; getmachine sets it before the request is sent.
     */
    private int machinetype=0;
    MachineUser machineuser;

    /**
     * The action is this class's fully qualified name, so a sender must broadcast exactly that
     * action to reset the project selection.
     */
    private IntentFilter intentfilter = new IntentFilter(
            ActualFragment.class.getName());

    @Override
    protected void init() {
        projectname = (TextView) findView(R.id.projectname);
        lv_actual = (ListView) findView(R.id.lv_actual);
        lv_actual.setOnItemClickListener(onitem);
        mMap.clear();
        LoadActual.initdata();
        setOnclick(projectname);
        // ActualAll backs the adapter and is also what click positions index into, so both must
        // stay the same list.
        ActualAll = Actual.sellect_anable();
        actualadapter = new ActualAdapter(ActualAll);
        lv_actual.setAdapter(actualadapter);
        dialogprogject = new Progject_Choose(getActivity(), onprojectchoose);
        // This registration is balanced by the unregister in onDestroyView.
        getActivity().registerReceiver(receiver, intentfilter);
    }
    Progject_Choose.OnProjectChooseListenner onprojectchoose = new Progject_Choose.OnProjectChooseListenner() {

        @Override
        public void getProject(Myproject project) {
            tempProject=project;
            projectname.setText(tempProject.name);
        }
    };
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A fresh dialog replaces the old one and the selection is cleared, so item clicks are
            // refused until a project is picked again.
            dialogprogject = new Progject_Choose(getActivity(),
                    onprojectchoose);
            tempProject = null;
            projectname.setText(null);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }
    String body="";
    AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if(tempProject==null){
                toast("未选择项目");
            }
            else {
                // Saved for machinelistener, whose non-200 branch reads the entry at this
                // position.
                positions = position;
                // 选中后进行处理
                int type = ActualAll.get(position).feedback_type;
                Class<?> c = null;
                try {// 获得Class
                    // Actual_class holds a fully qualified class name; if it can't be resolved the
                    // exception is caught and nothing opens.
                    c = Class
                            .forName(ActualAll.get(position).Actual_class);
                    openservice(position,
                            ActualAll.get(position).message, c,
                            ActualAll.get(position).permission);// 打开
                } catch (ClassNotFoundException e) {
                }
            }
        }
    };

    private Response.Listener<String> machinelistener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            machineuser = IFireApplication.gson.fromJson(response, MachineUser.class);
            // Only code 200 counts as success; any other code opens the static page for the last
            // clicked entry.
            if(machineuser.code==200){
                if(machinetype==0)
                    ChangeActivity(Power.base, AlrmMainFrameActivitys.class);
                else if(machinetype==1){
                    bundle=new Bundle();
                    body="";
                    body+="servicetype=http://203.0.113.10:3800/Service1/";
                    // Role ids become letters by adding 96, so role_id 1 gives 'a' and 2 gives
                    // 'b'.
                    body+="&usertype="+(char)(machineuser.user_info.role_id+96);
                    body+="&username="+machineuser.user_info.user_name;
                    body+="&password="+machineuser.user_info.user_password;
                    body+="&urlLgin=http://203.0.113.10:3800/Service1/";
                    bundle.putString("url","http://203.0.113.20:9091/Login/Log");
                    bundle.putString("body",body);
                    ChangeActivity(Power.base, MyWebview.class,bundle);
                }
            }
            else{
                bundle.putInt("Actual_tag",ActualAll.get(positions).Actual_tag);
                bundle.putInt("feedback_type", ActualAll.get(positions).feedback_type);
                ChangeActivity(Power.base, Static_PageActivity.class,bundle);
            }
            // Dismisses the dialog that getmachine showed.
            dismissProgressDialog();
        }
    };
    //水压
    Response.Listener<String> managerslistener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            dismissProgressDialog();
            ManagerResponse managerresponse = IFireApplication.gson.fromJson(s,ManagerResponse.class);
            if(managerresponse!=null&&managerresponse.code==200){
                // A non-empty manager list opens the node list with the whole response; an empty
                // or missing list falls back to a type 1 machine login, which leads to the web
                // view.
                if(managerresponse.manager_list!=null&&managerresponse.manager_list.size()>0){
                    bundle.clear();
                    bundle.putSerializable("managers",managerresponse);
                    ChangeActivity(Power.time_mainframe, WaterSensor_NodeList.class,bundle);
                }
                else
                    getmachine(1);//去使用机器人
            }
            else if(managerresponse!=null){
                toast(managerresponse.msg);
                // Non-200 codes show the server message and pass the code to UserLoader, which
                // decides whether to return to login.
                UserLoader.TurnToLogin(managerresponse.code,getActivity());
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            dismissProgressDialog();
            toast("请检查网络");
        }
    };
    @Override
    protected int getFragmentid() {
        return R.layout.actual_fragment;
    }

    public void startanimation() {
        // The animation is attached before it starts, so the list items play the 3D scale
        // animation.
        ListViewAnimUtil.listview_addAnimation(lv_actual, R.anim.anim_3dscale);
        lv_actual.startLayoutAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.projectname:
                if (dialogprogject == null)
                    dialogprogject = new Progject_Choose(getActivity(),
                            onprojectchoose);
                dialogprogject.show();
                break;
        }
    }
    /**
     * Index into ActualAll of the last item clicked while a project was selected.
     */
    private int positions;


    /**
     *
     * 转向
     */
    public void openservice(int position, String message, Class<?> class1,
                            int power) {
        ChangeActivity(power, class1);
    }

    /**
     * Records the type first, because machinelistener reads it later when the response arrives.
     * The request joins the shared queue, and a progress dialog covers the wait until a listener
     * dismisses it.
     */
    private void getmachine(int type){
        machinetype=type;
        machinerequest=new ParamStringResquest(BaseUrl.machineuserinfo,null,machinelistener,errorListener);
        IFireApplication.rq.add(machinerequest);
        showProgressDialog(null,null);
    }

}
