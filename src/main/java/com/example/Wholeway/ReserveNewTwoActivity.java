package com.example.Wholeway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.Class.Common;
import com.example.Entity.Building;
import com.example.Entity.Customer;

import java.util.ArrayList;
import java.util.List;

/**
 * Second step of a new reservation. Picks the visited building and company from the lists that
 * step one fetched, takes a note, saves them under "reserveInfo_two" and opens the preview.
 */
public class ReserveNewTwoActivity extends Activity implements View.OnTouchListener {

	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static ReserveNewTwoActivity instance = null;

	private List<Building> listBuildings;
	private List<Customer> listCustomers;
	private String buildingID = "";
	private String companyID = "";

	private EditText txtReserveNewBuilding; // 被访大楼
	private EditText txtReserveNewCompany; // 被访公司

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.reservenew_two);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		instance = this;
		Button btnTitleBarBack = (Button)findViewById(R.id.btnTitleBarBack);
		Button btnTitleBarNext = (Button)findViewById(R.id.btnTitleBarNext);
		TextView text = (TextView)findViewById(R.id.barTextView);
		btnTitleBarBack.setText("返回");
		btnTitleBarNext.setVisibility(View.GONE);
		text.setText("访客预约-第二步");
		btnTitleBarBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				onBackPressed();
			}
		});
		LinearLayout l = (LinearLayout)findViewById(R.id.linear_reserve_new_two);
		l.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		Bundle bundle = getIntent().getExtras();
		listBuildings = (List<Building>) bundle.getSerializable("listBuildings");
		listCustomers = (List<Customer>) bundle.getSerializable("listCustomers");

		txtReserveNewBuilding = (EditText) findViewById(R.id.txtReserveNewBuilding);
		txtReserveNewCompany = (EditText) findViewById(R.id.txtReserveNewCompany);
		txtReserveNewBuilding.setOnTouchListener(this);
		txtReserveNewCompany.setOnTouchListener(this);

		Button btnNext = (Button) findViewById(R.id.btnReserveNewTwoNext);
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onNextClick(v);
			}
		});
	}

	public void onNextClick(View v) {
		String building = txtReserveNewBuilding.getText().toString();
		String company = txtReserveNewCompany.getText().toString();
		String note = ((EditText) findViewById(R.id.txtReserveNewNotes)).getText().toString();
		if (building.equals("")) {
			Common.ShowMessage(this, "被访大楼不能为空！");
		} else if (company.equals("")) {
			Common.ShowMessage(this, "被访公司不能为空！");
		} else {
			SharedPreferences sharedPreferences = getSharedPreferences("reserveInfo_two", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("reserveNewBuilding", building);
			editor.putString("reserveNewBuildingID", buildingID);
			editor.putString("reserveNewCompany", company);
			editor.putString("reserveNewCompanyID", companyID);
			editor.putString("reserveNewNote", note);
			editor.commit();
			Intent intent = new Intent(ReserveNewTwoActivity.this, ReserveInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("Type", "2");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 大楼：选择楼宇；公司：选择所选楼宇下的公司
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.txtReserveNewBuilding:
				String[] buildings = new String[listBuildings.size()];
				for (int i = 0; i < listBuildings.size(); i++) {
					buildings[i] = listBuildings.get(i).getName();
				}
				new AlertDialog.Builder(this).setTitle("请选择大楼")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(buildings, -1, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Building b = listBuildings.get(which);
								if (!b.getId().equals(buildingID)) {
									// 换了大楼，原来选的公司不在这栋楼里
									txtReserveNewCompany.setText("");
									companyID = "";
								}
								buildingID = b.getId();
								txtReserveNewBuilding.setText(b.getName());
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
				break;
			case R.id.txtReserveNewCompany:
				final List<Customer> companies = new ArrayList<Customer>();
				for (Customer c : listCustomers) {
					if (buildingID.equals(c.getBuildingId()))
						companies.add(c);
				}
				String[] names = new String[companies.size()];
				for (int i = 0; i < companies.size(); i++) {
					names[i] = companies.get(i).getName();
				}
				new AlertDialog.Builder(this).setTitle("请选择公司")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								companyID = companies.get(which).getId();
								txtReserveNewCompany.setText(companies.get(which).getName());
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
				break;
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
	}
}
