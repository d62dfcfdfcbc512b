/*
 * Lets the user pick people from a list passed in under the "persons" extra and returns the picks
 * as an activity result. Tapping a row flips that Person's check flag and redraws the list.
 * result() then gathers every checked person and puts both the checked subset and the full list on
 * the intent before finishing with RESULT_OK. The check flags live on the Person objects
 * themselves, so the returned full list carries each person's current selection state.
 */
package com.selvolio.ifiremaintenance.module.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.adapter.repair.RepairPerson_adapter;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.bean.Person;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultPerson_activity extends BaseFragmentActivity{

    private ListView lv_person;
    private RepairPerson_adapter adapter;
    private List<Person> allpersonlist;
    private Intent data;
    private List<Person> resultpersonlist ;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_resultperson);
        lv_person = (ListView) findViewById(R.id.lv_person);
        try {
            // The extra must hold a serializable List of Person; getSerializableExtra returns null
            // when the key is absent, and the cast is unchecked, so element types are not verified
            // here.
            allpersonlist = (List<Person>) getIntent().getSerializableExtra("persons");
        } catch (Exception e){
            finish();
        }
        adapter = new RepairPerson_adapter(allpersonlist);
        lv_person.setAdapter(adapter);
        lv_person.setOnItemClickListener(onitem);
    }

    @Override
    public void onClick(View v) {

    }

    public void result(View v){
        // Reuses the launching intent as the result, so the original "persons" extra travels back
        // alongside the two extras added below.
        data = getIntent();
        resultpersonlist = new ArrayList<>();
        // Keeps list order, e.g. check flags [true, false, true] return persons 0 and 2 in that
        // order.
        for (Person p : allpersonlist){
            if (p.check){
                resultpersonlist.add(p);
            }
        }
        data.putExtra("resultperson",(Serializable) resultpersonlist);
        data.putExtra("allpersons", (Serializable) allpersonlist);
        setResult(RESULT_OK, data);
        finish();
    }

    AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
           // The row position indexes allpersonlist directly because the adapter was built from
           // this same list.
           allpersonlist.get(position).check = !allpersonlist.get(position).check;
            adapter.notifyDataSetChanged();
        }
    };
}
