/*
 * ListView adapter for a category column. Each row shows a first-level name, and the row at
 * selectedPosition is enabled and highlighted while the others are disabled and grey. setData,
 * setNewData and setMoreData mutate the held list in place. setSelectedPosition only stores the
 * index and does not refresh the list on its own.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerGoodsSortBean;

import java.util.List;

public class SellerCategoryLeftAdapter extends BaseAdapter{
	private Context context;
	private List<SellerGoodsSortBean> mList;
	//当前选中的position
	private int selectedPosition;
	
	public SellerCategoryLeftAdapter(Context context,List<SellerGoodsSortBean> list){
		this.context=context;
		// The list passed in is the same object that the setters later clear and append to.
		this.mList=list;
		selectedPosition=0;
	}
	
	public void setData(List<SellerGoodsSortBean> list){
		if (list != null){
			// Replaces the contents; a null list keeps the old contents but still invalidates the
			// view.
			mList.clear();
			mList.addAll(list);
		}
		notifyDataSetInvalidated();
	}

	public void setNewData(List<SellerGoodsSortBean> list){
		if (list != null){
			// Prepends items; selectedPosition is not adjusted, so it keeps the same index rather
			// than the same item.
			mList.addAll(0,list);
			notifyDataSetChanged();
		}
	}

	public void setMoreData(List<SellerGoodsSortBean> list){
		if (list != null){
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}


	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition=selectedPosition;
		
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	class ViewHolder{
		private TextView tv;
	}


	@Override
	public int getCount() {
		if (mList==null){
			return 0;
		}else{
			return mList.size();
		}
	}

	@Override
	public SellerGoodsSortBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = null;
		// Inflates a row and caches its TextView in the tag only when there is no recycled view;
		// otherwise it reuses the cached holder.
		if (convertView==null){
			holder=new ViewHolder();
			view=View.inflate(context, R.layout.seller_item_category_left_item, null);
			holder.tv=(TextView) view.findViewById(R.id.tv_category_name);
			view.setTag(holder);
		}else{
			view=convertView;
			holder=(ViewHolder) view.getTag();
		}

		SellerGoodsSortBean bean=getItem(position);

		holder.tv.setText(bean.getOneLevelName());

		// Both the enabled state and the text colour are set in each branch, because reused rows
		// may carry the other state.
		if (selectedPosition == position){
			view.setEnabled(true);
			holder.tv.setTextColor(0xfff66e00);
		}else{
			view.setEnabled(false);
			holder.tv.setTextColor(0xff807f80);
		}

		return view;

	}



}
