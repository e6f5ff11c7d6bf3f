/*
 * Renders task rows for a product task list. Each row shows the task name, a progress count picked
 * from a JSON period field, an optional remark, the task image, the first prize's image and price,
 * and a status button. After parseJsonToMap flattens the JSON, setHighlightedText colours the
 * progress text, such as "2/5", before the slash. The title's layout weight is set after layout
 * depending on whether the title got ellipsized, and taps on the status button reach the adapter's
 * item-child click listener.
 */
package app.mine;

import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.mine.bean.EBTaskDataBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TaskProductAdapter extends BaseQuickAdapter<EBTaskDataBean.ProductListBean, BaseViewHolder> {

    public TaskProductAdapter(@Nullable List<EBTaskDataBean.ProductListBean> data) {
        super(R.layout.item_task_product, data);
    }

    @Override
    public void convert(BaseViewHolder helper, EBTaskDataBean.ProductListBean item) {

        // tvPrize is the id of the status TextView set up at the end of convert, so registering it
        // sends 去完成 taps to this adapter's item-child click listener.
        helper.addOnClickListener(R.id.tvPrize);
        helper.setVisible(R.id.ivMoney, false);
        TextView tvCJ = helper.getView(R.id.tvCJ);

        try {
            // taskPeriodTimes must be a JSON object string; invalid or null text throws, and the
            // catch then shows the title with an empty count.
            JSONObject jsonObject = new JSONObject(item.getTaskPeriodTimes());
            Map<String, Object> map = parseJsonToMap(jsonObject);
            // Keys are tried in the order d, w, m, then all; e.g. {"w":"2/5","m":"3/10"} shows
            // 2/5.
            if (map.containsKey("d")) {
                helper.setText(R.id.tv_title, item.getTaskName());
                setHighlightedText(tvCJ, String.valueOf(map.get("d")));
            } else if (map.containsKey("w")) {
                helper.setText(R.id.tv_title, item.getTaskName());
                setHighlightedText(tvCJ, String.valueOf(map.get("w")));
            } else if (map.containsKey("m")) {
                helper.setText(R.id.tv_title, item.getTaskName());
                setHighlightedText(tvCJ, String.valueOf(map.get("m")));
            } else {
                helper.setText(R.id.tv_title, item.getTaskName());
                setHighlightedText(tvCJ, String.valueOf(map.get("all")));

            }
        } catch (Exception e) {
            helper.setText(R.id.tv_title, item.getTaskName());
            tvCJ.setText("");
        }
        final TextView nameView = helper.getView(R.id.tv_title);
        // post defers the check until the TextView has been laid out, so its Layout and ellipsis
        // counts reflect the text just set.
        nameView.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = nameView.getLayout();
                int line = layout.getLineCount();
                if (line > 0) {
                    // Weight 1 lets an ellipsized title take the leftover row space, while weight
                    // 0 lets a short title wrap its content.
                    if (layout.getEllipsisCount(line - 1) > 0) {
                        // 文本被省略了
                        LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) nameView.getLayoutParams();
                        childParams.weight = 1;
                        nameView.setLayoutParams(childParams);
                    } else {
                        // 文本没有被省略
                        LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) nameView.getLayoutParams();
                        childParams.weight = 0;
                        nameView.setLayoutParams(childParams);
                    }
                }
            }
        });
        if (!TextUtils.isEmpty(item.getTaskRemark())) {
            helper.setText(R.id.tvDes, item.getTaskRemark());
            // In this adapter library setGone(id, true) makes the view visible, so the remark
            // shows only when it is non-empty.
            helper.setGone(R.id.tvDes, true);
        } else {
            helper.setGone(R.id.tvDes, false);
        }
        ImageView iv = helper.getView(R.id.iv_icon);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_default_square_rectangle)
                .error(R.drawable.icon_default_square_rectangle);
        Glide.with(mContext)
                .load(item.getTaskImg()).apply(options)
                .into(iv);

        ImageView tvPrize = helper.getView(R.id.ivPrize);
        RequestOptions optionsP = new RequestOptions()
                .placeholder(R.drawable.bg_prize_default)
                .error(R.drawable.bg_prize_default);
        // Only the first prize is shown; a price such as "5" becomes "+5", and an empty price
        // leaves the text blank.
        if (item.getPrizeList() != null && !item.getPrizeList().isEmpty()) {
            Glide.with(mContext)
                    .load(item.getPrizeList().get(0).getPrizeImg()).apply(optionsP)
                    .into(tvPrize);
            helper.setText(R.id.tvMoney, !TextUtils.isEmpty(item.getPrizeList().get(0).getPrizePrice()) ? "+" + item.getPrizeList().get(0).getPrizePrice() : "");
        } else {
            tvPrize.setImageResource(R.drawable.bg_prize_default);
            helper.setText(R.id.tvMoney, "");
        }
        // isAcLimited equal to y hides the price text; any other value, including null, shows it.
        if (TextUtils.equals("y", item.getIsAcLimited())) {
            helper.setGone(R.id.tvMoney, false);
        } else {
            helper.setGone(R.id.tvMoney, true);
        }
        //已完成
        TextView tvStatus = helper.getView(R.id.tvPrize);
        // A finished task disables the button, so its taps no longer reach the click listener
        // registered above.
        if (TextUtils.equals("y", item.getIsFinish())) {
            tvStatus.setEnabled(false);
            tvStatus.setText("已完成");
            tvStatus.setTextColor(Color.parseColor("#999999"));
            tvStatus.setBackgroundResource(R.drawable.shap_gray_small);
        } else {
            tvStatus.setEnabled(true);
            tvStatus.setText("去完成");
            tvStatus.setTextColor(Color.parseColor("#FF850B"));
            tvStatus.setBackgroundResource(R.drawable.shap_orge_small);
        }


    }

    //高亮显示xx/xx
    public final void setHighlightedText(TextView textView, String content) {
        if (content == null) {
            content = "";
        }
        SpannableString spannable = new SpannableString(content);
        // 设置斜杠前面的文字颜色
        try {
            // Colours the text before the first slash, e.g. "3/10" colours "3"; with no slash,
            // indexOf gives -1, setSpan throws, and the text is shown uncoloured.
            int slashIndex = content.indexOf("/");
            ForegroundColorSpan slashTextColorSpan = new ForegroundColorSpan(Color.parseColor("#F0491E")); // 设置颜色为红色
            spannable.setSpan(slashTextColorSpan, 0, slashIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {

        }


        // 应用到TextView

        textView.setText(spannable);
    }

    /**
     * Copies only the top-level keys, with values keeping their JSON types; a null object yields
     * an empty map.
     */
    public final Map<String, Object> parseJsonToMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<>();
        try {

            if (jsonObject != null) {
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.get(key);
                    map.put(key, value);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
