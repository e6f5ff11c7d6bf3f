/*
 * Shows a paged, filterable brand list with pull-to-refresh, load-more, several filter dialogs, a
 * contact sheet for each brand and a pin saved on the server that can restore a list position.
 * initData fetches the filter dictionaries, and the format response issues the first brand request
 * so that any preselected format ids already apply. Every later request is built by
 * requestBrandList from shared selection fields: selected id lists, price and open-shop beans,
 * flag strings and extraParams. Filter dialogs write those fields, set page to 1 and call
 * refreshBrandList; finishLoading and updateErrorView then settle the refresh layout, footer and
 * empty view. EventBus events can replace the search parameters, reset filters or open the
 * feedback dialog, whose submission reloads the contact adapter.
 */
package com.melrolix.wandabrandreader.brand.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.base.view.LoadingDialog;
import com.melrolix.wandabrandreader.brand.adapter.BurkAdapter;
import com.melrolix.wandabrandreader.brand.bean.AddPersonScoreBean;
import com.melrolix.wandabrandreader.brand.bean.AreaBean;
import com.melrolix.wandabrandreader.brand.bean.BrandContactDataBean;
import com.melrolix.wandabrandreader.brand.bean.BrandDataBean;
import com.melrolix.wandabrandreader.brand.bean.BrandUnitDataBean;
import com.melrolix.wandabrandreader.brand.bean.CityDataBean;
import com.melrolix.wandabrandreader.brand.bean.DictManyBean;
import com.melrolix.wandabrandreader.brand.bean.FloorDataBean;
import com.melrolix.wandabrandreader.brand.bean.FormatDataBean;
import com.melrolix.wandabrandreader.brand.bean.OpenShopBean;
import com.melrolix.wandabrandreader.brand.bean.PriceBean;
import com.melrolix.wandabrandreader.brand.bean.ResponsibleForAreaBean;
import com.melrolix.wandabrandreader.brand.dialog.MultiFilterDialog;
import com.melrolix.wandabrandreader.brand.dialog.SubmitDialog;
import com.melrolix.wandabrandreader.dialog.BaseDialog;
import com.melrolix.wandabrandreader.dialog.SelectDialog;
import com.melrolix.wandabrandreader.dialog.action.SimpleDialog;
import com.melrolix.wandabrandreader.utils.UIUtils;
import com.melrolix.wandabrandreader.web.WebParamsBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import listener.DialogActionListener;
import brand.filter.adapter.BrandListAdapter;
import brand.filter.adapter.ContactAdapter;
import brand.filter.adapter.FloorFilterAdapter;
import app.analytics.SensorsDataManager;
import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;
import app.fragment.BaseFragment;
import wanda.citypicker.dialog.CityPickerListener;
import event.NavigateGoBackPlugin;
import event.RefreshAppPagePlugin;
import http.HttpCallback;
import listener.DialogListener;
import listener.FilterSelectListener;
import manager.ImManager;
import route.AppNavigator;
import app.logging.Logger;
import utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most state lives in instance fields shared between UI listeners and network callbacks. The
 * filter selection fields are read by both requestBrandList and saveMarkLabel and written back by
 * loadMarkMessage's parser, so a new filter has to be added in all three places for a saved pin to
 * restore it.
 */
public class BrandFragment extends BaseFragment {

    /**
     * A non-final static that getLogTag returns; every Logger call in this class uses it as its
     * tag.
     */
    private static String TAG = "BrandFragment";

    private View listContainer;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private LinearLayout brandSearchLayout;
    private TextView searchText;
    private ImageView clearSearchIcon;

    private LinearLayout yeTaiFilterLayout;
    private LinearLayout unitFilterLayout;
    private LinearLayout areaFilterLayout;
    private LinearLayout moreFilterLayout;

    private TextView yeTaiText;
    private TextView unitText;
    private TextView areaText;
    private TextView moreText;

    private TextView browsingHistoryView;

    private RelativeLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyTitle;
    private TextView emptySubtitle;
    private TextView emptyActionText;

    /**
     * Full-area loading image, animated by Glide in initView. Brand, format and pin requests show
     * it; for brand requests it is hidden only in updateErrorView, and for pin requests in their
     * own callbacks.
     */
    private ImageView loadingView;

    /**
     * Floating button that jumps to the pinned brand. It is visible only while markId is
     * non-empty, slides out when the list scrolls and slides back in after the list stops.
     */
    private ImageView scrollTopView;

    // 品牌列表
    private List<BrandDataBean.RecordsBean> brandList = new ArrayList<>();
    /**
     * 1-based number of the last page requested. Load-more increments it before the request, and
     * finishLoading decrements it again when that load returns nothing or fails, so the next pull
     * asks for the same page.
     */
    private int page = 1;
    /**
     * Number of pages that come before the first loaded row: 0 for a normal list, brandCurrent - 1
     * after a pin is restored. The pin handler adds it to position / 10 + 1 to get the absolute
     * page of a row.
     */
    private int pageOffset = 0;
    /**
     * Rows per request, 10 by default. A restored pin replaces it with the saved brandSize, and
     * pull-to-refresh sets it back to 10.
     */
    private int pageSize = 10;
    /**
     * Total count from the last brand response that had rows; it is sent as brandTotal when a pin
     * is saved.
     */
    private int total;

    /**
     * Footer inflated once and reused. Its text is made visible and it is attached when there is
     * no more data; finishLoading removes it again after a page with rows.
     */
    private View footerView;

    /**
     * Built over brandList itself, so each add to or clear of brandList needs a following
     * notifyDataSetChanged, which finishLoading performs.
     */
    private BrandListAdapter brandAdapter;

    /**
     * Three-level format tree (records, then nextList, then nextList). Leaves carry ids and a
     * checked flag that the yeTai dialog and updateFilterTexts both read and write.
     */
    private List<FormatDataBean.RecordsBean> formatList = new ArrayList<>();

    /**
     * Two-level tree of unit records and their children; a child's value is what goes into
     * selectedUnitIds.
     */
    private List<BrandUnitDataBean.RecordsBean> unitList = new ArrayList<>();

    /**
     * Up to four area groups built by loadCityList. Each group holds cities whose children carry
     * the area ids; the list is also handed to the feedback dialog as its area choices.
     */
    private List<AreaBean> areaList = new ArrayList<>();

    /**
     * Floor dictionary entries whose checked flag is driven by the more-filter grid; dataKey is
     * what is sent and dataValue is what is shown.
     */
    private List<FloorDataBean.RecordsBean> floorList = new ArrayList<>();

    /**
     * Dictionary items for the two single-choice grids in the more-filter dialog; for the chosen
     * item, dataKey is sent and dataValue is shown.
     */
    private List<DictManyBean.DictManyItemBean> burkList = new ArrayList<>();

    private List<DictManyBean.DictManyItemBean> degreeList = new ArrayList<>();

    /**
     * Ids chosen in the three tree filters and the floor grid. Each list is sent under its own key
     * only when non-empty.
     */
    private List<String> selectedFormatIds = new ArrayList<>();
    private List<String> selectedUnitIds = new ArrayList<>();
    private List<String> selectedAreaIds = new ArrayList<>();
    private List<String> selectedFloorIds = new ArrayList<>();

    /**
     * Ranges picked in the more-filter dialog, rebuilt on each apply and sent as bean lists; the
     * open-ended top range of each has a null minimum.
     */
    private List<PriceBean> priceList = new ArrayList<>();
    private List<OpenShopBean> openShopList = new ArrayList<>();

    /**
     * Single choices from the burk and degree grids; null means no choice, and only the item's
     * dataKey goes into requests.
     */
    private DictManyBean.DictManyItemBean selectedBurk;
    private DictManyBean.DictManyItemBean selectedDegree;

    /**
     * Flags sent only when non-empty. The three Y flags, businessNature and isHasMediatekBrand are
     * set by the more-filter dialog; brandGrades gets a non-empty value only from a restored pin
     * and is cleared by applyFilters.
     */
    private String brandGrades;
    private String mediatekBrand;
    private String whetherHotBrand;
    private String whetherNew;
    private String isHasMediatekBrand;
    private String businessNature;

    /**
     * Filter dialogs created on first open and reused afterwards; resetFilters sets them back to
     * null so the next open rebuilds them from the current lists.
     */
    private MultiFilterDialog.YeTaiBuilder yeTaiBuilder;
    private MultiFilterDialog.UnitBuilder unitBuilder;
    private MultiFilterDialog.AreaBuilder areaBuilder;
    /**
     * Kept after its first creation; a later open only shows it again, so its checkboxes keep the
     * state they had when closed until resetFilters drops the dialog.
     */
    private AlertDialog filterDialog;

    /**
     * True only between a press of Reset in the more-filter dialog and the next checked box; the
     * close button applies the filters only while this flag and the three adapter flags are all
     * true.
     */
    private boolean allFilterSelected = false;

    /**
     * The most recent contact sheet, checked so that a second tap while a sheet is showing opens
     * nothing new.
     */
    private AlertDialog contactDialog;

    /**
     * Search page address, taken from the first brand response that carries one and not replaced
     * afterwards; it is null until then.
     */
    private String searchUrl;
    /**
     * Extra request parameters merged into the brand list and pin requests before the filter keys.
     * The navigate-back event replaces it, a restored pin rebuilds it from unrecognised keys, and
     * the clear-search icon empties it. updateFilterTexts reads its useBrandName entry to fill the
     * search box.
     */
    private Map<String, Object> extraParams;
    /**
     * Id of the saved pin, taken from the brand list or saveMarkLabel response. Empty means no
     * pin, which hides scrollTopView and changes the pin dialog's message.
     */
    private String markId;
    /**
     * Tracks scrollTopView: true while the button is shown or after its slide-in has ended, and
     * false from the first scroll movement until the slide-in finishes.
     */
    private boolean filterBarVisible = true;

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Creates the fragment with no arguments; all its data comes from initData and from events.
     */
    public static BrandFragment newInstance() {
        BrandFragment fragment = new BrandFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.brand_fragment;
    }

    /**
     * Binds views, registers for EventBus events and wires up the refresh layout, adapter and
     * scroll listener. onDestroyView holds the matching unregister; the two must stay paired or
     * the bus keeps delivering to an instance whose views are gone.
     */
    @Override
    public void initView(View root) {
        EventBus.getDefault().register(this);

        listContainer = root.findViewById(R.id.listContainer);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);

        brandSearchLayout = root.findViewById(R.id.brandSearchLayout);
        searchText= root.findViewById(R.id.searchText);
        clearSearchIcon = root.findViewById(R.id.clearSearchIcon);

        yeTaiFilterLayout = root.findViewById(R.id.yeTaiFilterLayout);
        unitFilterLayout = root.findViewById(R.id.unitFilterLayout);
        areaFilterLayout = root.findViewById(R.id.areaFilterLayout);
        moreFilterLayout = root.findViewById(R.id.moreFilterLayout);

        yeTaiText = root.findViewById(R.id.yeTaiText);
        unitText = root.findViewById(R.id.unitText);
        areaText = root.findViewById(R.id.areaText);
        moreText = root.findViewById(R.id.moreText);

        browsingHistoryView = root.findViewById(R.id.browsingHistoryView);

        // Sizes listContainer to the full width and exactly the status bar height that UIUtils
        // reports.
        listContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getStatusBarHeight(getActivity())));

        emptyLayout = root.findViewById(R.id.layoutEmpty);
        emptyIcon = root.findViewById(R.id.imageViewEmptyIcon);
        emptyTitle = root.findViewById(R.id.textViewEmptyTitle);
        emptySubtitle = root.findViewById(R.id.textViewEmptySubtitle);
        emptyActionText = root.findViewById(R.id.textViewEmptyAction);

        loadingView = root.findViewById(R.id.loadingView);
        scrollTopView = root.findViewById(R.id.ivScrollTop);

        // Glide plays the animated loading resource into loadingView once; after that, visibility
        // alone shows or hides it.
        Glide.with(this)
                .load(R.mipmap.anim_loading)
                .into(loadingView);

        // Inflated with a null parent, so the inflater does not apply the layout attributes on the
        // footer's root view.
        footerView =  getLayoutInflater().inflate(R.layout.empty_footer_view, null);

        // Load-more is not offered while the rows fill less than the screen; checkListFull covers
        // that case by showing the no-more footer directly.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances page before the request; finishLoading steps it back if this load
                // brings no rows or fails.
                page++;
                refreshBrandList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 and restores the default page size, which a
                // restored pin may have changed; refreshBrandList then clears pageOffset because
                // page is 1.
                page = 1;
                pageSize = 10;
                // Dictionaries that failed earlier or came back empty are fetched again. The
                // format list is passed false so it does not issue a second brand request next to
                // the one below.
                if (formatList.isEmpty()) {
                    loadFormatList(false);
                }
                if (unitList.isEmpty()) {
                    loadUnitList();
                }
                if (areaList.isEmpty()) {
                    loadCityList();
                }
                if (floorList.isEmpty()) {
                    loadFloorList();
                }
                if (burkList.isEmpty()) {
                    loadBurkList();
                }
                if (degreeList.isEmpty()) {
                    loadDegreeList();
                }
                refreshBrandList();
            }
        });

        brandAdapter = new BrandListAdapter(brandList);
        brandAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Map<String, Object> sensorsParams = new HashMap<>();
                switch (view.getId()) {
                    case R.id.ivPinButton:
                        // When more rows are loaded than one page holds, the row's page is derived
                        // from its position. With pageOffset 0 and 25 rows, position 13 gives 13 /
                        // 10 + 1 = 2; after a pin restored at brandCurrent 3, pageOffset is 2 and
                        // the same position gives 4. The divisor is a fixed 10, not pageSize. With
                        // one page of rows or fewer, the current page is used.
                        if (brandList.size() > pageSize) {
                            showPinDialog((position / 10 + 1 + pageOffset), brandList.get(position).getId());
                        } else {
                            showPinDialog(page, brandList.get(position).getId());
                        }
                        break;
                    case R.id.textViewSeeContacts:
                        // 查看联系方式
                        sensorsParams.put("$title", "品牌列表");
                        sensorsParams.put("brand_id", brandList.get(position).getId());
                        sensorsParams.put("brand_name", brandList.get(position).getUseBrandName());
                        sensorsParams.put("source", "品牌列表");
                        // The analytics event is sent before the contact request starts, so it is
                        // recorded even when loading the contacts fails.
                        SensorsDataManager.track2("CLK_ADDRESS_BOOK", sensorsParams);
                        loadBrandContacts(brandList.get(position).getUseBrandName(), brandList.get(position).getHasBook(), brandList.get(position).getId());
                        break;
                    case R.id.textViewBrandInfo:
                        // 品牌信息
                        sensorsParams.put("$title", "品牌列表");
                        sensorsParams.put("brand_id", brandList.get(position).getId());
                        sensorsParams.put("brand_name", brandList.get(position).getUseBrandName());
                        sensorsParams.put("view_time", TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        SensorsDataManager.track2("ViewBrandDetail", sensorsParams);
                        WebParamsBean webParams = new WebParamsBean();
                        webParams.setUrl(brandList.get(position).getDetailUrl());
                        webParams.setShowTitle(true);
                        AppNavigator.openWebPageFromNav(webParams);
                        break;
                }
            }
        });
        // Slides scrollTopView out on the first scroll movement and back in one second after the
        // list comes to rest.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE; the slide-in starts only when the button
                // was slid out.
                if (newState == 0) {// 停定
                    if (filterBarVisible == false) {
                        // Any running slide is cancelled and cleared first so that the new
                        // animation starts from a fresh state instead of running after the old
                        // one.
                        if (scrollTopView.getAnimation() != null)
                            scrollTopView.getAnimation().cancel();
                        scrollTopView.clearAnimation();
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.nav_bar_in);
                        // fillAfter keeps the button drawn at the animation's end position; as
                        // with any view animation, the view's real bounds do not move.
                        animation.setFillAfter(true);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The flag turns true only when the slide-in ends. A scroll during
                                // the one-second delay finds it still false, so no slide-out
                                // starts.
                                filterBarVisible = true;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        // The one-second start offset keeps the button hidden for that long after
                        // the list settles.
                        animation.setStartOffset(1000);
                        scrollTopView.startAnimation(animation);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (filterBarVisible == true) {
                    if (dy != 0) {
                        // The flag is cleared before the slide-out starts, so the other onScrolled
                        // calls of the same gesture do nothing.
                        filterBarVisible = false;
                        if (scrollTopView.getAnimation() != null)
                            scrollTopView.getAnimation().cancel();
                        scrollTopView.clearAnimation();
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.nav_bar_out);
                        animation.setFillAfter(true);
                        scrollTopView.startAnimation(animation);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Keeps up to 40 off-screen rows in the view cache, where they can come back without a
        // rebind, at the cost of memory.
        recyclerView.setItemViewCacheSize(40);
        // 取消 RecyclerView 动画
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(brandAdapter);
    }

    /**
     * One listener serves every clickable header and empty-state view and dispatches on the view
     * id. The history and filter branches record an analytics event before acting, and
     * trackViewOnClick runs after the switch for every id.
     */
    @Override
    public void initEvents() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Map<String, Object> sensorsParams = new HashMap<>();
                switch (v.getId()) {
                    case R.id.browsingHistoryView:
                        sensorsParams.put("$title", "品牌列表");
                        SensorsDataManager.track2("APP_CLK_BRAND_BROWSING_HISTORY", sensorsParams);
                        // 浏览历史
                        WebParamsBean webParams = new WebParamsBean();
                        webParams.setShowTitle(true);
                        webParams.setUrl(ApiHelper.brandHistoryUrl);
                        AppNavigator.openWebPageFromNav(webParams);
                        break;
                    case R.id.searchText:
                        // 搜索
                        WebParamsBean searchParams = new WebParamsBean();
                        searchParams.setShowTitle(true);
                        searchParams.setUrl(searchUrl);
                        AppNavigator.openWebPageFromNav(searchParams);
                        break;
                    case R.id.yeTaiFilterLayout:
                        // 业态
                        sensorsParams.put("$title", "品牌列表");
                        SensorsDataManager.track2("APP_CLK_BRAND_SCRENN_BUSINESS", sensorsParams);
                        showYeTaiFilter();
                        break;
                    case R.id.unitFilterLayout:
                        // 从属库
                        sensorsParams.put("$title", "品牌列表");
                        SensorsDataManager.track2("APP_CLK_BRAND_SCRENN_LIBRARY", sensorsParams);
                        showUnitFilter();
                        break;
                    case R.id.areaFilterLayout:
                        // 区域
                        sensorsParams.put("$title", "品牌列表");
                        SensorsDataManager.track2("APP_CLK_BRAND_SCRENN_REGION", sensorsParams);
                        showAreaFilter();
                        break;
                    case R.id.moreFilterLayout:
                        // 更多
                        sensorsParams.put("$title", "品牌列表");
                        SensorsDataManager.track2("APP_CLK_BRAND_SCRENN_MORE", sensorsParams);
                        showMoreFilter();
                        break;
                    case R.id.textViewEmptyAction:
                        // 重新加载
                        emptyLayout.setVisibility(View.GONE);
                        // Hides the empty view, clears the layout's no-more flag and requests the
                        // current page again.
                        refreshLayout.setNoMoreData(false);
                        refreshBrandList();
                        break;
                    case R.id.clearSearchIcon:
                        // 清空搜索
                        searchText.setText("请输入品牌名称");
                        searchText.setTextColor(Color.parseColor("#999999"));
                        clearSearchIcon.setVisibility(View.GONE);
                        // Clearing the search drops every extra parameter, including any restored
                        // from a pin, but keeps all filter selections, then reloads from page 1.
                        if (extraParams != null)
                            extraParams.clear();
                        page = 1;
                        refreshBrandList();
                        break;
                    // Asks the server for the saved pin; on success loadMarkMessage restores its
                    // filters and page before reloading.
                    case R.id.ivScrollTop:
                        // 定位到钉住的位置
                        loadMarkMessage();
                        break;
                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        browsingHistoryView.setOnClickListener(onClickListener);
        searchText.setOnClickListener(onClickListener);

        yeTaiFilterLayout.setOnClickListener(onClickListener);
        unitFilterLayout.setOnClickListener(onClickListener);
        areaFilterLayout.setOnClickListener(onClickListener);
        moreFilterLayout.setOnClickListener(onClickListener);

        emptyActionText.setOnClickListener(onClickListener);

        clearSearchIcon.setOnClickListener(onClickListener);

        scrollTopView.setOnClickListener(onClickListener);
    }

    /**
     * Sends all six dictionary requests without waiting for any of them. Only the format request
     * gets true, so it alone shows the loading view and issues the first brand request once it
     * finishes, whether it succeeds, fails or throws. The first page is therefore fetched after
     * any default format ids have been selected.
     */
    @Override
    public void initData() {
        loadFormatList(true);
        loadUnitList();
        loadCityList();
        loadFloorList();
        loadBurkList();
        loadDegreeList();
    }

    /**
     * Unregisters from EventBus to pair the register in initView, so events stop reaching this
     * instance once its views are destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载业态信息
     * @param isReset 是否显示加载并在完成后刷新品牌列表
     */
    private void loadFormatList(boolean isReset) {
        try {
            // Only the initial call shows loadingView, and not while the refresh layout is already
            // showing its own progress.
            if (isReset) {
                if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
                    loadingView.setVisibility(View.VISIBLE);
                }

            }
            Map<String, Object> params = new HashMap<>();
            ApiRequest request = ApiHelper.buildRequest("/api/app/util/formatList", params);
            Logger.i(TAG, "===========getFormatList请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    Logger.i(TAG, "===========getFormatList请求onSuccess：" + response);
                    ApiResponse apiResponse= ResponseParser.parseObjectResponse(response);
                    if (apiResponse.isSuccess()) {
                        FormatDataBean dataBean = FormatDataBean.objectFromData(apiResponse.getDataObject().toString());
                        // When formatSign is Y, the header shows the highlighted default label.
                        // Every leaf under a record whose chooseFlag is Y is checked and its id
                        // appended to selectedFormatIds, so the brand request that follows is
                        // already filtered. For example, a Y record holding groups of 2 and 3
                        // leaves adds 5 ids, while a record with any other flag adds none.
                        if (TextUtils.equals("Y", dataBean.getFormatSign())) {
                            yeTaiText.setText("责任业态");
                            yeTaiText.setTextColor(Color.parseColor("#FF850B"));
                            // The tree is replaced only when the response has records; a missing
                            // or empty list keeps the previous tree.
                            if (dataBean.getRecords() != null && !dataBean.getRecords().isEmpty()) {
                                formatList.clear();
                                // 默认选择责任业态
                                for (int i = 0; i < dataBean.getRecords().size(); i++) {
                                    String chooseFlag = dataBean.getRecords().get(i).getChooseFlag();
                                    for (int j = 0; j < dataBean.getRecords().get(i).getNextList().size(); j++) {
                                        for (int k = 0; k < dataBean.getRecords().get(i).getNextList().get(j).getNextList().size(); k++) {
                                            if (TextUtils.equals("Y", chooseFlag)) {
                                                dataBean.getRecords().get(i).getNextList().get(j).getNextList().get(k).setChecked(true);
                                                selectedFormatIds.add(dataBean.getRecords().get(i).getNextList().get(j).getNextList().get(k).getId());
                                            }
                                        }
                                    }
                                }
                                formatList.addAll(dataBean.getRecords());
                            }
                        } else {
                            // Without the sign, the header shows the plain grey label and nothing
                            // is preselected.
                            yeTaiText.setText("业态分类");
                            yeTaiText.setTextColor(Color.parseColor("#666666"));
                            if (dataBean.getRecords() != null && !dataBean.getRecords().isEmpty()) {
                                formatList.clear();
                                formatList.addAll(dataBean.getRecords());
                            }
                        }
                    }

                    // With isReset the brand list is requested after the format response on the
                    // success path, the server-error path, the failure callback and the exception
                    // path alike.
                    if (isReset) {
                        refreshBrandList();
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String error) {
                    Logger.i(TAG, "===========getFormatList请求onFailure：" + throwable.getMessage());

                    if (isReset) {
                        refreshBrandList();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "===========getFormatList请求异常：" + e.getMessage());

            if (isReset) {
                refreshBrandList();
            }
        }
    }

    /**
     * 获取从属库列表
     */
    private void loadUnitList() {
        try {
            Map<String, Object> params = new HashMap<>();
            ApiRequest request = ApiHelper.buildRequest("/api/app/util/brandUnitTree", params);
            Logger.i(TAG, "===========getBrandUnitList请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    Logger.i(TAG, "===========getBrandUnitList请求onSuccess：" + response);
                    ApiResponse apiResponse = ResponseParser.parseObjectResponse(response);
                    if (apiResponse.isSuccess()) {
                        BrandUnitDataBean data = BrandUnitDataBean.objectFromData(apiResponse.getDataObject().toString());
                        // Replaces unitList only when records come back non-empty; an empty answer
                        // keeps the earlier tree, and the refresh handlers request it again only
                        // while the list is still empty.
                        if (data.getRecords() != null && !data.getRecords().isEmpty()) {
                            unitList.clear();
                            unitList.addAll(data.getRecords());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String error) {
                    Logger.i(TAG, "===========getBrandUnitList请求onFailure：" + throwable.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "===========getBrandUnitList请求异常：" + e.getMessage());
        }
    }

    /**
     * 获取城市列表
     */
    private void loadCityList() {
        try {
            Map<String, Object> params = new HashMap<>();
            ApiRequest request = ApiHelper.buildRequest("/api/app/area/cityList", params);
            Logger.i(TAG, "===========getCityList请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    Logger.i(TAG, "===========getCityList请求onSuccess：" + response);
                    ApiResponse apiResponse = ResponseParser.parseObjectResponse(response);
                    if (apiResponse.isSuccess()) {
                        CityDataBean data = CityDataBean.objectFromData(apiResponse.getDataObject().toString());
                        // areaList is cleared on any successful response, then refilled in a fixed
                        // order (hot, tier, region, province) that skips empty groups. For
                        // example, a response with only hot and province cities yields two groups,
                        // hot at index 0 and province at index 1.
                        areaList.clear();
                        if (data.getHot() != null && !data.getHot().isEmpty()) {
                            AreaBean area = new AreaBean();
                            area.setType("按热门");
                            area.setCityBeanList(data.getHot());
                            areaList.add(area);
                        }
                        if (data.getTier() != null && !data.getTier().isEmpty()) {
                            AreaBean area = new AreaBean();
                            area.setType("按线级");
                            area.setCityBeanList(data.getTier());
                            areaList.add(area);
                        }
                        if (data.getRegion() != null && !data.getRegion().isEmpty()) {
                            AreaBean area = new AreaBean();
                            area.setType("按地区");
                            area.setCityBeanList(data.getRegion());
                            areaList.add(area);
                        }
                        if (data.getProvince() != null && !data.getProvince().isEmpty()) {
                            AreaBean area = new AreaBean();
                            area.setType("按省份");
                            area.setCityBeanList(data.getProvince());
                            areaList.add(area);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String error) {
                    Logger.i(TAG, "===========getCityList请求onFailure：" + throwable.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "===========getCityList请求异常：" + e.getMessage());
        }
    }

    /**
     * 获取楼层
     */
    private void loadFloorList() {
        try {
            Map<String, Object> params = new HashMap<>();
            // dataGroup selects which dictionary dictList returns.
            params.put("dataGroup", "FLOW_REQUIRED");
            ApiRequest request = ApiHelper.buildRequest("/api/app/util/dictList", params);
            Logger.i(TAG, "===========getFloorList请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    Logger.i(TAG, "===========getFloorList请求onSuccess：" + response);
                    ApiResponse apiResponse = ResponseParser.parseObjectResponse(response);
                    if (apiResponse.isSuccess()) {
                        FloorDataBean data = FloorDataBean.objectFromData(apiResponse.getDataObject().toString());
                        // Unlike the unit and dictionary loaders, this loader clears the floor
                        // list even when the response has no records, so an empty success hides
                        // the floor section of a newly built more-filter dialog.
                        floorList.clear();
                        if (data.getRecords() != null && !data.getRecords().isEmpty()) {
                            floorList.addAll(data.getRecords());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String error) {
                    Logger.i(TAG, "===========getFloorList请求onFailure：" + throwable.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "===========getFloorList请求异常：" + e.getMessage());
        }
    }

    /**
     * 获取burkList
     */
    private void loadBurkList() {
        try {
            Map<String, Object> params = new HashMap<>();
            // dictManyList takes an array of group names and returns lists grouped by name; this
            // request asks for one group and reads only that group.
            params.put("dataGroups", new String[]{"BURK_REQUIRED"});
            ApiRequest request = ApiHelper.buildRequest("/api/app/util/dictManyList", params);
            Logger.i(TAG, "===========getBurkList请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    super.onSuccess(statusCode, response);
                    ApiResponse apiResponse = ResponseParser.parseObjectResponse(response);
                    if (apiResponse.isSuccess()) {
                        DictManyBean resDegreeList  = DictManyBean.objectFromData(apiResponse.getDataObject().toString());

                        List<DictManyBean.DictManyItemBean> burkRequiredList = resDegreeList.dictLists.BURK_REQUIRED;
                        // Replaces burkList only with a non-empty list and keeps the earlier items
                        // otherwise.
                        if (burkRequiredList != null && burkRequiredList.size() != 0) {
                            burkList.clear();
                            burkList.addAll(burkRequiredList);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Only a synchronous exception while building or posting the request shows this toast;
            // this loader and loadDegreeList do not override onFailure.
            ToastUtil.show("服务器繁忙，请稍后重试。");
        }
    }

    /**
     * 获取degreeList
     */
    private void loadDegreeList() {
        try {
            Map<String, Object> params = new HashMap<>();
            // Same endpoint as loadBurkList, asking for the DEGREE_TYPE group; the results fill
            // the degree grid of the more-filter dialog.
            params.put("dataGroups", new String[]{"DEGREE_TYPE"});
            ApiRequest request = ApiHelper.buildRequest("/api/app/util/dictManyList", params);
            Logger.i(TAG, "===========getBrandTypeList请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    super.onSuccess(statusCode, response);
                    ApiResponse apiResponse = ResponseParser.parseObjectResponse(response);
                    if (apiResponse.isSuccess()) {

                        DictManyBean resDegreeList  = DictManyBean.objectFromData(apiResponse.getDataObject().toString());

                        List<DictManyBean.DictManyItemBean> degreeTypeList = resDegreeList.dictLists.DEGREE_TYPE;
                        // Replaces degreeList only with a non-empty list and keeps the earlier
                        // items otherwise.
                        if (degreeTypeList != null && degreeTypeList.size() != 0) {
                            degreeList.clear();
                            degreeList.addAll(degreeTypeList);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ToastUtil.show("服务器繁忙，请稍后重试。");
        }
    }

    /**
     * Called after every brand response, successful or not; it is the only place where a brand
     * request's loadingView is hidden.
     */
    private void updateErrorView() {
        try {
            loadingView.setVisibility(View.GONE);
            // With rows present, the empty state is hidden. With none, the connection-failure
            // variant with its retry action appears when NetworkUtils.isConnected() returns false, and the
            // no-data variant otherwise.
            if (!brandList.isEmpty()) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                if (!NetworkUtils.isConnected()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyIcon.setImageResource(R.mipmap.image_connection_fail);
                    emptyTitle.setText(getResources().getString(R.string.label_miss_page));
                    emptySubtitle.setText(getResources().getString(R.string.label_network_error));
                    emptySubtitle.setVisibility(View.VISIBLE);
                    emptyActionText.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyIcon.setImageResource(R.mipmap.image_no_data);
                    emptyTitle.setText("暂无相关品牌");
                    emptySubtitle.setVisibility(View.GONE);
                    emptyActionText.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {
            Logger.e(TAG, "initErrorView Exception:" + e.getMessage());
        }
    }

    /**
     * Rebuilds all four header labels from the selection fields rather than from dialog results,
     * which is what a pin restore needs because its selections came from the server. It also marks
     * the matching tree nodes as checked, so the trees carry the restored choices. Each filter has
     * its own try block, so an error in one tree leaves the other labels updated.
     */
    private void updateFilterTexts() {
        try {
            List<String> selectFormatNameList = new ArrayList<>();
            List<FormatDataBean.RecordsBean.NextListBean2.NextListBean3> formalList = new ArrayList<>();
            // Walks every second-level group and counts how many of its leaves have an id in
            // selectedFormatIds, checking each matching leaf and collecting it.
            for (int i = 0; i < formatList.size(); i++) {
                for (int j = 0; j < formatList.get(i).getNextList().size(); j++) {
                    int requireCount = formatList.get(i).getNextList().get(j).getNextList().size();
                    int selectCount = 0;

                    for (int k = 0; k < formatList.get(i).getNextList().get(j).getNextList().size(); k++) {
                        for (int m = 0; m < selectedFormatIds.size(); m++) {
                            if (TextUtils.equals(selectedFormatIds.get(m), formatList.get(i).getNextList().get(j).getNextList().get(k).getId())) {
                                formatList.get(i).getNextList().get(j).getNextList().get(k).setChecked(true);
                                formalList.add(formatList.get(i).getNextList().get(j).getNextList().get(k));
                                selectCount++;
                            }
                        }
                    }
                    // A group whose leaves are all selected adds its own name; a partly selected
                    // group adds the marker not_all.
                    if (selectCount != 0 && selectCount == requireCount) {
                        selectFormatNameList.add(formatList.get(i).getNextList().get(j).getFormatName());
                    } else if (selectCount != 0 && selectCount < requireCount) {
                        selectFormatNameList.add("not_all");
                    }
                }
            }
            // Example: one group of 3 leaves with all 3 selected gives the names [group], and the
            // group name is shown. Two of 3 give [not_all] and 2 leaves, so the multi-select label
            // appears; 1 of 3 gives that leaf's name. Two whole groups give two names and the
            // multi-select label.
            if (selectFormatNameList.size() == 1 && !TextUtils.equals("not_all", selectFormatNameList.get(0))) {
                yeTaiText.setText(selectFormatNameList.get(0));
                yeTaiText.setTextColor(Color.parseColor("#FF850B"));
            } else {
                if (formalList.size() == 0) {
                    yeTaiText.setText("业态分类");
                    yeTaiText.setTextColor(Color.parseColor("#666666"));
                } else if (formalList.size() == 1) {
                    FormatDataBean.RecordsBean.NextListBean2.NextListBean3 formatDataBean = formalList.get(0);
                    yeTaiText.setText(formatDataBean.getFormatName());
                    yeTaiText.setTextColor(Color.parseColor("#FF850B"));
                } else {
                    yeTaiText.setText("多选");
                    yeTaiText.setTextColor(Color.parseColor("#FF850B"));
                }
            }

        } catch (Exception e) {
            Logger.e(TAG, "=========>setFilters formatList Exception:" + e.getMessage());
        }

        try {
            List<String> selectUnitNameList = new ArrayList<>();
            List<BrandUnitDataBean.RecordsBean.ChildrenBean> unitTypeList = new ArrayList<>();

            // Same rule one level shallower: each unit record is a group and its children are the
            // leaves, matched by value.
            for (int i = 0; i < unitList.size(); i++) {
                int selectCount = 0;
                int requireCount = unitList.get(i).getChildren().size();
                for (int j = 0; j < unitList.get(i).getChildren().size(); j++) {
                    for (int k = 0; k < selectedUnitIds.size(); k++) {
                        if (TextUtils.equals(selectedUnitIds.get(k), unitList.get(i).getChildren().get(j).getValue())) {
                            unitList.get(i).getChildren().get(j).setChecked(true);
                            selectCount++;
                            unitTypeList.add(unitList.get(i).getChildren().get(j));
                        }
                    }
                }
                if (selectCount != 0 && selectCount == requireCount) {
                    selectUnitNameList.add(unitList.get(i).getLabel());
                } else if (selectCount != 0 && selectCount < requireCount) {
                    selectUnitNameList.add("not_all");
                }
            }
            if (selectUnitNameList.size() == 1 && !TextUtils.equals("not_all", selectUnitNameList.get(0))) {
                unitText.setText(selectUnitNameList.get(0));
                unitText.setTextColor(Color.parseColor("#FF850B"));
            } else {
                if (unitTypeList.size() == 0) {
                    unitText.setText("从属库");
                    unitText.setTextColor(Color.parseColor("#666666"));
                } else if (unitTypeList.size() == 1) {
                    BrandUnitDataBean.RecordsBean.ChildrenBean unitDataBean = unitTypeList.get(0);
                    unitText.setText(unitDataBean.getLabel());
                    unitText.setTextColor(Color.parseColor("#FF850B"));
                } else {
                    unitText.setText("多选");
                    unitText.setTextColor(Color.parseColor("#FF850B"));
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "=========>setFilters brandUnitList Exception:" + e.getMessage());
        }

        try {

            List<String> selectCityNameList = new ArrayList<>();
            List<CityDataBean.CityBean.ChildrenBean> cityTypeList = new ArrayList<>();

            // Same rule over each city of each area group, matched by areaId; an area id listed
            // under several groups is counted and checked in each of them.
            for (int i = 0; i < areaList.size(); i++) {
                for (int j = 0; j < areaList.get(i).getCityBeanList().size(); j++) {
                    int selectCount = 0;
                    int requireCount = areaList.get(i).getCityBeanList().get(j).getChildren().size();
                    for (int k = 0; k < areaList.get(i).getCityBeanList().get(j).getChildren().size(); k++) {
                        for (int m = 0; m < selectedAreaIds.size(); m++) {
                            if (TextUtils.equals(selectedAreaIds.get(m), areaList.get(i).getCityBeanList().get(j).getChildren().get(k).getAreaId())) {
                                areaList.get(i).getCityBeanList().get(j).getChildren().get(k).setChecked(true);
                                selectCount++;
                                cityTypeList.add((CityDataBean.CityBean.ChildrenBean) areaList.get(i).getCityBeanList().get(j).getChildren().get(k));
                            }
                        }
                    }
                    if (selectCount != 0 && selectCount == requireCount) {
                        selectCityNameList.add(areaList.get(i).getCityBeanList().get(j).getAreaName());
                    } else if (selectCount != 0 && selectCount < requireCount) {
                        selectCityNameList.add("not_all");
                    }
                }
            }
            if (selectCityNameList.size() == 1 && !TextUtils.equals("not_all", selectCityNameList.get(0))) {
                areaText.setText(selectCityNameList.get(0));
                areaText.setTextColor(Color.parseColor("#FF850B"));
            } else {
                if (cityTypeList.size() == 0) {
                    areaText.setText("拓展区域");
                    areaText.setTextColor(Color.parseColor("#666666"));
                } else if (cityTypeList.size() == 1) {
                    CityDataBean.CityBean.ChildrenBean cityList = cityTypeList.get(0);
                    areaText.setText(cityList.getAreaName());
                    areaText.setTextColor(Color.parseColor("#FF850B"));
                } else {
                    areaText.setText("多选");
                    areaText.setTextColor(Color.parseColor("#FF850B"));
                }
            }
            // The search box follows extraParams' useBrandName; when extraParams is null the box
            // is left as it is.
            if (extraParams != null) {
                String useBrandName = (String) extraParams.get("useBrandName");
                if (!TextUtils.isEmpty(useBrandName)) {
                    searchText.setText(useBrandName);
                    searchText.setTextColor(Color.parseColor("#333333"));
                    clearSearchIcon.setVisibility(View.VISIBLE);
                } else {
                    searchText.setText("请输入品牌名称");
                    searchText.setTextColor(Color.parseColor("#999999"));
                    clearSearchIcon.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            Logger.e(TAG, "=========>setFilters areaList Exception:" + e.getMessage());
        }

        // Collects display names for the more-filter choices; brandGrades is sent in requests but
        // adds no name here.
        try {
            List<String> selectNameList = new ArrayList<>();
            try {
                for (int i = 0; i < floorList.size(); i++) {
                    for (int j = 0; j < selectedFloorIds.size(); j++) {
                        if (TextUtils.equals(selectedFloorIds.get(j), floorList.get(i).getDataKey())) {
                            selectNameList.add(floorList.get(i).getDataValue());
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, "=============>showFilterDialog showBack floorList Exception:" + e.getMessage());
            }
            try {
                for (int i = 0; i < priceList.size(); i++) {
                    // Only the four ranges the dialog can produce are recognised; any other
                    // min/max pair from a restored pin adds no name but is still sent with
                    // requests.
                    if (TextUtils.equals("0", priceList.get(i).getMinimumGuestUnitPrice()) && TextUtils.equals("100", priceList.get(i).getHighestGuestUnitPrice())) {
                        selectNameList.add("0-100");
                    } else if (TextUtils.equals("100", priceList.get(i).getMinimumGuestUnitPrice()) && TextUtils.equals("300", priceList.get(i).getHighestGuestUnitPrice())) {
                        selectNameList.add("100-300");
                    } else if (TextUtils.equals("300", priceList.get(i).getMinimumGuestUnitPrice()) && TextUtils.equals("500", priceList.get(i).getHighestGuestUnitPrice())) {
                        selectNameList.add("300-500");
                    } else if (TextUtils.isEmpty(priceList.get(i).getMinimumGuestUnitPrice()) && TextUtils.equals("500", priceList.get(i).getHighestGuestUnitPrice())) {
                        selectNameList.add("500以上");
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, "=============>showFilterDialog showBack priceList Exception:" + e.getMessage());
            }
            if (TextUtils.equals("Y", whetherHotBrand)) {
                selectNameList.add("热点品牌");
            }
            if (TextUtils.equals("Y", mediatekBrand)) {
                selectNameList.add("联发品牌");
            }

            if (TextUtils.equals("Y", whetherNew)) {
                selectNameList.add("新兴业态");
            }

            if (selectedBurk != null) {
                selectNameList.add(selectedBurk.dataValue);
            }

            if (selectedDegree != null) {
                selectNameList.add(selectedDegree.dataValue);
            }
            try {
                for (int i = 0; i < openShopList.size(); i++) {
                    // Same matching for the five open-shop ranges, from 0-2 up to the open-ended
                    // range above 100.
                    if (TextUtils.equals("0", openShopList.get(i).getMinOpenShop()) && TextUtils.equals("2", openShopList.get(i).getMaxOpenShop())) {
                        selectNameList.add("2家");
                    } else if (TextUtils.equals("2", openShopList.get(i).getMinOpenShop()) && TextUtils.equals("10", openShopList.get(i).getMaxOpenShop())) {
                        selectNameList.add("2-10家");
                    } else if (TextUtils.equals("10", openShopList.get(i).getMinOpenShop()) && TextUtils.equals("50", openShopList.get(i).getMaxOpenShop())) {
                        selectNameList.add("10-50家");
                    } else if (TextUtils.equals("50", openShopList.get(i).getMinOpenShop()) && TextUtils.equals("100", openShopList.get(i).getMaxOpenShop())) {
                        selectNameList.add("50-100家");
                    } else if (TextUtils.isEmpty(openShopList.get(i).getMinOpenShop()) && TextUtils.equals("100", openShopList.get(i).getMaxOpenShop())) {
                        selectNameList.add("100家以上");
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, "=============>showFilterDialog showBack priceList Exception:" + e.getMessage());
            }

            try {
                // Codes 1, 3 and 2 map to the first, second and third labels, matching the order
                // in which applyFilters assigns them to the three checkboxes.
                if (TextUtils.equals("1", businessNature)) {
                    selectNameList.add("直营");
                } else if (TextUtils.equals("3", businessNature)) {
                    selectNameList.add("代理");
                } else if (TextUtils.equals("2", businessNature)) {
                    selectNameList.add("加盟");
                }
            } catch (Exception e) {
                Logger.e(TAG, "=============>showFilterDialog showBack businessNature Exception:" + e.getMessage());
            }
            try {
                // Y and N pick the first and second labels; an empty value adds nothing.
                if (TextUtils.equals("Y", isHasMediatekBrand)) {
                    selectNameList.add("是");
                } else if (TextUtils.equals("N", isHasMediatekBrand)) {
                    selectNameList.add("否");
                }
            } catch (Exception e) {
                Logger.e(TAG, "=============>showFilterDialog isHasMediatekBrand businessNature Exception:" + e.getMessage());
            }

            // No names restores the grey default, one name shows that name, and two or more show
            // the multi-select label.
            if (selectNameList.isEmpty()) {
                moreText.setText("更多筛选");
                moreText.setTextColor(Color.parseColor("#666666"));
            } else if (selectNameList.size() == 1) {
                moreText.setText(selectNameList.get(0));
                moreText.setTextColor(Color.parseColor("#FF850B"));
            } else {
                moreText.setText("多选");
                moreText.setTextColor(Color.parseColor("#FF850B"));
            }
        } catch (Exception e) {
            Logger.e(TAG, "=========>setFilters moreFilter Exception:" + e.getMessage());

        }
    }

    /**
     * 刷新品牌列表
     */
    private void refreshBrandList() {
        // Keeps the current rows unless page is 1 and scrolls to no particular brand.
        // A list that starts again at page 1 no longer has pages before it.
        if (page == 1) {
            pageOffset = 0;
        }
        requestBrandList(false,  null);
    }

    /**
     * 请求品牌列表
     * @param isReload
     * @param brandId 品牌id（展示回显位置）
     */
    private void requestBrandList(boolean isReload, String brandId) {
        // Builds one request from all current selections and either replaces or extends brandList
        // with the result; isReload and brandId are used only by a pin restore.
        try {
            // The full-area loading image shows only for requests that no pull gesture started.
            if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
                loadingView.setVisibility(View.VISIBLE);
            }
            Map<String, Object> params = new HashMap<>();
            // current is put before extraParams, so an extraParams entry with the same key would
            // replace it, while size is put last and always takes effect.
            params.put("current", page); // 当前第几页
            // 额外的参数处理
            try {
                // extraParams entries go in before the filter keys, so a filter key of the same
                // name replaces the extra value.
                if (extraParams != null && !extraParams.isEmpty()) {
                    for (String key : extraParams.keySet()) {
                        params.put(key, extraParams.get(key));
                    }
                }
            } catch (Exception e) {

            }
            // 业态
            if (!selectedFormatIds.isEmpty()) {
                params.put("formatIds", selectedFormatIds);
            }
            // 从属库
            if (!selectedUnitIds.isEmpty()) {
                params.put("unitIds", selectedUnitIds);
            }
            // 区域
            if (!selectedAreaIds.isEmpty()) {
                params.put("areaIds", selectedAreaIds);
            }
            // 楼层
            if (!selectedFloorIds.isEmpty()) {
                params.put("floorList", selectedFloorIds);
            }
            // Price and open-shop choices are sent as bean lists; with nothing chosen the key is
            // left out entirely.
            if (!priceList.isEmpty()) {
                params.put("priceList", priceList);
            }
            // Only the dictionary key of a burk or degree choice is sent.
            if (selectedBurk != null) {
                params.put("burkRequired", selectedBurk.dataKey);
            }
            if (selectedDegree != null) {
                params.put("degreeType", selectedDegree.dataKey);
            }
            if (!openShopList.isEmpty()) {
                params.put("openShopList", openShopList);
            }
            // String flags are left out when null or empty, so clearing a flag means setting it to
            // the empty string.
            if (!TextUtils.isEmpty(brandGrades)) {
                params.put("brandGrades", brandGrades);
            }
            if (!TextUtils.isEmpty(mediatekBrand)) {
                params.put("mediatekBrand", mediatekBrand);
            }
            if (!TextUtils.isEmpty(whetherHotBrand)) {
                params.put("whetherHotBrand", whetherHotBrand);
            }
            if (!TextUtils.isEmpty(whetherNew)) {
                params.put("whetherNew", whetherNew);
            }
            if (!TextUtils.isEmpty(isHasMediatekBrand)) {
                params.put("isHasMediatekBrand", isHasMediatekBrand);
            }
            if (!TextUtils.isEmpty(businessNature)) {
                params.put("businessNature", businessNature);
            }
            params.put("size", pageSize); // 每页显示多少条

            ApiRequest request = ApiHelper.buildRequest("/api/app/brand/list", params);
            Logger.i(TAG, "===========getBrandList请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    Logger.i(TAG, "===========getBrandList请求onSuccess：" + response);
                    ApiResponse apiResponse = ResponseParser.parseObjectResponse(response);
                    if (apiResponse.isSuccess()) {
                        BrandDataBean data =BrandDataBean.objectFromData(apiResponse.getDataObject().toString());
                        // markId is refreshed on every successful list response, so scrollTopView
                        // follows the server's current pin after each load.
                        markId = data.getMarkId();
                        if (!TextUtils.isEmpty(markId)) {
                            scrollTopView.setVisibility(View.VISIBLE);
                        } else {
                            scrollTopView.setVisibility(View.GONE);
                        }
                        // searchUrl is taken from the first response carrying one and kept from
                        // then on.
                        if (TextUtils.isEmpty(searchUrl)) {
                            searchUrl = data.getSearchUrl();
                        }
                        // Page 1 or a pin reload replaces the rows; any other page appends to
                        // them. A reload of page 3 after a pin restore therefore starts the list
                        // at page 3.
                        if (page == 1 || isReload == true) {
                            brandList.clear();
                        }
                        if (data.getRecords() != null && !data.getRecords().isEmpty()) {
                            // total changes only when the page has rows.
                            total = data.getTotal();
                            Logger.i(TAG, "===========getBrandList请求onSuccess：" + response);
                            brandList.addAll(data.getRecords());
                            finishLoading(1);

                            // With a brand id, the first row with that id is scrolled to the top;
                            // if the brand is not in the loaded rows, the list stays where it is.
                            if (!TextUtils.isEmpty(brandId)) {
                                int index = -1;
                                for (int i = 0; i < brandList.size(); i++) {
                                    if (TextUtils.equals(brandId, brandList.get(i).getId())) {
                                        index = i;
                                        break;
                                    }
                                }

                                if (index != -1) {
                                    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                                    layoutManager.scrollToPositionWithOffset(index, 0);
                                }

                            }
                        } else {
                            // An empty page: on page 1 the list is now empty and updateErrorView
                            // shows the no-data state, while on a later page finishLoading steps
                            // page back.
                            finishLoading(0);
                        }

                    } else {
                        // A server-side error also clears page 1 or a reload, so the rows of the
                        // previous query are not kept under the new one.
                        if (page == 1 || isReload == true) {
                            brandList.clear();
                        }
                        finishLoading(-1);
                    }
                    updateErrorView();
                }

                @Override
                public void onFailure(Throwable throwable, String error) {
                    if (page == 1 || isReload == true) {
                        brandList.clear();
                    }
                    finishLoading(-1);
                    updateErrorView();
                    Logger.i(TAG, "===========getBrandList请求onFailure：" + throwable.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (page == 1 || isReload == true) {
                brandList.clear();
            }
            finishLoading(-1);
            updateErrorView();
            Logger.e(TAG, "===========getBrandList请求异常：" + e.getMessage());
        }
    }


    /**
     * 加载结束
     * @param requestType 1：有数据 0：无更多数据 -1：失败
     */
    private void finishLoading(int requestType) {
        // notifyDataSetChanged runs first for every outcome, because brandList may have been
        // cleared or extended just before this call.
        brandAdapter.notifyDataSetChanged();
        // With rows: page 1 re-enables load-more and hides the footer text that an earlier empty
        // load may have shown. Any pending refresh or load-more finishes as successful, footers
        // are removed and checkListFull decides whether the new rows fill the screen.
        if (requestType == 1) {
            if (page == 1) {
                refreshLayout.setEnableLoadMore(true);
                ((View)(footerView.findViewById(R.id.textViewFooterText))).setVisibility(View.GONE);
                refreshLayout.setNoMoreData(false);
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh(true);
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadMore(true);
            }
            brandAdapter.removeAllFooterView();
            checkListFull();
        } else if (requestType == -1) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh(false);
            }
            if (refreshLayout.isLoading()) {
                page--;
                refreshLayout.finishLoadMore(false);
            }
        } else {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                page--;
                refreshLayout.finishLoadMoreWithNoMoreData();
                refreshLayout.setEnableLoadMore(false);
                ((View)(footerView.findViewById(R.id.textViewFooterText))).setVisibility(View.VISIBLE);
                brandAdapter.setFooterView(footerView);
            }
        }
    }

    /**
     * 列表不满一屏时显示没有更多数据
     */
    private void checkListFull() {
        // Runs 50 ms later so that the layout manager reports positions for the rows just notified
        // instead of the earlier layout.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
                        // When every item fits on screen, load-more is switched off and the
                        // no-more footer is shown at once, since no pull-up gesture could reach
                        // it.
                        if (!hasHiddenItems(linearLayoutManager)) {
                            ((View)(footerView.findViewById(R.id.textViewFooterText))).setVisibility(View.VISIBLE);
                            brandAdapter.setFooterView(footerView);
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "====>handleNotFullScreen Exception:" + e.getMessage());
                }
            }
        }, 50);
    }

    /**
     * 判断RecyclerView是否是满满的一页
     *
     * @param layoutManager
     * @return
     */
    private boolean hasHiddenItems(LinearLayoutManager layoutManager) {
        // Example: 6 items all fully visible give last 5, and 5 + 1 = 6 equals the count with
        // first 0, so false. With 10 items and the seventh as the last fully visible one, 6 + 1 =
        // 7 differs from 10, so true. A list scrolled away from the top also counts, and with no
        // items both finders return -1, which gives true.
        return layoutManager.findLastCompletelyVisibleItemPosition() + 1 != layoutManager.getItemCount() || layoutManager.findFirstCompletelyVisibleItemPosition() != 0;
    }

    /**
     * 业态过滤框
     */
    private void showYeTaiFilter() {
        // The builder is created once with formatList and reused. Its listener writes
        // selectedFormatIds, so the selection survives closing the dialog until resetFilters drops
        // the builder.
        if (yeTaiBuilder == null) {

            yeTaiBuilder = new MultiFilterDialog.YeTaiBuilder(getContext());
            yeTaiBuilder.setData(formatList)
                    .setFilterSelectListener(new FilterSelectListener() {
                        @Override
                        public void onSelected(List<?> selectedList, List<String> selectNameList) {
                            // selectedFormatIds is cleared and refilled from the leaves the dialog
                            // returns; the label follows the same one-whole-group or leaf-count
                            // rule as updateFilterTexts, using the names the dialog computed.
                            selectedFormatIds.clear();
                            Logger.e(TAG, "======>selectNameList:" + selectNameList + " list.size:" + selectedList.size());
                            if (selectNameList.size() == 1 && !TextUtils.equals("not_all", selectNameList.get(0))) {
                                yeTaiText.setText(selectNameList.get(0));
                                yeTaiText.setTextColor(Color.parseColor("#FF850B"));
                            } else {
                                if (selectedList.size() == 0) {
                                    yeTaiText.setText("业态分类");
                                    yeTaiText.setTextColor(Color.parseColor("#666666"));
                                } else if (selectedList.size() == 1) {
                                    FormatDataBean.RecordsBean.NextListBean2.NextListBean3 formatDataBean = (FormatDataBean.RecordsBean.NextListBean2.NextListBean3)selectedList.get(0);
                                    yeTaiText.setText(formatDataBean.getFormatName());
                                    yeTaiText.setTextColor(Color.parseColor("#FF850B"));
                                } else {
                                    yeTaiText.setText("多选");
                                    yeTaiText.setTextColor(Color.parseColor("#FF850B"));
                                }
                            }
                            for (int i = 0; i < selectedList.size(); i++) {
                                // Each item in selectedList is cast to a third-level format leaf,
                                // so the dialog's selection may contain only those.
                                selectedFormatIds.add(((FormatDataBean.RecordsBean.NextListBean2.NextListBean3)selectedList.get(i)).getId());
                            }

                            // Any change of selection restarts the list at page 1.
                            page = 1;
                            refreshBrandList();
                        }

                        @Override
                        public void onReset(boolean resetFlag) {
                            // onReset acts only when resetFlag is true; otherwise the selection
                            // and the list stay unchanged.
                            if (resetFlag) {
                                selectedFormatIds.clear();
                                yeTaiText.setText("业态分类");
                                yeTaiText.setTextColor(Color.parseColor("#666666"));

                                page = 1;
                                refreshBrandList();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

        }
        yeTaiBuilder.show();
    }

    /**
     * 从属库过滤框
     */
    private void showUnitFilter() {
        if (unitBuilder == null) {

            // Same pattern as the yeTai filter over unitList, writing selectedUnitIds.
            unitBuilder = new MultiFilterDialog.UnitBuilder(getContext());
            unitBuilder.setData(unitList)
                    .setFilterSelectListener(new FilterSelectListener() {
                        @Override
                        public void onSelected(List<?> selectedList, List<String> selectNameList) {
                            selectedUnitIds.clear();
                            Logger.e(TAG, "======>selectNameList:" + selectNameList + " list.size:" + selectedList.size());
                            if (selectNameList.size() == 1 && !TextUtils.equals("not_all", selectNameList.get(0))) {
                                unitText.setText(selectNameList.get(0));
                                unitText.setTextColor(Color.parseColor("#FF850B"));
                            } else {
                                if (selectedList.size() == 0) {
                                    unitText.setText("从属库");
                                    unitText.setTextColor(Color.parseColor("#666666"));
                                } else if (selectedList.size() == 1) {
                                    BrandUnitDataBean.RecordsBean.ChildrenBean unitDataBean = (BrandUnitDataBean.RecordsBean.ChildrenBean)selectedList.get(0);
                                    unitText.setText(unitDataBean.getLabel());
                                    unitText.setTextColor(Color.parseColor("#FF850B"));
                                } else {
                                    unitText.setText("多选");
                                    unitText.setTextColor(Color.parseColor("#FF850B"));
                                }
                            }
                            for (int i = 0; i < selectedList.size(); i++) {
                                // Each selected item must be a unit child; its value is the id
                                // that gets stored.
                                selectedUnitIds.add(((BrandUnitDataBean.RecordsBean.ChildrenBean)selectedList.get(i)).getValue());
                            }

                            page = 1;
                            refreshBrandList();
                        }

                        @Override
                        public void onReset(boolean resetFlag) {
                            if (resetFlag) {
                                selectedUnitIds.clear();
                                unitText.setText("从属库");
                                unitText.setTextColor(Color.parseColor("#666666"));

                                page = 1;
                                refreshBrandList();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

        }
        unitBuilder.show();
    }


    /**
     * 区域过滤框
     */
    private void showAreaFilter() {
        if (areaBuilder == null) {

            // Same pattern over areaList, writing selectedAreaIds.
            areaBuilder = new MultiFilterDialog.AreaBuilder(getContext());
            areaBuilder.setData(areaList)
                    .setFilterSelectListener(new FilterSelectListener() {
                        @Override
                        public void onSelected(List<?> selectedList, List<String> selectNameList) {
                            selectedAreaIds.clear();
                            if (selectNameList.size() == 1 && !TextUtils.equals("not_all", selectNameList.get(0))) {
                                areaText.setText(selectNameList.get(0));
                                areaText.setTextColor(Color.parseColor("#FF850B"));
                            } else {
                                if (selectedList.size() == 0) {
                                    areaText.setText("拓展区域");
                                    areaText.setTextColor(Color.parseColor("#666666"));
                                } else if (selectedList.size() == 1) {
                                    CityDataBean.CityBean.ChildrenBean cityList = (CityDataBean.CityBean.ChildrenBean)selectedList.get(0);
                                    areaText.setText(cityList.getAreaName());
                                    areaText.setTextColor(Color.parseColor("#FF850B"));
                                } else {
                                    areaText.setText("多选");
                                    areaText.setTextColor(Color.parseColor("#FF850B"));
                                }
                            }
                            for (int i = 0; i < selectedList.size(); i++) {
                                // Each selected item must be a city child; its areaId is what gets
                                // stored.
                                selectedAreaIds.add(((CityDataBean.CityBean.ChildrenBean)selectedList.get(i)).getAreaId());
                            }

                            page = 1;
                            refreshBrandList();
                        }

                        @Override
                        public void onReset(boolean resetFlag) {
                            if (resetFlag) {
                                selectedAreaIds.clear();
                                areaText.setText("拓展区域");
                                areaText.setTextColor(Color.parseColor("#666666"));

                                page = 1;
                                refreshBrandList();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

        }
        areaBuilder.show();
    }

    /**
     * 更多过滤框
     */
    private void showMoreFilter() {
        // Clears the reset marker on every open, so closing applies only when Reset was pressed
        // during this showing with no box checked after it.
        allFilterSelected = false;
        // A dialog that already exists is only shown again; its boxes are not re-synced with the
        // fields.
        if (filterDialog != null) {
            if (!filterDialog.isShowing()) {
                filterDialog.show();
            }
            return;
        }
        // The three grid adapters are created once per dialog build and captured by every listener
        // below, so they live as long as the cached dialog.
        FloorFilterAdapter floorAdapter = new FloorFilterAdapter(floorList);
        BurkAdapter burkAdapter = new BurkAdapter(burkList);
        BurkAdapter degreeAdapter = new BurkAdapter(degreeList);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.showMoreAlertDialogStyle);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_filter_more, null);
        View viewEmpty = view.findViewById(R.id.view_empty);
        viewEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping the empty area closes the dialog without applying anything.
                filterDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView ivClose = view.findViewById(R.id.iv_close);
        TextView tvReset = view.findViewById(R.id.textViewReset);
        TextView tvSure = view.findViewById(R.id.textViewOkay);

        CheckBox cbR100 = view.findViewById(R.id.checkBox1);
        CheckBox cb100R300 = view.findViewById(R.id.checkBox2);
        CheckBox cb300R500 = view.findViewById(R.id.checkBox3);
        CheckBox cb500 = view.findViewById(R.id.checkBox4);
        // The order of the boxes matters: applyFilters maps indexes 0 to 3 to 0-100, 100-300,
        // 300-500 and the open range above 500, and the restore code checks the same boxes by
        // range.
        CheckBox[] allPriceCheckBoxs = new CheckBox[]{
                cbR100, cb100R300, cb300R500, cb500
        };

        for (int i = 0; i < allPriceCheckBoxs.length; i++) {
            allPriceCheckBoxs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Checking any box cancels a pending Reset, so a later close applies nothing.
                    // Unchecking leaves the flags alone, which lets the Reset handler clear boxes
                    // without undoing its own flags.
                    if (isChecked) {
                        allFilterSelected = false;
                        floorAdapter.setChecked(false);
                        burkAdapter.setSelectionChanged(false);
                        degreeAdapter.setSelectionChanged(false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                }
            });
        }

        CheckBox cbHot = view.findViewById(R.id.checkBox5);
        CheckBox cbLian = view.findViewById(R.id.checkBox6);
        CheckBox cbNew = view.findViewById(R.id.checkBox7);
        // Index 0 is the hot flag, 1 the mediatekBrand flag and 2 the new flag, as applyFilters
        // reads them.
        CheckBox[] allNewHotCheckBoxs = new CheckBox[]{
                cbHot, cbLian, cbNew
        };

        for (int i = 0; i < allNewHotCheckBoxs.length; i++) {
            allNewHotCheckBoxs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        allFilterSelected = false;
                        floorAdapter.setChecked(false);
                        burkAdapter.setSelectionChanged(false);
                        degreeAdapter.setSelectionChanged(false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                }
            });
        }

        LinearLayout layoutFloor = view.findViewById(R.id.layoutFloor);
        RecyclerView rvFloor = view.findViewById(R.id.recyclerView);
        // Four columns with vertical scrolling and nested scrolling turned off, so the grid does
        // not scroll by itself.
        rvFloor.setLayoutManager(new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvFloor.setNestedScrollingEnabled(false);
        rvFloor.setAdapter(floorAdapter);

        LinearLayout layoutRequire = view.findViewById(R.id.layoutRequire);
        RecyclerView rvRequire = view.findViewById(R.id.recyclerView2);
        rvRequire.setLayoutManager(new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvRequire.setNestedScrollingEnabled(false);
        rvRequire.setAdapter(burkAdapter);

        LinearLayout layoutDegreeType = view.findViewById(R.id.layoutRequire3);
        RecyclerView rvDegreeType = view.findViewById(R.id.recyclerView3);
        rvDegreeType.setLayoutManager(new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvDegreeType.setNestedScrollingEnabled(false);
        rvDegreeType.setAdapter(degreeAdapter);

        CheckBox cbOpenShop2 = view.findViewById(R.id.checkBox13);
        CheckBox cbOpenShop2_10 = view.findViewById(R.id.checkBox14);
        CheckBox cbOpenShop10_50 = view.findViewById(R.id.checkBox15);
        CheckBox cbOpenShop50_100 = view.findViewById(R.id.checkBox16);
        CheckBox cbOpenShop100 = view.findViewById(R.id.checkBox17);
        // Indexes 0 to 4 map to the open-shop ranges 0-2, 2-10, 10-50, 50-100 and the open range
        // above 100.
        CheckBox[] allOpenShopCheckBoxs = new CheckBox[]{
                cbOpenShop2, cbOpenShop2_10, cbOpenShop10_50, cbOpenShop50_100, cbOpenShop100
        };

        for (int i = 0; i < allOpenShopCheckBoxs.length; i++) {
            allOpenShopCheckBoxs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        allFilterSelected = false;
                        floorAdapter.setChecked(false);
                        burkAdapter.setSelectionChanged(false);
                        degreeAdapter.setSelectionChanged(false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                }
            });
        }

        CheckBox cbZhi = view.findViewById(R.id.checkBox8);
        CheckBox cbDai = view.findViewById(R.id.checkBox9);
        CheckBox cbJia = view.findViewById(R.id.checkBox10);
        CheckBox[] allYeTaiCheckBoxs = new CheckBox[]{
                cbZhi, cbDai, cbJia
        };

        for (int i = 0; i < allYeTaiCheckBoxs.length; i++) {
            // The index is copied into a local so that each listener keeps its own position;
            // checking one box of this group unchecks the other two, making it single-choice.
            int position = i;
            allYeTaiCheckBoxs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        allFilterSelected = false;
                        floorAdapter.setChecked(false);
                        burkAdapter.setSelectionChanged(false);
                        degreeAdapter.setSelectionChanged(false);
                        for (int i = 0; i < allYeTaiCheckBoxs.length; i++) {

                            if (position != i) {
                                allYeTaiCheckBoxs[i].setChecked(false);
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                }
            });
        }

        CheckBox cbYesIsHot = view.findViewById(R.id.checkBox11);
        CheckBox cbYesIsNew = view.findViewById(R.id.checkBox12);
        // A single-choice pair handled the same way: index 0 gives Y and index 1 gives N in
        // applyFilters.
        CheckBox[] allYesIsHotNewCheckBoxs = new CheckBox[]{
                cbYesIsHot, cbYesIsNew
        };

        for (int i = 0; i < allYesIsHotNewCheckBoxs.length; i++) {
            int position = i;
            allYesIsHotNewCheckBoxs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        allFilterSelected = false;
                        floorAdapter.setChecked(false);
                        burkAdapter.setSelectionChanged(false);
                        degreeAdapter.setSelectionChanged(false);
                        for (int i = 0; i < allYesIsHotNewCheckBoxs.length; i++) {

                            if (position != i) {
                                allYesIsHotNewCheckBoxs[i].setChecked(false);
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                }
            });
        }

        // The dialog is shown before its boxes are reset and restored, so every setChecked below
        // fires the listeners above, and each restored choice clears allFilterSelected again and
        // resets the three adapter flags to false.
        builder.setView(view);
        filterDialog = builder.create();
        filterDialog.show();

        // Boxes are cleared first so that only the stored selection is checked afterwards.
        for (int i =0; i < allPriceCheckBoxs.length; i++) {
            allPriceCheckBoxs[i].setChecked(false);
        }

        for (int i =0; i < allNewHotCheckBoxs.length; i++) {
            allNewHotCheckBoxs[i].setChecked(false);
        }

        // Floor flags on the shared floorList are cleared before being set again from
        // selectedFloorIds.
        for (int i =0; i < floorList.size(); i++) {
            floorList.get(i).setChecked(false);
        }
        // A section whose dictionary is empty is hidden.
        if (floorList.isEmpty()) {
            layoutFloor.setVisibility(View.GONE);
        } else {
            layoutFloor.setVisibility(View.VISIBLE);
        }
        if (burkList.isEmpty()) {
            layoutRequire.setVisibility(View.GONE);
        } else {
            layoutRequire.setVisibility(View.VISIBLE);
        }
        if (degreeList.isEmpty()) {
            layoutDegreeType.setVisibility(View.GONE);
        } else {
            layoutDegreeType.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < allOpenShopCheckBoxs.length; i++) {
            allOpenShopCheckBoxs[i].setChecked(false);
        }

        for (int i = 0; i < allYeTaiCheckBoxs.length; i++) {
            allYeTaiCheckBoxs[i].setChecked(false);
        }

        for (int i = 0; i < allYesIsHotNewCheckBoxs.length; i++) {
            allYesIsHotNewCheckBoxs[i].setChecked(false);
        }

        // 回显
        for (int i = 0; i < floorList.size(); i++) {
            try {
                // A floor is checked when its dataKey is in selectedFloorIds; an exception stops
                // the whole restore loop rather than skipping one floor.
                for (int j = 0; j < selectedFloorIds.size(); j++) {
                    if (TextUtils.equals(selectedFloorIds.get(j), floorList.get(i).getDataKey())) {
                        floorList.get(i).setChecked(true);
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, "=============>showFilterDialog showBack floorList Exception:" + e.getMessage());
                break;
            }
        }
        // Each stored range checks the box with the same bounds; a pair that matches no box is
        // ignored here.
        for (int i = 0; i < priceList.size(); i++) {
            try {
                if (TextUtils.equals("0", priceList.get(i).getMinimumGuestUnitPrice()) && TextUtils.equals("100", priceList.get(i).getHighestGuestUnitPrice())) {
                    cbR100.setChecked(true);
                } else if (TextUtils.equals("100", priceList.get(i).getMinimumGuestUnitPrice()) && TextUtils.equals("300", priceList.get(i).getHighestGuestUnitPrice())) {
                    cb100R300.setChecked(true);
                } else if (TextUtils.equals("300", priceList.get(i).getMinimumGuestUnitPrice()) && TextUtils.equals("500", priceList.get(i).getHighestGuestUnitPrice())) {
                    cb300R500.setChecked(true);
                } else if (TextUtils.isEmpty(priceList.get(i).getMinimumGuestUnitPrice()) && TextUtils.equals("500", priceList.get(i).getHighestGuestUnitPrice())) {
                    cb500.setChecked(true);
                }
            } catch (Exception e) {
                Logger.e(TAG, "=============>showFilterDialog showBack priceList Exception:" + e.getMessage());
                break;
            }
        }
        // Each flag box is checked only for Y; any other value leaves it unchecked.
        if (TextUtils.equals("Y", whetherHotBrand)) {
            cbHot.setChecked(true);
        } else {
            cbHot.setChecked(false);
        }

        if (TextUtils.equals("Y", mediatekBrand)) {
            cbLian.setChecked(true);
        } else {
            cbLian.setChecked(false);
        }

        if (TextUtils.equals("Y", whetherNew)) {
            cbNew.setChecked(true);
        } else {
            cbNew.setChecked(false);
        }

        // Same range matching for the five open-shop boxes.
        for (int i = 0; i < openShopList.size(); i++) {
            try {
                if (TextUtils.equals("0", openShopList.get(i).getMinOpenShop()) && TextUtils.equals("2", openShopList.get(i).getMaxOpenShop())) {
                    cbOpenShop2.setChecked(true);
                } else if (TextUtils.equals("2", openShopList.get(i).getMinOpenShop()) && TextUtils.equals("10", openShopList.get(i).getMaxOpenShop())) {
                    cbOpenShop2_10.setChecked(true);
                } else if (TextUtils.equals("10", openShopList.get(i).getMinOpenShop()) && TextUtils.equals("50", openShopList.get(i).getMaxOpenShop())) {
                    cbOpenShop10_50.setChecked(true);
                } else if (TextUtils.equals("50", openShopList.get(i).getMinOpenShop()) && TextUtils.equals("100", openShopList.get(i).getMaxOpenShop())) {
                    cbOpenShop50_100.setChecked(true);
                } else if (TextUtils.isEmpty(openShopList.get(i).getMinOpenShop()) && TextUtils.equals("100", openShopList.get(i).getMaxOpenShop())) {
                    cbOpenShop100.setChecked(true);
                }
            } catch (Exception e) {
                Logger.e(TAG, "=============>showFilterDialog showBack priceList Exception:" + e.getMessage());
                break;
            }
        }

        try {
            // Codes 1, 3 and 2 check the first, second and third boxes; the single-choice listener
            // clears the other boxes.
            if (TextUtils.equals("1", businessNature)) {
                cbZhi.setChecked(true);
            } else if (TextUtils.equals("3", businessNature)) {
                cbDai.setChecked(true);
            } else if (TextUtils.equals("2", businessNature)) {
                cbJia.setChecked(true);
            }
        } catch (Exception e) {
            Logger.e(TAG, "=============>showFilterDialog showBack businessNature Exception:" + e.getMessage());
        }
        try {
            // Y checks the first box of the pair and N the second; any other value leaves both
            // unchecked.
            if (TextUtils.equals("Y", isHasMediatekBrand)) {
                cbYesIsHot.setChecked(true);
            } else if (TextUtils.equals("N", isHasMediatekBrand)) {
                cbYesIsNew.setChecked(true);
            }
        } catch (Exception e) {
            Logger.e(TAG, "=============>showFilterDialog isHasMediatekBrand businessNature Exception:" + e.getMessage());
        }
        View.OnClickListener moreOnClick = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_close:
                        // Example: open, press Reset, close: all four flags are true, so the
                        // cleared state is applied and the list reloads. Open, press Reset, check
                        // 100-300, close: the box listener has cleared the flags, nothing is
                        // applied, and the reused dialog still shows the box checked.
                        if (allFilterSelected && floorAdapter.isChecked() && burkAdapter.getSelectionChanged() && degreeAdapter.getSelectionChanged()) {
                            applyFilters();
                        }
                        filterDialog.dismiss();
                        break;
                    case R.id.textViewOkay:
                        // OK always applies the dialog's state, then closes.
                        applyFilters();
                        filterDialog.dismiss();
                        break;
                    case R.id.textViewReset:
                        // Reset clears every control and marks the reset as pending, but changes
                        // no field; nothing is sent until OK or close applies it.
                        allFilterSelected = true;
                        floorAdapter.setChecked(true);
                        burkAdapter.setSelectionChanged(true);
                        degreeAdapter.setSelectionChanged(true);
                        for (int i = 0; i < allPriceCheckBoxs.length; i++) {
                            allPriceCheckBoxs[i].setChecked(false);
                        }
                        for (int i = 0; i < allNewHotCheckBoxs.length; i++) {
                            allNewHotCheckBoxs[i].setChecked(false);
                        }
                        for (int i = 0; i < floorList.size(); i++) {
                            floorList.get(i).setChecked(false);
                        }
                        // Floors are unchecked on the shared floorList, so their adapter has to be
                        // notified; the burk and degree adapters clear their own selections.
                        floorAdapter.notifyDataSetChanged();
                        burkAdapter.resetSelection();
                        degreeAdapter.resetSelection();
                        for (int i = 0; i < allOpenShopCheckBoxs.length; i++) {
                            allOpenShopCheckBoxs[i].setChecked(false);
                        }
                        for (int i = 0; i < allYeTaiCheckBoxs.length; i++) {
                            allYeTaiCheckBoxs[i].setChecked(false);
                        }
                        for (int i = 0; i < allYesIsHotNewCheckBoxs.length; i++) {
                            allYesIsHotNewCheckBoxs[i].setChecked(false);
                        }
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            // Reads every control back into the fields, replacing their previous values entirely,
            // sets the header label by the zero, one or many rule and reloads from page 1.
            private void applyFilters() {
                List<String> selectNameList = new ArrayList<>();

                whetherHotBrand = "";
                mediatekBrand = "";
                brandGrades = "";
                whetherNew = "";
                // Each of the three flags becomes Y when its box is checked and stays empty
                // otherwise, so an unchecked flag is left out of the request.
                for (int i = 0; i < allNewHotCheckBoxs.length; i++) {
                    if (allNewHotCheckBoxs[i].isChecked()) {
                        if (i == 0) {
                            whetherHotBrand = cbHot.isChecked() ? "Y" : "N";
                        } else if (i == 1) {
                            mediatekBrand = cbLian.isChecked() ? "Y" : "N";
                        } else if (i == 2) {
                            whetherNew = cbNew.isChecked() ? "Y" : "N";
                        }

                        selectNameList.add(allNewHotCheckBoxs[i].getText().toString());
                    }
                }
                // The price list is rebuilt from scratch; index 3 gets a null minimum with maximum
                // 500.
                priceList.clear();
                for (int i = 0; i < allPriceCheckBoxs.length; i++) {
                    if (allPriceCheckBoxs[i].isChecked()) {
                        PriceBean priceBean = new PriceBean();
                        if (i == 0) {
                            priceBean.setMinimumGuestUnitPrice("0");
                            priceBean.setHighestGuestUnitPrice("100");
                        } else if (i == 1) {
                            priceBean.setMinimumGuestUnitPrice("100");
                            priceBean.setHighestGuestUnitPrice("300");
                        } else if (i == 2) {
                            priceBean.setMinimumGuestUnitPrice("300");
                            priceBean.setHighestGuestUnitPrice("500");
                        } else if (i == 3) {
                            priceBean.setMinimumGuestUnitPrice(null);
                            priceBean.setHighestGuestUnitPrice("500");
                        }

                        priceList.add(priceBean);
                        selectNameList.add(allPriceCheckBoxs[i].getText().toString());
                    }
                }

                // Checked floors become selectedFloorIds by dataKey, and their dataValue becomes a
                // label.
                selectedFloorIds.clear();
                for (int i = 0; i < floorList.size(); i++) {
                    if (floorList.get(i).isChecked()) {
                        selectedFloorIds.add(floorList.get(i).getDataKey());
                        selectNameList.add(floorList.get(i).getDataValue());
                    }
                }
                // A null result means no choice, so no burk key is sent.
                selectedBurk = burkAdapter.getSelectedItem();
                if (selectedBurk != null) {
                    selectNameList.add(selectedBurk.dataValue);
                }

                selectedDegree = degreeAdapter.getSelectedItem();
                if (selectedDegree != null) {
                    selectNameList.add(selectedDegree.dataValue);
                }
                openShopList.clear();
                for (int i = 0; i < allOpenShopCheckBoxs.length; i++) {
                    if (allOpenShopCheckBoxs[i].isChecked()) {
                        OpenShopBean openShopBean = new OpenShopBean();
                        if (i == 0) {
                            openShopBean.setMinOpenShop("0");
                            openShopBean.setMaxOpenShop("2");
                        } else if (i == 1) {
                            openShopBean.setMinOpenShop("2");
                            openShopBean.setMaxOpenShop("10");
                        } else if (i == 2) {
                            openShopBean.setMinOpenShop("10");
                            openShopBean.setMaxOpenShop("50");
                        } else if (i == 3) {
                            openShopBean.setMinOpenShop("50");
                            openShopBean.setMaxOpenShop("100");
                        } else if (i == 4) {
                            openShopBean.setMinOpenShop(null);
                            openShopBean.setMaxOpenShop("100");
                        }
                        openShopList.add(openShopBean);
                        selectNameList.add(allOpenShopCheckBoxs[i].getText().toString());
                    }
                }
                // At most one box can be checked, thanks to the listener above; index 0 gives 1,
                // index 1 gives 3 and any other index gives 2.
                businessNature = "";
                for (int i = 0; i < allYeTaiCheckBoxs.length; i++) {
                    if (allYeTaiCheckBoxs[i].isChecked()) {
                        if (i == 0) {
                            businessNature = "1";
                        } else if (i == 1) {
                            businessNature = "3";
                        } else {
                            businessNature = "2";
                        }

                        selectNameList.add(allYeTaiCheckBoxs[i].getText().toString());
                    }
                }
                // Index 0 gives Y and index 1 gives N; with neither box checked the value stays
                // empty and is not sent.
                isHasMediatekBrand = "";
                for (int i = 0; i < allYesIsHotNewCheckBoxs.length; i++) {
                    if (allYesIsHotNewCheckBoxs[i].isChecked()) {
                        if (i == 0) {
                            isHasMediatekBrand = "Y";
                        } else if (i == 1) {
                            isHasMediatekBrand = "N";
                        }

                        selectNameList.add(allYesIsHotNewCheckBoxs[i].getText().toString());
                    }
                }

                // Labels come from the checkbox texts here, while updateFilterTexts builds them
                // from fixed strings.
                if (selectNameList.isEmpty()) {
                    moreText.setText("更多筛选");
                    moreText.setTextColor(Color.parseColor("#666666"));
                } else if (selectNameList.size() == 1) {
                    moreText.setText(selectNameList.get(0));
                    moreText.setTextColor(Color.parseColor("#FF850B"));
                } else {
                    moreText.setText("多选");
                    moreText.setTextColor(Color.parseColor("#FF850B"));
                }
                page = 1;
                refreshBrandList();
            }
        };
        tvSure.setOnClickListener(moreOnClick);
        tvReset.setOnClickListener(moreOnClick);
        ivClose.setOnClickListener(moreOnClick);

        // Window settings are applied after create and show: bottom gravity, full screen width and
        // a bottom animation style; the cached dialog keeps them.
        Window dialogWindow = filterDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.DialogBottomAnimStyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        dialogWindow.setAttributes(lp);
    }

    /**
     * 查询待审批的申请数，没有待审批申请时打开申请页面
     * @param applyUrl
     * @param id
     */
    void requestApplyCount(String applyUrl, String id) {
        // A LoadingDialog covers the request, and every path (success, server error, failure or
        // exception) dismisses it.
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("id", id);
            ApiRequest request = ApiHelper.buildRequest("/api/app/brand/applyCount", params);
            Logger.i(TAG, "===========getApplyCount请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    Logger.i(TAG, "===========getApplyCount请求onSuccess：" + response);
                    ApiResponse apiResponse = ResponseParser.parseObjectResponse(response);
                    if (apiResponse.isSuccess()) {
                        // A missing count defaults to 1 and is treated as a pending application;
                        // only a count below 1 opens applyUrl. For example, 0 opens the page and 2
                        // shows the pending-application toast.
                        int count = apiResponse.getDataObject().optInt("count", 1);
                        if (count < 1) {
                            WebParamsBean webParams = new WebParamsBean();
                            webParams.setShowTitle(true);
                            webParams.setUrl(applyUrl);
                            AppNavigator.openWebPageFromNav(webParams);

                        } else {
                            ToastUtil.show("目前您有待审批的品牌联系人申请查看数据，需审批后才能再次申请。");
                        }

                    } else {
                        // The server's message is shown when present; otherwise the generic busy
                        // message appears.
                        ToastUtil.show(TextUtils.isEmpty(apiResponse.getMessage()) ? "服务器繁忙，请稍后重试。" : apiResponse.getMessage());
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable throwable, String error) {
                    Logger.i(TAG, "===========getApplyCount请求onFailure：" + throwable.getMessage());
                    loadingDialog.dismiss();
                    ToastUtil.show("服务器繁忙，请稍后重试。");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "===========getApplyCount请求异常：" + e.getMessage());
            loadingDialog.dismiss();
            ToastUtil.show("服务器繁忙，请稍后重试。");
        }
    }

    /**
     * 快捷定位
     * @param currentPage
     * @param brandId
     */
    private void showPinDialog(int currentPage, String brandId) {
        // The message changes when a pin already exists, because confirming overwrites it on the
        // server.
        String msg = !TextUtils.isEmpty(this.markId) ? "钉之后，会覆盖之前钉过的品牌记录，确定继续吗？" : "钉过后，你可点击页面右侧浮窗快速定位至当前位置，确认继续吗？";
        SimpleDialog.Builder builder = new SimpleDialog.Builder(getContext());
        // The dialog cannot be cancelled and ignores outside taps; only confirm calls
        // saveMarkLabel with the page the click handler computed.
        builder.setTitle(null)
                .setMessage3(msg)
                .setButtonText("确认")
                .setCancelText("取消")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setListener(new DialogActionListener() {
                    @Override
                    public void onCancel(BaseDialog baseDialog) {

                    }

                    @Override
                    public void onNeutral(BaseDialog baseDialog) {

                    }

                    @Override
                    public void onConfirm(BaseDialog baseDialog) {
                        saveMarkLabel(currentPage, brandId);
                    }
                })
                .show();
    }

    /**
     * 校验通讯场景
     * @param adapter
     * @param addressBookId
     * @param brandId
     * @param brandName
     */
    void checkSelectSum(ContactAdapter adapter, String addressBookId, String brandId, String brandName) {
        // Package-private, so other classes in this package can call it. The loading dialog goes
        // to CheckSelectSumCallback together with the adapter, ids and name; this method dismisses
        // it only when building or posting the request throws.
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("addressBookId", addressBookId);
            ApiRequest request = ApiHelper.buildRequest("/api/app/brand/selectSum", params);
            Logger.i(TAG, "===========checkSelectSum请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new CheckSelectSumCallback(this, adapter, addressBookId, brandId, brandName, loadingDialog));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "===========getFormatList请求异常：" + e.getMessage());
            loadingDialog.dismiss();
            ToastUtil.show("服务器繁忙，请稍后重试。");
        }
    }

    /**
     * 校验查看权限（添加人脉分数）
     * @param contactId
     * @param brandId
     */
    void requestBrandDisplay(ContactAdapter contactAdapter, String contactId, String brandId, String tag, boolean autoRedirect) {
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("contactId", contactId);
            params.put("brandId", brandId);
            ApiRequest request = ApiHelper.buildRequest("/api/app/brand/display", params);
            Logger.i(TAG, "===========addPersonScore请求：" + request.url + "  参数：" + request.body);
            // Sends contactId and brandId; the loading dialog is handed to AddPersonScoreCallback
            // with the adapter and brand id, and it is dismissed here only on an exception.
            App.getHttpClient().post(request.url, request.body, new AddPersonScoreCallback(this, contactAdapter, brandId, loadingDialog));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "===========getFormatList请求异常：" + e.getMessage());
            loadingDialog.dismiss();
            ToastUtil.show("服务器繁忙，请稍后重试。");
        }
    }

    /**
     * 显示品牌联系人
     * @param brandName
     * @param hasBook
     * @param brandId
     * @param contactsList
     */
    private void showBrandContacts(String brandName, String hasBook, String brandId, List<BrandContactDataBean.RecordsBean> contactsList) {
        // With a null list, only the busy toast appears and no sheet opens.
        if (contactsList == null) {
            ToastUtil.show("服务器繁忙，请稍后重试。");
            return;
        }
        // While a sheet is showing, a second call does nothing.
        if (contactDialog != null && contactDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.showMoreAlertDialogStyle);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_brand_contacts, null);
        View viewEmpty = view.findViewById(R.id.view_empty);
        viewEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                contactDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // These local views belong to the sheet and hide the fragment's empty-state fields of the
        // same names.
        RelativeLayout emptyLayout = view.findViewById(R.id.layoutEmpty);
        ImageView emptyIcon = view.findViewById(R.id.imageViewEmptyIcon);
        TextView emptyTitle = view.findViewById(R.id.textViewEmptyTitle);
        TextView emptySubtitle = view.findViewById(R.id.textViewEmptySubtitle);
        TextView emptyActionText = view.findViewById(R.id.textViewEmptyAction);

        emptyIcon.setImageResource(R.mipmap.image_no_data);
        emptyTitle.setText("暂无数据");
        emptySubtitle.setText("该品牌还没有联系方式，等你来推荐哦~");
        emptyActionText.setVisibility(View.GONE);

        ImageView ivClose = view.findViewById(R.id.iv_close);
        SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        // Pull-to-refresh is off and only load-more is used, which does not run while the contacts
        // fill less than the sheet.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableRefresh(false);


        // hasBook Y with no contacts shows a no-permission message and attaches no adapter or
        // load-more listener; otherwise the list is shown, with the empty view only when it has no
        // rows.
        if (TextUtils.equals("Y", hasBook) && contactsList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptySubtitle.setText("您暂无权限查看该品牌联系方式");
        } else {
            // A one-element array, so the load-more listener and loadContactPage share one counter
            // they can advance and roll back. It starts at 1 because loadBrandContacts has already
            // fetched page 1.
            int[] page = new int[] {1};
            if (contactsList.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            rv.setLayoutManager(new LinearLayoutManager(getContext()));

            ContactAdapter adapter = new ContactAdapter(contactsList);
            // Item clicks go to ContactItemClickListener, which receives this fragment, the brand
            // id and name, the adapter and the shared page counter.
            adapter.setOnItemChildClickListener(new ContactItemClickListener(this, brandId, brandName, adapter, page));

            rv.setAdapter(adapter);

            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout layout) {
                    page[0]++;
                    loadContactPage(brandId, page, refreshLayout, adapter);

                }
            });

        }

        builder.setView(view);
        // contactDialog is assigned here, so the guard above and the close handlers see the newest
        // sheet.
        contactDialog = builder.create();
        contactDialog .show();
        View.OnClickListener moreOnClick = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_close:
                        contactDialog .dismiss();
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        ivClose.setOnClickListener(moreOnClick);

        // Same window setup as the more-filter dialog: bottom gravity, full screen width, bottom
        // animation style.
        Window dialogWindow = contactDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.DialogBottomAnimStyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        dialogWindow.setAttributes(lp);

    }

    /**
     * 加载更多联系人
     * @param brandId
     * @param page 当前页
     */
    private void loadContactPage(String brandId, int[] page, SmartRefreshLayout refreshLayout, ContactAdapter adapter) {
        // Asks for page[0] with size 10 in the first map and the same values as pageNum and
        // pageSize in the second map passed to buildPageRequest.
        try {
            Map<String, Object> param = new HashMap<>();
            param.put("id", brandId);
            param.put("isCheckMediatek", "Y");
            param.put("current", page[0]);
            param.put("size", "10");

            Map<String, Object> param2 = new HashMap<>();
            param2.put("pageNum", page[0]);
            param2.put("pageSize", "10");
            ApiRequest request = ApiHelper.buildPageRequest("/wic-bizcore-admin/api/app/addressBook/contact", param, param2);
            Logger.i(TAG, "===========getBrandUserList请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    Logger.i(TAG, "===========getBrandUserList请求onSuccess：" + response);
                    ApiResponse apiResponse = ResponseParser.parseArrayResponse(response);
                    // New contacts are appended to the adapter's own data list. An empty page or
                    // an error steps page[0] back so the next pull asks for the same page; for
                    // example, after page 1 a pull makes it 2, and if page 2 is empty it returns
                    // to 1 and load-more shows no more data.
                    if (apiResponse.isOk()) {
                        List<BrandContactDataBean.RecordsBean> contactsList = BrandContactDataBean.objectFromDataV2(apiResponse.getDataArray().toString());
                        if (contactsList != null && !contactsList.isEmpty()) {
                            refreshLayout.finishLoadMore(true);
                            adapter.getData().addAll(contactsList);
                            adapter.notifyDataSetChanged();
                        } else {
                            page[0]--;
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        page[0]--;
                        refreshLayout.finishLoadMore(false);
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String error) {
                    Logger.i(TAG, "===========getBrandUserList请求onFailure：" + throwable.getMessage());

                    page[0]--;
                    refreshLayout.finishLoadMore(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "===========getBrandUserList请求异常：" + e.getMessage());
            page[0]--;
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * 加载联系人
     * @param brandName
     * @param hasBook
     * @param brandId
     */
    private void loadBrandContacts(String brandName, String hasBook, String brandId) {
        // Fetches page 1 of a brand's contacts and opens the sheet only when the response is OK;
        // the sheet's load-more continues from page 2.
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
        try {
            Map<String, Object> param = new HashMap<>();
            param.put("id", brandId);
            param.put("isCheckMediatek", "Y");
            param.put("current", 1);
            param.put("size", "10");

            Map<String, Object> param2 = new HashMap<>();
            param2.put("pageNum", 1);
            param2.put("pageSize", "10");
            ApiRequest request = ApiHelper.buildPageRequest("/wic-bizcore-admin/api/app/addressBook/contact", param, param2);
            Logger.i(TAG, "===========getBrandUserList请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    Logger.i(TAG, "===========getBrandUserList请求onSuccess：" + response);
                    ApiResponse apiResponse = ResponseParser.parseArrayResponse(response);
                    if (apiResponse.isOk()) {
                        List<BrandContactDataBean.RecordsBean> dataBean = BrandContactDataBean.objectFromDataV2(apiResponse.getDataArray().toString());

                        // brandName and hasBook are passed through unchanged: hasBook chooses the
                        // sheet's empty message, and the name goes to the item click handler.
                        showBrandContacts(brandName, hasBook, brandId, dataBean);

                    } else {
                        ToastUtil.show(TextUtils.isEmpty(apiResponse.getMessage()) ? "服务器繁忙，请稍后重试。" : apiResponse.getMessage());
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable throwable, String error) {
                    Logger.i(TAG, "===========getBrandUserList请求onFailure：" + throwable.getMessage());
                    loadingDialog.dismiss();
                    ToastUtil.show("服务器繁忙，请稍后重试。");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "===========getBrandUserList请求异常：" + e.getMessage());
            loadingDialog.dismiss();
            ToastUtil.show("服务器繁忙，请稍后重试。");
        }
    }

    /**
     * 显示通讯对话框
     * @param contactType 联系人类型
     */
    void showCommunicationDialog(String contactType, AddPersonScoreBean.CommunicationResponseBean bean, ContactAdapter adapter, String brandId, String contactsTag) {
        // A null bean is replaced by an empty one, so the getters below and submitCommunication
        // can still be called.
        AddPersonScoreBean.CommunicationResponseBean responseBean = bean == null
                ? new AddPersonScoreBean.CommunicationResponseBean() : bean;
        String msg = "请对本次沟通结果作出反馈，以便后续为您提供更好服务。";
        // Contact type 501 names the earlier contact in the message; any other type, including the
        // 200 the event handler passes, shows the generic prompt.
        if (TextUtils.equals("501", contactType)) {
            msg = String.format("您之前联系过“%s”联系人%s(%s) ，提交沟通结果后才可继续查看其他人信息。", responseBean.getUseBrandName(), responseBean.getContactName(), responseBean.getContactPhone());
        }
        SelectDialog.Builder  selectDialog = new SelectDialog.Builder(getContext());
        // With auto-dismiss off, the dialog stays open until one of the handlers below dismisses
        // it, which lets a missing choice keep it showing.
        selectDialog.setTitle("")
                .setDescText(msg)
                .setButtonText("确定")
                .setCancelText(null)
                .setAutoDismiss(false)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setAreas(areaList)
                .setSelectListener(new CityPickerListener() {
                    @Override
                    public void onConfirm(BaseDialog baseDialog) {
                        baseDialog.dismiss();
                    }

                    @Override
                    public void onCancel(BaseDialog baseDialog) {
                        baseDialog.dismiss();
                    }

                    @Override
                    public void onChildSelected(BaseDialog baseDialog, int btnPosition, List<CityDataBean.CityBean.ChildrenBean> userSelectedAreaList) {
                        String communicationResult = "";
                        // The buttons map to result codes: OK gives 1, report error 2, info error
                        // 3 and the combined button 0. Any other id leaves the result empty, shows
                        // a toast and keeps the dialog open.
                        switch (btnPosition) {
                            case R.id.textViewOK:
                                communicationResult = "1";
                                break;
                            case R.id.textViewInfoError:
                                communicationResult = "3";
                                break;
                            case R.id.textViewReportError:
                                communicationResult = "2";
                                break;
                            case R.id.textViewInfoOrReportError:
                                communicationResult = "0";
                                break;
                        }
                        if (TextUtils.isEmpty(communicationResult)) {
                            ToastUtil.show("请选择沟通结果");
                            return;
                        }
                        // Dismissed first; submitCommunication then shows its own loading dialog.
                        baseDialog.dismiss();
                        // 提交反馈结果
                        submitCommunication(responseBean.getId(), communicationResult, userSelectedAreaList, adapter, brandId, contactsTag);

                    }
                }).show();
    }

    /**
     * 提交反馈结果
     * @param addressId
     * @param communicationResult
     */
    private void submitCommunication(String addressId, String communicationResult, List<CityDataBean.CityBean.ChildrenBean> userSelectedAreaList, ContactAdapter adapter, String brandId, String contactsTag) {
        // Posts the feedback for one address-book entry and, on success, reloads the contact list
        // shown in the adapter.
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("id", addressId);
            params.put("communicationResult", communicationResult);
            // Selected areas become id and name pairs under responsibleForArea; with no areas the
            // key is left out.
            if (userSelectedAreaList != null && !userSelectedAreaList.isEmpty()) {
                List<ResponsibleForAreaBean> responsibleForAreaBeanList = new ArrayList<>();
                for (int j = 0; j < userSelectedAreaList.size(); j++) {
                    ResponsibleForAreaBean responsibleForAreaBean = new ResponsibleForAreaBean();
                    responsibleForAreaBean.setId(userSelectedAreaList.get(j).getAreaId());
                    responsibleForAreaBean.setName(userSelectedAreaList.get(j).getAreaName());
                    responsibleForAreaBeanList.add(responsibleForAreaBean);
                }

                params.put("responsibleForArea", responsibleForAreaBeanList);
            }

            ApiRequest request = ApiHelper.buildRequest("/api/app/brand/communicationSubmit", params);
            Logger.i(TAG, "===========communicationSubmit请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    Logger.i(TAG, "===========communicationSubmit请求onSuccess：" + response);
                    ApiResponse apiResponse = ResponseParser.parseObjectResponse(response);
                    if (apiResponse.isSuccess()) {
                        ToastUtil.show("提交成功");
                        // After success the open contact list is reloaded with a page size equal
                        // to its current row count, so all rows already shown are refreshed in one
                        // request.
                        setCommunicationCount(brandId, adapter.getData().size(), adapter);

                        // Result 0 also offers to open contactsTag as a web page.
                        if (TextUtils.equals("0", communicationResult)) {
                            SubmitDialog.Builder submitDialog = new SubmitDialog.Builder(getContext());
                            submitDialog.setTitle("").setMessage2("报错已提交，请耐心等待反馈")
                                    .setButtonText("知晓最新联系人信息，去更新")
                                    .setCancelText(null)
                                    .setListener(new DialogListener() {
                                        @Override
                                        public void onConfirm(BaseDialog baseDialog) {
                                            WebParamsBean webParams = new WebParamsBean();
                                            webParams.setShowTitle(true);
                                            webParams.setUrl(contactsTag);
                                            AppNavigator.openWebPageFromNav(webParams);
                                        }

                                        @Override
                                        public void onCancel(BaseDialog baseDialog) {

                                        }

                                        @Override
                                        public void onNeutral(BaseDialog baseDialog) {

                                        }
                                    }).show();
                        }

                    } else {
                        ToastUtil.show(TextUtils.isEmpty(apiResponse.getMessage()) ? "服务器繁忙，请稍后重试。" : apiResponse.getMessage());
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable throwable, String error) {
                    Logger.i(TAG, "===========communicationSubmit请求onFailure：" + throwable.getMessage());
                    ToastUtil.show("服务器繁忙，请稍后重试。");
                    loadingDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // The exception path dismisses the loading dialog but shows no toast.
            e.printStackTrace();
            Logger.e(TAG, "===========communicationSubmit请求异常：" + e.getMessage());
            loadingDialog.dismiss();
        }
    }

    /**
     * Delivered on the main thread by EventBus. A brand event replaces extraParams with the
     * event's params (null simply sends nothing extra), may reset every filter, shows the returned
     * brand name in the search box and reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(final NavigateGoBackPlugin.NavigateGoBackArgs args) {
        try {
            if (TextUtils.equals("brand", args.getGotoType())) {
                extraParams = args.getParams();

                String brandName = args.getGoBackResult();
                String goBack = args.getResetFilter();

                // resetFilter 1 clears all selections and drops the cached dialogs; any other
                // value keeps them.
                if (TextUtils.equals("1", goBack)) {
                    resetFilters(false);
                }
                if (!TextUtils.isEmpty(brandName)) {
                    searchText.setText(brandName);
                    searchText.setTextColor(Color.parseColor("#333333"));
                    clearSearchIcon.setVisibility(View.VISIBLE);
                } else {
                    searchText.setText("请输入品牌名称");
                    searchText.setTextColor(Color.parseColor("#999999"));
                    clearSearchIcon.setVisibility(View.GONE);
                }

                page = 1;
                refreshBrandList();
            } else if (TextUtils.equals("brand-callback", args.getGotoType())) {
                // brand-callback opens the feedback dialog with contact type 200 and the bean,
                // adapter, brand id and tag held by ImManager's singleton.
                showCommunicationDialog("200", ImManager.getInstance().getCommunicationResponseBean(),  ImManager.getInstance().getCommunicationResponseBeanList(), ImManager.getInstance().getBrandId(), ImManager.getInstance().getContactsTag());
            }
        } catch (Exception e) {
            Logger.e(TAG, "===onEventMessage Exception:" + e.getMessage());
        }
    }

    /**
     * With false, every selection field is cleared as well. With true only the UI side is reset:
     * cached builders and the more-filter dialog are dropped, every tree flag is unchecked and the
     * four labels go back to their defaults. loadMarkMessage calls it with true after filling the
     * fields and then calls updateFilterTexts to mark the trees and labels again, so the two calls
     * must stay in that order.
     */
    private void resetFilters(boolean isFilterRefresh) {
        if (!isFilterRefresh) {
            selectedFormatIds.clear();
            selectedUnitIds.clear();
            selectedAreaIds.clear();
            selectedFloorIds.clear();

            priceList.clear();
            openShopList.clear();

            selectedBurk = null;
            selectedDegree = null;
            brandGrades = "";
            mediatekBrand = "";
            whetherHotBrand = "";
            whetherNew = "";
            isHasMediatekBrand = "";
            businessNature = "";
        }


        // Dropping the builders makes the next open build fresh dialogs from the current lists and
        // selections.
        yeTaiBuilder = null;
        unitBuilder = null;
        areaBuilder = null;
        filterDialog = null;
        // Tree flags are cleared at all three levels; for pin restores, updateFilterTexts sets
        // them again from the selection fields.
        for (int i =0; i < formatList.size(); i++) {
            formatList.get(i).setChecked(false);

            for (int j = 0; j < formatList.get(i).getNextList().size(); j++) {
                formatList.get(i).getNextList().get(j).setChecked(false);
                for (int k = 0; k < formatList.get(i).getNextList().get(j).getNextList().size(); k++) {
                    formatList.get(i).getNextList().get(j).getNextList().get(k).setChecked(false);
                }
            }
        }

        for (int i =0; i < unitList.size(); i++) {
            unitList.get(i).setChecked(false);
            for (int j = 0; j < unitList.get(i).getChildren().size(); j++) {
                unitList.get(i).getChildren().get(j).setChecked(false);
            }
        }

        for (int i =0; i < areaList.size(); i++) {
            areaList.get(i).setChecked(false);

            for (int j = 0; j < areaList.get(i).getCityBeanList().size(); j++) {
                areaList.get(i).getCityBeanList().get(j).setChecked(false);

                for (int k = 0; k < areaList.get(i).getCityBeanList().get(j).getChildren().size(); k++) {
                    areaList.get(i).getCityBeanList().get(j).getChildren().get(k).setChecked(false);
                }
            }
        }

        yeTaiText.setText("业态分类");
        yeTaiText.setTextColor(Color.parseColor("#666666"));
        unitText.setText("从属库");
        unitText.setTextColor(Color.parseColor("#666666"));
        areaText.setText("拓展区域");
        areaText.setTextColor(Color.parseColor("#666666"));
        moreText.setText("更多筛选");
        moreText.setTextColor(Color.parseColor("#666666"));

    }

    /**
     * 查询钉住的位置并定位
     */
    private void loadMarkMessage() {
        // Fetches the saved pin, rebuilds every filter from its condition and reloads the pinned
        // page with the pinned brand scrolled to the top.
        loadingView.setVisibility(View.VISIBLE);
        try {
            Map<String, Object> params = new HashMap<>();
            ApiRequest request = ApiHelper.buildRequest("/api/app/brand/queryMarkMessage", params);
            Logger.i(TAG, "===========queryMarkMessage 请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    Logger.i(TAG, "===========queryMarkMessage 请求onSuccess：" + response);
                    ApiResponse apiResponse = ResponseParser.parseObjectResponse(response);
                    if (apiResponse.isSuccess()) {
                        // brandCurrent and brandSize are the page and page size saved by
                        // saveMarkLabel, markBrandId is the row to scroll to, and brandCondition
                        // is a JSON object holding the saved filters.
                        int brandCurrent = apiResponse.getDataObject().optInt("brandCurrent");
                        int brandSize = apiResponse.getDataObject().optInt("brandSize");
                        apiResponse.getDataObject().optString("id");
                        String brandId = apiResponse.getDataObject().optString("markBrandId");
                        String brandCondition = apiResponse.getDataObject().optString("brandCondition");
                        Map<String, Object> param = new HashMap<>();

                        try {

                            // If brandCondition is not valid JSON, including an empty string, the
                            // constructor throws before any field is cleared, so the current
                            // filters and list stay as they were.
                            JSONObject jsonObject = new JSONObject(brandCondition);
                            Iterator<String> iterator = jsonObject.keys();
                            // Every selection field is cleared before the condition is read, so
                            // filters missing from it end up off.
                            selectedFormatIds.clear();
                            selectedUnitIds.clear();
                            selectedAreaIds.clear();
                            selectedFloorIds.clear();

                            priceList.clear();
                            openShopList.clear();

                            selectedBurk = null;
                            selectedDegree = null;
                            brandGrades = "";
                            mediatekBrand = "";
                            whetherHotBrand = "";
                            whetherNew = "";
                            isHasMediatekBrand = "";
                            businessNature = "";

                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                // Keys with null values are skipped, which leaves that filter off.
                                if (!jsonObject.isNull(key)) {
                                    if (TextUtils.equals(key, "formatIds")) {
                                        JSONArray optJSONArray = jsonObject.optJSONArray(key);
                                        for (int i = 0; i < optJSONArray.length(); i++) {
                                            String formatId = optJSONArray.optString(i);
                                            selectedFormatIds.add(formatId);
                                        }
                                    } else if (TextUtils.equals(key, "unitIds")) {
                                        JSONArray optJSONArray = jsonObject.optJSONArray(key);
                                        for (int i = 0; i < optJSONArray.length(); i++) {
                                            String unitId = optJSONArray.optString(i);
                                            selectedUnitIds.add(unitId);
                                        }
                                    } else if (TextUtils.equals(key, "areaIds")) {
                                        JSONArray optJSONArray = jsonObject.optJSONArray(key);
                                        for (int i = 0; i < optJSONArray.length(); i++) {
                                            String areaId = optJSONArray.optString(i);
                                            selectedAreaIds.add(areaId);
                                        }
                                    } else if (TextUtils.equals(key, "floorList")) {
                                        JSONArray optJSONArray = jsonObject.optJSONArray(key);
                                        for (int i = 0; i < optJSONArray.length(); i++) {
                                            String floorId = optJSONArray.optString(i);
                                            selectedFloorIds.add(floorId);
                                        }
                                    } else if (TextUtils.equals(key, "priceList")) {
                                        JSONArray optJSONArray = jsonObject.optJSONArray(key);
                                        for (int i = 0; i < optJSONArray.length(); i++) {
                                            PriceBean priceBean = new PriceBean();
                                            JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                                            // A null minimum stays unset, matching the open-ended
                                            // range that applyFilters builds with a null minimum.
                                            if (!optJSONObject.isNull("minimumGuestUnitPrice")) {
                                                priceBean.setMinimumGuestUnitPrice(optJSONObject.optString("minimumGuestUnitPrice"));
                                            }
                                            priceBean.setHighestGuestUnitPrice(optJSONObject.optString("highestGuestUnitPrice"));
                                            priceList.add(priceBean);
                                        }
                                    } else if (TextUtils.equals(key, "openShopList")) {
                                        JSONArray optJSONArray = jsonObject.optJSONArray(key);
                                        for (int i = 0; i < optJSONArray.length(); i++) {
                                            OpenShopBean openShopBean = new OpenShopBean();
                                            JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                                            if (!optJSONObject.isNull("minOpenShop")) {
                                                openShopBean.setMinOpenShop(optJSONObject.optString("minOpenShop"));
                                            }
                                            openShopBean.setMaxOpenShop(optJSONObject.optString("maxOpenShop"));
                                            openShopList.add(openShopBean);
                                        }

                                    } else if (TextUtils.equals(key, "brandGrades")) {
                                        brandGrades = jsonObject.optString(key);
                                    } else if (TextUtils.equals(key, "mediatekBrand")) {
                                        mediatekBrand = jsonObject.optString(key);
                                    } else if (TextUtils.equals(key, "whetherHotBrand")) {
                                        whetherHotBrand = jsonObject.optString(key);
                                    } else if (TextUtils.equals(key, "whetherNew")) {
                                        whetherNew = jsonObject.optString(key);
                                    }else if (TextUtils.equals(key, "isHasMediatekBrand")) {
                                        isHasMediatekBrand = jsonObject.optString(key);
                                    } else if (TextUtils.equals(key, "businessNature")) {
                                        businessNature = jsonObject.optString(key);
                                    } else if (TextUtils.equals(key, "burkRequired")) {
                                        // Matched by dataKey against the loaded dictionary; when
                                        // the dictionary is empty or lacks the key, the choice
                                        // stays null and is not sent.
                                        for (int i = 0; i < burkList.size(); i++) {
                                            DictManyBean.DictManyItemBean burkDataBean = burkList.get(i);
                                            if (burkDataBean.dataKey != null && burkDataBean.dataKey.equals(jsonObject.optString(key))) {
                                                selectedBurk = burkDataBean;
                                                break;
                                            }
                                        }
                                    } else if (TextUtils.equals(key, "degreeType")) {
                                        for (int i = 0; i < degreeList.size(); i++) {
                                            DictManyBean.DictManyItemBean degreeDataBean = degreeList.get(i);
                                            if (degreeDataBean.dataKey != null && degreeDataBean.dataKey.equals(jsonObject.optString(key))) {
                                                selectedDegree = degreeDataBean;
                                                break;
                                            }
                                        }
                                    } else {
                                        // Any other key is kept as a string and becomes
                                        // extraParams, so it is sent again; a saved useBrandName,
                                        // for example, goes back into the search box through
                                        // updateFilterTexts.
                                        param.put(key, jsonObject.optString(key));

                                    }
                                }
                            }

                            // extraParams is emptied and replaced by the unrecognised keys, so
                            // extra parameters from before the restore are dropped.
                            if (extraParams == null) {
                                extraParams = new HashMap<>();
                            }
                            extraParams.clear();
                            extraParams.putAll(param);

                            // Example: a pin saved on page 3 with size 10 gives pageOffset 2, page
                            // 3 and pageSize 10, so the reload shows page 3 first and load-more
                            // continues with page 4.
                            pageOffset = brandCurrent - 1;
                            page = brandCurrent;
                            pageSize = brandSize;

                            // Resets the trees and labels without touching the fields just filled,
                            // then updateFilterTexts rebuilds both from those fields.
                            resetFilters(true);
                            updateFilterTexts();

                            // isReload clears the list even though page is not 1, and the brand id
                            // scrolls the pinned row to the top.
                            requestBrandList(true, brandId);
                        } catch (Exception e) {
                            Logger.e(TAG, "===========queryMarkMessage parse brandCondition Exception：" + e.getMessage());
                        }

                    } else {
                        ToastUtil.show(TextUtils.isEmpty(apiResponse.getMessage()) ? "服务器繁忙，请稍后重试。" : apiResponse.getMessage());
                    }
                    // loadingView is hidden here; the brand request started above shows it again
                    // until its own response arrives.
                    loadingView.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Throwable throwable, String error) {
                    Logger.i(TAG, "===========queryMarkMessage 请求onFailure：" + throwable.getMessage());
                    loadingView.setVisibility(View.GONE);
                    ToastUtil.show("服务器繁忙，请稍后重试。");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "===========saveMarkLabel 请求异常：" + e.getMessage());
            loadingView.setVisibility(View.GONE);
            ToastUtil.show("服务器繁忙，请稍后重试。");
        }
    }

    /**
     * 保存快捷定位标签
     * @param brandCurrent
     * @param brandId
     */
    private void saveMarkLabel(int brandCurrent, String brandId) {
        // Saves the current filter state together with the pinned row's page so that
        // loadMarkMessage can replay it later.
        loadingView.setVisibility(View.VISIBLE);
        try {
            Map<String, Object> params = new HashMap<>();
            // current is the fragment's page field, while brandCurrent is the page computed for
            // the pinned row; loadMarkMessage later reads back only brandCurrent and brandSize.
            params.put("current", page); // 当前第几页
            params.put("brandCurrent", brandCurrent); // 当前品牌位置
            // brandSize is a fixed 10, whatever pageSize currently is.
            params.put("brandSize", 10); // 每页显示多少条
            params.put("brandTotal", total); // 品牌总数
            params.put("markBrandId", brandId); // 品牌ID

            // 额外的参数处理
            try {
                // The parameters mirror requestBrandList, so the saved condition can be replayed
                // by loadMarkMessage's parser.
                if (extraParams != null && !extraParams.isEmpty()) {
                    for (String key : extraParams.keySet()) {
                        params.put(key, extraParams.get(key));
                    }
                }
            } catch (Exception e) {

            }
            // 业态
            if (!selectedFormatIds.isEmpty()) {
                params.put("formatIds", selectedFormatIds);
            }
            // 从属库
            if (!selectedUnitIds.isEmpty()) {
                params.put("unitIds", selectedUnitIds);
            }
            // 区域
            if (!selectedAreaIds.isEmpty()) {
                params.put("areaIds", selectedAreaIds);
            }
            // 楼层
            if (!selectedFloorIds.isEmpty()) {
                params.put("floorList", selectedFloorIds);
            }
            if (!priceList.isEmpty()) {
                params.put("priceList", priceList);
            }
            if (selectedBurk != null) {
                params.put("burkRequired", selectedBurk.dataKey);
            }
            if (selectedDegree != null) {
                params.put("degreeType", selectedDegree.dataKey);
            }
            if (!openShopList.isEmpty()) {
                params.put("openShopList", openShopList);
            }
            if (!TextUtils.isEmpty(brandGrades)) {
                params.put("brandGrades", brandGrades);
            }
            if (!TextUtils.isEmpty(mediatekBrand)) {
                params.put("mediatekBrand", mediatekBrand);
            }
            if (!TextUtils.isEmpty(whetherHotBrand)) {
                params.put("whetherHotBrand", whetherHotBrand);
            }
            if (!TextUtils.isEmpty(whetherNew)) {
                params.put("whetherNew", whetherNew);
            }
            if (!TextUtils.isEmpty(isHasMediatekBrand)) {
                params.put("isHasMediatekBrand", isHasMediatekBrand);
            }
            if (!TextUtils.isEmpty(businessNature)) {
                params.put("businessNature", businessNature);
            }
            ApiRequest request = ApiHelper.buildRequest("/api/app/brand/saveMarkLabel", params);
            Logger.i(TAG, "===========saveMarkLabel 请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    Logger.i(TAG, "===========saveMarkLabel 请求onSuccess：" + response);
                    ApiResponse apiResponse = ResponseParser.parseObjectResponse(response);
                    if (apiResponse.isSuccess()) {

                        // A non-empty pin id shows scrollTopView; an empty one hides it.
                        markId = apiResponse.getDataObject().optString("id");
                        if (!TextUtils.isEmpty(markId)) {
                            scrollTopView.setVisibility(View.VISIBLE);
                        } else {
                            scrollTopView.setVisibility(View.GONE);
                        }

                    }
                    // The server's message is shown as a toast after both success and error,
                    // falling back to the busy text when it is empty.
                    ToastUtil.show(TextUtils.isEmpty(apiResponse.getMessage()) ? "服务器繁忙，请稍后重试。" : apiResponse.getMessage());
                    loadingView.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Throwable throwable, String error) {
                    Logger.i(TAG, "===========saveMarkLabel 请求onFailure：" + throwable.getMessage());
                    loadingView.setVisibility(View.GONE);
                    ToastUtil.show("服务器繁忙，请稍后重试。");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "===========saveMarkLabel 请求异常：" + e.getMessage());
            loadingView.setVisibility(View.GONE);
            ToastUtil.show("服务器繁忙，请稍后重试。");
        }
    }

    /**
     * The same reload as pull-to-refresh, but pageSize is left unchanged, so a page size restored
     * from a pin stays in effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMessage(final RefreshAppPagePlugin.RefreshArgs args) {
        try {
            if (TextUtils.equals("brand", args.getGotoType())) {

                // page 1 makes refreshBrandList clear pageOffset before the request.
                page = 1;
                if (formatList.isEmpty()) {
                    loadFormatList(false);
                }
                if (unitList.isEmpty()) {
                    loadUnitList();
                }
                if (areaList.isEmpty()) {
                    loadCityList();
                }
                if (floorList.isEmpty()) {
                    loadFloorList();
                }
                if (burkList.isEmpty()) {
                    loadBurkList();
                }
                if (degreeList.isEmpty()) {
                    loadDegreeList();
                }
                refreshBrandList();
            }
        } catch (Exception e) {
            Logger.e(TAG, "===onRefreshMessage Exception:" + e.getMessage());
        }
    }

    /**
     * 从添加 / 编辑客户页面返回后，按当前联系人数量重新加载联系人列表
     */
    void loadContactsInto(String brandId, int count, ContactAdapter adapter) {
        // count becomes the page size of the reload, so passing the current row count reloads
        // exactly that many contacts.
        setCommunicationCount(brandId, count, adapter);
    }

    /**
     * 按当前联系人数量重新加载联系人列表
     * @param brandId
     * @param count
     * @param adapter
     */
    private void setCommunicationCount(String brandId, int count, ContactAdapter adapter) {
        // Reloads the first count contacts of a brand into the adapter, replacing its rows when
        // the answer has any.
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
        try {
            Map<String, Object> param = new HashMap<>();
            param.put("id", brandId);
            param.put("isCheckMediatek", "Y");
            param.put("current", 1);
            param.put("size", "10");

            Map<String, Object> param2 = new HashMap<>();
            param2.put("pageNum", 1);
            // pageSize in the second map is the given count, while the first map still asks for
            // size 10. For example, with 23 contacts shown, pageNum 1 and pageSize 23 ask for all
            // of them at once.
            param2.put("pageSize", count);
            ApiRequest request = ApiHelper.buildPageRequest("/wic-bizcore-admin/api/app/addressBook/contact", param, param2);
            Logger.i(TAG, "===========getBrandUserList请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    Logger.i(TAG, "===========getBrandUserList请求onSuccess：" + response);
                    ApiResponse apiResponse = ResponseParser.parseArrayResponse(response);
                    if (apiResponse.isSuccess()) {
                        List<BrandContactDataBean.RecordsBean> contactsList = BrandContactDataBean.objectFromDataV2(apiResponse.getDataArray().toString());
                        // Only a non-empty list replaces the adapter's data; an empty answer keeps
                        // the rows already shown.
                        if (contactsList != null && !contactsList.isEmpty()) {
                            adapter.setNewData(contactsList);
                            Logger.e(TAG, "======>onActivityResult setNewData");
                        }
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable throwable, String error) {
                    loadingDialog.dismiss();
                    Logger.i(TAG, "===========getBrandUserList请求onFailure：" + throwable.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
            Logger.e(TAG, "===========getBrandUserList请求异常：" + e.getMessage());
        }
    }
}
