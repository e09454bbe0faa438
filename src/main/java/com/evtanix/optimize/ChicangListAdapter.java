/*
 * Adapter whose rows show ChicangStockItem entries from ChicangSetTable.getStockList of the owning
 * table. That table also listens for clicks on each row's remove toggle. moveItem and addItem edit
 * the list in place and call notifyDataSetChanged. getView fills new or recycled rows with a
 * shortened name, code, volume and price, and checks the toggle when the code is in
 * getCheckedCodes.
 */
package com.evtanix.optimize;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.component.ChicangSetTable;
import com.evtanix.plat.android.CaiFuSecurity.R;

public class ChicangListAdapter extends BaseAdapter {

	final ChicangSetTable adapterTable;
	/**
	 * Shown as the code when the list is null.
	 */
	String placeholderText = "--";
	/**
	 * Shown as the name when the list is null; read from resources once in the constructor.
	 */
	String loadingText; // loading...
	int itemLayoutId = R.layout.view_chicang_stock_list_item2;

	public ChicangListAdapter(ChicangSetTable sortTable) {
		adapterTable = sortTable;
		loadingText  = adapterTable.getResources().getString(R.string.list_loading);
	}

	/**
	 * Indexes follow the list after removal: moving 0 to 2 in [A,B,C] removes A giving [B,C], then
	 * inserts it to give [B,C,A].
	 */
	public void moveItem(int from, int to){

		if (from != to) 
			ChicangSetTable.getStockList(adapterTable).add( to, ChicangSetTable.getStockList(adapterTable).remove(from) );

		notifyDataSetChanged();
	}	

	public void addItem(ChicangStockItem item){

		ChicangSetTable.getStockList(adapterTable).add( item );
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return (ChicangSetTable.getStockList(adapterTable) == null) ? 0 : ChicangSetTable.getStockList(adapterTable).size();
	}

	@Override
	public Object getItem(int position) {
		return ChicangSetTable.getStockList(adapterTable).get(position);
	}

	@Override
	public long getItemId(int position) {
		return 2130903857L;
	}

	@SuppressLint("ResourceAsColor") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;

		// Only newly inflated rows get the click listener; recycled rows keep the one set when
		// they were inflated.
		if (convertView == null) {

			view = View.inflate(adapterTable.getContext(), itemLayoutId, null);

			CheckedTextView removeTextView = (CheckedTextView) view.findViewById(R.id.view_touchinterceptor_removeflag);
			
			removeTextView.setOnClickListener(adapterTable);

		} 
		else 
			view = convertView;

		TextView nameTextView = (TextView) view.findViewById(R.id.view_touchinterceptor_stockname);

		//stock name
		String stockName = loadingText;

		if( ChicangSetTable.getStockList(adapterTable) != null ){
			
			stockName = ChicangSetTable.getStockList(adapterTable).get(position).stockName;
		}
		
		// All spaces are removed, then a name over five characters keeps its first three plus
		// "..", so "ABCDEF" shows as "ABC..", at most five characters.
		if (stockName != null) {
			stockName = stockName.replaceAll(" ", "");
		}
		{
			int len = 5;
			if (stockName != null && stockName.length() > len) {
				stockName = stockName.substring(0, len-2);
				stockName += "..";
			}
		}
		

        nameTextView.setText(stockName);
        nameTextView.setTextColor(ThemeResources.getColor(adapterTable.getContext(), R.color.text_dark_color));

		TextView stockCodeTextView = (TextView) view.findViewById(R.id.view_touchinterceptor_stockcode);

		//stock code.
		String stockCode = placeholderText;

		if(  ChicangSetTable.getStockList(adapterTable) != null   )
			stockCode = ChicangSetTable.getStockList(adapterTable).get(position).stockCode;		

		stockCodeTextView.setText(stockCode);
		stockCodeTextView.setTextColor(  ThemeResources.getColor(adapterTable.getContext(), R.color.hangqing_table_stockcode_color) );

        
        EditText editEdit = (EditText)view.findViewById(R.id.edit_stockvolume);
		String stockStend = placeholderText;
		if( (ChicangSetTable.getStockList(adapterTable) != null)  ){
			stockStend = ChicangSetTable.getStockList(adapterTable).get(position).volume;
			// A null or empty volume clears the field, so a recycled row never shows the previous
			// row's value.
			if(stockStend != null && stockStend.length()>0 ){
				editEdit.setText(stockStend);
			}else{
				editEdit.setText("");
			}
		}
        
        EditText priceTextView = (EditText)view.findViewById(R.id.edit_stockprice);
        String priceString = placeholderText;
        if( (ChicangSetTable.getStockList(adapterTable) != null)  ){
        	priceString = ChicangSetTable.getStockList(adapterTable).get(position).price;
			// Same clearing as for volume, for the price field.
			if(priceString != null && priceString.length()>0 ){
				priceTextView.setText(priceString);
			}else{
				priceTextView.setText("");
			}
		}

		CheckedTextView removeTextView = (CheckedTextView) view.findViewById(R.id.view_touchinterceptor_removeflag);
		if(  ChicangSetTable.getStockList(adapterTable) != null   ) {

			String curCode = ChicangSetTable.getStockList(adapterTable).get(position).stockCode;
			
			// The toggle is set both ways so a recycled row never keeps a stale check.
			if(  ChicangSetTable.getCheckedCodes(adapterTable).size() >0  &&  ChicangSetTable.getCheckedCodes(adapterTable).indexOf(curCode) >= 0  )
				removeTextView.setChecked(true);
			else
				removeTextView.setChecked(false);

		}

		{
			// Clears focus held inside the row, such as by an edit field.
			view.clearFocus();
		}

		return view;
	}


}
