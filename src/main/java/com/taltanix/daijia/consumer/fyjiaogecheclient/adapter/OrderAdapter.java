/*
 * Shows a list of ShenBuOrder rows with time, status, start address and end address, and opens a
 * detail screen when a row is tapped. setList swaps in the data and refreshes the list. getView
 * binds each row through a ViewHolder cached in the row's tag and attaches its own click listener.
 * That listener picks the target activity from the order's type, its numeric status and its
 * treatment and review flags, and starts nothing when no case matches.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ShenBuOrder;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.OrderDetailOver;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.OrderDetailReview;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.OrderDetailRunning;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.PostPaid;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty, so getCount returns 0 before setList is called.
     */
    private List<ShenBuOrder> orders = new ArrayList<>();

    public OrderAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits the caller makes to it
     * appear on the next refresh.
     */
    public void setList(List<ShenBuOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so the list's own item click never fires. Taps are
        // handled only by the listener that getView sets on each row view.
        return false;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the order's id field as the row id, not the position.
        return orders.get(i).id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is passed in. Its four TextViews are
        // looked up once and kept in the tag for reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.item_shenbu_order, null);
            holder = new ViewHolder();
            holder.order_time = (TextView) view.findViewById(R.id.order_time);
            holder.order_status = (TextView) view.findViewById(R.id.order_status);
            holder.out_set_place = (TextView) view.findViewById(R.id.out_set_place);
            holder.to_place = (TextView) view.findViewById(R.id.to_place);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ShenBuOrder order = orders.get(i);
        String date = DateFormatUtils.format(order.serverTime, "yyyy-MM-dd HH:mm");
        holder.order_time.setText(date);
        holder.order_status.setText(order.getStatus(context));
        // Finished and not-yet-rated orders are recognised by comparing the localized status text
        // with the finish and no_rate strings, and are redrawn in gray. Any other status keeps the
        // plain text set just above, which also clears the gray from a recycled row.
        if (order.getStatus(context).equals(context.getResources().getString(R.string.finish)) || order.getStatus(context).equals(context.getResources().getString(R.string.no_rate))) {
            holder.order_status.setText(Html.fromHtml("<font color='#808080'>" + order.getStatus(context) + "</font>"));
        }
        holder.out_set_place.setText(order.startAddress);
        holder.to_place.setText(order.endAddress);
        // A new listener replaces the old one each time a row is bound, so a recycled view always
        // opens the order it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full order and its type go into every intent. Only the target class, the
                // orderId extra and the optional title depend on the branches below.
                Intent intent = new Intent();
                intent.putExtra("order", order);
                intent.putExtra("orderType", order.getType());
                LogUtil.e("orderType", order.getType() + "");
                // Types 1, 2 and 4 treat statuses 0 to 4 as in progress and 5 as done; type 3 uses
                // 0 to 3 and 4; type 0 uses 0 to 2 and treats both 3 and 6 as done. An order in
                // progress goes to PostPaid when treatment is set, otherwise to OrderDetailRunning
                // with the status text as title. A done order goes to OrderDetailReview if not
                // reviewed, else to OrderDetailOver.
                if (order.getType() == 1) {
                    intent.putExtra("orderId", order.id);
                    if (order.status == 0 || order.status == 1 || order.status == 2 || order.status == 3 || order.status == 4) {
                        if (order.treatment) {
                            intent.setClass(context, PostPaid.class);
                        } else {
                            intent.setClass(context, OrderDetailRunning.class);
                            intent.putExtra("title", order.getStatus(context));
                        }
                    } else if (order.status == 5 && !order.review) {
                        intent.setClass(context, OrderDetailReview.class);
                    } else if (order.status == 5 && order.review) {
                        intent.setClass(context, OrderDetailOver.class);
                    }
                    // A status outside these branches leaves the intent without a component, so
                    // nothing starts. For example, a type 3 order with status 5 opens no screen.
                    if (intent.getComponent() != null) context.startActivity(intent);
                } else if (order.getType() == 3) {
                    // Types 3 and 4 pass the orderId field as the orderId extra, while types 0, 1
                    // and 2 pass id.
                    intent.putExtra("orderId", order.orderId);
                    if (order.status == 0 || order.status == 1 || order.status == 2 || order.status == 3) {
                        if (order.treatment) {
                            intent.setClass(context, PostPaid.class);
                        } else {
                            intent.setClass(context, OrderDetailRunning.class);
                            intent.putExtra("title", order.getStatus(context));
                        }
                    } else if (order.status == 4 && !order.review) {
                        intent.setClass(context, OrderDetailReview.class);
                    } else if (order.status == 4 && order.review) {
                        intent.setClass(context, OrderDetailOver.class);
                    }
                    if (intent.getComponent() != null) context.startActivity(intent);
                } else if (order.getType() == 0) {
                    intent.putExtra("orderId", order.id);
                    if (order.status == 0 || order.status == 1 || order.status == 2) {
                        if (order.treatment) {
                            intent.setClass(context, PostPaid.class);
                        } else {
                            intent.setClass(context, OrderDetailRunning.class);
                            intent.putExtra("title", order.getStatus(context));
                        }
                    } else if ((order.status == 3 || order.status == 6) && !order.review) {
                        intent.setClass(context, OrderDetailReview.class);
                    } else if ((order.status == 3 || order.status == 6) && order.review) {
                        intent.setClass(context, OrderDetailOver.class);
                    }
                    if (intent.getComponent() != null) context.startActivity(intent);
                } else if (order.getType() == 2) {
                    intent.putExtra("orderId", order.id);
                    if (order.status == 0 || order.status == 1 || order.status == 2 || order.status == 3 || order.status == 4) {
                        if (order.treatment) {
                            intent.setClass(context, PostPaid.class);
                        } else {
                            intent.setClass(context, OrderDetailRunning.class);
                            intent.putExtra("title", order.getStatus(context));
                        }
                    } else if (order.status == 5 && !order.review) {
                        intent.setClass(context, OrderDetailReview.class);
                    } else if (order.status == 5 && order.review) {
                        intent.setClass(context, OrderDetailOver.class);
                    }
                    if (intent.getComponent() != null) context.startActivity(intent);
                } else if (order.getType() == 4) {
                    intent.putExtra("orderId", order.orderId);
                    if (order.status == 0 || order.status == 1 || order.status == 2 || order.status == 3 || order.status == 4) {
                        if (order.treatment) {
                            intent.setClass(context, PostPaid.class);
                        } else {
                            intent.setClass(context, OrderDetailRunning.class);
                            intent.putExtra("title", order.getStatus(context));
                        }
                    } else if (order.status == 5 && !order.review) {
                        intent.setClass(context, OrderDetailReview.class);
                    } else if (order.status == 5 && order.review) {
                        intent.setClass(context, OrderDetailOver.class);
                    }
                    if (intent.getComponent() != null) context.startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Holds the row's four TextViews so that getView skips findViewById on recycled rows.
     */
    final class ViewHolder {
        public TextView order_time, order_status, out_set_place, to_place;
    }
}
