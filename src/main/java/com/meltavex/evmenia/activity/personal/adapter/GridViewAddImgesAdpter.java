/*
 * Backs a grid of picked images, each entry a map whose "path" value is both the image source and
 * a local file path. Mode 0 shows a delete button on each image and appends an add cell while the
 * count is below maxImages; mode 1 only displays. Deleting removes the file from disk if it
 * exists, drops the entry from the list the adapter holds, redraws, and passes the remaining list
 * with the GoodsInfo to the evaluate listener when one was given. The caller switches data and
 * mode through setDatas, setCurrentType or the notifyDataSetChanged overload.
 */
package com.meltavex.evmenia.activity.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.LogUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GridViewAddImgesAdpter extends BaseAdapter {

    private GoodsInfo goodsInfo = null;
    /**
     * Stays null with the two-argument constructor; deletions then just update the grid.
     */
    private OrderEvaluateAdapter.EvaluateListener evaluateListener = null;
    private Context context;

    /**
     * 显示图片总数
     */
    private int maxImages = 3;

    public int getMaxImages() {
        return maxImages;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    /**
     * 0 可添加、可删除  1 仅展示
     */
    private int currentType = 0;


    private List<Map<String, Object>> datas;
    private LayoutInflater inflater;

    public GridViewAddImgesAdpter(List<Map<String, Object>> datas, Context context) {
        this.datas = datas;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public GridViewAddImgesAdpter(List<Map<String, Object>> datas, Context context, OrderEvaluateAdapter.EvaluateListener evaluateListener, GoodsInfo goodsInfo) {
        this.datas = datas;
        this.context = context;
        this.evaluateListener = evaluateListener;
        this.goodsInfo = goodsInfo;
        inflater = LayoutInflater.from(context);
    }

    //传type类型  0 可添加、可删除 ，1 仅展示
    public void setDatas(List<Map<String, Object>> datas, int currentType) {
        this.currentType = currentType;
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
        notifyDataSetChanged();
    }

    /**
     * 决定要显示的个数
     */
    @Override
    public int getCount() {

        // In mode 0 one extra cell is reserved for adding. With maxImages 3, two images give 1+2 =
        // 3 cells (two images and the add cell), while three images give 4 > 3, so three cells are
        // returned and the add cell disappears.
        if (currentType == 0) {
            int count = 1 + ((datas == null) ? 0 : datas.size());
            if (count > maxImages)
                return datas.size();
            else
                return count;
        } else if (currentType == 1) {
            // In mode 1 a non-null list always yields its own size, even above maxImages; a null
            // list yields one cell, which getView draws as the add cell.
            int count = ((datas == null) ? 1 : datas.size());
            if (count > maxImages)
                return datas.size();
            else
                return count;
        } else {
            // Any other mode value shows no cells.
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Replaces the list without touching the mode, then redraws.
     */
    public void notifyDataSetChanged(List<Map<String, Object>> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions inside the list are image cells; the position just past the end is the add
        // cell.
        if (datas != null && position < datas.size()) {

            if (currentType == 0) {
                holder.btdel.setVisibility(View.VISIBLE);
                x.image().bind(holder.ivimage, datas.get(position).get("path").toString(), ImageUtils.defaultOptions());
            } else if (currentType == 1) {
                holder.btdel.setVisibility(View.GONE);
                LogUtil.i(datas.get(position).get("path").toString());
                x.image().bind(holder.ivimage, datas.get(position).get("path").toString(), ImageUtils.defaultOptions());
            }

            // Image cells are disabled and only the add cell is enabled, which separates them when
            // the image view is tapped.
            holder.ivimage.setEnabled(false);

            // A new listener is attached on each bind, capturing the bound position; after removal
            // the redraw rebinds every cell, so later images pick up their shifted positions.
            holder.btdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //判断文件是否存在
                    File file = new File(datas.get(position).get("path").toString());
                    if (file.exists()) {
                        file.delete();
                    }
                    // Removes from the same list object the adapter was given, so the caller's
                    // list shrinks too.
                    datas.remove(position);
                    notifyDataSetChanged();
                    if (evaluateListener != null) {
                        evaluateListener.callBackImagUrl(goodsInfo, datas);
                    }
                }
            });

        } else {
            // Binds an empty source with the add icon as both loading and failure drawable, so the
            // loader shows the add icon in this cell.
            x.image().bind(holder.ivimage,"",
                    new ImageOptions.Builder().setIgnoreGif(false).setLoadingDrawableId(R.mipmap.icon_add_b)
                            .setFailureDrawableId(R.mipmap.icon_add_b).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                            .setUseMemCache(true).build());
            holder.ivimage.setEnabled(true);
            holder.ivimage.setScaleType(ImageView.ScaleType.FIT_XY);
            // The add cell has nothing to delete, so its delete button is hidden.
            holder.btdel.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the image view and delete button of one cell, looked up once when the cell is
     * inflated.
     */
    public class ViewHolder {
        public final ImageView ivimage;
        public final Button btdel;
        public final View root;

        public ViewHolder(View root) {
            this.ivimage = (ImageView) root.findViewById(R.id.iv_image);
            this.btdel = (Button) root.findViewById(R.id.bt_del);
            this.root = root;
        }
    }
}
