/*
 * Shares images, web pages and mini-program cards to WeChat and launches mini programs through one
 * IWXAPI held by a lazily created singleton. Image and thumbnail bytes come from compressImage,
 * which runs Luban, checks the output size and may recompress once before calling back. Network
 * images are fetched with Glide on an IO scheduler and handed back on the main thread to
 * shareMedia, which attaches a compressed thumbnail when given a file and then sends the request.
 * Every accepted send posts a share event on the default EventBus, and each failure either logs or
 * shows a toast.
 */
package app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.melrolix.wandabrandreader.App;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;

import app.media.MediaPathUtils;
import jsplugin.ShowShareMenuPlugin;
import app.logging.Logger;
import utils.ToastUtil;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import schedulers.RxSchedulers;
import compress.Luban;
import compress.OnCompressListener;

/**
 * @Description: 微信分享工具类
 */
public class WeChatShare {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static WeChatShare instance;

    public Context context;

    /**
     * Replaced on every getInstance call, so an IWXAPI taken earlier from getApi has been
     * unregistered by then.
     */
    public IWXAPI api;

    /**
     * Shared by all compression chains on the singleton; callers reset it to 1 before
     * compressImage, and compressImage raises it to 2 on its one allowed retry.
     */
    public int compressRetries = 1;// 压缩重试计数

    public static WeChatShare getInstance() {
        if (instance == null) {
            instance = new WeChatShare();
        }
        // The previous IWXAPI is unregistered before a new one is created, and context is reset to
        // the application context, so each call leaves one registered API bound to the app.
        if (instance.api != null) {
            instance.api.unregisterApp();
        }
        instance.context = App.getInstance();
        instance.registerApi();
        return instance;
    }

    /**
     * 注册api
     */
    public final void registerApi() {
        // The final true asks the SDK to check the app signature; registerApp is then called with
        // the same app id so the app is registered before any sendReq.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 获取api
     *
     * @return
     */
    public IWXAPI getApi() {
        return api;
    }

    /**
     * 已安装的微信是否支持所需的API版本
     *
     * @return
     */
    public boolean isApiSupported() {
        // Compares the installed client's supported API level with a fixed minimum; it reads the
        // api field, so getInstance must have run first.
        return api.getWXAppSupportAPI() >= 553779201;
    }

    /**
     * 分享文件
     *
     * @param mediaObject
     * @param file        文件
     * @param scene       分享场景
     */
    public final void shareFile(WXMediaMessage.IMediaObject mediaObject, File file, int scene) {
        // The file only supplies a thumbnail through shareMedia's compression, and no title or
        // description is set.
        shareMedia(mediaObject, null, file, null, scene);
    }

    /**
     * 分享媒体
     *
     * @param mediaObject
     * @param title       标题（可为空）
     * @param file        文件（可为空）
     * @param content     描述（可为空）
     * @param scene       分享场景
     */
    public final void shareMedia(WXMediaMessage.IMediaObject mediaObject, String title, File file, String content, int scene) {
        // Title and description are set only when non-null, so otherwise the message keeps
        // whatever WXMediaMessage starts with.
        WXMediaMessage message = new WXMediaMessage(mediaObject);
        if (title != null) {
            message.title = title;
        }
        if (content != null) {
            message.description = content;
        }

        // With a file, the send waits for asynchronous compression and happens in its callback;
        // without one it is sent at once. Both compression callbacks still send the message, so a
        // failed compression only drops the thumbnail.
        if (file != null) {
            // 压缩图片
            if (mediaObject instanceof WXMiniProgramObject) {
                // Mini-program cards get a thumbnail target of 128 KB at quality 3, while every
                // other media type gets 32 KB in the else branch.
                compressRetries = 1;
                compressImage(file.getPath(), 3, 128, new CompressCallback() {
                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        try {
                            FileInputStream inputStream = new FileInputStream(file);
                            // If reading the compressed file fails, thumbData stays unset and the
                            // message is sent without a thumbnail.
                            message.thumbData = com.blankj.utilcode.util.ConvertUtils.inputStream2Bytes(inputStream);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error("====sharePic Exception:" + e.getMessage());
                        }
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds serves as the transaction id that
                        // identifies this request.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = message;
                        req.scene = scene;
                        // sendReq returns false when the request is not accepted; only an accepted
                        // request posts the share event.
                        if (!api.sendReq(req)) {
                            ToastUtil.show("分享失败：分享参数异常");
                        }else{
                            postShareEvent();
                        }
                    }

                    @Override
                    public void onError2(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Logger.error("====sharePic onCompressFail:" + e.getMessage());
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = message;
                        req.scene = scene;
                        if (!api.sendReq(req)) {
                            ToastUtil.show("分享失败：分享参数异常");
                        }else{
                            postShareEvent();
                        }
                    }
                });
            } else {
                compressRetries = 1;
                compressImage(file.getPath(), 3, 32, new CompressCallback() {
                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        try {
                            FileInputStream inputStream = new FileInputStream(file);
                            message.thumbData = com.blankj.utilcode.util.ConvertUtils.inputStream2Bytes(inputStream);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error("====sharePic Exception:" + e.getMessage());
                        }
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = message;
                        req.scene = scene;
                        if (!api.sendReq(req)) {
                            ToastUtil.show("分享失败：分享参数异常");
                        }else{
                            postShareEvent();
                        }
                    }

                    @Override
                    public void onError2(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Logger.error("====sharePic onCompressFail:" + e.getMessage());
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = message;
                        req.scene = scene;
                        if (!api.sendReq(req)) {
                            ToastUtil.show("分享失败：分享参数异常");
                        }else{
                            postShareEvent();
                        }
                    }
                });
            }
        } else {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = message;
            req.scene = scene;
            if (!api.sendReq(req)) {
                ToastUtil.show("分享失败：分享参数异常");
            }else{
                postShareEvent();
            }
        }
    }

    /**
     * 分享图片
     *
     * @param bitmap
     * @param scene  分享场景
     */
    public void shareBitmap(Bitmap bitmap, int scene) {
        try {
            // 输出图片
            String imagePath = context.getCacheDir().getAbsolutePath() + File.separator + "share/" + "share_image.jpg";
            File outputImage = new File(imagePath);
            if (outputImage.exists()) {
                outputImage.delete();
            } else {
                outputImage.getParentFile().mkdirs();
            }
            outputImage.createNewFile();
            // If saving fails, the method ends without sharing and without a toast; exceptions
            // from file creation are only logged.
            boolean isSave = ImageUtils.save(bitmap, outputImage, Bitmap.CompressFormat.JPEG);
            if (isSave) {
                compressRetries = 1;
                // 压缩图片
                compressImage(outputImage.getPath(), 3, 10 * 1024, new CompressCallback() {
                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        try {
                            //初始化WXImageObject和WXMediaMessage对象
                            WXImageObject imageObject = new WXImageObject();
                            FileInputStream inputStream = new FileInputStream(file);
                            // The compressed bytes become the image itself; shareFile then passes
                            // the same file to shareMedia, which compresses it again to a 32 KB
                            // thumbnail before sending, so one share runs two compression chains.
                            imageObject.imageData = com.blankj.utilcode.util.ConvertUtils.inputStream2Bytes(inputStream);
                            shareFile(imageObject, file, scene);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error("====sharePic Exception:" + e.getMessage());
                        }
                    }

                    // A compression failure here is only logged; the image is not shared and no
                    // toast appears.
                    @Override
                    public void onError2(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Logger.error("====sharePic onCompressFail:" + e.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            Logger.error("====sharePic Exception:" + e.getMessage());
        }
    }

    /**
     * 分享图片路径
     *
     * @param imagePath
     * @param scene     分享场景
     */
    public void shareImage(String imagePath, int scene) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) {
                // Decoding runs on the IO scheduler and the result is delivered on the main
                // thread, where shareBitmap writes and compresses the file.
                Bitmap sourceBitmap = MediaPathUtils.decodeBitmap(imagePath);
                try {
                    // A failure here is logged and passed on as an error. This includes a null
                    // decode result, which makes createBitmap throw.
                    Bitmap bitmap = Bitmap.createBitmap(sourceBitmap);
                    emitter.onNext(bitmap);
                } catch (Exception e) {
                    Logger.error("WeChatShareUtils", "分享失败：" + e.getMessage());
                    emitter.onError(new Exception("无法读取图片,路径" + imagePath, e));
                }
                emitter.onComplete();
            }
        }).subscribeOn(RxSchedulers.wrapIo()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Bitmap bitmap) {
                shareBitmap(bitmap, scene);
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("WeChatShareUtils", "分享失败：" + e.getMessage());
                // The toast shows the error message, which for a failed decode includes the image
                // path.
                ToastUtil.show("分享失败：" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 分享网址
     *
     * @param url
     * @param title
     * @param imageUrl
     * @param description  描述信息
     * @param scene        分享场景
     */
    public void shareWebpage(String url, String title, String imageUrl, String description, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        // Only the URL is set on the page object here; title, description and thumbnail are
        // applied in shareMedia once the image file is available.
        webpage.webpageUrl = url;
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) {
                try {
                    // Glide's submit().get() blocks until the image is downloaded or cached to a
                    // file, which is why this runs on the IO scheduler; any failure, including an
                    // interrupted wait, goes to onError and nothing is shared.
                    File imageFile = Glide.with(context).asFile().load(imageUrl).submit().get();
                    emitter.onNext(imageFile);
                } catch (Exception e) {
                    emitter.onError(e);
                    e.printStackTrace();
                }
                emitter.onComplete();
            }
        }).subscribeOn(RxSchedulers.wrapIo()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(File file) {
                shareMedia(webpage, title, file, description, scene);
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("WeChatShareUtils", "分享失败：" + e.getMessage());
                // The toast is chosen by whether the error message names GlideException, in which
                // case it shows the image URL instead of the raw message.
                if (e.getMessage().contains(GlideException.class.getName())) {
                    // 加载网络图片失败
                    ToastUtil.show("分享失败：无法读取图片,路径" + imageUrl);
                } else {
                    ToastUtil.show("分享失败：" + e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 打开微信小程序
     *
     * @param userName        小程序的原始id（原始 ID 请在小程序管理后台获取）
     * @param path            拉起小程序后默认打开的路径，例如"pages/index/index"
     * @param miniprogramType 是否是正式版
     */
    public void launchMiniProgram(String userName, String path, int miniprogramType) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        if (!TextUtils.isEmpty(path)) {
            req.path = path;
        }
        req.miniprogramType = miniprogramType;
        // Launching also posts the share event when sendReq accepts the request, the same as the
        // share methods.
        if (!api.sendReq(req)) {
            ToastUtil.show("分享失败：分享参数异常");
        } else {
            postShareEvent();
        }
    }

    /**
     * 分享小程序
     *
     * @param path            小程序路径（如：pages/index/index?id=1）
     * @param title           小程序标题
     * @param imageUrl        封面
     * @param description     描述信息
     * @param miniprogramType 分享版本 WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE
     * @param scene           分享场景 0：发送给微信好友  1：发送到朋友圈
     */
    public void shareMiniProgram(String userName, String url, String path, String title, String imageUrl, String description, int miniprogramType, int scene) {
        // The object is a WXMiniProgramObject, so shareMedia compresses the cover to the 128 KB
        // thumbnail target.
        WXMiniProgramObject webpage = new WXMiniProgramObject();
        // 低版本微信使用
        webpage.webpageUrl = url;
        // 小程序分享类型 正式版MINIPROGRAM_TYPE_RELEASE
        webpage.miniprogramType = miniprogramType;
        // 小程序原始id
        webpage.userName = userName;
        // 小程序路径
        webpage.path = path;
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) {
                try {
                    // The same blocking Glide download as in shareWebpage: the cover must load
                    // before anything is sent.
                    File imageFile = Glide.with(context).asFile().load(imageUrl).submit().get();
                    emitter.onNext(imageFile);
                } catch (Exception e) {
                    emitter.onError(e);
                    e.printStackTrace();
                }
                emitter.onComplete();
            }
        }).subscribeOn(RxSchedulers.wrapIo()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(File file) {
                shareMedia(webpage, title, file, description, scene);
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("WeChatShareUtils", "分享失败：" + e.getMessage());
                if (e.getMessage().contains(GlideException.class.getName())) {
                    // 加载网络图片失败
                    ToastUtil.show("分享失败：无法读取图片,路径" + imageUrl);
                } else {
                    ToastUtil.show("分享失败：" + e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 发送分享事件
     */
    public final void postShareEvent() {
        ShowShareMenuPlugin.ShareMenuHolder holder = new ShowShareMenuPlugin.ShareMenuHolder();
        // Posted only after sendReq accepts a share or launch request, with index set to 1 on a
        // new holder each time.
        holder.index = 1;
        EventBus.getDefault().post(holder);
    }

    /**
     * quality is passed to Luban unchanged and compressSize is in kilobytes, as the byte
     * comparison below shows; callback may be null.
     */
    public final void compressImage(String sourceImagePath, int quality, final int compressSize, CompressCallback callback) {
        // 图片压缩
        Luban.load(context, new File(sourceImagePath))
                .setTargetSize(compressSize)        // 压缩后文件大小
                .setFormat(Bitmap.CompressFormat.JPEG) // 设置压缩后的图片格式
                .setQuality(quality)                    // 设置输出图片的质量
                .start(new OnCompressListener() {    // 设置回调

                    @Override
                    public void onStart() {
                        Logger.log("Luban压缩 onStart");
                        // Logs the source size in bytes beside the target converted to bytes, e.g.
                        // a target of 32 becomes 32768.
                        Logger.log("Luban压缩 file.length " + (new File(sourceImagePath).length()) + " compressSize:" + (compressSize * 1024L));
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        try {
                            int[] imageSize = getImageSize(file);
                            // Shifting the byte length right by 10 gives whole kilobytes, e.g.
                            // 50000 bytes print as 48k.
                            String sizeStr = String.format(Locale.CHINA, "Luban onSuccess压缩后参数：%d*%d, %dk", imageSize[0], imageSize[1], file.length() >> 10);
                            Logger.log("Luban压缩 onSuccess " + file.getAbsolutePath() + " " + sizeStr);
                            // Retry rule: with the counter reset to 1, an output above the target
                            // is recompressed once, from the compressed file at quality 4, and the
                            // second result is delivered even if still too large. Example with a
                            // 32 KB target: a first output of 51200 bytes exceeds 32768 with the
                            // counter at 1, so the counter becomes 2 and it recompresses; a second
                            // output of 40000 bytes is then delivered.
                            if (file.length() > compressSize * 1024L && compressRetries < 2) {
                                compressRetries++;
                                compressImage(file.getPath(), 4, compressSize, callback);
                            } else {
                                if (callback != null) {
                                    callback.onSuccess(file);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.log("Luban压缩 onSuccess发生错误 " + e.getMessage());
                            if (callback != null) {
                                callback.onError2(e);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Logger.log("Luban压缩 onError" + e.getMessage());
                        if (callback != null) {
                            callback.onError2(e);
                        }
                    }
                });
    }


    public final int[] getImageSize(File file) {
        int[] imageSize = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the dimensions without allocating pixels; decodeFile then
        // returns null and fills outWidth and outHeight, which are -1 when the file cannot be
        // decoded.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        imageSize[0] = options.outWidth;
        imageSize[1] = options.outHeight;
        return imageSize;
    }

    /**
     * 压缩成功回调
     */
    public interface CompressCallback {
        /**
         * 压缩成功后调用，返回文件
         *
         * @param file
         */
        public void onSuccess(File file);

        /**
         * 当压缩过程出现问题时调用
         *
         * @param e
         */
        public void onError2(Throwable e);
    }
}
