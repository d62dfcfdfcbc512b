/*
 * Shows one water-system device's readings for a chosen day as a line chart with one line per
 * record type. The device arrives as a serialized Node in the launch bundle, and send posts its id
 * with the day as a Unix timestamp. The response listener then scans the records for the axis
 * range and the earliest time, and only after that builds the lines. That earliest time,
 * xMinitime, is shared state: entries store seconds relative to it, and the axis formatter and the
 * tap listener add it back to show clock times. Date arrows, the date dialog and a full-screen
 * toggle change what is requested or how the chart is laid out.
 */
package com.selvolio.ifiremaintenance.module.actual.water_sys;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.watersys.Node;
import com.selvolio.ifiremaintenance.bean.watersys.NodeInfoResponse;
import com.selvolio.ifiremaintenance.bean.watersys.NodeInfo_Record;
import com.selvolio.ifiremaintenance.bean.watersys.NodeInfo_Record_data;
import com.selvolio.ifiremaintenance.dialog.Date_Dialog;
import com.selvolio.ifiremaintenance.util.DateUtil;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UserLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function:水压蓄力,水位
 */
public class WaterSys_Info extends BaseFragmentActivity {
    private boolean isfull=false;//是否全屏展示图表
    private TextView equip_name,visitdates;//设备名称,查询日期
    private LineChart linechart;//线形动画图
    private LinearLayout layout_visits,date_layout;
    private ImageView lastday,nextday;//上一天,下一天
    private String date;//查询日期
    private LineData linedata;
    private RelativeLayout.LayoutParams layoutParams;
    private RelativeLayout tab_layout;
    private View line;
    /**
     * Chart size from the layout, captured on the first full-screen toggle so it can be restored
     * later; 0 means not captured yet.
     */
    private int original_chart_H,original_chart_W;
    private Node node;//设备信息
    private ParamStringResquest node_inforesquest;//回路信息请求
    private Map<String,String> mMap=new HashMap<String,String>();
    private NodeInfoResponse nodeinforesponse;//设备信息响应
    private Date_Dialog datedialog;
    /**
     * Query time in Unix seconds, recomputed by every send call.
     */
    private long datacur;
    /**
     * Both start at Float.MIN_VALUE, the smallest positive float rather than a negative number,
     * and getMaxmun resets them on each response.
     */
    private float
            Minimum=Float.MIN_VALUE,//拟定最小值
            Maxmum=Float.MIN_VALUE;//Y轴最大值
    /**
     * Earliest add_time across all records; entries are plotted relative to it, so a response must
     * run getMaxmun before getdata.
     */
    private long xMinitime=Long.MAX_VALUE;//x最小时间
    private ArrayList<Integer> colors=new ArrayList<>();//线条颜色
    private String toaststr ;//toast显示的信息;
    private Toast toast ;//toast提示

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_watersys_info);
        equip_name= (TextView) findViewById(R.id.equip_name);
        linechart= (LineChart) findViewById(R.id.sensor_linechart);
        layout_visits= (LinearLayout) findViewById(R.id.layout_visits);
        visitdates= (TextView) findViewById(R.id.visitdates);
        lastday= (ImageView) findViewById(R.id.lastday);
        nextday= (ImageView) findViewById(R.id.nextday);
        tab_layout= (RelativeLayout) findViewById(R.id.tab_layout);
        date_layout= (LinearLayout) findViewById(R.id.date_layout);
        line=findViewById(R.id.line);
        setOnclick(layout_visits, lastday, nextday);
        datedialog=new Date_Dialog(this,1,ondataValues);
        datedialog.setCheckout_today(true);
        // The label starts at today, while the first request passes null so send uses the current
        // time directly.
        date= DateUtil.getdateDay (System.currentTimeMillis()/1000);
        visitdates.setText(date);
        // The launching screen must put a Node under the key "node"; its position names the device
        // and its equip_id is sent as node_id.
        node= (Node) getbundle().getSerializable("node");
        equip_name.setText(node.position);
        // Volley delivers responses on the main thread, so the chart setup below finishes before
        // the listeners touch the chart.
        send(null);
        Description description=new Description();
        description.setText(node.position);
        description.setEnabled(true);
        description.setTextSize(10);
        description.setTextColor(0xff009700);
        linechart.setDescription(description);
        linechart.setNoDataText("暂无数据");//没有数据时显示的文字
        linechart.setNoDataTextColor(Color.RED);//没有数据时显示文字的颜色
        linechart.setScaleXEnabled(true);//可缩放
        linechart.setDragDecelerationEnabled(true);
        linechart.setDragDecelerationFrictionCoef(0.2f);
        linechart.setOnChartValueSelectedListener(chartvaluelistener);//设置数值选择监听
        linechart.getXAxis().setEnabled(true);
        linechart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴目显示的位置
        linechart.getXAxis().setValueFormatter(valueformatter);//设置x轴时间显示
        linechart.getXAxis().setDrawGridLines(false);// 不显示网格线
        linechart.getAxisRight().setEnabled(false);
        linechart.setDoubleTapToZoomEnabled(false);
        linechart.animateY(1000, Easing.EasingOption.EaseInCirc);
        // Placeholder data; getdata replaces it on each successful response.
        linedata=new LineData();
        // Colour pool for the lines, filled in order from the joyful, colorful and liberty
        // palettes.
        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);
    }

    //点击事件
    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.layout_visits:
                datedialog.show();
                break;
            case R.id.lastday:
                addDay(-1);
                break;
            case R.id.nextday:
                addDay(1);
                break;
        }
    }

    //增加天数,num是负数是减天数
    private void addDay(int num){
        // Parses the shown date, moves it by num days, updates the label and reloads, so repeated
        // taps walk one day at a time.
        date=DateUtil.getdateByday(DateUtil.getcurrent(date), num, true);
        visitdates.setText(date);
        send(date);
    }

    //请求网络数据,data是查询日期,是null则取当前时间,请求时换成Unix时间戳
    private void send(String data){
        // A date string is turned into milliseconds by DateUtil and divided down to seconds; null
        // means now, as at startup.
        if (data!=null)
            datacur=DateUtil.getcurrent(data) / 1000;
        else datacur=System.currentTimeMillis() / 1000;
        // The parameter map is shared across requests, so it is cleared before it is refilled.
        mMap.clear();
        mMap.put("node_id",node.equip_id+"");
        mMap.put("time",datacur+"");
        node_inforesquest=new ParamStringResquest(BaseUrl.node_info,mMap,infolistener,errorListener);
        IFireApplication.rq.add(node_inforesquest);
        // Either the success listener or the error listener closes this dialog.
        showProgressDialog(null,null);
    }

    //日期选择结果回调
    Date_Dialog.OnDataValuesListenner ondataValues=new Date_Dialog.OnDataValuesListenner() {
        @Override
        public void getDataValues(int i, int year, int month, int day, int hour, int week, long time) {
            // Year, month and day are joined with hyphens without zero padding, and the same
            // string goes to the label and to send.
            date=year+"-"+month+"-"+day;
            visitdates.setText(date);
            send(year+"-"+month+"-"+day);
        }
    };

    /**
     * 网络请求监听
     */
    Response.Listener<String> infolistener=new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            nodeinforesponse=IFireApplication.gson.fromJson(s,NodeInfoResponse.class);//将String转成对象
            // Only code 200 draws the chart; the range scan must run first because getdata plots x
            // as add_time minus xMinitime.
            if (nodeinforesponse.code==200){
                getMaxmun(nodeinforesponse.record);
                getdata(nodeinforesponse.record);
            }else {
                // Any other code shows the server message and hands the code to
                // UserLoader.TurnToLogin.
                toast(nodeinforesponse.msg);
                UserLoader.TurnToLogin(nodeinforesponse.code,WaterSys_Info.this);
            }
            // Runs in both branches, so the dialog also closes on an error code.
            dismissProgressDialog();
        }
    };

    //请求出错时关闭进度框
    Response.ErrorListener errorListener=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            dismissProgressDialog();
            // Clearing the data makes the chart show its no-data text instead of the previous
            // day's lines.
            linechart.setData(null);
            linechart.invalidate();
            toast("网络请求失败");
        }
    };

    /**
     * 遍历获取最大最小值和X方向的最小时间戳
     * @param records 所有类型数据集合
     */
    private void getMaxmun(List<NodeInfo_Record> records){
        // Reset on every response so values from an earlier day never widen the new range.
        Minimum=Float.MIN_VALUE;
        Maxmum=Float.MIN_VALUE;//Y轴最大值从0顺延
        xMinitime=Long.MAX_VALUE;
        if (records!=null&&records.size()>0){
            for (NodeInfo_Record rcd:records){
                for (NodeInfo_Record_data data:rcd.data){
                    // Because Minimum starts at a tiny positive number, it only changes when a
                    // reading is at or below that; with all readings positive it stays tiny and is
                    // turned into 0 further down.
                    if (Minimum>data.end_value)
                        Minimum=data.end_value;
                    if (data.end_value>Maxmum)
                        Maxmum=data.end_value;
                    if (xMinitime>data.add_time)
                        xMinitime=data.add_time;
                }
            }

        }
        // Examples: readings from 2.0 to 5.0 give an axis from 0 to 5.5, while a reading of -2.0
        // makes the axis start at -2.0.
        Minimum=Minimum>0?0:Minimum;
        linechart.getAxisLeft().setAxisMinimum(Minimum);
        // Ten percent headroom above the highest reading, so 5.0 becomes 5.5.
        linechart.getAxisLeft().setAxisMaximum(Maxmum*1.1f);
    }

    /**
     * 通过响应对象遍历生成相应的曲线数据
     * @param records 响应对象
     */
    private void getdata(List<NodeInfo_Record> records){
        System.gc();
        // A fresh LineData each time, so data sets from earlier responses never carry over.
        linedata=new LineData();
        if (records!=null&&records.size()>0){
            for (NodeInfo_Record record:records){
                List<Entry> recordYvalue=new ArrayList<Entry>();
                // A point is dropped when it equals both neighbours, which keeps only the start
                // and end of a flat run; for values 3, 3, 3, 4 the points at indexes 0, 2 and 3
                // are kept.
                for (int i=0;i<record.data.size();i++){
                    boolean b=false;
                    // At the first and last index the neighbour lookup throws, the exception is
                    // swallowed and b stays false, so both end points are always kept.
                    try {
                        if (record.data.get(i).end_value==record.data.get(i-1).end_value&&
                                record.data.get(i).end_value==record.data.get(i+1).end_value)
                            b=true;
                        else b=false;
                    } catch (Exception e) {}
                    if (!b){
                        // x is seconds since the earliest reading, which keeps the float x values
                        // small; the record is attached so a tap can show its name and unit.
                        Entry entry=new Entry(record.data.get(i).add_time-xMinitime,record.data.get(i).end_value,record);
                        recordYvalue.add(entry);
                    }
                }
                // Sorted by x so each line is drawn in time order, whatever order the server sent
                // the points in.
                Comparator<Entry> comparator=new Comparator<Entry>() {
                    @Override
                    public int compare(Entry lhs, Entry rhs) {
                        return Float.compare(lhs.getX(), rhs.getX());
                    }
                };
                Collections.sort(recordYvalue,comparator);
                // A record with no points is skipped and gets no line and no colour.
                if (recordYvalue.size()>0){
                    LineDataSet recorddataset=new LineDataSet(recordYvalue,record.type_name);
                    // Each data set takes the next colour of the list, so the lines can be told apart.
                    recorddataset.setColor(colors.get(linedata.getDataSetCount() % colors.size()));
                    recorddataset.setDrawValues(false);
                    recorddataset.setCubicIntensity(0.2f);
                    recorddataset.setDrawFilled(false);
                    recorddataset.setLineWidth(2F);
                    recorddataset.setDrawCircles(true);
                    linedata.addDataSet(recorddataset);
                }
            }
        }

        // With no line at all, the chart is cleared so it shows its no-data text.
        if (linedata.getDataSetCount()>0) {
            linechart.animateY(1000, Easing.EasingOption.EaseInCirc);
            linechart.setData(linedata);
        }else {
            linechart.setData(null);
        }
        linechart.invalidate();
    }

    /**
     * Formats the clock time only; the day comes from the date label.
     */
    SimpleDateFormat formatter=new SimpleDateFormat ("HH:mm:ss");
    /**
     * chart生成X方向数据
     */
    IAxisValueFormatter valueformatter=new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Reverses the offset from getdata: a value of 60 with xMinitime 1000 gives 1060
            // seconds, then times 1000 for the milliseconds Date expects.
            long time= (long)value;
            time=(time+xMinitime)*1000;
            Date tempDate = new Date(time);
            return formatter.format(tempDate);
        }
    };

    /**
     * Y值显示格式
     */
    DecimalFormat decimalFormat=new DecimalFormat("#####0.0");
    /**
     * Formats a y value with one decimal digit (3.14 gives 3.1), then appends the unit of the
     * response record at dataSetIndex.
     */
    IValueFormatter YvalueFormatter=new IValueFormatter() {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return decimalFormat.format(value)+nodeinforesponse.record.get(dataSetIndex).unit;
        }
    };


    OnChartValueSelectedListener chartvaluelistener=new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            // Only entries built in getdata carry a record; any other entry is ignored.
            NodeInfo_Record nodeinfo_record= (NodeInfo_Record)e.getData();
            if (nodeinfo_record!=null){
                // The previous toast is cancelled so that rapid taps do not queue up messages.
                if (toast!=null)
                    toast.cancel();
                // Same offset reversal as the axis formatter, turning relative seconds back into a
                // wall-clock time.
                Date tempDate=new Date(((long)e.getX()+xMinitime)*1000);
                toaststr="时间:"+formatter.format(tempDate)+"\r\n"+nodeinfo_record.type_name+":"+decimalFormat.format(e.getY())+nodeinfo_record.unit;
                toast=Toast.makeText(WaterSys_Info.this,toaststr,Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        @Override
        public void onNothingSelected() {
            // Deselecting the chart hides any showing toast at once.
            if (toast!=null)
                toast.cancel();
        }
    };

    /**
     * 全屏显示图表,在布局中使用onclick调用
     * @param v
     */
    public void full(View v){
        // The cast requires the chart to sit directly in a RelativeLayout.
        layoutParams= (RelativeLayout.LayoutParams) linechart.getLayoutParams();
        // Sizes are captured only while they are 0, so the first call stores the layout's values
        // before they are overwritten with MATCH_PARENT, and later calls keep them.
        if (original_chart_H==0){
            original_chart_H=layoutParams.height;
        }
        if (original_chart_W==0){
            original_chart_W=layoutParams.width;
        }
        isfull=!isfull;
        // Full screen hides the tabs, date bar and divider, stretches the chart, forces landscape
        // and sets the fullscreen flag; the else branch undoes each of these.
        if (isfull){//全屏
            tab_layout.setVisibility(View.GONE);
            date_layout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            ((ImageButton)v).setImageResource(R.drawable.native_screen);
            layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height=ViewGroup.LayoutParams.MATCH_PARENT;
            linechart.setLayoutParams(layoutParams);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
            WaterSys_Info.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else {
            tab_layout.setVisibility(View.VISIBLE);
            date_layout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            ((ImageButton)v).setImageResource(R.drawable.full_screen);
            layoutParams.width=original_chart_W;
            layoutParams.height=original_chart_H;
            linechart.setLayoutParams(layoutParams);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
            WaterSys_Info.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
