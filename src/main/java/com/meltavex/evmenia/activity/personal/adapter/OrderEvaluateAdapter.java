/*
 * Builds the per-item rows of an order evaluation screen, where each purchased goods item gets a
 * star rating, a review text field and a grid of attached photos. The adapter edits no data
 * itself. Taps on the review text, rating changes and photo-grid taps are handed to an
 * EvaluateListener, which the host sets through setEvaluateMsgEvent. After taking a photo, the
 * host calls addUrl with the grid adapter and list it received from showTackPhotoDialog; addUrl
 * appends the photo and refreshes that grid. Every bind creates a fresh photo list and grid
 * adapter and records the adapter in tagList.
 */
package com.meltavex.evmenia.activity.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class OrderEvaluateAdapter extends BaseAdapter {

    /**
     * Null until setEvaluateMsgEvent runs. Each callback site checks for null, so any event before
     * then is dropped.
     */
    private EvaluateListener evaluateListener;
    private List<GoodsInfo> list;
    private Context context;
    private final Activity activty;
    /**
     * Every grid adapter created in getView is appended here, and addUrl acts only on adapters
     * found in this list.
     */
    private ArrayList<GridViewAddImgesAdpter> tagList;
    private ArrayList<String> tagDataList;
    public String photo_image;
    private int star_number = 5;//默认5颗星
    private String messages = "";

    public OrderEvaluateAdapter(Activity activty, Context context, List<GoodsInfo> list) {
        this.context = context;
        this.activty = activty;
        this.list = list;
        tagList = new ArrayList<>();
        tagDataList = new ArrayList<>();
    }

    public void setEvaluateMsgEvent(EvaluateListener evaluateListener) {
        this.evaluateListener = evaluateListener;
    }

    public void updateList(List<GoodsInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (null == view) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_order_evaluate, null);
            viewHolder.im_content = view.findViewById(R.id.im_content);
            viewHolder.tv_content = view.findViewById(R.id.tv_content);
            viewHolder.tv_type = view.findViewById(R.id.tv_type);
            viewHolder.tv_special_name = view.findViewById(R.id.tv_special_name);
            viewHolder.tv_price = view.findViewById(R.id.tv_price);
            viewHolder.tv_selected_nums = view.findViewById(R.id.tv_selected_nums);
            viewHolder.et_evaluate = view.findViewById(R.id.et_evaluate);
            viewHolder.gridView1 = view.findViewById(R.id.gridView1);
            viewHolder.rtb_serve_evaluate = view.findViewById(R.id.rtb_serve_evaluate);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final GoodsInfo goodsInfo = list.get(i);
        x.image().bind(viewHolder.im_content, goodsInfo.getOriginal_img(), ImageUtils.defaultOptions());
        viewHolder.tv_content.setText(TextUtils.isEmpty(goodsInfo.getGoods_name()) ? "" : goodsInfo.getGoods_name());
        viewHolder.tv_type.setText(TextUtils.isEmpty(goodsInfo.getGoods_sn()) ? "" : goodsInfo.getGoods_sn());
        viewHolder.tv_special_name.setText(TextUtils.isEmpty(goodsInfo.getSpec_key_name()) ? "" : goodsInfo.getSpec_key_name());
        viewHolder.tv_price.setText(goodsInfo.getGoods_price() + "");
        viewHolder.tv_selected_nums.setText("x" + goodsInfo.getGoods_num());
        // When no review is stored, the field is cleared and shows a hint asking for a review;
        // otherwise the saved text is restored.
        if (TextUtils.isEmpty(goodsInfo.getEvaluate())) {
            viewHolder.et_evaluate.setText("");
            viewHolder.et_evaluate.setHint("请输入评价");
        } else {
            viewHolder.et_evaluate.setText(goodsInfo.getEvaluate());
        }
        viewHolder.et_evaluate.setTag(goodsInfo);
        // The click only asks the host to open its edit dialog for this row's item; no text is
        // read back here.
        viewHolder.et_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != evaluateListener) {
                    evaluateListener.showEditMessageDialog(messages, goodsInfo);
                }
            }
        });
        //设置评分
        viewHolder.rtb_serve_evaluate.setOnRatingBarChangeListener(null);
        // The previous listener is cleared just before this line, so setting the rating on a
        // recycled row does not fire the old row's listener with its GoodsInfo. A stored rank of 0
        // displays as 5 stars.
        viewHolder.rtb_serve_evaluate.setRating(goodsInfo.getGoods_rank() == 0 ? 5 : goodsInfo.getGoods_rank());
        viewHolder.rtb_serve_evaluate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Fractional ratings are truncated, so 3.5 becomes 3. A rating of 0 shows a toast
                // asking for a score and skips the callback.
                star_number = (int) rating;
                if (star_number <= 0) {
                    ToastUtil.show(context.getApplicationContext(), "请评分");
                } else {
                    if (null != evaluateListener)
                        evaluateListener.callBackRatingBar(goodsInfo, star_number);
                }
            }
        });
        // This list is rebuilt on every bind from the comma-separated img field, with each entry
        // stored as a map under the key path; for example a,b gives two maps. The same list object
        // goes to the grid adapter, to the tap callback and later to addUrl, so anything appended
        // there shows in this grid.
        final List<Map<String, Object>> datas = new ArrayList<>();
        String img = goodsInfo.getImg();
        if (!TextUtils.isEmpty(goodsInfo.getImg())) {
            String[] split = img.split(",");
            for (int j = 0; j < split.length; j++) {
                Map<String, Object> map = new HashMap<>();
                map.put("path", split[j]);
                datas.add(map);
            }
        }
        String str = String.valueOf(datas.hashCode());
        tagDataList.add(String.valueOf(datas.hashCode()));
        //绑定适配器
        final GridViewAddImgesAdpter gridViewAddImgesAdpter = new GridViewAddImgesAdpter(datas, context, evaluateListener, goodsInfo);
        String tag = String.valueOf(gridViewAddImgesAdpter.hashCode());
        tagList.add(gridViewAddImgesAdpter);
        viewHolder.gridView1.setAdapter(gridViewAddImgesAdpter);
        viewHolder.gridView1.setTag(tag);
        // A tap on any cell, whatever its position, asks the host to show the photo dialog with
        // this row's grid adapter and list. The host later passes both back to addUrl.
        viewHolder.gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                if (null != evaluateListener) {
                    evaluateListener.showTackPhotoDialog(gridViewAddImgesAdpter, datas, goodsInfo);
                }
            }
        });
        return view;
    }

    //拍摄照片后的回调

    public void addUrl(Map<String, Object> map, GridViewAddImgesAdpter tempAdapter, List<Map<String, Object>> data, GoodsInfo goodsInfo) {
        // Scans the recorded grid adapters for one equal to tempAdapter. On a match, the photo map
        // is appended to data, that grid is redrawn and the host receives the whole updated list.
        // With no match, nothing changes.
        for (int k = 0; k < tagList.size(); k++) {
            if (tempAdapter.equals(tagList.get(k))) {
                Log.i("==", tempAdapter.hashCode() + " ==" + tagList.get(k).hashCode());
                data.add(map);
                tagList.get(k).notifyDataSetChanged();
                if (evaluateListener != null) {
                    evaluateListener.callBackImagUrl(goodsInfo, data);
                }
            }
        }
    }

    public void addMessage(String message, GoodsInfo goodsInfo) {

    }

    /**
     * Implemented by the host screen. This adapter invokes callBackRatingBar, callBackImagUrl,
     * showEditMessageDialog and showTackPhotoDialog, each with the GoodsInfo of the row the event
     * came from.
     */
    public interface EvaluateListener {
        void callBackEvaluateMeg(GoodsInfo goodsInfo, String msg);

        void callBackRatingBar(GoodsInfo goodsInfo, int starNumber);

        void callBackImagUrl(GoodsInfo goodsInfo, List<Map<String, Object>> datas);

        void showEditMessageDialog(String msg, GoodsInfo goodsInfo);

        void showTackPhotoDialog(GridViewAddImgesAdpter gridViewAddImgesAdpter, List<Map<String, Object>> datas, GoodsInfo goodsInfo);
    }

    private class ViewHolder {
        private ImageView im_content; //商品图片
        private TextView tv_content; //商品名称
        private TextView tv_type;//商品类别
        private TextView tv_special_name;//商品规格名称
        private TextView tv_price;//商品价格
        private TextView tv_selected_nums;//商品数量
        private TextView et_evaluate;
        private GridView gridView1;//评价图片
        private RatingBar rtb_serve_evaluate;//星
    }
}
