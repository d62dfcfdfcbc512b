/*
 * Progress summary with building totals, done and open counts, the rate as text, and the Myproject
 * entries.
 */
package com.selvolio.ifiremaintenance.bean;

import com.selvolio.ifiremaintenance.bean.myproject.Myproject;

import java.util.List;

public class KeepProgress {
	public int count_building_num;      //维保楼宇总数
	public int completed_num;           //已完成数量
	public int unfinished_num;          //未完成数量
	public String success_rates;        //完成率

    public List<Myproject> project_list;

}
