/*
 * Backs a ListView of refund orders, one row per order. getView reuses recycled rows through a
 * ViewHolder kept in the view tag, and setData fills each row's text and decides which action
 * buttons show. That choice depends on the order status, the order's refund mode compared with
 * mPlatForm_refund, and the pay code. Button taps call handleReturn on the owning activity, held
 * through a weak reference, with an action code, the row view and the position. Tapping a row's
 * header expands or collapses its detail section and turns the arrow. jumpAd maps a type and an id
 * to a screen and starts it with a slide transition.
 */
package com.meltavex.evmenia.activity.factory.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.EngineeringActivity;
import com.meltavex.evmenia.activity.WithLightActivity;
import com.meltavex.evmenia.activity.factory.activity.FactoryOrderReturnActivity;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.home.activity.BrandStreetListActivity;
import com.meltavex.evmenia.activity.home.activity.LimitedSpikeActivity;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsNewResultActivity;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsResultActivity;
import com.meltavex.evmenia.activity.home.activity.ShowRoomListActivity;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.activity.signInpoints.activity.IntegralActivity;
import com.meltavex.evmenia.entity.FactoryReturnOrder;
import com.meltavex.evmenia.receiver.NotificationReceiver;
import com.meltavex.evmenia.utils.CommonUtils;
import com.meltavex.evmenia.utils.SPHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FactoryReturnOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced by the constructor's list, so clear and addAll change the caller's list object, not
     * a private copy.
     */
    private List<FactoryReturnOrder.DataBean.ListBean> list = new ArrayList<>();
    private ListView listView;
    private Animation mRotateAction;
    private Animation mShowAction;
    private Animation mHiddenAction;
    /**
     * Stays 0 until the two-argument addAll sets it, and rows bound before then compare refund
     * modes against 0.
     */
    private int mPlatForm_refund;
    /**
     * Only a weak reference to the activity is kept, so this adapter does not hold the activity
     * alive; click handlers and jumpAd fetch it with weak.get() when they need it.
     */
    WeakReference<FactoryOrderReturnActivity> weak;

    public FactoryReturnOrderAdapter(Context context, FactoryOrderReturnActivity activity, ArrayList<FactoryReturnOrder.DataBean.ListBean> list) {
        this.list = list;
        this.context = context;
        // Has to follow the context assignment, because the animation loads read context.
        initAnimations_One();
        weak = new WeakReference<>(activity);
    }

    /**
     * Loads the slide-in, slide-out and rotate animations from resources once and shares them
     * across all rows; setData uses only mShowAction.
     */
    private void initAnimations_One() {
        mShowAction = AnimationUtils.loadAnimation(context, R.anim.in_push_up);
        mHiddenAction = AnimationUtils.loadAnimation(context, R.anim.out_push_up);
        mRotateAction = AnimationUtils.loadAnimation(context, R.anim.rotate);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, while getItem, clear and addAll read the list
        // directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable once rows are added or cleared.
        return i;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<FactoryReturnOrder.DataBean.ListBean> list) {
        // Inserting at size() appends to the end, so pages load in the order they arrive.
        this.list.addAll(this.list.size(), list);
        notifyDataSetChanged();
    }

    /**
     * Appends a page and also records the platform refund mode, which notifyDataSetChanged then
     * applies to every row on rebind.
     */
    public void addAll(List<FactoryReturnOrder.DataBean.ListBean> list, int mPlatForm_refund) {
        this.list.addAll(this.list.size(), list);
        this.mPlatForm_refund = mPlatForm_refund;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View v, final ViewGroup vg) {
        final View convertView;
        ViewHolder holder;
        // A null v means there is no recycled row: inflate the item layout, look up each child
        // once, and store the holder in the tag so later rebinds skip the findViewById calls.
        if (v == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_return_order, null);
            holder.ll_top = (LinearLayout) convertView.findViewById(R.id.ll_top);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_order_sn = (TextView) convertView.findViewById(R.id.tv_order_sn);
            holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.tv_return_money = (TextView) convertView.findViewById(R.id.tv_return_money);
            holder.tv_pay_name = (TextView) convertView.findViewById(R.id.tv_pay_name);
            holder.ll_center = (LinearLayout) convertView.findViewById(R.id.ll_center);
            holder.tv_return_type = (TextView) convertView.findViewById(R.id.tv_return_type);
            holder.tv_return_desc = (TextView) convertView.findViewById(R.id.tv_return_desc);
            holder.tv_return_details = (TextView) convertView.findViewById(R.id.tv_return_details);
            holder.tv_apply_time = (TextView) convertView.findViewById(R.id.tv_apply_time);
            holder.tv_status_str = (TextView) convertView.findViewById(R.id.tv_status_str);
            holder.ll_bottom_right = (LinearLayout) convertView.findViewById(R.id.ll_bottom_right);
            holder.tv_sure = (TextView) convertView.findViewById(R.id.tv_sure);
            holder.tv_call = (TextView) convertView.findViewById(R.id.tv_call);
            convertView.setTag(holder);
        } else {
            convertView = v;
            holder = (ViewHolder) convertView.getTag();
        }
        // isClose is always true from here, so each bind collapses the detail section. A recycled
        // row therefore never carries over another order's expanded state. The entity argument is
        // passed as null.
        setData(holder, position, true, null, convertView);
        return convertView;
    }

    private void setData(final ViewHolder holder, final int position, boolean isClose, FactoryReturnOrder entity, final View convertView) {
        // currentInfo is captured at bind time and used by the sure-button listener, while both
        // click listeners re-read list.get(position) when tapped for the id they send.
        final FactoryReturnOrder.DataBean.ListBean currentInfo = list.get(position);
        holder.tv_order_sn.setText("订单号：" + currentInfo.getOrder_sn());
        holder.tv_nickname.setText("退款用户：" + currentInfo.getNickname());
        holder.tv_return_money.setText(currentInfo.getReturn_money() + "元");
        holder.tv_pay_name.setText("(" + currentInfo.getPay_name() + ")");
        holder.tv_return_type.setText("退款类型：" + currentInfo.getReturn_type() + "(" + currentInfo.getReturn_cause() + ")");
        holder.tv_return_desc.setText("退款说明：" + currentInfo.getReturn_desc());
        holder.tv_return_details.setText("退款详情：" + currentInfo.getDetails());
        holder.tv_apply_time.setText("申请日期：" + currentInfo.getApply_time());
        holder.tv_status_str.setText(currentInfo.getStatus_str());

        // Example: status 0 with refund_mode 2 and platform mode 1 shows both buttons; with equal
        // modes the whole button area hides. Status 7 with a pay code other than "alipay" shows
        // only the sure button, and any other status hides the area.
        switch (currentInfo.getStatus()) {
            case 0:
                // 退款方式与平台退款方式不同时显示操作按钮
                if (currentInfo.getRefund_mode() != mPlatForm_refund) {
                    holder.ll_bottom_right.setVisibility(View.VISIBLE);
                    holder.tv_call.setVisibility(View.VISIBLE);
                    holder.tv_sure.setVisibility(View.VISIBLE);
                } else
                    holder.ll_bottom_right.setVisibility(View.GONE);
                break;
            case 7:
                // getPay_code() is compared as the receiver of equals, so the order must carry a
                // pay code.
                if (currentInfo.getPay_code().equals("alipay")) {//支付宝不显示
                    holder.ll_bottom_right.setVisibility(View.GONE);
                } else {
                    holder.ll_bottom_right.setVisibility(View.VISIBLE);
                    holder.tv_call.setVisibility(View.GONE);
                    holder.tv_sure.setVisibility(View.VISIBLE);
                }
                break;
            default:
                holder.ll_bottom_right.setVisibility(View.GONE);
                break;
        }
        // Listeners are reassigned on every bind so a recycled row acts on its current position.
        // Code 2 goes with the call button, which only status 0 makes visible.
        holder.tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FactoryReturnOrder.DataBean.ListBean listBean = list.get(position);
                // Passes convertView and position so the activity can update this row after
                // handling the return.
                weak.get().handleReturn(listBean.getId(), 2, convertView, position);
            }
        });

        // This repeats the visibility conditions from the status switch. The code sent to
        // handleReturn (1 or 8) is chosen at click time from the same status and refund or pay
        // checks.
        holder.tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FactoryReturnOrder.DataBean.ListBean listBean = list.get(position);
                FactoryOrderReturnActivity factoryOrderReturnActivity = weak.get();
                switch (currentInfo.getStatus()) {
                    case 0:
                        if (currentInfo.getRefund_mode() != mPlatForm_refund)
                            factoryOrderReturnActivity.handleReturn(listBean.getId(), 1, convertView, position);
                        break;
                    case 7:
                        if (!currentInfo.getPay_code().equals("alipay"))//支付宝不显示
                            factoryOrderReturnActivity.handleReturn(listBean.getId(), 8, convertView, position);
                        break;
                    default:
                        break;
                }
            }
        });

        // Toggles the details: when open, the arrow turns back from 180 to 0 and the section hides
        // at once; when closed, the slide-in plays, the section shows and the arrow turns to 180.
        holder.ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout ll_center = holder.ll_center;
                ImageView imageView = holder.iv_arrow;
                if (ll_center.getVisibility() == View.VISIBLE) {
                    showAnimation(imageView, 180, 0);
                    ll_center.setVisibility(View.GONE);
                } else {
                    ll_center.startAnimation(mShowAction);
                    ll_center.setVisibility(View.VISIBLE);
                    showAnimation(imageView, 0, 180);
                }
            }
        });

        // clearAnimation drops the fill-after rotation left by showAnimation, so the arrow points
        // down again to match the collapsed section.
        if (isClose) {
            holder.ll_center.setVisibility(View.GONE);
            holder.iv_arrow.clearAnimation();
        }
    }

    /**
     * Rotates the view about its centre, using half its measured width and height. For example, a
     * 24 by 24 pixel arrow pivots at (12, 12). A view not yet laid out has size 0, so it pivots at
     * its top-left corner.
     */
    public void showAnimation(View view, int startDegree, int endDegree) {
        float centerX = view.getWidth() / 2f;
        float centerY = view.getHeight() / 2f;
        RotateAnimation animation = new RotateAnimation(startDegree, endDegree, centerX, centerY);
        //设置动画时间为10毫秒
        animation.setDuration(10);
        //设置动画结束后保留结束状态
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }


    /**
     * Holds the child views of one inflated row, attached as its tag, so rebinding only sets text,
     * visibility and listeners.
     */
    private class ViewHolder {
        private LinearLayout ll_top;
        private TextView tv_nickname;
        private TextView tv_order_sn;
        private ImageView iv_arrow;
        private TextView tv_return_money;
        private TextView tv_pay_name;
        private LinearLayout ll_center;
        private TextView tv_return_type;
        private TextView tv_return_desc;
        private TextView tv_return_details;
        private TextView tv_apply_time;
        private TextView tv_status_str;
        private LinearLayout ll_bottom_right;
        private TextView tv_sure;
        private TextView tv_call;
    }

    /**
     * Shows the view, then grows its layout height from 0 to the given height in pixels.
     */
    public void openAnim(View layout, int height) {
        layout.setVisibility(View.VISIBLE);
        ValueAnimator mAnimator = createDropAnimator(layout, 0, height);
        mAnimator.start();
    }

    /**
     * Shrinks the view from its current measured height to 0 and sets it GONE only when the
     * animator ends. Its layout height stays 0 afterwards, so reopening needs an explicit height.
     */
    private void closeAnimate(final View view) {
        int origHeight = view.getHeight();
        ValueAnimator mAnimator = createDropAnimator(view, origHeight, 0);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        mAnimator.start();
    }

    /**
     * On each frame, writes the animated int into the view's layout height and reapplies the
     * params so a relayout happens. The view must already have layout params, meaning it is
     * attached to a parent.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                int value = (int) arg0.getAnimatedValue();
                android.view.ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * insert_type picks the kind of target: 1 is a goods id, 2 a key=value query, 3 a URL, and 4 a
     * numeric code for a fixed screen. An empty type returns early, and a non-numeric type makes
     * Integer.valueOf throw NumberFormatException.
     */
    private void jumpAd(String insert_type, String id) {
        if (TextUtils.isEmpty(insert_type))
            return;
        Intent intent = null;
        //定义Intent对象
        switch (Integer.valueOf(insert_type)) {
            case 1:
                intent = new Intent(context, GoodsIntroduceActivity.class);
                // The id must be numeric here, or parseInt throws.
                intent.putExtra("good_id", Integer.parseInt(id));
                break;
            case 2:
                intent = new Intent(context, SearchGoodsResultActivity.class);
                // id 形如 key=value&key=value，逐项放入 Intent
                String[] split = id.split("&");
                for (String str : split) {
                    // "a=1&b=2" gives the extras a="1" and b="2". A pair with no value after '='
                    // is skipped, and anything after a second '=' is dropped.
                    String[] split1 = str.split("=");
                    if (split1.length < 2) {
                        continue;
                    }
                    intent.putExtra(split1[0], split1[1]);
                }
                // Added after the query pairs, so it overrides any insert_type key parsed from the
                // id.
                intent.putExtra("insert_type", 2);
                break;
            case 3:
                intent = new Intent(context, EngineeringActivity.class);
                // For type 3 the id is the address passed to EngineeringActivity under "url".
                intent.putExtra("url", id);
                break;
            case 4:
                //多次点击防护
                if (CommonUtils.isFastDoubleClick())
                    return;
                // A fast repeated tap returns before any navigation. Codes not listed here leave
                // intent null, so nothing starts.
                switch (id) {
                    case "1"://跳转品牌街
                        intent = new Intent(context, BrandStreetListActivity.class);
                        break;
                    case "2"://跳转看房列表
                        intent = new Intent(context, ShowRoomListActivity.class);
                        break;
                    case "3":
                        // Codes 3 and 4 store which main page to show, 1 or 2, and hand off to
                        // NotificationReceiver. intent stays null, so this method starts no
                        // activity itself.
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
                    case "7"://跳转灯光搭配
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
                    case "15"://跳转积分商城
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
        // A null intent covers unknown types, unknown type-4 codes and the main-page hand-off, and
        // in all of these no transition is applied.
        if (intent != null) {
            //跳转界面
            context.startActivity(intent);
            // Must run right after startActivity so the right-to-left slide replaces the default
            // transition for this launch.
            weak.get().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
}
