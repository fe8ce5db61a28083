/*
 * A standalone view contract, not based on BaseViewInterface, with one call to show an agreement.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface;

public interface AgreementViewInterface {
    void showAgreement();
}
