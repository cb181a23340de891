/*
 * Carries a recommendation result: an information string, a total count and the same two
 * LotItemBean lists found in AuctionInfoBean. total is set on its own and is not checked against
 * either list's size. Each list setter keeps the caller's list rather than a copy.
 */
package com.ixverex.paimai.bean;

import java.util.List;

public class RecommendDataBean {
	private String information;
	private int total;
	private List<LotItemBean> AssetsList;
    private List<LotItemBean>AuctionItemList;
    /**
	 * @return the information
	 */
	public String getInformation() {
		return information;
	}
	/**
	 * @param information the information to set
	 */
	public void setInformation(String information) {
		this.information = information;
	}
	/**
	 * @return the total
	 */
	public int getTotal() {
		return total;
	}
	/**
	 * @param total the total to set
	 */
	public void setTotal(int total) {
		this.total = total;
	}
	
	public List<LotItemBean> getAssetsList() {
		return AssetsList;
	}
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
