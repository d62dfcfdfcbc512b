/*
 * Serializable entry naming a node by id, position and building name.
 */
package com.selvolio.ifiremaintenance.bean.watersys;

import java.io.Serializable;

public class Manger_Node implements Serializable {
	public int id;
	public String position;
	public String building_name;
}
