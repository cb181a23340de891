/*
 * Carries one auction's details as plain fields: phone, start time, address, preview time and
 * place, and the company's id and name, all kept as unparsed strings, plus two lists of
 * LotItemBean. It only stores and returns values; nothing checks their format or fills in
 * defaults, so any field may be null.
 */
package com.ixverex.paimai.bean;

import java.util.List;

/** 
 * 拍卖会信息
 */
public class AuctionInfoBean {
    private String phone;
    private String auctionStartTime;
    private String address;
    private String previewTime;
    private String companyID;
    private String previewAddress;
	private String companyName;
    /**
     * These field names are capitalized. RecommendDataBean has the same two lists, and
     * RemarkListBean uses the same names to hold RemarkBean.
     */
    private List<LotItemBean> AssetsList;
    private List<LotItemBean> AuctionItemList;
    
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAuctionStartTime() {
        return auctionStartTime;
    }

    public void setAuctionStartTime(String auctionStartTime) {
        this.auctionStartTime = auctionStartTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPreviewTime() {
        return previewTime;
    }

    public void setPreviewTime(String previewTime) {
        this.previewTime = previewTime;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getPreviewAddress() {
        return previewAddress;
    }

    public void setPreviewAddress(String previewAddress) {
        this.previewAddress = previewAddress;
    }

    public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	
	public List<LotItemBean> getAssetsList() {
		return AssetsList;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through the
	 * getter.
	 */
	public void setAssetsList(List<LotItemBean> assetsList) {
		AssetsList = assetsList;
	}

	public List<LotItemBean> getAuctionItemList() {
		return AuctionItemList;
	}

	public void setAuctionItemList(List<LotItemBean> auctionItemList) {
		AuctionItemList = auctionItemList;
	}

}
