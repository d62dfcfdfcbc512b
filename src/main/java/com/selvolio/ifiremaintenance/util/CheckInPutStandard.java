/*
 * Checks one equipment maintenance entry against up to three configured rules and turns each rule
 * into a JSON record. The list overload passes each parameter/sign/error-code slot of one
 * Standard_Equip_work to the per-slot overload. That overload picks a comparison by result_type
 * and param_type and hands the pass/fail test to geterrorcode. Each record carries equip_id,
 * work_id, keep_result and work_error_id, where a work_error_id of 0 means the rule passed. A slot
 * produces no record when its error code is 0, when a type is not handled, or when a number does
 * not parse.
 */
package com.selvolio.ifiremaintenance.util;

import com.selvolio.ifiremaintenance.bean.maintenance.Maintenance_Equip;
import com.selvolio.ifiremaintenance.bean.maintenance.Standard_Equip_work;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInPutStandard {
	/**
	 * Slots are checked in the order 1, 2, 3, and only non-null results are kept, so the list
	 * holds zero to three records. Every slot receives check1 as its yes/no answer.
	 */
	public static List<JSONObject> checkvalues(int keep_id,int equip_id,Standard_Equip_work standard_equip_work,List<Standard_Equip_work> standardworks,int point){
		List<JSONObject> listarrayjson=new ArrayList<JSONObject>();
		JSONObject errorwork1=checkvalues(1, keep_id, equip_id, standardworks, standard_equip_work.result_type,standard_equip_work.id,standard_equip_work.param_type1,standard_equip_work.param1 , standard_equip_work.sign1, standard_equip_work.error_code1, standard_equip_work.inputvalues, standard_equip_work.check1, point);
		JSONObject errorwork2=checkvalues(2, keep_id, equip_id, standardworks, standard_equip_work.result_type,standard_equip_work.id,standard_equip_work.param_type2,standard_equip_work.param2 , standard_equip_work.sign2, standard_equip_work.error_code2, standard_equip_work.inputvalues,standard_equip_work.check1, point);
		JSONObject errorwork3=checkvalues(3, keep_id, equip_id, standardworks, standard_equip_work.result_type,standard_equip_work.id,standard_equip_work.param_type3,standard_equip_work.param3 , standard_equip_work.sign3, standard_equip_work.error_code3, standard_equip_work.inputvalues, standard_equip_work.check1, point);
		if (errorwork1!=null) {
			listarrayjson.add(errorwork1);
		}
		if (errorwork2!=null) {
			listarrayjson.add(errorwork2);
		}
		if (errorwork3!=null) {
			listarrayjson.add(errorwork3);
		}
		return listarrayjson;
	}
	/**
	 * Returns null when error_code is 0, when result_type or param_type is not handled, or when a
	 * parse exception is swallowed before the JSONObject is created.
	 */
	public static JSONObject checkvalues(int sort,int keep_id,int equip_id,List<Standard_Equip_work> standardworks,int result_type,int standard_equip_work_id,int param_type,String param,int sign,int error_code,String inputvalues,boolean check,int point){
		// A missing or empty reading counts as "0", so a numeric rule is still evaluated.
		if (inputvalues==null||inputvalues.equals("")) {
			inputvalues="0";
		}
		double values=0;
		JSONObject errorwork=null;
		double toints=0;
		// The return value of this call is discarded.
		Maintenance_Equip.findByid(equip_id, keep_id, point);
		if (error_code==0) {
		}else {
			// Result type 1 compares a numeric reading against a threshold; result type 2 records
			// a ticked or unticked check.
			switch (result_type) {
			case 1:
				switch (param_type) {
				// Here the threshold is the constant in param. For example, param "10" with sign 1
				// and reading "8" gives !(8>10), which is true, so work_error_id becomes
				// error_code.
				case 1:
					try {
						values=Double.parseDouble(inputvalues);
						toints=Double.parseDouble(param);
						int geterrorcode=geterrorcode(toints, sign, error_code, values);
						errorwork=new JSONObject();
						errorwork.put("equip_id", equip_id);
						errorwork.put("work_id", standard_equip_work_id);
						errorwork.put("keep_result", values);
						if (geterrorcode!=-1) {
						errorwork.put("work_error_id", geterrorcode);
						}else {
							errorwork.put("work_error_id", 0);
						}
					} catch (Exception e) {
					
					}
					break;
				case 2:
					try {
					values=Double.parseDouble(inputvalues);
						int geterrorcode2=geterrorcode(values, sign, error_code, values);
						errorwork=new JSONObject();
						errorwork.put("equip_id", equip_id);
						errorwork.put("work_id", standard_equip_work_id);
						errorwork.put("keep_result", values);
					if (geterrorcode2!=-1) {
						errorwork.put("work_error_id", geterrorcode2);
					}else {
						errorwork.put("work_error_id", 0);
					}
					} catch (Exception e) {
								}
					break;
				// Here the threshold is the reading of another work in standardworks whose id
				// equals param. Integer.parseInt sits outside any try, so a non-numeric param
				// throws out of this method.
				case 3:
					// -1 stands for "no threshold found". A referenced work that is absent, does
					// not parse, or actually reads -1 therefore produces no record.
					double tempinputvalues=-1;
					int tempwork_id =Integer.parseInt(param);
					for (Standard_Equip_work tempwork: standardworks) {
						if (tempwork.id==tempwork_id) {
							try {
								tempinputvalues=Double.parseDouble(tempwork.inputvalues);
								} catch (Exception e) {
								
								}
						}
					}
					if (tempinputvalues!=-1) {
						try {
						values=Double.parseDouble(inputvalues);
						int geterrorcode3=geterrorcode(tempinputvalues, sign, error_code, values);
						errorwork=new JSONObject();
						errorwork.put("equip_id", equip_id);
						errorwork.put("work_id", standard_equip_work_id);
						errorwork.put("keep_result", values);
						if (geterrorcode3!=-1) {
							errorwork.put("work_error_id", geterrorcode3);
						}else {
							errorwork.put("work_error_id", 0);
						}
						} catch (Exception e) {
					
						}
					}
					break;
				default:
					break;
				}
				
				break;
			case 2:
				try {
				errorwork=new JSONObject();
				errorwork.put("equip_id", equip_id);
				errorwork.put("work_id", standard_equip_work_id);
				// A ticked check passes with error id 0. An unticked one records "N" together with
				// the slot's error_code.
				if (check) {
					errorwork.put("keep_result", "Y");
					errorwork.put("work_error_id", 0);
				}else {
					errorwork.put("keep_result", "N");
					errorwork.put("work_error_id", error_code);		
					}
				} catch (JSONException e) {
				}
				break;
				
			default:
				break;
			}
		}
		return errorwork;
		
	}
	/**
	 * Returns error_code when values fails the comparison "values sign param", and -1 when it
	 * passes or when sign is unknown; sign 0 always returns error_code. For example, param 5, sign
	 * 4 (<=) and values 5 gives !(5<=5), which is false, so the result is -1.
	 */
	private static int geterrorcode(double param, int sign, int error_code,double values){
		int code=-1;
		switch (sign) {
		case 0:
			
			code= error_code;
			
			
			break;
		case 1://>
			
			if(!(values>param)){
				code= error_code;
			}
			
			break;
		case 2://>=
			
			if(!(values>=param)){
				code= error_code;
			}
			
			break;
		case 3://<
			
			if(!(values<param)){
				code= error_code;
			}
			
			break;
		case 4://<=
			
			if(!(values<=param)){
				code= error_code;
			}
			
			break;
		case 5://==
			
			if(values!=param){
				code= error_code;
			}
			
			break;
		default:
			break;
		}
		return code;
		
	}
}
