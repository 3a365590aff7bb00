/*
 * Callbacks for an image load, each given the image URI and the target view: start, failure with a
 * ResponseError, completion with the loaded Bitmap, or cancellation.
 */
package kr.co.veldarix.datamanager.listener;

import android.graphics.Bitmap;
import android.view.View;

import kr.co.veldarix.datamanager.dto.ResponseError;

public interface ImageLoadingListener {
    public void onLoadingStarted(String imageUri, View view);
    public void onLoadingFailed(String imageUri, View view, ResponseError failReason);
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
    public void onLoadingCancelled(String imageUri, View view);
}
