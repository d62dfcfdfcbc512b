/*
 * Pairs a tab title with the Fragment shown as that tab's page in the fragment pager.
 */
package com.selvolio.ifiremaintenance.view.tabstrippager;

import android.support.v4.app.Fragment;

/**
 * tabstrip Fragment 的实体类
 * 
 */
public class EntryFragmentTabstrip {

	public String title;
	public Fragment view;

	public EntryFragmentTabstrip(String title, Fragment view) {
		this.title = title;
		this.view = view;
	}

	public EntryFragmentTabstrip() {
		super();
	}

}
