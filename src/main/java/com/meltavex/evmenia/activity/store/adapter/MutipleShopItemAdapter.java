/*
 * Renders a store page made of typed blocks in one list and picks a layout for each block from its
 * type field. Tapping a link in a text, image or slide block opens it in a web page activity
 * through startIntentWeb. Goods blocks nest a two-column grid whose item clicks come back to this
 * adapter and open the goods detail screen. Each video block hosts its own auto-play list, which
 * the adapter remembers so that stopVideo can halt all of them. Rich-text blocks load a server
 * page into a WebView.
 */
package com.meltavex.evmenia.activity.store.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.allattentionhere.autoplayvideos.AAH_CustomRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.classify.activity.WebViewLinkActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.customview.SpaceItemDecoration;
import com.meltavex.evmenia.entity.StoreFirstInfo;
import com.meltavex.evmenia.richtxt.RichTextView;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.ImageUtils;
import com.meltavex.evmenia.utils.LogUtil;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MutipleShopItemAdapter extends BaseQuickAdapter<StoreFirstInfo.ValuesBean,BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private final FragmentActivity mActivity;
    private final List<StoreFirstInfo.ValuesBean> links;
    private ArrayList<AAH_CustomRecyclerView> videoList;
    /**
     * Store id placed into the rich-text page URL for type 7 blocks.
     */
    private final String store_id;

    public MutipleShopItemAdapter(FragmentActivity activity, List<StoreFirstInfo.ValuesBean> data, String store_id) {
        super(data);
        this.links=data;

        mActivity=activity;
        this.store_id=store_id;

        // The item's type field is used as the view type unchanged; the registrations below map
        // codes 0 to 7 to layouts, and 1 and 6 share the title layout.
        setMultiTypeDelegate(new MultiTypeDelegate<StoreFirstInfo.ValuesBean>() {
            @Override
            protected int getItemType(StoreFirstInfo.ValuesBean item) {
                //根据数据判断
               return item.getType();
            }
        });

        // 0 text, 1 title, 2 image, 3 slide, 4 video, 5 goods, 6 classify title, 7 rich text
        getMultiTypeDelegate()
                .registerItemType(0,R.layout.item_store_text)
                .registerItemType(1,R.layout.item_store_title)
                .registerItemType(2,R.layout.item_store_img)
                .registerItemType(3,R.layout.item_store_view_pager)
                .registerItemType(4,R.layout.item_store_videos)
                .registerItemType(5,R.layout.item_store_shop)
                .registerItemType(6,R.layout.item_store_title)
                .registerItemType(7,R.layout.item_store_rich_text);

    }

    /**
     * Binds one block by the view type chosen above; holders are reused across blocks of the same
     * type, so each case sets its views and listeners again from the item.
     */
    @Override
    protected void convert(BaseViewHolder holder, final StoreFirstInfo.ValuesBean item) {
        switch (holder.getItemViewType()) {

            case 0:
                RichTextView richTextView= (RichTextView) holder.getView(R.id.tv);
                // Renders the block's HTML; a link tapped inside it opens in the web page
                // activity.
                richTextView.setHtml(item.getText(),200);
                richTextView.setOnTextClickListener(new RichTextView.TextClickListener() {
                    @Override
                    public void onTextClick(String textUrl,String[] textUrls,int clickIndex) {
                        Log.i("textUrl",textUrl);
                        startIntentWeb(textUrl);
                    }
                });
                break;
            case 1:
                holder.setText(R.id.tv_title,item.getTitle());
                break;
            case 2:
                final ImageView img= (ImageView) holder.getView(R.id.img);
                // Loads the picture with the shared fit-XY image options; a tap opens the
                // picture's link only when one is set.
                x.image().bind(img,item.getPicture().getImg(), ImageUtils.InsideOptionFitXY());
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      if (!TextUtils.isEmpty(item.getPicture().getLink())) {
                          startIntentWeb(item.getPicture().getLink());
                      }
                    }
                });
                break;
            case 3:
                final XBanner mViewPager= (XBanner) holder.getView(R.id.banner);
                mViewPager.setPageTransformer(Transformer.Cube);
                // Each slide is bound by position in loadBanner, which reads its image from the
                // same slide list.
                mViewPager.setData(item.getSlide().getSlides(),null);
                mViewPager.setmAdapter(new XBanner.XBannerAdapter() {
                    @Override
                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                        x.image().bind(((ImageView) view),item.getSlide().getSlides().get(position).getImg(),ImageUtils.InsideOptionFitXY());
                    }

                });
                mViewPager.setOnItemClickListener(new XBanner.OnItemClickListener() {
                    @Override
                    public void onItemClick(XBanner banner, int position) {
                        String link = item.getSlide().getSlides().get(position).getLink();
                        // A slide without a link does nothing on click. A type-2 image applies
                        // the same check.
                        if (!TextUtils.isEmpty(link)) {
                            startIntentWeb(link);
                        }

                    }
                });
                break;

            case 4:
                // This list is created once and keeps every bound player, so stopVideo reaches
                // each of them.
                if (videoList==null) {
                    videoList=new ArrayList<>();
                }
                // The inner adapter always shows one row that plays this block's video URL.
                MyVideosAdapter videosAdapter=new MyVideosAdapter(item.getVideo());
                AAH_CustomRecyclerView recyclerView= (AAH_CustomRecyclerView) holder.getView(R.id.rv_custom_recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.VERTICAL, false));

                recyclerView.setItemAnimator(new DefaultItemAnimator());
                // The adapter's context is cast to Activity here, so the list must be hosted in an
                // activity context.
                recyclerView.setActivity( (Activity)mContext);
                recyclerView.setPlayOnlyFirstVideo(false);
                recyclerView.setCheckForMp4(false);
                // Videos are downloaded to a folder on external storage; preDownload gets an empty
                // list when the block has no video URL.
                recyclerView.setDownloadPath(Environment.getExternalStorageDirectory() + "/BestMallVideo");
                recyclerView.setDownloadVideos(true);
                recyclerView.setVisiblePercent(50f);
                List<String> videoStringList=new ArrayList<>();
                if (!TextUtils.isEmpty(item.getVideo())){
                    videoStringList.add(item.getVideo());
                }
                recyclerView.preDownload(videoStringList);
                recyclerView.setAdapter(videosAdapter);
                // A one-pixel scroll followed by its reverse fires the list's scroll callbacks and
                // leaves the position where it was.
                recyclerView.smoothScrollBy(0, 1);
                recyclerView.smoothScrollBy(0, -1);
                // Recycled holders can bind the same list view again; the check keeps each view in
                // the list only once.
                if (!videoList.contains(recyclerView)) {
                    videoList.add(recyclerView);
                }

                break;
            case 5:
                //分类标题
                TextView textViewGrid= (TextView) holder.getView(R.id.webViewGrid);
                // The header is hidden when the title is empty or show has any value other than
                // "1". With show "1" it uses title_text and the optional colors. With show missing
                // it keeps a fixed heading text.
                if (!TextUtils.isEmpty(item.getGoods().getTitle())) {
                    textViewGrid.setVisibility(View.VISIBLE);
                    if (item.getGoods().getShow() != null) {
                        String show = item.getGoods().getShow();
                        if (show.equals("1")){
                            textViewGrid.setText(item.getGoods().getTitle_text());

                            if (item.getGoods().getBackgroundcolor() != null) {
                                // Colors arrive as strings that Color.parseColor reads, e.g.
                                // "#ff0000".
                                textViewGrid.setBackgroundColor(Color.parseColor(item.getGoods().getBackgroundcolor()));
                            }

                            if (item.getGoods().getColor() != null) {
                                textViewGrid.setTextColor(Color.parseColor(item.getGoods().getColor()));
                            }
                        } else {
                            textViewGrid.setVisibility(View.GONE);
                        }

                    } else {
                        textViewGrid.setText("商品列表");
                    }
                }else{
                    textViewGrid.setVisibility(View.GONE);
                }

                holder.setNestView(R.id.item_click);
                RecyclerView recyclerViewGoods = (RecyclerView) holder.getView(R.id.nest_list);
                // Goods are laid out two per row.
                recyclerViewGoods.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 2));
                recyclerViewGoods.setHasFixedSize(true);
                recyclerViewGoods.setFocusableInTouchMode(false);
                recyclerViewGoods.requestFocus();

                int itemWidth = GraphicUtil.getScreenWH(mActivity,0);
                ShopGoodsItemAdapter adapter = new ShopGoodsItemAdapter(item.getGoods().getGoods(),itemWidth);
                // Both listeners point back to this adapter, so a tapped goods cell is handled by
                // onItemClick below.
                adapter.setOnItemClickListener(this);
                adapter.setOnItemChildClickListener(this);
                // The tag marks a recycled grid that already has its spacing decoration; without
                // the check, every rebind would add another decoration and widen the gaps.
                if (recyclerViewGoods.getTag(R.id.nest_list) == null) {
                    recyclerViewGoods.addItemDecoration(new SpaceItemDecoration(10,2,true));
                    recyclerViewGoods.setTag(R.id.nest_list, Boolean.TRUE);
                }

                recyclerViewGoods.setAdapter(adapter);

                break;
            case 6:
                // Type 6 reuses the title layout but hides both the title container and its text.
                ConstraintLayout constraintLayout= (ConstraintLayout) holder.getView(R.id.ll_title);
                TextView tv= (TextView) holder.getView(R.id.tv_title);
                constraintLayout.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);

                break;
            case 7:
                // Example: store 8 and richtext id 3 give the API base followed by
                // /Shopapi/Decoration/index_content_info/store_id/8/link_data/3.
                String url= MyApplication.instance.getApiUrl()+"/Shopapi/Decoration/index_content_info/store_id/"+store_id+"/link_data/"+item.getRichtext_id();
                LogUtil.i(url +" ========");
                initWebView(url, (WebView) holder.getView(R.id.tv_rich_content),item.getRichtext());

                break;

        }

    }

    /**
     * Opens a link in the web page activity with a slide-in transition; it does nothing when
     * either the context or the activity is null.
     */
    private void startIntentWeb(String link) {

        if (mContext==null||mActivity==null)return;
        Intent intent=new Intent(mContext, WebViewLinkActivity.class);
        intent.putExtra("webViewLink",link);
        mContext.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Starts loading the page, then turns on JavaScript and DOM storage, fits the page to the view
     * width, and allows pinch zoom without on-screen zoom buttons.
     */
    private void initWebView(String link, WebView wvNotice, String content) {

        wvNotice.loadUrl(link);

        WebSettings settings = wvNotice.getSettings();
        settings.setJavaScriptEnabled(true);    //支持js
        settings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); //设置缓存模式
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        settings.setBuiltInZoomControls(true);  //支持缩放
        settings.setDisplayZoomControls(false); //不启用缩放按钮
        settings.setSupportZoom(true); // 支持缩放

    }

    /**
     * Called by the nested goods grid, so the position indexes that grid's data. goods_id must be
     * numeric text because Integer.valueOf parses it for the "good_id" extra.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        StoreFirstInfo.ValuesBean.GoodsBeanX.GoodsBean item = (StoreFirstInfo.ValuesBean.GoodsBeanX.GoodsBean) adapter.getData().get(position);
        if (mActivity!=null){
            Intent intent=new Intent(mActivity, GoodsIntroduceActivity.class);
            intent.putExtra("good_id",Integer.valueOf(item.getGoods_id()));
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Stops every video list bound so far; it does nothing before any video block has been bound,
     * because the list is still null then.
     */
    public void stopVideo(){
        if (videoList !=null&& videoList.size()>0){
            for (AAH_CustomRecyclerView recyclerView:videoList){
                    recyclerView.stopVideos();

            }
        }
    }


}
