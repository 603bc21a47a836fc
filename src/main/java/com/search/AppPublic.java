/*
 * Holds session values and settings in static fields that screens and services read and write
 * directly, and adds helpers for photo files and uploads. The upload helpers read a file and, when
 * asked, scale it by Login_Pic_Zoom. They Base64-encode it, pass it to webservice_wddm_fwry, and
 * return either the service reply or the exception message. Exists_Intel uses mainwindow to reach
 * the connectivity service and refreshes the adverts only when a network is up.
 */
package com.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Base64;

import com.search.frmain.wangdian_kaohe_DataBean;
import com.search.frmain.webservice;
import com.search.frmain.webservice_wddm_fwry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/**
 * Shared state of the whole program: the signed-in user, the settings read at sign-in, the
 * service addresses and the lists that one screen fills for another.
 */
public class AppPublic {
	//登录服务地址(登录、注册、广告)
	public static String Login_webservice_Url = "http://127.0.0.1:8080/login/Service.asmx";
	//使用说明页面
	public static String Login_webservice_help = "http://127.0.0.1:8080/help.htm";
	//企业服务地址,登录时取得
	public static String app_webservice_Url = "";
	//网络超时(毫秒)
	public static int time_out = 30000;

	/**
	 * Must be set before Exists_Intel is called, since that method does nothing while this is
	 * null.
	 */
	public static Activity mainwindow = null;
	//登录信息
	public static boolean Login_IsLogin = false;
	public static boolean Login_UserEnabled = false;
	public static String Login_UserID = "";
	public static String Login_UserName = "未登录";
	public static String Login_UserTYPE = "";
	/**
	 * Holds several two-letter role codes back to back; frmain_fwlx splits it and copies the
	 * chosen code into Login_UserTYPE.
	 */
	public static String Login_UserTYPE2 = "";
	public static String Login_UserWDDM = "";
	public static String Login_UserYGBH = "";
	public static String Login_UrlTYPE = "";
	public static String Login_UserYXTS = "";
	public static String Login_DeviceID = "";
	public static String Login_SimSerialNumber = "";
	//系统设置
	public static int Login_Pic_Zoom = 75;
	public static boolean Login_photo_cust = false;
	public static String Login_photo_cust_file = "";
	public static String Login_photo_cust_path = "";
	public static boolean Login_info_jsdz = false;
	public static boolean Login_info_jstz = false;
	public static boolean Login_info_qftx = false;
	public static String mBtName = "";
	public static String mBtAddress = "";
	//定位
	public static boolean Login_GPS = false;
	public static boolean GPS_BAIDU = true;
	/**
	 * Minutes between location requests; both services multiply it by 60000, so 2 gives 120000 ms.
	 */
	public static int GPS_TIMER = 2;
	public static long Login_GPS_lat = 0;
	public static long Login_GPS_lng = 0;
	public static String GPS_INFO = "";
	//广告
	public static String[] Login_guanggao_info = null;
	public static int guanggao_show_index = 0;
	//各窗口共用数据
	public static boolean isModified = false;
	public static String[] arry_fwry = null;
	public static String[] arry_ckbm = null;
	public static List<String> arry_spgl_add = null;
	public static List<Map<String, Object>> listmap = null;
	public static List<wangdian_kaohe_DataBean> query_list = null;

	//判断SD卡是否可用
	public static boolean ExistSDCard() {
		// Only a fully mounted card counts; a card mounted read-only is treated as absent.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	//存储卡上的文件,无存储卡时在下载缓存目录
	public static File PhotoFile(String filename) {
		return new File(ExistSDCard() ? Environment.getExternalStorageDirectory() : Environment.getDownloadCacheDirectory(), filename);
	}

	//保存图片到存储卡,返回文件路径
	public static String BitmapToSave(String filename, Bitmap bitmap) {
		File file = PhotoFile(filename);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return file.getPath();
		} catch (Exception e) {
			// Any failure, such as a null bitmap or a folder that cannot be written, gives an
			// empty path instead of an exception.
			return "";
		}
	}

	//读取文件并转为Base64,blzoom时按Login_Pic_Zoom缩放图片
	public static String FileToBase64(String filepath, boolean blzoom) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (blzoom) {
			// decodeFile returns null for an image it cannot read, and the next line then throws
			// to the caller.
			Bitmap bm = BitmapFactory.decodeFile(filepath);
			// Math.max keeps each side at least 1, because createScaledBitmap rejects zero: a
			// 1-pixel width at 75 gives 0, which is raised to 1.
			int w = Math.max(1, bm.getWidth() * Login_Pic_Zoom / 100);
			int h = Math.max(1, bm.getHeight() * Login_Pic_Zoom / 100);
			// The output is always JPEG at quality 100, whatever the source format.
			Bitmap.createScaledBitmap(bm, w, h, true).compress(Bitmap.CompressFormat.JPEG, 100, out);
		} else {
			FileInputStream in = new FileInputStream(filepath);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
		}
		// DEFAULT breaks the text into lines of 76 characters.
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	//上传工单照片
	public static String UploadPhoto(String filepath, String filetype, String memo, String pgdh, String ygbh, boolean blzoom) {
		try {
			String images = FileToBase64(filepath, blzoom);
			return new webservice_wddm_fwry().UpLoadImages(images, new File(filepath).getName(), filetype, memo, pgdh, ygbh);
		} catch (Exception e) {
			// The exception message is returned in place of a reply, so callers get one string
			// either way, and it can be null.
			return e.getMessage();
		}
	}

	//上传照片到指定单据表
	public static String UploadPhoto_ALL(String filepath, String filetype, String memo, String pgdh, String ygbh, boolean blzoom,
			String stype, String tablename, String tablecol) {
		try {
			String images = FileToBase64(filepath, blzoom);
			return new webservice_wddm_fwry().UpLoadImages_ALL(images, new File(filepath).getName(), filetype, memo, pgdh, ygbh,
					stype, tablename, tablecol);
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	//上传录音文件
	public static String UploadRecord(String filepath, String filetype, String memo, String pgdh, String ygbh) {
		try {
			// Recordings are read byte for byte and never scaled.
			String images = FileToBase64(filepath, false);
			return new webservice_wddm_fwry().UpLoadRecord(images, new File(filepath).getName(), filetype, memo, pgdh, ygbh);
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	//检查网络并读取广告信息
	public static void Exists_Intel() {
		if (mainwindow == null) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) mainwindow.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return;
		}
		try {
			String[] s = new webservice().Get_Guanggao();
			// An empty or null reply keeps the previous adverts; a new list restarts the display
			// at the first advert.
			if (s != null && s.length > 0) {
				Login_guanggao_info = s;
				guanggao_show_index = 0;
			}
		} catch (Exception e) {
		}
	}
}
