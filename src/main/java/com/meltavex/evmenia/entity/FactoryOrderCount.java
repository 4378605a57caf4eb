/*
 * Holds per-status order counts for a factory as plain ints with getters and setters.
 */
package com.meltavex.evmenia.entity;

import com.google.gson.annotations.SerializedName;

public class FactoryOrderCount {
    /**
     * Each count stays 0 until it is set, so a missing value reads as zero orders.
     */
    private int wait_comfirm;//待确认订单数量
    private int wait_deliver;//待配货数量
    /**
     * Maps the JSON key return, a Java reserved word that cannot name a field, onto returnX when
     * Gson reads or writes this object.
     */
    @SerializedName("return")
    private int returnX;//退货退款
    private int overtime;//超时未配
    private int finish;//已完成
    private int cancel;//已取消
    /**
     * Stored as received; nothing here checks that it equals the sum of the other counts.
     */
    private int all;//所有订单

    public int getWait_comfirm() {
        return wait_comfirm;
    }

    public void setWait_comfirm(int wait_comfirm) {
        this.wait_comfirm = wait_comfirm;
    }

    public int getWait_deliver() {
        return wait_deliver;
    }

    public void setWait_deliver(int wait_deliver) {
        this.wait_deliver = wait_deliver;
    }

    public int getReturnX() {
        return returnX;
    }

    public void setReturnX(int returnX) {
        this.returnX = returnX;
    }

    public int getOvertime() {
        return overtime;
    }

    public void setOvertime(int overtime) {
        this.overtime = overtime;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public int getCancel() {
        return cancel;
    }

    public void setCancel(int cancel) {
        this.cancel = cancel;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }
}
