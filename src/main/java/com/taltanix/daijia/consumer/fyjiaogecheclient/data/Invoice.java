package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

public class Invoice {
    public long memberId;// 会员id
    public String memberName;// 会员名称
    public String memberPhone;// 会员电话
    public String type;// 发票类型
    public double money;// 发票金额
    public long created;// 创建时间
    public long updated;// 更新时间
    public String memo;// 备注
    /**
     * Integer rather than int, so a missing status stays null instead of 0.
     */
    public Integer status;// 0.初始状态 1: 等待对公审核 2: 等待财务开票 3: 已开票完成
    public String billingDesc;// 开单备注
}
