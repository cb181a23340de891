/*
 * Opens the share library's one-key share dialog for one item. The SDK is initialised with the
 * given context first. The same link is used as the title link, content link and site link,
 * subject becomes the title, content the text and imgUrl the image.
 */
package com.ixverex.paimai.util;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.daltevo.paimai.R;

public class ShareUtil {

    public static void showShare(Context ctx, String urlstring, String imgUrl, String subject,String content) {
		ShareSDK.initSDK(ctx);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		
		// 分享时Notification的图标和文字
        oks.setNotification(R.drawable.icon, "");
		// title标题
		oks.setTitle(subject);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(urlstring);
		// text是分享文本
		oks.setText(content);
		oks.setImageUrl(imgUrl);
		oks.setUrl(urlstring);
		// comment是我对这条分享的评论
		oks.setComment("");
		// site是分享此内容的网站名称
		oks.setSite("拍卖天下");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(urlstring);
		
		oks.setUrl(urlstring);

		// 启动分享GUI
		oks.show(ctx);
	}
}
