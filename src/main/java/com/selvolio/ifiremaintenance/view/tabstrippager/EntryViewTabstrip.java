/*
 * Pairs a tab title with the View shown as that tab's page.
 */
package com.selvolio.ifiremaintenance.view.tabstrippager;

import android.view.View;

/**
 * tabstrip的view 实体类
 * 
 */
public class EntryViewTabstrip {

	public String title;
	public View view;

	public EntryViewTabstrip(String title, View view) {
		this.title = title;
		this.view = view;
	}

	public EntryViewTabstrip() {
		super();
	}

}
