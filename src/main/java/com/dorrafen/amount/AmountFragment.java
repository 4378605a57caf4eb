/*
 * Shows a fixed list of amounts, marks one as selected and reports taps on a different amount to a
 * listener. The list and adapter are built in onActivityCreated, and on each resume the selection
 * comes from the cached user info. A click only notifies the listener and does not change the
 * highlighted row itself.
 */
package com.dorrafen.amount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.dorrafen.adapter.AmountAdapter;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.fragment.BaseListFragment;
import com.dorrafen.superpayment.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class AmountFragment extends BaseListFragment<String> {
    private List<String> amounts;
    private AmountAdapter adapter;
    private AmountListener listener;

    public static AmountFragment newInstance() {
        return new AmountFragment();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Clicking the already selected amount does nothing
        if (adapter.getSelectedPosition() == position) {

            return;
        }
        // The position indexes the same list the adapter was given, so row and value match.
        String s = amounts.get(position);
        if (getListener() != null) {
            getListener().onAmountSelected(s);
        }
    }

    public void setListener(AmountListener listener) {
        this.listener = listener;
    }

    public void setSelectedAmount(String amount) {
        // Before onActivityCreated there is no adapter, so the call is dropped.
        if (adapter != null) adapter.setSelectedAmount(amount);
    }

    public AmountListener getListener() {
        return listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setDivider(null);
        amounts = new ArrayList<String>();
        adapter = new AmountAdapter(getContext(), amounts, 0);
        setAdapter(adapter);
        amounts.add("50");
        amounts.add("100");
        amounts.add("150");
        amounts.add("200");
        amounts.add("300");
        amounts.add("500");
        // The six amounts are added after the adapter is set, so it must be told to refresh.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfo info = (UserInfo) CacheManager.getInstance().get("user_info");
        // onActivityCreated runs before onResume, so the adapter exists here. Without cached user
        // info, the selection is left as it was.
        if (info != null) adapter.setSelectedAmount(info.getMicroMaxAmount());
    }
}
