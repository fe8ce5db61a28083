/*
 * Binds the twelve view fields of the freight confirmation screen to their layout views and clears
 * them again. inject looks each id up through the supplied Finder and stores the cast view on the
 * target, while reset sets the same fields back to null. The two methods cover the same field set,
 * so a field added to one must also be added to the other.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.MySwipeMenuListView;

/**
 * The generic bound lets this injector serve FreightVerifyActivity or any subclass, writing
 * straight into its package-visible fields.
 */
public class FreightVerifyActivity$$ViewInjector<T extends com.taltanix.daijia.consumer.fyjiaogecheclient.view.FreightVerifyActivity> implements butterknife.ButterKnife.Injector<T> {
    /**
     * For every field, findRequiredView fails with an exception quoting the field description if
     * the id is absent from source, and castView fails the same way if the view has the wrong
     * type, so a layout mismatch surfaces at inject time rather than as a later null access; the
     * single view local is reused between lookups.
     */
    @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fre_appoint_time, "field 'freAppointTime'");
        target.freAppointTime = (TextView) finder.castView(view, R.id.fre_appoint_time, "field 'freAppointTime'");
        view = finder.findRequiredView(source, R.id.fre_car_category, "field 'freCarCategory'");
        target.freCarCategory = (TextView) finder.castView(view, R.id.fre_car_category, "field 'freCarCategory'");
        view = finder.findRequiredView(source, R.id.yugu_money, "field 'estimateMoney'");
        target.estimateMoney = (TextView) finder.castView(view, R.id.yugu_money, "field 'estimateMoney'");
        view = finder.findRequiredView(source, R.id.xiao_fee, "field 'xiaoFee'");
        target.xiaoFee = (TextView) finder.castView(view, R.id.xiao_fee, "field 'xiaoFee'");
        view = finder.findRequiredView(source, R.id.remark, "field 'remarkTxt'");
        target.remarkTxt = (TextView) finder.castView(view, R.id.remark, "field 'remarkTxt'");
        view = finder.findRequiredView(source, R.id.jing_list, "field 'listView'");
        target.listView = (MySwipeMenuListView) finder.castView(view, R.id.jing_list, "field 'listView'");
        view = finder.findRequiredView(source, R.id.need_move, "field 'needMove'");
        target.needMove = (LinearLayout) finder.castView(view, R.id.need_move, "field 'needMove'");
        view = finder.findRequiredView(source, R.id.need_receipt, "field 'needReceipt'");
        target.needReceipt = (LinearLayout) finder.castView(view, R.id.need_receipt, "field 'needReceipt'");
        view = finder.findRequiredView(source, R.id.need_return_money, "field 'needReturnMoney'");
        target.needReturnMoney = (LinearLayout) finder.castView(view, R.id.need_return_money, "field 'needReturnMoney'");
        view = finder.findRequiredView(source, R.id.return_money, "field 'returnMoney'");
        target.returnMoney = (TextView) finder.castView(view, R.id.return_money, "field 'returnMoney'");
        view = finder.findRequiredView(source, R.id.create_order_now, "field 'createOrderNow'");
        target.createOrderNow = (Button) finder.castView(view, R.id.create_order_now, "field 'createOrderNow'");
        view = finder.findRequiredView(source, R.id.add_xiao_fee, "field 'addXiaoFee'");
        target.addXiaoFee = (ImageView) finder.castView(view, R.id.add_xiao_fee, "field 'addXiaoFee'");
    }

    /**
     * Dropping the references lets the bound views be released; any use of these fields after
     * reset sees null.
     */
    @Override public void reset(T target) {
        target.freAppointTime = null;
        target.freCarCategory = null;
        target.estimateMoney = null;
        target.xiaoFee = null;
        target.remarkTxt = null;
        target.listView = null;
        target.needMove = null;
        target.needReceipt = null;
        target.needReturnMoney = null;
        target.returnMoney = null;
        target.createOrderNow = null;
        target.addXiaoFee = null;
    }
}
