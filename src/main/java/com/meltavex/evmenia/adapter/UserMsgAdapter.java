/*
 * Shows a list of user messages whose rows expand and collapse their content, marks a message read
 * through the owning activity the first time it is expanded, and opens screens from message links.
 * getView reuses rows through a holder and calls setData, which fills the labels and HTML content
 * and sets two click handlers: the row click toggles the content with view animations, and the
 * content click passes link_type and link to jumpAd. When updateView receives a replacement
 * message, it stores it and posts the list index to a Handler, whose updateItem rewrites only that
 * visible row's state label. The list is the caller's own object, and setListView must be called
 * before updateItem can reach any row.
 */
package com.meltavex.evmenia.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.EngineeringActivity;
import com.meltavex.evmenia.activity.UserMsgActivity;
import com.meltavex.evmenia.activity.WithLightActivity;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.home.activity.BrandStreetListActivity;
import com.meltavex.evmenia.activity.home.activity.LimitedSpikeActivity;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsNewResultActivity;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsResultActivity;
import com.meltavex.evmenia.activity.home.activity.ShowRoomListActivity;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.activity.signInpoints.activity.IntegralActivity;
import com.meltavex.evmenia.entity.UserMsg;
import com.meltavex.evmenia.receiver.NotificationReceiver;
import com.meltavex.evmenia.richtxt.RichTextView;
import com.meltavex.evmenia.utils.CommonUtils;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户消息Adapter
 */

public class UserMsgAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, load animations and start activities.
     */
    private Context context;
    /**
     * The constructor replaces this with the caller's list, so clear and addAll also change the
     * caller's list.
     */
    private List<UserMsg> list = new ArrayList<>();

    // 消息显示和隐藏的动画
    private Animation mShowAction, mHiddenAction;
    private ListView listView;

    /**
     * Weak reference to the owning activity, used for readMsg and for the page transition after
     * starting an activity.
     */
    WeakReference<UserMsgActivity> weak;

    public UserMsgAdapter(Context context, UserMsgActivity m, List<UserMsg> list) {
        this.list = list;
        this.context = context;
        // Runs after context is assigned, because the animations are loaded from it.
        initAnimations_One();
        weak = new WeakReference<>(m);
    }

    private void initAnimations_One() {//初始化动画
        mShowAction = AnimationUtils.loadAnimation(context, R.anim.in_push_up);
        mHiddenAction = AnimationUtils.loadAnimation(context, R.anim.out_push_up);
    }

    /**
     * Without this, updateItem returns early and state labels change only when rows are bound
     * again.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }


    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change after clear or addAll.
        return position;
    }

    /**
     * 清除集合
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加集合
     */
    public void addAll(List<UserMsg> List) {
        // Appends at the end, then notifyDataSetChanged rebinds the visible rows.
        list.addAll(list.size(), List);
        notifyDataSetChanged();
    }

    @SuppressLint("ViewHolder")
    @SuppressWarnings("all")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A new row is inflated and its views are looked up once; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_user_msg_item, null);

            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_state = convertView.findViewById(R.id.tv_state);
            holder.tv_source = convertView.findViewById(R.id.tv_source);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_content = convertView.findViewById(R.id.tv_content);

            holder.item_layout = convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // collapseContent is always true here, so every bound or recycled row starts with its
        // content collapsed.
        setData(holder, position, true, null, convertView);
        return convertView;
    }

    private class ViewHolder {

        private TextView tv_title, tv_state, tv_source, tv_time;
        private RichTextView tv_content;
        private LinearLayout item_layout;
    }

    // 设置数据

    @SuppressLint("SetTextI18n")
    private void setData(ViewHolder holder, final int position, boolean collapseContent, UserMsg social, View convertView) {

        // Looked up by position each time the row is bound, so recycled rows show the current
        // entry.
        final UserMsg userMsg = list.get(position);

        holder.tv_title.setText(userMsg.getTitle());
        // Status 0 shows as unread and any other value shows as read, e.g. 1 shows 已读.
        holder.tv_state.setText("状态：" + (userMsg.getStatus() == 0 ? "未读" : "已读"));
        holder.tv_time.setText(userMsg.getSend_time());

        // Type 1 is a system message and any other type is a personal message.
        String type = userMsg.getType() == 1 ? "系统消息" : "个人消息";
        holder.tv_source.setText(type);

        holder.tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Only the last movement method set stays on the view, and LinkMovementMethod lets links
        // in the HTML respond to taps.
        holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tv_content.setHtml(userMsg.getMessage(), 500);

        holder.tv_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Link data is read from the list when the click happens, so an entry replaced by
                // updateView is used.
                String link = list.get(position).getLink();
                String link_type = list.get(position).getLink_type();

                jumpAd(link_type, link);
            }
        });


        // Only hides the content. Passing false would leave whatever visibility a recycled row had
        // before.
        if (collapseContent) {
            holder.tv_content.setVisibility(View.GONE);
        }


        holder.item_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Re-read at click time, so once updateView has stored a read copy (status 1),
                // readMsg is not called again.
                UserMsg userMsg = list.get(position);

                final RichTextView contentTextView = holder.tv_content;

                // Visible content is hidden with the hide animation. Otherwise it is shown, and an
                // unread message is reported first.
                if (contentTextView.getVisibility() == View.VISIBLE) {
                    contentTextView.startAnimation(mHiddenAction);
                    contentTextView.setVisibility(View.GONE);

                } else {

                    if (userMsg.getStatus() == 0) {
                        // Passes the message id, the row view and the position to the activity.
                        weak.get().readMsg(userMsg.getMessage_id(), convertView, position);

                    }
                    contentTextView.startAnimation(mShowAction);
                    contentTextView.setVisibility(View.VISIBLE);
                }
            }


        });
    }


    /**
     * Makes the view visible, then grows its height from 0 to newheight.
     */
    public void openAnim(final View view, int newheight) {
        view.setVisibility(View.VISIBLE);

        ValueAnimator openAnimator = createDropAnimator(view, 0, newheight);

        openAnimator.start();
    }

    /**
     * Shrinks from the current height to 0 and sets GONE only when the animation ends, so the view
     * stays visible while it shrinks.
     */
    private void closeAnimate(final View view) {
        ValueAnimator closeAnimator = createDropAnimator(view, view.getHeight(), 0);
        closeAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

        });
        closeAnimator.start();
    }


    // 属性动画
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        // Each frame writes the animated int into the view's layout height and sets the params
        // again so the layout updates; ofInt(0, 300) takes the height from 0 to 300 pixels.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 carries the list index that updateView found.
            int index = msg.arg1;
            updateItem(index);
        }
    };

    private void updateItem(int index) {
        if (listView == null) {
            return;
        }

        int first = listView.getFirstVisiblePosition();
        // Rows that are not visible are skipped; getView shows the new state when they scroll into
        // view.
        if (index < listView.getFirstVisiblePosition() || index > listView.getLastVisiblePosition()) {
            return;
        }

        // Child views count from the first visible row, e.g. first visible 5 and index 7 gives
        // child 2.
        int location = index - first;
        View v = listView.getChildAt(location);
        TextView tv_state = v.findViewById(R.id.tv_state);

        // Reads the entry that updateView has already stored, so the label shows the new status.
        UserMsg userMsg = (UserMsg) getItem(index);

        LogUtil.e("===" + userMsg.getMessage_id() + userMsg.getStatus());

        tv_state.setText("状态：" + (userMsg.getStatus() == 0 ? "未读" : "已读"));
    }


    /**
     * 用新的消息替换列表中同一条消息，并刷新其已读状态
     */
    public void updateView(View view, int postion, UserMsg userMsg) {
        // A null view returns without changing the list.
        if (view == null) {
            return;
        }

        if (userMsg != null) {

            Message msg = Message.obtain();
            int index = -1;
            // The loop does not break, so if several entries share the id, the last one is used.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getMessage_id() == userMsg.getMessage_id()) {
                    index = i;
                }
            }

            // The index found by id is sent, not postion.
            msg.arg1 = index;

            LogUtil.e("当前索引" + index + "当前 postion" + postion);
            // The entry is stored before the message is sent, so updateItem reads the new status.
            list.set(index, userMsg);
            // Queued on the handler's looper, so updateItem runs later and not inside this call.
            handler.sendMessage(msg);
        }
    }

    /**
     * type chooses the kind of target and id is read according to it: a goods id, a parameter
     * string, a URL or a page code.
     */
    private void jumpAd(String type, String id) {

        // A null or empty type opens nothing.
        if (TextUtils.isEmpty(type)) {
            return;
        }

        Intent intent = null;

        switch (Integer.valueOf(type)) { // 跳转地址类型
            case 1: // 商品详情
                intent = new Intent(context, GoodsIntroduceActivity.class);
                // For type 1, id is parsed as an integer goods id.
                intent.putExtra("good_id", Integer.parseInt(id));
                break;
            case 2: // 分类
                intent = new Intent(context, SearchGoodsResultActivity.class);

                // For type 2, id is split into key=value pairs that become string extras;
                // "cat=5&x" gives extra cat="5", and "x" is skipped because it has no value.
                String[] temp1 = id.split("&");
                for (String string : temp1) {
                    String[] temp2 = string.split("=");
                    if (temp2.length < 2) {
                        continue;
                    }
                    intent.putExtra(temp2[0], temp2[1]);
                }

                intent.putExtra("insert_type", 2);
                break;
            case 3: // 网络地址
                intent = new Intent(context, EngineeringActivity.class);
                intent.putExtra("url", id);
                break;
            case 4: // 应用内页面

                // The fast double-click check applies only to type 4.
                if (CommonUtils.isFastDoubleClick()) { // 防止快速点击
                    return;
                }

                // Page codes not listed here leave intent null, so nothing is started.
                switch (id) {
                    case "1":
                        intent = new Intent(context, BrandStreetListActivity.class);
                        break;
                    case "2":
                        intent = new Intent(context, ShowRoomListActivity.class);
                        break;
                    case "3":
                        // Codes 3 and 4 store 1 or 2 under to_main_page and hand off to
                        // NotificationReceiver, so intent stays null and no transition is applied.
                        SPHelper.writeInt(context, "to_main_page", 1);
                        NotificationReceiver.onClickEventWithKey(context, MainActivity.class);
                        break;
                    case "4":
                        SPHelper.writeInt(context, "to_main_page", 2);
                        NotificationReceiver.onClickEventWithKey(context, MainActivity.class);
                        break;
                    case "5":
                        intent = new Intent(context, SearchGoodsNewResultActivity.class);
                        intent.putExtra("insert_type", 10);
                        break;
                    case "6":
                        intent = new Intent(context, SearchGoodsResultActivity.class);
                        intent.putExtra("insert_type", 15);
                        break;
                    case "7":
                        intent = new Intent(context, WithLightActivity.class);
                        break;
                    case "8":
                        intent = new Intent(context, EngineeringActivity.class);
                        break;
                    case "13":
                        intent = new Intent(context, SearchGoodsResultActivity.class);
                        intent.putExtra("insert_type", 12);
                        break;
                    case "14":
                        intent = new Intent(context, SearchGoodsResultActivity.class);
                        intent.putExtra("insert_type", 13);
                        break;
                    case "15":
                        intent = new Intent(context, IntegralActivity.class);
                        break;
                    case "16":
                        intent = new Intent(context, SearchGoodsResultActivity.class);
                        intent.putExtra("insert_type", 14);
                        break;
                    case "17":
                        intent = new Intent(context, LimitedSpikeActivity.class);
                        break;
                    case "18":
                        intent = new Intent(context, SearchGoodsNewResultActivity.class);
                        intent.putExtra("insert_type", 15);
                        break;
                }
                break;
        }

        // Runs only when a case built an intent; the slide transition is then set on the owning
        // activity.
        if (intent != null) {
            context.startActivity(intent);
            ((Activity) weak.get()).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

}
