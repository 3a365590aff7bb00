package kr.co.veldarix.datamanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

import kr.co.veldarix.datamanager.dto.ResponseError;
import kr.co.veldarix.datamanager.helper.Logger;
import kr.co.veldarix.datamanager.helper.ResourceFileSearchUtil;

/**
 * AUIL ImageLoader에 대한 Wrapper Class
 */
public class AUILWrapper {
    private static final String logTag = AUILWrapper.class.getSimpleName();

    protected Context mContext;
    protected ImageLoader mImageLoader;
    protected ImageLoaderConfiguration mConfig;

    public AUILWrapper(Context context) {
        mContext = context;
        // 10 * 1024 * 1024 = 10,485,760 bytes of memory cache, shared by all loads. Five threads
        // fetch and decode in parallel.
        mConfig = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(5)
                .memoryCache(new LruMemoryCache(10 * 1024 * 1024))
                .memoryCacheSize(10 * 1024 * 1024)
                .build();

        // ImageLoader is a process-wide singleton, so every wrapper shares one loader. In this
        // library a repeated init keeps the first configuration.
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(mConfig);
    }

    private DisplayImageOptions createDisplayOptions(String uri, int defaultImageResId, int noImageHolderResId, boolean isCacheUse, BitmapDisplayer bitmapDisplayer) {
        // The same file lookup runs again in the caller. Both lookups must agree for the
        // disk-cache choice to match the URI actually loaded.
        String resolvedUri = resolveLocalUrl(uri);

        // 로컬 파일은 disk cache에 저장하지 않는다.
        boolean isCacheOnDisk = false;
        // A null URI is treated as remote.
        if ( resolvedUri == null || resolvedUri.startsWith("file://") == false ) {
            isCacheOnDisk = true;
        }

        Logger.d(logTag, "url[" + resolvedUri + "]");

        // A resource ID of 0 shows no placeholder. RGB_565 takes 2 bytes per pixel, so a 1080x1920
        // bitmap is 4,147,200 bytes and only two fit in the 10 MB cache. Power-of-two subsampling
        // shrinks large images further.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImageResId)
                .showImageOnFail(noImageHolderResId)
                .resetViewBeforeLoading(false)
                .cacheInMemory(isCacheUse)
                .cacheOnDisk(isCacheOnDisk)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(bitmapDisplayer)
                .build();

        return options;
    }

    /**
     * Adapts the library callbacks to this package's listener; only the failure reason is
     * translated, into a ResponseError. listener must not be null.
     */
    private ImageLoadingListener wrapLoadingListener(final kr.co.veldarix.datamanager.listener.ImageLoadingListener listener) {
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ResponseError error = WrapperUtil.changeAUILErrorToResponseError(failReason);
                listener.onLoadingFailed(imageUri, view, error);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled(imageUri, view);
            }
        };
    }

    private String resolveLocalUrl(String url) {
        String uri = url;

        // A file with the same name in the app's external Downloads directory takes precedence
        // over the network URL.
        String fileName = ResourceFileSearchUtil.getFileName(url);

        File downloadDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if ( downloadDir == null ) {
            return uri;
        }

        String localResourcePath = downloadDir.getPath()
                + "/"
                + fileName;
        File check = new File(localResourcePath);
        // When no such file exists, the original URL is returned unchanged.
        if ( check.exists() ) {
            uri = "file://" + localResourcePath;
        }

        return uri;
    }

    /**
     * Full display size in pixels. It is used both as the decode target in loadImage and as part
     * of the memory-cache key.
     */
    ImageSize getScreenImageSize() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

        int w = dm.widthPixels;
        int h = dm.heightPixels;

        return new ImageSize(w, h);
    }

    MemoryCache getMemoryCache() {
        return mImageLoader.getMemoryCache();
    }

    /**
     * ImageView에 진행중인 Image display 작업을 cancel 한다.
     * @param imageView 이미지가 display되는 view
     */
    public void cancelDisplayTask(ImageView imageView) {
        mImageLoader.cancelDisplayTask(imageView);
    }

    /**
     * 원격의 대상 Url로 부터 Image를 획득하여 지정된 View에 Display한다.
     * @param uri 이미지를 가져올 url
     * @param imageView 이미지가 display될 view
     */
    public void displayImage(String uri, ImageView imageView) {
        // Defaults are no placeholder images and no memory cache.
        displayImageAware(uri, 0, 0, false, new ImageViewAware(imageView), null);
    }

    /**
     * 대상 Url로 부터 Image를 획득하여 지정된 View 또는 listener 제공
     * @param uri 이미지를 가져올 url
     * @param imageView 이미지가 display될 view
     * @param isCacheUse 이미지를 캐쉬에 저장할 것인지 여부 지정
     */
    public void displayImage(String uri, ImageView imageView, boolean isCacheUse) {
        displayImageAware(uri, 0, 0, isCacheUse , new ImageViewAware(imageView), null);
    }

    /**
     * 대상 Url로 부터 Image를 획득하여 지정된 View 또는 listener 제공
     * @param uri 이미지를 가져올 url
     * @param defaultImageResId 아직 이미지가 로드되지 않았을때 지정된 view에 사용할 대체 이미지
     * @param noImageHolderResId 이미지가 없을 경우 사용할 대체 이미지
     * @param imageView 이미지가 display될 view
     */
    public void displayImage(String uri, int defaultImageResId, int noImageHolderResId, ImageView imageView) {
        displayImageAware(uri, defaultImageResId, noImageHolderResId, false, new ImageViewAware(imageView), null);
    }

    /**
     * 대상 Url로 부터 Image를 획득하여 지정된 View 또는 listener 제공
     * @param uri 이미지를 가져올 url
     * @param defaultImageResId 아직 이미지가 로드되지 않았을때 지정된 view에 사용할 대체 이미지
     * @param noImageHolderResId 이미지가 없을 경우 사용할 대체 이미지
     * @param imageView 이미지가 display될 view
     * @param isCacheUse 이미지를 캐쉬에 저장할 것인지 여부 지정
     */
    public void displayImage(String uri, int defaultImageResId, int noImageHolderResId, ImageView imageView, boolean isCacheUse) {
        displayImageAware(uri, defaultImageResId, noImageHolderResId, isCacheUse, new ImageViewAware(imageView), null);
    }

    /**
     * 대상 Url로 부터 Image를 획득하여 지정된 View 또는 listener 제공
     * @param uri 이미지를 가져올 url
     * @param defaultImageResId 아직 이미지가 로드되지 않았을때 지정된 view에 사용할 대체 이미지
     * @param noImageHolderResId 이미지가 없을 경우 사용할 대체 이미지
     * @param imageView 이미지가 display될 view
     * @param listener 전체 자체,전체 진행, 성공, 실패등 다양한 단계의 callback을 받을 listener
     */
    public void displayImage(String uri, int defaultImageResId, int noImageHolderResId, ImageView imageView, kr.co.veldarix.datamanager.listener.ImageLoadingListener listener) {
        displayImageAware(uri, defaultImageResId, noImageHolderResId, false, new ImageViewAware(imageView), listener);
    }

    /**
     * 대상 Url로 부터 Image를 획득하여 지정된 ImageAware 또는 listener 제공
     * @param uri 이미지를 가져올 url
     * @param defaultImageResId 아직 이미지가 로드되지 않았을때 지정된 view에 사용할 대체 이미지
     * @param noImageHolderResId 이미지가 없을 경우 사용할 대체 이미지
     * @param isCacheUse 이미지를 캐쉬에 저장할 것인지 여부 지정
     * @param imageAware Image를 display할 자료형
     * @param listener 전체 자체,전체 진행, 성공, 실패등 다양한 단계의 callback을 받을 listener
     */
    protected void displayImageAware(String uri, int defaultImageResId, int noImageHolderResId, boolean isCacheUse, ImageAware imageAware, kr.co.veldarix.datamanager.listener.ImageLoadingListener listener) {
        DisplayImageOptions options = createDisplayOptions(uri, defaultImageResId, noImageHolderResId, isCacheUse, new SimpleBitmapDisplayer());
        String resolvedUri = resolveLocalUrl(uri);

        if ( listener == null ) {
            // Without a listener the load runs with no callbacks at all.
            mImageLoader.displayImage(resolvedUri, imageAware, options);
        } else {
            mImageLoader.displayImage(resolvedUri, imageAware, options, wrapLoadingListener(listener));
        }
    }

    public void displayRoundedImage(String uri, int defaultImageResId, int noImageHolderResId, int roundPixel, ImageView imageView) {
        // Rounded images never use the memory cache and take no listener.
        DisplayImageOptions options = createDisplayOptions(uri, defaultImageResId, noImageHolderResId, false, new RoundedBitmapDisplayer(roundPixel));
        String resolvedUri = resolveLocalUrl(uri);

        Logger.d(logTag, "url=======" + resolvedUri);
        mImageLoader.displayImage(resolvedUri, imageView, options);
    }

    public Bitmap getBitmapFromMemoryCache(String key) {
        // The key combines the URI with the screen size. It therefore matches only entries cached
        // by loadImage with memory caching on. Images shown in ImageViews are keyed by view size
        // and are not found here.
        String keyString = MemoryCacheUtils.generateKey(resolveLocalUrl(key), getScreenImageSize());
        Bitmap cachedBitmap = getMemoryCache().get(keyString);
        return cachedBitmap;
    }

    /**
     * 대상 Url로 부터 Image를 획득하여 지정된 View 또는 listener 제공
     * @param uri 이미지를 가져올 url
     * @param listener 전체 자체,전체 진행, 성공, 실패등 다양한 단계의 callback을 받을 listener
     */
    public void loadImage(String uri, kr.co.veldarix.datamanager.listener.ImageLoadingListener listener) {
        ImageSize screenSize = getScreenImageSize();
        // No view is involved. The bitmap is decoded toward the full screen size with center-crop
        // scaling and delivered only through the listener.
        ImageAware screenImageAware = new NonViewAware(uri, screenSize, ViewScaleType.CROP);
        displayImageAware(uri, 0, 0, false, screenImageAware, listener);
    }

    /**
     * 대상 Url로 부터 Image를 획득하여 지정된 View 또는 listener 제공, Memory 캐쉬 사용 여부 지정
     * @param uri 이미지를 가져올 url
     * @param isCacheUse 메모리 캐쉬에 저장할 것인지 여부 지정
     * @param listener 전체 자체,전체 진행, 성공, 실패등 다양한 단계의 callback을 받을 listener
     */

    public void loadImage(String uri, boolean isCacheUse, kr.co.veldarix.datamanager.listener.ImageLoadingListener listener) {
        ImageSize screenSize = getScreenImageSize();
        ImageAware screenImageAware = new NonViewAware(uri, screenSize, ViewScaleType.CROP);
        displayImageAware(uri, 0, 0, isCacheUse, screenImageAware, listener);
    }
}
