/*
 * Holds a notice's text and three dates: preview start, preview end and auction date. The dates
 * stay as strings, so nothing here parses them or checks that the preview ends after it starts or
 * before the auction.
 */
package com.ixverex.paimai.bean;

public class NoticeBean {
    private String previewStartDate;
    private String previewEndDate;
    private String auctionDate;
    private String content;
    
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPreviewStartDate() {
        return previewStartDate;
    }

    public void setPreviewStartDate(String previewStartDate) {
        this.previewStartDate = previewStartDate;
    }

    public String getPreviewEndDate() {
        return previewEndDate;
    }

    public void setPreviewEndDate(String previewEndDate) {
        this.previewEndDate = previewEndDate;
    }

    public String getAuctionDate() {
        return auctionDate;
    }

    public void setAuctionDate(String auctionDate) {
        this.auctionDate = auctionDate;
    }

}
