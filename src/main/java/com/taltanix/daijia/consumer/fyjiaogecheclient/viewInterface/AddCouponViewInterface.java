/*
 * Base view contract plus activityFinish, a second closing call alongside finishActivity.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface;

public interface AddCouponViewInterface extends BaseViewInterface{
    void activityFinish();
}
