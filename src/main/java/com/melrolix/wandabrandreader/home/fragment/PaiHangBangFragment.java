/*
 * Shows one tab of a ranking screen as two side-by-side RecyclerViews: rankRecycler holds the rank
 * and name column and listRecycler holds the metric columns, and both are bound to the same
 * records list so they have the same row count. newInstance stores a title and a records list in
 * the arguments. initView reads them back and picks the task-ranking adapters when the title
 * equals 任务排名(当前), or the YeJi adapters for any other title. Tapping one of four sort tabs cycles
 * that column's entry in the shared sortStates and resets the others; on the task tab this
 * refetches records through getTeamTaskRankingList, whose callbacks refill teamTaskList and end in
 * refreshViews.
 */
package com.melrolix.wandabrandreader.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment.BaseFragment;
import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;
import http.HttpCallback;
import app.logging.Logger;
import route.AppNavigator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.home.bean.TeamTaskRankingDataBean;
import com.melrolix.wandabrandreader.web.WebParamsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PaiHangBangFragment extends BaseFragment {

    public String logTag = "PaiHangBangFragment";
    public RecyclerView rankRecycler,listRecycler;
    public ProgressBar progressBar;

    public LinearLayout emptyView;
    public TeamTaskRankAdapter teamTaskAdapter ;
    public RenWuAdapter2 taskAdapter;
    public YeJiRankAdapter yeJiRankAdapter;
    public YeJiAdapter yeJiAdapter;
    /**
     * Backs both teamTaskAdapter and taskAdapter, which are built on this same list instance, so
     * updates must clear and addAll in place and then notify, never reassign the field.
     */
    public List<TeamTaskRankingDataBean.RecordsBean> teamTaskList = new ArrayList<>();
    /**
     * Shared in the same way by yeJiRankAdapter and yeJiAdapter; it is only filled from the
     * arguments in initView.
     */
    public List<TeamTaskRankingDataBean.RecordsBean> yeJiList = new ArrayList<>();

    //各排序列的状态：0 未排序，1、2 为排序中的两种状态
    public String [] sortStates = {"0","0","0","0"};

    public ImageView arrow0;
    public ImageView arrow1;
    public ImageView arrow2;
    public ImageView arrow3;
    /**
     * The fragment's own header arrows in tab order. RenWuAdapter2 builds a separate per-row array
     * but reads the same sortStates, so both sets show the same state after a rebind.
     */
    public ImageView[] arrows;
    public LinearLayout rankColumn,nameColumn;
    public LinearLayout sortTab0,sortTab1,sortTab2,sortTab3;
    public TextView header1,header2,header3,header4;
    /**
     * Unlike title, this lives only in the field and not in the arguments Bundle, and nothing in
     * this class reads it.
     */
    public int tabIndex;
    /**
     * Read from the arguments in initView; switchSort compares it again to decide whether a sort
     * triggers a network request.
     */
    public String title;

    /**
     * The list goes under "teamTaskRankingList" for the task title and under "yeJiList" otherwise.
     * initView applies the same title test to choose the key, so the title string and the key must
     * stay paired.
     */
    public static PaiHangBangFragment newInstance(int tabIndex,String title,ArrayList<TeamTaskRankingDataBean.RecordsBean> teamTaskRankingList) {

        PaiHangBangFragment fragment = new PaiHangBangFragment();
        Bundle args = new Bundle();
        args.putString("title",title);
        if(TextUtils.equals("任务排名(当前)",title)){
            args.putParcelableArrayList("teamTaskRankingList",teamTaskRankingList);
        }else{
            args.putParcelableArrayList("yeJiList",teamTaskRankingList);
        }
        fragment.setArguments(args);
        fragment.tabIndex = tabIndex;
        return  fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_paihangbang;
    }

    @Override public void initView(View view) {
        progressBar = view.findViewById(R.id.progress_bar);
        emptyView = view.findViewById(R.id.empty_view);

        rankColumn = view.findViewById(R.id.header_col0);
        nameColumn= view.findViewById(R.id.header_col1);

        header1= view.findViewById(R.id.header_col0_text);
        header2= view.findViewById(R.id.header_col1_text);
        header3= view.findViewById(R.id.header_col2_text);
        header4= view.findViewById(R.id.header_col3_text);

        sortTab0 = view.findViewById(R.id.sort_tab_0);
        sortTab1 = view.findViewById(R.id.sort_tab_1);
        sortTab2 = view.findViewById(R.id.sort_tab_2);
        sortTab3 = view.findViewById(R.id.sort_tab_3);

        arrow0 = view.findViewById(R.id.arrow_0);
        arrow1 = view.findViewById(R.id.arrow_1);
        arrow2 = view.findViewById(R.id.arrow_2);
        arrow3 = view.findViewById(R.id.arrow_3);
        arrows = new ImageView[]{arrow0,arrow1,arrow2,arrow3};

        rankRecycler = view.findViewById(R.id.rank_recycler);
        rankRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        rankRecycler.setNestedScrollingEnabled(false);
        listRecycler = view.findViewById(R.id.list_recycler);
        // This manager refuses both vertical and horizontal scrolling, so listRecycler never
        // scrolls by itself; nested scrolling is also turned off for both lists.
        listRecycler.setLayoutManager(new LinearLayoutManager(getContext()){
            public boolean canScrollVertically() {
                return false;
            }
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        listRecycler.setNestedScrollingEnabled(false);
        // With no arguments, neither branch runs, no adapter is created and the adapter fields
        // stay null.
        if(getArguments() != null){
            title =getArguments().getString("title");
            if(TextUtils.equals("任务排名(当前)",title)){
                teamTaskList.clear();
                // Presence is checked with this lookup before the parcelable list is read; if it
                // returns null, the branch is skipped and no adapters are set.
                if(getArguments().getStringArrayList("teamTaskRankingList") != null){
                    teamTaskList.addAll(getArguments().getParcelableArrayList("teamTaskRankingList"));
                    // With no rows, the empty view shows and the fragment's own header gets the
                    // four column titles and arrow images from sortStates. With rows, the header
                    // is drawn by the first row of each adapter instead.
                    if(teamTaskList.isEmpty()){
                        emptyView.setVisibility(View.VISIBLE);
                        header1.setText("意向确认");
                        header2.setText("单确");
                        header3.setText("红灯");
                        header4.setText("黄灯");


                        for (int i = 0; i < arrows.length; i++) {
                            if (TextUtils.equals(sortStates[i], "0")) {
                                arrows[i].setImageResource(R.drawable.no_sort);

                            } else if (TextUtils.equals(sortStates[i], "1")) {
                                arrows[i].setImageResource(R.drawable.normal_sort);
                            } else {
                                arrows[i].setImageResource(R.drawable.reverse_sort);
                            }
                        }


                    }else{
                        emptyView.setVisibility(View.GONE);
                    }

                    teamTaskAdapter = new TeamTaskRankAdapter(teamTaskList);

                    // Fires for tv_comp, which TeamTaskRankAdapter registers as a child-click
                    // view; position indexes teamTaskList because the adapter wraps that list. The
                    // record's detail URL then opens in a new web page.
                    teamTaskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                           @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                               final WebParamsBean openUrlParam = new WebParamsBean();
                               openUrlParam.setOpenNewPage(true);
                               openUrlParam.setUrl(teamTaskList.get(position).getDetailUrl());
                               AppNavigator.openWebPageFromNav(openUrlParam);
                           }

                    });

                    rankRecycler.setAdapter(teamTaskAdapter);

                    // Built on the same list as teamTaskAdapter so row i on the left and right
                    // describe the same record.
                    taskAdapter = new RenWuAdapter2(teamTaskList);
                    listRecycler.setAdapter(taskAdapter);
                }
            }else{
                yeJiList.clear();
                if(getArguments().getStringArrayList("yeJiList") != null){
                    yeJiList.addAll(getArguments().getParcelableArrayList("yeJiList"));
                    // The empty YeJi layout uses only two header columns. Their minimum widths
                    // (dp_84/dp_44 for rank and name, dp_104/dp_102 for the tabs) match the widths
                    // the YeJi adapters give their item columns, and tabs 2 and 3 are hidden.
                    if(yeJiList.isEmpty()){
                        emptyView.setVisibility(View.VISIBLE);
                        header1.setText("招商积分");
                        header2.setText("已招铺位");


                        rankColumn.setMinimumWidth(getContext().getResources().getDimensionPixelSize(R.dimen.dp_84));
                        nameColumn.setMinimumWidth(getContext().getResources().getDimensionPixelSize(R.dimen.dp_44));


                        sortTab0.setMinimumWidth(getContext().getResources().getDimensionPixelSize(R.dimen.dp_104));
                        sortTab1.setMinimumWidth(getContext().getResources().getDimensionPixelSize(R.dimen.dp_102));
                        sortTab2.setVisibility(View.GONE);
                        sortTab3.setVisibility(View.GONE);

                    }else{
                        emptyView.setVisibility(View.GONE);
                    }


                    yeJiRankAdapter = new YeJiRankAdapter(yeJiList);

                    // Only the task adapter's convert registers a child-click view, so this
                    // listener has no view to react to.
                    yeJiRankAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                        }

                    });

                    rankRecycler.setAdapter(yeJiRankAdapter);

                    yeJiAdapter = new YeJiAdapter(yeJiList);
                    listRecycler.setAdapter(yeJiAdapter);

                }
            }


        }

    }

    /**
     * A single listener maps each tab's view id to its column index and passes the fragment's
     * header arrows to switchSort; any other id does nothing.
     */
    @Override public void initEvents() {
        View.OnClickListener v = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.sort_tab_0:
                        switchSort(arrows, 0);
                        break;
                    case R.id.sort_tab_1:
                        switchSort(arrows, 1);
                        break;
                    case R.id.sort_tab_2:
                        switchSort(arrows, 2);
                        break;
                    case R.id.sort_tab_3:
                        switchSort(arrows, 3);
                        break;
                    default:
                        break;
                }
                // The click is tracked after the sort switch, on every path through the switch,
                // including the default one.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };

        sortTab0.setOnClickListener(v);
        sortTab1.setOnClickListener(v);
        sortTab2.setOnClickListener(v);
        sortTab3.setOnClickListener(v);

    }

    @Override public void initData() {
    }

    /**
     * The final step of every getTeamTaskRankingList outcome. It shows the empty state with its
     * header labels or hides it, notifies both task adapters so the rows and first-row arrows
     * rebind from teamTaskList and sortStates, and hides the progress bar that switchSort showed.
     * It needs teamTaskAdapter and taskAdapter to have been created in initView.
     */
    public final void refreshViews(){
        if(teamTaskList.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
            header1.setText("意向确认");
            header2.setText("单确");
            header3.setText("红灯");
            header4.setText("黄灯");


            for (int i = 0; i < arrows.length; i++) {
                if (TextUtils.equals(sortStates[i], "0")) {
                    arrows[i].setImageResource(R.drawable.no_sort);

                } else if (TextUtils.equals(sortStates[i], "1")) {
                    arrows[i].setImageResource(R.drawable.normal_sort);
                } else {
                    arrows[i].setImageResource(R.drawable.reverse_sort);
                }
            }


        }else{
            emptyView.setVisibility(View.GONE);
        }

        teamTaskAdapter.notifyDataSetChanged();
        taskAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Worked example: from {"0","1","0","0"}, tapping tab 1 gives "2" with a reverse arrow;
     * tapping tab 1 again gives "1"; tapping tab 3 next resets tab 1 to "0" and sets tab 3 to "1".
     * Images are written to whichever arrows array is passed, either the header's or a row's.
     */
    public final void switchSort(ImageView[] arrows, int index) {
        // Shown before any request so that refreshViews or the delayed runnable below has a
        // visible bar to hide.
        progressBar.setVisibility(View.VISIBLE);
        for (int i = 0; i < arrows.length; i++) {
            //点击的tab切换排序状态，其余tab重置
            if (i == index) {
                if (TextUtils.equals(sortStates[i], "0")) {
                    sortStates[i] = "1";
                    arrows[i].setImageResource(R.drawable.normal_sort);

                } else if (TextUtils.equals(sortStates[i], "1")) {

                    sortStates[i] = "2";
                    arrows[i].setImageResource(R.drawable.reverse_sort);

                } else {


                    sortStates[i] = "1";
                    arrows[i].setImageResource(R.drawable.normal_sort);
                }
            }else {

                arrows[i].setImageResource(R.drawable.no_sort);

                sortStates[i] ="0";

            }
        }


        // The request sends the clicked column's new state as "order" and the 1-based column as
        // "sortBy". For example, tapping tab 2 from the unsorted state sends order "1" and sortBy
        // "3".
        if(TextUtils.equals("任务排名(当前)",title)){
            String order = String.valueOf(index+1);
            getTeamTaskRankingList(sortStates[index],order);
        }else{

            // No data is loaded for other titles; the bar is simply hidden after 500 ms through a
            // runnable posted on the bar itself.
            progressBar.postDelayed(new Runnable() {
                @Override public void run() {
                    progressBar.setVisibility(View.GONE);

                }
            }, 500);

        }


    }

    /**
     * Renders the left column. Each item uses a layout that carries a header strip plus the row,
     * and the strip has height only on the first row.
     */
    public class TeamTaskRankAdapter extends BaseQuickAdapter<TeamTaskRankingDataBean.RecordsBean, BaseViewHolder> {

        public TeamTaskRankAdapter(List<TeamTaskRankingDataBean.RecordsBean> data) {
            super(R.layout.item_perform_header,data);
        }

        /**
         * Header texts get a dp_30 height at adapter position 0 and a height of 0 elsewhere, so
         * the rank and name headers appear once, above the first row.
         */
        @Override
        public void convert(BaseViewHolder holder,   TeamTaskRankingDataBean.RecordsBean item) {
            holder.setText(R.id.header_col0_text, "排名");
            holder.setText(R.id.header_col1_text, "姓名");


            if(holder.getAdapterPosition() == 0){
                int h = getResources().getDimensionPixelSize(R.dimen.dp_30);
                holder.getView(R.id.header_col0_text).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h));
                holder.getView(R.id.header_col1_text).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h));
            }else{
                holder.getView(R.id.header_col0_text).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0));
                holder.getView(R.id.header_col1_text).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0));
            }




            // The rank is the 1-based position, so the first record shows "1"; the list order from
            // the server decides who is first.
            holder.setText(R.id.tv_index, holder.getAdapterPosition()+1+"");

            holder.setText(R.id.tv_comp, item.getMerchantName());
            holder.setTextColor(R.id.tv_comp, Color.parseColor("#FF850B"));
            // Registering tv_comp here is what lets the OnItemChildClickListener set in initView
            // open the detail page.
            holder.addOnClickListener(R.id.tv_comp);



        }
    }
    /**
     * Renders the four metric columns. Its first row doubles as the sortable header, so the tab
     * listeners are attached inside convert for every bound row.
     */
    public class  RenWuAdapter2 extends BaseQuickAdapter<TeamTaskRankingDataBean.RecordsBean, BaseViewHolder> {
        public RenWuAdapter2(List<TeamTaskRankingDataBean.RecordsBean> data) {
            super(R.layout.item_performance_rank, data);
        }

        @Override
        public void convert(final BaseViewHolder holder, TeamTaskRankingDataBean.RecordsBean item) {
            // These are this row's own arrow views. A tap passes them to the fragment's
            // switchSort, which updates the shared sortStates and sets these images directly.
            final ImageView[] arrows = new ImageView[4];
            arrows[0] = holder.getView(R.id.arrow_0);
            arrows[1] = holder.getView(R.id.arrow_1);
            arrows[2] = holder.getView(R.id.arrow_2);
            arrows[3] = holder.getView(R.id.arrow_3);

            View.OnClickListener v = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.sort_tab_0:
                            switchSort(arrows, 0);
                            break;
                        case R.id.sort_tab_1:
                            switchSort(arrows, 1);
                            break;
                        case R.id.sort_tab_2:
                            switchSort(arrows, 2);
                            break;
                        case R.id.sort_tab_3:
                            switchSort(arrows, 3);
                            break;
                        default:
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            };

            holder.getView(R.id.sort_tab_0).setOnClickListener(v);
            holder.getView(R.id.sort_tab_1).setOnClickListener(v);
            holder.getView(R.id.sort_tab_2).setOnClickListener(v);
            holder.getView(R.id.sort_tab_3).setOnClickListener(v);

            //标题设置
            holder.setText(R.id.header_col0_text, "意向确认");
            holder.setText(R.id.header_col1_text, "单确");
            holder.setText(R.id.header_col2_text, "红灯");
            holder.setText(R.id.header_col3_text, "黄灯");


            // Arrows are redrawn from sortStates on every bind, so after refreshViews notifies the
            // adapter, the header row shows the latest state even if it was recycled.
            for (int i = 0; i < arrows.length; i++) {
                if (TextUtils.equals(sortStates[i], "0")) {
                    arrows[i].setImageResource(R.drawable.no_sort);

                } else if (TextUtils.equals(sortStates[i], "1")) {
                    arrows[i].setImageResource(R.drawable.normal_sort);
                } else {
                    arrows[i].setImageResource(R.drawable.reverse_sort);
                }
            }



            // Same first-row trick as the left column: the tab strip is dp_30 tall at position 0
            // and collapsed to 0 on every other row.
            if(holder.getAdapterPosition() == 0){
                int h = getResources().getDimensionPixelSize(R.dimen.dp_30);
                holder.getView(R.id.sort_tab_0).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h));
                holder.getView(R.id.sort_tab_1).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h));
                holder.getView(R.id.sort_tab_2).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h));
                holder.getView(R.id.sort_tab_3).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h));

            }else{
                holder.getView(R.id.sort_tab_0).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0));
                holder.getView(R.id.sort_tab_1).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0));
                holder.getView(R.id.sort_tab_2).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0));
                holder.getView(R.id.sort_tab_3).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0));
            }


            // Each count shows "0" when the getter returns null; otherwise the value is turned
            // into text by appending an empty string.
            holder.setText(R.id.tv_index, item.getDoubleCertain() == null ?"0":item.getDoubleCertain()+"");
            holder.setText(R.id.tv_comp, item.getIntention() == null ?"0":item.getIntention()+"");
            holder.setText(R.id.tv_alarm_num, item.getRed() == null ?"0":item.getRed()+"");
            holder.setText(R.id.tv_yellow_ball_num, item.getYellow() == null ?"0":item.getYellow()+"");


        }
    }

    /**
     * Left column for the YeJi tab. It sets the item column minimum widths to dp_84 and dp_44 to
     * line up with the widths initView gives the empty-state header.
     */
    public class YeJiRankAdapter extends BaseQuickAdapter<TeamTaskRankingDataBean.RecordsBean, BaseViewHolder> {

        public YeJiRankAdapter(List<TeamTaskRankingDataBean.RecordsBean> data) {
            super(R.layout.item_perform_header,data);
        }

        @Override
        public void convert(BaseViewHolder holder,   TeamTaskRankingDataBean.RecordsBean item) {
            holder.setText(R.id.header_col0_text, "排名");
            holder.setText(R.id.header_col1_text, "姓名");


            //mContext 为 BaseQuickAdapter 自身的成员
            holder.getView(R.id.item_col0).setMinimumWidth(mContext.getResources().getDimensionPixelSize(R.dimen.dp_84));
            holder.getView(R.id.item_col1).setMinimumWidth(mContext.getResources().getDimensionPixelSize(R.dimen.dp_44));




            // Only the first row shows the rank and name header texts; on later rows they get a
            // height of 0.
            if(holder.getAdapterPosition() == 0){
                int h = getResources().getDimensionPixelSize(R.dimen.dp_30);
                holder.getView(R.id.header_col0_text).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h));
                holder.getView(R.id.header_col1_text).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h));
            }else{
                holder.getView(R.id.header_col0_text).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0));
                holder.getView(R.id.header_col1_text).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0));
            }




            holder.setText(R.id.tv_index, holder.getAdapterPosition()+1+"");

            // The name cell is built from the 1-based position, and the item's fields are not
            // read.
            holder.setText(R.id.tv_comp, "姓名"+(holder.getAdapterPosition()+1));
            holder.setTextColor(R.id.tv_comp, Color.parseColor("#FF850B"));




        }
    }

    /**
     * Right column for the YeJi tab, with two visible columns whose widths (dp_104, dp_102) match
     * the empty-state sort tabs from initView.
     */
    public class  YeJiAdapter extends BaseQuickAdapter<TeamTaskRankingDataBean.RecordsBean, BaseViewHolder> {
        public YeJiAdapter(List<TeamTaskRankingDataBean.RecordsBean> data) {
            super(R.layout.item_performance_rank, data);
        }

        @Override
        public void convert(final BaseViewHolder holder, TeamTaskRankingDataBean.RecordsBean item) {
            //标题设置
            holder.setText(R.id.header_col0_text, "招商积分");
            holder.setText(R.id.header_col1_text, "已招铺位");




            //mContext 为 BaseQuickAdapter 自身的成员
            holder.getView(R.id.item_col0).setMinimumWidth(mContext.getResources().getDimensionPixelSize(R.dimen.dp_104));
            holder.getView(R.id.item_col1).setMinimumWidth(mContext.getResources().getDimensionPixelSize(R.dimen.dp_102));



            // Only tabs 0 and 1 get the dp_30 header height on the first row, because the other
            // two columns are hidden below.
            if(holder.getAdapterPosition() == 0){
                int h = getResources().getDimensionPixelSize(R.dimen.dp_30);
                holder.getView(R.id.sort_tab_0).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h));
                holder.getView(R.id.sort_tab_1).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h));



            }else{
                holder.getView(R.id.sort_tab_0).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0));
                holder.getView(R.id.sort_tab_1).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0));
            }

            // BaseViewHolder.setGone with false hides the view, which removes the third and fourth
            // columns from every row.
            holder.setGone(R.id.item_col2, false);
            holder.setGone(R.id.item_col3, false);
            Random random = new Random();

            //显示的数量
            holder.setText(R.id.tv_index,random.nextInt(1000)+"");
            holder.setText(R.id.tv_comp,random.nextInt(1000)+"");


        }
    }

    /**
     * 获取任务排名列表
     */
    public final void getTeamTaskRankingList(String order,String sortBy){
        // The "order" and "sortBy" values go into the request body. Every outcome ends in
        // refreshViews, which also hides the progress bar switchSort showed.
        try {
            final Map<String, Object> requestParam = new HashMap<>();
            requestParam.put("order", order);
            requestParam.put("sortBy", sortBy);

            final ApiRequest apiRequest = ApiHelper.buildRequest("/api/app/personal/teamTaskRankingList", requestParam);
            Logger.debug(logTag, "===========getTeamTaskRankingList请求："+ apiRequest.url +"  参数："+ apiRequest.body);
            App.getHttpClient().request(apiRequest.url, apiRequest.body, new HttpCallback() {
                @Override
                public void onFailure(Throwable t, String s) {
                    Logger.debug(logTag, "===========getTeamTaskRankingList请求onFailure：" + t.getMessage());
                    // On a transport failure the list is emptied, so refreshViews switches to the
                    // empty state.
                    teamTaskList.clear();

                    refreshViews();
                }

                @Override
                public void onSuccess(int i, String content) {
                    Logger.debug(logTag, "===========getTeamTaskRankingList请求onSuccess："+ content);
                    final ApiResponse response = ResponseParser.parseObjectResponse(content);
                    // A response that is not a success, or a success with null or empty records,
                    // leaves teamTaskList as it was; refreshViews still runs.
                    if(response.isSuccess()){

                        final TeamTaskRankingDataBean teamTaskRankingListDataBean = TeamTaskRankingDataBean.objectFromData(response.getDataObject().toString());
                        if(teamTaskRankingListDataBean.getRecords() != null && !teamTaskRankingListDataBean.getRecords().isEmpty()){
                            teamTaskList.clear();
                            // At most five records are kept: 8 returned records keep indices 0 to
                            // 4, while 3 are all kept.
                            if(teamTaskRankingListDataBean.getRecords().size() > 5){
                                teamTaskList.addAll(teamTaskRankingListDataBean.getRecords().subList(0,5));

                            }else{
                                teamTaskList.addAll(teamTaskRankingListDataBean.getRecords());

                            }

                        }

                    }
                    refreshViews();
                }

            });
        } catch (Exception e) {
            // An exception while building or sending the request is treated like a failure: the
            // list is cleared and the views refreshed.
            e.printStackTrace();
            Logger.error(logTag, "===========getTeamTaskRankingList请求异常："+ e.getMessage());
            teamTaskList.clear();

            refreshViews();
        }
    }



}
