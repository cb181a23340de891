// Stand-in for ShareSDK's PlatformDb: holds the user id of a platform's signed-in account.
package cn.sharesdk.framework;

public class PlatformDb {
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void putUserId(String userId) {
		this.userId = userId;
	}
}
