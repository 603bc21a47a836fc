/*
 * Binds assessment beans to list rows, each with two labels and two edit fields, and writes every
 * edit back into its bean so typed values survive row recycling. Each EditText is tagged with the
 * position of the row it shows. The watcher added when a row is inflated reads that tag at change
 * time, so a recycled view writes into the bean of its current row. getView updates the tags
 * before setting text.
 */
package com.search.frmain;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.altalia.hot.R;

import java.util.List;

public class wangdian_kaohe_CustomAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<wangdian_kaohe_DataBean> list;
	private wangdian_kaohe_DataBean mDataBean;
	private Context mContext;
	
	public wangdian_kaohe_CustomAdapter(Context context, List<wangdian_kaohe_DataBean> list){
		this.mContext = context;
		this.list = list;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows are inflated and get their watchers once; a recycled row only has its tags
		// moved to the new position, so watchers never pile up.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.frmain_wangdian_kaohe_list,null);
			holder.tv_khxh = (TextView) convertView.findViewById(R.id.item_wangdian_kaohe_list_khxh);
			holder.tv_khmc = (TextView) convertView.findViewById(R.id.item_wangdian_kaohe_list_khmc);
			holder.et = (EditText) convertView.findViewById(R.id.item_wangdian_kaohe_list_sl);
			holder.et_nr = (EditText) convertView.findViewById(R.id.item_wangdian_kaohe_list_nr);
			holder.et.setTag(position);
			holder.et.addTextChangedListener(new CustTextWatch(holder){

				@Override
				public void afterTextChanged(Editable s,ViewHolder holder) {
					int index = (Integer) holder.et.getTag();
					cacheData(s.toString(), index);
				}
				
			});
			holder.et_nr.setTag(position);
			holder.et_nr.addTextChangedListener(new CustTextWatch(holder){

				@Override
				public void afterTextChanged(Editable s,ViewHolder holder) {
					int index = (Integer) holder.et_nr.getTag();
					cacheData_nr(s.toString(), index);
				}
				
			});
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			holder.et.setTag(position);
			holder.et_nr.setTag(position);
		}
		holder.tv_khxh.setText(list.get(position).getXH());
		holder.tv_khmc.setText(list.get(position).getName());
		// setText fires afterTextChanged, which stores the same text back into this row's bean;
		// this is harmless only because the tags were already set to this position above.
		holder.et.setText(list.get(position).getInfo());
		holder.et_nr.setText(list.get(position).getnr());
		return convertView;
	}
	
	/**
	 * Turns TextWatcher into a single callback that also receives the row's holder; the other two
	 * callbacks do nothing.
	 */
	private abstract class CustTextWatch implements TextWatcher{
		private ViewHolder mViewHolder;
		
		public CustTextWatch(ViewHolder holder){
			mViewHolder = holder;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			afterTextChanged(s, mViewHolder);
		}
		
		public abstract void afterTextChanged(Editable s, ViewHolder holder);
	}
	
	/**
	 * Writes quantity text into the bean's info. The list is the same object handed to the
	 * constructor, so the edit is visible to whoever holds it.
	 */
	void cacheData(String text , int position){
		Log.d(">>>>>>>>>>>>>>>>>>>>>", text + "  " + position);
			if(position <= list.size()){
				mDataBean = list.get(position);
				mDataBean.setInfo(text);
				list.set(position, mDataBean);
			}
	}
	
	/**
	 * Same as cacheData but stores the free-text field through setnr.
	 */
	void cacheData_nr(String text , int position){
		Log.d(">>>>>>>>>>>>>>>>>>>>>", text + "  " + position);
			if(position <= list.size()){
				mDataBean = list.get(position);
				mDataBean.setnr(text);
				list.set(position, mDataBean);
			}
	}
	
	/**
	 * Cached in the row view's tag so a recycled row skips findViewById.
	 */
	private final class ViewHolder{
		private TextView tv_khxh;
		private TextView tv_khmc;
		private EditText et;
		private EditText et_nr;
	}
}
