/*
 * Feeds a list of country code entries into a list view, one row per entry. Each row shows the
 * country and its code, with a check mark on the entry whose code equals the selected region code.
 * Rows reuse recycled views through a ViewHolder stored as the view's tag. Section headers come
 * from comparing each row's category with the row before it, so entries of the same category must
 * sit next to each other to get a single header.
 */
package com.galmera.gameplus.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.gameplus.model.CountryCodeModel;
import com.galmera.gameplus.utils.ResourceUtil;
import com.galmera.gameplus.utils.StringUtils;

import java.util.ArrayList;

public class RegionAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CountryCodeModel> regionList;
	/**
	 * Compared with each entry's code using equals; null means no row gets the check mark.
	 */
	private String currentRegionCode;
	
	public RegionAdapter(Context context, ArrayList<CountryCodeModel> countryCodeModels,String currentRegionCode) {
		this.context=context;
		this.regionList=countryCodeModels;
		this.currentRegionCode=currentRegionCode;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		if (regionList!=null&&regionList.size()>0) {
			return regionList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing when the list is null or empty.
		if (regionList!=null&&regionList.size()>0) {
			return regionList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position itself is used as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// Child views are found only for a newly inflated row; recycled rows reuse the holder from
		// the tag.
		if (convertView==null) {
			holder=new ViewHolder();
			view=LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "gl_alphalistview_item"), null);
			holder.firstAlphaTextView=(TextView) view.findViewById(ResourceUtil.getId(context, "gl_tai_first_alpha"));
			holder.nameTextView=(TextView) view.findViewById(ResourceUtil.getId(context, "gl_item_countrycode"));
			holder.codeTextView=(TextView) view.findViewById(ResourceUtil.getId(context, "gl_item_countrycode_name"));
			holder.selectedImageView=(ImageView) view.findViewById(ResourceUtil.getId(context, "gl_tai_selected"));
			view.setTag(holder);
		}else {
			view=convertView;
			holder=(ViewHolder) view.getTag();
		}
		if (regionList!=null&&regionList.size()>0) {
			CountryCodeModel currentCodeModel=regionList.get(position);
			if (currentCodeModel!=null&&!StringUtils.isEmpty(currentCodeModel.getCountry())) {
				holder.nameTextView.setText(currentCodeModel.getCountry());
				holder.codeTextView.setText(currentCodeModel.getCode());
				// Visibility is set in both branches because a recycled row may still show the
				// check mark from an earlier entry.
				if (currentRegionCode!=null&&currentRegionCode.equals(currentCodeModel.getCode())){
					holder.selectedImageView.setVisibility(View.VISIBLE);
				}else {
					holder.selectedImageView.setVisibility(View.INVISIBLE);
				}
			}
			// A section header shows when the category differs from the previous row. The first
			// row gets the "hot regions" header only when its category equals gl_hot, else none.
			CountryCodeModel previousCodeModel=null;
			if ((position-1)>=0) {
				previousCodeModel=regionList.get(position-1);
			}
			// Example with categories hot, hot, A, A, B: row 0 shows the hot-regions text, rows 1
			// and 3 hide the header, row 2 shows A and row 4 shows B.
			if (previousCodeModel==null) {
				
				// The category is compared with the gl_hot string resource, so hot entries must
				// carry exactly that text.
				if (currentCodeModel.getCountrycodeCategoryCategory().equals(context.getResources().getString(ResourceUtil.getStringId(context,"gl_hot")))) {
					holder.firstAlphaTextView.setVisibility(View.VISIBLE);
					holder.firstAlphaTextView.setText(context.getResources().getString(ResourceUtil.getStringId(context,"gl_hot_regions")));
				}else {
					holder.firstAlphaTextView.setVisibility(View.GONE);
				}
			}else if (previousCodeModel!=null&&!previousCodeModel.getCountrycodeCategoryCategory().equals(currentCodeModel.getCountrycodeCategoryCategory())) {
				holder.firstAlphaTextView.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(currentCodeModel.getCountrycodeCategoryCategory())) {
					holder.firstAlphaTextView.setText(currentCodeModel.getCountrycodeCategoryCategory());
				}
				
			}else {
				// Hidden explicitly so a recycled row does not keep an earlier row's header.
				holder.firstAlphaTextView.setVisibility(View.GONE);
			}
		}
		return view;
	}
	
	class ViewHolder {
		TextView firstAlphaTextView,codeTextView,nameTextView;
		ImageView selectedImageView;
	}
}
