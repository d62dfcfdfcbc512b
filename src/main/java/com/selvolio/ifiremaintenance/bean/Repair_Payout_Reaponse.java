/*
 * Response holding two Person lists, read from the group and move fields.
 */
package com.selvolio.ifiremaintenance.bean;

import java.util.List;

public class Repair_Payout_Reaponse {

    /**
     * 	"group":[],  小组人员
     * 	"move":[]      拖动数据
     */


    public List<Person> group;
    public List<Person> move;

}
