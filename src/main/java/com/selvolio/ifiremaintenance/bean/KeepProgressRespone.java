/*
 * Response with a success code, a message and one KeepProgress summary.
 */
package com.selvolio.ifiremaintenance.bean;

public class KeepProgressRespone {
	public int success;
	public String message;
	public KeepProgress keep_progress;
}
