/*
 * Shows the user's favorited goods in a list backed by GoodsFavoritePre. Pull-to-refresh and
 * load-more both pass the stored "hash" string. The adapter's currentType switches the screen
 * between browse mode (0) and edit mode (1), and the title bar swaps its controls to match. In
 * edit mode, row selector taps toggle selection, and the delete icon opens a confirm dialog whose
 * buttons report back to onClick. Confirming calls handleDelete, and handlerDelete sends the given
 * ids to deleteFavorite.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.personal.adapter.GoodsFavoriteAdapter;
import com.meltavex.evmenia.activity.personal.presenter.GoodsFavoritePre;
import com.meltavex.evmenia.activity.personal.presenter.GoodsFavoritePreImpl;
import com.meltavex.evmenia.activity.shopping.activity.GoodsIntroduceActivity;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.base.BaseDialog;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.utils.SPHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class GoodsFavoriteActivity extends BaseActivity implements View.OnClickListener, GoodsFavoriteView {

    private GoodsFavoritePre goodsFavoritePre;
    private GoodsFavoriteAdapter goodsFavoriteAdapter;
    private ImageView im_back;
    private ImageView im_title_right;
    private BaseDialog baseDialog;
    private TextView tv_title_left;
    private TextView tv_title_right;

    private ListView lv_content;
    private LinearLayout layout_ll_bg_emp;
    private SmartRefreshLayout smartRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_favorite);
        initView();
        initListener();
    }

    private void initListener() {

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // finishRefresh(2000) closes the indicator after a fixed delay, whether or not the
                // load has returned.
                goodsFavoritePre.loadReflesh(SPHelper.readString(GoodsFavoriteActivity.this, "hash", ""));
                refreshLayout.finishRefresh(2000);
            }
        });

        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                goodsFavoritePre.loadMore(SPHelper.readString(GoodsFavoriteActivity.this, "hash", ""));
                // The load-more indicator likewise closes after the same fixed delay.
                refreshLayout.finishLoadmore(2000);
            }
        });
    }

    private void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        im_title_right = (ImageView) findViewById(R.id.im_title_right);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);


        lv_content = (ListView) findViewById(R.id.lv_content);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);

        layout_ll_bg_emp = (LinearLayout) findViewById(R.id.layout_ll_bg_emp);

        tv_title_left.setText("取消");
        tv_title_right.setText("编辑");
        tv_title.setText("商品收藏");
        im_title_right.setImageResource(R.mipmap.icon_delete_normal);
        tv_title_right.setVisibility(View.VISIBLE);
        im_title_right.setVisibility(View.GONE);

        im_title_right.setOnClickListener(this);
        im_back.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
        tv_title_left.setOnClickListener(this);

        baseDialog = new BaseDialog(this);
        goodsFavoritePre = new GoodsFavoritePreImpl(this);
        // The adapter starts with a null list and receives this activity, so clicks on row views
        // with the ids im_selector or tv_buy are handled in onClick here.
        goodsFavoriteAdapter = new GoodsFavoriteAdapter(null, this, this);
        // The first load is requested as soon as the screen is built.
        goodsFavoritePre.loadReflesh(SPHelper.readString(this, "hash", ""));

        lv_content.setAdapter(goodsFavoriteAdapter);
        lv_content.setOnItemClickListener(onItemClickListener);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GoodsInfo info = (GoodsInfo) parent.getAdapter().getItem(position);
            openGoodsDetail(info);
        }
    };

    /**
     * 商品详情
     * @param info
     */
    private void openGoodsDetail(GoodsInfo info){

        // A null item or tag opens nothing.
        if(info == null){
            return;
        }

        Intent it = new Intent(this,GoodsIntroduceActivity.class);
        // The detail screen reads the goods id from the "good_id" extra.
        it.putExtra("good_id",info.getGoods_id());
        startActivity(it);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.im_selector:

                // Selector taps are ignored outside edit mode.
                if (goodsFavoriteAdapter.getCurrentType() == 1) {

                    GoodsInfo info = (GoodsInfo) v.getTag();
                    goodsFavoritePre.updateCheckItemState(info);

                }
                break;

            case R.id.tv_buy:

                // The buy button carries its row's GoodsInfo as its tag and opens the same detail
                // screen as a row tap.
                GoodsInfo info = (GoodsInfo) v.getTag();
                openGoodsDetail(info);
                break;
            case R.id.im_title_right:

                if (goodsFavoriteAdapter.getCurrentType() == 1) {
                    // The delete icon only opens the dialog in edit mode. The dialog's confirm and
                    // cancel buttons both report back to this onClick as btn_confirm and
                    // btn_cancel.
                    baseDialog.showTwoButton("删除提示!", "是否确定删除？", "确定", "取消", this, this);
                }
                break;
            case R.id.im_back:

                this.onBackPressed();
                break;
            case R.id.tv_title_left:

                // "取消" leaves edit mode and restores the browse-mode title bar: back arrow and
                // "编辑" shown, delete icon and "取消" hidden.
                if (goodsFavoriteAdapter.getCurrentType() == 1) {
                    goodsFavoriteAdapter.updateType();
                    im_back.setVisibility(View.VISIBLE);
                    im_title_right.setVisibility(View.GONE);
                    tv_title_left.setVisibility(View.GONE);
                    tv_title_right.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_title_right:


                // "编辑" enters edit mode only from browse mode, showing the delete icon and "取消" in
                // place of back and "编辑".
                if (goodsFavoriteAdapter.getCurrentType() == 0) {
                    goodsFavoriteAdapter.updateType();
                    im_back.setVisibility(View.GONE);
                    im_title_right.setVisibility(View.VISIBLE);
                    tv_title_left.setVisibility(View.VISIBLE);
                    tv_title_right.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_confirm:

                baseDialog.dismiss();
                // The dialog is closed before the delete is handed to the presenter.
                goodsFavoritePre.handleDelete();
                break;
            case R.id.btn_cancel:

                baseDialog.dismiss();
                break;
        }
    }

    @Override
    public void callBackList(List<GoodsInfo> info) {

        // Any delivered list hides the empty view. loadError and loadEmpty show it again only when
        // passed true, and false leaves it as it is.
        layout_ll_bg_emp.setVisibility(View.GONE);
        goodsFavoriteAdapter.updateList(info);
    }

    @Override
    public void updateSeletState() {

        goodsFavoriteAdapter.updateSeletState();
    }

    @Override
    public void handlerDelete(String ids) {

        // The ids are sent with the same stored "hash" string used for loading.
        goodsFavoritePre.deleteFavorite(SPHelper.readString(this, "hash", ""), ids);
    }

    @Override
    public void loadError(boolean error) {

        if (error)
            layout_ll_bg_emp.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadEmpty(boolean empty) {

        if (empty)
            layout_ll_bg_emp.setVisibility(View.VISIBLE);
    }
}
