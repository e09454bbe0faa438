/*
 * Holds one record in public, mutable fields, most of them strings that default to empty, and
 * identifies it by its identifier alone. equals and hashCode both use only identifier, so two
 * items with the same identifier but different other fields are equal and hash alike.
 */
package com.evtanix.optimize;

/**
 * 交易数据类。
 * <p/>
 * label、identifier、extra 用于 toString，identifier 用于相等比较
 */
public class TransItem {

    /**
     * 构造函数
     */
    public TransItem() {
        super();
    }

    /**
     * 属性
     */
    public String author = "";
    public String category = "";
    public int statusCode = -1;
    public String content = "";
    public String date = "";
    public String detail = "";
    public String extra = "";
    public String footer = "";
    public String identifier = "";
    public String imageUrl = "";
    public String label = "";
    public String level = "4";
    public int position = 0;
    public String remark = "";
    public boolean selected;
    public String source = "";
    public String summary = "";
    public String tip = "";
    public String time = "";
    public String title = "";

    public boolean valid = false;
    public boolean visible = true;
    public String url = "";


	/*
     * 方法
	 */


    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (this == obj) {
            return equal;
        }
        if (obj == null) {
            equal = false;
        } else if (getClass() != obj.getClass()) {
            equal = false;
        } else {
            TransItem item = (TransItem) obj;
            // Two null identifiers count as equal.
            if (this.identifier == null) {
                if (item.identifier != null) {
                    equal = false;
                }
            } else if (!this.identifier.equals(item.identifier)) {
                equal = false;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        if (this.identifier != null) {
            hash = this.identifier.hashCode();
        }
        // A null identifier hashes to 31; identifier "a" gives 97 + 31 = 128.
        return hash + 31;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // Example: label "A", identifier "7" and extra "" give "A|7||". A null field prints as
        // "null".
        builder.append(label).append('|').append(identifier).append('|')
                .append(extra).append('|');
        return builder.toString();
    }
}
