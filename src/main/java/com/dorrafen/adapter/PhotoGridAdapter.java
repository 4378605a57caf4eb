/*
 * Fills grid cells with photos from PhotoItem paths and shows a default image until ImageLoader
 * has a bitmap. Each cell uses the layout resource passed to the constructor. Each cell's
 * ImageView is tagged with its photo path, and a PhotoLoadCallback is passed to every load
 * request.
 */
package com.dorrafen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.PhotoItem;
import com.dorrafen.superpayment.utils.ImageLoader;

import java.util.List;

public class PhotoGridAdapter extends BaseListAdapter<PhotoItem> {

    private Context context;
    private int itemLayout;

    /**
     * This field is shared by all calls. It holds the holder of the cell bound most recently.
     */
    PhotoHolder holder = null;

    GridView gridView;

    public PhotoGridAdapter(Context context, int gridItemRes, List<PhotoItem> files, GridView gv) {
        super(context, gridItemRes, files);
        this.context = context;
        gridView = gv;
        itemLayout = gridItemRes;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final PhotoItem item = getItem(i);
        if (view == null) {
            holder = new PhotoHolder(this);
            view = inflate(itemLayout, null);
            holder.imageView = (ImageView) view.findViewById(R.id.imageView);
            view.setTag(holder);
        } else {
            holder = (PhotoHolder) view.getTag();
            // A recycled cell first drops its previous photo, so that photo does not show under
            // the new path.
            holder.imageView.setImageDrawable(getDrawable(R.drawable.sp_ic_default_img));
        }

        // The path tag lets the load callback find this image view later
        holder.imageView.setTag(item.getPath());

        // A non-null result is a bitmap that is ready now. A null result leaves the placeholder in
        // place.
        Bitmap bmp = ImageLoader.getInstance().load(item.getPath(), null, new PhotoLoadCallback(this));
        if (bmp != null) {
            holder.imageView.setImageBitmap(bmp);
        } else {
            holder.imageView.setImageDrawable(getDrawable(R.drawable.sp_ic_default_img));
        }

        return view;
    }

}
