/*
 * Binds each clue record to the item_clue row of a BaseQuickAdapter list. convert fills in the
 * avatar, name and source, then rebuilds a five-icon star row from the record's score through
 * addRatingStars. It also uses the expiry and customer flags to decide whether the add-customer
 * and action areas are shown and which label the button carries. Taps on the add, phone and card
 * views are registered as child clicks, so the host screen's child-click listener handles them.
 */
package app.clue.ui;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.discover.bean.ClueDataBean;
import com.melrolix.wandabrandreader.home.view.CustomRoundedImageView;

import java.util.List;

/**
 * 线索记录
 */
public class ClueRecordAdapter extends BaseQuickAdapter<ClueDataBean.RecordsBean, BaseViewHolder> {

    /**
     * The item layout is always item_clue; the adapter binds whatever list it is given.
     */
    public ClueRecordAdapter(List<ClueDataBean.RecordsBean> data) {
        super(R.layout.item_clue, data);
    }

    @Override
    public void convert(BaseViewHolder holder, ClueDataBean.RecordsBean item) {
        // Registers these child views so that their taps reach the adapter's item-child click
        // listener instead of counting as a row click.
        holder.addOnClickListener(R.id.item_clue_add, R.id.item_clue_phone, R.id.item_clue_card);

        CustomRoundedImageView mIvHead = (CustomRoundedImageView) holder.getView(R.id.iv_clue_head);//头像
        // Glide shows the default head icon while the avatar loads and again when loading fails,
        // so the head view is never left blank.
        Glide.with(mContext).load(item.getFace())
                .apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.sale_default_head_icon).placeholder(R.drawable.sale_default_head_icon)).into(mIvHead);

        holder.setText(R.id.tv_clue_name, item.getNickname());//名字
        holder.setText(R.id.tv_clue_source, "\u6765\u6e90\uff1a" + item.getSourceName());//来源
        holder.setGone(R.id.tv_clue_source, false);

        LinearLayout mLayoutStar = (LinearLayout) holder.getView(R.id.layout_clue_star);
        // Rows are recycled, so the stars added for the previous record must be cleared first;
        // addRatingStars only appends, and without this each rebind would add five more icons.
        mLayoutStar.removeAllViews();

        // Every 5 points of score is worth half a star. Thresholds are checked from the top down
        // and the first match wins, and every branch adds up to five icons. Example: a score of 37
        // fails 50, 45 and 40, matches 35, and gives 3 full, 1 half and 1 empty star. Anything
        // below 10, including zero or a negative score, shows one half star and four empty ones.
        if (item.getScore() >= 50) {
            //5分
            //5个蓝色星级      0个灰色星星
            addRatingStars(mLayoutStar, 5, 0, 0);
        } else if (item.getScore() >= 45) {
            //4.5分
            //4个蓝色星级     1个半星
            addRatingStars(mLayoutStar, 4, 1, 0);
        } else if (item.getScore() >= 40) {
            //4.0分
            //4个蓝色星级     1个灰色星星
            addRatingStars(mLayoutStar, 4, 0, 1);
        } else if (item.getScore() >= 35) {
            //3.5分
            //3个蓝色星级     1个半星   1个灰色星星
            addRatingStars(mLayoutStar, 3, 1, 1);
        } else if (item.getScore() >= 30) {
            //3.0分
            //3个蓝色星级      2个灰色星星
            addRatingStars(mLayoutStar, 3, 0, 2);
        } else if (item.getScore() >= 25) {
            //2.5分
            //2个蓝色星级     1个半星   2个灰色星星
            addRatingStars(mLayoutStar, 2, 1, 2);
        } else if (item.getScore() >= 20) {
            //2.0分
            //2个蓝色星级     3个灰色星星
            addRatingStars(mLayoutStar, 2, 0, 3);
        } else if (item.getScore() >= 15) {
            //1.5分
            //1个蓝色星级     1个半星   3个灰色星星
            addRatingStars(mLayoutStar, 1, 1, 3);
        } else if (item.getScore() >= 10) {
            //1分
            //1个蓝色星级     4个灰色星级
            addRatingStars(mLayoutStar, 1, 0, 4);
        } else {
            //0.5分
            //0个蓝色星级     1个半星   4个灰色星级
            addRatingStars(mLayoutStar, 0, 1, 4);
        }


        //Y-是，N-否 (是:不显示按钮)
        if (TextUtils.equals("Y", item.getIsExpired())) {//过期
            // setGone with false hides the view, so an expired clue shows neither the add-customer
            // button nor the action area.
            holder.setGone(R.id.layout_clue_add_customer, false);//隐藏按钮
            holder.setGone(R.id.layout_clue_action, false);

        } else {//没过期

            // 是否为客户(是:可查看客户详情、否:可添加为客户)
            if (TextUtils.equals("Y", item.getIsAddCust())) {

                // An existing customer with no detail URL has nowhere to open, so both areas are
                // hidden, the same as for an expired clue.
                if (TextUtils.isEmpty(item.getCustUrl())) {

                    holder.setGone(R.id.layout_clue_add_customer, false);//隐藏按钮
                    holder.setGone(R.id.layout_clue_action, false);

                } else {

                    // Each visible branch sets both the label and the visibility, because a
                    // recycled row may still carry the other label or the hidden state of an
                    // earlier record.
                    holder.setText(R.id.tv_clue_add_customer, "\u5ba2\u6237\u8be6\u60c5");
                    holder.setGone(R.id.layout_clue_add_customer, true);//显示按钮
                    holder.setGone(R.id.layout_clue_action, true);
                }

            } else {
                // Clues not yet added as customers show the button with the add label instead of
                // the details label.
                holder.setText(R.id.tv_clue_add_customer, "\u6dfb\u52a0\u4e3a\u5ba2\u6237");
                holder.setGone(R.id.layout_clue_add_customer, true);//显示按钮
                holder.setGone(R.id.layout_clue_action, true);

            }
        }
    }


    /**
     * Appends filled, then half, then empty star icons in that order, so the row reads left to
     * right from best to worst. Each icon is square, sized by the dp_12 dimension in both
     * directions with a dp_8 left margin, all converted to pixels from the context resources. A
     * count of zero adds nothing of that kind. The layout is not cleared here, which is why
     * convert removes old children before calling.
     */
    public final void addRatingStars(LinearLayout layout, int filledStars, int halfFilledStars, int emptyStars) {
        for (int i = 0; i < filledStars; i++) {
            // Create a new ImageView with filled star
            ImageView ivStar = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.dp_12),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp_12));
            layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_8);
            ivStar.setLayoutParams(layoutParams);
            ivStar.setImageResource(R.drawable.wq_blue_star_icon);
            // Add ImageView to the layout
            layout.addView(ivStar);
        }

        // Half stars sit between the filled and empty icons; every branch in convert passes 0 or 1
        // here.
        for (int i = 0; i < halfFilledStars; i++) {
            // Create a new ImageView with half-filled star
            ImageView ivStar = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.dp_12),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp_12));
            layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_8);
            ivStar.setLayoutParams(layoutParams);
            ivStar.setImageResource(R.drawable.wq_half_blue_star_icon);
            // Add ImageView to the layout
            layout.addView(ivStar);
        }

        // Empty stars fill out the rest of the row after the filled and half icons.
        for (int i = 0; i < emptyStars; i++) {
            // Create a new ImageView with empty star
            ImageView ivStar = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.dp_12),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp_12));
            layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_8);
            ivStar.setLayoutParams(layoutParams);
            ivStar.setImageResource(R.drawable.wq_black_star_icon);
            // Add ImageView to the layout
            layout.addView(ivStar);
        }
    }
}
