/*
 * Shows a country or region code picker inside the login dialog and records the user's choice.
 * initDataAndSetLiscener finds the views and calls showCountryCodes, which loads the list from a
 * string array resource once per instance. It then builds the list on the UI thread: a
 * category-to-position index, an adapter, a scroll to the current code, and an item click handler.
 * A click goes to onCountryCodeSelected, which writes the code and name into both Globalvariables
 * and this class's static fields, then returns to the previous view.
 */
package com.galmera.gameplus.newsdpmobile;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.config.Assembly;
import com.galmera.gameplus.customized.AlphabetListView;
import com.galmera.gameplus.customized.AlphabetView;
import com.galmera.gameplus.impl.RegionAdapter;
import com.galmera.gameplus.model.CountryCodeModel;
import com.galmera.gameplus.newsdpmobile.constants.Globalvariables;
import com.galmera.gameplus.utils.ResourceUtil;
import com.galmera.gameplus.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class SDPCountryCodeView extends ViewHodler implements View.OnClickListener{

	 private static int layoutId;
	 /**
	  * Static and shared: SDPIdentityPresenter reads it to build the phone number it sends, and
	  * every selection overwrites it.
	  */
	 public static String countryCode="+86";
	 public static String tempCountryCode = "+86";
	 public static String countryName="中国";
	 private AlphabetListView mAlphabetlistview;
	 private RegionAdapter mAdapter;
	 /**
	  * Filled once per instance; showCountryCodes skips loading when the list is non-empty, so
	  * calling init again does not add duplicate entries.
	  */
	 private ArrayList<CountryCodeModel> countryObjs=new ArrayList<CountryCodeModel>();
	 private HashMap<String, Integer> mAlphaIndexer;
	 private ScrollView mCountryCodePlateScroll;
	 private TextView mCloseButton;

	public SDPCountryCodeView(Activity myact, GLoginDialog mydialog, LoginCallback mycallback) {
		
		this(myact, getlayoutId(myact), mycallback, mydialog);
		this.mydialog =  mydialog;
	}

	private SDPCountryCodeView(Activity act, int layout, LoginCallback callback, GLoginDialog mydialog) {
		super(act, layout, callback, mydialog);
	}
	
	/**
	 * Static because the public constructor calls it inside this(...), before the instance exists.
	 * It picks the portrait or landscape layout from Assembly.isPortrait and also caches the id in
	 * the static layoutId.
	 */
	public static int getlayoutId(Activity act) {
		if (Assembly.isPortrait) {
			layoutId = ResourceUtil.getLayoutId(act, "gl_pt_select_region_code_portrait");

		} else {
			layoutId = ResourceUtil.getLayoutId(act,
					"gl_pt_select_region_code");
		}
		return layoutId;
	}
	@Override
    public void initDataAndSetLiscener() {
		System.out.println("init data and setLiscener");
		mAlphabetlistview=(AlphabetListView) mydialog.findViewById(ResourceUtil.getId(myact, "alphabetListView"));
		mCountryCodePlateScroll=(ScrollView)mydialog.findViewById(ResourceUtil.getId(myact, "gl_country_code_plate_scroll"));
		// The close button must be found before showCountryCodes runs, because hideKeyboard takes
		// its window token from this view.
		mCloseButton=(TextView) mydialog.findViewById(ResourceUtil.getId(myact, "sdp_region_close"));
		mCloseButton.setOnClickListener(this);
		showCountryCodes();
		AlphabetView.initList(Util.mAlphabetList);

	}
	private void showCountryCodes() {
		// Entries already loaded only rebuild the list view. Otherwise the dialog's processingFlag
		// keeps a second load from starting; if that flag is already set and the list is empty,
		// nothing is shown.
		if(countryObjs!=null&&countryObjs.size()>=1)
			getCountrycodeSuccess(); 
		else if(!mydialog.processingFlag){
		mydialog.processingFlag = true;
		hideKeyboard();
		//initialize code data
	    if(initializeCountrycodeList(myact))
	    	mydialog.processingFlag = false;
	    getCountrycodeSuccess();

		}
	}
	public void hideCountryCodes(){
		if(mCountryCodePlateScroll!=null)
			mCountryCodePlateScroll.setVisibility(View.GONE);
	}
	
	private boolean initializeCountrycodeList(Activity context){
		// Each entry is split on single spaces, and only entries with exactly three parts are
		// kept, passed in order to CountryCodeModel. For example "A B C" gives one model, while an
		// entry with two or four parts is dropped without notice.
		String[] strArray=getArray("gl_youyun_region_codes", context);
			for (String string : strArray) {
				String[] codeItem=string.split(" ");
				if(codeItem.length==3){
					CountryCodeModel countrycodeModel=new CountryCodeModel(codeItem[0],codeItem[1],codeItem[2]);
					countryObjs.add(countrycodeModel);
				}
			}
		return true;
	}
	
	
	public String[] getArray(String resourceName,Activity context){
		if(context==null)
			return null;
		return context.getResources().getStringArray(ResourceUtil.getStringArrayId(context, resourceName));
	}
	/**
	 * Linear search by code; an unknown code gives 0, so the list falls back to its first entry.
	 */
	private int getCodePositonFromlist(String code){
		if(countryObjs!=null){
			for (int i=0;i<countryObjs.size();i++) {
					if(code.equals(countryObjs.get(i).getCode()))
						return i;
			}
		}
		return 0;
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) myact
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(mCloseButton.getWindowToken(), 0);
		}

	}
		private void getCountrycodeSuccess() {
			if (countryObjs!=null && countryObjs.size()>0) {
				initCountryCodeView(myact);
			}
		}
		/**
		 * Both stores are updated because they have different readers: the verify view displays
		 * Globalvariables.countryCode, while SDPIdentityPresenter reads
		 * SDPCountryCodeView.countryCode.
		 */
		protected void onCountryCodeSelected(CountryCodeModel countryCodeModel) {
			Globalvariables.countryCode=countryCodeModel.getCode();
			Globalvariables.countryName = countryCodeModel.getCountry();
			countryCode = countryCodeModel.getCode();
			countryName = countryCodeModel.getCountry();
			gobackView();
			System.out.println("ALEXLEE   +++++++++++++   " + countryCodeModel.getCode());

		}
	
	private void initCountryCodeView(final Activity context){
		// Runs on the UI thread because it creates the adapter and changes views.
		context.runOnUiThread(new Runnable()
		{
		    public void run()
		    {
		    	if(mAlphaIndexer==null)
		    		mAlphaIndexer=new HashMap<String, Integer>();
		        // Records the position of each entry whose category differs from the one before
		        // it, and always records the first entry. For categories A, A, B the index is A→0,
		        // B→2. If a category appears again later, put overwrites it with the later
		        // position.
		        for(int i = 0 ; i<countryObjs.size(); i++)
				{
		        	CountryCodeModel country= countryObjs.get(i);
		        	CountryCodeModel cc_previous = null;
		        	
		        	int preNum =i-1;
		        	if(preNum>=0){
		        		cc_previous=countryObjs.get(preNum);
			        }
					
					if(country !=null && cc_previous==null){
							mAlphaIndexer.put(country.getCountrycodeCategoryCategory(), i);
						}
					else if(!cc_previous.getCountrycodeCategoryCategory().equals(country.getCountrycodeCategoryCategory())){
						mAlphaIndexer.put(country.getCountrycodeCategoryCategory(), i);
					}
				}
		        
		        mAdapter=new RegionAdapter(myact, countryObjs, countryCode);
		        mAlphabetlistview.setAlphabetIndex(mAlphaIndexer);
		        mAlphabetlistview.setAdapter(mAdapter);
		        mAlphabetlistview.setBackgroundResource(ResourceUtil.getColorId(myact, "gl_color_main_background"));
		        // Scrolls to the currently chosen code, or to position 0 if that code is not in
		        // the list.
		        mAlphabetlistview.SetAlphabetListToPosition(getCodePositonFromlist(countryCode));
		        
		        mAlphabetlistview.listView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The click position indexes countryObjs directly, the same list
								// handed to the adapter.
								CountryCodeModel countryObj = countryObjs
										.get(position);
								onCountryCodeSelected(countryObj);
							}

						});
		        hideKeyboard();
		    }
		});
	}
	@Override
	public void onClick(View view) {
		// Only the close button registers this listener, so the id check returns to the previous
		// view.
		if (view.getId() == ResourceUtil.getId(myact, "sdp_region_close")) {
			gobackView();
		}
		
	}

	@Override
	public void setPresenter(BasePresenter presenter) {
		
	}

}
