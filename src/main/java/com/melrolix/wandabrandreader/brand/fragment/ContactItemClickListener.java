/*
 * Routes taps on child views of a contact list row to actions. A tap on the phone number records a
 * tracking event and starts the over-contact check. A tap on the content opens a web page for a
 * result: at once for an existing customer, and for others only after ContactChecker allows it. A
 * tap on apply requests the apply count, and a tap on brand display requests the display directly
 * with true.
 */
package com.melrolix.wandabrandreader.brand.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.base.avoidonresult.ActivityResultHelper;
import com.melrolix.wandabrandreader.base.view.LoadingDialog;
import com.melrolix.wandabrandreader.web.H5WebActivity;
import com.melrolix.wandabrandreader.web.WebParamsBean;

import app.analytics.SensorsDataManager;

import brand.filter.adapter.ContactAdapter;

import java.util.HashMap;
import java.util.Map;

import contact.ContactChecker;

public class ContactItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Package-private so the two result listeners can reload contacts with this fragment, brand id
     * and adapter.
     */
    final BrandFragment brandFragment;
    final String brandId;
    private final String brandName;
    final ContactAdapter adapter;
    /**
     * One-element array shared with the fragment and the result listeners; only element 0 is read.
     */
    final int[] currentPage;

    public ContactItemClickListener(BrandFragment brandFragment, String brandId, String brandName, ContactAdapter adapter, int[] currentPage) {
        this.brandFragment = brandFragment;
        this.brandId = brandId;
        this.brandName = brandName;
        this.adapter = adapter;
        this.currentPage = currentPage;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent;
        // A new map is built for each tap; the brand-display case records no event, so it leaves
        // the map unused.
        Map<String, Object> track = new HashMap<>();
        switch (view.getId()) {
            case R.id.tv_num:
                //手机号打电话
                track.put("$title", "品牌列表");
                track.put("brand_id", brandId);
                track.put("brand_name", brandName);
                // Row data comes from the typed ContactAdapter field; the untyped adapter
                // parameter shadows it, so "this." is needed.
                track.put("book_id", this.adapter.getData().get(position).getAddressBookId());
                SensorsDataManager.track2("APP_CLK_BRAND_LIST_PHONE", track);
                // The details request starts only from CheckSelectSumCallback, after the
                // over-contact check replies.
                brandFragment.checkSelectSum(this.adapter, this.adapter.getData().get(position).getAddressBookId(), brandId, this.adapter.getData().get(position).getWyqyUrl());
                break;

            case R.id.tv_content:
                //看第三方内容h5页面
                track.put("$title", "品牌列表");
                track.put("brand_id", brandId);
                track.put("brand_name", brandName);
                track.put("book_id", this.adapter.getData().get(position).getAddressBookId());

                WebParamsBean webParamsBean = new WebParamsBean();
                webParamsBean.setShowTitle(true);
                webParamsBean.setUrl(this.adapter.getData().get(position).getUrl());
                // The intent is built before the branch, so both paths open the same page and
                // differ only in their tracking event and result listener.
                intent = new Intent(brandFragment.getContext(), H5WebActivity.class);
                intent.putExtra("webParamsBean", webParamsBean);
                // An "is customer" value of exactly "Y" skips the ContactChecker step and reloads
                // through EditContactResultListener.
                if (TextUtils.equals("Y", this.adapter.getData().get(position).getIsCust())) {
                    //已经是客户，无需流控
                    SensorsDataManager.track2("APP_CLK_BRAND_LIST_EDIT_CUST", track);
                    new ActivityResultHelper(brandFragment.getActivity()).startForResult(intent, new EditContactResultListener(this));
                } else {
                    // The loading dialog stays up while ContactChecker runs; onCustomerChecked
                    // dismisses it.
                    LoadingDialog dialog = new LoadingDialog(brandFragment.getContext());
                    dialog.show();
                    String addressBookId = this.adapter.getData().get(position).getAddressBookId();
                    ContactChecker.check(brandFragment.getContext(), brandId, addressBookId, (allow) ->
                            onCustomerChecked(dialog, track, intent, currentPage, this.adapter, brandId, allow));
                }
                break;

            case R.id.tv_apply:
                //看第三方预约h5页面
                track.put("$title", "品牌列表");
                track.put("brand_id", brandId);
                track.put("brand_name", brandName);
                track.put("book_id", this.adapter.getData().get(position).getAddressBookId());
                SensorsDataManager.track2("APP_CLK_BRAND_LIST_PHONE_APPLY", track);
                // Passes the row's apply URL and its id, not its address book id.
                brandFragment.requestApplyCount(this.adapter.getData().get(position).getApplyUrl(), this.adapter.getData().get(position).getId());
                break;

            case R.id.tv_brand_display:
                brandFragment.requestBrandDisplay(this.adapter, this.adapter.getData().get(position).getAddressBookId(), brandId, this.adapter.getData().get(position).getWyqyUrl(), true);
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses the loading dialog first whatever the answer. When allow is false, no page opens
     * and no add event is tracked.
     */
    private void onCustomerChecked(LoadingDialog dialog, Map<String, Object> track, Intent intent, int[] currentPage, ContactAdapter adapter, String brandId, Boolean allow) {
        dialog.dismiss();
        if (allow) {
            SensorsDataManager.track2("APP_CLK_BRAND_LIST_ADD_CUST", track);
            // AddContactResultListener receives the page array, adapter and brand id directly, but
            // the reload it does matches EditContactResultListener.
            new ActivityResultHelper(brandFragment.getActivity()).startForResult(intent, new AddContactResultListener(this, currentPage, adapter, brandId));
        }
    }
}
