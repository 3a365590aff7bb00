/*
 * Builds placeholder rows for the home list. Each item pairs a row-type constant with an image
 * URL, and getHomeRecyclerItem produces a fixed set of them from a URL prefix stored as a string
 * resource.
 */
package kr.co.veldarix.cne.model;

import java.util.ArrayList;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;

public class DummyHomeRecyclerItem {

    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_ITEM = 1;
    public static final int ITEM_TYPE_FOOTER = 2;
    private int itemType;
    private String imageUrl;

    /**
     * Creates 35 ITEM rows, one for each number from 1 to 35 padded to two digits: 7 gives prefix
     * + "07.jpg" and 12 gives prefix + "12.jpg". It needs the TLApplication instance to be ready
     * so the prefix resource can be read.
     */
    public static ArrayList<DummyHomeRecyclerItem> getHomeRecyclerItem(){
        ArrayList<DummyHomeRecyclerItem> dummyHomeRecyclerItems = new ArrayList<>();
        String numStr = "";

        for(int i = 1; i < 36; i++) {
            if(i < 10){
                numStr = "0" + String.valueOf(i);
            }else{
                numStr = String.valueOf(i);
            }
            String url = TLApplication.getInstance().getApplicationContext().getResources().getString(R.string.dummy_image_url) + numStr + ".jpg";
            DummyHomeRecyclerItem dummyHomeRecyclerItem = new DummyHomeRecyclerItem(ITEM_TYPE_ITEM, url);
            dummyHomeRecyclerItems.add(dummyHomeRecyclerItem);
        }
        return dummyHomeRecyclerItems;
    }

    public DummyHomeRecyclerItem(){}

    public DummyHomeRecyclerItem(int itemType, String imageUrl) {
        this.itemType = itemType;
        this.imageUrl = imageUrl;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
