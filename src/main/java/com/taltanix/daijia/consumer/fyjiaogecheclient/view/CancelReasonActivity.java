/*
 * Lets the passenger pick or type a reason and cancel an order through OrderDetailPresenter. Four
 * preset reason views and a free-text box share the cancelReason field. Tapping a preset
 * highlights it and stores its text, while focusing the text box clears the highlight and empties
 * the field, so confirming then falls back to the typed text. Confirm branches on the order type
 * to one of five presenter cancel calls, and viewFinish, one of the OrderDetailViewInterface
 * callbacks, closes the screen.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ShenBuOrder;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.OrderDetailPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.OrderDetailViewInterface;

public class CancelReasonActivity extends BaseActivity implements OrderDetailViewInterface {
    @InjectView(R.id.txt_cancel_1)
    TextView cancelReason1;
    @InjectView(R.id.txt_cancel_2)
    TextView cancelReason2;
    @InjectView(R.id.txt_cancel_3)
    TextView cancelReason3;
    @InjectView(R.id.txt_cancel_4)
    TextView cancelReason4;
    @InjectView(R.id.ensure_cancel)
    Button ensureCancel;
    @InjectView(R.id.cancel_cancel)
    Button cancelCancel;
    @InjectView(R.id.edit_cancel)
    EditText editCancel;

    private ShenBuOrder order;
    private String passengerName, cancelReason,passengerPhone;
    private long passengerId;
    private OrderDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order);
        ButterKnife.inject(this);
        TextView[] tvs = {cancelReason1, cancelReason2, cancelReason3, cancelReason4};
        // Defaults the reason to the first preset, so confirming without touching any option or
        // the text box cancels with that text.
        cancelReason = cancelReason1.getText().toString();
        presenter = new OrderDetailPresenter(this, this);
        // initData runs before the extras are read, so the passengerName extra read two lines
        // below replaces the member name it stored; passengerId and passengerPhone still come from
        // initData.
        initData();
        order = getIntent().getParcelableExtra("order");
        passengerName = getIntent().getStringExtra("passengerName");
        //判断edittext是否有焦点
        editCancel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFoucs) {
                if (hasFoucs) {
                    //重置所有的选项;
                    resetCancelReason();
                    resetTextColor();
                    // Emptying the reason makes the confirm button read the text box instead of a
                    // preset that was picked earlier.
                    cancelReason = "";
                } else {
                    //隐掉键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        //添加对edittext的监听，是否包含emoj表情
        editCancel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When Utils.isEmoji reports the new text, the text is cut back to what came
                // before the edit point, dropping the inserted characters and anything after them;
                // for example, typing an emoji after "late" (start 4) leaves "late" with the
                // cursor at 4.
                if (Utils.isEmoji(s.toString())) {
                    editCancel.setText(s.toString().substring(0, start));
                    editCancel.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ensureCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A selected preset wins over typed text. The text box is read only when no preset
                // is held, and a blank result shows a prompt and cancels nothing.
                if (StringUtils.isBlank(cancelReason)) {
                    cancelReason = editCancel.getText().toString();
                    if (StringUtils.isBlank(cancelReason)) {
                        ToastUtil.showMessage(CancelReasonActivity.this, getResources().getString(R.string.cancel_reason));
                        return;
                    }
                }
                // Types 0, 1 and 2 cancel by order.id, and types 3 and 4 by order.orderId; any
                // other type makes the button do nothing. Type 3 reads the member name again from
                // the stored memberID rather than using passengerName.
                if (order.getType() == 1) {
                    presenter.cancelZhuancheOrder(order.id, passengerName, cancelReason);

                } else if (order.getType() == 0) {//代驾订单
                    presenter.canceDaijialOrder(order.id, cancelReason);
                } else if (order.getType() == 2) {//货运
                    presenter.canceFreightOrder(order.id, cancelReason);
                } else if (order.getType() == 3) {//跑腿
                    presenter.updatePaotuiStatus(order.orderId, "cancel",
                            Member.findOne(getMyPreferences().getLong("memberID", 0)).memberName, cancelReason);
                } else if (order.getType() == 4) {
                    presenter.canceZhuanxianOrder(order.orderId, cancelReason, passengerId, passengerName, passengerPhone);
                }
            }
        });
        cancelCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back reopens OrderDetailRunning with the same order and finishes this
                // screen.
                Intent intent = new Intent(CancelReasonActivity.this, OrderDetailRunning.class);
                intent.putExtra("order", order);
                startActivity(intent);
                finish();
            }
        });
        for (int i = 0; i < tvs.length; i++) {
            tvs[i].setOnClickListener(new CancelItemOnClickLinsenter(tvs[i]));
        }
    }

    /**
     * Together with resetTextColor, restores every preset to the unselected background and gray
     * text; both run before a new selection is drawn, so at most one preset is highlighted.
     */
    private void resetCancelReason() {
        cancelReason1.setBackgroundResource(R.mipmap.item_review_bg);
        cancelReason2.setBackgroundResource(R.mipmap.item_review_bg);
        cancelReason3.setBackgroundResource(R.mipmap.item_review_bg);
        cancelReason4.setBackgroundResource(R.mipmap.item_review_bg);
    }

    private void resetTextColor() {
        cancelReason1.setTextColor(getResources().getColor(R.color.gray));
        cancelReason2.setTextColor(getResources().getColor(R.color.gray));
        cancelReason3.setTextColor(getResources().getColor(R.color.gray));
        cancelReason4.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * One listener per preset. It holds its TextView, so a click highlights that view in orange
     * and makes its text the current reason; the text box content is left as is but is ignored
     * while a preset is held.
     */
    class CancelItemOnClickLinsenter implements View.OnClickListener {
        private TextView txt;

        public CancelItemOnClickLinsenter(TextView txt) {
            this.txt = txt;
        }

        @Override
        public void onClick(View view) {
            resetCancelReason();
            resetTextColor();
            txt.setTextColor(getResources().getColor(R.color.orange));
            txt.setBackgroundResource(R.mipmap.item_revie_bg_onclick);
            cancelReason = txt.getText().toString();
        }
    }

    private void initData(){
        // Looks up the current member by the memberID stored in preferences (0 when absent) and
        // takes the phone from preferences, falling back to an empty string.
        Member member = Member.findOne(getMyPreferences().getLong("memberID", 0));
        passengerId = member.memberId;
        passengerName = member.memberName;
        passengerPhone = getMyPreferences().getString("phone", "");
    }

    /**
     * Empty: this screen shows neither a driver position nor a share link.
     */
    @Override
    public void showDriver(double lat, double lon, String address) {

    }

    @Override
    public void showShare(String shareUrl) {

    }

    @Override
    public void viewFinish() {
        finish();
    }
}
