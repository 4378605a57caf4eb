/*
 * Renders the customer-service session list. Each row shows the shop avatar and name, looked up by
 * contact id, along with the latest message, an unread badge, a status tag and a time. getView
 * reuses rows through a ViewHolder stored as the view's tag. It sets the holder's position before
 * refresh, because refresh compares that position with the adapter's count to hide the divider on
 * the last row. The adapter reads the caller's list directly, so the owner changes the list and
 * calls notifyDataSetChanged.
 */
package com.meltavex.evmenia.activity.unicorn;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.TimeUtils;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.msg.SessionStatusEnum;
import com.qiyukf.unicorn.api.pop.POPManager;
import com.qiyukf.unicorn.api.pop.Session;
import com.qiyukf.unicorn.api.pop.ShopInfo;

import java.util.List;

import org.xutils.x;

class SessionListAdapter extends BaseAdapter {
    /**
     * Same list object the owner passed in; changes made by the owner show up after it notifies
     * the adapter.
     */
    private List<Session> sessionList;

    public SessionListAdapter(List<Session> list) {
        this.sessionList = list;
    }

    @Override
    public int getCount() {
        return sessionList.size();
    }

    @Override
    public Object getItem(int positon) {
        return sessionList.get(positon);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is re-sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because ListView attaches the row itself.
            convertView = inflater.inflate(R.layout.view_holder_session_list, parent, false);
            holder = new ViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Must precede refresh: updateDivider reads position through isLastItem.
        holder.setPosition(position);
        holder.refresh(sessionList.get(position));
        return convertView;
    }

    /**
     * Static, so it holds no hidden reference to the adapter; the adapter is passed in explicitly
     * for the last-row check.
     */
    private static class ViewHolder {
        private BaseAdapter adapter;
        private ImageView ivAvatar;
        private TextView tvNickname;
        private TextView tvMessage;
        private TextView tvUnread;
        private TextView tvDatetime;
        private TextView tvSessionStatus;
        private ImageView imgMsgStatus;
        private View divider;
        private int position;
        private Session session;

        public ViewHolder(BaseAdapter adapter, View convertView) {
            this.adapter = adapter;
            ivAvatar = (ImageView) convertView.findViewById(R.id.ysf_avatar);
            tvNickname = (TextView) convertView.findViewById(R.id.ysf_nickname);
            tvMessage = (TextView) convertView.findViewById(R.id.ysf_message);
            tvUnread = (TextView) convertView.findViewById(R.id.ysf_unread_number_tip);
            tvDatetime = (TextView) convertView.findViewById(R.id.ysf_date_time);
            tvSessionStatus = (TextView) convertView.findViewById(R.id.ysf_session_status);
            imgMsgStatus = (ImageView) convertView.findViewById(R.id.ysf_msg_status);
            divider = convertView.findViewById(R.id.ysf_bottom_line);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * The session is stored first because every update method below reads this field rather
         * than taking a parameter.
         */
        public void refresh(Session s) {
            session = s;
            updateDivider();
            loadPortrait();
            updateNewIndicator();
            updateNickLabel();
            updateMsgLabel();
        }

        private void updateDivider() {
            divider.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
        }

        //加载头像
        private void loadPortrait() {
            // Dereferences QiYuCache.ysfOptions directly, so a null options object throws here
            // while the list is drawn.
            UICustomization customization = QiYuCache.ysfOptions.uiCustomization;
            if (customization != null) {
                int avatarShape = customization.avatarShape;
            }

            ShopInfo shopInfo = POPManager.getShopInfo(session.getContactId());
            // Stays empty when no shop info is known for the contact id; binding still runs so a
            // recycled row's old avatar is replaced.
            String url = "";
            if (shopInfo != null) {
                url = shopInfo.getAvatar();
            }
            x.image().bind(ivAvatar, url, ImageUtils.InsideOption());


        }

        private void updateNewIndicator() {
            int unread = session.getUnreadCount();
            if (unread > 0) {
                tvUnread.setVisibility(View.VISIBLE);
                // Counts above 99 are capped for the badge: 150 shows "99+", while 99 shows "99".
                String str = (unread > 99) ? "99+" : String.valueOf(unread);
                tvUnread.setText(str);
            } else {
                tvUnread.setVisibility(View.GONE);
            }
        }

        private void updateMsgLabel() {
            final SessionStatusEnum status = session.getSessionStatus();
            // Only the in-session and in-queue statuses get a tag, each with its own text and
            // fixed background colour; any other status hides the tag.
            if (status == SessionStatusEnum.IN_SESSION) {
                tvSessionStatus.setVisibility(View.VISIBLE);
                tvSessionStatus.setText("会话中");
                tvSessionStatus.setBackgroundColor(0xFF4CAF50);
            } else if (status == SessionStatusEnum.IN_QUEUE) {
                tvSessionStatus.setVisibility(View.VISIBLE);
                tvSessionStatus.setText("排队中");
                tvSessionStatus.setBackgroundColor(0xFFFFEB3B);
            } else {
                tvSessionStatus.setVisibility(View.GONE);
            }
            tvMessage.setText(getContent());

            String dateTime = TimeUtils.getTimeShowString(session.getTime());
            // 1970-01-01 表示没有有效的会话时间
            if (!TextUtils.isEmpty(dateTime) && !dateTime.equals("1970-01-01")) {
                tvDatetime.setVisibility(View.VISIBLE);
                tvDatetime.setText(dateTime);
            } else {
                tvDatetime.setVisibility(View.GONE);
            }
        }

        private void updateNickLabel() {
            // Placeholder name used when POPManager has no shop info for this contact id.
            String name = "商户名称为空";
            ShopInfo shopInfo = POPManager.getShopInfo(session.getContactId());
            if (shopInfo != null) {
                name = shopInfo.getName();
                tvNickname.setText(name);
            } else {
                tvNickname.setText(name);
            }
        }

        private String getContent() {
            return session.getContent();
        }

        //判断该位置是否为List的最后一个位置
        private boolean isLastItem() {
            // The divider is hidden only on the final row: with a count of 5, position 4 is last.
            return position == adapter.getCount() - 1;
        }
    }

}
