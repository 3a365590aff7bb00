/*
 * Builds and caches fixed sub-category lists for five top-level categories, and each list opens
 * with an "all" entry whose id equals its parent's. The single instance is created when the class
 * loads, and its constructor fills all five lists from string resources through the generate
 * methods. getSubCategory then hands the lists out by parent id. The e-sports list starts with
 * only its "all" entry and is filled later by updateESportsCategory.
 */
package kr.co.veldarix.cne.model.category;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;

public class CategoryRepository {
    /**
     * Created eagerly during class initialization, which also evaluates mContext through
     * TLApplication.getInstance() at that moment.
     */
    private static CategoryRepository instance = new CategoryRepository();
    /**
     * Field initializers run before the constructor body, so this is set before the generate
     * methods read resources from it.
     */
    private final Context mContext = TLApplication.getInstance().getApplicationContext();

    private List<Category> mConcertCategory;
    private List<Category> mExhibitCategory;
    private List<Category> mESportsCategory;
    private List<Category> mLocalCategory;
    private List<Category> mSportsCategory;

    private CategoryRepository() {
        mConcertCategory = generateConcertCategory();
        mExhibitCategory = generateExhibitCategory();
        mESportsCategory = generateESportsCategory();
        mLocalCategory = generateLocalCategory();
        mSportsCategory = generateSportsCategory();
    }

    private List<Category> generateConcertCategory() {

        List<Category> concertCategoryList = new ArrayList<>();

        // Each entry's fourth argument is the parent key under which getSubCategory returns this
        // list. The first entry reuses that key as its own id to act as the "all" choice. Labels
        // are read once, so the cached text is whatever resources resolved when the singleton was
        // built.
        concertCategoryList.add(new Category("10", mContext.getResources().getString(R.string.category_item_all), 2, "10"));
        concertCategoryList.add(new Category("16", mContext.getResources().getString(R.string.category_item_16), 2, "10"));
        concertCategoryList.add(new Category("15", mContext.getResources().getString(R.string.category_item_15), 2, "10"));
        concertCategoryList.add(new Category("14", mContext.getResources().getString(R.string.category_item_14), 2, "10"));
        concertCategoryList.add(new Category("18", mContext.getResources().getString(R.string.category_item_18), 2, "10"));
        return concertCategoryList;
    }

    private List<Category> generateESportsCategory() {
        List<Category> eSportsCategoryList = new ArrayList<>();
        // Holds only the "all" entry; updateESportsCategory relies on the list having exactly one
        // element to tell that it has not been filled yet.
        eSportsCategoryList.add(new Category("1006", mContext.getResources().getString(R.string.category_item_all), 2, "1006"));
        return eSportsCategoryList;
    }

    private List<Category> generateExhibitCategory() {
        List<Category> exhibitCategoryList = new ArrayList<>();
        exhibitCategoryList.add(new Category("11", mContext.getResources().getString(R.string.category_item_all), 2, "11"));
        exhibitCategoryList.add(new Category("24", mContext.getResources().getString(R.string.category_item_24), 2, "11"));
        exhibitCategoryList.add(new Category("65", mContext.getResources().getString(R.string.category_item_65), 2, "11"));

        return exhibitCategoryList;
    }

    private List<Category> generateLocalCategory() {
        List<Category> localCategoryList = new ArrayList<>();

        localCategoryList.add(new Category("local", mContext.getResources().getString(R.string.category_item_all), 2, "local"));
        localCategoryList.add(new Category("SEOUL_GYEONGGI", mContext.getResources().getString(R.string.category_item_seoul_gyeonggi_area), 2, "local"));
        localCategoryList.add(new Category("GANGWON_CHOONGCHUNG", mContext.getResources().getString(R.string.category_item_gangwon_choongchung_area), 2, "local"));
        localCategoryList.add(new Category("JEONLA", mContext.getResources().getString(R.string.category_item_jeonla_area), 2, "local"));
        localCategoryList.add(new Category("GYEONGSANG_JEJU", mContext.getResources().getString(R.string.category_item_gyeongsang_jeju_area), 2, "local"));
        return localCategoryList;
    }

    private List<Category> generateSportsCategory() {
        List<Category> sportsCategoryList = new ArrayList<>();
        sportsCategoryList.add(new Category("121", mContext.getResources().getString(R.string.category_item_all), 2, "121"));
        sportsCategoryList.add(new Category("137", mContext.getResources().getString(R.string.category_item_137), 2, "121"));
        sportsCategoryList.add(new Category("138", mContext.getResources().getString(R.string.category_item_138), 2, "121"));
        sportsCategoryList.add(new Category("139", mContext.getResources().getString(R.string.category_item_139), 2, "121"));
        sportsCategoryList.add(new Category("140", mContext.getResources().getString(R.string.category_item_140), 2, "121"));
        sportsCategoryList.add(new Category("153", mContext.getResources().getString(R.string.category_item_153), 2, "121"));
        return sportsCategoryList;
    }

    private List<Category> getConcertCategory() {
        return mConcertCategory;
    }

    private List<Category> getESportsCategory() {
        return mESportsCategory;
    }

    private List<Category> getExhibitCategory() {
        return mExhibitCategory;
    }

    public static CategoryRepository getInstance() {
        if (instance == null) {
            instance = new CategoryRepository();
        }

        return instance;
    }

    private List<Category> getLocalCategory() {
        return mLocalCategory;
    }

    private List<Category> getSportsCategory() {
        return mSportsCategory;
    }

    /**
     * Returns the position of the id in a newly generated sports list, or -1 if it is absent; for
     * example "138" gives 2 and "121" gives 0. Because the list is rebuilt on each call, it does
     * not see changes callers make to the cached list.
     */
    public int findSportsCategoryIndexByCategoryId(String category) {
        List<Category> sportsCategoryList = generateSportsCategory();

        int index = -1;
        int count = sportsCategoryList.size();

        for (int i = 0; i < count; i++) {
            // Calling equals on the argument means a null category throws NullPointerException
            // instead of returning -1.
            if (category.equals(sportsCategoryList.get(i).getCategoryId())) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Builds a new object on each call, with the same values as the first cached sports entry and
     * its label read fresh from resources.
     */
    public Category getSportsAllCategory() {
        return new Category("121", mContext.getResources().getString(R.string.category_item_all), 2, "121");
    }

    /**
     * Returns the cached list itself, not a copy, so a caller that modifies it changes what later
     * calls see. An unknown id gets a new empty list, and a null id throws NullPointerException
     * from the string switch.
     */
    public List<Category> getSubCategory(String categoryId) {

        switch (categoryId) {
            case "local": {
                return getLocalCategory();
            }

            case "10": {
                return getConcertCategory();
            }

            case "1006": {
                return getESportsCategory();
            }
            case "11": {
                return  getExhibitCategory();
            }
            case "121": {
                return getSportsCategory();
            }

            default: {
                return new ArrayList<>();
            }
        }
    }

    /**
     * Appends the given categories only while the e-sports list holds just its "all" entry. The
     * first call with three items therefore grows it to four, and later calls are ignored. An
     * empty argument leaves the size at 1, so a later call can still fill it.
     */
    public void updateESportsCategory(List<Category> categoryList) {
        if (mESportsCategory == null || mESportsCategory.size() == 0) {
            mESportsCategory = generateESportsCategory();
        }
        if (mESportsCategory.size() == 1) {
            mESportsCategory.addAll(categoryList);
        }
    }
}
