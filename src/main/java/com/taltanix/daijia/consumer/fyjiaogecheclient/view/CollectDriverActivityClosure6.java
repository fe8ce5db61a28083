package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

/**
 * Highlights the rental service tab when it is clicked.
 */
class CollectDriverActivityClosure6 implements View.OnClickListener {

    final CollectDriverActivity activity;
    final TextView txtZuche;

    CollectDriverActivityClosure6(CollectDriverActivity activity, TextView txtZuche) {
        this.activity = activity;
        this.txtZuche = txtZuche;
    }

    @Override
    public void onClick(View v) {
        activity.currentServiceType = activity.str_zuCe;
        for (int i = 0; i < activity.noScrollContainer.getChildCount(); i++) {
            TextView txt = ((TextView) activity.noScrollContainer.getChildAt(i).findViewById(R.id.service_type));
            txt.setBackgroundDrawable(null);
            txt.setTextColor(activity.getResources().getColor(R.color.black_bg));
        }
        txtZuche.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.corners_service_type));
        txtZuche.setTextColor(activity.getResources().getColor(R.color.white));
    }
}
