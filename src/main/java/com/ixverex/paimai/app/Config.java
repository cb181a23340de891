/*
 * Holds app-wide settings as public static fields: the local storage folder, device name and
 * password fields, a company id and the server endpoints. Every endpoint URL is built from
 * SERVERURL once, when the class first loads, so assigning SERVERURL later leaves them unchanged.
 * To redirect them, the auction.server system property must be set before Config is first used.
 */
package com.ixverex.paimai.app;

import com.ixverex.paimai.util.SdCardTool;

public class Config {
	/**
	 * Ends with a slash so file names can be appended directly; it points at the auction folder
	 * that AuctionApplication creates at startup.
	 */
	public static String SDPATH = SdCardTool.getRootFilePath() + "/auction/";
	/**
	 * Dev_NAME and DEV_PASSWORD stay null until code assigns them.
	 */
	public static String Dev_NAME;
	public static String DEV_PASSWORD;
	/**
	 * Starts as an empty string rather than null, so string use of it does not meet null.
	 */
	public static String COMPANY_ID = "";

	/**
	 * Read once at class load; the default is used whenever the property is absent.
	 */
	public static String SERVERURL = System.getProperty("auction.server", "http://203.0.113.10/auction");

	public static String REGISTERURL = SERVERURL + "/login/register.do";
	public static String LOGINURL = SERVERURL + "/login.do";
	public static String DEV_INIT = SERVERURL + "/init/device.do";
	public static String GETCODEURL = SERVERURL + "/login/getSMScode.do";
	public static String ACTIVATIONURL = SERVERURL + "/login/activation.do";
	public static String UPDATEHEADURL = SERVERURL + "/login/uploadUserLogo.do";
	public static String USERINFOURL = SERVERURL + "/login/findUserInformation.do";
	public static String UPDATEINFOURL = SERVERURL + "/login/updateUserInformation.do";
	public static String CHECKUPDATEURL = SERVERURL + "/appDownload.do";
	public static String OPINIONURL = SERVERURL + "/login/insertUserSuggest.do";
	public static String COMPANYURL = SERVERURL + "/company/queryCompany.do";
	public static String UPDATELOGINPSWURL = SERVERURL + "/login/updateUserPassword.do";
	public static String QUERYPLACARDURL = SERVERURL + "/company/queryPlacard.do";
	public static String COMPANYINFOURL = SERVERURL + "/company/findCompany.do";
	public static String NOTICEINFOURL = SERVERURL + "/company/findPlacard.do";
	public static String COMPANY_AUCTIONURL = SERVERURL + "/queryAuction.do";
	public static String COMPANY_SPECIALURL = SERVERURL + "/queryAuctionSession.do";
	public static String COMPANY_SPECIAL_LOTURL = SERVERURL + "/queryAuctionItem.do";
	public static String LOTINFOURL = SERVERURL + "/findItemAssets.do";
	public static String CHENECLURL = SERVERURL + "/queryItemAssetsType.do";
	public static String RECOMMENDURL = SERVERURL + "/queryRecommend.do";
	public static String RECOMMENDDETAILURL = SERVERURL + "/queryRecommendItemAsset.do";
	public static String COLLECTURL = SERVERURL + "/collectItemAssets.do";
	public static String DELCOLLECTURL = SERVERURL + "/deleteUserAuctionItem.do";
	public static String GETCOLLECTURL = SERVERURL + "/queryUserItemAsset.do";
	
	public static String ADDSUBURL = SERVERURL+"/insertUserItemAssetsType.do"; 
	public static String DELSUBURL = SERVERURL+"/deleteUserItemAssetsType.do"; 
	public static String GETADDSUBURL =SERVERURL+"/queryUserItemAssetsType.do";
	public static String SETREMINDURL = SERVERURL + "/login/insertAuctionRemind.do";
	public static String DELREMINDURL = SERVERURL + "/login/deleteUserAuctionItem.do";
	public static String GETREMINDURL = SERVERURL+"/login/queryAuctionRemindList.do";
	public static String FORGETPASSWORDURL = SERVERURL + "/login/findPasswordByEmail.do";
	
	public static String AUCTIONINFOURL = SERVERURL+"/findAuctionById.do";
	public static String SPECIALINFOURL = SERVERURL+"/findAuctionSessionById.do";
	
	public static String THIRDLOGINURL = SERVERURL + "/loginShare.do";
	
	public static String ADDREMARKURL = SERVERURL+"/login/insertAuctionItemRemark.do";
	public static String UPDATEREMARKURL = SERVERURL+"/login/updateAuctionItemRemark.do";
	public static String GETREMARKURL = SERVERURL+"/login/queryUserItemAssetRemark.do";
	public static String DELREMARKURL = SERVERURL+"/login/deleteAuctionItemRemark.do";
	
	
	/**
	 * Registration codes are 0 for phone, 1 for email and 2 for anything else; they are not final,
	 * so code can reassign them.
	 */
	public static class RegisterType {
		public static int PHONE = 0;
		public static int EMAIL = 1;
		public static int OTHER = 2;
	}
	
	/**
	 * LOT_TWO maps to 0 and LOT_ONE to 1, so the digit in each name is not its value.
	 */
	public static class SpecialType{
		public static int LOT_TWO = 0;
		public static int LOT_ONE = 1;
	}

}
