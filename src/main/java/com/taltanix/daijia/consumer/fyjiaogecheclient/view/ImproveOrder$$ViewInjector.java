/*
 * Looks up every view the order form uses by resource id and casts each one into the matching
 * field of an ImproveOrder, then clears the same fields on reset. Each lookup is required, so a
 * layout that lacks any of these ids fails at inject with the field name in the message instead of
 * leaving a null field. The reset list mirrors the inject list, so a field added to one must be
 * added to the other as well.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuListView;

public class ImproveOrder$$ViewInjector<T extends ImproveOrder> implements ButterKnife.Injector<T> {
  /**
   * One local view is reused for every lookup. castView converts it to the field's declared type,
   * so a mismatch between the layout widget and the field type also fails here.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_jing_txt, "field 'addJingTxt'");
    target.addJingTxt = finder.castView(view, R.id.add_jing_txt, "field 'addJingTxt'");
    view = finder.findRequiredView(source, R.id.jing_list, "field 'jingList'");
    target.jingList = finder.castView(view, R.id.jing_list, "field 'jingList'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.next_step, "field 'nextStep'");
    target.nextStep = finder.castView(view, R.id.next_step, "field 'nextStep'");
    // needMove, needReceipt and needReturnMoney are bound together, and each gets its widget type
    // from its field declaration in ImproveOrder.
    view = finder.findRequiredView(source, R.id.need_move, "field 'needMove'");
    target.needMove = finder.castView(view, R.id.need_move, "field 'needMove'");
    view = finder.findRequiredView(source, R.id.need_receipt, "field 'needReceipt'");
    target.needReceipt = finder.castView(view, R.id.need_receipt, "field 'needReceipt'");
    view = finder.findRequiredView(source, R.id.need_return_money, "field 'needReturnMoney'");
    target.needReturnMoney = finder.castView(view, R.id.need_return_money, "field 'needReturnMoney'");
    // The location detail row is held as three separate fields: the container, its text and its
    // icon.
    view = finder.findRequiredView(source, R.id.loc_detail_msg_rel, "field 'detailMsgIconRel'");
    target.detailMsgIconRel = finder.castView(view, R.id.loc_detail_msg_rel, "field 'detailMsgIconRel'");
    view = finder.findRequiredView(source, R.id.loc_detail_msg, "field 'detailMsg'");
    target.detailMsg = finder.castView(view, R.id.loc_detail_msg, "field 'detailMsg'");
    view = finder.findRequiredView(source, R.id.loc_detail_msg_icon, "field 'detailMsgIcon'");
    target.detailMsgIcon = finder.castView(view, R.id.loc_detail_msg_icon, "field 'detailMsgIcon'");
    view = finder.findRequiredView(source, R.id.to_remark_rel, "field 'toRemarkRel'");
    target.toRemarkRel = finder.castView(view, R.id.to_remark_rel, "field 'toRemarkRel'");
    // The start and end blocks each bind a row container, then a place view and a phone view, in
    // the same order.
    view = finder.findRequiredView(source, R.id.start_rel, "field 'startRel'");
    target.startRel = finder.castView(view, R.id.start_rel, "field 'startRel'");
    view = finder.findRequiredView(source, R.id.start_place, "field 'startPlace'");
    target.startPlace = finder.castView(view, R.id.start_place, "field 'startPlace'");
    view = finder.findRequiredView(source, R.id.start_phone, "field 'startPhone'");
    target.startPhone = finder.castView(view, R.id.start_phone, "field 'startPhone'");
    view = finder.findRequiredView(source, R.id.end_rel, "field 'endRel'");
    target.endRel = finder.castView(view, R.id.end_rel, "field 'endRel'");
    view = finder.findRequiredView(source, R.id.end_place, "field 'endPlace'");
    target.endPlace = finder.castView(view, R.id.end_place, "field 'endPlace'");
    view = finder.findRequiredView(source, R.id.end_phone, "field 'endPhone'");
    target.endPhone = finder.castView(view, R.id.end_phone, "field 'endPhone'");
    view = finder.findRequiredView(source, R.id.comm_txt, "field 'commTxt'");
    target.commTxt = finder.castView(view, R.id.comm_txt, "field 'commTxt'");
    // shouldCashTxt, explainShouldCash, estimateCon, huikuanTxt and yuguFailed are bound one after
    // another from their own ids.
    view = finder.findRequiredView(source, R.id.should_cash, "field 'shouldCashTxt'");
    target.shouldCashTxt = finder.castView(view, R.id.should_cash, "field 'shouldCashTxt'");
    view = finder.findRequiredView(source, R.id.explain_should_cash, "field 'explainShouldCash'");
    target.explainShouldCash = finder.castView(view, R.id.explain_should_cash, "field 'explainShouldCash'");
    view = finder.findRequiredView(source, R.id.estimate_con, "field 'estimateCon'");
    target.estimateCon = finder.castView(view, R.id.estimate_con, "field 'estimateCon'");
    view = finder.findRequiredView(source, R.id.huikuan_money, "field 'huikuanTxt'");
    target.huikuanTxt = finder.castView(view, R.id.huikuan_money, "field 'huikuanTxt'");
    view = finder.findRequiredView(source, R.id.yugu_failed, "field 'yuguFailed'");
    target.yuguFailed = finder.castView(view, R.id.yugu_failed, "field 'yuguFailed'");
    // The quoted name appears only in the error message. It is kept equal to the field name,
    // including these snake_case ones, so a failure names the field that did not bind.
    view = finder.findRequiredView(source, R.id.freight_out_set_time_con, "field 'freight_out_set_time_con'");
    target.freight_out_set_time_con = finder.castView(view, R.id.freight_out_set_time_con, "field 'freight_out_set_time_con'");
    view = finder.findRequiredView(source, R.id.freight_out_set_time, "field 'freight_out_set_time'");
    target.freight_out_set_time = finder.castView(view, R.id.freight_out_set_time, "field 'freight_out_set_time'");
    view = finder.findRequiredView(source, R.id.coupon_txt, "field 'coupon_txt'");
    target.coupon_txt = finder.castView(view, R.id.coupon_txt, "field 'coupon_txt'");
    view = finder.findRequiredView(source, R.id.estimate_frame, "field 'estimate_frame'");
    target.estimate_frame = finder.castView(view, R.id.estimate_frame, "field 'estimate_frame'");
  }

  /**
   * Nulls all 27 fields set in inject, in the same order, which releases the activity's references
   * to its views.
   */
  @Override public void reset(T target) {
    target.addJingTxt = null;
    target.jingList = null;
    target.scrollView = null;
    target.nextStep = null;
    target.needMove = null;
    target.needReceipt = null;
    target.needReturnMoney = null;
    target.detailMsgIconRel = null;
    target.detailMsg = null;
    target.detailMsgIcon = null;
    target.toRemarkRel = null;
    target.startRel = null;
    target.startPlace = null;
    target.startPhone = null;
    target.endRel = null;
    target.endPlace = null;
    target.endPhone = null;
    target.commTxt = null;
    target.shouldCashTxt = null;
    target.explainShouldCash = null;
    target.estimateCon = null;
    target.huikuanTxt = null;
    target.yuguFailed = null;
    target.freight_out_set_time_con = null;
    target.freight_out_set_time = null;
    target.coupon_txt = null;
    target.estimate_frame = null;
  }
}
