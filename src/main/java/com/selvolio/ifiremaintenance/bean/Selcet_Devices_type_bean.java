/*
 * Plain data holder for a server reply that carries a success code, a message and a list of
 * Maintain_List_bean maintenance items, shaped like the sample in the comment below. It has no
 * behaviour of its own.
 */
package com.selvolio.ifiremaintenance.bean;

import java.util.List;

public class Selcet_Devices_type_bean {

	 /**
	  * 
	success : 1
	message : 获取数据成功
	maintain_list : [{"id":7,"maintain_type":2,"maintain_project":"有无故障","maintain_check":"-1"},{"id":8,"maintain_type":2,"maintain_project":"有无火警","maintain_check":"-1"},{"id":3,"maintain_type":2,"maintain_project":"外观","maintain_check":"是否制订灭火作战灭预案，值班情况是否正常"},{"id":4,"maintain_type":2,"maintain_project":"火警确认灯","maintain_check":"是否正常"}]
	  */

	public int success;
	public String message;
	/**
	 * id : 7
	 * maintain_type : 2
	 * maintain_project : 有无故障
	 * maintain_check : -1
	 */

	public List<Maintain_List_bean> maintain_list;

}
