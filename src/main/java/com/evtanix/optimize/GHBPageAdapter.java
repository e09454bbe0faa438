/*
 * Supplies an ExpandableListView with one group per slot of page.groupData, and uses a label bar
 * set up by page.initLabelBar as each group header. The child layout follows GHBPage.getGroupType.
 * Types 0 and 2 show a grid whose adapter comes from GHBPage and receives the group's QuoteData.
 * Type 1 shows one stock row per record, with a click listener that opens that stock. The page's
 * groupData, colours and listView are read from the page on every call rather than kept here, so
 * groupData must be non-null whenever the list asks for counts or views.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.evtanix.android.component.hangqing.DigitalTextView;
import com.evtanix.android.component.hangqing.GHBPage;
import com.evtanix.android.view.ExpandAllGridView;
import com.evtanix.plat.android.CaiFuSecurity.R;

/**
 * GHBPage 的可展开列表适配器：分组为标签栏，子项按类型为网格布局或行情列表项。
 */
public class GHBPageAdapter extends BaseExpandableListAdapter {
    /**
     * The owning page; each group position is used directly as an index into its groupData array.
     */
    final GHBPage page;

    public GHBPageAdapter(GHBPage page) {
        this.page = page;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole QuoteData, not a single row, for any childPosition below its
        // rowCount; past the end, or when the group has no data, it returns null.
        if (page.groupData[groupPosition] != null
                && page.groupData[groupPosition].rowCount > childPosition) {
            return page.groupData[groupPosition];
        }

        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return childPosition;
    }

    /**
     * 子项类型: 0-估值网格布局, 1-行情列表项, 2-网格布局.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The type depends only on the group, so all children of one group share a layout. The
        // list then hands getChildView only convertViews of the same type, which the holder casts
        // there depend on.
        return GHBPage.getGroupType(page, groupPosition);
    }

    @Override
    public int getChildTypeCount() {
        // Must cover every value getGroupType yields here (0, 1 and 2) so each layout gets its own
        // recycling pool.
        return 3;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Stays null, and is returned as null, when the group has no data or its type is not 0, 1
        // or 2; getChildrenCount reports 0 children for a group with null data.
        View view = null;
        StockItemHolder holder = null;
        GridHolder gridHolder = null;
        GuzhiGridHolder guzhiGridHolder = null;

        /*
         * 数据不为空时分两步：先取得或创建视图及其holder，再按子项类型填充内容。
         */
        if (page.groupData[groupPosition] != null) {
            int type = GHBPage.getGroupType(page, groupPosition);
            // A new view is inflated for its type and its holder stored as the tag, so later binds
            // of that recycled view skip findViewById.
            if (convertView == null) {
                switch (type) {
                    case 0: // 估值布局
                        view = LayoutInflater.from(page.getContext()).inflate(
                                R.layout.hangqing_guzhi_gridview, null, false);
                        guzhiGridHolder = new GuzhiGridHolder();
                        guzhiGridHolder.gridView = (ExpandAllGridView) view
                                .findViewById(R.id.gridview);
                        view.setTag(guzhiGridHolder);
                        break;
                    // Type 2 reuses the type 0 layout but tags it with a GridHolder, so the cast
                    // in the recycle branch matches the type that created the view.
                    case 2:
                        view = LayoutInflater.from(page.getContext()).inflate(
                                R.layout.hangqing_guzhi_gridview, null, false);
                        gridHolder = new GridHolder();
                        gridHolder.gridView = (ExpandAllGridView) view
                                .findViewById(R.id.gridview);
                        view.setTag(gridHolder);
                        break;
                    case 1:
                        view = LayoutInflater.from(page.getContext()).inflate(
                                R.layout.hushen_listview_item, parent, false);
                        holder = new StockItemHolder();
                        holder.backView = view.findViewById(R.id.backid);
                        holder.nameText = (DigitalTextView) view
                                .findViewById(R.id.stockname);
                        holder.codeText = (DigitalTextView) view
                                .findViewById(R.id.stockcode);
                        holder.priceText = (DigitalTextView) view
                                .findViewById(R.id.price);
                        holder.risePercentText = (DigitalTextView) view
                                .findViewById(R.id.risepercent);
                        holder.dividerLine = view
                                .findViewById(R.id.dividerline);
                        view.setTag(holder);
                        break;
                }
            } else {
                // These casts rely on the list handing back a view of the same child type; a view
                // tagged for another type would throw ClassCastException.
                view = convertView;
                switch (type) {
                    case 0:
                        guzhiGridHolder = (GuzhiGridHolder) view.getTag();
                        break;
                    case 2:
                        gridHolder = (GridHolder) view.getTag();
                        break;
                    case 1:
                        holder = (StockItemHolder) view.getTag();
                        break;
                }
            }

            switch (type) {
                case 0:
                    // The grid gets the adapter GHBPage supplies for this type, and that adapter
                    // is then given this group's QuoteData; both steps run on every bind, recycled
                    // or not.
                    guzhiGridHolder.gridView.setAdapter(GHBPage.getGuzhiAdapter(page));

                    QuoteData quoteData = page.groupData[groupPosition];
                    GHBPage.getGuzhiAdapter(page).setData(quoteData);
                    break;
                case 2:
                    gridHolder.gridView.setAdapter(GHBPage.getGridAdapter(page));

                    QuoteData data = page.groupData[groupPosition];
                    GHBPage.getGridAdapter(page).setData(data);
                    break;
                case 1:
                    QuoteData qData = page.groupData[groupPosition];
                    if (qData != null) {
                        if (childPosition == 0) {
                            // Visibility is set in both branches because a recycled row may still
                            // carry the other state.
                            holder.dividerLine.setVisibility(View.INVISIBLE);
                        } else {
                            holder.dividerLine.setVisibility(View.VISIBLE);
                        }

                        // Background and divider colour are looked up from ThemeResources on every
                        // bind, not only at inflation, so recycled rows follow the current theme.
                        int resId = ThemeResources.getDrawableRes(page.getContext(),
                                R.drawable.list_item_backgroud);
                        holder.backView.setBackgroundResource(resId);
                        holder.dividerLine.setBackgroundColor(ThemeResources.getColor(page.getContext(), R.color.list_divide_color));
                        String nameStr = qData.getValue(childPosition, 55); // 55:股票名称
                        holder.nameText.setText(nameStr);
                        holder.nameText.setTextColor(page.nameColor);

                        String codeStr = qData.getValue(childPosition, 4); // 4:股票代码
                        holder.codeText.setText(codeStr);
                        holder.codeText.setTextColor(page.codeColor);

                        // 按排序类型选择右侧显示的字段
                        String risePercentStr = "";
                        int riseColor = 0;
                        // The right-hand value follows the group's sort type: 0 and 1 both show
                        // field 34818, 2 shows 48, 3 shows 34312, 4 shows 34311, and any other
                        // value falls back to 19. Its colour is read from the same field. For
                        // example, sortType 3 on row 2 reads getValue(2, 34312) and getColor(2,
                        // 34312).
                        int sortType = GHBPage.getSortType(page, groupPosition);
                        if (sortType == 0) {
                            risePercentStr = qData.getValue(childPosition, 34818); // 34818:涨幅比例
                            riseColor = qData.getColor(childPosition, 34818);
                        } else if (sortType == 1) {
                            risePercentStr = qData.getValue(childPosition, 34818); // 34818:涨幅比例
                            riseColor = qData.getColor(childPosition, 34818);
                        } else if (sortType == 2) {
                            risePercentStr = qData.getValue(childPosition, 48);
                            riseColor = qData.getColor(childPosition, 48);
                        } else if (sortType == 3) {
                            risePercentStr = qData.getValue(childPosition, 34312);
                            riseColor = qData.getColor(childPosition, 34312);
                        } else if (sortType == 4) {
                            risePercentStr = qData.getValue(childPosition, 34311);
                            riseColor = qData.getColor(childPosition, 34311);
                        } else {
                            risePercentStr = qData.getValue(childPosition, 19);
                            riseColor = qData.getColor(childPosition, 19);
                        }

                        // A fresh buffer goes to formatValue for this call; only the returned
                        // string is displayed.
                        StringBuffer risePercentBuffer = new StringBuffer();
                        risePercentStr = ColorUtil.formatValue(risePercentStr,
                                risePercentBuffer);
                        holder.risePercentText.setText(risePercentStr);
                        // The raw colour from QuoteData becomes a display colour through ColorUtil
                        // with the page context; the price below is coloured the same way.
                        int textColor = ColorUtil.getTextColor(riseColor, page.getContext());
                        holder.risePercentText.setTextColor(textColor);

                        String priceStr = qData.getValue(childPosition, 10); // 10:现价
                        holder.priceText.setText(priceStr);

                        int priceColor = qData.getColor(childPosition, 10);
                        int priceTextColor = ColorUtil
                                .getTextColor(priceColor, page.getContext());
                        holder.priceText.setTextColor(priceTextColor);

                        // A new listener is attached on every bind so it carries this row's
                        // QuoteData and childPosition; a listener left from an earlier bind would
                        // open the stock the recycled view showed before.
                        holder.backView
                                .setOnClickListener(new GroupItemClickListener(
                                        this, qData, childPosition));
                    }
                    break;
            }
        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;

        QuoteData qdata = page.groupData[groupPosition];
        // Groups 0 and 1 turn any non-empty data into one child, the grid that lays out the rows,
        // while other groups get one child per row. For example, rowCount 10 gives 1 child in
        // group 0 but 10 in group 3. rowCount 0 gives 0 in any group, and null data gives 0.
        if (qdata != null) {
            // 前两组有数据时只显示一个子项
            if (((groupPosition == 0) || (groupPosition == 1))
                    && (qdata.rowCount != 0)) {
                count = 1;
            } else {
                count = qdata.rowCount;
            }
        }

        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return page.groupData[groupPosition];
    }

    @Override
    public int getGroupCount() {
        // One group per slot of groupData, including slots whose data is null; those groups show a
        // header but no children.
        return page.groupData.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Header views are recycled without a holder, because initLabelBar and
        // updateGroupExpandState rewrite their content on every call.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(page.getContext());
            view = inflater.inflate(R.layout.hangqing_label_bar, null);
        }
        boolean isShowExpandal = false;
        // Only type 1 groups read their real expanded state from page.listView and get an expand
        // indicator. Types 0 and 2, and any other value, are always drawn as expanded, overriding
        // the isExpanded argument.
        switch (GHBPage.getGroupType(page, groupPosition)) {
            case 0: // 估值布局
                isExpanded = true;
                break;
            case 1:
                isExpanded = page.listView.isGroupExpanded(groupPosition);
                isShowExpandal = true;
                break;
            case 2:
                isExpanded = true;
                break;
            default:
                isExpanded = true;
                break;
        }
        // The label bar receives the group type and sort type along with the resolved expand
        // flags, so it can reflect all of them.
        page.initLabelBar(view, GHBPage.getGroupType(page, groupPosition), GHBPage
                        .getSortType(page, groupPosition), isExpanded,
                isShowExpandal);
        page.updateGroupExpandState(view, groupPosition, isExpanded);

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
