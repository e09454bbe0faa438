/*
 * Feeds a grid of quote cells from one QuoteData set by setData. Up to 7 records are shown as they
 * are. Above 7, getCount reports 3, and mapPosition picks the rows whose code is 1A0001, 399001 or
 * 399006, in data order. getView binds the mapped row's name, price, rise amount and rise percent,
 * colours the price and its arrow, and attaches a listener that opens that stock. Until setData
 * runs, getCount is 0 and no cell is drawn.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evtanix.android.component.hangqing.DigitalTextView;
import com.evtanix.android.component.hangqing.GHBPage;
import com.evtanix.plat.android.CaiFuSecurity.R;

/**
 * 网格中显示行情项的adapter
 */
public class StockListAdapter extends BaseAdapter {
    final GHBPage page;

    /**
     * Null until setData runs; getCount then reports no cells.
     */
    QuoteData data = null;

    public StockListAdapter(GHBPage page) {
        this.page = page;
    }

    /**
     * 数据多于7条时只显示代码为 1A0001、399001、399006 的三条，
     * 需要把Adapter的position换算为data的下标。
     */
    private int mapPosition(int position) {
        // Worked example: rowCount 10 with matching codes at rows 2, 5 and 8 maps position 0 to 2,
        // 1 to 5 and 2 to 8. With 7 or fewer rows, or when fewer rows match than position + 1, the
        // position is returned unchanged.
        int index = position;

        if (data.rowCount > 7 && position < data.rowCount) {
            int tempPos = 0;
            for (int m = 0; m < data.rowCount; m++) {
                String code = data.getValue(m, 4);
                if (code.equals("1A0001") || code.equals("399001")
                        || code.equals("399006")) {
                    if (tempPos == position) {
                        index = m;
                        break;
                    }
                    tempPos++;
                }

            }
        }

        return index;
    }

    public void setData(QuoteData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // For example, rowCount 5 gives 5 cells, rowCount 12 gives 3, and null data gives 0; the 3
        // matches the three codes mapPosition looks for.
        return data != null ? (data.rowCount > 7 ? 3 : data.rowCount) : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // With no data, the passed convertView is returned unchanged, which may be null.
        if (data != null) {
            StockItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(page.getContext()).inflate(
                        R.layout.hangqing_guzhi_gridview_item, parent, false);
                holder = new StockItemHolder();
                holder.backView = convertView
                        .findViewById(R.id.backid);
                // Background and name colour are set only when the cell is inflated, so a recycled
                // cell keeps the values from its first setup.
                holder.backView.setBackgroundResource(page.itemBackgroundRes);
                holder.nameText = (DigitalTextView) convertView
                        .findViewById(R.id.stockname);
                holder.nameText.setTextColor(page.nameColor);
                holder.priceText = (DigitalTextView) convertView
                        .findViewById(R.id.price);
                holder.riseAmountText = (DigitalTextView) convertView
                        .findViewById(R.id.riseprice);
                holder.risePercentText = (DigitalTextView) convertView
                        .findViewById(R.id.risepercent);
                holder.arrowImage = (ImageView) convertView
                        .findViewById(R.id.price_img);
                convertView.setTag(holder);

            } else {
                holder = (StockItemHolder) convertView.getTag();
            }

            int index = mapPosition(position);
            String stockName = data.getValue(index, 55);
            String stockCode = data.getValue(index, 4);
            holder.nameText.setText(stockName);

            holder.priceText.setText(data.getValue(index, 10)); // 10:现价
            int priceColor = data.getColor(index, 10);
            int textColor = ColorUtil.getTextColor(priceColor, page.getContext());
            holder.priceText.setTextColor(textColor);
            // The arrow follows the price's display colour: the theme's red picks the red arrow
            // and its green picks the green arrow. Any other colour clears the background with 0,
            // so a recycled cell drops its old arrow.
            if (textColor == ThemeResources.getColor(page.getContext(),
                    R.color.new_red)) {
                holder.arrowImage.setBackgroundResource(R.drawable.red_arrow);
            } else if (textColor == ThemeResources.getColor(page.getContext(),
                    R.color.new_green)) {
                holder.arrowImage
                        .setBackgroundResource(R.drawable.green_arrow);
            } else {
                holder.arrowImage.setBackgroundResource(0);
            }

            // Each formatValue call gets its own new buffer; the rise amount comes from field
            // 34821 and the percent from 34818.
            StringBuffer riseBuffer = new StringBuffer();
            String riseStr = data.getValue(index, 34821);
            riseStr = ColorUtil.formatValue(riseStr, riseBuffer);
            holder.riseAmountText.setText(riseStr);

            riseBuffer = new StringBuffer();
            riseStr = data.getValue(index, 34818);// 34818:涨幅比例
            riseStr = ColorUtil.formatValue(riseStr, riseBuffer);
            holder.risePercentText.setText(riseStr);

            // A new listener per bind captures this row's name and code, so a recycled cell opens
            // the stock it now shows.
            holder.backView.setOnClickListener(new StockItemClickListener(this,
                    stockName, stockCode));
        }

        return convertView;
    }
}
