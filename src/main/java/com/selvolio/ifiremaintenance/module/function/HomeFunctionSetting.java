/*
 * Edits which functions are chosen, and their order, in a single grid. findall is the chosen list
 * followed by the unchosen list, and enchoose is the boundary between them. Dragging reorders
 * findall live through onChange, clamped so that no item crosses the boundary. ondragfinal splits
 * findall back into the two lists and saves the result. Checkbox toggles go through chaeckmove,
 * which moves one item across the boundary and rebuilds findall. undatefunction writes each index
 * into List_Series, saves, redraws and broadcasts to the HomeFragment action.
 */
package com.selvolio.ifiremaintenance.module.function;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.mobeta.android.dslv.DragGridView;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.FunctionGridHome_Adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.bean.Function;
import com.selvolio.ifiremaintenance.module.home.fragment.HomeFragment;
import com.selvolio.ifiremaintenance.util.ListViewAnimUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFunctionSetting extends BaseFragmentActivity {
	private volatile List<Function> function_en;// 被选中的功能
	private volatile List<Function> function_un;// 未选中的功能
	private DragGridView gridview;
	private FunctionGridHome_Adapter homefuctionadapter;
	/**
	 * The count of chosen functions, which is also the index in findall where the unchosen ones
	 * begin.
	 */
	private volatile int enchoose;
	private volatile List<Function> findall = new ArrayList<Function>();
	private Intent homebroadcast = new Intent(HomeFragment.class.getName());
	DragGridView.OnChanageListener onchange = new DragGridView.OnChanageListener() {

		@Override
		public void onChange(int form, int to) {
			Function formfunction = findall.get(form);
			if (formfunction != null) {
				// keep the item within its own (chosen / unchosen) section
				if (form < enchoose && to >= enchoose)
					to = enchoose - 1;
				else if (form >= enchoose && to < enchoose)
					to = enchoose;
				// With enchoose 3, form 1 to 5 is clamped to 2, the last chosen slot, and form 4
				// to 0 is clamped to 3, the first unchosen slot.
				findall.remove(formfunction);
				findall.add(to, formfunction);
			}
		}

		@Override
		public void ondragfinal() {
			// onChange never moves an item across the boundary, so the first enchoose entries of
			// findall are still the chosen ones. Splitting at enchoose rebuilds both lists in
			// their new order.
			function_en.clear();
			function_un.clear();
			function_en.addAll(findall.subList(0, enchoose));
			function_un.addAll(findall.subList(enchoose, findall.size()));
			// Only the order changes here, and Function_choose is left as it was.
			undatefunction();
		}
	};
	CompoundButton.OnCheckedChangeListener checkchange = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The button's tag must hold an Integer position in findall, since it is cast before
			// chaeckmove's try block.
			int position = (Integer) buttonView.getTag();
			chaeckmove(isChecked, position);
		}
	};

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_homefunction);
		gridview = (DragGridView) findViewById(R.id.gridview);
		function_en = Function.enchoose();
		function_un = Function.unchoose();
		findall.addAll(function_en);
		findall.addAll(function_un);
		enchoose = function_en.size();
		// The adapter shares findall, so the clear and addAll in chaeckmove show up without a new
		// adapter.
		homefuctionadapter = new FunctionGridHome_Adapter(findall,0);
		homefuctionadapter.setDisview(0);
		gridview.setAdapter(homefuctionadapter);
		gridview.setOnChangeListener(onchange);
		homefuctionadapter.setOnchange(checkchange);
		ListViewAnimUtil.listview_addAnimation(gridview, R.anim.anim_alpha, 0.7f);
	}

	@Override
	public void onClick(View v) {

	}

	private void undatefunction() {
		for (int i = 0; i < findall.size(); i++) {
			findall.get(i).List_Series = i;
			findall.get(i).save();
		}
		homefuctionadapter.notifyDataSetChanged();
		sendBroadcast(homebroadcast);
	}

	/**
	 * A checked position counts from the start of findall, so the unchosen index is position minus
	 * enchoose. With enchoose 4 and position 6, the code takes function_un index 2 and appends it
	 * to the chosen list, while an unchecked item moves to the front of the unchosen list. Any
	 * exception is caught and ignored, which skips undatefunction for that toggle.
	 */
	public void chaeckmove(boolean isChecked, int position) {
		try {
			if (isChecked) {
				Function function = function_un.get(position - enchoose);
				function.Function_choose = isChecked;
				function_un.remove(function);
				function_en.add(function);
			} else {
				Function function = function_en.get(position);
				function.Function_choose = isChecked;
				function_en.remove(function);
				function_un.add(0, function);
			}
			enchoose = function_en.size();
			findall.clear();
			findall.addAll(function_en);
			findall.addAll(function_un);
			undatefunction();
		} catch (Exception e) {
		}
	}

}
