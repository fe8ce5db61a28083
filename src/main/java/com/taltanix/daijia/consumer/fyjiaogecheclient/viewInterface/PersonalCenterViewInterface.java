/*
 * Adds member display and logout. Redeclaring finishActivity matches the base signature, so one
 * implementation serves both.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface;

import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;

public interface PersonalCenterViewInterface extends BaseViewInterface {
    void showBasic(Member member);
    void logout();
    void finishActivity();
}
