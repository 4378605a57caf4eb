package com.dorrafen.bindcard;

import com.dorrafen.navigation.FragmentHost;
import com.dorrafen.superpayment.common.swipemenulistview.SwipeMenu;
import com.dorrafen.superpayment.common.swipemenulistview.SwipeMenuListView;
import com.dorrafen.superpayment.ui.activities.payment.VerifyPmtPwdCardMgrFragment;

/**
 * The "make default" button hands its card to the list's card callback; the "unbind" button opens
 * the pay password page that unbinds its card. The menu then closes.
 */
class BindCardMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final BindCardListFragment fragment;

    BindCardMenuItemClickListener(BindCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (index == 1) {
            ((FragmentHost) fragment.getActivity()).pushFragment(
                    VerifyPmtPwdCardMgrFragment.newInstance(fragment.cardList.get(position).getPactNo()));
        } else if (fragment.getBindCardCallback() != null) {
            fragment.getBindCardCallback().onCardSelected(fragment.cardList.get(position));
        }
        return false;
    }
}
