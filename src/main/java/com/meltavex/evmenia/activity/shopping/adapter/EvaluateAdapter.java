/*
 * Shows a list of EvaluateInfo reviews, each row with avatar, display name, formatted time,
 * content, a display-only rating bar and a grid of the review's pictures. The name is masked when
 * the review is anonymous. The picture grid gets a fresh ImagAdapter on each bind, whose square
 * cells are sized from the screen width. updataList swaps the whole list and redraws.
 */
package com.meltavex.evmenia.activity.shopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.customview.UnScrollGridView;
import com.meltavex.evmenia.entity.EvaluateInfo;
import com.meltavex.evmenia.utils.DateUtil;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.ImageUtils;

import java.util.List;

import org.xutils.x;

public class EvaluateAdapter extends BaseAdapter {

    private Context ctx;
    private List<EvaluateInfo> list;

    public EvaluateAdapter(Context ctx, List<EvaluateInfo> list) {
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_goods_evaluate, null);
            holder.im_head = (ImageView) convertView.findViewById(R.id.im_head);
            holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
            holder.tv_evaluate_content = (TextView) convertView.findViewById(R.id.tv_evaluate_content);
            holder.tv_evaluate_time = (TextView) convertView.findViewById(R.id.tv_evaluate_time);
            holder.rtb_serve_evaluate=(RatingBar)convertView.findViewById(R.id.rtb_serve_evaluate);
            holder.gridView=(UnScrollGridView) convertView.findViewById(R.id.gridView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EvaluateInfo info = list.get(position);
        Log.v("time",info.getTime());
        // DateUtil turns the raw time value into yyyy-MM-dd HH:mm text; an empty result shows as
        // blank.
        String dateString= DateUtil.StampTimeToDate(info.getTime(),"yyyy-MM-dd HH:mm");
        x.image().bind(holder.im_head, info.getHead_pic(), ImageUtils.defaulHeadOptions());
        holder.tv_evaluate_content.setText(TextUtils.isEmpty(info.getContent()) ? "" : info.getContent());
        holder.tv_evaluate_time.setText(TextUtils.isEmpty(dateString) ? "" : dateString);
        // A rank of 0 shows as the full five stars, and the bar is made non-focusable and
        // non-clickable so it only displays.
        holder.rtb_serve_evaluate.setRating(info.getGoods_rank()==0?5:info.getGoods_rank());
        holder.rtb_serve_evaluate.setFocusable(false);
        holder.rtb_serve_evaluate.setClickable(false);
        // Anonymous names keep first and last characters around one star, e.g. "Alice" becomes
        // "A*e" and "Li" becomes "L*i". The later length-1 check only catches names that started
        // at one character, so "W" becomes "W**".
        if (info.getIs_anonymous() == 1 && !TextUtils.isEmpty(info.getNickname())) {
            String rel = info.getNickname();
            if (rel.length() >= 2) {
                rel = rel.substring(0, 1) + "*" + rel.substring(rel.length() - 1);
            }
            if(rel.length()==1){
                rel=rel+"**";
            }
            holder.tv_userName.setText(rel);
        } else {
            // An empty nickname on a non-anonymous review shows a single star.
            holder.tv_userName.setText(TextUtils.isEmpty(info.getNickname()) ? "*" : info.getNickname());
        }
        // A null image list hides the grid. Otherwise a new ImagAdapter is built for this row on
        // each bind, so a recycled row never keeps another review's pictures.
        if(info.getImg()==null){
            holder.gridView.setVisibility(View.GONE);
        }else{
            holder.gridView.setVisibility(View.VISIBLE);
            holder.gridView.setAdapter(new ImagAdapter(info.getImg(),ctx));
        }
        return convertView;
    }
    /**
     * Keeps the given reference and redraws; a null list gives zero rows.
     */
    public void updataList(List<EvaluateInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private ImageView im_head;
        private TextView tv_userName;
        private TextView tv_evaluate_content;
        private TextView tv_evaluate_time;
        private RatingBar rtb_serve_evaluate;
        private UnScrollGridView gridView;
    }

    /**
     * Adapter over one review's image URLs, each cell a square of side itemW.
     */
    private class ImagAdapter extends BaseAdapter{
        private List<String> datas= null;
        private Context mContext=null;
        private LayoutInflater inflater=null;
        private int maxImages = 3;//最大图片数
        private int currentType = 0;//当前页面类型
        private int itemW;//item实际宽高

        public ImagAdapter(List<String> datas,Context context) {
            this.datas = datas;
            mContext = context;
            inflater= LayoutInflater.from(mContext);
            initConfig();
        }

        /**
         * 设置Item实际宽高
         */
        private void initConfig() {
            // The context must be an Activity for the screen-width lookup, or the cast throws.
            // With a 1080-pixel width, itemW = (1080 - 36 - 35) / 3 = 336 after integer division.
            int screenL = GraphicUtil.getScreenWH((Activity) mContext, 0);//获取屏幕宽度
            int gridviewPm = 18*2/1;
            int itemImg = 35;
            itemW = (screenL - gridviewPm - itemImg) / 3;
        }



        /**
         * 获取最大图片数
         */
        public int getMaxImages() {
            return maxImages;
        }

        /**
         * 更改当前页面类型
         */
        public void setCurrentType(int mode){
            // The grid is redrawn even when the mode is unchanged.
            if (currentType != mode) {
                currentType = mode;
            }
            notifyDataSetChanged();
        }

        /**
         * 图片集的大小
         */
        @Override
        public int getCount() {
            // The list is non-null here because the outer adapter only builds this adapter when
            // getImg returns non-null.
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * GridView 的setAdapter适配器view事件。
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder vh;
            if (view == null) {
                view = inflater.inflate(R.layout.item_evaluate_grid, parent, false);
                vh = new ViewHolder(view);
                view.setTag(vh);
            }else{
                vh = (ViewHolder) view.getTag();
            }

            // 动态设置控件的高宽。
            GraphicUtil.setViewWH_AbsList(itemW,itemW,vh.ivimage);
            // Each URL is bound with a fit-XY option into the itemW square set just above, which
            // recycled cells receive again on every call.
            x.image().bind(vh.ivimage, datas.get(position), ImageUtils.InsideOptionFitXY());
            return view;
        }


        /**
         *  辅助类
         */
        public class ViewHolder{
            public final ImageView ivimage;
            public ViewHolder(View view) {
                ivimage = (ImageView) view.findViewById(R.id.iv_image);
            }
        }
    }
}
