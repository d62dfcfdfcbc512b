/*
 * Serializable reply with its own code and msg fields plus a list of Manger_Node entries.
 */
package com.selvolio.ifiremaintenance.bean.watersys;

import java.io.Serializable;
import java.util.List;

public class ManagerResponse implements Serializable {
	public String msg;
	public int code;
	public List<Manger_Node> manager_list;
}
