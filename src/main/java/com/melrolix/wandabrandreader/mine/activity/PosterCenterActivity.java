/*
 * Shows a swipeable set of poster cards, each built from a fetched article with an image, an
 * editable title and body and a QR image, and lets the user save the current card to storage or
 * share it as a bitmap. Startup needs an activity id first: initData either reuses it or requests
 * it, then loadPosters fetches records into posters, and initPosterPages inflates one view per
 * record into pageViews, which PosterPagerAdapter shows by index. posters and pageViews share
 * indexes with the pager's current item, and the click handler relies on that to find the card to
 * capture. Editing is tracked per record through its edit flag, and saving or sharing is refused
 * while that flag is set.
 */
package com.melrolix.wandabrandreader.mine.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.base.BaseActivity;
import com.melrolix.wandabrandreader.base.view.LoadingDialog;
import com.melrolix.wandabrandreader.home.bean.NewsDataBean;
import com.melrolix.wandabrandreader.home.bean.UserInfoDataBean;
import com.melrolix.wandabrandreader.share.dialog.ShareDialog;
import com.melrolix.wandabrandreader.utils.UIUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melrolix.wandabrandreader.R;

import app.actid.ActIdManager;

import app.analytics.SensorsDataManager;

import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;

import app.logging.Logger;
import utils.ToastUtil;

import http.HttpCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import storage.SettingsCleaner;

import app.share.WeChatShare;

/**
 * 功能描述: 海报中心
 */

@Route(path = "/wode/PosterCenterActivity")
public class PosterCenterActivity extends BaseActivity {
    /**
     * Spacer view whose height initView sets to the status bar height.
     */
    private View contentView;
    private ImageView backButton;
    private ViewPager posterPager;
    private LinearLayout bottomLayout;
    private LinearLayout wxFriendLayout;
    private LinearLayout wxLayout;
    private LinearLayout saveLayout;

    /**
     * Loaded in initData and replaced whenever a UserInfoDataBean event arrives.
     */
    private UserInfoDataBean userInfo;
    /**
     * Records from the poster list request; index i matches pageViews index i and pager position
     * i.
     */
    private List<NewsDataBean.RecordsBean> posters = new ArrayList<>();
    /**
     * Inflated card views in the same order as posters; the adapter holds this same list, so views
     * appended here appear once the adapter is set again.
     */
    private List<View> pageViews = new ArrayList();
    private PosterPagerAdapter pagerAdapter;
    /**
     * Shown around each list and save request and dismissed on every result path.
     */
    private LoadingDialog loadingDialog;

    /**
     * Empty-state panel that updateEmptyView shows when no poster records exist.
     */
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyTitle;
    private TextView emptyAction;
    private TextView retryButton;

    /**
     * Activity id sent with each QR request; it is set before loadPosters runs.
     */
    private String clueAcId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_poster_center;
    }

    /**
     * Clears both lists so a load starts from nothing, then makes sure an activity id exists
     * before loading, since each card's QR request carries it; when the id must be requested,
     * loading waits for the callback.
     */
    @Override
    public void initData() {
        userInfo = SettingsCleaner.getUserInfo(false);
        pageViews.clear();
        posters.clear();
        if (TextUtils.isEmpty(ActIdManager.getActId(false))) {
            ActIdManager.requestActId(new ActIdManager.ActIdCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    // Only a successful result continues to the load; otherwise no list request is
                    // made from here.
                    if (isSuccess) {
                        clueAcId = ActIdManager.getActId(false);
                        loadPosters();
                    }
                }
            });
        } else {
            clueAcId = ActIdManager.getActId(false);
            loadPosters();
        }
    }

    /**
     * Registers for events, sizes the status bar spacer, binds views and attaches the adapter
     * while pageViews is still empty, so later appends only need the adapter set again.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(PosterCenterActivity.this);
        contentView = findViewById(R.id.view_statusbar);
        // The spacer matches the status bar height so the content starts below it.
        int titlr_height = UIUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams lp_content = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titlr_height);
        contentView.setLayoutParams(lp_content);
        backButton = findViewById(R.id.iv_poster_center_back);
        posterPager = findViewById(R.id.vp_poster_center);
        bottomLayout = findViewById(R.id.ll_share_button);
        wxFriendLayout = findViewById(R.id.ll_wx_friend);
        wxLayout = findViewById(R.id.ll_wx);
        saveLayout = findViewById(R.id.ll_save);
        emptyLayout = findViewById(R.id.rv_all_empty_view);
        emptyImage = findViewById(R.id.iv_error_image);
        emptyTitle = findViewById(R.id.tv_error_title);
        emptyAction = findViewById(R.id.tv_error_btn);
        retryButton = findViewById(R.id.tv_error_retry);
        pagerAdapter = new PosterPagerAdapter(pageViews);
        posterPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side attached, so neighbouring cards keep their loaded
        // images while the user swipes.
        posterPager.setOffscreenPageLimit(3);
        posterPager.setPageMarginDrawable(R.color.white);
        // The transformer reads the pager's padding, which initPosterPages sets, when it first
        // transforms a page.
        PosterPageTransformer posterPageTransformer = new PosterPageTransformer(posterPager);
        // 设置 PageTransformer
        posterPager.setPageTransformer(false, posterPageTransformer);
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * One listener serves back, both share buttons, save and retry, switching on the clicked
     * view's id.
     */
    @Override
    public void initListener() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup poster_content = null;
                Map<String, Object> keyValue = new HashMap<>();
                switch (v.getId()) {
                    case R.id.iv_poster_center_back:
                        finish();
                        break;
                    case R.id.ll_save:
                        keyValue.put("$title", "海报中心");
                        SensorsDataManager.track2("APP_CLK_POSTER_SAVE", keyValue);
                        // A card in edit mode has unsubmitted text, so saving is refused until the
                        // edit is submitted.
                        if (posters.get(posterPager.getCurrentItem()).isEdit()) {
                            ToastUtil.show("请先完成编辑");
                            break;
                        } else {
                            // Only the card body is captured, looked up in the current page view
                            // by pager position.
                            poster_content = pageViews.get(posterPager.getCurrentItem()).findViewById(R.id.cl_poster_content);
                            requestStoragePermission(PosterCenterActivity.this, poster_content);
                        }
                        break;
                    case R.id.ll_wx:
                        keyValue.put("$title", "海报中心");
                        SensorsDataManager.track2("APP_CLK_POSTER_WX", keyValue);
                        // Same edit check as save, applied before sharing.
                        if (posters.get(posterPager.getCurrentItem()).isEdit()) {
                            ToastUtil.show("请先完成编辑");
                            break;
                        } else {
                            // Sharing needs a supported WeChat app; the card body is drawn into a
                            // bitmap of its current laid-out size and that bitmap is sent.
                            if (WeChatShare.getInstance().isApiSupported()) {
                                ImageView editButton = pageViews.get(posterPager.getCurrentItem()).findViewById(R.id.ibtEdit);
                                TextView posterContent = pageViews.get(posterPager.getCurrentItem()).findViewById(R.id.et_poster_content);
                                poster_content = pageViews.get(posterPager.getCurrentItem()).findViewById(R.id.cl_poster_content);
                                // ARGB_8888 keeps the transparent area outside the card's rounded
                                // white background.
                                Bitmap bitmap = Bitmap.createBitmap(poster_content.getWidth(), poster_content.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);
                                poster_content.draw(canvas);

                                // Reports the share with the record id and the card's current body
                                // text before handing off the bitmap.
                                ShareDialog.reportShareUp(posters.get(posterPager.getCurrentItem()).getId(), "3", "", "", posterContent.getText().toString());
                                // The two share buttons differ only in the int passed here: 1 for
                                // this button, 0 for the other.
                                WeChatShare.getInstance().shareBitmap(bitmap, 1);
                            } else {
                                ToastUtil.show("手机上微信版本不支持分享功能");
                            }
                        }
                        break;
                    // Same flow as the branch above, passing 0 to shareBitmap.
                    case R.id.ll_wx_friend:
                        keyValue.put("$title", "海报中心");
                        SensorsDataManager.track2("APP_CLK_POSTER_WX_FRIEND", keyValue);
                        if (posters.get(posterPager.getCurrentItem()).isEdit()) {
                            ToastUtil.show("请先完成编辑");
                            break;
                        } else {
                            if (WeChatShare.getInstance().isApiSupported()) {
                                ImageView editButton = pageViews.get(posterPager.getCurrentItem()).findViewById(R.id.ibtEdit);
                                TextView posterContent = pageViews.get(posterPager.getCurrentItem()).findViewById(R.id.et_poster_content);
                                poster_content = pageViews.get(posterPager.getCurrentItem()).findViewById(R.id.cl_poster_content);
                                Bitmap bitmap = Bitmap.createBitmap(poster_content.getWidth(), poster_content.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);
                                poster_content.draw(canvas);

                                ShareDialog.reportShareUp(posters.get(posterPager.getCurrentItem()).getId(), "3", "", "", posterContent.getText().toString());
                                WeChatShare.getInstance().shareBitmap(bitmap, 0);
                            } else {
                                ToastUtil.show("手机上微信版本不支持分享功能");
                            }
                        }
                        break;
                    case R.id.tv_error_retry:
                        // Retry is shown only in the offline empty state; it reruns the list
                        // request without clearing posters.
                        loadPosters();
                        break;
                    default:
                        break;
                }
                // Reported for every click, including refused ones.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        backButton.setOnClickListener(onClickListener);
        wxFriendLayout.setOnClickListener(onClickListener);
        wxLayout.setOnClickListener(onClickListener);
        saveLayout.setOnClickListener(onClickListener);
        retryButton.setOnClickListener(onClickListener);
    }

    /**
     * Unregisters from EventBus to match the registration in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(PosterCenterActivity.this);
    }

    /**
     * Delivered on the main thread; keeps the cached user info in step with updates posted
     * elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(UserInfoDataBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Asks for both storage permissions together; requestEachCombined emits one combined result,
     * which is granted only when both permissions are granted.
     */
    @SuppressLint("CheckResult")
    private void requestStoragePermission(final Context context, final View view) {
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
        rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Only the granted case saves; both denial branches just show a message.
                        if (permission.granted) {
                            // 用户已经同意该权限
                            saveViewAsImage(context, view);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            ToastUtil.show("需要开启存储权限才能正常使用此功能。");
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            ToastUtil.show("需要开启存储权限才能正常使用此功能。");
                        }
                    }
                });
    }

    /**
     * Bitmap.createBitmap throws for a zero width or height, so this relies on the card already
     * being laid out.
     */
    @SuppressLint("CheckResult")
    private void saveViewAsImage(final Context context, final View view) {
        final ImageView editButton = pageViews.get(posterPager.getCurrentItem()).findViewById(R.id.ibtEdit);
        // The view is drawn on the main thread and written to <external storage>/Pictures/<millis>.png
        // on the io scheduler. The result is delivered on the main thread; null means the write failed.
        // 将 view 绘制到 bitmap
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth()
                , view.getHeight()
                , Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing happens before the Observable so that view access stays on the main thread; only
        // the file write moves to the io scheduler.
        view.draw(canvas);
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) {
                //转换完成，进行保存操作
                File file = Environment.getExternalStorageDirectory();
                // Created on demand under the external storage root; the mkdirs result is not
                // checked, so a failure there surfaces as a failed save below.
                File appDir = new File(file, "/Pictures/");
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                // Named by the millisecond clock, e.g. a capture at millis 1234 becomes 1234.png,
                // so successive saves get distinct names.
                String fileName = System.currentTimeMillis() + ".png";
                File currentFile = new File(appDir, fileName);
                // 保存图片到指定路径
                if (ImageUtils.save(bitmap, currentFile.getAbsolutePath(), Bitmap.CompressFormat.PNG)) {
                    // When the save returns false, null is emitted rather than an error, so that
                    // failure reaches onNext and not onError.
                    emitter.onNext(currentFile);
                } else {
                    emitter.onNext(null);
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(File file) {
                        String savedMessage = file != null ? "图片已保存至相册！" : "图片保存失败！";
                        //保存图片后通知媒体库扫描该文件
                        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
                        ToastUtil.show(savedMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached only for exceptions thrown while saving, not for a false save
                        // result.
                        Logger.error("viewShot", "viewShot onError:" + e.getMessage());
                        ToastUtil.show("图片保存失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests one list of poster articles with fixed type, column, channel and size, and appends
     * any records to posters. Success, failure and a thrown exception all end by building pages,
     * updating the empty view and dismissing the dialog.
     */
    private void loadPosters() {
        try {
            loadingDialog.show();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("artType", 2);
            params.put("columnId", "lm008");
            params.put("channelId", "qd003");
            params.put("size", "10");

            ApiRequest apiRequest = ApiHelper.buildRequest("/api/app/news/list", params);
            Logger.debug(PosterCenterActivity.class.getSimpleName(), "===========getPosterList请求：" + apiRequest.url + "  参数：" + apiRequest.body);
            App.getHttpClient().post(apiRequest.url, apiRequest.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String data) {
                    Logger.debug(PosterCenterActivity.class.getSimpleName(), "===========getPosterList请求onSuccess：" + data);
                    ApiResponse response = ResponseParser.parseObjectResponse(data);
                    // An unsuccessful or empty response leaves posters unchanged, so the empty
                    // view appears when nothing was loaded before.
                    if (response.isSuccess()) {
                        // The record list is parsed from the response's data object rendered back
                        // to text.
                        NewsDataBean result = NewsDataBean.objectFromData(response.getDataObject().toString());
                        if (result.getRecords() != null && !result.getRecords().isEmpty()) {
                            posters.addAll(result.getRecords());
                        }
                    }
                    // Pages are built even with no records, which hides the share bar.
                    initPosterPages();
                    updateEmptyView();
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    initPosterPages();
                    updateEmptyView();
                    loadingDialog.dismiss();
                    Logger.debug(PosterCenterActivity.class.getSimpleName(), "===========getPosterList请求onFailure：" + error.getMessage());
                }
            });
        } catch (Exception e) {
            // A throw while building or sending the request takes the same path as a failed
            // request.
            e.printStackTrace();
            initPosterPages();
            updateEmptyView();
            loadingDialog.dismiss();
            Logger.error(PosterCenterActivity.class.getSimpleName(), "===========getPosterList请求异常：" + e.getMessage());
        }
    }

    /**
     * Chooses between three states: hidden when posters exist; offline, with the network image,
     * settings action and retry shown; or online but empty, with the empty image, "暂无海报" and both
     * buttons hidden.
     */
    private void updateEmptyView() {
        try {
            if (!posters.isEmpty()) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                // Connectivity is checked when the view is updated, not taken from the request
                // result, so a failed request while online shows the plain empty state.
                if (!NetworkUtils.isConnected()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyImage.setImageResource(R.drawable.ic_error_no_network);
                    emptyTitle.setText(getResources().getString(R.string.error_networlk));
                    emptyAction.setText(getResources().getString(R.string.set_network));
                    emptyAction.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyImage.setImageResource(R.drawable.ic_error_empty);
                    emptyTitle.setText("暂无海报");
                    emptyAction.setVisibility(View.GONE);
                    retryButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.error(PosterCenterActivity.class.getSimpleName(), "initErrorView Exception:" + e.getMessage());
        }
    }

    /**
     * Sizes the share bar and pager padding for the screen shape, then inflates one card per
     * record in posters and appends it to pageViews, wiring up the image, text limits, QR and edit
     * toggle for each.
     */
    private void initPosterPages() {
        if (posters != null && !posters.isEmpty()) {
            // With no records the share bar is hidden, so save and share cannot be pressed on an
            // empty pager, where the click handler would index an empty list.
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        // Width over height chooses the layout. For example, 1080 by 2340 gives 0.46 and 1080 by
        // 1920 gives 0.5625, both at or below 0.57, so they get the dp_47 margin and dp_29
        // padding; 1200 by 1920 gives 0.625 and gets dp_10 and dp_42.
        double ratio = (double) ScreenUtils.getScreenWidth() / ScreenUtils.getScreenHeight();
        int viewPagerPadding = 0;
        RelativeLayout.LayoutParams bottomLayoutLp = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        if (ratio <= 0.57) {
            bottomLayoutLp.bottomMargin = getResources().getDimensionPixelSize(com.melrolix.wandabrandreader.R.dimen.dp_47);
            viewPagerPadding = getResources().getDimensionPixelSize(com.melrolix.wandabrandreader.R.dimen.dp_29);
        } else {
            bottomLayoutLp.bottomMargin = getResources().getDimensionPixelSize(com.melrolix.wandabrandreader.R.dimen.dp_10);
            viewPagerPadding = getResources().getDimensionPixelSize(com.melrolix.wandabrandreader.R.dimen.dp_42);
        }
        // The side padding lets neighbouring cards show at the edges; the transformer derives its
        // position shift from it.
        posterPager.setPadding(viewPagerPadding, 0, viewPagerPadding, 0);
        bottomLayout.setLayoutParams(bottomLayoutLp);
        Logger.debug(PosterCenterActivity.class.getSimpleName(), "======>initPosterViewPager"
                + " screenWidth:" + ScreenUtils.getScreenWidth() + " screenHeight:" + ScreenUtils.getScreenHeight() + " ratio:" + ratio);

        // pageViews is not cleared here, so each call appends a new set of views after any already
        // present.
        for (int index = 0; index < posters.size(); index++) {
            View poster = getLayoutInflater().inflate(R.layout.poster_content_layout, null);
            int margin = getResources().getDimensionPixelSize(com.melrolix.wandabrandreader.R.dimen.dp_8);
            LinearLayout llPosterContent = poster.findViewById(R.id.cl_poster_content);
            // White background with an 8 dp corner radius, built in code for each card.
            GradientDrawable wxShareBgDrawable = new GradientDrawable();
            wxShareBgDrawable.setColor(Color.parseColor("#FFFFFF"));
            wxShareBgDrawable.setCornerRadius(SizeUtils.dp2px(8));
            llPosterContent.setBackground(wxShareBgDrawable);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llPosterContent.getLayoutParams();
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            llPosterContent.setLayoutParams(lp);

            EditText posterTitle = poster.findViewById(R.id.et_poster_title);
            EditText posterContent = poster.findViewById(R.id.et_poster_content);

            TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Returns true only for an Enter key event, consuming it; an IME action that
                    // arrives with a null key event returns false and keeps its default handling.
                    boolean handled = keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                    return handled;
                }
            };
            posterTitle.setOnEditorActionListener(editorActionListener);
            posterContent.setOnEditorActionListener(editorActionListener);

            RoundedImageView posterImage = poster.findViewById(R.id.iv_poster_content);
            // The image width is only known after layout, so the height is set from a one-off
            // global layout callback.
            posterImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the size change below does not trigger this callback again.
                    posterImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    LinearLayout.LayoutParams imageLp = (LinearLayout.LayoutParams) posterImage.getLayoutParams();
                    // Height is 1.35 times the measured width, e.g. 800 px wide gives 1080 px
                    // tall.
                    imageLp.height = (int) (posterImage.getMeasuredWidth() * 1.35);
                    posterImage.setLayoutParams(imageLp);
                }
            });

            ImageView posterQR = poster.findViewById(R.id.iv_poster_qr);

            RequestOptions option = new RequestOptions()
                    .placeholder(R.drawable.pic_default_home_board)
                    .error(R.drawable.pic_default_home_board);
            // Uses the poster image when the record has one, otherwise the cover image; the
            // default board image shows while loading and on error.
            Glide.with(this)
                    .load(TextUtils.isEmpty(posters.get(index).getPosterImage()) ? posters.get(index).getCoverImage() : posters.get(index).getPosterImage())
                    .apply(option)
                    .into(posterImage);

            posterTitle.setText(posters.get(index).getArtTitle());
            posterContent.setText(posters.get(index).getArtContent());

            // An empty filter array replaces any filters set in the layout, so the two text
            // watchers below are the only length limits.
            posterTitle.setFilters(new InputFilter[]{
            });
            posterContent.setFilters(new InputFilter[]{
            });

            // The title holds at most 14 characters and the body at most 40.
            final int editTextMaxNumberTitle = 14;
            final int editTextMaxNumberContent = 40;
            posterTitle.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Pasting 20 characters into the title trims it to the first 14 and puts the
                    // cursor at the end; the setText call fires this watcher again with length 14,
                    // which passes the check, so it does not loop.
                    if (s.length() > editTextMaxNumberTitle) {
                        posterTitle.setText(s.toString().substring(0, editTextMaxNumberTitle));
                        posterTitle.setSelection(editTextMaxNumberTitle);
                        ToastUtil.show("最多只能输入" + editTextMaxNumberTitle + "个字符");
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            posterContent.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same trimming as the title, with a limit of 40.
                    if (s.length() > editTextMaxNumberContent) {
                        posterContent.setText(s.toString().substring(0, editTextMaxNumberContent));
                        posterContent.setSelection(editTextMaxNumberContent);
                        ToastUtil.show("最多只能输入" + editTextMaxNumberContent + "个字符");
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The id is read from the record's link, then sent both as its own field and stripped
            // from the link that is sent as the share URL.
            String clueUnionId = parseClueUniqueId(posters.get(index).getLink());
            // Each card makes its own asynchronous QR request; its image fills in when that
            // response arrives.
            loadShareQrCode(posters.get(index).getId(), clueAcId, clueUnionId, posters.get(index).getLink(), posterQR);

            ImageView btnEdit = poster.findViewById(R.id.ibtEdit);
            // The edit toggle starts hidden; its listener switches the record between viewing and
            // editing.
            btnEdit.setVisibility(View.INVISIBLE);
            final int position = index;
            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In edit mode a tap submits both texts and hides the keyboard; savePoster
                    // leaves edit mode only after the server accepts the change.
                    if (posters.get(position).isEdit()) {
                        Map<String, Object> keyValue = new HashMap<>();
                        keyValue.put("$title", "海报中心");
                        SensorsDataManager.track2("APP_CLK_POSTER_SUBMIT", keyValue);
                        savePoster(btnEdit, posterTitle, posterContent, posters.get(position));
                        KeyboardUtils.hideSoftInput(getWindow());
                    } else {
                        Map<String, Object> keyValue = new HashMap<>();
                        keyValue.put("$title", "海报中心");
                        SensorsDataManager.track2("APP_CLK_POSTER_EDIT", keyValue);
                        // Setting the flag first blocks save and share for this card until a
                        // submission succeeds.
                        posters.get(position).setEdit(true);
                        btnEdit.setImageResource(R.drawable.home_coin_left_share);
                        posterTitle.setEnabled(true);
                        posterContent.setEnabled(true);
                        posterTitle.setFocusable(true);
                        posterTitle.setFocusableInTouchMode(true);
                        posterTitle.requestFocus();
                        posterTitle.setSelection(posterTitle.getText().length());
                        KeyboardUtils.showSoftInput(posterTitle);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(btnEdit);
                }
            });
            pageViews.add(poster);
        }
        // Setting the adapter again makes the pager re-read the count and rebuild its pages from
        // pageViews.
        posterPager.setAdapter(pagerAdapter);
    }

    /**
     * Fetches a share link for one article and loads the returned QR image link into the given
     * view; an empty article id, a failed request and a thrown exception each leave the default
     * board image.
     */
    private void loadShareQrCode(String artId, String clueAcId, String clueUniqueId, String url, ImageView image) {
        // An empty article id shows the default image instead of a QR request.
        if (TextUtils.isEmpty(artId)) {
            image.setImageResource(R.drawable.pic_default_home_board);
            return;
        }
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", artId);
            params.put("type", "5");
            // clueAcId is sent only when present, while clueUniqueId is always sent.
            if (!TextUtils.isEmpty(clueAcId)) {
                params.put("clueAcId", clueAcId);
            }
            params.put("shareUrl", stripClueUniqueId(url, clueUniqueId));
            params.put("clueUniqueId", clueUniqueId);

            ApiRequest apiRequest = ApiHelper.buildRequest("/api/app/share/link", params);
            Logger.debug(PosterCenterActivity.class.getSimpleName(), "===========getShareLinkPost 请求：" + apiRequest.url + "  参数：" + apiRequest.body);
            App.getHttpClient().post(apiRequest.url, apiRequest.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String data) {
                    Logger.debug(PosterCenterActivity.class.getSimpleName(), "===========getShareLinkPost 请求onSuccess：" + data);
                    ApiResponse response = ResponseParser.parseObjectResponse(data);
                    try {
                        // A non-success response changes nothing, so the view keeps its current
                        // image.
                        if (response.isSuccess()) {
                            // optString returns an empty string instead of throwing when the field
                            // is missing.
                            String miniCodeLink = response.getDataObject().optString("miniCodeLink");
                            RequestOptions option = new RequestOptions()
                                    .placeholder(R.drawable.pic_default_home_board)
                                    .error(R.drawable.pic_default_home_board);
                            Glide.with(PosterCenterActivity.this)
                                    .load(miniCodeLink)
                                    .apply(option)
                                    .into(image);
                        }
                    } catch (Exception e) {
                        Logger.error("===========getShareLinkPost onSuccess Exception：" + e.getMessage());
                        image.setImageResource(R.drawable.pic_default_home_board);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    Logger.debug(PosterCenterActivity.class.getSimpleName(), "===========getShareLinkPost 请求onFailure：" + error.getMessage());
                    image.setImageResource(R.drawable.pic_default_home_board);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            image.setImageResource(R.drawable.pic_default_home_board);
            Logger.error(PosterCenterActivity.class.getSimpleName(), "===========getShareLinkPost 请求异常：" + e.getMessage());
        }
    }

    /**
     * Removes the clueUniqueId parameter from a link, trying three forms: followed by &, alone
     * after ?, and last after &. For example, page?clueUniqueId=abc&x=1 becomes page?x=1, and
     * page?x=1&clueUniqueId=abc also becomes page?x=1.
     */
    private String stripClueUniqueId(String shareUrl, String uniqueId) {
        try {
            return shareUrl.replace("clueUniqueId=" + uniqueId + "&", "").replace("?clueUniqueId=" + uniqueId, "").replace("&clueUniqueId=" + uniqueId, "");
        } catch (Exception e) {
            Logger.error(PosterCenterActivity.class.getSimpleName(), "====subShareUrl Exception:" + e.getMessage());
        }
        return shareUrl;
    }

    /**
     * Returns the value of the first clueUniqueId parameter in the link, or the empty string when
     * it is absent or malformed. For page?clueUniqueId=abc&x=1 it cuts from the name to get
     * clueUniqueId=abc&x=1, trims at & to get clueUniqueId=abc, and splits on = to return abc.
     */
    private String parseClueUniqueId(String link) {
        String clueUnionId = "";
        try {
            if (link.indexOf("clueUniqueId") < 0) {
                return clueUnionId;
            }
            clueUnionId = link.substring(link.indexOf("clueUniqueId"));
            if (clueUnionId.indexOf("?") > 0) {
                clueUnionId = clueUnionId.substring(0, clueUnionId.indexOf("?"));
            }
            if (clueUnionId.indexOf("&") > 0) {
                clueUnionId = clueUnionId.substring(0, clueUnionId.indexOf("&"));
            }

            String[] split = clueUnionId.split("=");
            // Exactly two parts are required, so a value that contains = or is missing gives the
            // empty string.
            clueUnionId = split.length == 2 ? split[1] : "";
        } catch (Exception e) {
            // A null link ends up here, and the method returns the empty string.
            e.printStackTrace();
            Logger.error(PosterCenterActivity.class.getSimpleName(), "====parseClueUniqueId Exception:" + e.getMessage());
        }
        return clueUnionId;
    }

    /**
     * Posts the edited title and body for one record. Success shows a toast, clears the record's
     * edit flag, restores the pen icon and disables both fields; any other outcome keeps edit mode
     * so the user can submit again.
     */
    private void savePoster(ImageView btnEdit, EditText posterTitle, EditText posterContent, NewsDataBean.RecordsBean poster) {
        try {
            loadingDialog.show();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("posterId", poster.getId());
            params.put("posterTitle", posterTitle.getText().toString());
            params.put("posterContent", posterContent.getText().toString());

            ApiRequest apiRequest = ApiHelper.buildRequest("/api/app/news/savePoster", params);
            Logger.debug(PosterCenterActivity.class.getSimpleName(), "===========savePoster请求：" + apiRequest.url + "  参数：" + apiRequest.body);
            App.getHttpClient().post(apiRequest.url, apiRequest.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String data) {
                    Logger.debug(PosterCenterActivity.class.getSimpleName(), "===========savePoster请求onSuccess：" + data);
                    ApiResponse response = ResponseParser.parseObjectResponse(data);
                    if (response.isSuccess()) {
                        ToastUtil.show("保存成功");
                        poster.setEdit(false);
                        btnEdit.setImageResource(R.drawable.gerenzhuomian_icon_blank_pen);
                        posterTitle.setEnabled(false);
                        posterContent.setEnabled(false);
                    } else {
                        // Shows the server's message when it gives one, otherwise a generic busy
                        // message.
                        ToastUtil.show(TextUtils.isEmpty(response.getMessage()) ? "服务器繁忙，请稍后重试。" : response.getMessage());
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    Logger.debug(PosterCenterActivity.class.getSimpleName(), "===========savePoster请求onFailure：" + error.getMessage());
                    loadingDialog.dismiss();
                    ToastUtil.show("服务器繁忙，请稍后重试。");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(PosterCenterActivity.class.getSimpleName(), "===========savePoster请求异常：" + e.getMessage());
            loadingDialog.dismiss();
            ToastUtil.show("服务器繁忙，请稍后重试。");
        }
    }

    /**
     * Serves the shared pageViews list by position, adding and removing the same View objects
     * rather than creating new ones; isViewFromObject compares identity because instantiateItem
     * returns the view itself.
     */
    class PosterPagerAdapter extends PagerAdapter {
        List<View> pageViews;

        public PosterPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageViews with its edits and loaded images for
            // when it scrolls back.
            container.removeView(pageViews.get(position));
        }
    }

    /**
     * Shrinks side cards to 85 percent and pulls them toward the centre as the pager slides,
     * keeping the current card at full size.
     */
    class PosterPageTransformer implements ViewPager.PageTransformer {
        ViewPager viewPager;
        float maxTranslation = 0;
        float pageWidth = 0;
        float mPaddingRatio = 0;

        /**
         * Extra shift for the outer ranges; at 0 every OFFSET term below adds nothing, so all
         * ranges reduce to plain horizontalOffset.
         */
        int OFFSET = 0;

        public PosterPageTransformer(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void transformPage(View page, float position) {
            // Left padding as a fraction of the content width, recomputed while it is still 0.
            // With 100 px padding on each side of a 1080 px pager it is 100 / 880, about 0.114.
            if (mPaddingRatio == 0) {
                float mPaddingLeftPx = viewPager.getPaddingLeft();
                float mPaddingRightPx = viewPager.getPaddingRight();
                mPaddingRatio = mPaddingLeftPx / (viewPager.getMeasuredWidth() - mPaddingLeftPx - mPaddingRightPx);
            }
            //这是扣除左侧 padding 后的偏移 position
            position = position - mPaddingRatio;
            // Taken from the first page seen. maxTranslation is 7.5 percent of the page width, the
            // gap an 85 percent scale leaves on one side, e.g. 75 px for a 1000 px page.
            if (pageWidth == 0) {
                pageWidth = page.getWidth();
                maxTranslation = pageWidth * (1 - 0.85f) / 2;
            }
            // At or beyond one page to the left, the card stays at minimum scale and is pushed
            // right by maxTranslation.
            if (position <= -1) {
                page.setTranslationX(maxTranslation + OFFSET);
                page.setScaleX(0.85f);
                page.setScaleY(0.85f);
            } else if (position <= 1) { // [-1,1]
                // Scale runs linearly from 1 at position 0 to 0.85 at plus or minus 1. At 0.5 it
                // is 0.925, and the offset is -37.5 px for a 1000 px page.
                float scaleFactor = 0.85f + (float) Math.abs((1 - Math.abs(position))) * (1 - 0.85f);
                // Modify the default slide transition to shrink the page as well
                float horizontalOffset = -maxTranslation * position;
                if (position <= -0.5) { //[-1,-0.5]
                    page.setTranslationX(horizontalOffset + OFFSET * (Math.abs(Math.abs(position) - 0.5f)) / 0.5f);
                } else if (position <= 0) {//[-0.5,0]
                    page.setTranslationX(horizontalOffset);
                } else if (position >= 0.5) {//[0.5,1]
                    page.setTranslationX(horizontalOffset - OFFSET * (Math.abs(Math.abs(position) - 0.5f)) / 0.5f);
                } else {//[0,0.5]
                    page.setTranslationX(horizontalOffset);
                }

                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);

            } else {
                // Beyond one page to the right, the mirror of the left case: minimum scale,
                // shifted left.
                page.setScaleX(0.85f);
                page.setScaleY(0.85f);
                page.setTranslationX(-maxTranslation - OFFSET);
            }
        }
    }
}
