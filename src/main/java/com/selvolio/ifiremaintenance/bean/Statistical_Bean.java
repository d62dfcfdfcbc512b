package com.selvolio.ifiremaintenance.bean;

import java.util.List;

/**
 * Response for fault and fire alarm statistics; the sample below shows code, msg and both rate
 * fields together.
 */
public class Statistical_Bean {

	public int code;
	public String msg;
	/**
	 * Both rates are 0 in the sample.
	 */
	public float fault_rate;
	public float fire_alarm_rate;
	/**
	 * In the sample each entry has a "name" date plus keys "1" to "12" whose values are numbers or
	 * null.
	 */
	public List<MainCheckTimeBean> fire_alarm_data;
	public List<MainCheckTimeBean> fault_data;
	
	/*"fault_data": [
	                    {
	                        "name": "2017-09-01",
	                        "1": null,
	                        "2": 11,
	                        "3": null,
	                        "4": null,
	                        "5": null,
	                        "6": null,
	                        "7": null,
	                        "8": null,
	                        "9": null,
	                        "10": null,
	                        "11": null,
	                        "12": null
	                    }
	                ],
	                "fire_alarm_data": [
	                    {
	                        "name": "2017-09-01",
	                        "1": null,
	                        "2": 11,
	                        "3": null,
	                        "4": null,
	                        "5": null,
	                        "6": null,
	                        "7": null,
	                        "8": null,
	                        "9": null,
	                        "10": null,
	                        "11": null,
	                        "12": null
	                    }
	                ],
	                "fault_rate": 0,
	                "fire_alarm_rate": 0
	            }
	        }*/
	
}
