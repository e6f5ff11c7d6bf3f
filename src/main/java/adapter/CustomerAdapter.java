/*
 * Binds customer records into list rows: avatar, name, intention tag, validity state, brand and
 * custom label strips, latest follow-up and next plan. convert registers child click ids so taps
 * reach the base adapter's child-click callback, then sets each area from the record. Two nested
 * adapters, LabelAdapter and BrandTagAdapter, fill flex lists inside the row. A shared touch
 * listener turns a finger lift on either list into a click on layout_customer. The next-plan line
 * reformats the communicate time and compares its day with today's to decide whether it is shown.
 */
package adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.customer.bean.CustomerDataBean;
import com.melrolix.wandabrandreader.home.view.CustomRoundedImageView;
import com.melrolix.wandabrandreader.home.view.FlexboxLayoutManagerMaxLines;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerAdapter extends BaseQuickAdapter<CustomerDataBean.RecordsBean, BaseViewHolder> {

    public CustomerAdapter(List<CustomerDataBean.RecordsBean> data) {
        super(R.layout.item_rv_customer, data);
    }

    @Override
    public void convert(final BaseViewHolder holder, CustomerDataBean.RecordsBean item) {
        // Clicks on these ids are reported through the base adapter's item-child click callback,
        // not through listeners set here.
        holder.addOnClickListener(R.id.layout_customer, R.id.layout_add_note, R.id.layout_call,
                R.id.iv_call, R.id.layout_edit_calendar, R.id.layout_service, R.id.right);

        CustomRoundedImageView ivCustomerHead = holder.getView(R.id.ivCustomerHead);
        // The default head drawable shows while the face image loads and when loading fails.
        RequestOptions options = new RequestOptions().error(R.drawable.default_head_m).placeholder(R.drawable.default_head_m);
        Glide.with(mContext).load(item.getFace()).apply(options).into(ivCustomerHead);
        //客户名称
        holder.setText(R.id.tvCustomerName, item.getCustomerName());
        //客户意向标签
        holder.setText(R.id.tvIntentionName, item.getIntentionName());
        //有效无效
        if (TextUtils.equals("2", item.getEffectFlag())) {
            // setGone(id, true) makes the view VISIBLE; false makes it GONE.
            holder.setGone(R.id.llEffective, true);
            holder.setGone(R.id.tvAddBrandTag, false);
            holder.setText(R.id.tvConnectState, "生效");
            holder.setBackgroundColor(R.id.right, Color.parseColor("#04B46A"));
            holder.setGone(R.id.tvAddBrandTag, false);
            holder.setGone(R.id.tvConnect, false);
            holder.setGone(R.id.tvAddBrandTagOn, false);
            holder.setGone(R.id.tvAddLabel, false);
            holder.setGone(R.id.tvCommunicate, true);
        } else {
            holder.setGone(R.id.llEffective, false);
            holder.setGone(R.id.tvAddBrandTag, true);
            holder.setText(R.id.tvConnectState, "无效");
            holder.setBackgroundColor(R.id.right, Color.parseColor("#F0491E"));
            holder.setGone(R.id.tvAddBrandTag, true);
            holder.setGone(R.id.tvConnect, true);
            holder.setGone(R.id.tvAddBrandTagOn, true);
            holder.setGone(R.id.tvAddLabel, true);
            holder.setGone(R.id.tvCommunicate, false);
        }


        // Avatar corner radius in pixels, read from the dp_4 dimension.
        int r1 = mContext.getResources().getDimensionPixelSize(R.dimen.dp_4);

        // Intention codes 0 to 3 each get their own text colour and background, and leave the
        // avatar's bottom corners square. Any other value, including null, rounds all four corners
        // and hides the tag.
        if (TextUtils.equals("0", item.getIntention())){
            holder.setTextColor(R.id.tvIntentionName,Color.parseColor("#D29D6A"));
            holder.setBackgroundRes(R.id.tvIntentionName,R.drawable.img_icon_customer_state_a);
            ivCustomerHead.setRadius(r1,r1,0,0); //设置头像圆角
            holder.setVisible(R.id.tvIntentionName, true);
        }else if (TextUtils.equals("1", item.getIntention())){
            holder.setTextColor(R.id.tvIntentionName,Color.parseColor("#FFFFFF"));
            holder.setBackgroundRes(R.id.tvIntentionName,R.drawable.img_icon_customer_state_b);
            ivCustomerHead.setRadius(r1,r1,0,0); //设置头像圆角
            holder.setVisible(R.id.tvIntentionName, true);
        }else if (TextUtils.equals("2", item.getIntention())) {
            holder.setTextColor(R.id.tvIntentionName,Color.parseColor("#FFFFFF"));
            holder.setBackgroundRes(R.id.tvIntentionName,R.drawable.img_icon_customer_state_c);
            ivCustomerHead.setRadius(r1,r1,0,0); //设置头像圆角
            holder.setVisible(R.id.tvIntentionName, true);
        }else if (TextUtils.equals("3", item.getIntention())) {
            holder.setTextColor(R.id.tvIntentionName,Color.parseColor("#FFFFFF"));
            holder.setBackgroundRes(R.id.tvIntentionName,R.drawable.img_icon_customer_state_d);
            ivCustomerHead.setRadius(r1,r1,0,0); //设置头像圆角
            holder.setVisible(R.id.tvIntentionName, true);
        }else {
            ivCustomerHead.setRadius(r1,r1,r1,r1); //设置头像圆角
            // setVisible false makes the tag INVISIBLE, so it still takes up its space in the
            // layout.
            holder.setVisible(R.id.tvIntentionName, false);
        }

        //内层RecyclerView的抬起事件转发为条目layout_customer的点击
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the inner RecyclerView. Only ACTION_UP
                // triggers performClick, so a lift after a drag inside the list also counts as a
                // tap on the row.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.getView(R.id.layout_customer).performClick();
                }
                return false;
            }
        };
        RecyclerView rvTagList = (RecyclerView)holder.getView(R.id.rvTagList);
        rvTagList.setOnTouchListener(onTouchListener);
        //客户品牌标签
        BrandTagAdapter brandTagAdapter = new BrandTagAdapter(item.getBrandList());
        FlexboxLayoutManagerMaxLines layoutManager0 = new FlexboxLayoutManagerMaxLines(mContext) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        // The custom-label list below uses the same five settings.
        layoutManager0.setMaxLine(1);
        layoutManager0.setFlexWrap(1);
        layoutManager0.setFlexDirection(0);
        layoutManager0.setAlignItems(4);
        layoutManager0.setJustifyContent(0);
        rvTagList.setLayoutManager(layoutManager0);
        rvTagList.setAdapter(brandTagAdapter);

        //客户最新跟进
        if (TextUtils.isEmpty(item.getNotepadNewestCreateTime())) {
            // An empty or null notepad time makes the line INVISIBLE, keeping its space.
            holder.setVisible(R.id.tvLastFollow, false);
        } else {
            holder.setText(R.id.tvLastFollow, "最新跟进：" + item.getNotepadNewestCreateTime());
            holder.setVisible(R.id.tvLastFollow, true);
        }
        //客户下次跟进计划
        String org = item.getCommunicateTime();
        boolean isOverdue = false; //是否过期
        try {
            SimpleDateFormat formatOrg = TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss");
            // A null time makes parse throw, which the catch absorbs; isOverdue then stays false.
            Date date = formatOrg.parse(item.getCommunicateTime());
            // Parsing with the date-only pattern reads the leading day and ignores the rest, so
            // the result sits at midnight of that day.
            Date onlyDate1 = TimeUtils.getSafeDateFormat("yyyy-MM-dd").parse(item.getCommunicateTime());
            // Today is turned into a string and re-parsed with the same date-only pattern, which
            // drops its time of day as well.
            Date onlyDate2 = TimeUtils.getSafeDateFormat("yyyy-MM-dd").parse(TimeUtils.date2String(new Date()));
            // after is strict, so a plan due today is not overdue; only a day before today is.
            isOverdue = onlyDate2.after(onlyDate1);
            SimpleDateFormat formatDst = TimeUtils.getSafeDateFormat("yyyy.MM.dd HH:mm:ss");
            // The same fields are kept with dots in the date part: input shaped yyyy-MM-dd
            // HH:mm:ss is shown as yyyy.MM.dd HH:mm:ss.
            org = formatDst.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (org == null) {
            org = "";
        }
        String cont = "";
        if (item.getContent() != null) cont = item.getContent();

        // An overdue plan hides the whole tvCommunicateTime view, and so does a plan with neither
        // time nor content. Otherwise the text goes into tvCustomerFollowPlan, with four spaces
        // between time and content even when one of them is empty.
        if (isOverdue) {
            holder.setGone(R.id.tvCommunicateTime, false);
        } else if (TextUtils.isEmpty(org) && TextUtils.isEmpty(cont)) {
            holder.setGone(R.id.tvCommunicateTime, false);
        } else {
            holder.setText(R.id.tvCustomerFollowPlan, "下次计划：" + org + "    " + cont);
            holder.setGone(R.id.tvCommunicateTime, true);
        }

        //自定义标签
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rvLabelList);
        // Taps on the custom labels also reach layout_customer through the shared touch listener.
        recyclerView.setOnTouchListener(onTouchListener);
        FlexboxLayoutManagerMaxLines layoutManager = new FlexboxLayoutManagerMaxLines(mContext) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        layoutManager.setMaxLine(1);
        layoutManager.setFlexWrap(1);
        layoutManager.setFlexDirection(0);
        layoutManager.setAlignItems(4);
        layoutManager.setJustifyContent(0);
        recyclerView.setLayoutManager(layoutManager);

        List<String> labelList = new ArrayList<>();
        labelList.clear();
        // A null or empty label list gives an empty adapter, so the strip shows no chips.
        if (item.getLabelList() == null || item.getLabelList().isEmpty()) { //说明没有label标签
        } else {
            // Only label names are copied; a null or empty name becomes a hidden chip in
            // LabelAdapter.
            for (int i = 0; i < item.getLabelList().size(); i++) {
                String content = item.getLabelList().get(i).getLabelName();
                labelList.add(content);
            }
        }
        LabelAdapter labelAdapter = new LabelAdapter(labelList);
        recyclerView.setAdapter(labelAdapter);

    }


    //标签
    public class LabelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public LabelAdapter(List<String> data) {
            super(R.layout.item_rv_label, data);
        }

        @Override
        public void convert(BaseViewHolder helper, String itemData) {
            // An empty string makes the chip GONE, so it takes no width in the flex row.
            if (TextUtils.isEmpty(itemData)) {
                helper.setGone(R.id.tvTagName, false);
            } else {
                helper.setText(R.id.tvTagName, itemData);
                helper.setGone(R.id.tvTagName, true);
            }
        }
    }

    //品牌标签
    public class BrandTagAdapter extends BaseQuickAdapter<CustomerDataBean.RecordsBean.BrandListBean, BaseViewHolder> {

        public BrandTagAdapter(List<CustomerDataBean.RecordsBean.BrandListBean> data) {
            super(R.layout.item_rv_brand_tag, data);
        }

        @Override
        public void convert(BaseViewHolder helper, CustomerDataBean.RecordsBean.BrandListBean itemData) {
            // An empty brand name hides the chip. Otherwise state 6 selects the gray style, and
            // every other state, including null, selects the coffee style.
            if (TextUtils.isEmpty(itemData.getBrandName())) {
                helper.setGone(R.id.tvBrandName, false);
            } else {
                helper.setText(R.id.tvBrandName, itemData.getBrandName());
                if (!TextUtils.equals("6", itemData.getState())) {
                    helper.setTextColor(R.id.tvBrandName, Color.parseColor("#C57555"));
                    helper.setBackgroundRes(R.id.tvBrandName, R.drawable.shape_rectangle_tag_coffee);
                } else {
                    helper.setTextColor(R.id.tvBrandName, Color.parseColor("#FFFFFF"));
                    helper.setBackgroundRes(R.id.tvBrandName, R.drawable.shape_rectangle_tag_gray);
                }
                helper.setGone(R.id.tvBrandName, true);
            }
        }
    }


}
