/*
 * Builds a month calendar grid for the current date and shows it in a grid view, with a date
 * header, a header area sized from the screen width and a tip dialog opened from the title bar.
 * initData must run before bindViews, because bindViews reads the filled dateList and timeString.
 * initData pads the month with trailing days of the previous month and leading days of the next,
 * so each row holds seven days. Each cell is a DateInfo whose type marks it as previous month (1),
 * current month (2) or next month (3).
 */
package com.meltavex.evmenia.activity.home.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.adapter.GridDateAdapter;
import com.meltavex.evmenia.activity.home.fragment.SignTipDialogFragment;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.MyGridView;
import com.meltavex.evmenia.customview.StatusBarUtil;
import com.meltavex.evmenia.entity.DateInfo;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MySignMovementsActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private Toolbar mToolbar;
    private RelativeLayout relativeLayout;
    private TextView mTvCurrentData,mTvSigned,mTv_title;
    private MyGridView gv_content;
    private GridDateAdapter mAdapter;
    /**
     * Filled by initData and then handed to GridDateAdapter; cleared at the start of initData so a
     * second call does not append a second month.
     */
    private List<DateInfo> dateList = new ArrayList<>();
    private Date date;
    private String timeString;
    private View headView;
    private GridLayoutManager layoutManager;
    private TextView mTvTip;
    private TextView mTv_title_right;
    private SignTipDialogFragment signTipDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sign_movements);
        try {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white_fdfdfe), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initData();
        bindViews();
    }

    private void initData() {
        dateList.clear();
        date = new Date();// 当前日期
        LogUtil.v("当前date " + date.getMonth());
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Header text is year, month (Calendar months are 0-based, hence +1) and day, joined with
        // Chinese date characters.
        timeString = calendar.get(Calendar.YEAR) + "年"
                + (calendar.get(Calendar.MONTH) + 1) + "月"
                + calendar.get(Calendar.DAY_OF_MONTH) + "日";

        calendar.setTime(date);
        // Number of days in the current month, e.g. 30 for April or 28 or 29 for February.
        int days = calendar.getActualMaximum(Calendar.DATE);

        Calendar mcalendar = (Calendar) calendar.clone();
        mcalendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7 whatever the locale, so the grid's
        // columns run Sunday to Saturday.
        int weekDay = mcalendar.get(Calendar.DAY_OF_WEEK);
        mcalendar.set(Calendar.DAY_OF_MONTH, days);
        int next = mcalendar.get(Calendar.DAY_OF_WEEK);

        // 判断上个月
        int upMonth = weekDay - 1;
        // 月初第一天之前补上个月的日期
        Calendar upcal = (Calendar) calendar.clone();
        upcal.set(Calendar.DATE, 1);
        // Moving back upMonth days from the 1st lands on the Sunday that opens the first row.
        upcal.add(Calendar.DATE, -upMonth);// 从本月1日往前推upMonth天
        for (int i = 0; i < upMonth; i++)
        {
            DateInfo dateInfo = new DateInfo();
            Date date = upcal.getTime();
            dateInfo.setDate(date);
            dateInfo.setType(1);
            dateList.add(dateInfo);
            upcal.add(Calendar.DAY_OF_MONTH, 1);
        }

        // 本月
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < days; i++) {
            DateInfo dateInfo = new DateInfo();
            Date date = calendar.getTime();
            dateInfo.setDate(date);
            dateInfo.setType(2);
            dateList.add(dateInfo);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // 判断下个月
        int nextMonth = 7 - next;
        Calendar nextcal = (Calendar) calendar.clone();
        for (int i = 0; i < nextMonth; i++) {
            DateInfo dateInfo = new DateInfo();
            Date date = nextcal.getTime();
            dateInfo.setDate(date);
            dateInfo.setType(3);
            dateList.add(dateInfo);
            nextcal.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void bindViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTv_title = findViewById(R.id.tv_title);
        mTvTip = findViewById(R.id.tvTip);
        mTv_title_right = findViewById(R.id.tv_title_right);
        mTv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialogFragment();
            }
        });
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);

        int w_screen = GraphicUtil.getScreenWH(this, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(relativeLayout.getLayoutParams());
        params.width = w_screen;
        // The header area keeps a fixed aspect ratio: with a 1080 px value its height is 1080 ×
        // 0.47 = 507.6, truncated to 507 px.
        params.height = (int) (w_screen * 0.47);
        relativeLayout.setLayoutParams(params);

        mTvCurrentData = (TextView) findViewById(R.id.tvCurrentData);
        mTvSigned = (TextView) findViewById(R.id.tvSigned);
        gv_content = (MyGridView) findViewById(R.id.gv_content);
        mTvCurrentData.setText(timeString);
        int sdk = Build.VERSION.SDK_INT;

        // The title is cleared and hidden here; the screen shows its own title and tip views
        // instead of the action bar text.
        mToolbar.setTitle(null);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        layoutManager = new GridLayoutManager(this, 7);

        for (int i = 0; i < dateList.size(); i++) {
            LogUtil.v("tag", dateList.get(i).getDate().getDate() + "");
        }

        mAdapter = new GridDateAdapter(this, dateList, w_screen);
        gv_content.setAdapter(mAdapter);
        gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the cell's DateInfo from the adapter and passes its day-of-month number to
                // the toast.
                DateInfo dateInfo = (DateInfo) parent.getAdapter().getItem(position);
                ToastUtil.show(getApplicationContext(), dateInfo.getDate().getDate());
            }
        });
    }

    private void showTipDialogFragment() {
        // A dialog that is still showing is dismissed first, so repeated taps leave only one tip
        // dialog on screen.
        if (signTipDialogFragment != null && signTipDialogFragment.isVisible()) {
            signTipDialogFragment.dismiss();
        }
        signTipDialogFragment = SignTipDialogFragment.newInstance(null);
        signTipDialogFragment.show(getSupportFragmentManager(), "signTip");
    }

}
