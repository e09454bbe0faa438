/*
 * Shows the subscription quota line from a table reply. initRequest sets the frame and page ids.
 * parseToTable turns a reply into a TableData, and setTableData scans its rows and writes the
 * Shanghai and Shenzhen quotas into the text view. That view is looked up in onFinishInflate, so
 * replies must arrive after inflation.
 */
package com.evtanix.android.component.caifu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.optimize.StockListData;
import com.evtanix.optimize.TableData;
import com.evtanix.optimize.TableHeader;
import com.evtanix.optimize.TableRow;
import com.evtanix.plat.android.CaiFuSecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新股配售
 */
public class XGPSQY extends MLinearLayout {

	public XGPSQY(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initRequest() {
		FRAME_ID = 3058;
		PAGE_ID = 20435;
	}

	@Override
	public void handleTableDataReply(StockListData data) {
		TableData td = parseToTable(data);
		if (td != null) {
			setTableData(td);
		}
	}

	TextView infoText;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		inflate(getContext(), R.layout.component_weituo_xgpsqy, this);
		
		infoText = (TextView) this.findViewById(android.R.id.text1);
	}

	/**
	 * Builds one TableRow per reply row, holding the text and int value of each field id in header
	 * order. A field with no values leaves null text or 0 at that index. Returns null when there
	 * are no field ids or the row count is negative; a count of 0 gives a header with no rows.
	 */
	public TableData parseToTable(StockListData data) {
		int rowNum = data.getRowCount();
		data.getColumnCount();

		String[] titles = data.getTitles();
		int[] fields = data.getFieldIds();

		if (fields == null || rowNum < 0) {
			return null;
		}

		// Every header column is drawn in black.
		int[] colors = new int[fields.length];
		for (int c = 0; c < fields.length; c++) {
			colors[c] = Color.BLACK;
		}

		TableData ret = new TableData();

		ret.header = new TableHeader();
		ret.header.colors = colors;
		ret.header.titles = titles;
		ret.header.fieldIds = fields;

		List<TableRow> rows = new ArrayList<TableRow>();

		int fieldLen = fields.length;
		for (int r = 0; r < rowNum; r++) {
			TableRow row = new TableRow();
			row.texts = new String[fieldLen];
			row.numbers = new int[fieldLen];
			for (int i = 0; i < fieldLen; i++) {
				String[] fv = data.getColumnValues(fields[i]);
				int[] nv = data.getColumnIntValues(fields[i]);

				if (fv != null) {
					row.texts[i] = fv[r];
				}

				if (nv != null) {
					row.numbers[i] = nv[r];
				}
			}

			rows.add(row);
		}
		ret.rows = rows;
		return ret;
	}
	
	/**
	 * A row whose column 2171 mentions A shares and Shanghai sets the Shanghai figure from column
	 * 2121, and one mentioning Shenzhen sets the Shenzhen figure. If several rows match, the last
	 * wins, and a market with no match shows 0.
	 */
	public void setTableData(TableData data) {
		if (data.rows.size() > 0) {
			String shNum = "0";
			String szNum = "0";
			for (int i = 0; i < data.rows.size(); i++) {
				String type = data.getValue(i, 2171);
				if (type.contains("A股")) {
					if (type.contains("上海")) {
						shNum = data.getValue(i, 2121);
						continue;
					} else if (type.contains("深圳")) {
						szNum = data.getValue(i, 2121);
					}
				}
			}
			StringBuilder sb = new StringBuilder();
			sb.append("申购额度：").append("沪市").append(shNum).append("股")
					.append(",").append("深市").append(szNum).append("股");
			infoText.setText(sb);
		} else {
			infoText.setText("申购额度：沪市0股，深市0股");
		}
	}
}
