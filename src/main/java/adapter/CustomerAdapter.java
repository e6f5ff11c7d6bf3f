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

/**
 * Customer rows. Each bind builds two nested tag lists and a follow-up plan line.
 */
public class CustomerAdapter extends BaseQuickAdapter<CustomerDataBean.RecordsBean, BaseViewHolder> {

    public CustomerAdapter(List<CustomerDataBean.RecordsBean> data) {
        super(R.layout.item_rv_customer, data);
    }

    @Override
    public void convert(final BaseViewHolder holder, CustomerDataBean.RecordsBean item) {
        holder.c(R.id.clMain, R.id.tvCommunicateTime, R.id.tvAddBrandTag,
                R.id.tvAddLabel, R.id.tvConnect, R.id.tvCommunicate, R.id.right);

        CustomRoundedImageView ivCustomerHead = holder.getView(R.id.ivCustomerHead);
        RequestOptions options = new RequestOptions().h(R.drawable.default_head_m).V(R.drawable.default_head_m);
        Glide.t(mContext).load(item.getFace()).apply(options).into(ivCustomerHead);
        //客户名称
        holder.k(R.id.tvCustomerName, item.getCustomerName());
        //客户意向标签
        holder.k(R.id.tvIntentionName, item.getIntentionName());
        //有效无效
        if (TextUtils.equals("2", item.getEffectFlag())) {
            // Reached only for flag "2". TextUtils.equals treats null as unequal, so a null flag
            // takes the else branch.
            holder.i(R.id.llEffective, true);
            holder.i(R.id.tvAddBrandTag, false);
            holder.k(R.id.tvConnectState, "生效");
            holder.g(R.id.right, Color.parseColor("#04B46A"));
            holder.i(R.id.tvAddBrandTag, false);
            holder.i(R.id.tvConnect, false);
            holder.i(R.id.tvAddBrandTagOn, false);
            holder.i(R.id.tvAddLabel, false);
            holder.i(R.id.tvCommunicate, true);
        } else {
            holder.i(R.id.llEffective, false);
            holder.i(R.id.tvAddBrandTag, true);
            holder.k(R.id.tvConnectState, "无效");
            holder.g(R.id.right, Color.parseColor("#F0491E"));
            holder.i(R.id.tvAddBrandTag, true);
            holder.i(R.id.tvConnect, true);
            holder.i(R.id.tvAddBrandTagOn, true);
            holder.i(R.id.tvAddLabel, true);
            holder.i(R.id.tvCommunicate, false);
        }


        // One radius in pixels, read from dp_4 so it scales with screen density.
        int r1 = mContext.getResources().getDimensionPixelSize(R.dimen.dp_4);

        // Intentions "0" to "3" each pick a badge drawable and leave two avatar radii at zero. Any
        // other value, null included, sets all four.
        if (TextUtils.equals("0", item.getIntention())){
            holder.l(R.id.tvIntentionName,Color.parseColor("#D29D6A"));
            holder.h(R.id.tvIntentionName,R.drawable.img_icon_customer_state_a);
            ivCustomerHead.setRadius(r1,r1,0,0); //设置头像圆角
            holder.m(R.id.tvIntentionName, true);
        }else if (TextUtils.equals("1", item.getIntention())){
            holder.l(R.id.tvIntentionName,Color.parseColor("#FFFFFF"));
            holder.h(R.id.tvIntentionName,R.drawable.img_icon_customer_state_b);
            ivCustomerHead.setRadius(r1,r1,0,0); //设置头像圆角
            holder.m(R.id.tvIntentionName, true);
        }else if (TextUtils.equals("2", item.getIntention())) {
            holder.l(R.id.tvIntentionName,Color.parseColor("#FFFFFF"));
            holder.h(R.id.tvIntentionName,R.drawable.img_icon_customer_state_c);
            ivCustomerHead.setRadius(r1,r1,0,0); //设置头像圆角
            holder.m(R.id.tvIntentionName, true);
        }else if (TextUtils.equals("3", item.getIntention())) {
            holder.l(R.id.tvIntentionName,Color.parseColor("#FFFFFF"));
            holder.h(R.id.tvIntentionName,R.drawable.img_icon_customer_state_d);
            ivCustomerHead.setRadius(r1,r1,0,0); //设置头像圆角
            holder.m(R.id.tvIntentionName, true);
        }else {
            ivCustomerHead.setRadius(r1,r1,r1,r1); //设置头像圆角
            holder.m(R.id.tvIntentionName, false);
        }

        //内层RecyclerView的抬起事件转发为条目clMain的点击
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.getView(R.id.clMain).performClick();
                }
                // Returning false leaves the event unconsumed, so the inner list still receives it
                // after the forwarded click.
                return false;
            }
        };
        // The same listener is attached to both tag lists.
        RecyclerView rvTagList = (RecyclerView)holder.getView(R.id.rvTagList);
        rvTagList.setOnTouchListener(onTouchListener);
        //客户品牌标签
        BrandTagAdapter brandTagAdapter = new BrandTagAdapter(item.getBrandList());
        // No vertical scrolling, so vertical drags on the tags go to the outer list.
        FlexboxLayoutManagerMaxLines layoutManager0 = new FlexboxLayoutManagerMaxLines(mContext) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        // Both tag lists get the same five settings. Keep them in step when changing one.
        layoutManager0.K(1);
        layoutManager0.I(1);
        layoutManager0.H(0);
        layoutManager0.G(4);
        layoutManager0.J(0);
        rvTagList.setLayoutManager(layoutManager0);
        rvTagList.setAdapter(brandTagAdapter);

        //客户最新跟进
        if (TextUtils.isEmpty(item.getNotepadNewestCreateTime())) {
            // A null or empty time counts as no follow-up.
            holder.m(R.id.tvLastFollow, false);
        } else {
            holder.k(R.id.tvLastFollow, "最新跟进：" + item.getNotepadNewestCreateTime());
            holder.m(R.id.tvLastFollow, true);
        }
        //客户下次跟进计划
        String org = item.getCommunicateTime();
        // Stays false when any parse fails, so a missing or malformed time is never treated as
        // overdue.
        boolean isOverdue = false; //是否过期
        try {
            // The time must match yyyy-MM-dd HH:mm:ss. A null time throws here and leaves org
            // null.
            SimpleDateFormat formatOrg = TimeUtils.d("yyyy-MM-dd HH:mm:ss");
            Date date = formatOrg.parse(item.getCommunicateTime());
            // The date-only pattern parses just the leading date and ignores the rest, so the
            // comparison is by calendar day.
            Date onlyDate1 = TimeUtils.d("yyyy-MM-dd").parse(item.getCommunicateTime());
            Date onlyDate2 = TimeUtils.d("yyyy-MM-dd").parse(TimeUtils.a(new Date()));
            // after is strict: a plan for today is not overdue even once its hour has passed.
            isOverdue = onlyDate2.after(onlyDate1);
            SimpleDateFormat formatDst = TimeUtils.d("yyyy.MM.dd HH:mm:ss");
            // Only the date separators change, dashes to dots. On failure org keeps the raw
            // string.
            org = formatDst.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached with null when the time itself was null.
        if (org == null) {
            org = "";
        }
        String cont = "";
        if (item.getContent() != null) cont = item.getContent();

        // An overdue plan is hidden even when it has content.
        if (isOverdue) {
            holder.i(R.id.tvCommunicateTime, false);
        } else if (TextUtils.isEmpty(org) && TextUtils.isEmpty(cont)) {
            // The plan line appears only when time or content is non-empty.
            holder.i(R.id.tvCommunicateTime, false);
        } else {
            // Four spaces separate time and content. With no time, the text starts with those
            // spaces.
            holder.k(R.id.tvCustomerFollowPlan, "下次计划：" + org + "    " + cont);
            holder.i(R.id.tvCommunicateTime, true);
        }

        //自定义标签
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rvLabelList);
        recyclerView.setOnTouchListener(onTouchListener);
        FlexboxLayoutManagerMaxLines layoutManager = new FlexboxLayoutManagerMaxLines(mContext) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        layoutManager.K(1);
        layoutManager.I(1);
        layoutManager.H(0);
        layoutManager.G(4);
        layoutManager.J(0);
        recyclerView.setLayoutManager(layoutManager);

        // Fresh per bind. It stays empty when the item has null or no labels.
        List<String> labelList = new ArrayList<>();
        labelList.clear();
        if (item.getLabelList() == null || item.getLabelList().isEmpty()) { //说明没有label标签
        } else {
            // Names are copied in order. A null name is kept and falls to LabelAdapter's isEmpty
            // branch.
            for (int i = 0; i < item.getLabelList().size(); i++) {
                String content = item.getLabelList().get(i).getLabelName();
                labelList.add(content);
            }
        }
        // A new adapter each bind stops a recycled row from keeping the previous customer's
        // labels.
        LabelAdapter labelAdapter = new LabelAdapter(labelList);
        recyclerView.setAdapter(labelAdapter);

    }


    //标签
    public class LabelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public LabelAdapter(List<String> data) {
            super(R.layout.item_rv_label, data);
        }

        /**
         * Null or empty text takes the first branch and is never written to tvTagName.
         */
        @Override
        public void convert(BaseViewHolder helper, String itemData) {
            if (TextUtils.isEmpty(itemData)) {
                helper.i(R.id.tvTagName, false);
            } else {
                helper.k(R.id.tvTagName, itemData);
                helper.i(R.id.tvTagName, true);
            }
        }
    }

    //品牌标签
    public class BrandTagAdapter extends BaseQuickAdapter<CustomerDataBean.RecordsBean.BrandListBean, BaseViewHolder> {

        public BrandTagAdapter(List<CustomerDataBean.RecordsBean.BrandListBean> data) {
            super(R.layout.item_rv_brand_tag, data);
        }

        /**
         * State "6" gets the white-on-gray style. Any other state, null included, gets the coffee
         * style. A blank name skips both.
         */
        @Override
        public void convert(BaseViewHolder helper, CustomerDataBean.RecordsBean.BrandListBean itemData) {
            if (TextUtils.isEmpty(itemData.getBrandName())) {
                helper.i(R.id.tvBrandName, false);
            } else {
                helper.k(R.id.tvBrandName, itemData.getBrandName());
                if (!TextUtils.equals("6", itemData.getState())) {
                    helper.l(R.id.tvBrandName, Color.parseColor("#C57555"));
                    helper.h(R.id.tvBrandName, R.drawable.shape_rectangle_tag_coffee);
                } else {
                    helper.l(R.id.tvBrandName, Color.parseColor("#FFFFFF"));
                    helper.h(R.id.tvBrandName, R.drawable.shape_rectangle_tag_gray);
                }
                helper.i(R.id.tvBrandName, true);
            }
        }
    }


}
