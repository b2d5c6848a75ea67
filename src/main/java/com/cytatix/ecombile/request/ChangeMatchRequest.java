/*
 * Request body that names an operation from the TYPE_OP constants, a goods id, an add_id and a
 * count. The constructor only passes the context to BaseRequest.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class ChangeMatchRequest extends BaseRequest {

    public ChangeMatchRequest(Context context) {
        super(context);
    }

    private String op_type;
    private String goods_id;
    private String add_id;
    private String num;

    /**
     * op_type is a plain String, so nothing limits it to these three values.
     */
    public static final String TYPE_OP_REMOVE = "remove";
    public static final String TYPE_OP_DEC = "subtracter";
    public static final String TYPE_OP_ADD = "add";

    public String getOp_type() {
        return op_type;
    }

    public void setOp_type(String op_type) {
        this.op_type = op_type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getAdd_id() {
        return add_id;
    }

    public void setAdd_id(String add_id) {
        this.add_id = add_id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * These static getters return the same constants as the fields above.
     */
    public static String getTypeOpRemove() {
        return TYPE_OP_REMOVE;
    }

    public static String getTypeOpDec() {
        return TYPE_OP_DEC;
    }

    public static String getTypeOpAdd() {
        return TYPE_OP_ADD;
    }
}
