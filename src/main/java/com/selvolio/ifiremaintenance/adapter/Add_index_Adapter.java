/*
 * Edits a list of inspection-item beans in place. Each row binds a title, an option text, a unit
 * and a numeric range to EditView fields, and every typed change is written straight back into the
 * bean for that row. Each editable view carries its row position as a tag, and the shared click
 * and input-change handlers read it to find the bean, so the tags are set again on every bind. The
 * last row shows an add button that appends a new bean; every row except a lone first row shows a
 * remove button. Choosing a type in Index_TypeDialog updates the bean and rebinds, which changes
 * which input groups are visible.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.bean.Polling_work_list_bean;
import com.selvolio.ifiremaintenance.dialog.Index_TypeDialog;
import com.selvolio.ifiremaintenance.view.EditView;

import java.util.ArrayList;
import java.util.List;

public class Add_index_Adapter extends BaseAdapter implements View.OnClickListener,EditView.OnInputChangeListenner {
	/**
	 * Held by reference, so adds, removals and edits change the caller's list.
	 */
	List<Polling_work_list_bean> list = new ArrayList<Polling_work_list_bean>();
	Index_TypeDialog index_typedialog;
	/**
	 * Used here only to build Index_TypeDialog.
	 */
	Context context;
	private int position_id;
	private int position_fs;
	private EditView tempview;
	InputMethodManager inputManager;
	 /**
	  * When an EditView gains focus it is remembered in tempview and the soft keyboard is
	  * requested for it. Focus on any other view does nothing.
	  */
	 View.OnFocusChangeListener focuschange = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
			  // Compares exact class names, so a subclass of EditView does not match.
			  if(v.getClass().getName().equals(EditView.class.getName())){
				  	tempview = (EditView)v;
				  	inputManager = (InputMethodManager)tempview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(tempview, 2);
			 }else if(tempview !=null){
				if(v.getClass().getName().equals(ListView.class.getName())){

				}
			 }
			} 
		}
	 };
	
	
	public Add_index_Adapter(List<Polling_work_list_bean> list,Context context) {
		this.list = list;
		this.context = context;
	}
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}
	@Override
	public Polling_work_list_bean getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_add_index, null);
			viewholder.water_time  = (TextView) convertView.findViewById(R.id.water_time);
			viewholder.water_height  = (TextView) convertView.findViewById(R.id.water_height);
			viewholder.water_status  = (TextView) convertView.findViewById(R.id.water_status);
			viewholder.list_s_remove = (ImageView) convertView.findViewById(R.id.list_s_remove);
			viewholder.list_s_add = (ImageView) convertView.findViewById(R.id.list_s_add);
			viewholder.list_select_cycle=(LinearLayout) convertView.findViewById(R.id.list_select_cycle);
			viewholder.ll_selection=(LinearLayout) convertView.findViewById(R.id.ll_selection);
			viewholder.write_type=(LinearLayout) convertView.findViewById(R.id.write_type);
			viewholder.list_cycle = (TextView) convertView.findViewById(R.id.list_cycle);
			viewholder.list_polling_index =(EditView)  convertView.findViewById(R.id.list_polling_index);
			viewholder.selection =(EditView)  convertView.findViewById(R.id.selection);
			viewholder.unit_type =(EditView)  convertView.findViewById(R.id.unit_type);
			viewholder.unit_left =(EditView)  convertView.findViewById(R.id.unit_left);
			viewholder.unit_right =(EditView)  convertView.findViewById(R.id.unit_right);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// writetype  0无选项输入   1带单位输入  2 选择类型输入
		getItem(position).inputtype =list.get(position).select_type; 
		// Positions are written to the tags on each bind because a recycled row may now stand for
		// a different bean; the handlers read them back.
		viewholder.list_select_cycle.setTag(position);
		viewholder.list_s_remove.setTag(position);
		viewholder.list_polling_index.setTag(position);
		viewholder.selection.setTag(position);
		viewholder.unit_type.setTag(position);
		viewholder.unit_left.setTag(position);
		viewholder.unit_right.setTag(position);
		seteditvalue(viewholder.list_polling_index,getItem(position).item_title);//名称
		seteditvalue(viewholder.selection,getItem(position).error_message);//选择类容
		seteditvalue(viewholder.unit_type,getItem(position).maintain_unit);//选择单位
		seteditvalue(viewholder.unit_left,String.valueOf(getItem(position).standard_1));//左边范围
		seteditvalue(viewholder.unit_right,String.valueOf(getItem(position).standard_2));//右边范围
		//设置符号和范围的默认值 符号 类型
		getItem(position).sign_1= 0;
		getItem(position).sign_2= 0;
		if(getItem(position).inputtype == 2){
			getItem(position).standard_type_1 = 0;
			getItem(position).standard_type_2 = 0;
		}else{
			getItem(position).standard_type_1 = 1;
			getItem(position).standard_type_2 = 1;
		}
		
		// Type 0 hides both groups and clears the label, type 1 shows only the unit-and-range
		// group, and type 2 hides both. ll_selection is hidden in all three cases. Any other value
		// leaves the recycled row's earlier visibility and label.
		switch (getItem(position).inputtype) {
		case 0:
			viewholder.ll_selection.setVisibility(View.GONE);
			viewholder.write_type.setVisibility(View.GONE);
			viewholder.list_cycle.setText("");
			break;
		case 1:
			viewholder.ll_selection.setVisibility(View.GONE);
			viewholder.write_type.setVisibility(View.VISIBLE);
			viewholder.list_cycle.setText("输入型");
			break;	
		case 2:
			viewholder.ll_selection.setVisibility(View.GONE);
			viewholder.write_type.setVisibility(View.GONE);
			viewholder.list_cycle.setText("单选型");
			break;	 
		 }
		

		// A bean with id 0 gets an editable title by borrowing the selection field's key listener.
		// Any other id makes the title read-only by removing its key listener.
		if(getItem(position).id == 0) {
			viewholder.list_polling_index.setKeyListener(viewholder.selection.getKeyListener());
		}else{
			viewholder.list_polling_index.setKeyListener(null);
		}
		viewholder.list_polling_index.setText(getItem(position).item_title);
		viewholder.unit_type.setText(getItem(position).maintain_unit);
		viewholder.unit_left.setText(String.valueOf(getItem(position).standard_1));
		viewholder.unit_right.setText(String.valueOf(getItem(position).standard_2));
		
		// All five fields report to the same inputchange, which tells them apart by view id.
		viewholder.list_polling_index.setOninputchangelistenner(this);
		viewholder.selection.setOninputchangelistenner(this);
		viewholder.unit_type.setOninputchangelistenner(this);
		viewholder.unit_left.setOninputchangelistenner(this);
		viewholder.unit_right.setOninputchangelistenner(this);
		// Only the last row offers add, so the list grows from its end.
		if(position == list.size()-1){
			viewholder.list_s_add.setVisibility(View.VISIBLE);
		}else{
			viewholder.list_s_add.setVisibility(View.GONE);
		}
		
		// A single remaining row cannot be removed, so the list keeps at least one row.
		if(list.size() == 1 && position == 0){
			viewholder.list_s_remove.setVisibility(View.GONE);
		}else{
			viewholder.list_s_remove.setVisibility(View.VISIBLE);
		}
		
		viewholder.list_s_add.setOnClickListener(this); 
		viewholder.list_s_remove.setOnClickListener(this);
		viewholder.list_select_cycle.setOnClickListener(this);
		return convertView;
	}
	
	/**
	 * Null values are shown as empty text.
	 */
	private void seteditvalue(EditText edittext,String value){
		if(value != null){
			edittext.setText(value);
		}else{
			edittext.setText("");
		}
	}
	
	class ViewHolder {
		private TextView water_time;
		private TextView water_height;
		private TextView water_status;
		private ImageView list_s_remove;
		private ImageView list_s_add;
		private LinearLayout list_select_cycle;
		private LinearLayout ll_selection;
		private LinearLayout write_type;
		private TextView  list_cycle;
		private EditView 	list_polling_index;
		private EditView 	selection;
		private EditView 	unit_type;
		private EditView 	unit_left;
		private EditView 	unit_right;
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.list_s_add:
			  // Appends a new bean and rebinds, so the add button moves to the new last row.
			  Polling_work_list_bean polling_work_list_bean=new Polling_work_list_bean(null);
			  list.add(polling_work_list_bean);
	     	  notifyDataSetChanged();
			break;

		case R.id.list_select_cycle:
			// The tag holds the row position set in getView; the dialog passes it back to
			// onunittypechoose.
			int positions = (Integer) v.getTag();
			index_typedialog = new Index_TypeDialog(positions,context, onunittypechoose);
			index_typedialog.show();
			break;
		case R.id.list_s_remove:
			// The tag is unboxed to int, so remove(int) deletes by index. For example, a tag of 2
			// removes the third bean instead of searching for an Integer equal to 2.
			int positionss = (Integer) v.getTag();
			list.remove(positionss);
			notifyDataSetChanged();
			break;
	   }
	}
	 
	 /**
	  * Sets both inputtype and select_type, because the next bind copies select_type into
	  * inputtype and would otherwise undo the choice. The unittype string is not stored.
	  */
	 Index_TypeDialog.OnIndextypeListenner  onunittypechoose = new Index_TypeDialog.OnIndextypeListenner() {
		
		@Override
		public void GetUnitType(int position,int type,String unittype) {
			  getItem(position).inputtype = type;
			  getItem(position).select_type = type;
			  notifyDataSetChanged();
			  
		} 
	};

	@Override
	public void inputchange(View v, String edit) {
	   // The row comes from the tag of the field that changed, and the view id picks which bean
	   // field takes the text.
	   position_fs = (Integer) v.getTag();
	   switch (v.getId()) {
		
		case R.id.list_polling_index:
			getItem(position_fs).item_title = edit;
			break;
		case R.id.selection:
			// Null becomes empty text here, while the title and unit cases store null as given.
			if(edit == null){
			getItem(position_fs).error_message = "";
			}else{
			getItem(position_fs).error_message = edit;	
			}
			
			break;
		case R.id.unit_type:
			getItem(position_fs).maintain_unit = edit;
			break;
		case R.id.unit_left:
			// Empty or null text is stored as 0. Text that is not a number yet, such as a lone
			// minus sign, leaves the value as it was.
			if(edit == null || edit.length() == 0){
				edit = "0";
			}
			try {
				// For example "12." parses as 12.0 and is stored.
				getItem(position_fs).standard_1 = Float.parseFloat(edit);
			} catch (NumberFormatException e) {
			}
			break;
		case R.id.unit_right:
			// Same rules as the left bound, applied to standard_2.
			if(edit == null || edit.length() == 0){
				edit = "0";
			}
			try {
				getItem(position_fs).standard_2 = Float.parseFloat(edit);
			} catch (NumberFormatException e) {
			}
			break;
		
		}
	}
	 
}
