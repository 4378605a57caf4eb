/*
 * Shows the customer-service sessions stored by the SDK and keeps them current. Once the activity
 * is created, it loads the local session list and sorts it newest first. It hands that same list
 * object to SessionListAdapter and registers for change callbacks, which onDestroy removes again.
 * The update and delete callbacks edit the shared list in place and then notify the adapter.
 * Tapping a row opens the service chat for that shop. A long press asks POPManager to delete the
 * session; this fragment's list changes only in onSessionDelete.
 */
package com.meltavex.evmenia.activity.unicorn;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.meltavex.evmenia.R;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.pop.OnSessionListChangedListener;
import com.qiyukf.unicorn.api.pop.POPManager;
import com.qiyukf.unicorn.api.pop.Session;
import com.qiyukf.unicorn.api.pop.SessionListEntrance;
import com.qiyukf.unicorn.api.pop.ShopEntrance;
import com.qiyukf.unicorn.api.pop.ShopInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UnicornSessionListFragment extends Fragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        OnSessionListChangedListener {
    private ListView sessionListView;
    /**
     * Shared by reference with the adapter, so callbacks mutate it in place; replacing the object
     * would leave the adapter showing the old list.
     */
    private List<Session> sessionList;
    private SessionListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_session_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        findViews(getView());
        setupListView();
        // 监听会话列表变化
        registerObserver(true);
    }

    @Override
    public void onDestroy() {
        // Unregistering with false stops callbacks from touching sessionList and the adapter after
        // the fragment is gone.
        registerObserver(false);
        super.onDestroy();
    }

    private void findViews(View root) {
        sessionListView = (ListView) root.findViewById(R.id.ysf_session_list_view);
    }

    private void setupListView() {
        // 获取本地会话列表
        sessionList = POPManager.getSessionList();
        // Sorted before the adapter is created, so the first draw is already newest first.
        sortSessionList(sessionList);
        adapter = new SessionListAdapter(sessionList);
        sessionListView.setAdapter(adapter);
        // 设置单击、长按监听器
        sessionListView.setOnItemClickListener(this);
        sessionListView.setOnItemLongClickListener(this);
    }

    // 注册监听
    private void registerObserver(boolean register) {
        // One call both adds and removes the listener; the flag picks which.
        POPManager.addOnSessionListChangedListener(this, register);
    }

    @Override
    public void onSessionUpdate(List<Session> list) {
        // Merges by contact id. A session whose id is already listed replaces the old entry; a new
        // id is appended. Order does not matter here, because the whole list is re-sorted
        // afterwards.
        for (Session session : list) {
            int index = -1;
            for (int i = 0; i < sessionList.size(); i++) {
                if (session.getContactId().equals(sessionList.get(i).getContactId())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                sessionList.remove(index);
            }
            sessionList.add(session);
        }
        sortSessionList(sessionList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSessionDelete(String sessionId) {
        // The loop breaks right after remove, which avoids a ConcurrentModificationException from
        // the for-each iterator. Only the first match is removed, and the adapter is notified only
        // when a match exists.
        for (Session session : sessionList) {
            if (session.getContactId().equals(sessionId)) {
                sessionList.remove(session);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    // 会话排序比较器
    private static Comparator<Session> comp = new Comparator<Session>() {
        @Override
        public int compare(Session o1, Session o2) {
            // Arguments are reversed to sort newest first: times 200 and 100 order as 200, 100.
            // Long.compare avoids the overflow that subtracting longs could cause.
            return Long.compare(o2.getTime(), o1.getTime());
        }
    };

    private void sortSessionList(List<Session> list) {
        // An empty list is returned unchanged without calling sort.
        if (list.isEmpty()) {
            return;
        }
        Collections.sort(list, comp);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //发起会话
        String sessionId = sessionList.get(position).getContactId();
        // The contact id doubles as the shop id for the consult source.
        ConsultSource source = new ConsultSource(null, "会话列表", null);
        source.shopId = sessionId;
        source.sessionListEntrance = new SessionListEntrance.Builder().build();
        // The title falls back to the raw contact id. The shop name and logo entrance are attached
        // only when POPManager knows the shop.
        String title = sessionId;
        ShopInfo shopInfo = POPManager.getShopInfo(sessionId);
        if (shopInfo != null) {
            title = shopInfo.getName();
            source.shopEntrance = new ShopEntrance.Builder()
                    .setName(shopInfo.getName())
                    .setLogo(shopInfo.getAvatar())
                    .build();
        }
        Unicorn.openServiceActivity(getContext(), title, source);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        //长按弹出会话删除的对话框
        final String contactId = sessionList.get(position).getContactId();
        // A null parent is passed because the view becomes the dialog's content.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete_session, null);
        final CheckBox clearMessageCheck = (CheckBox) dialogView.findViewById(R.id.clear_message);
        new AlertDialog.Builder(getContext())
                .setView(dialogView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The checkbox is read when OK is pressed, not when the dialog opens, so
                        // the user's final choice is sent.
                        POPManager.deleteSession(contactId, clearMessageCheck.isChecked());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // touch.
        return true;
    }
}
