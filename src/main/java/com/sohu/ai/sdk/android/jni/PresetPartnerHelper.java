/*
 * Works out which partner number the app should report, preferring a preinstalled value over the
 * caller's default only when that value can be validated. The candidate comes from a JSON config
 * file on the system partition, or, when no such file exists, from a native library. Depending on
 * the source, a candidate is accepted if the app is an updated system app, if it equals the
 * default, if it is "28", or if checkPreloadApk passes. checkPreloadApk compares the running
 * package with a preinstalled APK by package name, version and first signing certificate, then
 * looks for a channel marker. Anything unvalidated leaves the default unchanged.
 */
package com.sohu.ai.sdk.android.jni;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.models.PartnerNoWrapper;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.sdk.android.tools.ImportantLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PresetPartnerHelper {
	/**
	 * Guards System.loadLibrary so the PresetPartner library is loaded at most once per process
	 * once it succeeds; a failed load leaves it false and the next call tries again.
	 */
	private static boolean presetLibraryLoaded = false;

	private static native String getPresetPN();

	private static native String[] getPresetAPKPaths();

	private static native String getSignatures();

	/**
	 * A null context returns the default at once. If the config file parses but fails the package
	 * or channel test, partnerNo stays "", and the fixed-path checks below then return false
	 * because checkPreloadApk needs a non-blank partner number.
	 */
	public static String getPresetPartnerNo(Context context, String defaultPartnerNo) {
		if (context == null) {
			return defaultPartnerNo;
		}
		String partnerNo = "";

		boolean partnerNoValid = false;
		PackageManager.NameNotFoundException pacStateExp = null;
		LogUtils.d("PresetPartnerHelper", "getPresetPartenerNo");
		// 使用appsetting判断渠道
		File configFile = getPresetConfigFile();
		if (configFile != null) {
			try {
				PartnerNoWrapper.PartnerNo tempPartnerNo;

				// 从预制文件中读取渠道信息
				byte[] buffer = new byte[1024];
				// The whole file is read in 1024-byte chunks. The stream is closed in finally even
				// if read throws, and that exception then reaches the catch-all below.
				FileInputStream is = new FileInputStream(configFile);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int count = -1;
				try {
					while ((count = is.read(buffer)) != -1) {
						baos.write(buffer, 0, count);
					}
				} finally {
					is.close();
				}
				// The file is parsed with fastjson and only one entry of the wrapper is used. A
				// malformed file or a null wrapper throws, is logged by the catch-all, and leaves
				// partnerNo empty.
				tempPartnerNo = ((PartnerNoWrapper) JSON.parseObject(baos.toByteArray(), PartnerNoWrapper.class)).getSohuvideo();

				// 判断包名及渠道号是否有效
				if (tempPartnerNo != null && context.getPackageName().equals(tempPartnerNo.getPck())
						&& StringUtils.isNotBlank(tempPartnerNo.getChannelid())) {

					PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					// With FLAG_UPDATED_SYSTEM_APP set, the app came on the system image and was
					// later updated; the code then accepts the preset channel without any APK
					// check.
					if (packageInfo != null && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
						// 渠道号是正常的
						partnerNoValid = true;
						partnerNo = tempPartnerNo.getChannelid();
					} else if (StringUtils.isNotBlank(defaultPartnerNo) && defaultPartnerNo.equals(tempPartnerNo.getChannelid())) {
						// 正在使用的渠道号跟预装的一样
						partnerNoValid = true;
						partnerNo = tempPartnerNo.getChannelid();
					} else {
						// 检查预装的包
						partnerNoValid = checkPreloadApk(context, tempPartnerNo.getChannelid(), tempPartnerNo.getApkPath());
						if (partnerNoValid) {
							partnerNo = tempPartnerNo.getChannelid();
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				pacStateExp = e;
				LogUtils.e("PresetPartnerHelper", pacStateExp);
			} catch (Exception e) {
				LogUtils.e("PresetPartnerHelper", e);
			}

		} else {
			// With no config file, the native library supplies the channel, a signature string and
			// candidate APK paths. If an UnsatisfiedLinkError occurs, values fetched before it are
			// kept and the rest stay at their initial values: partnerNo "", signature null, and an
			// empty path array.
			String signPartnerNo = null;
			String[] presetApkPaths = new String[0];
			try {
				if (!presetLibraryLoaded) {
					System.loadLibrary("PresetPartner");
					presetLibraryLoaded = true;
				}
				partnerNo = getPresetPN();
				signPartnerNo = getSignatures();
				presetApkPaths = getPresetAPKPaths();
			} catch (UnsatisfiedLinkError ex) {
				LogUtils.e("PresetPartnerHelper", "getPresetPartenerNo() getPartnerNo() error!!!", ex);
			}

			// A blank native result returns the default at once and skips the fixed-path checks
			// below.
			if (StringUtils.isBlank(partnerNo)) {
				ImportantLogUtils.logNormal(ImportantLogUtils.ModuleType.CHANNEL_TYPE, "获取厂商预装的渠道号" + defaultPartnerNo);
				return defaultPartnerNo;
			} else if (partnerNo.equals(defaultPartnerNo)) {
				partnerNoValid = true;
			} else if ("28".equals(partnerNo)) {
				// 渠道号28始终有效，签名比较只用于日志
				partnerNoValid = true;
				if ((DeviceConstants.getManufacturer(context).contains("HUAWEI")
						|| DeviceConstants.getDeviceModel(context).contains("HUAWEI")) && signPartnerNo != null) {
					try {
						// GET_SIGNATURES makes PackageInfo carry the signing certificates; only
						// the first one is compared, as its hex char string.
						PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
						String currSignature = pkgInfo.signatures[0].toCharsString();

						if (signPartnerNo.equals(currSignature)) {
							LogUtils.d("PresetPartnerHelper", "getPresetPartenerNo() Signatures match.");
						}
					} catch (PackageManager.NameNotFoundException e) {
						LogUtils.e("PresetPartnerHelper", "getPresetPartenerNo() getPackageInfo()", e);
					}
				}
			} else {
				// Tries each native-supplied path in order and stops at the first that validates;
				// a null array skips the loop.
				if (presetApkPaths != null) {
					for (String path : presetApkPaths) {
						partnerNoValid = checkPreloadApk(context, partnerNo, path);
						if (partnerNoValid) {
							break;
						}
					}
				}
			}
		}

		// On either path, an unvalidated candidate gets three more chances against fixed system
		// APK locations, tried in order.
		if (!partnerNoValid) {
			partnerNoValid = checkPreloadApk(context, partnerNo, "/system/app/SohuTV.apk");
		}
		if (!partnerNoValid) {
			partnerNoValid = checkPreloadApk(context, partnerNo, "/system/delapp/SohuTV.apk");
		}
		if (!partnerNoValid) {
			partnerNoValid = checkPreloadApk(context, partnerNo, "/system/vivo-apps/SohuTV.apk");
		}

		// Only a validated value replaces the default. For example, native "123" with default "1"
		// and no matching APK returns "1".
		if (partnerNoValid) {
			defaultPartnerNo = partnerNo;
		}

		ImportantLogUtils.logNormal(ImportantLogUtils.ModuleType.CHANNEL_TYPE, "获取厂商预装的渠道号" + defaultPartnerNo);

		return defaultPartnerNo;
	}

	/**
	 * 检查从系统中读取到的预装APK
	 *
	 * @param context
	 * @param partnerNo
	 * @param presetApkPath
	 * @return 检查通过返回true
	 */
	private static boolean checkPreloadApk(Context context, String partnerNo, String presetApkPath) {
		boolean isPartnerNoOK = false;
		try {
			// A null context or a blank partner number or path gives false without touching the
			// file system.
			if (context != null && !StringUtils.isBlank(partnerNo) && !StringUtils.isBlank(presetApkPath)) {
				File apkFile = new File(presetApkPath);
				// 不为null，同时检查一下大小，避免出现空文件
				if (apkFile.exists() && apkFile.isFile() && apkFile.length() > 1000000) {
					PackageManager packageManager = context.getPackageManager();
					// The preset must have the same package name and the same first signing
					// certificate, and a versionCode no higher than the running app's. An equal or
					// older preset passes; a newer one fails.
					PackageInfo currInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
					PackageInfo presetInfo = packageManager.getPackageArchiveInfo(presetApkPath, PackageManager.GET_SIGNATURES);
					// 包名、版本号及签名检测
					if (currInfo != null && presetInfo != null && currInfo.packageName.equals(presetInfo.packageName)
							&& currInfo.versionCode >= presetInfo.versionCode
							&& currInfo.signatures[0].toCharsString().equals(presetInfo.signatures[0].toCharsString())) {

						// Presets below versionCode 5010 pass on the package checks alone. From
						// 5010 up, a channel marker must also be found inside the archive.
						if (presetInfo.versionCode < 5010) {
							isPartnerNoOK = true;
						} else {
							ZipFile zipFile = new ZipFile(presetApkPath);
							// Archives with 100 or fewer entries are not searched, so the result
							// stays false.
							if (zipFile.size() > 100) {
								try {
									// 判断安装包META-INF/sohuvideoChannel_ID是否存在
									ZipEntry zipChannelEntry = zipFile.getEntry("META-INF/sohuvideoChannel_" + partnerNo);
									if (zipChannelEntry != null) {
										// For partnerNo "123", the check first looks for the
										// META-INF entry ending in _123 and then for the package
										// entry with the same suffix; the name comparison confirms
										// the exact entry that was found.
										isPartnerNoOK = ("META-INF/sohuvideoChannel_" + partnerNo).equals(zipChannelEntry.getName());
									}
									if (!isPartnerNoOK) {
										zipChannelEntry = zipFile.getEntry("package/sohuvideoChannel_" + partnerNo);
										if (zipChannelEntry != null) {
											isPartnerNoOK = ("package/sohuvideoChannel_" + partnerNo).equals(zipChannelEntry.getName());
										}
									}
									if (!isPartnerNoOK) {
										// 走互插渠道
										String interInsert = readAssetText(context, "sohuvideoChannel");
										if (!TextUtils.isEmpty(interInsert)) {
											isPartnerNoOK = partnerNo.equals(interInsert);
										}
									}

								} catch (Exception e) {
									LogUtils.e("PresetPartnerHelper", "checkPreloadAPKPartnerNo()", e);
								} catch (Error e) {
									LogUtils.e("PresetPartnerHelper", "checkPreloadAPKPartnerNo()", e);
								}
							}
							// Close runs after the inner try, so failures while looking up entries
							// are logged without skipping it. A failure while opening the archive
							// goes to the outer catch instead.
							zipFile.close();
						}
					}

				}
			}
		} catch (Exception ex) {
			LogUtils.printStackTrace(ex);
		}
		return isPartnerNoOK;
	}

	/**
	 * Reads an Android system property through reflection on
	 * android.os.SystemProperties.get(String, String). Any reflection failure is logged and
	 * defaultValue is returned.
	 */
	private static String getSystemProperty(String propName, String defaultValue) {
		String value = defaultValue;
		try {
			Class<?> c_ClassSystemProperties = Class.forName("android.os.SystemProperties");
			Method m_FuncGet = c_ClassSystemProperties.getMethod("get", new Class[] { String.class, String.class });
			value = (String) m_FuncGet.invoke(c_ClassSystemProperties, new Object[] { propName, defaultValue });
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}

		return value;
	}

	/**
	 * Looks first for a fixed file under /system/etc, then in the directory named by
	 * ro.preinstall.path, adding a slash only when it is missing. For example, "/preload" becomes
	 * "/preload/sohuvideo_appsetting.dat". Returns null unless one of these exists as a regular
	 * file.
	 */
	private static File getPresetConfigFile() {
		File systemFile = new File("/system/etc/appsetting.dat");
		if (systemFile.exists() && systemFile.isFile()) {
			return systemFile;
		} else {
			// 反射获取
			String preInstallPath = getSystemProperty("ro.preinstall.path", "");
			if (StringUtils.isBlank(preInstallPath)) {
				return null;
			}
			// 判断最后是否有/
			if (preInstallPath.endsWith("/")) {
				preInstallPath = preInstallPath + "sohuvideo_appsetting.dat";
			} else {
				preInstallPath = preInstallPath + "/sohuvideo_appsetting.dat";
			}

			File configFile = new File(preInstallPath);
			if (configFile.exists() && configFile.isFile()) {
				return configFile;
			}

		}
		return null;
	}

	/**
	 * Sizes the buffer from available(), fills it with a single read and decodes it as UTF-8.
	 * Returns "" when the asset can't be opened.
	 */
	public static String readAssetText(Context context, String assetText) {
		InputStream is = null;
		String text = "";
		try {
			is = context.getAssets().open(assetText);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			text = new String(buffer, "utf-8");
		} catch (IOException e) {
			LogUtils.e(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					LogUtils.e(e);
				}
			}
		}
		return text;
	}

}
