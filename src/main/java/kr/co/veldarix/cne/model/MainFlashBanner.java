/*
 * Holds one banner parsed from JSON: an image URL, a link URL and a link type, each kept as the
 * raw string received with no validation or parsing.
 */
package kr.co.veldarix.cne.model;

import com.google.gson.annotations.SerializedName;

public class MainFlashBanner {

	@SerializedName("bannerImgUrl")
	private String bannerImgUrl;

	@SerializedName("bannerLinkUrl")
	private String bannerLinkUrl;

	/**
	 * A plain string, so any value the server sends is stored as is; no enum conversion happens
	 * here.
	 */
	@SerializedName("linkUrlType")
	private String linkUrlType;

	public MainFlashBanner() {}

	public String getBannerImgUrl() {
		return bannerImgUrl;
	}

	public String getBannerLinkUrl() {
		return bannerLinkUrl;
	}

	public String getLinkUrlType() {
		return linkUrlType;
	}

	public void setBannerImgUrl(String bannerImgUrl) {
		this.bannerImgUrl = bannerImgUrl;
	}

	public void setBannerLinkUrl(String bannerLinkUrl) {
		this.bannerLinkUrl = bannerLinkUrl;
	}

	public void setLinkUrlType(String linkUrlType) {
		this.linkUrlType = linkUrlType;
	}

	public MainFlashBanner(String bannerImgUrl, String bannerLinkUrl, String linkUrlType) {
		this.bannerImgUrl = bannerImgUrl;
		this.bannerLinkUrl = bannerLinkUrl;
		this.linkUrlType = linkUrlType;
	}
}
