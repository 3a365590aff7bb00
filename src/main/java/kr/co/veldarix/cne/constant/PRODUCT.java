/*
 * Groups the product constants: nested enums for product type, sales state, sole-sale code and
 * list item type, each constant carrying a string or int value that its getter returns unchanged.
 */
package kr.co.veldarix.cne.constant;

public class PRODUCT {
	public enum TYPE {
		COEX("COEX"),
		SPORTS("SPORTS");
		
		private final String productType;
		
		TYPE(String type) {
			this.productType = type;
		}
		
		public String getProductType() {
			return this.productType;
		}
		
	}
	
	public enum SALES_TYPE {
		ON_SALE("ON_SALE"),
		END("END"),
		BEFORE("BEFORE");
			
		private final String salesType;
		
		SALES_TYPE(String salesType) {
			this.salesType = salesType;
		}
			
		public String getSalesType() {
			return this.salesType;
		}		
	}

	public enum SOLELY_SALE_CODE {
		HIDE("HIDE"),
		ABSOLUTE("ABSOLUTE"),
		RELATIVE("RELATIVE"),
		SOLELY("SOLELY"),
		LIVE("LIVE");

		private final String solelySaleCode;

		SOLELY_SALE_CODE(String solelySaleCode) {
			this.solelySaleCode = solelySaleCode;
		}

		public String getSolelySaleCode() {
			return this.solelySaleCode;
		}
	}
	
	/**
	 * Each constant's int equals its declaration position (HEADER 0 to CAPTCHA 8), so
	 * getItemType() and ordinal() agree; inserting a constant mid-list breaks that unless the
	 * numbers are updated.
	 */
	public enum ITEM_TYPE {
		HEADER(0),
		FOOTER(1),
		ITEM(2),
		LOADER(3),
		AD(4),
		PER_EVENT(5),
		SUB_TITLE(6),
		NOTICE(7),
		CAPTCHA(8);
		
		private final int itemType;
		
		ITEM_TYPE(int type) {
			this.itemType = type;
		}
		
		public int getItemType() {
			return this.itemType;
		}
	}
}
