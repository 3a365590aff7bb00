package kr.co.veldarix.cne.front.listener;

import android.view.View;

/**
 * Click on a button of a barcode area (e.g. the expand button of MyPageBarcodeAreaView).
 */
public interface BarcodeButtonClickListener {
    void onButtonClick(View view);
}
