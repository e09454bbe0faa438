/*
 * Keeps a two-group sort choice and turns it into the sort lines of a table request. The first
 * group is a column index into the field ids and the second is the direction index. select only
 * records a pick, so refreshOrder must run after it before getOrder shows the new choice. The
 * constructor calls refreshOrder once, so a new object holds the key for the first column with
 * direction 0.
 */
package com.evtanix.optimize;

/**
 * A sort order picked in two groups: group 1 the column (its field id), group 2 the direction
 * (0 high to low, 1 low to high, as sortorder in the table requests).
 */
public class OrderItemInfo {
    private final int[] fieldIds;

    private int group1Index;

    private int group2Index;

    private String order;

    public OrderItemInfo(int[] fieldIds) {
        this.fieldIds = fieldIds;
        refreshOrder();
    }

    /**
     * Any group other than 0 sets the direction index. The index is not checked here, so a column
     * index past fieldIds only fails later, in getOrderById.
     */
    public void select(int group, int index) {
        if (group == 0) {
            group1Index = index;
        } else {
            group2Index = index;
        }
    }

    /** Makes the order key of the current choice: the sort lines of a table request. */
    public void refreshOrder() {
        order = "sortid=" + getOrderById() + "\nsortorder=" + getOrderBy();
    }

    public String getOrder() {
        return order;
    }

    public int getOrderBy() {
        return group2Index;
    }

    public int getOrderById() {
        return fieldIds[group1Index];
    }

    public int getGroup1Index() {
        return group1Index;
    }

    public int getGroup2Index() {
        return group2Index;
    }
}
