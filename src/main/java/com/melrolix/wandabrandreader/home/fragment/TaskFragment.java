/*
 * Shows one home-page task list (merchant, work order, to-do or follow-up records), chosen by the
 * title passed to newInstance, and reloads it from the server after a detail page returns.
 * newInstance stores the title and the first batch of Parcelable records in the arguments, and
 * sets the home adapter, pager and page index straight on the instance. initView reads the title
 * back, copies the matching records into one of four lists and binds that list to the RecyclerView
 * through the matching inner adapter. Row clicks open H5WebActivity with a URL from the record,
 * and the result callback calls the matching load method. That method posts a request, keeps at
 * most three records, notifies the adapter and reports either an empty list or more-link data to
 * the home adapter.
 */
package com.melrolix.wandabrandreader.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.base.avoidonresult.ActivityResultHelper;
import com.melrolix.wandabrandreader.dialog.CustomDialogManager;
import com.melrolix.wandabrandreader.home.adapter.HomeFragmentAdapter;
import com.melrolix.wandabrandreader.home.bean.AcceptanceScoreDataBean;
import com.melrolix.wandabrandreader.home.bean.GenJinDataBean;
import com.melrolix.wandabrandreader.home.bean.MerchantDataBean;
import com.melrolix.wandabrandreader.home.bean.WorkOrderDataBean;
import com.melrolix.wandabrandreader.home.view.CustomRoundedImageView;
import com.melrolix.wandabrandreader.home.view.FlexboxLayoutManagerMaxLines;
import com.melrolix.wandabrandreader.home.view.NoScrollWrapViewPager;
import com.melrolix.wandabrandreader.web.H5WebActivity;
import com.melrolix.wandabrandreader.web.WebParamsBean;

import app.analytics.SensorsDataManager;
import app.fragment.BaseFragment;
import http.HttpCallback;
import app.logging.Logger;
import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskFragment extends BaseFragment {
    /**
     * Log tag used by every Logger call in the four load methods.
     */
    public String tag = "TaskFragment";
    public RecyclerView recyclerView;
    public String title;
    /**
     * Backing list for RenWuAdapter. The load method clears and refills this same list in place
     * and then notifies the adapter, so the field must keep pointing at the list the adapter was
     * built with; assigning a new list would leave the adapter showing stale rows.
     */
    public List<MerchantDataBean.RecordsBean> merchantList = new ArrayList<>();

    /**
     * Backing lists for WorkOrderAdapter, AcceptanceScoreAdapter and GenJinAdapter. Each is
     * refilled in place by its load method under the same rule as merchantList.
     */
    public List<WorkOrderDataBean.RecordsBean> workOrderList = new ArrayList<>();
    public List<AcceptanceScoreDataBean.RecordsBean> acceptanceScoreList = new ArrayList<>();
    public List<GenJinDataBean.RecordsBean> genJinList = new ArrayList<>();

    /**
     * Receives the outcome of every reload: onTaskListEmpty when a list ends up empty, otherwise
     * more-link URLs and show-more flags. It is set only by newInstance and is not stored in the
     * arguments.
     */
    public HomeFragmentAdapter homeAdapter;
    /**
     * Page index that initView passes, together with the root view, to
     * viewPager.setObjectForPosition.
     */
    public int position;
    public NoScrollWrapViewPager viewPager;
    /**
     * Builds a page for one task type. The title decides which argument key carries mList, and
     * initView later reads the list back under that same key. A title matching none of the four
     * strings stores only the title, and no adapter is ever created for that page.
     */
    public static TaskFragment newInstance(HomeFragmentAdapter adapter, NoScrollWrapViewPager vp, int position, String title, ArrayList<? extends Parcelable> mList){
        TaskFragment fragment = new TaskFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        if(TextUtils.equals("招商任务",title)){
            bundle.putParcelableArrayList("merchantList",mList);
        }else if(TextUtils.equals("工单任务",title)){
            bundle.putParcelableArrayList("workOrderList",mList);
        }else if(TextUtils.equals("待办任务",title)) {
            bundle.putParcelableArrayList("acceptanceScoreList", mList);
        }else if(TextUtils.equals("客户跟进",title)) {
            bundle.putParcelableArrayList("genJinList", mList);
        }
        fragment.setArguments(bundle);
        // These three values are plain fields, not arguments, so only this instance has them. A
        // TaskFragment created any other way has a null homeAdapter and viewPager and a position
        // of zero.
        fragment.homeAdapter = adapter;
        fragment.viewPager = vp;
        fragment.position = position;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    public void initEvents() {

    }

    /**
     * Binds the list for this page's title. It copies the Parcelable records from the arguments
     * into the matching field, builds the adapter over that field, and wires its child-click
     * handling. Only the branch whose title matches creates an adapter. The load method for any
     * other list, or for this list when its argument was absent, would find its adapter field
     * still null, so a load method may run only after its branch here has created the adapter.
     */
    @Override
    public void initView(View v) {
        recyclerView = v.findViewById(R.id.rv_top_list);
        // A plain vertical list. The merchant and follow-up rows put their own horizontal flexbox
        // lists inside each item.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if(getArguments() != null){
            title = getArguments().getString("title");
            if(TextUtils.equals("招商任务",title)){
                // Clearing first keeps the list equal to the argument contents if initView runs
                // again for the same instance, instead of appending the records a second time.
                merchantList.clear();
                // When the key holds no list, neither the adapter nor the click listener is
                // created, and the RecyclerView keeps no adapter.
                if(getArguments().getParcelableArrayList("merchantList") != null){
                    merchantList.addAll(getArguments().getParcelableArrayList("merchantList"));
                    renWuAdapter = new RenWuAdapter(merchantList);
                    //招商任务点击事件
                    renWuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // The analytics event carries the page title and the clicked record
                            // id. The listener has no switch on the view id, because cl_bg is the
                            // only child that RenWuAdapter registers for clicks.
                            Map<String, Object> map_rwlb = new HashMap<>();
                            map_rwlb.put("$title", "首页");
                            map_rwlb.put("job_id",merchantList.get(position).getId());
                            SensorsDataManager.track2("CLK_INDEX_CLK_JOB", map_rwlb);   //首页-招商任务-【任务】，点击【任务】  点击任务跳转

                            WebParamsBean webParamsBean = new WebParamsBean();
                            webParamsBean.setShowTitle(true);
                            // The detail page loads the record's detail URL, with the web title
                            // bar turned on.
                            webParamsBean.setUrl(merchantList.get(position).getDetailUrl());
                            Intent intent = new Intent(getContext(), H5WebActivity.class);
                            intent.putExtra("webParamsBean", webParamsBean);
                            ActivityResultHelper helper = new ActivityResultHelper(getActivity());
                            // The callback ignores resultCode and data, so the list is reloaded
                            // after every return from the detail page, including a back press.
                            helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                                @Override
                                public void onActivityResult(int resultCode, Intent data) {
                                    loadMerchantList();  //刷新招商任务
                                }
                            });

                        }
                    });
                    recyclerView.setAdapter(renWuAdapter);
                }
            }else if(TextUtils.equals("工单任务",title)){
                workOrderList.clear();
                if(getArguments().getParcelableArrayList("workOrderList") != null){
                    workOrderList.addAll(getArguments().getParcelableArrayList("workOrderList"));
                    workOrderAdapter = new WorkOrderAdapter(workOrderList);
                    //工单任务点击事件
                    workOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // Only cl_bg is registered by WorkOrderAdapter.convert, so this switch
                            // handles every click the adapter reports. Any other id would do
                            // nothing.
                            switch (view.getId()) {
                                case R.id.cl_bg:
                                        Map<String, Object> map_rwlb = new HashMap<>();
                                        map_rwlb.put("$title", "首页");
                                        map_rwlb.put("work_id",workOrderList.get(position).getId());
                                        SensorsDataManager.track2("CLK_INDEX_CLK_WORK", map_rwlb);  //首页-工单任务-【任务】，点击【任务】  点击任务跳转
                                        //h5地址跳转
                                        WebParamsBean webParamsBean = new WebParamsBean();
                                        webParamsBean.setShowTitle(true);
                                        webParamsBean.setUrl(workOrderList.get(position).getDetailUrl());
                                        Intent intent = new Intent(getContext(), H5WebActivity.class);
                                        intent.putExtra("webParamsBean", webParamsBean);
                                        ActivityResultHelper helper = new ActivityResultHelper(getActivity());
                                        helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                                            @Override
                                            public void onActivityResult(int resultCode, Intent data) {
                                                loadWorkOrderList(); //刷新工单任务
                                            }
                                        });
                                    break;
                            }
                        }
                    });
                    recyclerView.setAdapter(workOrderAdapter);
                }
            }else if(TextUtils.equals("待办任务",title)){
                acceptanceScoreList.clear();
                if(getArguments().getParcelableArrayList("acceptanceScoreList") != null){
                    acceptanceScoreList.addAll(getArguments().getParcelableArrayList("acceptanceScoreList"));
                    acceptanceScoreAdapter = new AcceptanceScoreAdapter(acceptanceScoreList);
                    //待办任务点击事件
                    acceptanceScoreAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            switch (view.getId()) {
                                case R.id.cl_bg: {
                                    //h5地址跳转
                                    WebParamsBean webParamsBean = new WebParamsBean();
                                    webParamsBean.setShowTitle(true);
                                    // To-do rows open the record's add URL rather than a detail
                                    // URL, and send no analytics event.
                                    webParamsBean.setUrl(acceptanceScoreList.get(position).getAddUrl());
                                    Intent intent = new Intent(getContext(), H5WebActivity.class);
                                    intent.putExtra("webParamsBean", webParamsBean);
                                    ActivityResultHelper helper = new ActivityResultHelper(getActivity());
                                    helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                                        @Override
                                        public void onActivityResult(int resultCode, Intent data) {
                                            loadAcceptanceScoreList(); //刷新待办任务
                                        }
                                    });
                                    break;
                                }
                            }
                        }
                    });
                    recyclerView.setAdapter(acceptanceScoreAdapter);
                }
            }else if(TextUtils.equals("客户跟进",title)){
                genJinList.clear();
                if(getArguments().getParcelableArrayList("genJinList") != null){
                    genJinList.addAll(getArguments().getParcelableArrayList("genJinList"));
                    genJinAdapter = new GenJinAdapter(genJinList);
                    //客户跟进点击事件
                    genJinAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // A new map is built for every click, but only the cl_bg branch fills
                            // it and sends it. The other two branches leave it unused.
                            Map<String, Object> map_rwlb = new HashMap<>();
                            switch (view.getId()) {
                                case R.id.cl_bg: {
                                    map_rwlb.put("$title", "首页");
                                    map_rwlb.put("customer_id",genJinList.get(position).getId());
                                    SensorsDataManager.track2("CLK_INDEX_CLK_BOOK", map_rwlb);  //首页-客户跟进-【客户】，点击【客户】  点击客户跳转
                                    //h5地址跳转
                                    WebParamsBean webParamsBean = new WebParamsBean();
                                    webParamsBean.setShowTitle(true);
                                    webParamsBean.setUrl(genJinList.get(position).getDetailUrl());
                                    Intent intent = new Intent(getContext(), H5WebActivity.class);
                                    intent.putExtra("webParamsBean", webParamsBean);
                                    ActivityResultHelper helper = new ActivityResultHelper(getActivity());
                                    helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                                        @Override
                                        public void onActivityResult(int resultCode, Intent data) {
                                            loadGenJinList(); //刷新客户跟进
                                        }
                                    });
                                    break;
                                }
                                case R.id.tv_tip:{ //编辑日程
                                    WebParamsBean webParamsBean = new WebParamsBean();
                                    webParamsBean.setShowTitle(true);
                                    // Opens the record's calendar-edit URL. As with the row click,
                                    // any return reloads the follow-up list, so an edited next
                                    // plan appears in tv_follow.
                                    webParamsBean.setUrl(genJinList.get(position).getEditCalendarUrl());
                                    Intent intent = new Intent(getContext(), H5WebActivity.class);
                                    intent.putExtra("webParamsBean", webParamsBean);
                                    ActivityResultHelper helper = new ActivityResultHelper(getActivity());
                                    helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                                        @Override
                                        public void onActivityResult(int resultCode, Intent data) {
                                            loadGenJinList(); //刷新客户跟进
                                        }
                                    });
                                    break;
                                }
                                case R.id.tv_call: {
                                    // The customer id is stored before the call dialog opens, so
                                    // anything that later reads the saved customer info finds the
                                    // person being called.
                                    CustomDialogManager.saveCustomerInfo(genJinList.get(position).getId());
                                    CustomDialogManager.showCallDialog(getContext(), genJinList.get(position).getPhone(), null);  //弹拨打电话弹框
                                    break;
                                }
                            }
                        }
                    });
                    recyclerView.setAdapter(genJinAdapter);
                }
            }
        }

        // Registers this page's root view with the pager under its index. viewPager is set only by
        // newInstance and can therefore be null; the catch silently absorbs that case and any
        // other exception, so the page still shows without registration.
        try {
            viewPager.setObjectForPosition(v, position);
        } catch (Exception e) {

        }
    }

    @Override
    public void initData() {

    }

    //招商任务适配器
    public RenWuAdapter renWuAdapter;
    /**
     * Binds merchant task rows: cover logo, a title with an optional flag tag placed by posted
     * layout passes, source, owner and status tags, end date, process stage and a one-line label
     * strip. Clicks on the row and on the label strip both reach the fragment as a cl_bg child
     * click.
     */
    public class RenWuAdapter extends BaseQuickAdapter<MerchantDataBean.RecordsBean, BaseViewHolder> {

        public RenWuAdapter(List<MerchantDataBean.RecordsBean> data) {
            super(R.layout.item_home_renwu, data);
        }

        /**
         * Called for each bound row. Every view state is set in both branches of each condition
         * (text, colour, visibility), because a recycled holder keeps whatever the previous row
         * left in it.
         */
        @Override
        public void convert(BaseViewHolder helper, MerchantDataBean.RecordsBean item) {



            //设置封面LOGO
            helper.addOnClickListener(R.id.cl_bg);
            // Glide shows img_default_cover while loading and also when the load fails, including
            // for an empty or null logo.
            CustomRoundedImageView imageView = helper.getView(R.id.riv_cover);
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.img_default_cover)
                    .placeholder(R.drawable.img_default_cover);
            Glide.with(mContext).load(item.getShopLogo()).apply(options).into(imageView);


            //标题
            String name = "";
            // Each present part adds itself plus its separators. For example, square "A", format
            // "B", shop "C" and isFree "2" give "A " + "| B " + "| C" + "(已释放)", which is "A | B |
            // C(已释放)". Shop "C" alone gives "| C". The trailing spaces left when later parts are
            // absent are removed by trim below.
            name += TextUtils.isEmpty(item.getSquareName()) ? "" : item.getSquareName() + " ";
            name += TextUtils.isEmpty(item.getFormatName()) ? "" : "| " + item.getFormatName() + " ";
            name += TextUtils.isEmpty(item.getShopNo()) ? "" : "| " + item.getShopNo();
            name += TextUtils.equals("2", item.getIsFree()) ? "(已释放)" : "";
            helper.setText(R.id.tv_name, name.trim());

            // This paint is used only to measure the final line in LabelLayoutRunnable. Its size
            // is the sp_14 dimension, so the measured width matches tv_name only while that view
            // draws its text at this same size.
            TextPaint paint = new TextPaint();
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(TaskFragment.this.getResources().getDimensionPixelSize(R.dimen.sp_14));
            paint.setColor(Color.parseColor("#333333"));
            paint.setAntiAlias(true);  //设置抗锯齿

            TextView textView = helper.getView(R.id.tv_name);  //任务名称
            TextView tagView = helper.getView(R.id.tv_agentinvestment_tag);   //是否代投标识
            if (TextUtils.equals("Y", item.getIsAgentinvestment())) {  //是
                tagView.setVisibility(View.VISIBLE);
                // The tag is positioned in a posted runnable because tv_name has no Layout or
                // width until it has been measured. Posting defers the work until after the
                // current layout pass.
                textView.post(new RenWuAdapter.LabelLayoutRunnable(textView, tagView, paint));
            } else {  //否
                tagView.setVisibility(View.GONE);
            }

            //面积
            helper.setText(R.id.tv_area, item.getArea() + "㎡");
            //楼层
            helper.setText(R.id.tv_floor, item.getFloor());
            //来源标签
            if (!TextUtils.isEmpty(item.getSourceName())) {
                // Each known source name picks its own background and text colour, and any other
                // non-empty name uses the fallback pair. The drawable is mutated before setColor,
                // so each tag recolours its own copy.
                helper.setText(R.id.tv_dz_tag, item.getSourceName());
                // mutate() so the color change does not leak into other tags sharing this drawable
                GradientDrawable drawable = (GradientDrawable) TaskFragment.this.getResources().getDrawable(R.drawable.shape_tag).mutate();
                if (TextUtils.equals("到期铺", item.getSourceName())) {
                    drawable.setColor(Color.parseColor("#FFE2C6"));
                    helper.setTextColor(R.id.tv_dz_tag, Color.parseColor("#C57555"));
                    helper.getView(R.id.tv_dz_tag).setBackground(drawable);
                } else if (TextUtils.equals("空铺", item.getSourceName())) {
                    drawable.setColor(Color.parseColor("#FFC8BA"));
                    helper.setTextColor(R.id.tv_dz_tag, Color.parseColor("#D84B27"));
                    helper.getView(R.id.tv_dz_tag).setBackground(drawable);
                } else if (TextUtils.equals("主动调整", item.getSourceName())) {
                    drawable.setColor(Color.parseColor("#B3E1CD"));
                    helper.setTextColor(R.id.tv_dz_tag, Color.parseColor("#3C8A68"));
                    helper.getView(R.id.tv_dz_tag).setBackground(drawable);
                } else if (TextUtils.equals("预警铺", item.getSourceName())) {
                    drawable.setColor(Color.parseColor("#E6C8FF"));
                    helper.setTextColor(R.id.tv_dz_tag, Color.parseColor("#755D8A"));
                    helper.getView(R.id.tv_dz_tag).setBackground(drawable);
                } else if (TextUtils.equals("筹备期", item.getSourceName())) {
                    drawable.setColor(Color.parseColor("#C3D2FF"));
                    helper.setTextColor(R.id.tv_dz_tag, Color.parseColor("#54669B"));
                    helper.getView(R.id.tv_dz_tag).setBackground(drawable);
                } else {
                    drawable.setColor(Color.parseColor("#FFF3B5"));
                    helper.setTextColor(R.id.tv_dz_tag, Color.parseColor("#A59D59"));
                    helper.getView(R.id.tv_dz_tag).setBackground(drawable);
                }

                // In this BaseViewHolder, setGone(id, true) makes the view visible and false hides
                // it. The same meaning applies to every setGone call in this file.
                helper.setGone(R.id.tv_dz_tag, true);
            } else {  //不显示
                helper.setGone(R.id.tv_dz_tag, false);
            }

            //负责人
            if (TextUtils.isEmpty(item.getUserName())) {
                // Hidden when there is no owner name, so an empty "负责人：" label never appears.
                helper.setGone(R.id.tv_fze, false);
            } else {
                helper.setText(R.id.tv_fze, "负责人：" + item.getUserName());
                helper.setGone(R.id.tv_fze, true);
            }

            //状态标签
            if (TextUtils.equals("0", item.getJobStatus())) {
                // Job status "0" uses the red style and shows tv_status. Its click shows the
                // prompt_content text filled with the record's red source.
                helper.setImageResource(R.id.iv_status, R.drawable.ic_home_mandatory);
                helper.setBackgroundRes(R.id.cl_status, R.drawable.bg_home_mandatory);
                helper.setTextColor(R.id.tv_status, Color.parseColor("#F0491E"));
                helper.setBackgroundRes(R.id.tv_status, R.drawable.ic_home_mandatory_go);
                helper.setGone(R.id.tv_status, true);
                //点击红色提醒，弹出提醒内容
                helper.getView(R.id.tv_status).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The popup text comes from the string resource, with redSource inserted
                        // by String.format. A new listener replaces the previous one each time the
                        // row is bound, so it always uses the current item.
                        showTextPopup(helper, String.format(mContext.getString(R.string.prompt_content), item.getRedSource()));
                        // Tells the analytics SDK about this manual click, alongside the
                        // @SensorsDataInstrumented marker on the method.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else if (TextUtils.equals("1", item.getJobStatus())) {
                // Status "1" is the orange variant. Same layout as status "0", but with the busy
                // drawables and the alert_content text.
                helper.setImageResource(R.id.iv_status, R.drawable.ic_home_mandatory_busy);
                helper.setBackgroundRes(R.id.cl_status, R.drawable.bg_home_mandatory_busy);
                helper.setTextColor(R.id.tv_status, Color.parseColor("#FF850B"));
                helper.setBackgroundRes(R.id.tv_status, R.drawable.ic_home_mandatory_go_busy);
                helper.setGone(R.id.tv_status, true);
                //点击橙色预警，弹出提醒内容
                helper.getView(R.id.tv_status).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        showTextPopup(helper, String.format(mContext.getString(R.string.alert_content), item.getRedSource()));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                // Any other status, null included, uses the treated drawables and hides tv_status.
                // Its click listener stays attached but cannot fire while the view is gone.
                helper.setImageResource(R.id.iv_status, R.drawable.ic_home_mandatory_treated);
                helper.setBackgroundRes(R.id.cl_status, R.drawable.bg_home_mandatory_treated);
                helper.setGone(R.id.tv_status, false);
            }

            //截止时间
            String endTime = item.getEndTime();
            // Turns "yyyy-MM-dd HH:mm:ss" into a date-only "yyyy.MM.dd". If parsing throws (bad
            // format, or a null value), endTime keeps the raw server string, and a null value
            // becomes "" just below.
            try {
                Date date = TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getEndTime());
                endTime = TimeUtils.getSafeDateFormat("yyyy.MM.dd").format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (endTime == null) {
                endTime = "";
            }
            helper.setText(R.id.tv_time, "截止时间：" + endTime);

            // Only process statuses "3", "4" and "5" have a stage label. Every other value hides
            // tv_task_status.
            if (TextUtils.equals("3", item.getProcessStatus())) {
                helper.setText(R.id.tv_task_status, "单确");
                helper.setGone(R.id.tv_task_status, true);
            } else if (TextUtils.equals("4", item.getProcessStatus())) {
                helper.setText(R.id.tv_task_status, "意向双确");
                helper.setGone(R.id.tv_task_status, true);
            } else if (TextUtils.equals("5", item.getProcessStatus())) {
                helper.setText(R.id.tv_task_status, "合同签署");
                helper.setGone(R.id.tv_task_status, true);
            } else {
                helper.setGone(R.id.tv_task_status, false);
            }
            // The status tag shows only when flag is exactly "Y"; null or any other value hides
            // it.
            helper.setGone(R.id.tv_status_tag, TextUtils.equals("Y", item.getFlag()));

            // The divider is hidden under the last row. No headers are added to this adapter, so
            // the adapter position equals the index in getData().
            if (helper.getAdapterPosition() == getData().size() -1){
                helper.setVisible(R.id.view_divider, false);
            } else {
                helper.setVisible(R.id.view_divider, true);
            }

            RecyclerView rv = helper.getView(R.id.rv_list);
            // Forwards a finger-up on the label strip to a click on cl_bg, so tapping the labels
            // behaves like tapping the row. Returning false leaves the event to the RecyclerView
            // as well.
            rv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        helper.getView(R.id.cl_bg).performClick();
                    }
                    return false;
                }
            });
            // canScrollVertically is overridden to false, so the inner list never scrolls and does
            // not compete with the outer list for vertical drags.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManagerMaxLines(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            // setMaxLine(1) keeps the labels on a single flex line. A new layout manager and
            // adapter are created on every bind, so a recycled row never keeps the previous item's
            // labels.
            flexboxLayoutManager.setMaxLine(1);
            flexboxLayoutManager.setFlexWrap(1);
            flexboxLayoutManager.setFlexDirection(0);
            flexboxLayoutManager.setAlignItems(4);
            flexboxLayoutManager.setJustifyContent(0);
            rv.setLayoutManager(flexboxLayoutManager);


            // A null or empty label list gives an empty adapter rather than a null one.
            List<String> strings = new ArrayList<>();
            if (item.getLabelName() != null && !item.getLabelName().isEmpty()) {
                strings.addAll(item.getLabelName());
            }
            LabelTagAdapter labelTagAdapter = new LabelTagAdapter(strings);
            rv.setAdapter(labelTagAdapter);
        }

        /**
         * Places tagView right after the last character of tv_name. If there is not enough room on
         * that line, it moves the tag onto a new line below the text. The runnable holds only the
         * views and the measuring paint; all sizes are read when it runs.
         */
        class LabelLayoutRunnable implements Runnable {
            private TextView textView;
            private TextView tagView;
            private TextPaint paint;

            public LabelLayoutRunnable(TextView textView, TextView tagView, TextPaint paint) {
                this.textView = textView;
                this.tagView = tagView;
                this.paint = paint;
            }

            /**
             * The first step limits the text to two lines, the second decides where the tag goes,
             * and the two-line case posts a second pass. It casts tagView's layout params to
             * RelativeLayout.LayoutParams, so tagView must sit in a RelativeLayout.
             */
            @Override
            public void run() {
                Layout layout = textView.getLayout();
                // With more than one line, the second line is shortened with an ellipsis to fit
                // beside the tag. The width it may use is the view width minus the tag width minus
                // dp_5. For example, 600 − 120 − 10 = 470 px.
                if (layout.getLineCount() > 1) {
                    //分多行
                    float textViewContentWidth = textView.getWidth() - tagView.getWidth() - getResources().getDimensionPixelSize(R.dimen.dp_5);
                    // Line index 1 is the second line. Only the text before it and this one line
                    // are kept, so any text past the second line is dropped.
                    int lineStart = layout.getLineStart(1);
                    int lineEnd = layout.getLineEnd(1);
                    // Shortening uses tv_name's own paint, so the ellipsis is measured exactly as
                    // the text will be drawn.
                    CharSequence ellipsizeText = TextUtils.ellipsize(textView.getText().subSequence(lineStart, lineEnd), textView.getPaint(), textViewContentWidth, TextUtils.TruncateAt.END);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append(textView.getText().subSequence(0, lineStart));
                    spannableStringBuilder.append(ellipsizeText);
                    textView.setText(spannableStringBuilder);
                }

                // The text, which may have been shortened, is laid out again at the full view
                // width to find where its last line ends.
                StaticLayout myStaticLayout = new StaticLayout(textView.getText(), paint, textView.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
                // getLineRight of the last line is the pixel x where the text ends, and the tag
                // would start just after that.
                int textLineWidth = (int) myStaticLayout.getLineRight(myStaticLayout.getLineCount() - 1);
                // The tag fits only if the text end plus dp_5 plus the tag width stays within the
                // view. For example, an end at 500 px with a 10 px gap and a 120 px tag gives 630
                // > 600, so the tag moves down. An end at 300 px gives 430, so it stays on the
                // line.
                if (textLineWidth + getResources().getDimensionPixelSize(R.dimen.dp_5) + tagView.getWidth() > textView.getWidth()) {
                    //超出范围
                    String text = textView.getText().toString() + "\n";
                    // The trailing newline adds an empty last line to tv_name, which gives the tag
                    // a row of its own. toString drops any spans built by the ellipsizing step.
                    textView.setText(text);
                    // The new height exists only after the changed text is laid out, so the top
                    // margin is set in a further posted pass instead of here.
                    textView.post(new RenWuAdapter.LabelLayoutRunnable.TopMarginRunnable(LabelLayoutRunnable.this));
                } else {
                    //标识放在最后一行末尾
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagView.getLayoutParams();
                    // Aligns the tag's bottom with the text bottom. For example, height 80 with a
                    // tag height of 40 gives topMargin 40. This relies on the tag having a fixed
                    // pixel height in its layout params; WRAP_CONTENT and MATCH_PARENT are
                    // negative constants and would skew the result.
                    int topMargin = textView.getHeight() - layoutParams.height;
                    layoutParams.topMargin = topMargin;
                    // Places the tag just right of the last line's end. For example, an end at 300
                    // px with a 10 px gap gives leftMargin 310.
                    layoutParams.leftMargin = textLineWidth + getResources().getDimensionPixelSize(R.dimen.dp_5);
                    tagView.setLayoutParams(layoutParams);
                }
            }

            /**
             * Second pass after the newline has been laid out. topMargin is set, and leftMargin
             * is reset to the line start.
             */
            class TopMarginRunnable implements Runnable {
                /**
                 * The first-pass runnable, used to reach its textView and tagView.
                 */
                private RenWuAdapter.LabelLayoutRunnable labelRunnable;

                public TopMarginRunnable(RenWuAdapter.LabelLayoutRunnable labelRunnable) {
                    this.labelRunnable = labelRunnable;
                }

                /**
                 * Uses the same formula as the single-line case, textView height minus tag height.
                 * The height it reads now includes the empty line added by the newline.
                 */
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) labelRunnable.tagView.getLayoutParams();
                    int topMargin = labelRunnable.textView.getHeight() - layoutParams.height;
                    layoutParams.topMargin = topMargin;
                    layoutParams.leftMargin = 0;
                    labelRunnable.tagView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    //工单任务适配器
    public WorkOrderAdapter workOrderAdapter;
    /**
     * Binds work order rows: type name, a contact or question-type line, and submit and dispatch
     * times. Only cl_bg is registered for clicks.
     */
    public class WorkOrderAdapter extends BaseQuickAdapter<WorkOrderDataBean.RecordsBean, BaseViewHolder> {

        public WorkOrderAdapter(List<WorkOrderDataBean.RecordsBean> data) {
            super(R.layout.item_home_work_orders, data);
        }

        @Override
        public void convert(BaseViewHolder helper, WorkOrderDataBean.RecordsBean item) {
            //点击
            helper.addOnClickListener(R.id.cl_bg);
            // The divider is hidden under the last row; with no headers, the adapter position is
            // the data index.
            if (helper.getAdapterPosition() == getData().size() -1){
                helper.setVisible(R.id.view_divider, false);
            } else {
                helper.setVisible(R.id.view_divider, true);
            }

            //创建时间
            String time = item.getCreateTime();
            // Reformats the create time from dashed to dotted date while keeping the clock part. A
            // parse failure keeps the raw value, and null becomes "".
            try {
                Date date = TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getCreateTime());
                time = TimeUtils.getSafeDateFormat("yyyy.MM.dd HH:mm:ss").format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (time == null) {
                time = "";
            }
            //派单时间
            String toUserTime = item.getToUserTime();
            // The dispatch time goes through the same conversion and fallback as the create time.
            try {
                Date date = TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getToUserTime());
                toUserTime = TimeUtils.getSafeDateFormat("yyyy.MM.dd HH:mm:ss").format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (toUserTime == null) {
                toUserTime = "";
            }
            //工单名称
            helper.setText(R.id.tv_name, item.getWorkTypeName());
            //联系人/问题类型
            if ("GD018".equals(item.getWorkTypeId()) || "GD019".equals(item.getWorkTypeId()) || "GD020".equals(item.getWorkTypeId())) {
                // For the three listed work-type ids the line shows the question type. Any other
                // id, null included, shows the contact. A null name is printed as an empty string.
                helper.setText(R.id.tv_relation, String.format("问题类型：%s", item.getQuestionTypeName() != null ? item.getQuestionTypeName() : ""));
            } else {
                helper.setText(R.id.tv_relation, String.format("联系人：%s", item.getContacts() != null ? item.getContacts() : ""));
            }
            //提交时间
            helper.setText(R.id.tv_up_time, String.format("提交时间：%s", time));
            //派单时间
            helper.setText(R.id.tv_time, String.format("派单时间：%s", toUserTime));

        }
    }

    //客户跟进适配器
    public GenJinAdapter genJinAdapter;
    /**
     * Binds customer follow-up rows: avatar, name, a one-line brand strip, a one-line label strip,
     * and a next-plan tip that hides once its date has passed. The row, tv_tip and tv_call are
     * each registered for clicks, and initView dispatches on the view id.
     */
    public class GenJinAdapter extends BaseQuickAdapter<GenJinDataBean.RecordsBean,BaseViewHolder> {

        public GenJinAdapter(List<GenJinDataBean.RecordsBean> data) {
            super(R.layout.item_home_genjin,data);
        }

        @Override
        public void convert(BaseViewHolder holder, GenJinDataBean.RecordsBean item) {
            // The three ids registered here are the ones initView's switch handles.
            holder.addOnClickListener(R.id.cl_bg,R.id.tv_tip,R.id.tv_call);
            CustomRoundedImageView cover = holder.getView(R.id.riv_face);
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.img_default_cover_circular)
                    .placeholder(R.drawable.img_default_cover_circular);
            // A circular default image covers both loading and failure.
            Glide.with(mContext).load(item.getFace()).apply(options).into(cover);
            holder.setText(R.id.tv_relation, item.getCustomerName());
            //品牌列表
            RecyclerView rv_brandlist = holder.getView(R.id.rv_brandlist);  //得到brandlist控件
            // A finger-up on the brand strip is forwarded to cl_bg, so tapping brands opens the
            // customer. Returning false lets the RecyclerView still receive the event.
            rv_brandlist.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        holder.getView(R.id.cl_bg).performClick();
                    }
                    return false;
                }
            });  //条目点击事件
            // A new brand adapter and a new one-line, non-scrolling flexbox manager are built on
            // each bind, matching the label strip below.
            BrandTagAdapter brandTagAdapter = new BrandTagAdapter(item.getBrandList());  //品牌列表适配器
            FlexboxLayoutManager FlexboxLayoutManager = new FlexboxLayoutManagerMaxLines(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            FlexboxLayoutManager.setMaxLine(1);
            FlexboxLayoutManager.setFlexWrap(1);
            FlexboxLayoutManager.setFlexDirection(0);
            FlexboxLayoutManager.setAlignItems(4);
            FlexboxLayoutManager.setJustifyContent(0);
            rv_brandlist.setLayoutManager(FlexboxLayoutManager);  //布局管理器
            rv_brandlist.setAdapter(brandTagAdapter);  //设置适配器
            //标签列表
            RecyclerView rv_storelist = holder.getView(R.id.rv_list);
            rv_storelist.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        holder.getView(R.id.cl_bg).performClick();
                    }
                    return false;
                }
            });  //条目点击事件
            FlexboxLayoutManager layoutManager_store = new FlexboxLayoutManagerMaxLines(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layoutManager_store.setMaxLine(1);
            layoutManager_store.setFlexWrap(1);
            layoutManager_store.setFlexDirection(0);
            layoutManager_store.setAlignItems(4);
            layoutManager_store.setJustifyContent(0);
            rv_storelist.setLayoutManager(layoutManager_store);
            // Only each label's name is kept. A null or empty label list gives an empty strip.
            List<String> strings_store = new ArrayList<>();
            if (item.getLabelList() != null && !item.getLabelList().isEmpty()) {
                for (int i=0; i<item.getLabelList().size(); i++){
                    strings_store.add(item.getLabelList().get(i).getLabelName());
                }
            }
            LabelTagAdapter adapter_store = new LabelTagAdapter(strings_store);
            rv_storelist.setAdapter(adapter_store);
            //设置下次计划的内容
            String communicateTime = item.getCommunicateTime();
            // True only when today is strictly after the planned day. It stays false when any
            // parse below throws.
            boolean isLTTime=false;
            try {
                // The full timestamp is parsed first, so a value without a time part fails here
                // and skips the date comparison entirely.
                Date date = TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getCommunicateTime());
                // Parsing the same string with the date-only pattern reads just its leading date,
                // which gives midnight of the planned day.
                Date date1 = TimeUtils.getSafeDateFormat("yyyy-MM-dd").parse(item.getCommunicateTime());

                // The current time is formatted to a string and parsed back with the date-only
                // pattern, so today is also cut to midnight and both sides compare by day alone.
                Date date2 = TimeUtils.getSafeDateFormat("yyyy-MM-dd").parse(TimeUtils.date2String(new Date()));
                // Because both values are midnights, the planned day itself is not "after". The
                // tip stays visible all that day and hides from the next day on.
                isLTTime = date2.after(date1);  //当前日期是否已过计划日期
                // Display form: dotted date with the time part kept.
                communicateTime = TimeUtils.getSafeDateFormat("yyyy.MM.dd HH:mm:ss").format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (communicateTime == null) {
                communicateTime = "";
            }
            // A null content becomes "", so the text never shows "null".
            String content = "";  //跟进概述
            if (item.getContent() != null) {
                content = item.getContent();
            }
            //在下次跟进日期后，将该内容隐藏；为空也隐藏
            if (isLTTime){
                // Once the planned day has passed, tv_tip is hidden even when content exists.
                holder.setGone(R.id.tv_tip, false);
            }else{
                // With no time and no content there is nothing to show, so the tip is hidden.
                if (TextUtils.isEmpty(communicateTime) && TextUtils.isEmpty(content)){
                    holder.setGone(R.id.tv_tip, false);
                }else{
                    // tv_follow text is set only on this branch. On the hidden branches it keeps
                    // the previous row's text, but it does not show because the tip is hidden.
                    holder.setText(R.id.tv_follow, "下次计划：" + communicateTime + "    " + content);
                    holder.setGone(R.id.tv_tip, true);
                }
            }

            // The divider is hidden under the last row, as in the other adapters.
            if (holder.getAdapterPosition() == getData().size() -1){
                holder.setVisible(R.id.view_divider, false);
            } else {
                holder.setVisible(R.id.view_divider, true);
            }
        }
    }

    //待办任务适配器
    public AcceptanceScoreAdapter acceptanceScoreAdapter;
    /**
     * Binds to-do rows: project and shop title, optional brand name, floor, shop type and a second
     * type name. Only cl_bg is registered for clicks, and initView opens the add URL from it.
     */
    public class AcceptanceScoreAdapter extends BaseQuickAdapter<AcceptanceScoreDataBean.RecordsBean,BaseViewHolder> {

        public AcceptanceScoreAdapter(List<AcceptanceScoreDataBean.RecordsBean> data) {
            super(R.layout.item_home_acceptance,data);
        }

        @Override
        public void convert(BaseViewHolder holder, AcceptanceScoreDataBean.RecordsBean item) {
            //点击
            holder.addOnClickListener(R.id.cl_bg);
            if (holder.getAdapterPosition() == getData().size() -1) {
                holder.setVisible(R.id.view_divider, false);
            } else {
                holder.setVisible(R.id.view_divider, true);
            }
            //标题
            String name = "";
            // Unlike the merchant title, the separator comes before the shop number and nothing is
            // trimmed. Project "P" and shop "C" give "P | C"; shop "C" alone gives " | C".
            name += TextUtils.isEmpty(item.getProjectName()) ? "" : item.getProjectName();
            name += TextUtils.isEmpty(item.getShopNo()) ? "" : " | " + item.getShopNo();
            holder.setText(R.id.tv_name, name);
            //品牌名称
            if (TextUtils.isEmpty(item.getBrandName())) {
                holder.setGone(R.id.tv_brand_name, false);
            } else {
                holder.setText(R.id.tv_brand_name, item.getBrandName());
                holder.setGone(R.id.tv_brand_name, true);
            }

            holder.setText(R.id.tv_floor, item.getFloor());
            // Null type names are shown as empty text instead of "null".
            holder.setText(R.id.tv_input_method, item.getShopTypeName() == null ? "" : item.getShopTypeName());
            holder.setText(R.id.tv_is_stable, item.getWhetherToName() == null ? "" : item.getWhetherToName());


        }
    }

    //客户跟进品牌列表适配器
    public class BrandTagAdapter extends BaseQuickAdapter<GenJinDataBean.RecordsBean.BrandListBean, BaseViewHolder> {
        /**
         * Binds one brand chip for a follow-up row. An empty brand name hides the chip.
         */
        public BrandTagAdapter(List<GenJinDataBean.RecordsBean.BrandListBean> data) {
            super(R.layout.item_home_genjin_brandtag, data);
        }

        @Override
        public void convert(BaseViewHolder helper, GenJinDataBean.RecordsBean.BrandListBean item) {
            //品牌名称
            if (TextUtils.isEmpty(item.getBrandName())) {
                helper.setGone(R.id.tv_brand_name, false);
            } else {
                helper.setText(R.id.tv_brand_name, item.getBrandName());

                // State "6" uses white text on one background, and any other state, null included,
                // uses the other colour pair.
                if (!TextUtils.equals("6", item.getState())) {
                    helper.setTextColor(R.id.tv_brand_name, Color.parseColor("#C57555"));
                    helper.setBackgroundRes(R.id.tv_brand_name, R.drawable.shape_bg_00_cd_ff);
                } else {
                    helper.setTextColor(R.id.tv_brand_name, Color.parseColor("#FFFFFF"));
                    helper.setBackgroundRes(R.id.tv_brand_name, R.drawable.shape_bg_ff_cd_00);
                }
                helper.setGone(R.id.tv_brand_name, true);
            }
        }
    }

    //标签（招商任务和客户跟进）适配器
    public class LabelTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * Shared by the merchant and follow-up rows to show plain label strings. An empty or null
         * string hides its chip.
         */
        public LabelTagAdapter(List<String> data) {
            super(R.layout.item_home_renwu_labeltag, data);
        }

        @Override
        public void convert(BaseViewHolder helper, String item) {
            // TextUtils.isEmpty treats null like "", so a null entry hides the chip instead of
            // failing.
            if (!TextUtils.isEmpty(item)) {
                helper.setText(R.id.tv_name, item);
                helper.setGone(R.id.tv_name, true);
            } else {
                helper.setGone(R.id.tv_name, false);
            }
        }
    }

    //获取招商任务数据
    public void loadMerchantList() {
        // Reloads merchant tasks. It requires renWuAdapter to have been built by initView.
        // Failure, an unsuccessful response and an exception thrown here all end with an empty
        // list and onTaskListEmpty. Success keeps the first three records and passes the more URL
        // on.
        try {
            Map<String, Object> map = new HashMap<>();
            // The only request parameter is state "1"; the shown code gives no other value.
            map.put("state", "1");
            ApiRequest request = ApiHelper.buildRequest("/api/app/merchant/listHome", map);
            Logger.info(tag, "===========getMerchantList请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().send(request.url,request.body, new HttpCallback() {
                @Override
                public void onFailure(Throwable error, String result) {
                    Logger.info(tag, "===========getMerchantList请求onFailure：" + error.getMessage());
                    // Clearing and notifying makes the list show empty after a failed reload,
                    // instead of keeping the previous rows.
                    merchantList.clear();
                    renWuAdapter.notifyDataSetChanged();
                    homeAdapter.onTaskListEmpty();
                }

                @Override
                public void onSuccess(int statusCode, String result) {
                    Logger.info(tag, "===========getMerchantList请求onSuccess：" + result);
                    // The list is cleared before the response is parsed, so an unsuccessful
                    // response also leaves it empty.
                    merchantList.clear();
                    ApiResponse response = ResponseParser.parseObjectResponse(result);
                    String url = "";
                    if (response.isSuccess()) {
                        // The data object is converted back to a string and parsed by
                        // MerchantDataBean.objectFromData.
                        MerchantDataBean dataBean = MerchantDataBean.objectFromData(response.getDataObject().toString());
                        url = dataBean.getMoreUrl();
                        if (dataBean.getRecords() != null && !dataBean.getRecords().isEmpty()) {
                            // At most three rows are kept. For example, five records show records
                            // 0 to 2. Unlike the other lists, no show-more flag is sent for
                            // merchants; only the more URL is.
                            if (dataBean.getRecords().size() > 3) {
                                merchantList.addAll(dataBean.getRecords().subList(0, 3));
                            } else {
                                merchantList.addAll(dataBean.getRecords());
                            }
                        }
                    }
                    renWuAdapter.notifyDataSetChanged();
                    // The more URL reaches the home adapter only when at least one row remains. An
                    // empty result reports onTaskListEmpty instead.
                    if (merchantList.isEmpty()) {
                        homeAdapter.onTaskListEmpty();
                    } else {
                        homeAdapter.setMerchantMoreUrl(url);
                    }
                }
            });
        } catch (Exception e) {
            // This catch covers building and sending the request. It resets the list the same way
            // onFailure does.
            e.printStackTrace();
            Logger.error(tag, "===========getMerchantList请求异常：" + e.getMessage());
            merchantList.clear();
            renWuAdapter.notifyDataSetChanged();
            homeAdapter.onTaskListEmpty();
        }
    }

    /**
     * 获取工单管理数据
     */
    public void loadWorkOrderList() {
        // Reloads work orders with the same flow as loadMerchantList. It also reports whether more
        // than three records came back, and passes on the data URL. It requires workOrderAdapter
        // to have been built by initView.
        try {
            Map<String, Object> map = new HashMap<>();
            // The request asks for order states "4" and "5", sent as a list under orderStates.
            List<String> orderStates = new ArrayList<>();
            orderStates.add("4");
            orderStates.add("5");
            map.put("orderStates", orderStates);
            ApiRequest request = ApiHelper.buildRequest("/api/app/workOrder/list", map);
            Logger.info(tag, "===========getWorkTaskList请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().send(request.url, request.body, new HttpCallback() {
                @Override
                public void onFailure(Throwable error, String result) {
                    Logger.info(tag, "===========getWorkTaskList请求onFailure：" + error.getMessage());
                    workOrderList.clear();
                    workOrderAdapter.notifyDataSetChanged();
                    homeAdapter.onTaskListEmpty();
                }

                @Override
                public void onSuccess(int statusCode, String result) {
                    Logger.info(tag, "===========getWorkTaskList请求onSuccess：" + result);
                    workOrderList.clear();
                    ApiResponse response = ResponseParser.parseObjectResponse(result);
                    String url = "";
                    // Becomes true only when the response holds more than three records. With
                    // exactly three it stays false.
                    boolean isMore=false;
                    if (response.isSuccess()) {   //获取请求到的数据
                        WorkOrderDataBean workOrderDataBean = WorkOrderDataBean.objectFromData(response.getDataObject().toString());
                        url = workOrderDataBean.getDatanUrl();
                        if (workOrderDataBean.getRecords() != null && !workOrderDataBean.getRecords().isEmpty()) {
                            // Keeps the first three records. For example, seven records show three
                            // and set isMore to true.
                            if (workOrderDataBean.getRecords().size() > 3) {
                                workOrderList.addAll(workOrderDataBean.getRecords().subList(0, 3));
                                isMore=true;
                            } else {
                                workOrderList.addAll(workOrderDataBean.getRecords());
                            }
                        }
                    }
                    workOrderAdapter.notifyDataSetChanged();  //刷新适配器（更新列表数量和数据）
                    // URL and show-more flag are sent only when rows remain. An empty list instead
                    // triggers onTaskListEmpty.
                    if (workOrderList.isEmpty()) {
                        homeAdapter.onTaskListEmpty();
                    } else {
                        homeAdapter.setWorkOrderUrl(url); //更新工单任务的跳转链接
                        homeAdapter.setShowMoreWorkOrder(isMore); //是否多于3条
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(tag, "===========getWorkTaskList请求异常：" + e.getMessage());
            workOrderList.clear();
            workOrderAdapter.notifyDataSetChanged();
            homeAdapter.onTaskListEmpty();
        }
    }

    //客户跟进数据请求
    public void loadGenJinList() {
        // Reloads customer follow-ups. Unlike the other lists, no URL is passed on, only the
        // show-more flag. It requires genJinAdapter to have been built by initView.
        try {
            Map<String, Object> map = new HashMap<>();
            // hasCalendar is sent as an empty string.
            map.put("hasCalendar", "");

            ApiRequest request = ApiHelper.buildRequest("/api/app/customerNotepad/list", map);
            Logger.info(tag, "===========ggetGenJinList请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().send(request.url,request.body, new HttpCallback() {
                @Override
                public void onFailure(Throwable error, String content) {
                    Logger.info(tag, "===========getGenJinList请求onFailure：" + error.getMessage());
                    genJinList.clear();
                    genJinAdapter.notifyDataSetChanged();
                    homeAdapter.onTaskListEmpty();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    Logger.info(tag, "===========getGenJinList请求onSuccess：" + content);
                    genJinList.clear();
                    ApiResponse response = ResponseParser.parseObjectResponse(content);
                    // True only when the server returns more than three records, of which the
                    // first three are kept.
                    boolean isMore = false;
                    if (response.isSuccess()) {
                        GenJinDataBean genJinDataBean = GenJinDataBean.objectFromData(response.getDataObject().toString());
                        if (genJinDataBean.getRecords() != null && !genJinDataBean.getRecords().isEmpty()) {
                            if (genJinDataBean.getRecords().size() > 3) {
                                genJinList.addAll(genJinDataBean.getRecords().subList(0, 3));
                                isMore = true;
                            } else {
                                genJinList.addAll(genJinDataBean.getRecords());
                            }
                        }
                    }
                    genJinAdapter.notifyDataSetChanged();
                    // An empty result reports onTaskListEmpty; otherwise only setShowMoreGenJin is
                    // called.
                    if (genJinList.isEmpty()) {
                        homeAdapter.onTaskListEmpty();
                    } else {
                        homeAdapter.setShowMoreGenJin(isMore);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(tag, "===========getGenJinList请求异常：" + e.getMessage());
            genJinList.clear();
            genJinAdapter.notifyDataSetChanged();
            homeAdapter.onTaskListEmpty();
        }
    }

    //刷新待办任务
    public void loadAcceptanceScoreList() {
        // Reloads to-do items with the same shape as the work-order load: at most three rows, a
        // data URL and a show-more flag. It requires acceptanceScoreAdapter to have been built by
        // initView.
        try {
            Map<String, Object> map = new HashMap<>();
            // Fixed request parameters: type "1" and isOpen "1".
            map.put("type", "1");
            map.put("isOpen", "1");

            ApiRequest request = ApiHelper.buildRequest("/api/app/open/openList", map);
            Logger.info(tag, "===========getAcceptanceScoreList请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().send(request.url,request.body, new HttpCallback() {
                @Override
                public void onFailure(Throwable error, String content) {
                    Logger.info(tag, "===========getAcceptanceScoreList请求onFailure：" + error.getMessage());
                    acceptanceScoreList.clear();
                    acceptanceScoreAdapter.notifyDataSetChanged();
                    homeAdapter.onTaskListEmpty();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    Logger.info(tag, "===========getAcceptanceScoreList请求onSuccess：" + content);
                    ApiResponse response = ResponseParser.parseObjectResponse(content);
                    String url = "";
                    boolean isMore = false;
                    // The clear happens after parsing here, but still before any rows are added,
                    // so the result matches the other load methods: an unsuccessful response
                    // leaves the list empty.
                    acceptanceScoreList.clear();
                    if (response.isSuccess()) {
                        AcceptanceScoreDataBean acceptanceScoreDataBean = AcceptanceScoreDataBean.objectFromData(response.getDataObject().toString());
                        url = acceptanceScoreDataBean.getDataUrl();
                        if (acceptanceScoreDataBean.getRecords() != null && !acceptanceScoreDataBean.getRecords().isEmpty()) {
                            if (acceptanceScoreDataBean.getRecords().size() > 3) {
                                acceptanceScoreList.addAll(acceptanceScoreDataBean.getRecords().subList(0, 3));
                                isMore = true;
                            } else {
                                acceptanceScoreList.addAll(acceptanceScoreDataBean.getRecords());
                            }
                        }
                    }
                    acceptanceScoreAdapter.notifyDataSetChanged();
                    if (acceptanceScoreList.isEmpty()) {
                        homeAdapter.onTaskListEmpty();
                        // Returns early after reporting an empty list, so neither the URL nor the
                        // show-more flag is sent.
                        return;
                    } else {
                        homeAdapter.setAcceptanceScoreUrl(url);
                        homeAdapter.setShowMoreAcceptance(isMore);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(tag, "===========getAcceptanceScoreList请求异常：" + e.getMessage());
            acceptanceScoreList.clear();
            acceptanceScoreAdapter.notifyDataSetChanged();
            homeAdapter.onTaskListEmpty();
        }
    }

    /**
     * Shows a hint bubble for a merchant row's status tag. It is anchored to that row's tv_status,
     * so it is only called from the status click listeners in RenWuAdapter.
     */
    public final void showTextPopup(BaseViewHolder helper, String text) {
        // Inflating with a null parent means the layout's root layout_ attributes are ignored. The
        // popup's own WRAP_CONTENT sizes apply instead.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_text_popup_content, null);
        TextView textView = contentView.findViewById(R.id.tv_content);
        textView.setText(text);
        // Adds dp_2 of extra spacing and a 1.05 multiplier between lines of the hint text.
        textView.setLineSpacing(getResources().getDimensionPixelSize(R.dimen.dp_2), 1.05F);
        // The popup takes focus, and its size follows the content.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int xOffset = getResources().getDimensionPixelSize(R.dimen.dp_6);
        int yOffset = getResources().getDimensionPixelSize(R.dimen.dp_6);
        // The negative offsets shift the popup left and up by dp_6 from its default position below
        // tv_status, so it overlaps the tag slightly.
        popupWindow.showAsDropDown(helper.getView(R.id.tv_status), -xOffset, -yOffset);
    }
}
