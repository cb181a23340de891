package com.ixverex.paimai.bean;

import java.util.List;

/**
 * Holds a total and two RemarkBean lists under the same field names as the lot lists in
 * AuctionInfoBean. total is independent of the lists' sizes, and either list may be null.
 */
public class RemarkListBean {
	private int total;
	private List<RemarkBean> AssetsList;
	private List<RemarkBean> AuctionItemList;
    
	public List<RemarkBean> getAuctionItemList() {
		return AuctionItemList;
	}

	public void setAuctionItemList(List<RemarkBean> auctionItemList) {
		AuctionItemList = auctionItemList;
	}

	public int getTotal() {
		return total;
	}
	
	public void setTotal(int total) {
		this.total = total;
	}
	
	public List<RemarkBean> getAssetsList() {
		return AssetsList;
	}
	public void setAssetsList(List<RemarkBean> assetsList) {
		AssetsList = assetsList;
	}
}
