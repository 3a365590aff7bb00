/*
 * Value holding one product line of a commerce event; fields are set only in the constructor and
 * read through getters.
 */
package com.cyvirio.logging.android;

/**
 * A product in a commerce event: category, name, amount and quantity.
 */
public class LogProduct
{
	private String	categoryName;
	private String	productName;
	/**
	 * The unit of the amount is not fixed here.
	 */
	private long	amount;
	/**
	 * The quantity is kept apart from the amount; nothing here multiplies them.
	 */
	private int		qty;

	public LogProduct(String categoryName, String productName, long amount, int qty)
	{
		this.categoryName = categoryName;
		this.productName = productName;
		this.amount = amount;
		this.qty = qty;
	}

	public String getCategoryName()
	{
		return categoryName;
	}

	public String getProductName()
	{
		return productName;
	}

	public long getAmount()
	{
		return amount;
	}

	public int getQty()
	{
		return qty;
	}
}
