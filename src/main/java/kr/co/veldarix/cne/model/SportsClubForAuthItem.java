/*
 * Groups the theaters of one category as parsed from JSON and flattens them into a list for
 * display.
 */
package kr.co.veldarix.cne.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.constant.PRODUCT;

public class SportsClubForAuthItem {

	@SerializedName("categoryId")
	private int mCategoryId;

	@SerializedName("categoryName")
	private String mCategoryName;

	@SerializedName("theaters")
	private List<SportsClubForAuth> mSportsClubForAuthList;

	public SportsClubForAuthItem() {}

	/**
	 * Returns a list framed by a sub-title entry and a footer entry, with one ITEM entry per
	 * theater in between, each stamped with this category's id and name; a category with 3
	 * theaters yields 5 entries. Theaters are cloned first, so the stored list keeps its original
	 * item type and category. The theater list must be non-null.
	 */
	public List<SportsClubForAuth> generateSportsClubForAuthList() {
		List<SportsClubForAuth> resultList = new ArrayList<>();

		// The header and footer carry only the item type and category; their theater number stays
		// 0, and their name and required fields stay null.
		SportsClubForAuth titleSportsClubForAuth = new SportsClubForAuth();
		titleSportsClubForAuth.setItemType(PRODUCT.ITEM_TYPE.SUB_TITLE.getItemType());
		titleSportsClubForAuth.setCategoryId(this.getCategoryId());
		titleSportsClubForAuth.setCategoryName(this.getCategoryName());
		resultList.add(titleSportsClubForAuth);

		for (int i = 0; i < getSportsClubForAuthList().size(); i++) {
			SportsClubForAuth sportsClubForAuth = getSportsClubForAuthList().get(i).clone();
			sportsClubForAuth.setItemType(PRODUCT.ITEM_TYPE.ITEM.getItemType());
			sportsClubForAuth.setCategoryId(this.getCategoryId());
			sportsClubForAuth.setCategoryName(this.getCategoryName());
			resultList.add(sportsClubForAuth);
		}

		SportsClubForAuth fotterAuth = new SportsClubForAuth();
		fotterAuth.setItemType(PRODUCT.ITEM_TYPE.FOOTER.getItemType());
		fotterAuth.setCategoryId(this.getCategoryId());
		fotterAuth.setCategoryName(this.getCategoryName());
		resultList.add(fotterAuth);

		return resultList;
	}

	public int getCategoryId() {
		return mCategoryId;
	}

	public String getCategoryName() {
		return mCategoryName;
	}

	public List<SportsClubForAuth> getSportsClubForAuthList() {
		return mSportsClubForAuthList;
	}

	public void setCategoryId(int mCategoryId) {
		this.mCategoryId = mCategoryId;
	}

	public void setCategoryName(String mCategoryName) {
		this.mCategoryName = mCategoryName;
	}

	public void setSportsClubForAuthList(List<SportsClubForAuth> mSportsClubForAuthList) {
		this.mSportsClubForAuthList = mSportsClubForAuthList;
	}

	/**
	 * Stores the given list reference as is.
	 */
	public SportsClubForAuthItem(int mCategoryId, String mCategoryName, List<SportsClubForAuth> mSportsClubForAuthList) {
		this.mCategoryId = mCategoryId;
		this.mCategoryName = mCategoryName;
		this.mSportsClubForAuthList = mSportsClubForAuthList;
	}
}
