/*
 * Turns a list of CompanyListItemBean into rows of logo, name and address. Each bind reads the
 * bean at the position and blanks a null name or address. A non-empty logo URL goes to the
 * application's shared image loader with its shared display options; otherwise a bundled default
 * picture is shown.
 */
package com.ixverex.paimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltevo.paimai.R;
import com.ixverex.paimai.app.AuctionApplication;
import com.ixverex.paimai.bean.CompanyListItemBean;

import java.util.List;

/**
 * The auction houses found by a search: logo, name and address. getItem returns the bean.
 */
public class SearchCompanyAdapter extends BaseAdapter {

	private List<CompanyListItemBean> list;
	private LayoutInflater inflater;

	public SearchCompanyAdapter(Context context, List<CompanyListItemBean> list) {
		// The list is kept by reference, and getCount and getView read it live.
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CompanyListItemBean bean = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.w_search_company_item, parent, false);
			holder = new ViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.companyLogo);
			holder.name = (TextView) convertView.findViewById(R.id.companyName);
			holder.address = (TextView) convertView.findViewById(R.id.companyAddress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(bean.getName() == null ? "" : bean.getName());
		holder.address.setText(bean.getAddress() == null ? "" : bean.getAddress());
		// Both null and empty logos take the default branch, and setting the default picture also
		// replaces whatever image a reused row showed for its previous company.
		if (bean.getLogo() != null && bean.getLogo().length() != 0) {
			AuctionApplication.getImageLoader().displayImage(bean.getLogo(), holder.logo,
					AuctionApplication.getOptions());
		} else {
			holder.logo.setImageResource(R.drawable.big_default_pic);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView logo;
		TextView name;
		TextView address;
	}
}
