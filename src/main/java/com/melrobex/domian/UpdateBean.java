/*
 * Describes a published app update and decides how to treat it. It checks whether a device may
 * take a test build, whether the update is forced, and whether it is newer than the installed
 * build. The static pair stores the whole object as JSON in SharedPreferences and reads it back,
 * so a stored update can be checked later with the same methods.
 */
package com.melrobex.domian;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrobex.util.AppUtil;
import com.melrobex.util.SharedPreferencesUtil;

/**
 * 升级功能模块相关操作
 *
 */
public class UpdateBean{

	/**设备类型type=0：android 正式版*  type=1 android内测版*/
	protected int type;
	/**最新版本号*/
	protected String appVersion;
	/**最新版本号*/
	protected int appVersionNum;
	/**完整版下载地址*/
	protected String fulldownUrl;
	/**是否是强制升级 1：强制  0：不强制*/
	protected int forceUpdate;
	/**升级说明*/
	protected String updateComment;
	/**发布升级的时间*/
	protected String createTime;
	/**内测版允许 */
	protected String allowUpdateMac;
	
	// ---=---=---=---=---=---=---=---=---=---=---=---=---=---=---=---=---=---=---=---=---=---=---
	// Getters & Setters
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public int getAppVersionNum() {
		return appVersionNum;
	}
	public void setAppVersionNum(int appVersionNum) {
		this.appVersionNum = appVersionNum;
	}
	public String getFulldownUrl() {
		return fulldownUrl;
	}
	public void setFulldownUrl(String fulldownUrl) {
		this.fulldownUrl = fulldownUrl;
	}
	public int getForceUpdate() {
		return forceUpdate;
	}
	public void setForceUpdate(int forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
	public String getUpdateComment() {
		return updateComment;
	}
	public void setUpdateComment(String updateComment) {
		this.updateComment = updateComment;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getAllowUpdateMac() {
		return allowUpdateMac;
	}
	public void setAllowUpdateMac(String allowUpdateMac) {
		this.allowUpdateMac = allowUpdateMac;
	}
	
	// ---=---=---=---=---=---=---=---=---=---=---=---=---=---=---=---=---=---=---=---=---=---=---
	/**
	 * 判断设备是否有权升级内测版
	 */
	public boolean isDevAllowUpdate(String imei) {
		/*内测版类型允许所有人升级，或者允许列表中包含该设备*/
		return (1 == type) || (!TextUtils.isEmpty(allowUpdateMac) && !TextUtils.isEmpty(imei) && (allowUpdateMac.indexOf(imei) >= 0));
	}
	/**强制升级*/
	public boolean isForceUpdate(){
		// Only the exact value 1 counts as forced; 0, 2 or any other value returns false.
		return (1 == forceUpdate);
	}
	
	/**
     * 版本比较.
     * @return 是否有新版本
     */
	public boolean isHasNewVersion(){
		// If the local code comes back as -1, no new version is reported. Otherwise only a
		// strictly larger number counts: local 15 with appVersionNum 16 gives true, and 16 with 16
		// gives false.
		int loacalVersion = AppUtil.getLocalVersionCode();
		return loacalVersion != -1 && appVersionNum > loacalVersion;
	}

	/**
	 * 写入升级实体类.
	 */
	public static void setUpdateInfoToXml(UpdateBean info) {
		// A null info is ignored, which leaves any JSON saved earlier in place.
		if(info != null){
			Gson gson=new Gson();
			String strJson=gson.toJson(info);
			SharedPreferencesUtil.putString(SAVE_UPDATE_NAME, SAVE_NAME, strJson);
		}
	}
    /**
     * 读取升级实体类.
     */
    public static UpdateBean getUpdateInfoFromXml(){
        // If no JSON comes back and the string is null, Gson.fromJson returns null, so callers
        // must handle a null UpdateBean.
        String userInfo = SharedPreferencesUtil.getString(SAVE_UPDATE_NAME, SAVE_NAME, null);
		Gson gson = new Gson();
        return  gson.fromJson(userInfo, UpdateBean.class);
    }

	/**
	 * Preference file and key names. If either value changes, update info saved under the old
	 * names is no longer read back.
	 */
	private static final String SAVE_UPDATE_NAME = "update_info";
    private static final String SAVE_NAME = "app_update_info";
}
