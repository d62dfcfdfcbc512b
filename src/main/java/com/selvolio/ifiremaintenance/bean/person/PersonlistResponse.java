/*
 * Person-list reply with a status code, a message and the users in user_hash.
 */
package com.selvolio.ifiremaintenance.bean.person;

import com.selvolio.ifiremaintenance.bean.Person;

import java.util.List;

public class PersonlistResponse {
	public int code;
	public String msg;
	public List<Person> user_hash;

}
